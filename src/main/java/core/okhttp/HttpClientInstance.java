package core.okhttp;

import okhttp3.OkHttpClient;

/**
 * The one OkHttpClient of the app, so every request shares its connection pool and threads.
 */
public class HttpClientInstance {
    private static HttpClientInstance instance = null;

    private final OkHttpClient client = new OkHttpClient();

    private HttpClientInstance() {
    }

    public static synchronized HttpClientInstance instance() {
        if (instance == null) {
            instance = new HttpClientInstance();
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }
}
