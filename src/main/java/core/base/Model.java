/*
 * Base model holding a string id that Gson maps to the key id; when no usable id is given, one is
 * made from LocalSystemUtility.getSystemId.
 */
package core.base;

import com.google.gson.annotations.SerializedName;

import core.manager.LogManager;
import core.utility.general.LocalSystemUtility;
import core.utility.general.StringUtility;

public class Model {
    @SerializedName("id")
    private String id = null;

    Model() {
        id = String.valueOf(LocalSystemUtility.getSystemId());
    }

    Model(String id) {
        // A null or empty id is logged as an error and replaced by a generated one, as in the
        // no-argument constructor.
        if (StringUtility.nullOrEmpty(id) == true) {
            LogManager.tagDefault().error("wrong id");
            this.id = String.valueOf(LocalSystemUtility.getSystemId());
        } else {
            this.id = id;
        }
    }

    String getId() {
        return id;
    }
}
