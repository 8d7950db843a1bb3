/*
 * POST request whose subclass supplies key/value pairs. initializeBuilder turns them into a JSON
 * object of string values, stores the body in requestBody and sets POST. The PUT and PATCH
 * subclasses call this first and then reuse the stored requestBody.
 */
package core.okhttp;

import core.manager.LogManager;

import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONObject;

public abstract class HTTPPostRequest extends HTTPRequest
{
    /*++++++++++++++++++++++++++++++++++++++++++ VARIABLE ++++++++++++++++++++++++++++++++++++++++++++++*/
    protected RequestBody requestBody = null; //for requesting server with JSON

    /*+++++++++++++++++++++++++++++++++ CONSTRUCTOR +++++++++++++++++++++++++++++++++*/
    public HTTPPostRequest()
    {
        super();
        setMethod("POST");
    }
    /*+++++++++++++++++++++++++++++++++ ABSTRACT +++++++++++++++++++++++++++++++++*/
    protected abstract HashMap<String, String> buildRequest();

    /*+++++++++++++++++++++++++++++++++ SETUP POST REQUEST +++++++++++++++++++++++++++++++++*/
    @Override
    protected void initializeBuilder()
    {
        HashMap<String, String> params = buildRequest();

        //build json param
        JSONObject jsonParam = new JSONObject(params);
        // Example: the map {name=a} becomes the body {"name":"a"}, with media type
        // application/json and UTF-8 charset.
        requestBody = RequestBody.create(JSON, jsonParam.toString());

        //set up post method for request
        if (builder == null) LogManager.tagDefault().error("builder null");
        else builder.post(requestBody);
    }
}
