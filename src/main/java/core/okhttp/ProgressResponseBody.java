/*
 * Response body decorator that passes type, length and bytes through from the wrapped response
 * while reporting download progress. The first source() call wraps the original source in a
 * counting forwarding source and caches it, so all later reads share one running total. Each read
 * calls the listener with the response, the bytes read so far, the total length and whether the
 * end was reached.
 */
package core.okhttp;

import core.manager.LogManager;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody
{
    private final Response RESPONSE;

    private final ResponseBody RESPONSE_BODY;

    private final DownloadProgressListener PROGRESS_LISTENER;

    private BufferedSource bufferedSource = null;

    public ProgressResponseBody(Response response, DownloadProgressListener progressListener)
    {
        RESPONSE = response;

        RESPONSE_BODY = response.body();

        PROGRESS_LISTENER = progressListener;
    }

    @Override
    public MediaType contentType()
    {
        if (RESPONSE_BODY == null)
        {
            LogManager.tagDefault().error("RESPONSE_BODY null");
            return null;
        }
        else return RESPONSE_BODY.contentType();
    }

    @Override
    public long contentLength()
    {
        if (RESPONSE_BODY == null)
        {
            LogManager.tagDefault().error("RESPONSE_BODY null");
            // With no body an error is logged and a fixed negative value is returned in place of a
            // length.
            return -750512;
        }
        else return RESPONSE_BODY.contentLength();
    }

    @Override
    public BufferedSource source()
    {
        if (bufferedSource == null) bufferedSource = Okio.buffer(source(RESPONSE_BODY.source()));

        return bufferedSource;
    }

    private Source source(Source source)
    {
        return new ForwardingSource(source)
        {
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException
            {
                // Example: a 2048-byte body read as 1024, 1024 and then -1 reports totals of 1024,
                // 2048 and 2048, with done set on the last read; the -1 adds nothing.
                long bytesRead = super.read(sink, byteCount);

                // read() returns the number of bytes read, or -1 if this source is exhausted.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;

                if (PROGRESS_LISTENER != null)
                    PROGRESS_LISTENER.onResponseProgress(RESPONSE, totalBytesRead, RESPONSE_BODY.contentLength(), bytesRead == -1);

                return bytesRead;
            }
        };
    }

    /**
     * callback
     */
    public interface DownloadProgressListener
    {
        void onResponseProgress(Response response, long bytesRead, long contentLength, boolean done);
    }
}
