/*
 * Builds and sends a POST to the password authentication endpoint, carrying a token, a document id
 * and an optional password, then handles the reply. The constructor appends the endpoint path to
 * the inherited url. buildRequest turns the fields into form parameters. processReply hides the
 * loading and waiting dialogs, then looks for a Doc object in the reply and logs any failure.
 */
package example.request;

import core.base.BaseJSONObjectReply;
import core.loading.EventHideLoading_ProgressDialog;
import core.manager.EventBusManager;
import core.manager.LogManager;
import core.okhttp.HTTPPostRequest;
import core.utility.general.StringUtility;
import core.waiting.EventHideWaiting_ProgressDialog;

import java.util.HashMap;

import org.json.JSONException;

public class AuthenticPasswordRequest extends HTTPPostRequest {
    private final String URL_FUNCTION = "api/PasswordAuthen";

    private String token = null;
    private String id = null;
    private String password = null;
    private String newNameForRename = null;

    public AuthenticPasswordRequest(String token, String id, String password, int type) {
        // An empty or null token is only logged; the field stays null and buildRequest still puts
        // a null Token entry.
        if (StringUtility.nullOrEmpty(token)) {
            LogManager.tagDefault().error();
        } else {
            this.token = token;
        }
        this.url += URL_FUNCTION;
        this.id = id;
        this.password = password;
    }

    public void setPassword(String msg) {
        this.password = msg;
    }

    public void setNewNameForRename(String newMessage) {
        this.newNameForRename = newMessage;
    }

    @Override
    protected HashMap<String, String> buildRequest() {
        HashMap<String, String> params = new HashMap<>();
        params.put("Token", token);
        params.put("IDDoc", id);
        // The password parameter is left out entirely when empty, so the server then receives only
        // Token and IDDoc; setPassword can replace the value given to the constructor.
        if (!StringUtility.nullOrEmpty(password)) {
            params.put("AccessSafePassword", password);
        }
        return params;
    }

    @Override
    protected void processReply(BaseJSONObjectReply reply) {
        LogManager.tagDefault().debug("processReply");
        // hiden loading dialog
        EventBusManager.instance().post(new EventHideLoading_ProgressDialog());
        // hiden waiting dialog
        EventBusManager.instance().post(new EventHideWaiting_ProgressDialog());

        // Dialogs are hidden before this check, so a null reply still clears them.
        if (reply == null) {
            return;
        }
        if (reply.getSuccess() && reply.getData() != null) {
            try {
                LogManager.tagDefault().info("success");
                reply.getData().getJSONObject("Doc");
            } catch (JSONException e) {
                LogManager.tagDefault().error(e.toString());
            } catch (Exception e) {
                LogManager.tagDefault().error(e.toString());
            }
        } else {
            LogManager.tagDefault().info(reply.getSuccess() + "@#dev*" + reply.getCodeMessage() + "@" + reply.getTextMessage());
        }
    }
}
