/*
 * Runs the joining side of a two-device game: it connects to the host described by the "id" extra,
 * answers the host's version handshake, and then turns each text message from the host into calls
 * on the static state of the matching InGame class. Events from the hdhBluetoothManager arrive at
 * the private handler, which sends reads to messageRead and writes to messageWrite. messageRead
 * picks its branch from the shared hdhData.gameName, which the handshake sets. A start command
 * swaps the waiting layout for a Game view and starts UpdateThread, which posts to updateHandler
 * to redraw it. Whose turn it is lives in myTurn; the host's moves set it, and in most games this
 * side's own writes clear it.
 */
package dordalia.join;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dordalia.config.hdhData;
import dordalia.connect.hdhBluetoothManager;
import dordalia.create.NotifyDialog;
import dordalia.create.NotifyDialogAction;
import dordalia.data.Fonts;
import dordalia.data.General;
import dordalia.games.Game;
import dordalia.games.InGameBingo;
import dordalia.games.InGameCaro;
import dordalia.games.InGameChess;
import dordalia.games.InGameHexagon;
import dordalia.games.InGameMandarin;
import dordalia.games.InGameNumber;
import dordalia.games.InGameReversi;
import dordalia.games.InGameTreasure;
import dordalia.games.InGameVNChess;
import dordalia.main.BluetoothDeviceModel;
import dordalia.utility.SoundUtility;

import core.base.BaseActivity;
import core.manager.LogManager;
import core.parse.ParseModel;
import core.utility.general.StringUtility;

import hdh.com.BluetoothGames.R;

import java.util.ArrayList;

/**
 * One activity holds both the lobby from R.layout.join and, after StartGame, the game view. State
 * it shares with the InGame classes (game name, sound, game view, disconnect flag) sits in static
 * hdhData fields rather than here.
 */
public class JoinActivity extends BaseActivity {

    /**
     * Becomes true once StartGame has built the game view and launched UpdateThread. It decides
     * whether onResume and onPause touch the music and whether a lost link closes the screen at
     * once. onCreate and onDestroy set it back to false.
     */
    private boolean wasStartGame = false;

    /**
     * Holds the UpdateThread started by StartGame. It is never joined; the thread ends by itself
     * when the lifecycle reaches DESTROYED.
     */
    private Thread myThread = null;

    /**
     * Filled by Ready with this device's label and the host's name.
     */
    ListView listUser;

    TextView gameName;
    ImageView iconGame;
    /**
     * Created during construction on the main thread, so it uses that thread's looper. The empty
     * messages UpdateThread sends are handled here, and invalidate and Update run on the UI thread
     * rather than the worker. While hdhData.game is still null each message is simply passed to
     * super.
     */
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (hdhData.game != null) {
                hdhData.game.invalidate();
                hdhData.game.Update();
            }
            super.handleMessage(msg);
        }
    };

    String myDeviceName = "";

    /**
     * True while this device may move. Only the SetTurn overloads write it, all from handler
     * callbacks. GetTurn exposes it.
     */
    private boolean myTurn = false;
    /**
     * Stays null until Setup runs. onCreate and onStart test it so a second manager is never
     * created for this activity instance.
     */
    private hdhBluetoothManager hdhManager = null;
    private StringBuffer outStringBuffer;
    /**
     * Serialized BluetoothDeviceModel of the host. It is kept as a string until onResume parses it
     * back into a device.
     */
    private String serverObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes before
        // super.onCreate and setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            // Fullscreen hides the status bar, and keep-screen-on stops the display from sleeping
            // while this activity is shown.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        hideStatusBar_AllVersions();
        setContentView(R.layout.join);
        Intent intent = getIntent();
        serverObject = intent.getStringExtra("id");

        // onStart makes the same check after this, so together they create the manager at most
        // once.
        if (hdhManager == null)
            Setup();
        wasStartGame = false;
        // Replaces any earlier SoundUtility in the shared hdhData. onPause and onDestroy then act
        // on this instance.
        hdhData.soundUtility = new SoundUtility(getApplicationContext());

        // Used only by Vibrate, which the bingo revert command calls.
        vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        listUser = (ListView) findViewById(R.id.listUser);
        gameName = (TextView) findViewById(R.id.gameName);
        iconGame = (ImageView) findViewById(R.id.iconGame);
    }

    private void RequestNewInterstitial(boolean isGameOver) {
    }

    /**
     * Repeats the lazy Setup for a restart. When onCreate has already created the manager, it does
     * nothing.
     */
    public void onStart() {
        super.onStart();

        if (hdhManager == null)
            Setup();
    }

    @Override
    public synchronized void onResume() {
        super.onResume();

        // A connect is attempted only while the manager reports state 0. Coming back to the screen
        // while connected therefore does not reconnect. If the stored string does not parse to a
        // model, no connect is made.
        if (hdhManager != null) {
            // state 0: not connected yet
            if (hdhManager.GetState() == 0) {
                // Start the Bluetooth hdhBluetoothManager services
                BluetoothDeviceModel device = ParseModel.parse(serverObject, BluetoothDeviceModel.class);
                if (device != null)
                    hdhManager.Connect(device.getDevice());
            }
        }

        // Music resumes only after a game has started, which matches onPause, where it is stopped
        // only in that case.
        if (wasStartGame)
            hdhData.soundUtility.BackgroundMusic();
        RequestNewInterstitial(false);
    }

    @Override
    protected void onPause() {
        // Mutes the shared sound utility and also the current game's own sound. A game name
        // outside the nine listed leaves its game class untouched.
        if (wasStartGame) {
            hdhData.soundUtility.StopAllMusic();
            hdhData.soundUtility.SetSoundEnable(false);

            if (hdhData.gameName.equals(hdhData.CHESS))
                InGameChess.SetDisableSound();
            else if (hdhData.gameName.equals(hdhData.VN_CHESS))
                InGameVNChess.SetDisableSound();
            else if (hdhData.gameName.equals(hdhData.MANDARIN))
                InGameMandarin.SetDisableSound();
            else if (hdhData.gameName.equals(hdhData.CARO))
                InGameCaro.SetDisableSound();
            else if (hdhData.gameName.equals(hdhData.HEXAGON))
                InGameHexagon.SetDisableSound();
            else if (hdhData.gameName.equals(hdhData.NUMBER))
                InGameNumber.SetDisableSound();
            else if (hdhData.gameName.equals(hdhData.REVERSI))
                InGameReversi.SetDisableSound();
            else if (hdhData.gameName.equals(hdhData.BINGO))
                InGameBingo.SetDisableSound();
            else if (hdhData.gameName.equals(hdhData.TREASURE))
                InGameTreasure.SetDisableSound();
        }

        super.onPause();
    }


    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the link and the music, then clears the manager's static references. UpdateThread
        // needs no explicit stop: it leaves its loop once the activity is DESTROYED.
        LogManager.tagDefault().warn("destroy");

        if (hdhManager != null)
            hdhManager.Stop();

        if (hdhData.soundUtility != null)
            hdhData.soundUtility.StopAllMusic();

        // A static call, so it runs even when hdhManager was never created.
        hdhBluetoothManager.OptimizeMemoryWithSetNull();
        wasStartGame = false;
        super.onDestroy();
    }

    /**
     * For the back key, super is skipped, so the activity's default back handling does not start.
     * The screen then closes only through ClickBack, a quit command, or a lost or failed link.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return false;
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The View parameter fits the android:onClick method signature.
     */
    public void ClickBack(View v) {
        finish();
    }

    /**
     * Requires Setup to have run, since it calls through hdhManager directly.
     */
    public void Quit() {
        hdhManager.Quit();
    }

    // The Handler that gets information back from the hdhBluetoothManager
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // connected to the host device
                case hdhData.MESSAGE_DEVICE_NAME: {
                    // The host's name arrives once the connection is up. Ready shows it and sends
                    // this side's version code.
                    Ready(msg.getData().getString(hdhData.DEVICE_NAME));
                    break;
                }
                // message received
                case hdhData.MESSAGE_READ:
                    messageRead(msg);
                    break;
                // message sent
                case hdhData.MESSAGE_WRITE:
                    messageWrite(msg);
                    break;
                // connection state changed
                case hdhData.MESSAGE_STATE_CHANGE:
                    break;
                // toast from the connection
                case hdhData.MESSAGE_TOAST:
                    // The toast is always shown first. LOST closes the screen only before a game
                    // starts; a running game stays open with hdhData.disconnect set to true.
                    // FAILED always closes it.
                    showSnackBar(msg.getData().getString(hdhData.TOAST));
                    if (msg.getData().getString(hdhData.TOAST).equals(hdhData.LOST)) {
                        LogManager.tagDefault().warn("lost");
                        hdhData.disconnect = true;
                        if (!wasStartGame) {
                            finish();
                        }
                    } else if (msg.getData()
                            .getString(hdhData.TOAST)
                            .equals(hdhData.FAILED)) {
                        LogManager.tagDefault().warn("socket connect falied but connect was ok");
                        finish();
                    }
                    break;
                // exit
                case hdhData.MESSAGE_EXIT:
                    LogManager.tagDefault().warn("message exit");
                    // finish only asks for the close, so the flag is reset here before onDestroy
                    // runs.
                    finish();
                    hdhData.disconnect = false;
                    break;
                // reset the tracking of received data
                case hdhData.MESSAGE_RESET_STREAM:
                    // Clears both length checks in messageRead. The next read is then accepted at
                    // any length and becomes the new baseline.
                    lengthOfSocket = -1;
                    decreaseString = "";
                    break;
            }
        }
    };

    /**
     * Shows the two player names in place of the waiting text, then sends this side's version
     * code. The host's SEND_VERSION_CODE reply, handled in messageRead, is what sets
     * hdhData.gameName.
     */
    private void Ready(String deviceName) {
        String[] name_list = {getResources().getString(R.string.myDeviceName), deviceName};
        ArrayAdapter<String> mArrayAdapterAvailable = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, name_list);
        mArrayAdapterAvailable.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        listUser.setAdapter(mArrayAdapterAvailable);
        listUser.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.joinWait)).setVisibility(View.INVISIBLE);

        SendMessage(" " + hdhData.versionCode + " hdh_send_version_code_hdh");
    }

    /**
     * The manager posts all of its events to handler. Field initializers run before onCreate, so
     * handler already exists when this is called.
     */
    private void Setup() {
        // Initialize the hdhBluetoothManager to perform bluetooth connections
        hdhManager = new hdhBluetoothManager(handler);

        // Initialize the buffer for outgoing messages
        outStringBuffer = new StringBuffer("");
    }

    /**
     * A message sent before the manager reaches state 3 is dropped, not queued, and the caller is
     * not told. Empty strings are dropped too.
     */
    public void SendMessage(String message) {
        // Check that we're actually connected (state 3) before trying anything
        if (hdhManager.GetState() != 3) {
            return;
        }

        // Check that there's actually something to send
        if (message.length() > 0) {
            hdhManager.Write(message);

            // Reset out string buffer to zero
            outStringBuffer.setLength(0);
        }
    }

    /**
     * Passes true to SetIsFirst of the current game's class, sets the board direction, and
     * replaces the lobby layout with a new Game view. The update thread and start time are set
     * only on the first call. A later start command rebuilds the view but keeps the running
     * thread.
     */
    private void StartGame() {
        LogManager.tagDefault().info("start game at join");

        if (hdhData.gameName.equals(hdhData.CHESS))
            InGameChess.SetIsFirst(true);
        else if (hdhData.gameName.equals(hdhData.VN_CHESS))
            InGameVNChess.SetIsFirst(true);
        else if (hdhData.gameName.equals(hdhData.MANDARIN))
            InGameMandarin.SetIsFirst(true);
        else if (hdhData.gameName.equals(hdhData.CARO))
            InGameCaro.SetIsFirst(true);
        else if (hdhData.gameName.equals(hdhData.HEXAGON))
            InGameHexagon.SetIsFirst(true);
        else if (hdhData.gameName.equals(hdhData.NUMBER))
            InGameNumber.SetIsFirst(true);
        else if (hdhData.gameName.equals(hdhData.REVERSI))
            InGameReversi.SetIsFirst(true);
        else if (hdhData.gameName.equals(hdhData.BINGO))
            InGameBingo.SetIsFirst(true);
        else if (hdhData.gameName.equals(hdhData.TREASURE))
            InGameTreasure.SetIsFirst(true);

        // Seven games get direction 1 and mandarin and caro get 0. Any other name leaves the
        // previous hdhData.gameDirection in place.
        if (hdhData.gameName.equals(hdhData.CHESS)
                || hdhData.gameName.equals(hdhData.VN_CHESS)
                || hdhData.gameName.equals(hdhData.HEXAGON)
                || hdhData.gameName.equals(hdhData.NUMBER)
                || hdhData.gameName.equals(hdhData.REVERSI)
                || hdhData.gameName.equals(hdhData.BINGO)
                || hdhData.gameName.equals(hdhData.TREASURE))
            hdhData.gameDirection = 1;
        else if (hdhData.gameName.equals(hdhData.MANDARIN)
                || hdhData.gameName.equals(hdhData.CARO))
            hdhData.gameDirection = 0;

        // Stored in hdhData.game, which is the view updateHandler invalidates and updates.
        hdhData.game = new Game(JoinActivity.this, getApplicationContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        RelativeLayout relativeLayout = new RelativeLayout(JoinActivity.this);
        relativeLayout.addView(hdhData.game);

        // For chess, VN chess and hexagon, the screen size is written into hdhData before
        // Game.SetScale and SetScaleForString run, so both see the current metrics.
        if (hdhData.gameName.equals(hdhData.CHESS)
                || hdhData.gameName.equals(hdhData.VN_CHESS)
                || hdhData.gameName.equals(hdhData.HEXAGON)) {
            hdhData.screenWidth = getResources().getDisplayMetrics().widthPixels;
            hdhData.screenHeight = getResources().getDisplayMetrics().heightPixels;

            Game.SetScale();
            Game.SetScaleForString();

            int sizeFont = dordalia.utility.Module.GetHeightOfStringVertical(Fonts.CreateDictionaryVertical(), "Q");
            int heightOfSoundImage = 50;
            int heightOfSoundString = dordalia.utility.Module.GetHeightOfApartOfImageWithAutoScale(dordalia.utility.Module.autoScaleSound,
                    General.CreateVertical(), "on");

            int max = Math.max(Math.max(heightOfSoundImage, heightOfSoundString), sizeFont);

            int sizeOfColumn = hdhData.screenHeight;
            int sizeColumn;

            if (hdhData.gameName.equals(hdhData.HEXAGON)) {
                sizeColumn = Math.min(hdhData.screenWidth / 6, (sizeOfColumn - max) / 6) / 2;
            } else if (hdhData.gameName.equals(hdhData.CHESS)) {
                sizeColumn = Math.min(hdhData.screenWidth / 8, (sizeOfColumn - max) / 8);
            } else {
                sizeColumn = Math.min(hdhData.screenWidth / 10, (sizeOfColumn - max) / 11) / 2;
            }
            sizeOfColumn = hdhData.screenHeight;
        }

        // The content is swapped in place. From now on listUser, gameName and iconGame are no
        // longer attached.
        setContentView(relativeLayout);

        // hdhData.startTime is taken only when the thread starts, that is, at the first start in
        // this activity instance.
        if (!wasStartGame) {
            hdhData.startTime = System.currentTimeMillis();
            myThread = new Thread(new UpdateThread());
            myThread.start();
            wasStartGame = true;
        }
    }

    /**
     * Gives the turn to this device. Host moves and first-turn commands call it.
     */
    public void SetTurn() {
        myTurn = true;
    }

    public void SetTurn(boolean x) {
        myTurn = x;
    }

    /**
     * Only the SetTurn overloads change the value returned here.
     */
    public boolean GetTurn() {
        return myTurn;
    }

    /**
     * Runnable that keeps asking the game view to update and redraw,
     * pausing after too many requests or after a second has passed
     */
    public class UpdateThread implements Runnable {
        /**
         * Time in ms when the current burst began; -1 until the first pass of the loop.
         */
        private long windowStart = -1;
        /**
         * True when the next pass should open a new burst and record its start time.
         */
        private boolean newWindow = true;
        /**
         * Updates posted in the current burst minus one, so the first post happens at 0.
         */
        private long count = -1;
        /**
         * Upper bound on posts per burst before the 50 ms pause.
         */
        private int eachTime = 55;
        /**
         * Longest a burst may run, in ms, before the pause is forced.
         */
        private int aberration = 1000;

        /**
         * Each post returns without waiting for the redraw, so the 55 posts usually go out almost
         * at once. That gives about 55 redraw requests per 50 ms pause, and the 1000 ms limit
         * applies only if posting itself stalls. If the sleep is interrupted, count and newWindow
         * are not reset, so the next pass sees count 56 and sleeps again.
         */
        public void run() {
            // Runs until the screen is destroyed.
            while (getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                if (newWindow) {
                    windowStart = System.currentTimeMillis();
                    newWindow = false;
                }

                count++;
                // count starts at -1 and is incremented before the test, so each window sends
                // updates at count 0 to 54: 55 in all. Then it sleeps 50 ms, or sleeps sooner once
                // 1000 ms have passed since the window began.
                if (System.currentTimeMillis() - windowStart >= aberration || count >= eachTime) {
                    try {
                        Thread.sleep(50);

                        count = -1;
                        newWindow = true;
                    } catch (InterruptedException e) {
                        LogManager.tagDefault().error(e);
                    } catch (Exception e) {
                        LogManager.tagDefault().error(e);
                    }
                    continue;
                }

                // Queues without blocking, so this thread never waits on the UI.
                updateHandler.sendEmptyMessage(0);
            }
        }
    }

    private Vibrator vib;

    /**
     * Vibrates for 1500 ms. The bingo revert command is the only caller here.
     */
    public void Vibrate() {
        vib.vibrate(1500);
    }

    /**
     * Mandarin settings from the start command; they stay at 5 and 5 until then, or if parsing
     * fails.
     */
    public int getMandarinNumber() {
        return mandarinNumber;
    }

    public int getSquareNumber() {
        return squareNumber;
    }

    /**
     * Number-game settings from the start command; they stay at 99, 9 and 11 until then, or if
     * parsing fails.
     */
    public int getNumber() {
        return number;
    }

    public int getVerticalLine() {
        return verticalLine;
    }

    public int getHorizontalLine() {
        return horizontalLine;
    }

    /**
     * Always shows the name. An unknown name leaves the icon's background unchanged.
     */
    private void SetGameNameAndIcon() {
        gameName.setText(hdhData.gameName);

        if (hdhData.gameName.equals(hdhData.VN_CHESS)) {
            iconGame.setBackgroundResource(R.drawable.vn_chess);
        } else if (hdhData.gameName.equals(hdhData.CHESS)) {
            iconGame.setBackgroundResource(R.drawable.chess);
        } else if (hdhData.gameName.equals(hdhData.MANDARIN)) {
            iconGame.setBackgroundResource(R.drawable.mandarin_square);
        } else if (hdhData.gameName.equals(hdhData.CARO)) {
            iconGame.setBackgroundResource(R.drawable.caro);
        } else if (hdhData.gameName.equals(hdhData.HEXAGON)) {
            iconGame.setBackgroundResource(R.drawable.hexagon);
        } else if (hdhData.gameName.equals(hdhData.NUMBER)) {
            iconGame.setBackgroundResource(R.drawable.number);
        } else if (hdhData.gameName.equals(hdhData.REVERSI)) {
            iconGame.setBackgroundResource(R.drawable.reversi);
        } else if (hdhData.gameName.equals(hdhData.BINGO)) {
            iconGame.setBackgroundResource(R.drawable.bingo);
        } else if (hdhData.gameName.equals(hdhData.TREASURE)) {
            iconGame.setBackgroundResource(R.drawable.treasure);
        }
    }

    private boolean forNotify = false;

    /**
     * Used when the current game receives a command it does not handle. OK finishes the screen.
     * The description text also serves as the fragment tag.
     */
    private void DoNotSupport() {
        if (!forNotify)
            forNotify = true;

        String notify = getString(R.string.notify);
        String notifyDescription = hdhData.NOT_SUPPORT;
        LogManager.tagDefault().info(notify, "Do Not Support notify and quit", notifyDescription);

        NotifyDialog.initialize(notify, notifyDescription, new NotifyDialogAction() {
            @Override
            public void onOK() {
                JoinActivity.this.finish();
                return;
            }
        }).show(getSupportFragmentManager(), notifyDescription);
    }

    /**
     * Used when the host's game is not in GAME_SUPPORT or matches none of the branches in
     * messageRead. OK closes the screen.
     */
    private void DoNotSupportThisGame() {
        if (!forNotify)
            forNotify = true;

        String notify = getString(R.string.notify);
        String notifyDescription = hdhData.NOT_SUPPORT_THIS_GAME;
        LogManager.tagDefault().info(notify, "DoNotSupportThisGame notify and quit", notifyDescription);

        NotifyDialog.initialize(notify, notifyDescription, new NotifyDialogAction() {
            @Override
            public void onOK() {
                JoinActivity.this.finish();
            }
        }).show(getSupportFragmentManager(), notifyDescription);
    }

    /**
     * Shown when the host's version code is higher than this side's. The action is null, so no
     * close is requested here. messageRead returns straight after this call.
     */
    private void OldVersion() {
        String notify = getString(R.string.notify);
        String notifyDescription = "Oldest version - Open Play Store app and search pub:Example Studio";
        LogManager.tagDefault().info(notify, "OldVersion notify", notifyDescription);


        NotifyDialog.initialize(notify, notifyDescription, null).show(getSupportFragmentManager(), notifyDescription);
    }

    /**
     * Shown when this side's version code is higher than the host's. The handshake still counts as
     * done and nothing closes.
     */
    private void DifferenceVersion() {
        String notify = getString(R.string.notify);
        String notifyDescription = hdhData.DIFFERENCE_VERSION;
        LogManager.tagDefault().info(notify, "DifferenceVersion notify", notifyDescription);

        NotifyDialog.initialize(notify, notifyDescription, null).show(getSupportFragmentManager(), notifyDescription);
    }

    /**
     * Reaction to SEND_KICK. It shows hdhData.UNKNOWN as the text, and OK finishes the screen.
     */
    private void Kicked() {
        if (!forNotify)
            forNotify = true;

        String notify = getString(R.string.notify);
        String notifyDescription = hdhData.UNKNOWN;
        LogManager.tagDefault().info(notify, "UNKNOWN notify and quit", notifyDescription);

        NotifyDialog.initialize(notify, notifyDescription, new NotifyDialogAction() {
            @Override
            public void onOK() {
                JoinActivity.this.finish();
                return;
            }
        }).show(getSupportFragmentManager(), notifyDescription);
    }

    /**
     * Reports the link as lost to the manager only the first time. connectProblem is only ever set
     * to true here, so later bad reads are just dropped by messageRead.
     */
    private void Problem() {
        if (!connectProblem) {
            LogManager.tagDefault().info("problem");
            connectProblem = true;
            hdhManager.ConnectionLost();
            hdhData.Sleep();
        }
    }

    /**
     * The last accepted read. It starts empty, so the first read always passes the second length
     * check.
     */
    private String decreaseString = "";
    /**
     * Length of the last accepted read; -1 means there is no baseline yet.
     */
    private long lengthOfSocket = -1;
    private boolean connectProblem = false;

    /**
     * Number-game board values from the start command: the count and the two line totals.
     */
    private int number = 99;
    private int verticalLine = 9;
    private int horizontalLine = 11;

    /**
     * Mandarin values from the start command.
     */
    private int mandarinNumber = 5;
    private int squareNumber = 5;

    /**
     * Messages are space-separated tokens. The final token is dropped, the one before it is the
     * command, and arguments are read backwards from the command. For example, "3 7 P x" gives
     * split [3, 7, P], command P, split.length-2 is "7" and split.length-3 is "3". Any index,
     * number or other error that reaches the outer catch stops the manager.
     */
    private void messageRead(Message msg) {
        try {
            String readMessage = (String) msg.obj;

            LogManager.tagDefault().info("client read @" + readMessage);

            String[] split;

            // received data must never get shorter than before
            if (lengthOfSocket == -1) {
                lengthOfSocket = readMessage.length();
            } else if (lengthOfSocket > readMessage.length()) {
                Problem();
                LogManager.tagDefault().warn("day length");
                return;
            } else {
                lengthOfSocket = readMessage.length();
            }

            if (decreaseString.length() > readMessage.length()) {
                Problem();
                LogManager.tagDefault().warn("srting");
                return;
            }

            // Only a read that passed both checks becomes the new baseline.
            decreaseString = readMessage;

            // Before any command is handled, the current game's needCountDecrease is raised. For
            // chess, VN chess, mandarin and hexagon, ResetAfterRead also runs. Commands below,
            // such as CONTINUE or an end of game, may lower the flag again.
            if (hdhData.gameName.equals(hdhData.CHESS)) {
                InGameChess.needCountDecrease = true;
                InGameChess.ResetAfterRead();
            } else if (hdhData.gameName.equals(hdhData.VN_CHESS)) {
                InGameVNChess.needCountDecrease = true;
                InGameVNChess.ResetAfterRead();
            } else if (hdhData.gameName.equals(hdhData.MANDARIN)) {
                InGameMandarin.needCountDecrease = true;
                InGameMandarin.ResetAfterRead();
            } else if (hdhData.gameName.equals(hdhData.CARO))
                InGameCaro.needCountDecrease = true;
            else if (hdhData.gameName.equals(hdhData.HEXAGON)) {
                InGameHexagon.needCountDecrease = true;
                InGameHexagon.ResetAfterRead();
            }

            // the command is the last space-separated token before the trailing part,
            // its arguments come before it
            String withoutId = readMessage.substring(0, readMessage.lastIndexOf(" "));

            split = withoutId.split(" ");

            String command = StringUtility.deleteSpaceNoNeed(split[split.length - 1]);
            LogManager.tagDefault().debug(command);

            // Handshake reply. split.length-2 is the game name, with each ~`% turned into a space;
            // split.length-3 is the host's version code.
            if (command.equals(hdhData.SEND_VERSION_CODE)) {
                hdhData.gameName = StringUtility.deleteSpaceNoNeed(split[split.length - 2])
                        .replaceAll("~`%", " ");

                // The name and icon are shown before the support check, so an unsupported game's
                // name still appears.
                SetGameNameAndIcon();

                if (hdhData.GAME_SUPPORT.indexOf(hdhData.gameName) == -1
                        || hdhData.GAME_SUPPORT.indexOf(hdhData.gameName) == -1) {
                    DoNotSupportThisGame();
                    return;
                }

                // Example: this side's code is 5. A host code of 7 shows OldVersion and stops, 3
                // shows DifferenceVersion, and 5 shows nothing. A non-numeric token throws and the
                // outer catch stops the manager.
                if (hdhData.versionCode < Integer.valueOf(split[split.length - 3])) {
                    OldVersion();
                    return;
                } else if (hdhData.versionCode != Integer.valueOf(split[split.length - 3])) {
                    DifferenceVersion();
                }
                return;
            }

            if (command.equals(hdhData.SEND_KICK)) {
                Kicked();
                return;
            }

            // This command is matched against a string resource, not an hdhData constant. For the
            // number game, -2 is the count, -3 the vertical lines and -4 the horizontal lines; for
            // mandarin, -2 and -3.
            if (command.equals(getResources().getString(R.string.startGame))) {
                if (hdhData.gameName.equals(hdhData.NUMBER)) {
                    try {
                        number = Integer.parseInt(split[split.length - 2]);
                        verticalLine = Integer.parseInt(split[split.length - 3]);
                        horizontalLine = Integer.parseInt(split[split.length - 4]);
                    } catch (Exception e) {
                        // If any one parse fails, all three go back to their defaults, so a
                        // half-parsed set is never kept.
                        number = 99;
                        verticalLine = 9;
                        horizontalLine = 11;
                        LogManager.tagDefault().error(e);
                    }
                } else if (hdhData.gameName.equals(hdhData.MANDARIN)) {
                    try {
                        mandarinNumber = Integer.parseInt(split[split.length - 2]);
                        squareNumber = Integer.parseInt(split[split.length - 3]);
                    } catch (Exception e) {
                        mandarinNumber = 5;
                        squareNumber = 5;
                        LogManager.tagDefault().error(e);
                    }
                }

                StartGame();
                return;
            }

            // Sets a shared flag only; the turn and the link are unchanged.
            if (command.equals(hdhData.SEND_LOADING_IS_DONE)) {
                LogManager.tagDefault().info("all player loading done");
                hdhData.allPlayerloadingDone = true;
                return;
            }

            // The title is at -3 and the body at -2, and each has its own fallback. A missing body
            // becomes hdhData.SERVER_NOTIFY; a missing title keeps the notify string resource.
            if ("SEND_NOTIFY".equals(command)) {
                String notifyDescription;
                try {
                    notifyDescription = StringUtility.deleteSpaceNoNeed(split[split.length - 2])
                            .replaceAll("~`%", " ");
                } catch (Exception e) {
                    LogManager.tagDefault().error(e);
                    notifyDescription = hdhData.SERVER_NOTIFY;
                }
                String notify = getString(R.string.notify);
                try {
                    notify = StringUtility.deleteSpaceNoNeed(split[split.length - 3])
                            .replaceAll("~`%", " ");
                } catch (Exception e) {
                    LogManager.tagDefault().error(e);
                }
                LogManager.tagDefault().info(notify, "only notify yyy", notifyDescription);

                NotifyDialog.initialize(notify, notifyDescription, null).show(getSupportFragmentManager(), hdhData.SERVER_NOTIFY);
                return;
            }

            // Same layout and fallbacks as SEND_NOTIFY, but OK finishes the screen.
            if ("SEND_NOTIFY_AND_QUIT".equals(command)) {
                String notifyDescription;
                try {
                    notifyDescription = StringUtility.deleteSpaceNoNeed(split[split.length - 2])
                            .replaceAll("~`%", " ");
                } catch (Exception e) {
                    LogManager.tagDefault().error(e);
                    notifyDescription = hdhData.SERVER_NOTIFY_AND_QUIT;
                }
                String notify = getString(R.string.notify);
                try {
                    notify = StringUtility.deleteSpaceNoNeed(split[split.length - 3])
                            .replaceAll("~`%", " ");
                } catch (Exception e) {
                    LogManager.tagDefault().error(e);
                }
                LogManager.tagDefault().info(notify, "xxxxx notify and quit", notifyDescription);

                NotifyDialog.initialize(notify, notifyDescription, new NotifyDialogAction() {
                    @Override
                    public void onOK() {
                        JoinActivity.this.finish();
                    }
                }).show(getSupportFragmentManager(), hdhData.SERVER_NOTIFY_AND_QUIT);
                return;
            }

            // In caro, every command not listed here reaches DoNotSupport.
            if (hdhData.gameName.equals(hdhData.CARO)) {
                if (command.equals(hdhData.CONTINUE)) {
                    InGameCaro.needCountDecrease = false;
                    InGameCaro.Exit();
                    return;
                }

                if (command.equals(hdhData.SEND_FIRST_TURN)) {
                    int turn = Integer
                            .valueOf(split[split.length - 2]);
                    LogManager.tagDefault().info(turn + "");

                    // Only a turn value of 1 hands the turn to the host; 0 and any other number
                    // give it to this device.
                    if (turn == 0) {
                        SetTurn();
                    } else if (turn == 1) {
                        SetTurn(false);
                    } else {
                        SetTurn();
                    }
                    return;
                }

                // The host's move is applied first, and then the turn comes back here.
                if (command.equals(hdhData.SEND_PLAY)) {
                    int index = Integer
                            .valueOf(split[split.length - 2]);
                    InGameCaro.AnotherDoIt(index);
                    SetTurn();
                    return;
                }

                DoNotSupport();
                return;
            }

            if (hdhData.gameName.equals(hdhData.VN_CHESS)
                    || hdhData.gameName.equals(hdhData.CHESS)) {
                // A LOSE from the host is shown here as a win. The end time, endGame and winGame
                // are set on the game class, and the end sound plays with true.
                if (command.equals(hdhData.LOSE)) {
                    LogManager.tagDefault().warn("show win here");
                    if (hdhData.gameName.equals(hdhData.CHESS)) {
                        InGameChess.timeForShowLastCards = System.currentTimeMillis();
                        InGameChess.endGame = true;
                        InGameChess.winGame = true;
                        hdhData.soundUtility.EndGame(true);
                        InGameChess.needCountDecrease = false;
                    } else if (hdhData.gameName.equals(hdhData.VN_CHESS)) {
                        InGameVNChess.timeForShowLastCards = System.currentTimeMillis();
                        InGameVNChess.endGame = true;
                        InGameVNChess.winGame = true;
                        hdhData.soundUtility.EndGame(true);
                        InGameVNChess.needCountDecrease = false;
                    }
                    return;
                }

                if (command.equals(hdhData.CONTINUE)) {
                    if (hdhData.gameName.equals(hdhData.CHESS)) {
                        InGameChess.needCountDecrease = false;
                        InGameChess.Exit();
                    } else if (hdhData.gameName.equals(hdhData.VN_CHESS)) {
                        InGameVNChess.needCountDecrease = false;
                        InGameVNChess.Exit();
                    }
                    return;
                }

                // A turn value of 1 gives the turn to the host; any other value gives it here.
                if (command.equals(hdhData.SEND_FIRST_TURN)) {
                    int turn = Integer
                            .valueOf(split[split.length - 2]);
                    LogManager.tagDefault().info(turn + "");

                    if (turn == 1) {
                        SetTurn(false);
                    } else {
                        SetTurn();
                    }
                    return;
                }

                // Chess moves carry two numbers, index at -3 and captured at -2, passed to
                // AnotherDoIt in that order.
                if (command.equals(hdhData.SEND_PLAY)) {
                    if (hdhData.gameName.equals(hdhData.CHESS)) {
                        int captured = Integer
                                .valueOf(split[split.length - 2]);
                        int index = Integer
                                .valueOf(split[split.length - 3]);
                        InGameChess.AnotherDoIt(index, captured);
                    } else if (hdhData.gameName.equals(hdhData.VN_CHESS)) {
                        int captured = Integer
                                .valueOf(split[split.length - 2]);
                        int index = Integer
                                .valueOf(split[split.length - 3]);
                        InGameVNChess.AnotherDoIt(index, captured);
                    }
                    SetTurn();
                    return;
                }

                DoNotSupport();
                return;
            }

            if (hdhData.gameName.equals(hdhData.MANDARIN)) {
                // Mandarin reverses the host's result. The win resource means this side lost,
                // while the tie resource or LOSE is shown as a win.
                if (command.equals(getResources().getString(R.string.win))) {
                    LogManager.tagDefault().warn("show loseeeeeeeeeeeee here");
                    InGameMandarin.timeForShowLastCards = System.currentTimeMillis();
                    InGameMandarin.endGame = true;
                    InGameMandarin.winGame = false;
                    hdhData.soundUtility.EndGame(false);
                    InGameMandarin.needCountDecrease = false;
                    return;
                }

                if (command.equals(getResources().getString(R.string.tie))
                        || command.equals(hdhData.LOSE)) {
                    LogManager.tagDefault().warn("show win here");
                    InGameMandarin.timeForShowLastCards = System.currentTimeMillis();
                    InGameMandarin.endGame = true;
                    InGameMandarin.winGame = true;
                    hdhData.soundUtility.EndGame(true);
                    InGameMandarin.needCountDecrease = false;
                    return;
                }

                // Calls InitAnotherSquare and leaves the turn unchanged.
                if (command.equals(hdhData.MY_SQUARE_HAD_NO_POINT)) {
                    InGameMandarin.InitAnotherSquare();
                    return;
                }

                if (command.equals(hdhData.CONTINUE)) {
                    InGameMandarin.needCountDecrease = false;
                    InGameMandarin.Exit();
                    return;
                }

                if (command.equals(hdhData.SEND_FIRST_TURN)) {
                    int turn = Integer
                            .valueOf(split[split.length - 2]);
                    LogManager.tagDefault().info(turn + "");

                    if (turn == 1) {
                        SetTurn(false);
                    } else {
                        SetTurn();
                    }
                    return;
                }

                // top is at -2 and right at -3, and the position is offset by getEachUser.
                // Example: if getEachUser returns 5 and right is 2, then position is 5 + 1 + 2 =
                // 8.
                if (command.equals(hdhData.SEND_PLAY)) {
                    int top = Integer
                            .valueOf(split[split.length - 2]);

                    int right = Integer
                            .valueOf(split[split.length - 3]);
                    int position = InGameMandarin.getEachUser() + 1 + right;

                    InGameMandarin.AnotherDoIt(position, top);
                    SetTurn();
                    return;
                }

                DoNotSupport();
                return;
            }

            if (hdhData.gameName.equals(hdhData.HEXAGON)) {
                if (command.equals(hdhData.LOSE)) {
                    LogManager.tagDefault().warn("show win here");
                    InGameHexagon.timeForShowLastCards = System.currentTimeMillis();
                    InGameHexagon.endGame = true;
                    InGameHexagon.winGame = true;
                    hdhData.soundUtility.EndGame(true);
                    InGameHexagon.needCountDecrease = false;
                    return;
                }

                if (command.equals(hdhData.CONTINUE)) {
                    InGameHexagon.needCountDecrease = false;
                    InGameHexagon.Exit();
                    return;
                }

                if (command.equals(hdhData.SEND_FIRST_TURN)) {
                    int turn = Integer
                            .valueOf(split[split.length - 2]);
                    LogManager.tagDefault().info(turn + "");

                    if (turn == 1) {
                        SetTurn(false);
                    } else {
                        SetTurn();
                    }
                    return;
                }

                // Hexagon moves: index at -3 and top at -2.
                if (command.equals(hdhData.SEND_PLAY)) {
                    int top = Integer
                            .valueOf(split[split.length - 2]);
                    int index = Integer
                            .valueOf(split[split.length - 3]);
                    InGameHexagon.AnotherDoIt(index, top);
                    SetTurn();
                    return;
                }

                DoNotSupport();
                return;
            }

            // Parse failures in the number game are logged and the message dropped without
            // stopping the link, unlike most other games.
            if (hdhData.gameName.equals(hdhData.NUMBER)) {
                if (command.equals(hdhData.SEND_PLAY)) {
                    try {
                        // HostDoIt receives the -2 token first and the -3 token second.
                        InGameNumber.HostDoIt(Integer.valueOf(split[split.length - 2]),
                                Integer.valueOf(split[split.length - 3]));
                    } catch (NumberFormatException e) {
                        LogManager.tagDefault().error(e);
                    }
                    return;
                }

                if (command.equals(hdhData.CONTINUE)) {
                    InGameNumber.Exit();
                    return;
                }

                if (command.equals(hdhData.SEND_CHESSMAN)) {
                    try {
                        // The product is taken in long so it cannot overflow int. With the
                        // defaults, max(99, 9 × 11 = 99) gives 99 slots, so at least 99 values
                        // plus the command are needed. Row 0 gets the values read backwards from
                        // -2, and every slot in row 1 starts at -1. A parse failure partway
                        // through leaves the new array partly filled.
                        long lengthOfSquare = Math.max(number, (long) verticalLine * horizontalLine);
                        if (lengthOfSquare < 0 || lengthOfSquare > split.length - 1)
                            throw new ArrayIndexOutOfBoundsException("chessman count " + lengthOfSquare
                                    + " does not match received values " + (split.length - 1));
                        InGameNumber.allChessman = new int[2][(int) lengthOfSquare];
                        for (int i = 0; i < InGameNumber.allChessman[0].length; ++i) {
                            InGameNumber.allChessman[0][i] = Integer
                                    .valueOf(split[split.length - 2 - i]);
                            InGameNumber.allChessman[1][i] = -1;
                        }
                    } catch (Exception e) {
                        LogManager.tagDefault().error(e);
                    }

                    return;
                }

                if (command.equals(hdhData.SEND_CURRENT_NUMBER)) {
                    try {
                        InGameNumber.SetCurrentNumber(Integer
                                .valueOf(split[split.length - 2]));
                    } catch (NumberFormatException e) {
                        LogManager.tagDefault().error(e);
                    }
                    return;
                }

                // WIN1 ends with 1 and LOSE with 0. The count is set first, and even if it fails
                // to parse the game still ends.
                if (command.equals(hdhData.WIN1)) {
                    try {
                        InGameNumber.SetCount(Integer
                                .valueOf(split[split.length - 2]));
                    } catch (NumberFormatException e) {
                        LogManager.tagDefault().error(e);
                    }
                    InGameNumber.EndGame(1);
                } else if (command.equals(hdhData.LOSE)) {
                    try {
                        InGameNumber.SetCount(Integer
                                .valueOf(split[split.length - 2]));
                    } catch (NumberFormatException e) {
                        LogManager.tagDefault().error(e);
                    }
                    InGameNumber.EndGame(0);
                } else if (command.equals(hdhData.SEND_REVERT)) {
                    try {
                        InGameNumber.RevertForSynchronizedWithHost(Integer
                                .valueOf(split[split.length - 2]));
                    } catch (NumberFormatException e) {
                        LogManager.tagDefault().error(e);
                    }
                } else {
                    DoNotSupport();
                }
                return;
            }

            // Layout: -2 is the count n of changed cells, the next n tokens are those cells, then
            // the played index. Example: split [27, 28, 29, 2, P] gives n = 2, indexChange [29,
            // 28] and index 27.
            if (hdhData.gameName.equals(hdhData.REVERSI)) {
                if (command.equals(hdhData.SEND_PLAY) || command.equals(hdhData.SEND_RESULT_FOR_PLAY)) {
                    InGameReversi.indexChange = new ArrayList<>();
                    int number = Integer.valueOf(split[split.length - 2]);
                    for (int i = 0; i < number; ++i)
                        InGameReversi.indexChange.add(Integer.valueOf(split[split.length - 3 - i]));

                    int index = Integer.valueOf(split[split.length - 3 - number]);

                    // SEND_PLAY applies the host's move and gives the turn here. For the other
                    // command, the turn goes to the host, each listed cell is set to 0 in the map
                    // and the index is marked with 1.
                    if (command.equals(hdhData.SEND_PLAY)) {
                        InGameReversi.SetHaveJustPlay(index, 0);
                        InGameReversi.HostDoIt(index);
                        SetTurn();
                    } else {
                        SetTurn(false);

                        for (int i = 0; i < InGameReversi.indexChange.size(); ++i)
                            InGameReversi.SetValueChangeInMap(InGameReversi.indexChange.get(i),
                                            0);

                        InGameReversi.SetHaveJustPlay(index, 1);
                    }

                    return;
                }

                // When the turn is ours, -3 is skipped, -4 is the count of playable cells and the
                // cells follow from -5. Example: split [12, 40, 2, y, 0, C] gives indexCanPlay
                // [40, 12].
                if (command.equals(hdhData.SEND_FIRST_TURN)) {
                    int turn = Integer
                            .valueOf(split[split.length - 2]);
                    if (turn == 1)
                        SetTurn(false);
                    else {
                        SetTurn();
                        InGameReversi.indexCanPlay = new ArrayList<>();
                        int amountCanPlay = Integer.valueOf(split[split.length - 4]);
                        for (int i = 0; i < amountCanPlay; ++i)
                            InGameReversi.indexCanPlay
                                    .add(Integer.valueOf(split[split.length - 5 - i]));
                    }
                    return;
                }

                // Replaces the playable list and then gives the turn to this device.
                if (command.equals(hdhData.SEND_INDEX_CAN_PLAY)) {
                    InGameReversi.indexCanPlay = new ArrayList<>();
                    int amountCanPlay = Integer.valueOf(split[split.length - 2]);
                    for (int i = 0; i < amountCanPlay; ++i)
                        InGameReversi.indexCanPlay
                                .add(Integer.valueOf(split[split.length - 3 - i]));
                    SetTurn();
                    return;
                }

                if (command.equals(hdhData.CONTINUE)) {
                    InGameReversi.Exit();
                    return;
                }

                // White is at -2 and black at -3. EndGame gets 1 for WIN1, 0 for LOSE and 2 for
                // TIE.
                if (command.equals(hdhData.WIN1)) {
                    int white = Integer
                            .valueOf(split[split.length - 2]);
                    int black = Integer
                            .valueOf(split[split.length - 3]);
                    InGameReversi.SetCount(white, black);
                    InGameReversi.EndGame(1);
                } else if (command.equals(hdhData.LOSE)) {
                    int white = Integer
                            .valueOf(split[split.length - 2]);
                    int black = Integer
                            .valueOf(split[split.length - 3]);
                    InGameReversi.SetCount(white, black);
                    InGameReversi.EndGame(0);
                } else if (command.equals(hdhData.TIE)) {
                    int white = Integer
                            .valueOf(split[split.length - 2]);
                    int black = Integer
                            .valueOf(split[split.length - 3]);
                    InGameReversi.SetCount(white, black);
                    InGameReversi.EndGame(2);
                } else {
                    DoNotSupport();
                }
                return;
            }

            if (hdhData.gameName.equals(hdhData.BINGO)) {
                if (command.equals(hdhData.CONTINUE)) {
                    InGameBingo.Exit();
                    return;
                }

                // The existing allNumber array's length decides how many tokens are read. Too few
                // tokens or a bad number throw, and the outer catch stops the link.
                if (command.equals(hdhData.SEND_CHESSMAN)) {
                    for (int i = 0; i < InGameBingo.allNumber.length; ++i) {
                        InGameBingo.allNumber[i] = Integer
                                .valueOf(split[split.length - 2 - i]);
                    }
                    return;
                }

                if (command.equals(hdhData.WIN1)) {
                    InGameBingo.SetBingoNumber(Integer
                            .valueOf(split[split.length - 2]));
                    InGameBingo.EndGame(1);
                } else if (command.equals(hdhData.LOSE)) {
                    InGameBingo.SetBingoNumber(Integer
                            .valueOf(split[split.length - 2]));
                    InGameBingo.EndGame(0);
                } else if (command.equals(hdhData.SEND_REVERT)) {
                    // A revert only silences the music through NoMusic and vibrates; no board
                    // state changes here.
                    hdhData.soundUtility.NoMusic();
                    Vibrate();
                } else {
                    DoNotSupport();
                }
                return;
            }

            if (hdhData.gameName.equals(hdhData.TREASURE)) {
                // Writes length values into row 0 starting at its midpoint. With a row of 10 and
                // length 3, positions 5, 6 and 7 take tokens -3, -4 and -5, and positions past the
                // end are skipped. The token after them, at -3-length, decides the turn: 0 gives
                // it to this device.
                if (command.equals(hdhData.SEND_ORDER)) {
                    int length = Integer
                            .valueOf(split[split.length - 2]);

                    if (length > 0) {
                        for (int i = 0; i < length; ++i) {
                            int position = InGameTreasure.allChessman[0].length / 2 + i;
                            if (position < InGameTreasure.allChessman[0].length
                                    && position >= 0) {
                                InGameTreasure.allChessman[0][position] = Integer
                                        .valueOf(split[split.length - 3 - i]);
                            }
                        }
                        if (Integer.valueOf(split[split.length - 3 - length]) == 0) {
                            InGameTreasure.needCountDecrease = true;
                            SetTurn();
                        } else {
                            SetTurn(false);
                        }
                    } else {
                        DoNotSupport();
                    }
                    return;
                }

                if (command.equals(hdhData.CONTINUE)) {
                    InGameTreasure.Exit();
                    return;
                }

                if (command.equals(hdhData.WIN1)) {
                    // The host sends an index shifted by half the row length. With a row of 10 and
                    // token 7, index 2 in row 1 is set to 0. Results outside the row are ignored.
                    int index = Integer.valueOf(split[split.length - 2])
                            - InGameTreasure.allChessman[1].length / 2;

                    if (index >= 0 && index < InGameTreasure.allChessman[1].length)
                        InGameTreasure.allChessman[1][index] = 0;

                    InGameTreasure.EndGame(1);
                    return;
                } else if (command.equals(hdhData.LOSE)) {
                    int index = Integer.valueOf(split[split.length - 2])
                            - InGameTreasure.allChessman[1].length / 2;
                    if (index >= 0 && index < InGameTreasure.allChessman[1].length)
                        InGameTreasure.allChessman[1][index] = 0;

                    InGameTreasure.EndGame(0);
                    return;
                } else if (command.equals(hdhData.SEND_PLAY)) {
                    int index = Integer.valueOf(split[split.length - 2])
                            - InGameTreasure.allChessman[1].length / 2;
                    if (index >= 0 && index < InGameTreasure.allChessman[1].length)
                        InGameTreasure.allChessman[1][index] = 0;

                    InGameTreasure.needCountDecrease = true;
                    SetTurn();
                } else {
                    DoNotSupport();
                }
                return;
            } else {
                DoNotSupportThisGame();
                return;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            hdhManager.Stop();
            LogManager.tagDefault().error(e);
        } catch (NumberFormatException e) {
            hdhManager.Stop();
            LogManager.tagDefault().error(e);
        } catch (Exception e) {
            hdhManager.Stop();
            LogManager.tagDefault().error(e);
        }
    }

    /**
     * Runs once for each write the manager reports. The trimmed text and the current game decide
     * the turn. The loading-done message, number and bingo never change it. In mandarin,
     * MY_SQUARE_HAD_NO_POINT keeps the turn here, and any other write passes it on. Chess, VN
     * chess, caro, hexagon and reversi always pass it. Treasure writes leave it unchanged.
     */
    private void messageWrite(Message msg) {
        String read = ((String) msg.obj).trim();
        if (read.equals(hdhData.SEND_LOADING_IS_DONE) || hdhData.gameName.equals(hdhData.NUMBER)
                || hdhData.gameName.equals(hdhData.BINGO)) {
            // these writes don't change the turn
        } else if (hdhData.gameName.equals(hdhData.MANDARIN)) {
            if (read.equals(hdhData.MY_SQUARE_HAD_NO_POINT)) {
                SetTurn();
            } else {
                // Clearing isCountDecrease along with passing the turn is done for mandarin and
                // for every game in the next branch except reversi.
                InGameMandarin.isCountDecrease = false;
                SetTurn(false);
            }
        } else if (hdhData.gameName.equals(hdhData.CHESS)
                || hdhData.gameName.equals(hdhData.VN_CHESS)
                || hdhData.gameName.equals(hdhData.CARO)
                || hdhData.gameName.equals(hdhData.HEXAGON)
                || hdhData.gameName.equals(hdhData.REVERSI)) {
            if (hdhData.gameName.equals(hdhData.CHESS)) {
                InGameChess.isCountDecrease = false;
            } else if (hdhData.gameName.equals(hdhData.VN_CHESS)) {
                InGameVNChess.isCountDecrease = false;
            } else if (hdhData.gameName.equals(hdhData.CARO)) {
                InGameCaro.isCountDecrease = false;
            } else if (hdhData.gameName.equals(hdhData.HEXAGON)) {
                InGameHexagon.isCountDecrease = false;
            }
            SetTurn(false);
        }
    }
}
