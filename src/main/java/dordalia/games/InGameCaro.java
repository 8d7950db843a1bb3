/*
 * Runs one round of a networked two-player five-in-a-row game on a 50 by 50 board through static
 * methods that share all their state across calls. Update is called repeatedly: while isFirst is
 * set it runs Enter, which resets every field, lays out the buttons and, on the host, decides who
 * moves first and tells the peer. Later Update calls handle touches for one of three screens: the
 * disconnect screen, the wait for both players to finish loading, or the game itself. Paint draws
 * whatever that state selects. DoIt writes a local move as 1, sends its index and checks for a
 * win, while AnotherDoIt writes 0 at a given index; both work on the buffered cell array and the
 * view origin currentRowX/currentColumnY. Exit, SetVariableForDisconnect and Quit set isFirst
 * again so that the next Update starts over.
 */
package dordalia.games;

import android.graphics.Rect;

import dordalia.config.hdhData;
import dordalia.create.HostActivity;
import dordalia.utility.Module;

import core.manager.LogManager;
import core.utility.general.PointUtility;
import core.utility.time.TimeUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

/**
 * Every field is static, so only one round exists at a time. The entry points Update, Exit,
 * AnotherDoIt and SetIsFirst are synchronized on the class, so they cannot interleave with one
 * another when called from different threads.
 */
public class InGameCaro {
    private static final int BLOCK = 2;
    private static final int WIN = 4;
    /**
     * Width of the empty border kept on each side of the board. It equals the reach of the win
     * scan, which reads six cells either way from the played cell, so a stone at buffered column 6
     * on the board edge reads down to column 0 and never leaves the array.
     */
    private static final int BUFFER = 6;
    /**
     * Stride of one buffered row: 50 board cells plus BUFFER on both sides, 50 + 6 + 6 = 62. The
     * array therefore holds 62 * 62 = 3844 cells, and the cell directly below any cell is 62
     * indexes further on.
     */
    private static final int BUFFER_COLUMN = 62;
    /**
     * Board size in cells; ROW bounds the x origin currentRowX and COLUMN bounds the y origin
     * currentColumnY.
     */
    private static final int ROW = 50;
    private static final int COLUMN = 50;

    // value of an empty cell
    private static final int INIT = 75;
    /**
     * Margin in pixels around the timer text; it also feeds into the board's top offset and the
     * timer's x position.
     */
    private static final int DISTANCE_WITH_BORDER = 10;

    private static final int EXIT_X = 10;
    private static final int EXIT_Y = 10;
    /**
     * Seconds allowed per turn; the timer below is built with TIME * 1000 = 55000 ms.
     */
    private static final int TIME = 55;
    private static final String STRING_TIME = "75:05";

    private static final String QUIT = "QUIT";
    private static final String YES = "YES";
    private static final String NO = "NO";

    /**
     * Vertical pixel offset at which the board starts, below the timer text. It stays 0 until
     * Enter measures STRING_TIME, so anything built from it before Enter, such as the initial
     * mapPoint1, is rebuilt there.
     */
    private static int leftDistance;
    private static final int DISTANCE_AT_TOP = 10;

    /**
     * While true, the next Update runs Enter instead of handling input, and Paint draws nothing.
     * Exit, SetVariableForDisconnect and SetIsFirst set it back to true.
     */
    private static boolean isFirst = true;

    private static int timeX = hdhData.screenWidth - DISTANCE_WITH_BORDER - DISTANCE_WITH_BORDER;
    private static final int TIME_Y = 10;

    /**
     * Time in milliseconds when the round ended; EndGame and both tie branches set it.
     */
    public static long timeForShowLastCards;

    private static TimeUtility timeUtility = new TimeUtility();

    /**
     * Built once when the class loads and reused every round. Update starts it on the local turn,
     * and CheckTimeAfterPlay only replaces the value it displays rather than building a new timer.
     */
    private static TimeUtility.TimeDecrease timeDecrease = timeUtility.new TimeDecrease(TIME * 1000L);
    /**
     * True once the turn timer has been started for the current turn. CheckTimeAfterPlay and Exit
     * clear it so that the next local turn starts the timer again.
     */
    public static boolean isCountDecrease = false;

    /**
     * Gate for starting the timer. Enter, Exit and SetVariableForDisconnect set it to true and
     * nothing in this class clears it; because it is public, clearing it from outside stops Update
     * from starting the countdown.
     */
    public static boolean needCountDecrease = true;
    /**
     * Step of the timeout sequence in the current turn, starting at 0. Update adds one after each
     * AutoPlay call, so the first call at 0:0 only waits and the second one makes a move.
     */
    private static int countForAutoCallPlay = 0;

    private static int soundX = (timeX + DISTANCE_WITH_BORDER) / 2;
    private static int SOUND_Y = TIME_Y;

    /**
     * Local copy of the sound setting. Enter reads it from soundUtility, the sound button flips
     * it, and Paint chooses the on or off icon from it.
     */
    private static boolean getSound = true;
    private static boolean touchQuit = false;
    private static boolean touchYes = false;
    private static boolean touchNo = false;
    private static boolean isMyTurn = false;
    private static boolean touchSound = false;
    private static boolean touchExit = false;
    /**
     * Set while the quit confirmation (YES/NO) is shown. While it is set, Update ignores the
     * sound, exit, continue and board input, and Paint draws only the dialog.
     */
    private static boolean clickExit = false;

    public static boolean endGame = false;
    public static boolean winGame = false;

    /**
     * True when Enter chose the first turn for a new game rather than a continued one.
     * SetVariableForDisconnect sets it to true and Exit sets it to false.
     */
    public static boolean firstPlayOfNewGame = false;

    /**
     * Hit areas start at -1 and get their real bounds in Enter. Enter always runs before any touch
     * handling, because Update only handles touches once isFirst is false.
     */
    private static Rect rectSound = new Rect(-1, -1, -1, -1);
    private static Rect rectExit = new Rect(-1, -1, -1, -1);
    private static Rect rectQuit = new Rect(-1, -1, -1, -1);
    private static Rect rectYes = new Rect(-1, -1, -1, -1);
    private static Rect rectNo = new Rect(-1, -1, -1, -1);

    /**
     * Dialog and message positions are fractions of the screen size; Enter recomputes them each
     * round from the current hdhData screen size.
     */
    private static int sureX = hdhData.screenWidth * 3 / 4;
    private static int sureY = hdhData.screenHeight / 2;

    private static int yesX = hdhData.screenWidth / 4;
    private static int yesY = hdhData.screenHeight / 4;

    private static int noX = hdhData.screenWidth / 4;
    private static int noY = hdhData.screenHeight * 3 / 4;

    private static int quitX = hdhData.screenWidth / 2;
    private static int quitY = hdhData.screenHeight / 2;

    private static int disconnectX = hdhData.screenWidth * 3 / 4;
    private static int disconnectY = hdhData.screenHeight / 2;

    /**
     * Buffered index of the cell the local player has marked, or -1. AnotherDoIt also overwrites
     * it with the other side's cell, because the win check and JumpScreen read this field.
     */
    private static int indexOfSelected = -1;
    /**
     * Buffered index of the other side's last move, or -1; Paint draws a second mark there.
     */
    private static int indexOfAnotherSelected = -1;
    /**
     * Counts automatic moves in a round. Enter sets it to -1 and Play increments it before
     * testing, so the first timeout move makes it 0.
     */
    private static int countAutoCallPlay = -1;

    /**
     * Cell edge in pixels. Enter takes it from the scaled height of the X image so that stones and
     * grid share one size; every conversion from pixels to cells divides by it.
     */
    private static int sizeOfSquare = ROW;


    // board cells surrounded by a border of BUFFER empty cells on every side
    private static int bufferAndValueOfMap[] = new int[BUFFER_COLUMN * BUFFER_COLUMN];
    /**
     * Board column and row shown in the top-left screen cell. Both are kept between 0 and the
     * board size minus the visible cell count minus one, so the view never runs past the board.
     */
    private static int currentRowX = ROW / 2;
    private static int currentColumnY = COLUMN / 2;
    /**
     * Corners of the board's touch and drawing area: the full width, from leftDistance down to the
     * bottom of the screen.
     */
    private static PointUtility mapPoint1 = new PointUtility(0, leftDistance);
    private static PointUtility mapPoint2 = new PointUtility(hdhData.screenWidth, hdhData.screenHeight);

    /**
     * Pixel position of the last press on the board and of the point the last scroll step was
     * measured from; -1 means none yet.
     */
    private static int backUpDownX = -1;
    private static int backUpDownY = -1;
    private static int backUpMoveX = -1;
    private static int backUpMoveY = -1;

    private static boolean isTie = false;

    private static boolean checkPress = false;
    /**
     * True until either side makes the first move of the round; AnotherDoIt uses it to bring the
     * other side's opening move into view.
     */
    private static boolean firstPlay = true;

    private static boolean touchContinue = false;
    /**
     * Set after the round ends once the time since hdhData.startTime passes a fixed limit; it
     * hides and disables the continue button.
     */
    private static boolean isLongTime = false;

    private static int continueX = hdhData.screenWidth / 3;
    private static int continueY = hdhData.screenHeight / 2;

    private static int winLoseTieX = hdhData.screenWidth * 2 / 3;
    private static int winLoseTieY = hdhData.screenHeight / 2;

    private static Rect rectContinue = new Rect(-1, -1, -1, -1);

    /**
     * Frame numbers, kept as strings, that Paint appends to the emoticon image names.
     */
    private static String currentEmo2 = "" + 0;
    private static String currentEmo3 = "" + 0;

    /**
     * Start in milliseconds of the current one-second animation window, or -1 before the first
     * frame.
     */
    private static long timeCount = -1;

    /**
     * The number of timeout moves allowed per round is this value plus one, because the counter
     * starts at -1; see Play.
     */
    private static final int MAX_AUTO_PLAY_PER_ROUND_FOR_IDLE = 7;

    private static final String SURE = "QUIT - ARE YOU SURE???";

    private static final String DISCONNECT = "DISCONNECT!!!";

    /**
     * Resets the round and lays out the screen once per isFirst cycle, clearing isFirst as its
     * last step. It reads the screen size and the font and image sizes, so it must run after
     * hdhData.game and its dictionaries are loaded. On the host it also chooses who plays first
     * and tells the peer; on the joiner it only reports that loading is done.
     */
    private static synchronized void Enter() {
        if (isFirst) {
            // Places the timer near the right edge, at the screen width minus the height of the NO
            // string minus the border margin. soundX is then set halfway between 0 and timeX plus
            // the margin.
            timeX = hdhData.screenWidth - Module.GetHeightOfStringHorizontal(hdhData.game.dictionaryFonts, NO) - DISTANCE_WITH_BORDER;
            needCountDecrease = true;

            isCountDecrease = false;
            countForAutoCallPlay = 0;

            soundX = (timeX + DISTANCE_WITH_BORDER) / 2;

            // The sound state is taken from soundUtility each round, so a toggle stored with
            // SetSoundEnable in an earlier round carries over.
            if (hdhData.soundUtility != null) {
                getSound = hdhData.soundUtility.GetSoundEnable();

                hdhData.soundUtility.BackgroundMusic();
            }

            if(hdhData.game != null) {
                hdhData.game.ClearTouch();
            }

            touchQuit = false;
            touchYes = false;
            touchNo = false;
            isMyTurn = false;
            touchSound = false;
            touchExit = false;
            clickExit = false;

            winGame = false;
            endGame = false;

            sureX = hdhData.screenWidth * 3 / 4;
            sureY = hdhData.screenHeight / 2;

            yesX = hdhData.screenWidth / 4;
            yesY = hdhData.screenHeight / 4;

            noX = hdhData.screenWidth / 4;
            noY = hdhData.screenHeight * 3 / 4;

            quitX = hdhData.screenWidth / 2;
            quitY = hdhData.screenHeight / 2;

            disconnectX = hdhData.screenWidth * 3 / 4;
            disconnectY = hdhData.screenHeight / 2;

            hdhData.disconnect = false;

            // The sound button's bounds come from the scaled size of the "off" image, and the exit
            // button is a fixed 50 by 50 square at EXIT_X, EXIT_Y.
            rectSound = new Rect(soundX, SOUND_Y, soundX + Module.GetWidthOfApartOfImageWithAutoScale(Module.autoScaleSound, hdhData.game.dictionaryGeneral, "off"), SOUND_Y + Module.GetHeightOfApartOfImageWithAutoScale(Module.autoScaleSound, hdhData.game.dictionaryGeneral, "off"));
            rectExit = new Rect(EXIT_X, EXIT_Y, EXIT_X + 50, EXIT_Y + 50);

            // Each text button's rectangle spans the string's height along x from its x position,
            // and its width along y centred on its y position. For example, a string 40 pixels
            // high and 120 wide at (540, 960) gives left 540, top 900, right 580 and bottom 1020.
            int height = Module.GetHeightOfStringHorizontal(hdhData.game.dictionaryFonts, QUIT);
            int width = Module.GetWidthOfStringHorizontal(hdhData.game.dictionaryFonts, QUIT);
            rectQuit = new Rect(quitX, quitY - width / 2, quitX + height, quitY + width / 2);

            height = Module.GetHeightOfStringHorizontal(hdhData.game.dictionaryFonts, YES);
            width = Module.GetWidthOfStringHorizontal(hdhData.game.dictionaryFonts, YES);
            rectYes = new Rect(yesX, yesY - width / 2, yesX + height, yesY + width / 2);

            height = Module.GetHeightOfStringHorizontal(hdhData.game.dictionaryFonts, NO);
            width = Module.GetWidthOfStringHorizontal(hdhData.game.dictionaryFonts, NO);
            rectNo = new Rect(noX, noY - width / 2, noX + height, noY + width / 2);

            indexOfSelected = -1;
            indexOfAnotherSelected = -1;
            countAutoCallPlay = -1;

            hdhData.countAutoCallSkipPerRound = 0;

            // leftDistance must be set before the view clamps and mapPoint1 below, which all
            // subtract it or start from it.
            leftDistance = Module.GetWidthOfStringHorizontal(hdhData.game.dictionaryFonts, STRING_TIME) + 2 * DISTANCE_WITH_BORDER;

            // Must be positive, because the clamps here and in Update divide by it.
            sizeOfSquare = Module.GetHeightOfImageWithAutoScale(hdhData.game.bitmapX, Module.autoScaleX);

            // Marks every cell as empty, border included. The border stays at INIT as long as
            // moves land on the board, so the win scan sees the board edge as an open end.
            Arrays.fill(bufferAndValueOfMap, INIT);

            currentRowX = ROW / 2;

            // A view wider than the board's right part starts further left, so it ends on the board.
            if (currentRowX > ROW - 1 - hdhData.screenWidth / sizeOfSquare) {
                currentRowX = ROW - 1 - hdhData.screenWidth / sizeOfSquare;

                currentRowX = currentRowX < 0 ? 0 : currentRowX;
            }

            currentColumnY = COLUMN / 2;

            // The same clamp for rows below leftDistance. With a screen height of 1080,
            // leftDistance of 120 and 54-pixel cells, 960 / 54 = 17 rows are visible, the limit is
            // 50 - 1 - 17 = 32, and the start row stays at 25.
            if (currentColumnY > COLUMN - 1 - (hdhData.screenHeight - leftDistance) / sizeOfSquare) {
                currentColumnY = COLUMN - 1 - (hdhData.screenHeight - leftDistance) / sizeOfSquare;

                // A limit below zero is raised to 0, so the origin never points before the board;
                // for example, 10-pixel cells give 96 visible rows and a limit of -47.
                currentColumnY = currentColumnY < 0 ? 0 : currentColumnY;
            }

            // Rebuilt here because the static initialiser ran while leftDistance was still 0.
            mapPoint1 = new PointUtility(0, leftDistance);
            mapPoint2 = new PointUtility(hdhData.screenWidth, hdhData.screenHeight);

            backUpDownX = -1;
            backUpDownY = -1;
            backUpMoveX = -1;
            backUpMoveY = -1;

            isTie = false;
            checkPress = false;
            firstPlay = true;

            // Only the host decides who starts. For a new game it asks firstPlay(), replaces
            // RANDOM_PLAY with a random 0 or 1, sends the value to the peer, and takes the turn
            // itself when the value is not 0, so a sent 1 means the host moves first.
            if (hdhData.game.create != null) {
                if(!hdhData.isContinue) {
                    firstPlayOfNewGame = true;

                    int temp = hdhData.game.create.firstPlay();
                    if (temp == HostActivity.RANDOM_PLAY) {
                        Random random = new Random();
                        temp = random.nextInt(2);
                    }

                    hdhData.Sleep(150);

                    hdhData.game.create.SendMessage(SyntaxForSendFirstTurnGame(temp));

                    if (temp != 0) {
                        //me first
                        LogManager.tagDefault().warn("me first");

                        hdhData.game.create.SetTurn(true);
                    } else {
                        //another first
                        LogManager.tagDefault().warn("another - you first");

                        hdhData.game.create.SetTurn(false);
                    }
                } else {
                    firstPlayOfNewGame = false;
                    hdhData.isContinue = false;

                    hdhData.Sleep(150);

                    // In a continued game the host moves first after losing (it sends 1), the peer
                    // moves first after the host won (it sends 0), and the host moves first when
                    // neither flag is set.
                    if(hdhData.isContinueWithLose) {
                        hdhData.game.create.SendMessage(SyntaxForSendFirstTurnGame(1));

                        hdhData.game.create.SetTurn(true);
                    } else if(hdhData.isContinueWithWin) {
                        hdhData.game.create.SendMessage(SyntaxForSendFirstTurnGame(0));

                        hdhData.game.create.SetTurn(false);
                    } else {
                        hdhData.game.create.SendMessage(SyntaxForSendFirstTurnGame(1));

                        LogManager.tagDefault().warn("continue - me first");

                        hdhData.game.create.SetTurn(true);
                    }
                }
            }

            touchContinue = false;
            isLongTime = false;

            continueX = hdhData.screenWidth / 3;
            continueY = hdhData.screenHeight / 2;

            winLoseTieX = hdhData.screenWidth * 2 / 3;
            winLoseTieY = hdhData.screenHeight / 2;

            height = Module.GetHeightOfStringHorizontal(hdhData.game.dictionaryFonts, "CONTINUE");
            width = Module.GetWidthOfStringHorizontal(hdhData.game.dictionaryFonts, "CONTINUE");

            rectContinue = new Rect(continueX, continueY - width / 2, continueX + height, continueY + width / 2);

            currentEmo2 = "" + 0;
            currentEmo3 = "" + 0;

            timeCount = -1;

            // Loading handshake: the joiner sends the loading-done message, while the host adds
            // its own entry to listNameDone. Update on the host then waits for two entries before
            // marking everyone as loaded.
            if(!hdhData.allPlayerloadingDone && hdhData.game != null && hdhData.game.join != null) {
                hdhData.game.join.SendMessage(" hdh_LOADING_IS_DONE_hdh");
            } else if(!hdhData.allPlayerloadingDone && hdhData.game != null && hdhData.game.create != null) {
                hdhData.game.listNameDone.add(true);
            }

            // Cleared last, so if an exception is thrown partway through, isFirst stays set and
            // the next Update runs Enter again.
            isFirst = false;
        }
    }

    /**
     * Handles one frame of input. The branches are exclusive and checked in order: the first frame
     * of a round runs Enter, a disconnect leaves only the QUIT button active, an unfinished
     * loading handshake allows only the exit dialog, and otherwise full game input runs.
     * touchPointDown and touchPointMove drive the highlights, touchPoint triggers actions, and
     * ClearTouch after an action stops it from firing again on the next frame.
     */
    public static synchronized void Update() {
        if (isFirst) {
            Enter();
        } else if (hdhData.disconnect) {
            hdhData.CheckSoundPlay(getSound);

            PointUtility p1 = new PointUtility(rectQuit.left, rectQuit.top);
            PointUtility p2 = new PointUtility(rectQuit.right, rectQuit.bottom);

            // The QUIT text is highlighted while a press or drag lies on it, and it acts only when
            // touchPoint lands inside it.
            if (PointUtility.PointInRectangle(hdhData.game.touchPointDown, p1, p2) || PointUtility.PointInRectangle(hdhData.game.touchPointMove, p1, p2)) {
                touchQuit = true;
            } else {
                touchQuit = false;
            }

            if (PointUtility.PointInRectangle(hdhData.game.touchPoint, p1, p2)) {
                LogManager.tagDefault().error("click quit");

                Quit();

                hdhData.game.ClearTouch();
            }
        } else if(!hdhData.allPlayerloadingDone && hdhData.game != null) {
            hdhData.CheckSoundPlay(getSound);

            // Host side: once listNameDone has two entries (its own from Enter plus one more), the
            // host tells the peer that everyone is loaded, and from the next frame on Update
            // leaves this waiting branch.
            if(hdhData.game.create != null && hdhData.game.listNameDone.size() >= 2) {
                hdhData.game.create.SendMessage(" hdh_LOADING_IS_DONE_hdh");

                hdhData.allPlayerloadingDone = true;
            }

            //exit
            PointUtility p1 = new PointUtility(rectExit.left, rectExit.top);
            PointUtility p2 = new PointUtility(rectExit.right, rectExit.bottom);

            // The highlight follows a press only while the dialog is closed, but a drag point
            // inside the button still sets it. While the dialog is open the flag keeps its last
            // value, and Paint does not draw it.
            if ((!clickExit && PointUtility.PointInRectangle(hdhData.game.touchPointDown, p1, p2)) || PointUtility.PointInRectangle(hdhData.game.touchPointMove, p1, p2)) {
                touchExit = true;
            } else if(!clickExit) {
                touchExit = false;
            }

            if(!clickExit && PointUtility.PointInRectangle(hdhData.game.touchPoint, p1, p2)) {
                clickExit = true;

                hdhData.game.ClearTouch();
            }

            // With the dialog open, YES leaves the game through Quit and NO closes the dialog.
            // Both clear the touch so the same release is not handled again.
            if(clickExit) {
                p1.x = rectYes.left;
                p1.y = rectYes.top;
                p2.x = rectYes.right;
                p2.y = rectYes.bottom;

                if (PointUtility.PointInRectangle(hdhData.game.touchPointDown, p1, p2) || PointUtility.PointInRectangle(hdhData.game.touchPointMove, p1, p2)) {
                    touchYes = true;
                } else {
                    touchYes = false;
                }

                if (PointUtility.PointInRectangle(hdhData.game.touchPoint, p1, p2)) {
                    LogManager.tagDefault().info( "click yes");

                    hdhData.game.ClearTouch();

                    Quit();
                }

                p1.x = rectNo.left;
                p1.y = rectNo.top;
                p2.x = rectNo.right;
                p2.y = rectNo.bottom;

                if (PointUtility.PointInRectangle(hdhData.game.touchPointDown, p1, p2) || PointUtility.PointInRectangle(hdhData.game.touchPointMove, p1, p2)) {
                    touchNo = true;
                } else {
                    touchNo = false;
                }

                if (PointUtility.PointInRectangle(hdhData.game.touchPoint, p1, p2)) {
                    LogManager.tagDefault().info("click No");

                    clickExit = false;

                    hdhData.game.ClearTouch();
                }
            }
        } else if (hdhData.game != null) {
            hdhData.CheckSoundPlay(getSound);

            //exit
            PointUtility p1 = new PointUtility(-1, -1);
            PointUtility p2 = new PointUtility(-1, -1);

            if(clickExit) {
                p1.x = rectYes.left;
                p1.y = rectYes.top;
                p2.x = rectYes.right;
                p2.y = rectYes.bottom;

                if (PointUtility.PointInRectangle(hdhData.game.touchPointDown, p1, p2) || PointUtility.PointInRectangle(hdhData.game.touchPointMove, p1, p2)) {
                    touchYes = true;
                } else {
                    touchYes = false;
                }

                if (PointUtility.PointInRectangle(hdhData.game.touchPoint, p1, p2)) {
                    LogManager.tagDefault().info( "click yes");

                    Quit();

                    hdhData.game.ClearTouch();
                }

                p1.x = rectNo.left;
                p1.y = rectNo.top;
                p2.x = rectNo.right;
                p2.y = rectNo.bottom;

                if (PointUtility.PointInRectangle(hdhData.game.touchPointDown, p1, p2) || PointUtility.PointInRectangle(hdhData.game.touchPointMove, p1, p2)) {
                    touchNo = true;
                } else {
                    touchNo = false;
                }

                if (PointUtility.PointInRectangle(hdhData.game.touchPoint, p1, p2)) {
                    LogManager.tagDefault().info("click No");

                    clickExit = false;

                    hdhData.game.ClearTouch();
                }
            }

            //continue
            if(hdhData.game.create != null && endGame && !clickExit && !isLongTime) {
                p1.x = rectContinue.left;
                p1.y = rectContinue.top;
                p2.x = rectContinue.right;
                p2.y = rectContinue.bottom;

                if (PointUtility.PointInRectangle(hdhData.game.touchPointDown, p1, p2) || PointUtility.PointInRectangle(hdhData.game.touchPointMove, p1, p2)) {
                    touchContinue = true;
                } else {
                    touchContinue = false;
                }

                if (PointUtility.PointInRectangle(hdhData.game.touchPoint, p1, p2)) {
                    LogManager.tagDefault().info( "click continue");

                    hdhData.game.ClearTouch();

                    hdhData.game.create.SendMessage(" CONTINUE ");

                    hdhData.Sleep();

                    // These flags survive Exit and tell the next Enter who starts. A host that
                    // lost, or tied (winGame is then false), moves first; a host that won lets the
                    // peer start.
                    hdhData.isContinue = true;
                    hdhData.isContinueWithLose = !winGame;
                    hdhData.isContinueWithWin = winGame;

                    // Exit sets isFirst, so the next Update runs Enter and starts a fresh board.
                    Exit();
                }
            }

            // The local turn comes from whichever of create or join exists. It is read again every
            // frame rather than kept, so a change made through SetTurn takes effect on the next
            // frame.
            boolean tempTurn = false;
            if((hdhData.game.create != null && hdhData.game.create.GetTurn()) || (hdhData.game.join != null && hdhData.game.join.GetTurn())) {
                tempTurn = true;
            }

            isMyTurn = tempTurn;

            // On the local turn the timer starts once. On the other side's turn its display is
            // reset to -1:-1. At 0:0, the first frame finds the step count at 0, so AutoPlay only
            // sleeps and the count becomes 1. On the next frame AutoPlay calls Play; its DoIt
            // resets the count to 0, and the increment after it leaves 1 until the turn passes and
            // the last branch sets it back to 0.
            if(!endGame && timeDecrease != null && !isCountDecrease && isMyTurn && countForAutoCallPlay == 0 && needCountDecrease) {
                timeDecrease.start();

                isCountDecrease = true;
            } else if(!endGame && timeDecrease != null && !isMyTurn && countForAutoCallPlay == 0) {
                timeDecrease.showTimeDecrease = timeUtility.new ShowTimeDecrease(-1, -1);
            } else if(!endGame && timeDecrease != null && timeDecrease.showTimeDecrease != null && timeDecrease.showTimeDecrease.GetMinutes() == 0 && timeDecrease.showTimeDecrease.GetSecond() == 0 && isCountDecrease && isMyTurn) {
                AutoPlay();

                countForAutoCallPlay++;
            } else if(!endGame && !isMyTurn) {
                countForAutoCallPlay = 0;
            }

            //sound
            p1.x = rectSound.left;
            p1.y = rectSound.top;
            p2.x = rectSound.right;
            p2.y = rectSound.bottom;

            if ((!clickExit && PointUtility.PointInRectangle(hdhData.game.touchPointDown, p1, p2)) || PointUtility.PointInRectangle(hdhData.game.touchPointMove, p1, p2)) {
                touchSound = true;
            } else if(!clickExit) {
                touchSound = false;
            }

            // A tap on the sound button flips getSound, stops all music, stores the new setting in
            // soundUtility and restarts the background music.
            if(!clickExit && PointUtility.PointInRectangle(hdhData.game.touchPoint, p1, p2)) {
                getSound = !getSound;

                hdhData.game.ClearTouch();

                hdhData.soundUtility.StopAllMusic();

                hdhData.soundUtility.SetSoundEnable(getSound);

                hdhData.soundUtility.BackgroundMusic();
            }

            //exit
            p1.x = rectExit.left;
            p1.y = rectExit.top;
            p2.x = rectExit.right;
            p2.y = rectExit.bottom;

            if ((!clickExit && PointUtility.PointInRectangle(hdhData.game.touchPointDown, p1, p2)) || PointUtility.PointInRectangle(hdhData.game.touchPointMove, p1, p2)) {
                touchExit = true;
            } else if(!clickExit) {
                touchExit = false;
            }

            if(!clickExit && PointUtility.PointInRectangle(hdhData.game.touchPoint, p1, p2)) {
                clickExit = true;

                hdhData.game.ClearTouch();
            }

            // Board input is handled only while the dialog is closed. A press inside the board
            // area starts a possible drag or tap and records where it began.
            if(!clickExit) {
                if(PointUtility.PointInRectangle(hdhData.game.touchPointDown, mapPoint1, mapPoint2)) {
                    checkPress = true;
                    backUpDownX = hdhData.game.touchPointDown.x;
                    backUpDownY = hdhData.game.touchPointDown.y;
                    backUpMoveX = backUpDownX;
                    backUpMoveY = backUpDownY;
                }

                // dragging scrolls the visible part of the board
                if (checkPress) {
                    if (PointUtility.PointInRectangle(hdhData.game.touchPointMove, mapPoint1, mapPoint2)) {
                        int deltaMoveX = hdhData.game.touchPointMove.x - backUpMoveX;
                        int deltaMoveY = hdhData.game.touchPointMove.y - backUpMoveY;

                        // Scrolling moves in whole cells. With 54-pixel cells, a drag of 130
                        // pixels to the right gives 130 / 54 = 2, so the origin column drops by 2
                        // and the board follows the finger; the next step is measured from the
                        // current point, dropping the 22-pixel remainder. Moves of one cell or
                        // less are ignored, and the upper clamp runs before the lower one so that
                        // a negative limit still ends at 0.
                        if (backUpMoveX != -1 && Math.abs(deltaMoveX) > sizeOfSquare) {
                            currentRowX -= deltaMoveX / sizeOfSquare;

                            if (currentRowX > ROW - 1 - hdhData.screenWidth / sizeOfSquare) {
                                currentRowX = ROW - 1 - hdhData.screenWidth / sizeOfSquare;
                            }

                            currentRowX = currentRowX < 0 ? 0 : currentRowX;

                            backUpMoveX = hdhData.game.touchPointMove.x;
                        }

                        if (backUpMoveY != -1 && Math.abs(deltaMoveY) > sizeOfSquare) {
                            currentColumnY -= deltaMoveY / sizeOfSquare;

                            if (currentColumnY > COLUMN - 1 - (hdhData.screenHeight - leftDistance) / sizeOfSquare) {
                                currentColumnY = COLUMN - 1 - (hdhData.screenHeight - leftDistance) / sizeOfSquare;
                            }

                            currentColumnY = currentColumnY < 0 ? 0 : currentColumnY;

                            backUpMoveY = hdhData.game.touchPointMove.y;
                        }
                    }
                }

                // A release on the board during the local turn counts as a tap only when it is
                // less than one cell from the press in both directions; anything longer was a
                // drag. The tap's pixels become screen cell (upX / size, (upY - leftDistance) /
                // size), and then a buffered index through the view origin.
                if(!endGame && PointUtility.PointInRectangle(hdhData.game.touchPoint, mapPoint1, mapPoint2) && isMyTurn) {
                    int upX = hdhData.game.touchPoint.x;
                    int upY = hdhData.game.touchPoint.y;

                    int deltaX = upX - backUpDownX;
                    int deltaY = upY - backUpDownY;

                    if (Math.abs(deltaX) < sizeOfSquare && Math.abs(deltaY) < sizeOfSquare) {
                        //Selected

                        int index = ConvertIndex2To1DirectionWithBufferAndChangeOrigin(upX / sizeOfSquare, (upY - leftDistance) / sizeOfSquare);

                        // first tap marks the cell, a second tap on the same cell plays it
                        if (index < bufferAndValueOfMap.length && bufferAndValueOfMap[index] == INIT) {
                            if (indexOfSelected != index) {
                                indexOfSelected = index;

                                hdhData.soundUtility.SelectMusic();
                            } else {
                                DoIt(indexOfSelected);
                            }
                        } else {
                            // An occupied cell, or an index past the end of the array, plays the
                            // refusal sound and changes nothing.
                            hdhData.soundUtility.NoMusic();
                        }
                    }

                    // checkPress is cleared after every handled release, so a later move without a
                    // new press does not scroll.
                    checkPress = false;

                    hdhData.game.ClearTouch();
                }

                // Any release not consumed above, such as one outside the board or during the
                // other side's turn, is discarded here so it cannot act in a later frame.
                if (hdhData.game.touchPoint.x != -1 && hdhData.game.touchPoint.y != -1) {
                    checkPress = false;

                    hdhData.game.ClearTouch();
                }
            }

            // The long-time check only starts after the round ends. Once set, the flag stays set
            // until Enter or Exit clears it.
            if(endGame && !isLongTime && System.currentTimeMillis() - hdhData.startTime > 22140000L) {
                isLongTime = true;
            }

            // emoticon animation frames: 2 frames and 3 frames per second
            if(timeCount == -1) {
                timeCount = System.currentTimeMillis();

                currentEmo2 = "" + 0;
                currentEmo3 = "" + 0;
            } else {
                if(System.currentTimeMillis() - timeCount > 1000) {
                    timeCount = System.currentTimeMillis();

                    currentEmo2 = "" + 0;
                    currentEmo3 = "" + 0;
                } else {
                    if(System.currentTimeMillis() - timeCount <= 500) {
                        currentEmo2 = "" + 0;
                    } else if(System.currentTimeMillis() - timeCount <= 1000 && System.currentTimeMillis() - timeCount > 500) {
                        currentEmo2 = "" + 1;
                    }

                    if(System.currentTimeMillis() - timeCount <= 333) {
                        currentEmo3 = "" + 0;
                    } else if(System.currentTimeMillis() - timeCount <= 666 && System.currentTimeMillis() - timeCount > 333) {
                        currentEmo3 = "" + 1;
                    } else if(System.currentTimeMillis() - timeCount <= 1000 && System.currentTimeMillis() - timeCount > 666) {
                        currentEmo3 = "" + 2;
                    }
                }
            }
        }
    }

    /**
     * Draws the frame from the state Update left behind. The game layer (timer, buttons, grid,
     * stones, marks and result) appears only after loading has finished and while no dialog or
     * disconnect is active. Otherwise exactly one overlay is drawn, chosen in this order: the
     * disconnect notice, the quit dialog, the waiting message.
     */
    public static void Paint() {
        if (!isFirst) {
            if (hdhData.allPlayerloadingDone && !clickExit && !hdhData.disconnect) {
                if(!endGame && !hdhData.disconnect) {
                    // The countdown is shown only while it runs on the local turn.
                    if (timeDecrease != null && timeDecrease.showTimeDecrease != null && isCountDecrease && isMyTurn) {
                        Module.DrawStringHorizontal(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, timeDecrease.showTimeDecrease.ToString(), timeX, TIME_Y);
                    }
                }

                //sound
                if (touchSound) {
                    if (getSound) {
                        Module.DrawSoundOn(hdhData.game.bitmapGeneral, hdhData.game.dictionaryGeneral, soundX, SOUND_Y, true);
                    } else {
                        Module.DrawSoundOff(hdhData.game.bitmapGeneral, hdhData.game.dictionaryGeneral, soundX, SOUND_Y, true);
                    }
                } else {
                    if (getSound) {
                        Module.DrawSoundOn(hdhData.game.bitmapGeneral, hdhData.game.dictionaryGeneral, soundX, SOUND_Y, false);
                    } else {
                        Module.DrawSoundOff(hdhData.game.bitmapGeneral, hdhData.game.dictionaryGeneral, soundX, SOUND_Y, false);
                    }
                }

                //exit
                if(touchExit && !clickExit && !hdhData.disconnect) {
                    Module.DrawExit(hdhData.game.bitmapGeneral, hdhData.game.dictionaryGeneral, EXIT_X, EXIT_Y, true);
                } else if(!clickExit && !hdhData.disconnect){
                    Module.DrawExit(hdhData.game.bitmapGeneral, hdhData.game.dictionaryGeneral, EXIT_X, EXIT_Y, false);
                }

                // Grid lines are drawn every sizeOfSquare pixels across the whole width and from
                // leftDistance down. They do not shift with the view origin, because scrolling
                // moves in whole cells.
                for (int x = 0; x < hdhData.screenWidth; x += sizeOfSquare) {
                    Module.DrawLine(new PointUtility(x, leftDistance), new PointUtility(x, hdhData.screenHeight));
                }

                for (int y = leftDistance; y < hdhData.screenHeight; y += sizeOfSquare) {
                    Module.DrawLine(new PointUtility(0, y), new PointUtility(hdhData.screenWidth, y));
                }

                // Walks every visible screen cell, including a partly visible last column and row,
                // maps it to its buffered index, and draws O for 0 and X for 1. Empty cells (INIT)
                // draw nothing.
                for (int x = 0; x <= hdhData.screenWidth / sizeOfSquare; x++) {
                    for (int y = 0; y <= (hdhData.screenHeight - leftDistance) / sizeOfSquare; y++) {
                        int index = ConvertIndex2To1DirectionWithBufferAndChangeOrigin(x, y);

                        if (index < bufferAndValueOfMap.length) {
                            if (bufferAndValueOfMap[index] == 0) {
                                Module.DrawImageWithAutoScale(hdhData.game.bitmapO, x * sizeOfSquare, y * sizeOfSquare + leftDistance, Module.autoScaleO);
                            } else if (bufferAndValueOfMap[index] == 1) {
                                Module.DrawImageWithAutoScale(hdhData.game.bitmapX, x * sizeOfSquare, y * sizeOfSquare + leftDistance, Module.autoScaleX);
                            }
                        }
                    }
                }

                // The local mark is drawn only on the local turn. Each mark is drawn only while
                // its cell's top-left corner lies in the board area, so marks scrolled off screen
                // are skipped.
                if (indexOfSelected != -1 && isMyTurn) {
                    int tw[] = ConvertIndex1To2DirectionWithBufferAndChangeOrigin(indexOfSelected);

                    if(PointUtility.PointInRectangle(new PointUtility(tw[0] * sizeOfSquare, tw[1] * sizeOfSquare + leftDistance), mapPoint1, mapPoint2)) {
                        Module.DrawImageWithAutoScale(hdhData.game.bitmapMark, tw[0] * sizeOfSquare, tw[1] * sizeOfSquare + leftDistance, Module.autoScaleMark);
                    }
                }

                if(indexOfAnotherSelected != -1) {
                    int tw[] = ConvertIndex1To2DirectionWithBufferAndChangeOrigin(indexOfAnotherSelected);

                    if(PointUtility.PointInRectangle(new PointUtility(tw[0] * sizeOfSquare, tw[1] * sizeOfSquare + leftDistance), mapPoint1, mapPoint2)) {
                        Module.DrawImageWithAutoScale(hdhData.game.bitmapAnotherMark, tw[0] * sizeOfSquare, tw[1] * sizeOfSquare + leftDistance, Module.autoScaleMark);
                    }
                }

                // The result text checks winGame first, then isTie, and otherwise shows a loss. A
                // win or a tie shows the three-frame smile; a loss shows the two-frame cry. Both
                // sides see the long-time notice once isLongTime is set; otherwise only the host
                // sees CONTINUE, drawn pressed while touched.
                if(endGame) {
                    if(winGame) {
                        Module.DrawStringHorizontalAndDrawCenterOfPositionWithRedColor(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, "YOU WIN!!!", winLoseTieX, winLoseTieY);

                        Module.DrawApartOfImageWithAutoScaleAndCenterOfY(hdhData.game.bitmapEmo, hdhData.game.dictionaryEmo, 0, hdhData.screenHeight / 2, "SMILE" + currentEmo3, Module.autoScaleEmo * 3);
                    } else if(isTie) {
                        Module.DrawStringHorizontalAndDrawCenterOfPositionWithRedColor(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, "YOU TIE!!!", winLoseTieX, winLoseTieY);

                        Module.DrawApartOfImageWithAutoScaleAndCenterOfY(hdhData.game.bitmapEmo, hdhData.game.dictionaryEmo, 0, hdhData.screenHeight / 2, "SMILE" + currentEmo3, Module.autoScaleEmo * 3);
                    } else {
                        Module.DrawStringHorizontalAndDrawCenterOfPositionWithRedColor(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, "YOU LOSE!!!", winLoseTieX, winLoseTieY);

                        Module.DrawApartOfImageWithAutoScaleAndCenterOfY(hdhData.game.bitmapEmo, hdhData.game.dictionaryEmo, 0, hdhData.screenHeight / 2, "CRY" + currentEmo2, Module.autoScaleEmo * 2);
                    }

                    if(isLongTime) {
                        Module.DrawStringHorizontalAndDrawCenterOfPositionWithRedColor(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, "LONG TIME PLAY!!!", continueX, continueY);
                    } else if(hdhData.game.create != null) {
                        if(touchContinue) {
                            Module.DrawStringHorizontalAndDrawCenterOfPositionWithRedColor(hdhData.game.bitmapFontsPress, hdhData.game.dictionaryFonts, "CONTINUE", continueX, continueY);
                        } else {
                            Module.DrawStringHorizontalAndDrawCenterOfPositionWithRedColor(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, "CONTINUE", continueX, continueY);
                        }
                    }
                }
            }

            if(hdhData.disconnect) {
                Module.DrawStringHorizontalAndDrawCenterOfPosition(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, DISCONNECT, disconnectX, disconnectY);

                if(touchQuit) {
                    Module.DrawStringHorizontalAndDrawCenterOfPosition(hdhData.game.bitmapFontsPress, hdhData.game.dictionaryFonts, QUIT, quitX, quitY);
                } else {
                    Module.DrawStringHorizontalAndDrawCenterOfPosition(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, QUIT, quitX, quitY);
                }
            } else if(clickExit) {
                Module.DrawStringHorizontalAndDrawCenterOfPosition(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, SURE, sureX, sureY);

                if(touchYes) {
                    Module.DrawStringHorizontalAndDrawCenterOfPosition(hdhData.game.bitmapFontsPress, hdhData.game.dictionaryFonts, YES, yesX, yesY);
                } else {
                    Module.DrawStringHorizontalAndDrawCenterOfPosition(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, YES, yesX, yesY);
                }

                if(touchNo) {
                    Module.DrawStringHorizontalAndDrawCenterOfPosition(hdhData.game.bitmapFontsPress, hdhData.game.dictionaryFonts, NO, noX, noY);
                } else {
                    Module.DrawStringHorizontalAndDrawCenterOfPosition(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, NO, noX, noY);
                }
            } else if(!hdhData.allPlayerloadingDone) {
                Module.DrawStringHorizontalAndDrawCenterOfPosition(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, "WAITING FOR ANOTHER USER", hdhData.screenWidth / 3, hdhData.screenHeight / 2);

                //exit
                if(touchExit && !clickExit && !hdhData.disconnect) {
                    Module.DrawExit(hdhData.game.bitmapGeneral, hdhData.game.dictionaryGeneral, EXIT_X, EXIT_Y, true);
                } else if(!clickExit && !hdhData.disconnect) {
                    Module.DrawExit(hdhData.game.bitmapGeneral, hdhData.game.dictionaryGeneral, EXIT_X, EXIT_Y, false);
                }
            }
        }
    }

    /**
     * Ends the round and makes the next Update run Enter. It leaves the continue flags in hdhData
     * untouched, which is how a continued game passes its result to the next Enter; Enter, not
     * this method, refills the board.
     */
    public static synchronized void Exit() {
        isFirst = true;

        hdhData.countAutoCallSkipPerRound = 0;

        if(hdhData.game != null) {
            hdhData.game.ClearTouch();
        }

        isCountDecrease = false;
        countForAutoCallPlay = 0;

        endGame = false;
        firstPlayOfNewGame = false;

        clickExit = false;
        hdhData.disconnect = false;
        needCountDecrease = true;

        isTie = false;

        isLongTime = false;
        touchContinue = false;
    }

    /**
     * Same reset as Exit, but it also forgets any continue state and marks the next round as a new
     * game, so the following Enter chooses the first turn afresh. Unlike Exit, it leaves
     * isLongTime and touchContinue for Enter to clear.
     */
    public static synchronized void SetVariableForDisconnect() {
        isFirst = true;

        hdhData.countAutoCallSkipPerRound = 0;

        if(hdhData.game != null) {
            hdhData.game.ClearTouch();
        }

        isCountDecrease = false;
        countForAutoCallPlay = 0;

        endGame = false;
        firstPlayOfNewGame = true;
        hdhData.isContinue = false;
        hdhData.isContinueWithLose = false;
        hdhData.isContinueWithWin = false;

        LogManager.tagDefault().warn("disconnect");

        clickExit = false;
        hdhData.disconnect = false;
        needCountDecrease = true;

        isTie = false;
    }

    /**
     * Message with a leading space and the first-turn value. As Enter uses it, the value is 1 when
     * the sender takes the first turn and 0 when it gives the turn away.
     */
    private static synchronized String SyntaxForSendFirstTurnGame(int whoFirst) {
        return " " + whoFirst + " hdh_send_DordaLia_hdh";
    }

    /**
     * The index sent is the buffered one-dimensional index. It names the same cell for AnotherDoIt
     * only when both sides share BUFFER and BUFFER_COLUMN.
     */
    private static synchronized String SyntaxForPlay(int indexOfSelected) {
        return " " + indexOfSelected + " hdh_send_play_hdh";
    }

    /**
     * Ends the local turn: clears isMyTurn, the timer flag and the timeout step count, and blanks
     * the displayed time, so Update waits for the turn to come back before starting the timer
     * again.
     */
    private static synchronized void CheckTimeAfterPlay() {
        isMyTurn = false;

        isCountDecrease = false;
        countForAutoCallPlay = 0;

        if(timeDecrease != null) {
            timeDecrease.showTimeDecrease = timeUtility.new ShowTimeDecrease(-1, -1);
        }
    }

    private static synchronized void CheckEndGameAfterPlayWithXY() {
        if(SeachIndexAvailable().size() > 0) {
            int value = bufferAndValueOfMap[indexOfSelected];
            String value1 = "-1-1" + value + value + value + value + value;
            String value2 = value + "" + value + value + value + value + "-1-1";

            int[] t = ConvertIndex1To2DirectionWithBuffer(indexOfSelected);
            int tX = t[0];
            int tY = t[1];

            String str = "";
            for(int y = -BUFFER; y < BUFFER + 1; y++) {
                int index = ConvertIndex2To1DirectionWithBuffer(tX, tY + y);

                str += bufferAndValueOfMap[index];
            }

            if(str.indexOf(value1) != -1 || str.indexOf(value2) != -1) {
                EndGame(value);

                return;
            } else {
                str = "";

                for(int x = -BUFFER; x < BUFFER + 1; x++) {
                    int index = ConvertIndex2To1DirectionWithBuffer(tX + x, tY);

                    str += bufferAndValueOfMap[index];
                }

                if(str.indexOf(value1) != -1 || str.indexOf(value2) != -1) {
                    EndGame(value);

                    return;
                } else {
                    str = "";

                    for(int temp = -BUFFER; temp < BUFFER + 1; temp++) {
                        int index = ConvertIndex2To1DirectionWithBuffer(tX + temp, tY + temp);

                        str += bufferAndValueOfMap[index];
                    }

                    if(str.indexOf(value1) != -1 || str.indexOf(value2) != -1) {
                        EndGame(value);

                        return;
                    } else {
                        str = "";

                        for(int temp = -BUFFER; temp < BUFFER + 1; temp++) {
                            int index = ConvertIndex2To1DirectionWithBuffer(tX - temp, tY + temp);

                            str += bufferAndValueOfMap[index];
                        }

                        if(str.indexOf(value1) != -1 || str.indexOf(value2) != -1) {
                            EndGame(value);

                            return;
                        }
                    }
                }
            }
        } else {
            isTie = true;

            hdhData.soundUtility.EndGame(true);

            timeForShowLastCards = System.currentTimeMillis();

            endGame = true;
        }
    }

    // checks the column, row and both diagonals through the last played cell
    private static synchronized void CheckEndGameAfterPlay() {
        // Reads the stone just placed (1 or 0) at indexOfSelected, so callers must set that field
        // and write the cell first.
        int value = bufferAndValueOfMap[indexOfSelected];
        // Five in a row wins when at least one end is empty; blocked at both ends it does not.
        String value1 = "" + INIT + value + value + value + value + value;
        String value2 = value + "" + value + value + value + value + INIT;
        String str = "";

        // Builds a string from 13 cells, from six above to six below; an empty cell adds "75" and
        // a stone adds one digit. For example, two empty cells, five 1s and then an empty cell
        // give 75751111175..., which contains 7511111 and ends the game. Because stones add only 0
        // or 1, a 75 in the string always stands for an empty cell.
        for(int y = -BUFFER; y < BUFFER + 1; y++) {
            str += bufferAndValueOfMap[indexOfSelected + y * BUFFER_COLUMN];
        }

        if(str.indexOf(value1) != -1 || str.indexOf(value2) != -1) {
            EndGame(value);

            return;
        } else {
            str = "";

            // Row scan: the same 13 cells from left to right, at offsets -6 to +6 within the
            // buffered row.
            for(int x = -BUFFER; x < BUFFER + 1; x++) {
                str += bufferAndValueOfMap[indexOfSelected + x];
            }

            if(str.indexOf(value1) != -1 || str.indexOf(value2) != -1) {
                EndGame(value);

                return;
            } else {
                str = "";

                // The down-right diagonal steps one row and one column at a time (offset 63 per
                // step); the last scan steps one row down and one column left (offset 61).
                for(int temp = -BUFFER; temp < BUFFER + 1; temp++) {
                    str += bufferAndValueOfMap[indexOfSelected + temp * BUFFER_COLUMN + temp];
                }

                if(str.indexOf(value1) != -1 || str.indexOf(value2) != -1) {
                    EndGame(value);

                    return;
                } else {
                    str = "";

                    for(int temp = -BUFFER; temp < BUFFER + 1; temp++) {
                        str += bufferAndValueOfMap[indexOfSelected + temp * BUFFER_COLUMN - temp];
                    }

                    if(str.indexOf(value1) != -1 || str.indexOf(value2) != -1) {
                        EndGame(value);

                        return;
                    } else {
                        // No line matched, so the round is a tie only when no empty board cell
                        // remains.
                        if(SeachIndexAvailable().size() <= 0) {
                            isTie = true;

                            hdhData.soundUtility.EndGame(true);

                            timeForShowLastCards = System.currentTimeMillis();

                            endGame = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the end state from the value that completed the line: 1, the local stone, wins and 0
     * loses. Any other value would set endGame without changing winGame.
     */
    private static void EndGame(int whichPlayer) {
        timeForShowLastCards = System.currentTimeMillis();

        endGame = true;

        if(whichPlayer == 1) {
            winGame = true;

            hdhData.soundUtility.EndGame(true);
        } else if(whichPlayer == 0) {
            winGame = false;

            hdhData.soundUtility.EndGame(false);
        }
    }

    /**
     * Plays the local stone at a buffered index: writes 1, sends the index through whichever
     * connection exists, then checks for a win or tie before ending the turn. The check must come
     * after the write because it reads the value back from the array. A second tap on the same
     * cell and Play both call this.
     */
    private static synchronized void DoIt(int indexOfSelected) {
        // The parameter shadows the field, so the field is set explicitly for the win check, which
        // reads the field.
        InGameCaro.indexOfSelected = indexOfSelected;

        bufferAndValueOfMap[indexOfSelected] = 1;

        if(firstPlay) {
            firstPlay = false;
        }

        if(hdhData.game.create != null) {
            hdhData.game.create.SendMessage(SyntaxForPlay(InGameCaro.indexOfSelected));
        } else if(hdhData.game.join != null) {
            hdhData.game.join.SendMessage(SyntaxForPlay(InGameCaro.indexOfSelected));
        }

        hdhData.soundUtility.PlayMusic();

        CheckEndGameAfterPlay();

        CheckTimeAfterPlay();
    }

    /**
     * Writes 0 at the given buffered index, then runs the same win and tie check and turn reset as
     * a local move. indexOfSelected is set to this index because the check and JumpScreen read it,
     * which also drops any cell the local player had marked.
     */
    public static synchronized void AnotherDoIt(int indexOfAnotherSelected) {
        InGameCaro.indexOfAnotherSelected = indexOfAnotherSelected;

        indexOfSelected = indexOfAnotherSelected;

        bufferAndValueOfMap[indexOfAnotherSelected] = 0;

        if(firstPlay) {
            firstPlay = false;

            // The view jumps to the move only when it is the first move of the round.
            JumpScreen();
        }

        hdhData.soundUtility.AnotherPlayMusic();

        CheckEndGameAfterPlay();

        CheckTimeAfterPlay();
    }

    // scrolls the view so that the selected cell is visible
    private static void JumpScreen() {
        // Converts the buffered index to a board column and row, then places the view so that the
        // cell sits about half a screen from the left or top edge. With 20 visible columns and the
        // cell at column 30, the origin becomes 30 - 20 = 10, then 10 + 20 / 2 = 20, within the
        // limit of 29, so the cell appears at screen column 10. A cell inside the first screen
        // resets the origin to 0.
        int[] t = ConvertIndex1To2DirectionWithBuffer(indexOfSelected);

        t[0] -= BUFFER;
        t[1] -= BUFFER;

        if(t[0] > hdhData.screenWidth / sizeOfSquare) {
            currentRowX = t[0] - hdhData.screenWidth / sizeOfSquare;

            if(t[0] - currentRowX > hdhData.screenWidth / 2 / sizeOfSquare) {
                currentRowX += hdhData.screenWidth / 2 / sizeOfSquare;

                if(currentRowX > ROW - 1 - hdhData.screenWidth / sizeOfSquare) {
                    currentRowX = ROW - 1 - hdhData.screenWidth / sizeOfSquare;
                }

                currentRowX = currentRowX < 0 ? 0 : currentRowX;
            }
        } else {
            currentRowX = 0;
        }

        if(t[1] > (hdhData.screenHeight - leftDistance) / sizeOfSquare) {
            currentColumnY = t[1] - (hdhData.screenHeight - leftDistance) / sizeOfSquare;

            if(t[1] - currentColumnY > (hdhData.screenHeight - leftDistance) / 2 / sizeOfSquare) {
                currentColumnY += (hdhData.screenHeight - leftDistance) / 2 / sizeOfSquare;

                if(currentColumnY > COLUMN - 1 - (hdhData.screenHeight - leftDistance) / sizeOfSquare) {
                    currentColumnY = COLUMN - 1 - (hdhData.screenHeight - leftDistance) / sizeOfSquare;
                }

                currentColumnY = currentColumnY < 0 ? 0 : currentColumnY;
            }
        } else {
            currentColumnY = 0;
        }
    }

    /**
     * Called on each frame that the timer shows 0:0. The first call only sleeps; the second, after
     * Update has raised the count to 1, makes a move.
     */
    private static synchronized void AutoPlay() {
        if(countForAutoCallPlay == 1) {
            Play();
        } else {
            hdhData.Sleep();
        }
    }

    // plays a random free cell; quits after too many automatic moves
    private static synchronized void Play() {
        // The counter starts at -1, so moves are made as it reaches 0 through 7, eight in all; the
        // ninth timeout in the same round quits the game instead.
        countAutoCallPlay++;

        if(countAutoCallPlay <= MAX_AUTO_PLAY_PER_ROUND_FOR_IDLE) {
            Random random = new Random();

            // Picks uniformly among all empty board cells, not only those on screen.
            ArrayList<Integer> byteList = SeachIndexAvailable();

            DoIt(byteList.get(random.nextInt(byteList.size())));
        } else {
            Quit();
        }
    }

    /**
     * Collects the buffered indexes of empty board cells. The loop runs from row 6, column 6
     * (index 6 * 62 + 6 = 378) to just before 3844 - 378 = 3466, which is row 55, column 56, so
     * the last board index tested is 3465, row 55, column 55.
     */
    private static synchronized ArrayList<Integer> SeachIndexAvailable() {
        ArrayList<Integer> byteList = new ArrayList<>();

        for(int index = BUFFER * BUFFER_COLUMN + BUFFER; index < bufferAndValueOfMap.length - BUFFER * BUFFER_COLUMN - BUFFER; index++) {
            int column = index % BUFFER_COLUMN;

            // skip the border columns around the board
            if(column >= BUFFER && column < BUFFER_COLUMN - BUFFER && bufferAndValueOfMap[index] == INIT) {
                byteList.add(index);
            }
        }

        return byteList;
    }

    /**
     * Leaves the game: switches the game state to NONE, resets as after a disconnect so the next
     * entry starts a new game, and calls Quit on whichever of the host or joiner connections
     * exists.
     */
    private static synchronized void Quit() {
        Game.SwitchState(hdhData.NONE);

        LogManager.tagDefault().warn("quit");

        SetVariableForDisconnect();

        if(hdhData.game.create != null) {
            hdhData.game.create.Quit();
        } else if(hdhData.game.join != null) {
            hdhData.game.join.Quit();
        }
    }

    private static void DoNothing(long time) {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();

        while (endTime - startTime <= time) {
            endTime = System.currentTimeMillis();
        }
    }

    /**
     * Converts a screen cell to a buffered index by adding the view origin and the border. With
     * origin (25, 25), screen cell (0, 0) gives (0 + 6 + 25) * 62 + (0 + 6 + 25) = 1953.
     */
    private static int ConvertIndex2To1DirectionWithBufferAndChangeOrigin(int X, int Y) {
        return (Y + BUFFER + currentColumnY) * BUFFER_COLUMN + (X + BUFFER + currentRowX);
    }

    /**
     * Converts a buffered index to a buffered column and row, in that order: 1953 gives row 1953 /
     * 62 = 31 and column 1953 - 31 * 62 = 31.
     */
    private static int[] ConvertIndex1To2DirectionWithBuffer(int indexOfSelected) {
        int result[] = new int[2];

        result[1] = indexOfSelected / BUFFER_COLUMN;
        result[0] = indexOfSelected - result[1] * BUFFER_COLUMN;

        return result;
    }

    /**
     * Inverse of the screen-cell conversion; with origin (25, 25), 1953 gives (0, 0). Cells
     * scrolled out of view give negative or off-screen values, which callers filter by position.
     */
    private static int[] ConvertIndex1To2DirectionWithBufferAndChangeOrigin(int indexOfSelected) {
        int result[] = ConvertIndex1To2DirectionWithBuffer(indexOfSelected);
        result[0] = result[0] - BUFFER - currentRowX;
        result[1] = result[1] - BUFFER - currentColumnY;

        return result;
    }

    /**
     * Turns the local sound flag off without telling soundUtility. Enter replaces the flag with
     * soundUtility's setting when a soundUtility exists.
     */
    public static void SetDisableSound() {
        getSound = false;
    }

    /**
     * Setting this to true makes the next Update run Enter and reset the round.
     */
    public static synchronized void SetIsFirst(boolean isFirst) {
        InGameCaro.isFirst = isFirst;
    }

    private static int ConvertIndex2To1DirectionWithBuffer(int tX, int tY) {
        return (tY + BUFFER) * BUFFER_COLUMN + (tX + BUFFER);
    }
}
