/*
 * Base for DELETE requests: stores the method name and, when execute has created the builder,
 * switches it to DELETE with no body.
 */
package core.okhttp;

import core.manager.LogManager;

public abstract class HTTPDeleteRequest extends HTTPRequest
{
    public HTTPDeleteRequest()
    {
        super();
        setMethod("DELETE");
    }

    @Override
    protected void initializeBuilder()
    {
        //set up DELETE method of request
        if (builder == null) LogManager.tagDefault().error("builder null");
        else builder.delete();
    }
}
