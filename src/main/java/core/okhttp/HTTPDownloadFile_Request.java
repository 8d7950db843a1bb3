/*
 * GET request that downloads a file. The constructor sets the target url and marks the request as
 * a file request, so execute hands the reply stream to processReplyFile instead of parsing JSON.
 * When a progress listener is given, getClient builds a client whose interceptor wraps each
 * response body in ProgressResponseBody, so every read reports progress.
 */
package core.okhttp;

import core.base.BaseJSONObjectReply;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public abstract class HTTPDownloadFile_Request extends HTTPGetRequest
{
    private ProgressResponseBody.DownloadProgressListener downloadListener;

    public HTTPDownloadFile_Request(String url, ProgressResponseBody.DownloadProgressListener listener)
    {
        super();

        // Set after super() so it replaces the root url that the parent's field initializer
        // assigned.
        this.url = url;
        downloadListener = listener;
        setFile();
    }

    @Override
    protected void processReply(BaseJSONObjectReply reply)
    {
        //file requests do not use a JSON reply
    }

    @Override
    public OkHttpClient getClient()
    {
        if (downloadListener != null)
        {
            // newBuilder derives a client from the shared one with its settings; a network
            // interceptor sees the response straight from the network and hands back the wrapped
            // body instead.
            return HttpClientInstance.instance().getClient().newBuilder()
                    .addNetworkInterceptor(new Interceptor()
                    {
                        @Override
                        public Response intercept(Chain chain) throws IOException
                        {
                            Response response = chain.proceed(chain.request());
                            return response.newBuilder()
                                    .body(new ProgressResponseBody(response, downloadListener))
                                    .build();
                        }
                    })
                    .build();
        }
        else return HttpClientInstance.instance().getClient();
    }
}
