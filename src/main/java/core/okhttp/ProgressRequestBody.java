/*
 * Request body decorator that passes length, type and content through from a wrapped body while
 * reporting upload progress. writeTo sends the wrapped body through a counting sink, and every
 * chunk written calls the listener with the running byte total and the wrapped body's length.
 */
package core.okhttp;

import core.manager.LogManager;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody
{
    private final RequestBody REQUEST_BODY;

    private final UploadProgressListener PROGRESS_LISTENER;

    public ProgressRequestBody(final RequestBody REQUEST_BODY, UploadProgressListener progressListener)
    {
        this.REQUEST_BODY = REQUEST_BODY;
        PROGRESS_LISTENER = progressListener;
    }

    @Override
    public long contentLength() throws IOException
    {
        if (REQUEST_BODY == null)
        {
            LogManager.tagDefault().error("requestBody null");
            // With no wrapped body an error is logged and a fixed negative value is returned in
            // place of a length.
            return -750512;
        }
        else return REQUEST_BODY.contentLength();
    }

    @Override
    public MediaType contentType()
    {
        if (REQUEST_BODY == null)
        {
            LogManager.tagDefault().error("requestBody null");
            return null;
        }
        else return REQUEST_BODY.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException
    {
        if (REQUEST_BODY == null)
        {
            LogManager.tagDefault().error("requestBody null");
        }
        else
        {
            // A new counting sink is made on each writeTo call, so a repeated write reports
            // progress from zero again. The flush matters because bytes still held in the buffer
            // have not yet passed the counter or reached the sink.
            BufferedSink bufferedSink = Okio.buffer(sink(sink));
            REQUEST_BODY.writeTo(bufferedSink);
            //Don't forget the flush!
            bufferedSink.flush();
        }
    }

    /**
     * wraps the sink to report upload progress
     */
    private Sink sink(Sink sink)
    {
        return new ForwardingSink(sink)
        {
            private long bytesWritten = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException
            {
                super.write(source, byteCount);
                bytesWritten += byteCount;
                // Example: a 1000-byte body written in chunks of 600 and 400 reports (600, 1000)
                // and then (1000, 1000). The listener is called with no null check;
                // HTTPMultipartRequest wraps the body only when a listener is set.
                PROGRESS_LISTENER.onRequestProgress(bytesWritten, contentLength());
            }
        };
    }

    /**
     * callback
     */
    public interface UploadProgressListener
    {
        void onRequestProgress(long bytesWritten, long contentLength);
    }
}
