package dordalia.main;

import android.bluetooth.BluetoothDevice;

import core.base.BaseModel;

public class BluetoothDeviceModel extends BaseModel {

    private String name = "";
    private String address = "";

    private BluetoothDevice device = null;

    /**
     * A null device leaves name and address empty and getDevice returning null.
     */
    public BluetoothDeviceModel(BluetoothDevice device)
    {
        if (device != null)
        {
            name = device.getName();
            address = device.getAddress();

            this.device = device;
        }
    }

    public String getName()
    {
        // Concatenation gives a non-null string, but a null name becomes the text "null".
        return "" + name;
    }

    public String getAddress()
    {
        return "" + address;
    }

    public BluetoothDevice getDevice()
    {
        return this.device;
    }
}
