/*
 * PATCH request built on the POST path: the parent turns buildRequest's map into a JSON body and
 * sets POST, then the builder is switched to PATCH with that body.
 */
package core.okhttp;

import core.manager.LogManager;

public abstract class HTTPPatchRequest extends HTTPPostRequest
{
    public HTTPPatchRequest()
    {
        super();
        setMethod("PATCH");
    }

    @Override
    protected void initializeBuilder()
    {
        super.initializeBuilder();

        //set up PATCH method of request
        if (builder == null) LogManager.tagDefault().error("builder null");
        else builder.patch(requestBody);
    }
}
