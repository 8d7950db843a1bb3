package core.okhttp;

import core.base.BaseJSONObjectReply;
import core.base.BaseRequest;
import core.loading.EventHideLoading_ProgressDialog;
import core.manager.EventBusManager;
import core.manager.HTTPManager;
import core.manager.LogManager;
import core.snackbar.EventSnackBar;
import core.waiting.EventHideWaiting_ProgressDialog;

import hdh.com.BluetoothGames.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of all HTTP requests: subclasses set the method and body in initializeBuilder, and execute
 * runs the call synchronously on the calling thread and routes the reply.
 */
public abstract class HTTPRequest extends BaseRequest
{
    /*++++++++++++++++++++++++++++++++++++++++++ VARIABLE ++++++++++++++++++++++++++++++++++++++++++++++*/
    public static final MediaType FORM_DATA = MediaType.parse("multipart/form-data");
    public static final MediaType FORM_OCTET_STREAM = MediaType.parse("application/octet-stream");
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    public static final MediaType MEDIA_TYPE_JPG = MediaType.parse("image/jpeg");

    private static final String ROOT_POST = "http://10.130.23.139:70/";

    protected HashMap<String, String> customerHeader = new HashMap<>(); //for requesting server
    protected String method = ""; //method of http request
    protected Request request; //request for execute
    protected OkHttpClient client; //use to execute request
    protected Request.Builder builder; //use to setup request
    protected String cookie; //cookie save

    /**
     * Set once by setFile and never cleared; it switches execute to the stream path.
     */
    private boolean isFile = false; //determine if request receive file

    /**
     * Defaults to the root address; subclasses may replace it with their endpoint.
     */
    protected String url = getRootPost(); //url of api

    /*+++++++++++++++++++++++++++++++++ CONSTRUCTOR +++++++++++++++++++++++++++++++++*/
    public HTTPRequest()
    {
        // Passes 10 as maxRetry to BaseRequest.
        super(10);
    }

    public HTTPRequest(int maxRetry)
    {
        super(maxRetry);
    }

    /*+++++++++++++++++++++++++++++++++ SETTER +++++++++++++++++++++++++++++++++*/
    public void setCustomerHeader(HashMap<String, String> customerHeader)
    {
        // Holds the caller's map, not a copy; its entries are applied as headers on every execute.
        this.customerHeader = customerHeader;
    }

    /*+++++++++++++++++++++++++++++++++ GETTER +++++++++++++++++++++++++++++++++*/
    public String getUrl()
    {
        return url;
    }

    /*+++++++++++++++++++++++++++++++++ METHOD +++++++++++++++++++++++++++++++++*/
    public void setFile()
    {
        isFile = true;
    }

    protected HTTPRequest setMethod(String method)
    {
        this.method = method;
        return this;
    }

    /*+++++++++++++++++++++++++++++++ SETUP REQUEST +++++++++++++++++++++++++++++++++*/
    protected abstract void initializeBuilder();

    /*+++++++++++++++++++++++++++++++++ EXECUTE +++++++++++++++++++++++++++++++++*/
    @Override
    public <T> T execute()
    {
        // Order matters: builder must exist before initializeBuilder adds the method and body, and
        // headers follow so they apply to the built request.
        Response response;

        //get client
        client = getClient();

        //build request
        builder = new Request.Builder().url(url);

        //initialize request builder
        initializeBuilder();

        //check and push cookie to server
        if (cookie != null) builder.addHeader("Cookie", cookie);

        //check custom header and push to server
        if (customerHeader.size() > 0)
        {
            // header() replaces any earlier value of the same name, so a "Cookie" entry here
            // overrides the cookie field.
            for (Map.Entry<String, String> entry : customerHeader.entrySet())
            {
                builder.header(entry.getKey(), entry.getValue());
                LogManager.tagDefault().debug(entry.getKey() + "@" + entry.getValue());
            }
        }

        //build the request and set to class
        request = builder.build();

        //create a call object to execute
        Call call = client.newCall(request);

        //post the call object to http manager
        HTTPManager.instance().insert(this);

        //process http call
        response = null;
        // The request is registered with HTTPManager before the call; the finally block removes it
        // by getUniqueID on every exit, returns included.
        try
        {
            // A stop set before this point skips the call and leaves response null, which is
            // reported as a server error.
            if (!stop)
            {
                LogManager.tagDefault().debug(url + " http request method " + method);

                //call execute
                response = call.execute();

                LogManager.tagDefault().info(url + " after call execute");
            }

            if (response == null)
            {
                //request was stopped before execute
                LogManager.tagDefault().error(url + " http request error - response is null");

                //warn to user
                EventBusManager.instance().post(new EventSnackBar(R.string.serverError));
            }
            else if (!response.isSuccessful())
            {
                //server replied with an error code
                LogManager.tagDefault().error(url + " http request not success - error code = " + response.code());

                //warn to user
                EventBusManager.instance().post(new EventSnackBar(R.string.serverError));
                // The error reply is not read, so it is closed to hand its connection back.
                response.close();
            }
            else
            {
                //check if request stopped
                if (stop)
                {
                    // Stop set during the call: the reply is closed unread, and loading screens
                    // are still hidden below.
                    LogManager.tagDefault().info("stopped execute " + url);
                    response.close();
                }
                else
                {
                    // Either branch consumes the body; OkHttp allows one read, so the returned
                    // response's body is spent.
                    LogManager.tagDefault().info("isFile is " + isFile);

                    //check if result is file
                    if (isFile)
                    {
                        //request receive file
                        if (response.body() == null) LogManager.tagDefault().error("response.body() null");
                        else processReplyFile(response.body().byteStream());
                    }
                    else
                    {
                        //request normal json object
                        BaseJSONObjectReply baseJSONObjectReply = null;

                        //process http response
                        String responseStr = response.body().string();
                        // The reply must have a "success" boolean, a "data" object and a
                        // "messageList" array; any missing key lands in a catch, and processReply
                        // then gets null.
                        try
                        {
                            //convent reply data to json object
                            JSONObject jsonResult = new JSONObject(responseStr);

                            //determine if request success
                            boolean success = jsonResult.getBoolean("success");

                            //get data object
                            JSONObject data = jsonResult.getJSONObject("data");

                            //get message list object
                            JSONArray messageList = jsonResult.getJSONArray("messageList");

                            //build base object reply for process other extend request
                            baseJSONObjectReply = getJsonObjectReply(success, data, messageList);
                        }
                        catch (JSONException JsonException)
                        {
                            EventBusManager.instance().post(new EventSnackBar(R.string.serverError));
                            LogManager.tagDefault().error(JsonException.toString());
                        }
                        catch (Exception e)
                        {
                            EventBusManager.instance().post(new EventSnackBar(R.string.serverError));
                            LogManager.tagDefault().error(e.toString());
                        }

                        //extend request handle reply is here we need to manage
                        processReply(baseJSONObjectReply);

                        //json replies return without hiding loading and waiting screen
                        return (T) response;
                    }
                }
            }

            //hide loading and waiting screen
            EventBusManager.instance().post(new EventHideLoading_ProgressDialog());
            // Reached only by the null, error-code, stopped and file paths; JSON replies return
            // above with the screens still shown.
            EventBusManager.instance().post(new EventHideWaiting_ProgressDialog());
        }
        catch (SocketTimeoutException timeOutException)
        {
            // SocketTimeoutException is an IOException, so this catch must stay before the
            // IOException one. Timeouts retry unless stopped; other errors do not.
            LogManager.tagDefault().error(url + " http execute time out exception " + timeOutException.toString());
            if (!stop) timeOut();
            //hide loading and waiting screen
            EventBusManager.instance().post(new EventHideLoading_ProgressDialog());
            EventBusManager.instance().post(new EventHideWaiting_ProgressDialog());
            // Every failure path returns null after hiding the loading screens.
            return null;
        }
        catch (IOException ioException)
        {
            LogManager.tagDefault().error(url + " http execute IOException " + ioException.toString());
            //hide loading and waiting screen
            EventBusManager.instance().post(new EventHideLoading_ProgressDialog());
            EventBusManager.instance().post(new EventHideWaiting_ProgressDialog());
            return null;
        }
        catch (Exception exception)
        {
            LogManager.tagDefault().error(url + " http execute exception " + exception.toString());
            //hide loading and waiting screen
            EventBusManager.instance().post(new EventHideLoading_ProgressDialog());
            EventBusManager.instance().post(new EventHideWaiting_ProgressDialog());
            return null;
        }
        finally
        {
            //remove request from http manager
            HTTPManager.instance().delete(getUniqueID());
        }

        return (T) response;
    }

    protected void timeOut()
    {
        LogManager.tagDefault().info(url + " http execute time out default!!!");
        // Hands over to retry from BaseRequest; this runs only on a timeout while not stopped.
        retry();
    }

    @Override
    protected void maximumRetry()
    {
        // Only hides the screens; no snackbar or event reports the failure here.
        LogManager.tagDefault().warn("maximum retry!!!");
        //hide loading and waiting screen
        EventBusManager.instance().post(new EventHideLoading_ProgressDialog());
        EventBusManager.instance().post(new EventHideWaiting_ProgressDialog());
    }

    /*+++++++++++++++++++++++++++++++++ GET REPLY +++++++++++++++++++++++++++++++++*/
    protected void processReplyFile(InputStream fileData)
    {

    }

    /**
     * Called for every JSON reply, with null when the body could not be parsed or wrapped.
     */
    protected abstract void processReply(BaseJSONObjectReply baseJSONObjectReply);

    /*+++++++++++++++++++++++++++++++++ SETUP CLIENT +++++++++++++++++++++++++++++++++*/
    protected OkHttpClient getClient()
    {
        // Shared client; override to derive one with extra interceptors, as the download request
        // does.
        return HttpClientInstance.instance().getClient();
    }

    /*+++++++++++++++++++++++++++++++++ GET JSON OBJECT REPLY +++++++++++++++++++++++++++++++++*/
    protected BaseJSONObjectReply getJsonObjectReply(boolean success, JSONObject data, JSONArray messageList)
    {
        // Null when BaseJSONObjectReply construction throws; the error is only logged.
        BaseJSONObjectReply baseJSONObjectReply = null;
        try
        {
            baseJSONObjectReply = new BaseJSONObjectReply(success, data, messageList);
        }
        catch (JSONException JsonException)
        {
            LogManager.tagDefault().error(JsonException.toString());
        }
        catch (Exception e)
        {
            LogManager.tagDefault().error(e.toString());
        }
        return baseJSONObjectReply;
    }

    /*+++++++++++++++++++++++++++++++++ SUPPORT +++++++++++++++++++++++++++++++++*/
    private String removeUTF8BOM(String s)
    {
        if (s.startsWith("\uFEFF")) s = s.substring(1);
        return s;
    }

    /**
     * The server's root address: the system property dordalia.server when it is set, else
     * ROOT_POST.
     */
    public static String getRootPost()
    {
        return System.getProperty("dordalia.server", ROOT_POST);
    }
}
