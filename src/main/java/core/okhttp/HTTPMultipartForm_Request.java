/*
 * Multipart upload request whose constructor supplies the text fields that the parent adds as
 * form-data parts.
 */
package core.okhttp;

import java.util.HashMap;

public abstract class HTTPMultipartForm_Request extends HTTPMultipartRequest
{
    /*+++++++++++++++++++++++++++++++++ CONSTRUCTOR +++++++++++++++++++++++++++++++++*/
    public HTTPMultipartForm_Request(HashMap<String, String> params)
    {
        super();
        setParams(params);
    }
}
