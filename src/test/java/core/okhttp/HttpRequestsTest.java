/*
 * Runs the HTTP request classes against a MockWebServer whose URL goes into the "dordalia.server"
 * system property before each test. The test registers itself on the EventBusManager bus and
 * records snack bar resource ids, message texts and connection states in posted, in arrival order.
 * Each test can then check which user messages a request raised. Tests cover one request per HTTP
 * verb, error and failure replies, multipart upload with download progress, saving a downsized
 * image, login and password requests, and the check made without a network.
 */
package core.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;

import core.base.BaseJSONObjectReply;
import core.download.ApplicationDownload;
import core.download.DownloadRequest;
import core.image.general.DownloadFile;
import core.manager.EventBusManager;
import core.networkConnect.EventConnectionState;
import core.networkConnect.NetworkConnection;
import core.snackbar.EventSnackBar;
import core.snackbar.EventSnackBar_Message;
import core.utility.general.ContextUtility;

import example.request.AuthenticPasswordRequest;
import example.request.LoginRequest;

import hdh.com.BluetoothGames.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import testutil.Screens;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestsTest {

    /**
     * Started in setUp and shut down in tearDown, so each test gets a fresh queue of replies.
     */
    private final MockWebServer server = new MockWebServer();
    private final List<Object> posted = new ArrayList<>();
    /**
     * Set by processReply in the anonymous requests, so the test can inspect the last reply handed
     * over.
     */
    private BaseJSONObjectReply reply;

    @Subscribe
    public void on(EventSnackBar snackBar) {
        posted.add(snackBar.getResourceId());
    }

    @Subscribe
    public void on(EventSnackBar_Message message) {
        posted.add(message.getMessage());
    }

    @Subscribe
    public void on(EventConnectionState state) {
        posted.add("state " + state.getState());
    }

    @Before
    public void setUp() throws Exception {
        Screens.start();
        EventBusManager.instance().register(this);
        server.start();
        // The request classes are expected to take their base URL from this property, so every
        // request below goes to the local server.
        System.setProperty("dordalia.server", server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        // Repoints the property before the server stops, so no later request is aimed at this
        // test's server address.
        System.setProperty("dordalia.server", "http://127.0.0.1:9/");
        server.shutdown();
    }

    private static MockResponse json(String body) {
        return new MockResponse().setBody(body);
    }

    /**
     * A successful reply: success flag set, a data object with id 7 and an empty message list.
     */
    private static final String OK = "{\"success\":true,\"data\":{\"id\":7},\"messageList\":[]}";

    @Test
    public void eachRequestKindSendsItsMethodAndBodyAndParsesTheReply() throws Exception {
        // Six replies are queued, one for each request built below, and they are served in order.
        for (int i = 0; i < 6; i++) {
            server.enqueue(json(OK));
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("name", "Caro");
        List<HTTPRequest> requests = new ArrayList<>();
        requests.add(new HTTPGetRequest() {
            @Override
            protected void processReply(BaseJSONObjectReply r) {
                reply = r;
            }
        });
        requests.add(new HTTPPostRequest() {
            @Override
            protected HashMap<String, String> buildRequest() {
                return params;
            }

            @Override
            protected void processReply(BaseJSONObjectReply r) {
            }
        });
        // This POST variant builds a JSONObject instead of a map, yet it is expected to send the
        // same body as the map-based kinds.
        requests.add(new HTTPPostAdvance_Request() {
            @Override
            protected JSONObject buildRequest() {
                return new JSONObject(params);
            }

            @Override
            protected void processReply(BaseJSONObjectReply r) {
            }
        });
        requests.add(new HTTPPutRequest() {
            @Override
            protected HashMap<String, String> buildRequest() {
                return params;
            }

            @Override
            protected void processReply(BaseJSONObjectReply r) {
            }
        });
        requests.add(new HTTPPatchRequest() {
            @Override
            protected HashMap<String, String> buildRequest() {
                return params;
            }

            @Override
            protected void processReply(BaseJSONObjectReply r) {
            }
        });
        requests.add(new HTTPDeleteRequest() {
            @Override
            protected void processReply(BaseJSONObjectReply r) {
            }
        });
        // Each execute finishes before the next starts: the reply is asserted right after the
        // loop, and the recorded requests are read back in this same order.
        for (HTTPRequest request : requests) {
            request.execute();
        }

        assertTrue(reply.getSuccess());
        assertEquals(7, reply.getData().getInt("id"));
        // Both POST kinds show as POST. GET and DELETE carry no body, so only the other four
        // bodies are compared with the one-field map.
        String[] methods = {"GET", "POST", "POST", "PUT", "PATCH", "DELETE"};
        for (String method : methods) {
            RecordedRequest recorded = server.takeRequest();
            assertEquals(method, recorded.getMethod());
            assertEquals("/", recorded.getPath());
            if (!method.equals("GET") && !method.equals("DELETE")) {
                assertEquals("{\"name\":\"Caro\"}", recorded.getBody().readUtf8());
            }
        }
        // Successful replies raise no snack bar and no message.
        assertTrue(posted.isEmpty());
    }

    @Test
    public void errorRepliesAndFailuresPostTheirMessages() throws Exception {
        // Three replies: a server error with status 500, a well-formed failure carrying a message,
        // and a body that is not JSON.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("busy"));
        server.enqueue(json("{\"success\":false,\"data\":{},\"messageList\":[{\"text\":\"Wrong password\",\"code\":\"E1\"}]}"));
        server.enqueue(json("not json"));
        HTTPGetRequest request = new HTTPGetRequest() {
            @Override
            protected void processReply(BaseJSONObjectReply r) {
                reply = r;
            }
        };

        request.execute();
        // The first call met the 500. This one parses the failure reply, so reply holds its code
        // E1 and the text "Wrong password" is posted.
        request.execute();
        assertEquals("E1", reply.getCodeMessage());
        request.execute();
        // For the body that cannot be parsed, processReply receives null.
        assertNull(reply);
        // Discards the first recorded request, so the one checked next is the second.
        server.takeRequest();
        // The error reply was closed, so the next request went over the same connection.
        assertEquals(1, server.takeRequest().getSequenceNumber());
        server.shutdown();
        // With the server shut down, execute returns null instead of a reply.
        assertNull(request.execute());

        // Four calls produce three entries: a generic server error, the failure reply's own text,
        // and one more generic server error.
        assertEquals(List.of(R.string.serverError, "Wrong password", R.string.serverError), posted);
    }

    @Test
    public void multipartUploadReportsProgressAndDownloadsToo() throws Exception {
        // A 4096-byte file in the cache directory is uploaded; the multipart body must carry its
        // file name and the extra form field.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[4096]);
        }
        server.enqueue(json(OK));
        long[] uploaded = {0, 0};
        HTTPMultipartFile_Request upload = new HTTPMultipartFile_Request(photo) {
            @Override
            protected void processReply(BaseJSONObjectReply r) {
            }
        };
        HashMap<String, String> params = new HashMap<>();
        params.put("folder", "avatars");
        upload.setParams(params);
        upload.setUploadListener((written, length) -> {
            uploaded[0] = written;
            uploaded[1] = length;
        });
        upload.execute();
        String body = server.takeRequest().getBody().readUtf8();
        assertTrue(body.contains("filename=\"photo.png\"") && body.contains("avatars"));
        // The written count ends above 4096 because it also covers the multipart headers and the
        // form field. Its equality with the total length shows that the last progress call
        // reported the whole body.
        assertTrue(uploaded[0] > 4096 && uploaded[0] == uploaded[1]);

        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[3000])));
        long[] downloaded = {0, 0};
        // The callback keeps the byte count from the latest report and whether that report was
        // flagged done.
        okhttp3.Response download = new DownloadRequest(server.url("/file").toString(), (response, read, length, done) -> {
            downloaded[0] = read;
            downloaded[1] = done ? 1 : 0;
        }).execute();
        assertEquals(3000, download.body().bytes().length);
        assertEquals("/file", server.takeRequest().getPath());
        // Once the body has been read in full, the last report covers all 3000 bytes with done
        // set.
        assertEquals(3000, downloaded[0]);
        assertEquals(1, downloaded[1]);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void downloadFileSavesTheImageInTheDownloadFolderHalvedWhenBothSidesPass1024() throws Exception {
        // createFolder_ForSaveAll returns the path of the save folder, which must exist as a
        // directory afterwards.
        File folder = new File(ApplicationDownload.createFolder_ForSaveAll());
        assertTrue(folder.isDirectory());
        // Both sides exceed 1024 (2100 by 1100), so the image is expected halved: width 2100
        // becomes 1050 in the returned bitmap and in the file saved in the folder.
        Bitmap bitmap = Bitmap.createBitmap(2100, 1100, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        server.enqueue(new MockResponse().setBody(new Buffer().write(png.toByteArray())));
        File saved = new File(folder, "logo.png");

        Bitmap downloaded = DownloadFile.Download(server.url("/logo.png").toString(), saved);

        assertFalse(downloaded.isRecycled());
        assertEquals(1050, downloaded.getWidth());
        assertEquals(1050, BitmapFactory.decodeFile(saved.getPath()).getWidth());
    }

    @Test
    public void loginAndPasswordRequestsAgainstTheLocalServer() throws Exception {
        // Five replies: a login with token and user data, one with a token only, a refusal saying
        // "Locked", and two plain successes for the requests after.
        server.enqueue(json("{\"success\":true,\"data\":{\"Token\":\"t\",\"UserDocPro\":{\"IDUserDocPro\":3}},\"messageList\":[]}"));
        server.enqueue(json("{\"success\":true,\"data\":{\"Token\":\"t\"},\"messageList\":[]}"));
        server.enqueue(json("{\"success\":false,\"data\":{},\"messageList\":[{\"text\":\"Locked\",\"code\":\"E2\"}]}"));
        server.enqueue(json(OK));
        server.enqueue(json(OK));

        new LoginRequest("khanh", "secret").execute();
        new LoginRequest("khanh", "secret").execute();
        new LoginRequest("khanh", "secret").execute();
        // Only the first recorded login is inspected: its path and the JSON credential fields.
        RecordedRequest login = server.takeRequest();
        assertEquals("/api/account/login", login.getPath());
        JSONObject sent = new JSONObject(login.getBody().readUtf8());
        assertEquals("khanh", sent.getString("Username"));
        assertEquals("secret", sent.getString("Password"));
        // Three logins raise one generic server error followed by the refusal's text "Locked".
        assertEquals(List.of(R.string.serverError, "Locked"), posted);

        // With an empty user name, a request is still sent. After the two other logins are
        // skipped, this fourth request shows it went to the root path "/" rather than to the login
        // path.
        new LoginRequest("", "secret").execute();
        server.takeRequest();
        server.takeRequest();
        assertEquals("/", server.takeRequest().getPath());

        new AuthenticPasswordRequest("token", "doc1", "pw", 0).execute();
        // The password check takes the fifth reply; its body must carry the document id and the
        // password under the field names asserted below.
        RecordedRequest authentic = server.takeRequest();
        assertEquals("/api/PasswordAuthen", authentic.getPath());
        JSONObject authenticBody = new JSONObject(authentic.getBody().readUtf8());
        assertEquals("doc1", authenticBody.getString("IDDoc"));
        assertEquals("pw", authenticBody.getString("AccessSafePassword"));
    }

    @Test
    public void withoutNetworkTheChecksSaySo() {
        Context context = RuntimeEnvironment.getApplication();
        // Clearing the active network info makes the device look offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        assertEquals(false, ContextUtility.internetConnected(context));
        // Besides internetConnected returning false, checkNetwork posts NO_NETWORK_CONNECTION on
        // the bus, and the state subscriber records it.
        NetworkConnection.checkNetwork(context);

        assertEquals(List.of("state " + EventConnectionState.NO_NETWORK_CONNECTION), posted);
    }
}
