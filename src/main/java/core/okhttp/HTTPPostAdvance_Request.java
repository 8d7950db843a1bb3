/*
 * POST request whose JSON body comes from a JSONObject built by the subclass, so nested values are
 * possible where a flat string map would not allow them. initializeBuilder serialises that object
 * into a body typed as application/json and attaches it with POST to the builder that execute
 * created.
 */
package core.okhttp;

import core.manager.LogManager;

import okhttp3.RequestBody;

import org.json.JSONObject;

public abstract class HTTPPostAdvance_Request extends HTTPRequest
{
    /*++++++++++++++++++++++++++++++++++++++++++ VARIABLE ++++++++++++++++++++++++++++++++++++++++++++++*/
    protected RequestBody requestBody = null; //for requesting server with JSON

    /*+++++++++++++++++++++++++++++++++ CONSTRUCTOR +++++++++++++++++++++++++++++++++*/
    public HTTPPostAdvance_Request()
    {
        super();
        setMethod("POST");
    }

    /*+++++++++++++++++++++++++++++++++ ABSTRACT +++++++++++++++++++++++++++++++++*/
    protected abstract JSONObject buildRequest();

    /*+++++++++++++++++++++++++++++++++ SETUP POST REQUEST +++++++++++++++++++++++++++++++++*/
    @Override
    protected void initializeBuilder()
    {
        JSONObject jsonParam = buildRequest();
        // For a null object only an error is logged, and requestBody is left as it was before the
        // call.
        if (jsonParam == null) LogManager.tagDefault().error("parameter null");
        else requestBody = RequestBody.create(JSON, jsonParam.toString());

        //set up post method for request
        if (builder == null) LogManager.tagDefault().error("builder null");
        else builder.post(requestBody);
    }
}
