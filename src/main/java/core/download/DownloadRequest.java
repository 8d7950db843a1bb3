/*
 * A download request that passes its URL and progress listener to HTTPDownloadFile_Request, and
 * whose processReplyFile leaves the reply stream unread.
 */
package core.download;

import core.okhttp.HTTPDownloadFile_Request;
import core.okhttp.ProgressResponseBody;

import java.io.InputStream;

public class DownloadRequest extends HTTPDownloadFile_Request {
    public DownloadRequest(String url,ProgressResponseBody.DownloadProgressListener listener) {
        super(url,listener);
    }

    @Override
    protected void processReplyFile(InputStream inputStream) {
    }

}
