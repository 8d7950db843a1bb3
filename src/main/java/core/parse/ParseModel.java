package core.parse;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import core.manager.LogManager;

import java.io.IOException;

/**
 * Models to JSON and back with gson. A BluetoothDevice travels as its address and comes back as
 * the adapter's device for that address, so the model read back can still connect.
 */
public class ParseModel {
    private static final Gson GSON = new GsonBuilder()
            .registerTypeHierarchyAdapter(BluetoothDevice.class, new TypeAdapter<BluetoothDevice>() {
                @Override
                public void write(JsonWriter out, BluetoothDevice device) throws IOException {
                    if (device == null) {
                        out.nullValue();
                    } else {
                        out.value(device.getAddress());
                    }
                }

                @Override
                public BluetoothDevice read(JsonReader in) throws IOException {
                    String address = in.nextString();
                    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                    return adapter == null ? null : adapter.getRemoteDevice(address);
                }
            }.nullSafe())
            .create();

    public static String toJson(Object model) {
        return GSON.toJson(model);
    }

    /**
     * Null when the text is null or not JSON of that class.
     */
    public static <T> T parse(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            LogManager.tagDefault().error(e.toString());
            return null;
        }
    }
}
