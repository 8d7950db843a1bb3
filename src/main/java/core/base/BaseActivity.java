/*
 * Shared base for the app's activities. onCreate removes the title bar, starts Fresco once per
 * process, enables the up arrow and colors the status bar. onStart and onStop register and
 * unregister the activity on the event bus, so its @Subscribe handlers get events only while it is
 * started. Those handlers turn posted events into loading or waiting dialogs, snackbars and
 * connection banners (croutons). onResume calls loadData_WhenResume, which either asks
 * NetworkConnection to check the network or reposts the stored state and registers a connectivity
 * receiver that onDestroy unregisters. The connection state is kept in the shared static
 * General.networkConnectionState, which handle(EventConnectionState) writes.
 */
package core.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import core.general.General;
import core.generalErrorCode.EventGeneral_ErrorCode;
import core.loading.EventHideLoading_ProgressDialog;
import core.loading.LoadingProgressDialog;
import core.manager.EventBusManager;
import core.manager.LogManager;
import core.networkConnect.EventConnectionState;
import core.networkConnect.EventInternet_ConnectionState;
import core.networkConnect.EventNetwork_ConnectionState;
import core.networkConnect.EventServer_ConnectionState;
import core.networkConnect.NetworkConnect_ChangeReceiver;
import core.networkConnect.NetworkConnection;
import core.snackbar.EventSnackBar;
import core.snackbar.EventSnackBar_Message;
import core.snackbar.EventSnackBar_MessageDebug;
import core.utility.general.StringUtility;
import core.waiting.EventHideWaiting_ProgressDialog;
import core.waiting.EventShowWaiting_ProgressDialog;
import core.waiting.WaitingProgressDialog;

import hdh.com.BluetoothGames.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends AppCompatActivity {
    /**
     * Static, so it is shared by every activity instance in the process and Fresco.initialize runs
     * only on the first onCreate.
     */
    private static boolean loaded = false;

    /**
     * Red background style used by the one-argument showCrouton, which the NO_SERVER banner uses.
     */
    private static final Style INFINITE = new Style.Builder().setBackgroundColorValue(Style.holoRedLight).build();
    /**
     * Infinite duration: a banner shown through showCrouton stays until hideCrouton removes it.
     */
    private static final Configuration CONFIGURATION_INFINITE =
            new Configuration.Builder().setDuration(Configuration.DURATION_INFINITE).build();

    /**
     * Created lazily in loadData_WhenResume; once non-null it is registered and onDestroy must
     * unregister it.
     */
    private NetworkConnect_ChangeReceiver networkConnect_ChangeReceiver = null;
    /**
     * Kept between calls so a repeated show reuses the dialog; the hide method sets it back to
     * null, so the next show builds a new one.
     */
    private WaitingProgressDialog waitingProgressDialog = null;
    private LoadingProgressDialog loadingProgressDialog = null;
    /**
     * Most recent snackbar, so dismissSnackBar can close it; each showSnackBar call replaces it.
     */
    private Snackbar snackbar;
    /**
     * Latest banner made by showCrouton(String, Style), tracked so hideCrouton can hide it.
     */
    private Crouton infiniteCrouton = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is set, so this must run
        // before a subclass calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (loaded == false)
        {
            Fresco.initialize(getBaseContext());
            loaded = true;
        }

        if (getSupportActionBar() != null)
        {
            // The up arrow is handled in onOptionsItemSelected, which finishes the activity.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // setStatusBarColor exists only from Lollipop (API 21), so older devices keep the default
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = getWindow();

            // Make sure that the status bar is not transluscent, so we can customize its color.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The status bar color set below is drawn only while the window draws the system bar
            // backgrounds.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.statusBar));
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Registered from onStart to onStop. The state that loadData_WhenResume posts in onResume
        // therefore reaches this activity's own handler.
        EventBusManager.instance().register(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        loadData_WhenResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onStop()
    {
        // Unregistered before super.onStop, so no event reaches the activity once it has stopped.
        EventBusManager.instance().unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        // The receiver exists only if loadData_WhenResume found a stored state. A failure to
        // unregister is logged rather than thrown, so super.onDestroy still runs.
        if (networkConnect_ChangeReceiver != null)
        {
            try
            {
                this.unregisterReceiver(this.networkConnect_ChangeReceiver);
            }
            catch (Exception exception)
            {
                LogManager.tagDefault().error(exception.toString());
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // Home is the up arrow enabled in onCreate; it closes this activity.
        if (id == android.R.id.home)
        {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setTitle(int resourceId)
    {
        // With an action bar the title goes there; without one it falls back to the window title.
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setTitle(resourceId);
        }
        else
        {
            super.setTitle(resourceId);
        }
    }

    /**
     * show loading wheel bar
     */
    protected void showLoading_ProcessDialog()
    {
        showLoading_ProcessDialog(null);
    }

    /**
     * The dialog is made once, with the first cancel listener. Later calls reuse it with that
     * listener until hideLoading_ProcessDialog clears the field. The isShow and isAdded checks
     * keep the same fragment from being shown twice.
     */
    protected void showLoading_ProcessDialog(DialogInterface.OnCancelListener onCancelListener)
    {
        if (loadingProgressDialog == null)
        {
            loadingProgressDialog = LoadingProgressDialog.initialize(true, false, onCancelListener);
        }

        if (loadingProgressDialog.isShow() == false && loadingProgressDialog.isAdded() == false)
        {
            loadingProgressDialog.show(getFragmentManager(), "loadingProgressDialog");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void on(EventShowWaiting_ProgressDialog what)
    {
        // A cancel listener carried by the event is passed on. A null event, or one without a
        // listener, shows the dialog with no listener.
        if (what != null && what.getCancelListener() != null)
        {
            showLoading_ProcessDialog(what.getCancelListener());
        }
        else
        {
            showLoading_ProcessDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void on(EventHideLoading_ProgressDialog what)
    {
        hideLoading_ProcessDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    protected void hideLoading_ProcessDialog()
    {
        // Only a dialog that reports it is showing is dismissed and dropped; otherwise the call
        // only logs, and the field keeps any dialog that is not showing.
        if (loadingProgressDialog != null && loadingProgressDialog.isShow())
        {
            loadingProgressDialog.dismiss();
            loadingProgressDialog = null;
        }
        else
        {
            LogManager.tagDefault().debug("have not loading progress dialog for hide");
        }
    }

    /**
     * wating for event
     */
    protected void showWaiting_ProcessDialog()
    {
        showWaiting_ProcessDialog(null);
    }

    /**
     * Same create-once, show-if-not-shown pattern as the loading dialog, but held in its own
     * field.
     */
    protected void showWaiting_ProcessDialog(DialogInterface.OnCancelListener onCancelListener)
    {
        if (waitingProgressDialog == null)
        {
            waitingProgressDialog = WaitingProgressDialog.initialize(true, false, onCancelListener);
        }

        if (waitingProgressDialog.isShow() == false && waitingProgressDialog.isAdded() == false)
        {
            waitingProgressDialog.show(getFragmentManager(), "loadingProgressDialog");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void on(EventHideWaiting_ProgressDialog what)
    {
        hideWaiting_ProcessDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    protected void hideWaiting_ProcessDialog()
    {
        // Same rule as the loading dialog: dismiss and clear only if it is showing, otherwise just
        // log.
        if (waitingProgressDialog != null && waitingProgressDialog.isShow())
        {
            waitingProgressDialog.dismiss();
            waitingProgressDialog = null;
        }
        else
        {
            LogManager.tagDefault().debug("have not waiting progress dialog for hide");
        }
    }

    /**
     * show snack bar info
     * @param resourceId - resource id
     */
    protected void showSnackBar(int resourceId)
    {
        // An id of -750511 is skipped and shows nothing. Any other id must name a string resource,
        // or getString throws.
        if (resourceId != -750511)
        {
            showSnackBar(getString(resourceId));
        }
    }

    protected void showSnackBar(String what)
    {
        // A long snackbar with no action gives a plain message.
        this.showSnackBar(what, Snackbar.LENGTH_LONG, null, null);
    }

    protected void showToast(int resourceId)
    {
        Toast.makeText(getBaseContext(),
                getString(resourceId),
                Toast.LENGTH_LONG).show();
    }

    protected void showToast(String message)
    {
        Toast.makeText(getBaseContext(),
                message,
                Toast.LENGTH_LONG).show();
    }

    /**
     * The error label goes in as action text, but the listener is null, so showSnackBar attaches
     * no action and only the message shows.
     */
    protected void showSnackBar_Error(String what)
    {
        this.showSnackBar(what,
                Snackbar.LENGTH_LONG,
                getString(R.string.error),
                null);
    }

    /**
     * The undo button runs onClickListener; with a null listener no button is added.
     */
    protected void showSnackBar_Undo(String what, View.OnClickListener onClickListener)
    {
        this.showSnackBar(what,
                Snackbar.LENGTH_LONG,
                getString(R.string.undo),
                onClickListener);
    }

    protected void showSnackBar_Retry(String what, View.OnClickListener onClickListener)
    {
        this.showSnackBar(what,
                Snackbar.LENGTH_LONG,
                getString(R.string.retry),
                onClickListener);
    }

    /**
     * The snackbar is anchored to the activity's content root. Action text and its red color are
     * set only when a listener is given, and with the retry label the message text also turns
     * yellow. For example, showSnackBar_Retry("Failed", l) gives a red retry button and a yellow
     * message.
     */
    protected void showSnackBar(String what, int duration, String actionString, View.OnClickListener onClickListener)
    {
        this.snackbar = Snackbar.make(findViewById(android.R.id.content), what, duration);
        if (onClickListener != null)
        {
            this.snackbar.setAction(actionString, onClickListener);
            this.snackbar.setActionTextColor(Color.RED);

            if (StringUtility.nullOrEmpty(actionString) == false)
            {
                if (actionString.equals(getString(R.string.retry)))
                {
                    // snackbar_text is the message TextView inside the design library's snackbar
                    // layout.
                    TextView textView = (TextView) this.snackbar.getView().findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.YELLOW);
                }
            }
        }

        this.snackbar.show();
    }

    /**
     * dismis snack bar info
     */
    protected void dismissSnackBar()
    {
        // Only the most recent snackbar can be dismissed; with none, a warning is logged.
        if (snackbar != null)
        {
            snackbar.dismiss();
        }
        else
        {
            LogManager.tagDefault().warn("snack bar null");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    protected void hideKeyboard()
    {
        // Uses the window token of the focused view; with nothing focused, only a warning is
        // logged.
        this.hideKeyboard(this.getCurrentFocus());
    }

    /**
     * hide keyboard
     * @param view - view you click
     */
    protected void hideKeyboard(View view)
    {
        View viewKeyboard = view;
        if (viewKeyboard == null)
        {
            LogManager.tagDefault().warn("view null");
        }
        else
        {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(viewKeyboard.getWindowToken(), 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    protected void showKeyboard()
    {
        // The keyboard needs a focused view to send input to; with none, nothing happens.
        View view = this.getCurrentFocus();
        if (view != null)
        {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, 0);
        }
    }

    /**
     * << APIv30 - hide status bar
     */
    @SuppressWarnings("deprecation")
    protected void hideStatusBar_Deprecated()
    {
        // Below Jelly Bean, only the fullscreen window flag is set. From Jelly Bean on, the
        // hideSystemUI flags are applied, the action bar is hidden and the same fullscreen flag is
        // set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
        {
            if (this.getWindow() != null)
            {
                this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        else
        {
            this.hideSystemUI();

            ActionBar actionBar = this.getSupportActionBar();
            if (actionBar != null)
            {
                actionBar.hide();
            }

            if (this.getWindow() != null)
            {
                this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    /**
     * Actual v30 - hide status bar
     */
    protected void hideStatusBar_Actual()
    {
        // hideSystemUI runs on every version. The insets-controller calls below run only on API 30
        // (R) and up: they hide the status and navigation bars and let a swipe show them for a
        // moment.
        this.hideSystemUI();

        // >> APIv30
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        {
            if (this.getWindow() != null)
            {
                // Content is laid out under the system bars instead of being inset by them.
                this.getWindow().setDecorFitsSystemWindows(false);
                WindowInsetsController windowInsetsController = this.getWindow().getInsetsController();
                if (windowInsetsController != null)
                {
                    windowInsetsController.hide(WindowInsets.Type.statusBars()
                            | WindowInsets.Type.navigationBars());
                    windowInsetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                }

                // The decor view's own controller also hides the status bar, as a second route to
                // the same result.
                View rootView = this.getWindow().getDecorView();
                if (rootView != null && rootView.getWindowInsetsController() != null)
                {
                    rootView.getWindowInsetsController().hide(WindowInsets.Type.statusBars());
                }
            }
        }
    }

    protected void hideStatusBar_AllVersions()
    {
        // Below API 30 the flag-based path is used; from API 30 the WindowInsetsController path is
        // used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
        {
            this.hideStatusBar_Deprecated();
        }
        else
        {
            this.hideStatusBar_Actual();
        }
    }

    /**
     * Returns without effect if there is no window or decor view yet.
     */
    protected void hideSystemUI()
    {
        if (this.getWindow() == null)
        {
            return;
        }

        View decorView = this.getWindow().getDecorView();
        if (decorView == null)
        {
            return;
        }

        // SYSTEM_UI_FLAG_IMMERSIVE keeps the bars hidden until the user swipes from a screen edge,
        // instead of bringing them back on any touch.
        decorView.setSystemUiVisibility(
                // Navigation bar hiding: Backwards compatible to ICS.
                android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION

                        // Status bar hiding: Backwards compatible to Jellybean
                        | android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
                        | android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE

                        // Remember that you should never show the action bar if the
                        // status bar is hidden, so hide that too if necessary.
                        | android.view.View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    /**
     * Keeping the layout flags set by hideSystemUI means the content keeps its layout when the
     * bars reappear.
     */
    protected void showSystemUI()
    {
        if (this.getWindow() == null)
        {
            return;
        }

        View decorView = this.getWindow().getDecorView();
        if (decorView == null)
        {
            return;
        }

        // Keep the layout flags only, so the system bars become visible again.
        decorView.setSystemUiVisibility(
                android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }


    /**
     * If General.networkConnectionState equals -750511, NetworkConnection checks the network.
     * Otherwise the stored state is reposted as an EventConnectionState, which
     * handle(EventConnectionState) receives because the activity registered in onStart, and the
     * connectivity receiver is set up once.
     */
    protected void loadData_WhenResume()
    {
        //Check network connection
        if (General.networkConnectionState == -750511)
        {
            NetworkConnection.checkNetwork(this.getBaseContext());
        }
        else
        {
            EventBusManager.instance().post(new EventConnectionState(General.networkConnectionState));

            if (this.networkConnect_ChangeReceiver == null)
            {
                // One receiver object per activity, registered once and unregistered in
                // onDestroy.
                this.networkConnect_ChangeReceiver = new NetworkConnect_ChangeReceiver();

                // CONNECTIVITY_ACTION broadcasts tell the receiver about network changes.
                IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

                this.registerReceiver(this.networkConnect_ChangeReceiver, intentFilter);
            }
        }
    }

    protected void customSearchView(SearchView searchView)
    {
        // A large max width lets the search view stretch across the toolbar.
        searchView.setMaxWidth(5000);
        // The hint is wrapped in a white font tag, so it shows white on the toolbar.
        searchView.setQueryHint(Html.fromHtml("<font color = #ffffff>" + getResources().getString(R.string.search) + "</font>"));

        // search_src_text is the EditText inside the support SearchView; typed text is set white
        // as well.
        EditText searchQueryTextEdit = (EditText) searchView.findViewById(android.support.design.R.id.search_src_text);
        searchQueryTextEdit.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * @param text show message
     */
    private void showCrouton(String text)
    {
        // Shows the text in the red INFINITE style, then asks WifiManager to turn Wi-Fi on.
        this.showCrouton(text, INFINITE);

        WifiManager wifiManager = (WifiManager) getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);

        if (wifiManager != null)
        {
            wifiManager.setWifiEnabled(true);
        }
    }

    /**
     * @param text show text
     * @param style show style
     */
    private void showCrouton(String text, Style style)
    {
        // The previous crouton is not hidden here, only dropped from the field. Callers that want
        // a single banner call hideCrouton first, as handle(EventConnectionState) does.
        this.infiniteCrouton = Crouton.makeText(this, text, style);
        this.infiniteCrouton.setConfiguration(CONFIGURATION_INFINITE).show();
    }

    private void hideCrouton()
    {
        if (this.infiniteCrouton != null)
        {
            Crouton.hide(this.infiniteCrouton);
        }

        // Also clears every crouton still shown or queued for this activity, not only the tracked
        // one.
        Crouton.clearCroutonsForActivity(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle(EventSnackBar code)
    {
        // Goes through showSnackBar(int), so an id of -750511 shows nothing.
        this.showSnackBar(code.getResourceId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle(EventSnackBar_Message code)
    {
        this.showSnackBar(code.getMessage());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle(EventSnackBar_MessageDebug what)
    {
        // Debug snackbar events are only logged; nothing is shown.
        LogManager.tagDefault().info("event debug snack bar");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle(EventGeneral_ErrorCode what)
    {
        if (what == null)
        {
            LogManager.tagDefault().error("what null - client system error");
            return;
        }

        what.getErrorCode();

        // The error code is only logged as a warning; nothing is shown to the user.
        LogManager.tagDefault().warn(what.getErrorCode());
    }

    private void handle(EventServer_ConnectionState what)
    {
        if (what == null)
        {
            LogManager.tagDefault().error("event null");
            return;
        }

        what.getState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle(EventInternet_ConnectionState what)
    {
        if (what == null)
        {
            LogManager.tagDefault().error("event null");
            return;
        }

        what.getState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle(EventNetwork_ConnectionState what)
    {
        if (what == null)
        {
            LogManager.tagDefault().error("event null");
            return;
        }

        // Only NO_NETWORK is logged; other states pass with no action.
        if (what.getState() == EventNetwork_ConnectionState.NO_NETWORK)
        {
            LogManager.tagDefault().warn("no connect/network");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle(EventConnectionState what)
    {
        if (what == null)
        {
            LogManager.tagDefault().error("event null");
            return;
        }

        // NETWORK_CONNECTION_OK is only logged: the stored state and the current crouton stay as
        // they are. Any other state is stored globally, and the previous crouton is removed first
        // so only one state banner shows.
        if (what.getState() == EventConnectionState.NETWORK_CONNECTION_OK)
        {
            LogManager.tagDefault().info("pre state ok");
            return;
        }
        else
        {
            General.networkConnectionState = what.getState();
            LogManager.tagDefault().debug("networkConnectionState " + General.networkConnectionState);
            hideCrouton();

            // Every state other than NETWORK_CONNECTION_OK also asks WifiManager to turn Wi-Fi on
            // before the banner is chosen.
            WifiManager wifiManager = (WifiManager) getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);

            if (wifiManager != null)
            {
                wifiManager.setWifiEnabled(true);
            }

            // NO_NETWORK_CONNECTION shows disconnected, NO_INTERNET connecting, and NO_SERVER a
            // server problem in the INFINITE style.
            // Any other value counts as connected, and that banner is hidden 2500 ms later.
            switch (what.getState())
            {
                case EventConnectionState.NO_NETWORK_CONNECTION:
                    // Here setBackgroundColor takes a color resource id, while INFINITE passes a
                    // color value through setBackgroundColorValue.
                    Style style = new Style.Builder().setBackgroundColor(R.color.networkDisconnect).build();
                    this.showCrouton(this.getString(R.string.disconnect), style);
                    break;

                case EventConnectionState.NO_INTERNET:
                    Style styleConnecting = new Style.Builder().setBackgroundColor(R.color.networkConnecting).build();
                    this.showCrouton(this.getString(R.string.connecting), styleConnecting);
                    break;

                case EventConnectionState.NO_SERVER:
                    this.showCrouton(this.getString(R.string.serverConnectionProblem));
                    break;

                default:
                    Style styleConnected = new Style.Builder().setBackgroundColor(R.color.networkConnect).build();
                    this.showCrouton(this.getString(R.string.connected), styleConnected);

                    // The Handler is bound to the looper of the thread that creates it, which is
                    // the main thread in this MAIN-mode handler. Because hideCrouton clears every
                    // crouton for the activity, a newer banner is also removed: a NO_INTERNET
                    // banner shown 1000 ms after the connected one is cleared 1500 ms later.
                    new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    hideCrouton();
                                }
                            });
                        }
                    }, 2500L);
                    break;
            }
        }
    }
}
