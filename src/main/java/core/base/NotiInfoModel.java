/*
 * A model holding one string that getNotiInfo returns, giving "null" when it is null.
 */
package core.base;

public class NotiInfoModel extends BaseModel {
    public NotiInfoModel(String string) {
        this.string = string;
    }

    public String getNotiInfo() {
        return "" + string;
    }

    private String string = "";
}
