/*
 * Wraps one server reply made of a success flag, a data object and a message array. On
 * construction it reads the first message's text and code and posts a snackbar event on the event
 * bus; the getters only return what was stored, so all parsing and user feedback happen once, when
 * the object is built.
 */
package core.base;

import core.manager.EventBusManager;
import core.manager.LogManager;
import core.snackbar.EventSnackBar;
import core.snackbar.EventSnackBar_Message;
import core.utility.general.StringUtility;

import hdh.com.BluetoothGames.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseJSONObjectReply {

    private boolean success = false;
    private JSONObject data = null;
    private JSONArray messageList = null;
    private String textMessage = null;
    private String codeMessage = null;

    public BaseJSONObjectReply(boolean success, JSONObject data, JSONArray messageList) throws JSONException {
        this.success = success;
        this.data = data;
        this.messageList = messageList;

        try {
            if (messageList != null && messageList.length() > 0) {
                // getJSONObject throws rather than returning null when the first entry is not an
                // object, and getString throws if text or code is missing, so either case lands in
                // the catch below.
                if (this.messageList.getJSONObject(0) != null) {
                    textMessage = this.messageList.getJSONObject(0).getString("text");
                    codeMessage = this.messageList.getJSONObject(0).getString("code");
                }
            }

            //handle snackBar
            if (success == false) {
                if (StringUtility.nullOrEmpty(textMessage) == true) {
                    EventBusManager.instance().post(new EventSnackBar(R.string.serverError));
                } else {
                    EventBusManager.instance().post(new EventSnackBar_Message(textMessage));
                }
            } else {
                if (this.data == null) {
                    EventBusManager.instance().post(new EventSnackBar(R.string.serverError));
                } else {
                    if (StringUtility.nullOrEmpty(textMessage) == true) {
                        LogManager.tagDefault().debug("success without message???");
                    } else {
                        EventBusManager.instance().post(new EventSnackBar_Message(textMessage));
                    }
                }
            }
            LogManager.tagDefault().debug("success " + success + " textMessage " + textMessage +
                    " \nNULL or not data: " + this.data + " message: " + messageList + "@#lee* codeMessage " + codeMessage);

        } catch (JSONException e) {
            EventBusManager.instance().post(new EventSnackBar(R.string.serverError));
            LogManager.tagDefault().error(e.toString());
            // Each failure posts the generic server error before rethrowing, and the second catch
            // also rethrows as JSONException, so callers only need to catch that one type.
            throw new JSONException(e.toString());
        } catch (Exception e) {
            EventBusManager.instance().post(new EventSnackBar(R.string.serverError));
            LogManager.tagDefault().error(e.toString());
            throw new JSONException(e.toString());
        }
    }

    public boolean getSuccess() {
        return success;
    }

    public JSONObject getData() {
        return data;
    }

    public JSONArray getMessageList() {
        return messageList;
    }

    public String getTextMessage() {
        return textMessage;
    }

    public String getCodeMessage() {
        return codeMessage;
    }
}
