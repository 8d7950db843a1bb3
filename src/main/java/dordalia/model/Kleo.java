/*
 * Pairs a code and a message string, stored under the JSON keys leecodl and khanhmat, with a
 * nested DateDay under dateDay. getCode and getMessage return an empty string in place of values
 * that StringUtility.nullOrEmpty flags. getData returns the DateDay as given, which may be null.
 */
package dordalia.model;

import com.google.gson.annotations.SerializedName;

import core.utility.general.StringUtility;

public class Kleo {

    @SerializedName("leecodl")
    private String leecodl;

    @SerializedName("khanhmat")
    private String khanhmat;

    @SerializedName("dateDay")
    private DateDay dateDay = null;

    public Kleo(DateDay dateDay)
    {
        this.dateDay = dateDay;
    }

    public String getCode()
    {
        return StringUtility.nullOrEmpty(leecodl) ? "" : leecodl;
    }

    public String getMessage()
    {
        return StringUtility.nullOrEmpty(khanhmat) ? "" : khanhmat;
    }

    public DateDay getData()
    {
        return dateDay;
    }
}
