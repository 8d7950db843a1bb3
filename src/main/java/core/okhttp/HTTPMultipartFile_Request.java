/*
 * Multipart upload request whose constructor attaches one file; the parent adds it as a form part
 * only if it exists.
 */
package core.okhttp;

import java.io.File;

public abstract class HTTPMultipartFile_Request extends HTTPMultipartRequest
{
    /*+++++++++++++++++++++++++++++++++ CONSTRUCTOR +++++++++++++++++++++++++++++++++*/
    public HTTPMultipartFile_Request(File file)
    {
        super();
        setFile(file);
    }
}
