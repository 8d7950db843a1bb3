/*
 * Gathers the program's shared constants and mutable static state in one place: screen sizes,
 * screen-state codes, message keys and types, connection states, game names, and flags that track
 * a game in progress. It also picks and plays sounds. GetAllMusicPathForAlarm fills
 * listOfMusicPath from the media store and from system sound folders. SetAdapterForMusicPath then
 * prunes that list and shows the file names in a Spinner, so spinner positions match list indices.
 * SetMusicPathClick plays the entry at a position and, for tracks longer than 30 seconds, posts a
 * stop callback that StopMusicAndRemoveHander later cancels through the shared
 * durationOfMusicIsLong flag.
 */
package dordalia.config;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Handler;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import dordalia.games.Game;
import dordalia.utility.SoundUtility;

import core.manager.LogManager;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

public class hdhData {
    public final static String NAME = "hdh DordaLia sampleauthor";
    public final static String APP_NAME = "hdh DordaLia sampleauthor";
    public final static String AUTHOR_NAME = "Sample Author";
    public final static String AUTHOR_EMAIL = "author@mail.example";
    public final static String AUTHOR_PHONE = "+1 555 0100";
    public final static String AUTHOR = "hdh";
    public final static String FOLDER_NAME = "DordaLia";
    public final static String HDH = "hdh";

    final public static int ADS_SIZE = 100;
    final public static int DEF_VALUE_FOR_INT = -1;
    final public static boolean DEF_VALUE_FOR_BOO = false;
    final public static String INSTEAD = "`%~";
    final public static String INSTEAD_OF = "~`%";
    final public static int BUFFER = 6;
    final public static int COLUMN = 50;
    final public static int ROW = 50;
    /**
     * A row of the bordered board is 50 + 6 + 6 = 62 cells: BUFFER cells on each side of the
     * COLUMN cells.
     */
    final public static int BUFFER_COLUMN = COLUMN + BUFFER + BUFFER;
    final public static int MAX_AUTO_SKIP_PER_ROUND = 5;
    final public static int MAX_SHOW_ELEMENT = 49;
    final public static long SLEEP_TIME = 50L;
    final public static long WAITING_BEFORE_CONTINUE = 150L;
    final public static int TIME_TO_PLAY_MAX = 30 * 1000;
    final public static int TIME_TO_VIBRATE = 3 * 1000 + 500;
    final public static int TIME_TO_VIBRATE_LOOP = 10 * 1000;
    /**
     * In milliseconds: 6 h (21,600,000) plus 9 min (540,000) gives 22,140,000.
     */
    final public static long MAX_TIME_FOR_PLAY_GAME = 6 * 60 * 60 * 1000 + 9 * 60 * 1000;
    final public static int ONE_SECOND = 1000;
    final public static int DAY_REMAINING_LOG = 5;
    final public static String LOG_FILE_EXTENSION = ".hdh";
    final public static int FRAME_RATE = 55;

    /**
     * The horizontal pair is 480 wide by 800 high and the vertical pair swaps them.
     */
    final public static int GENERAL_WIDTH_HORIZONTAL = 480;
    final public static int GENERAL_HEIGHT_HORIZONTAL = 800;
    final public static int GENERAL_WIDTH_VERTICAL = 800;
    final public static int GENERAL_HEIGHT_VERTICAL = 480;

    /**
     * Screen-state codes. WIN has the same value as MAIN_MENU, so a stored 4 alone cannot tell
     * them apart.
     */
    final public static int LOGO = 1;
    final public static int SPLASH = 2;
    final public static int LOADING = 3;
    final public static int MAIN_MENU = 4;
    final public static int IN_GAME = 5;
    final public static int IN_GAME_MENU = 6;
    final public static int NONE = 7;
    final public static int WIN = 4;
    final public static String SPACE = " ";
    final public static String COM = "com";


    final public static String CHESS = "Chess";
    final public static String VN_CHESS = "Vietnamese Chess";
    final public static String CARO = "Caro";
    final public static String MANDARIN = "Mandarin Square Capturing";
    final public static String HEXAGON = "Vietnamese Hexagon";
    final public static String NUMBER = "99 Number";
    final public static String REVERSI = "Reversi";
    final public static String BINGO = "Bingo";
    final public static String TREASURE = "Treasure";

    final public static int X_WIDTH = 200;
    final public static int X_HEIGHT = 200;

    final public static int O_WIDTH = 200;
    final public static int O_HEIGHT = 200;

    final public static int MOVE_WIDTH = 684;
    final public static int MOVE_HEIGHT = 480;
    final public static int MARK_WIDTH = 200;
    final public static int MARK_HEIGHT = 200;

    final public static int MARK_WIDTH_CARO = 200;
    final public static int MARK_HEIGHT_CARO = 200;


    final public static int CHESS_WIDTH = 480;
    final public static int CHESS_HEIGHT = 480;

    final public static int BLACK_WIDTH = 200;
    final public static int BLACK_HEIGHT = 200;

    final public static int RED_WIDTH = 200;
    final public static int RED_HEIGHT = 200;

    final public static int EXIT_WIDTH = 50;
    final public static int EXIT_HEIGHT = 50;

    final public static int LOGO_WIDTH = 456;
    final public static int LOGO_HEIGHT = 480;

    final public static int LOGO_WIDTH_HORIZONTAL = GENERAL_WIDTH_HORIZONTAL;

    /**
     * Takes its value from LOGO_WIDTH, so it is 456.
     */
    final public static int LOGO_HEIGHT_HORIZONTAL = LOGO_WIDTH;

    final public static int SELECTED_WIDTH = 303;
    final public static int SELECTED_HEIGHT = 275;

    final public static int BRAIN_WIDTH = 201;
    final public static int BRAIN_HEIGHT = 251;


    final public static int CHICKEN_HEIGHT = 268;
    final public static int CHICKEN_WIDTH = 188;

    final public static int ROCK_HEIGHT = 600;
    final public static int ROCK_WIDTH = 260;

    final public static int SCREEN_ROTATE = 90;


    final public static int MAIN_WIDTH_VERTICAL = GENERAL_WIDTH_VERTICAL;
    final public static int MAIN_HEIGHT_VERTICAL = GENERAL_HEIGHT_VERTICAL;

    final public static int MAIN_WIDTH_HORIZONTAL = GENERAL_WIDTH_HORIZONTAL;
    final public static int MAIN_HEIGHT_HORIZONTAL = GENERAL_HEIGHT_HORIZONTAL;

    final public static int FONTS_WIDTH_VERTICAL = GENERAL_WIDTH_VERTICAL;
    final public static int FONTS_HEIGHT_VERTICAL = GENERAL_HEIGHT_VERTICAL;

    final public static int FONTS_WIDTH_HORIZONTAL = GENERAL_WIDTH_HORIZONTAL;
    final public static int FONTS_HEIGHT_HORIZONTAL = GENERAL_HEIGHT_HORIZONTAL;

    final public static int EMO_WIDTH_VERTICAL = 480;
    final public static int EMO_HEIGHT_VERTICAL = 800;

    final public static int EMO_WIDTH_HORIZONTAL = 800;
    final public static int EMO_HEIGHT_HORIZONTAL = 480;

    final public static int REQUEST_CODE_FOR_INTENT_ENABLE_BLUETOOTH = 75;


    //============================================================
    // Key names used in the connection handler messages
    public static final String DEVICE_NAME = "device_name";
    /**
     * Keys that tag data carried in the connection handler's messages.
     */
    public static final String TOAST = "toast";
    public static final String SEND_ORDER = "hdh_send_order_hdh";
    public static final String SEND_VERSION_CODE = "hdh_send_version_code_hdh";
    public static final String SEND_LIST_USER = "hdh_send_list_user_hdh";
    public static final String SEND_FIRST_TURN = "hdh_send_DordaLia_hdh";
    public static final String SEND_INDEX_CAN_PLAY = "hdh_send_index_can_play_hdh";
    public static final String SEND_TURN = "hdh_send_turn_hdh";
    public static final String SEND_PLAY = "hdh_send_play_hdh";
    public static final String SEND_REVERT = "hdh_send_revert_hdh";
    public static final String SEND_THINKING = "hdh_send_thinking_hdh";
    public static final String SEND_RESULT_FOR_PLAY = "hdh_send_result_for_play_hdh";
    public static final String SEND_CHESSMAN = "hdh_send_chessman_hdh";
    public static final String SEND_CURRENT_NUMBER = "hdh_send_current_number_hdh";
    public static final String SEND_KICK = "hdh_send_kick_hdh";
    public static final String SEND_LOADING_IS_DONE = "hdh_LOADING_IS_DONE_hdh";
    public static final String SEND_NOTIFY = "SEND_NOTIFY";
    public static final String SEND_NOTIFY_AND_QUIT = "SEND_NOTIFY_AND_QUIT";


    //=============================================================
    // Intent request codes
    public static final int REQUEST_CONNECT_DEVICE = 9;
    public static final int REQUEST_ENABLE_BT = 10;
    // Message types of the connection handler
    public static final int MESSAGE_STATE_CHANGE = 4;
    /**
     * Numbered 4 to 8 and 11 to 13, so they do not clash with REQUEST_CONNECT_DEVICE (9) or
     * REQUEST_ENABLE_BT (10).
     */
    public static final int MESSAGE_READ = 5;
    public static final int MESSAGE_WRITE = 6;
    public static final int MESSAGE_DEVICE_NAME = 7;
    public static final int MESSAGE_TOAST = 8;
    public static final int MESSAGE_EXIT = 11;
    public static final int MESSAGE_READ_TEST = 12;
    public static final int MESSAGE_RESET_STREAM = 13;

    //=============================================================
    // Constants that indicate the current connection state==
    public static final int STATE_NONE = 0;       // we're doing nothing
    public static final int STATE_LISTEN = 1;     // now listening for incoming connections
    public static final int STATE_CONNECTING = 2; // now initiating an outgoing connection
    public static final int STATE_CONNECTED = 3;  // now connected to a remote device

    //=============================================================
    //connect bluetooth
    public static final int HDH_PORT = 7610;
    public static final int REACHABLE_TIMEOUT = 300;
    public static final String EXTRA_DEVICE_ADDRESS = "device_address";
    public static final String PUT_EXTRA_KEY_OF_MY_GAME = "hdh DordaLia - indentify of this game";
    public static final String PUT_EXTRA_KEY_OF_MY_DEVICE = "hdh DordaLia - indentify of this device";
    public static final String PUT_EXTRA_KEY_OF_SERVER_DEVICE = "hdh DordaLia - indentify of server device";
    public static final String PUT_EXTRA_KEY_OF_CLIENT_DEVICE = "hdh DordaLia - indentify of client device";
    public static final String PUT_EXTRA_KEY_OF_PLAY = "hdh DordaLia - play vs";

    //=============================================================
    public static final String SERVER_NOTIFY_AND_QUIT = "Something wrong!!!!!";
    public static final String SERVER_NOTIFY = "Some feature not good!!!";
    public static final String DIFFERENCE_VERSION = "Difference version - So some feature not good!!!";
    public static final String OLD_VERSION = "Oldest version - Open Play Store app and search pub:Sample Author";
    public static final String NOT_SUPPORT_THIS_GAME = "That game does not support - Please update it for play that game!!!";
    public static final String NOT_SUPPORT = "Not support - This is old version so some feature not good. Please update it!!!";
    public static final String CONTINUE = "CONTINUE";
    public static final String WRITE_FEEDBACK_RECEIVE = "WRITE_FEEDBACK_RECEIVE";
    public static final String YOU_TIE = "YOU TIE!!!";
    public static final String YOU_WIN = "YOU WIN!!!";
    public static final String YOU_LOSE = "YOU LOSE!!!";
    public static final boolean USE_BACK_BUTTON_FOR_CANCEL = false;
    public static final boolean CANCEL_BUTTON_IS_ENABLE = false;//don't change!!!
    public static final String FAILED = "Connection Failed - Unable to connect device. Please close this app and try again!!!";
    public static final String LOST = "Connection Lost - Device connection was lost";
    public static final String TIE = "Same!!!";
    public static final String WIN1 = "You_Win!!!";
    public static final String LOSE = "You_Lose!!!";
    public static final String UNKNOWN = "Something wrong maybe difference version... Server kicked!!!";
    public static final String KICK = "Kicked!!!";
    public static final String LONG_TIME = "LONG TIME PLAY!!!";
    public static final String SOME_FEATURE_WRONG = "Some feature wrong!";
    public static final String CAN_NOT_RUN = "Can not Run!!!";
    public static final String WAITING_FOR_ANOTHER_USER = "WAITING FOR ANOTHER USER";
    public static final String MY_TURN = "MY TURN";
    public static final String MY_POINTS = "MY POINTS ";
    public static final String SMILE = "SMILE";
    public static final String CRY = "CRY";
    public static final String MY_SQUARE_HAD_NO_POINT = "hdh_no_point_hdh";

    /**
     * Global mutable state. It stays null until some other code assigns it.
     */
    public static Game game = null; // information (name) of the game which is played
    public static SoundUtility soundUtility = null;


    /**
     * SimpleDateFormat keeps internal state while it formats, so two threads sharing one of these
     * static instances must not use it at the same moment.
     */
    final public static SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    final public static SimpleDateFormat SIMPLE_DATE_FORMAT_FULL = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");

    public static String logFileName = "";
    public static String pathDirectory = "";
    public static String pathInternal = "";
    public static String pathExternal = "";
    public static String pathRoot = "";

    /**
     * Both hold -1 (DEF_VALUE_FOR_INT) until a selection is made.
     */
    public static int indexOfListBluetooth = DEF_VALUE_FOR_INT;
    public static int indexOfListGame = DEF_VALUE_FOR_INT;
    public static int versionCode = 8;

    public static boolean isContinue = DEF_VALUE_FOR_BOO;
    public static boolean isContinueWithWin = DEF_VALUE_FOR_BOO;
    public static boolean isContinueWithLose = DEF_VALUE_FOR_BOO;
    public static boolean disconnect = DEF_VALUE_FOR_BOO;
    public static boolean wasClickRun = DEF_VALUE_FOR_BOO;
    public static int indexOfWin = DEF_VALUE_FOR_INT;
    /**
     * The int -1 widens to the long -1, which marks that no start time is recorded yet.
     */
    public static long startTime = DEF_VALUE_FOR_INT;
    public static int countAutoCallSkipPerRound = 0;


    /**
     * Wrapping Arrays.asList in an ArrayList gives a list that can grow. The reference is final,
     * but the nine names in it can still be changed.
     */
    public static final ArrayList<String> GAME_SUPPORT = new ArrayList<String>(
            Arrays.asList(CHESS,
                    VN_CHESS,
                    CARO,
                    MANDARIN,
                    HEXAGON,
                    NUMBER,
                    REVERSI,
                    BINGO,
                    TREASURE));


    /**
     * Start values that apply until other code overwrites them.
     */
    public static String gameName = CHESS;
    public static String hostName = AUTHOR;
    public static int gameDirection = 0;
    public static int screenWidth = GENERAL_WIDTH_HORIZONTAL;
    public static int screenHeight = GENERAL_HEIGHT_HORIZONTAL;

    // Unique UUID for this application
    public static final UUID HDH_UUID = UUID.fromString("e8194fa0-de8f-11e4-8830-0800200c9a66");


    //for loading
    public static boolean allPlayerloadingDone = false;
    /**
     * Global counter, starting at zero.
     */
    public static int countForChangePercentLoading = 0;

    public static final int ANDROID22 = 8;
    public static final int ANDROID23 = 9;
    public static final int ANDROID233 = 10;
    public static final int ANDROID30 = 11;
    public static final int ANDROID31 = 12;
    public static final int ANDROID32 = 13;
    public static final int ANDROID40 = 14;
    public static final int ANDROID403 = 15;
    public static final int ANDROID41 = 16;
    public static final int ANDROID42 = 17;
    public static final int ANDROID43 = 18;
    public static final int ANDROID44 = 19;
    public static final int ANDROID44_KITKAT = 20;
    public static final int ANDROID50 = 21;
    public static final int ANDROID511 = 22;


    /**
     * GetAllMusicPathForAlarm replaces this list, GetNameWithoutExtension prunes it, and
     * SetMusicPathClick reads it by index. Its order therefore has to match the spinner built from
     * it.
     */
    public static ArrayList<String> listOfMusicPath = new ArrayList<String>();
    // System folders scanned for default sounds
    public static final String[] MY_SCAN_PATH_DEFAULT = {
            "/system/media/audio/ringtones",
            "/system/media/audio/alarms",
            "/system/media/audio/notifications"
    };
    // Extensions accepted by the default sound scan
    public static final String[] FILE_EXTENSION = new String[]
            {".mp3", ".m4a", ".wma", ".wav", ".ogg" };
    /**
     * Set by SetMusicPathClick and read by StopMusicAndRemoveHander. It tells whether a delayed
     * stop callback is pending.
     */
    public static boolean durationOfMusicIsLong = DEF_VALUE_FOR_BOO;


    //ringtone scanner
    public hdhData() {
    }

    /**
     * Builds the list in three passes: the internal media store, the external media store, then
     * the fixed system sound folders. The filled shared list is also the return value.
     */
    public static ArrayList<String> GetAllMusicPathForAlarm(Context context)
    {
        // A fresh list is created on each call, so results do not pile up across calls. Earlier
        // returned lists keep their old contents.
        listOfMusicPath = new ArrayList<String>();
        ContentResolver cr = context.getContentResolver();
        // Only DATA (the file path) is read back. SIZE and DURATION are used in the filter.
        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATE_MODIFIED };
        // Keeps paths whose lowercased value ends in one of four extensions, does not start with
        // /system, and does not contain "alarms" or "ringtones", with size and duration both above
        // zero. Example: "/sdcard/Music/Song.MP3" lowercases to a match on "%.mp3" and is kept.
        // "/sdcard/Ringtones/a.mp3" is dropped.
        String selection = String.format("(lower(%s) like ? or lower(%s) like ? or lower(%s) like ? or lower(%s) like ?) and (lower(%s) not like ? and lower(%s) not like ? and lower(%s) not like ?) and (%s > 0 and %s > 0)" ,
                MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DATA
                , MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DATA
                , MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DURATION );
        // The order must follow the placeholders: four extension patterns fill the "like" slots,
        // then three exclusion patterns fill the "not like" slots.
        String[] selectionArgs = new String[] {"%.mp3", "%.m4a", "%.wma", "%.wav", "/system%", "%alarms%", "%ringtones%" };
        Cursor cursor = cr.query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
        // Collect the MP3/M4A/WMA/WAV files of the internal storage

        // A storage that is not there gives no cursor, and then no files.
        if (cursor != null && cursor.moveToFirst()) {
            do {

                // The DATA column is looked up by name, so the result does not depend on the
                // column order in the projection.
                String name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                String path = new String(name);
                listOfMusicPath.add(path);

            } while (cursor.moveToNext());
        }
        // Closed before the variable is reused for the second query.
        if (cursor != null) cursor.close();

        // Collect the MP3/M4A/WMA/WAV files of the external storage
        cursor = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                String path = new String(name);
                listOfMusicPath.add(path);
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();



        // The queries skip paths under /system, so these system folders add their files here
        // without repeating entries from the media store.
        MyScanInternalMemoryForDefaultMusic();

        return listOfMusicPath;
    }

    /**
     * Looks at only the top level of each default folder, with no recursion. It matches files by
     * extension without the media store, so .ogg files qualify here even though the queries do not
     * ask for them.
     */
    private static void MyScanInternalMemoryForDefaultMusic()
    {
        for(int i = 0; i < MY_SCAN_PATH_DEFAULT.length; i++)
        {
            File directory = new File(MY_SCAN_PATH_DEFAULT[i]);
            // Check if the file/directory exists
            if(!directory.exists()) {
                // A missing folder is logged and skipped, and scanning goes on with the next one.
                LogManager.tagDefault().error("Link/path does not exist");
            }
            else if(directory.isDirectory())
            {
                // Initialize the File[] object
                File[] files = directory.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File f) {
                        if(f.isFile())
                        {
                            // Now you can check if the file ends with .mp3, .wav and so on
                            for(int j = 0; j < FILE_EXTENSION.length; j++)
                            {
                                // Comparing lowercased names lets "ALARM.WAV" match ".wav".
                                if(f.getName().toLowerCase().endsWith(FILE_EXTENSION[j]))
                                {
                                    // If the file has one of the extensions return true to add it to the list
                                    return true;
                                }
                            }
                        }
                        return false;
                    }
                });
                for(int j = 0; j < files.length; j++)
                {
                    // Absolute paths keep these entries in the same form as the DATA paths added
                    // earlier.
                    listOfMusicPath.add(files[j].getAbsolutePath());
                }
            }
        }
    }

    /**
     * Returns display names that line up with listOfMusicPath index for index. Entries whose file
     * no longer exists are removed from the shared list as it goes.
     */
    public static ArrayList<String> GetNameWithoutExtension()
    {
        ArrayList<String> listName = new ArrayList<String>();
        // i only moves forward when an entry is kept. A removal shifts the next entry into slot i.
        // Example: ["/a/x.mp3" (gone), "/b/y.wav"] removes index 0, then finds y.wav at index 0
        // and yields ["y"].
        for(int i = 0; i < listOfMusicPath.size();)
        {
            File f = new File(listOfMusicPath.get(i));
            if(f.exists() && f.isFile())
            {
                // Cuts at the last dot, so "Morning.Song.mp3" gives "Morning.Song". Every path
                // collected by GetAllMusicPathForAlarm ends in a dotted extension, so a dot is
                // always found for those entries.
                listName.add(f.getName().substring(0, f.getName().lastIndexOf(".")));
                i++;
            }
            else
            {
                listOfMusicPath.remove(i);
            }
        }
        return  listName;
    }

    /**
     * Each step runs only when needed. The player is stopped only while it is playing. The
     * callback is removed only if the last track was long, because only then did SetMusicPathClick
     * post it. The runnable must be the same instance that was posted.
     */
    public static void StopMusicAndRemoveHander(Handler handlerOfDuration, Runnable runnable, MediaPlayer mediaPlayer)
    {
        if(mediaPlayer != null)
        {
            if(mediaPlayer.isPlaying())
            {
                mediaPlayer.stop();
            }
        }
        if(durationOfMusicIsLong)
        {
            if(handlerOfDuration != null)
            {
                handlerOfDuration.removeCallbacks(runnable);
            }
        }
    }

    /**
     * i is a position in the spinner and an index into listOfMusicPath. The player must be in its
     * idle state (new or reset), or setDataSource throws IllegalStateException, which is caught
     * and printed here.
     */
    public static void SetMusicPathClick(Handler handlerOfDuration, Runnable runnable, MediaPlayer mediaPlayer, int i)
    {
        try
        {
            mediaPlayer.setDataSource(listOfMusicPath.get(i));
            // prepare() is synchronous and blocks until the file is ready to play.
            mediaPlayer.prepare();
            mediaPlayer.start();

            // The limit is 30,000 ms, the same value as TIME_TO_PLAY_MAX. A 45,000 ms track sets
            // the flag and posts the runnable to run after 30 s. A 20,000 ms track clears the flag
            // and posts nothing.
            if(mediaPlayer.getDuration() > 30 * 1000)
            {
                durationOfMusicIsLong = true;
                handlerOfDuration.postDelayed(runnable, 30 * 1000);
            }
            else
            {
                durationOfMusicIsLong = false;
            }
        }
        catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pruning happens here through GetNameWithoutExtension, so spinner position i matches
     * listOfMusicPath.get(i). Call it after GetAllMusicPathForAlarm.
     */
    public static void SetAdapterForMusicPath(Context context, Spinner spinner)
    {
        ArrayList<String> listName = GetNameWithoutExtension();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item,listName);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }
    //ringtone scanner

    //================================================

    public static void Sleep()
    {
        // Blocks the calling thread for SLEEP_TIME (50 ms).
        Sleep(SLEEP_TIME);
    }

    public static void Sleep(long time)
    {
        try
        {
            // If the thread is interrupted, the exception is only logged. Thread.sleep clears the
            // interrupt status when it throws, so callers will not see the interrupt afterwards.
            Thread.sleep(time);
        }
        catch (Exception e)
        {
            LogManager.tagDefault().error(e);
        }
    }

    /**
     * Synchronizing on the class stops two callers from both seeing the music as not playing and
     * both starting it. Nothing happens when sound is off or no sound utility is set.
     */
    public static synchronized void CheckSoundPlay(boolean isSoundOn)
    {
        if(isSoundOn && soundUtility != null && !soundUtility.IsPlaying())
        {
            soundUtility.BackgroundMusic();
        }
    }

    // Maps a (column, row) cell to its index in a board COLUMN cells wide
    public static int ConvertIndex2To1Direction(int column, int row)
    {
        // Row-major order. Column 3, row 2 gives 2 * 50 + 3 = 103. Valid results run from 0 to
        // 2499 for columns and rows 0 to 49.
        return row * COLUMN + column;
    }

    // Same as above for the board surrounded by a border of BUFFER cells
    public static int ConvertIndex2To1DirectionWithBuffer(int column, int row)
    {
        // Moves both coordinates in by BUFFER, then uses the 62-cell row width. Column 3, row 2
        // gives 8 * 62 + 9 = 505. Inner cells run from 378 to 3465 out of a 62 * 62 = 3844 cell
        // grid.
        return (row + BUFFER) * BUFFER_COLUMN + (column + BUFFER);
    }

    /**
     * Both lists start empty and are filled by other code.
     */
    public static ArrayList<Point> solarHoliday = new ArrayList<Point>();
    public static ArrayList<Point> lunarHoliday = new ArrayList<Point>();
    public static int thisMonth = 0;
    public static int positionOfCalendar = 0;
    /**
     * Both hold -1 until another value is assigned.
     */
    public static int userSelected = -1;
    public static long userLongSelected = -1;
}
