/*
 * Carries a set of string fields that Gson maps to JSON keys through SerializedName. The
 * constructor sets au and stores its time argument in idOrFeedback. The getters for au,
 * checkSkipSend and checkSkipReceive return an empty string in place of any value that
 * StringUtility.nullOrEmpty flags.
 */
package dordalia.model;

import com.google.gson.annotations.SerializedName;

import core.utility.general.StringUtility;

public class DateDay {

    @SerializedName("au")
    private String au;

    public DateDay(String au, String time)
    {
        this.au = au;
        this.idOrFeedback = time;
    }

    @SerializedName("another")
    private String another;

    @SerializedName("other")
    private String other;

    @SerializedName("checkSkipSend")
    private String checkSkipSend;

    @SerializedName("checkSkipReceive")
    private String checkSkipReceive;

    @SerializedName("neo")
    private String neo;

    @SerializedName("noti")
    private String noti;

    @SerializedName("idOrFeedback")
    public String idOrFeedback;

    public String getAu() {
        return StringUtility.nullOrEmpty(au) ? "" : au;
    }

    public String getCheckSkipSend() {
        return StringUtility.nullOrEmpty(checkSkipSend) ? "" : checkSkipSend;
    }

    public String getCheckSkipReceive() {
        return StringUtility.nullOrEmpty(checkSkipReceive) ? "" : checkSkipReceive;
    }
}
