/*
 * Data for one printer entry, shown by PrintHolder and converted to and from JSON with Gson;
 * select and selectTime hold the on-screen choice, and connect starts as "Unknown".
 */
package example.general;

import com.google.gson.Gson;

import core.base.BaseModel;
import core.manager.LogManager;
import core.utility.general.StringUtility;

import org.json.JSONObject;

public class PrintModel extends BaseModel {

    public String portName = null;
    public String macAddress = null;
    public String name = null;
    public String serialNumber = null;
    public String job = null;
    public boolean select = false;
    public long selectTime = -750512L;
    public int printServiceIndex = -750511;
    public String connect = "Unknown";

    public PrintModel(String id) {
        super(id);
    }

    public static PrintModel parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            LogManager.tagDefault().error("null");
            return null;
        }

        return parse(String.valueOf(jsonObject));
    }

    /**
     * Null or empty text gives null. Because the class has no no-argument constructor, Gson
     * creates it without running the field initializers, so keys missing from the JSON leave
     * fields at null, false or 0.
     */
    public static PrintModel parse(String json) {
        if (StringUtility.nullOrEmpty(json)) {
            LogManager.tagDefault().error("empty");
            return null;
        }

        return new Gson().fromJson(json, PrintModel.class);

    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
