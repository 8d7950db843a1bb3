/*
 * Job entry with a name and a select flag, converted to and from JSON with Gson.
 */
package example.list;

import com.google.gson.Gson;

import core.base.BaseModel;
import core.manager.LogManager;
import core.utility.general.StringUtility;

import org.json.JSONObject;

public class JobModel extends BaseModel {

  public String name = null;
  public boolean select = false;

  public JobModel(String name) {
    super();
    this.name = name;
  }

  public JobModel(String name, boolean select) {
    super();
    this.name = name;
    this.select = select;
  }

  /*
  Parse
   */
  public static JobModel parse(JSONObject jsonObj) {
    if(jsonObj == null) {
      LogManager.tagDefault().error("null");
      return null;
    }
    // The JSONObject is turned into its string form and parsed by the String overload, so both
    // paths share the same Gson parsing. A null object, or a null or empty string, returns null.
    return parse(String.valueOf(jsonObj));
  }

  public static JobModel parse(String json) {
    if(StringUtility.nullOrEmpty(json)) {
      LogManager.tagDefault().error("empty");
      return null;
    }
    Gson gson = new Gson();
    return gson.fromJson(json, JobModel.class);
  }

  public String toJson() {
    Gson gson = new Gson();
    return gson.toJson(this);
  }

}
