/*
 * Sends the user name and password as a POST to the account login endpoint and inspects the reply.
 * The constructor checks the credentials and extends the inherited url, and buildRequest maps them
 * to Username and Password. processReply hides the loading and waiting dialogs, then reads Token
 * and the UserDocPro object. It shows a server error snackbar when that object is absent.
 */
package example.request;

import core.base.BaseJSONObjectReply;
import core.loading.EventHideLoading_ProgressDialog;
import core.manager.EventBusManager;
import core.manager.LogManager;
import core.okhttp.HTTPPostRequest;
import core.snackbar.EventSnackBar;
import core.utility.general.StringUtility;
import core.waiting.EventHideWaiting_ProgressDialog;

import hdh.com.BluetoothGames.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest extends HTTPPostRequest {
    private final String URL_FUNCTION = "api/account/login";
    private String userName = null;
    private String password = null;

    public LoginRequest(String userName, String password) {
        // If either credential is empty, nothing is set: the url keeps its base value and both
        // fields stay null, so buildRequest would put null values.
        if (StringUtility.nullOrEmpty(userName) || StringUtility.nullOrEmpty(password)) {
            LogManager.tagDefault().error("user name or password not good");
        } else {
            this.url += URL_FUNCTION;
            this.userName = userName;
            this.password = password;
        }
    }

    @Override
    public HashMap<String, String> buildRequest() {
        HashMap<String, String> params = new HashMap<>();
        params.put("Username", this.userName);
        params.put("Password", this.password);
        return params;
    }

    @Override
    protected void processReply(BaseJSONObjectReply reply) {
        LogManager.tagDefault().debug("processReply");
        // hiden loading dialog
        EventBusManager.instance().post(new EventHideLoading_ProgressDialog());
        // hiden waiting dialog
        EventBusManager.instance().post(new EventHideWaiting_ProgressDialog());

        if (reply == null) {
            return;
        }
        // Only a successful reply carrying a data object is parsed; otherwise the success flag,
        // code and text messages are logged together.
        if (reply.getSuccess() && reply.getData() != null) {
            try {
                LogManager.tagDefault().info("success");
                // token
                reply.getData().getString("Token");
                // optJSONObject gives null when UserDocPro is missing or not an object.
                JSONObject userDocProObject = reply.getData().optJSONObject("UserDocPro");
                if (userDocProObject == null) {
                    EventBusManager.instance().post(new EventSnackBar(R.string.serverError));
                    LogManager.tagDefault().error("userDocProObject || userOpenFireObject || configOpenFire || configDocProObject null");
                    return;
                }
                // user doc pro
                String.valueOf(userDocProObject.getInt("IDUserDocPro"));
            } catch (JSONException e) {
                // getString and getInt throw JSONException when Token or IDUserDocPro is missing
                // or cannot be converted; that exception is caught and logged here.
                LogManager.tagDefault().error(e.toString());
            }
        } else {
            LogManager.tagDefault().info(reply.getSuccess() + "@#dev*" + reply.getCodeMessage() + "@" + reply.getTextMessage());
        }
    }
}
