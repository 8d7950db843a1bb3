/*
 * Base for GET requests: stores the method name and, when execute has created the builder,
 * switches it to GET with no body.
 */
package core.okhttp;

import core.manager.LogManager;

public abstract class HTTPGetRequest extends HTTPRequest
{
    public HTTPGetRequest()
    {
        super();
        setMethod("GET");
    }

    @Override
    protected void initializeBuilder()
    {
        //set up GET method of request
        if (builder == null) LogManager.tagDefault().error("builder null");
        else builder.get();
    }
}
