/*
 * PUT request built on the POST path: the parent builds the JSON body and sets POST, then the
 * builder is switched to PUT with that same body.
 */
package core.okhttp;

import core.manager.LogManager;

public abstract class HTTPPutRequest extends HTTPPostRequest
{
    public HTTPPutRequest()
    {
        super();
        setMethod("PUT");
    }

    @Override
    protected void initializeBuilder()
    {
        super.initializeBuilder();

        //set up PUT method of request
        if (builder == null) LogManager.tagDefault().error("builder null");
        else builder.put(requestBody);
    }
}
