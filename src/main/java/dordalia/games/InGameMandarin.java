/*
 * Runs one two-player sowing-stone match on a board of two columns of squares joined by two end
 * villages, with Update called each frame for input and state and Paint for drawing. Enter sets up
 * the board once per match, guarded by isFirst, and on the creator side agrees the first turn with
 * the peer through create or join messages; Exit and SetVariableForDisconnect arm it to run again.
 * A local tap or an automatic move goes through DoIt, which hands the turn away and sends the
 * move, and AnotherDoIt, also public, starts the same animation. Move, MoveSquareWithSize and Eat
 * chain delayed Handler posts that change pointArr, myPoint and the hand marker, and capture
 * chains end in CheckEndGameAfterPlay, which decides the result once both villages are empty. All
 * state is static and shared between frame calls and the delayed runnables.
 */
package dordalia.games;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;

import dordalia.config.hdhData;
import dordalia.create.HostActivity;
import dordalia.utility.Module;

import core.manager.LogManager;
import core.utility.general.PointUtility;
import core.utility.time.TimeUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

public class InGameMandarin {
    /**
     * When true, the next Update call runs Enter instead of a frame. Enter clears it at its end,
     * while Exit, SetVariableForDisconnect and SetIsFirst set it again to rearm the setup.
     */
    private static boolean isFirst = true;

    private static final int ME_X = 0;
    private static final int DISTANCE_WITH_BORDER = 50;

    /**
     * These starting values use the screen size seen at class load. Enter replaces the positions
     * from the loaded bitmaps before anything is drawn, since Paint returns early while isFirst
     * holds.
     */
    private static int anotherUserX = hdhData.screenWidth - 188;
    private static int anotherUserY = hdhData.screenHeight / 2 - 134;

    private static int meY = hdhData.screenHeight / 2 - 125;

    /**
     * Squares per player. With the default 5 the ring has maxSquare = 5 × 2 + 2 = 12 indices; Init
     * overwrites both from the create or join settings.
     */
    private static int eachUser = 5;
    private static int maxSquare = eachUser * 2 + 2;
    /**
     * Hit and draw rectangles for the local squares only, one per index 0..eachUser-1 from top to
     * bottom. The opponent's squares reuse these rows, placed in the column to the right.
     */
    private static ArrayList<Rect> rectArr = new ArrayList<>();
    /**
     * Stone count per ring index: 0..eachUser-1 are the local squares, eachUser is the bottom
     * village, eachUser+1..maxSquare-2 are the opponent's squares running upward, and maxSquare-1
     * is the top village. Sowing walks this array as a ring, wrapping at both ends.
     */
    private static int[] pointArr = new int[maxSquare];
    private static int pointCivi = 5;
    private static final int POINT_VILLAGE = 10;
    private static final int VILLAGE = 2;
    private static final int DISTANCE_FOR_DRAW_POINT = 10;
    /**
     * Total stones on the board at the start, used as the win threshold. With 5 squares each and 5
     * stones per square it is 5 × 2 × 5 + 10 × 2 = 70, so a score above 35 wins.
     */
    private static int sumPoint = eachUser * 2 * pointCivi + POINT_VILLAGE * VILLAGE;

    /**
     * Row height: the screen is cut into eachUser + 2 bands, so one band above and one below
     * remain for the villages. The division is done in int before widening, so a 700-pixel screen
     * with 5 squares gives 100.
     */
    private static float aPartOfHeight = hdhData.screenHeight / (eachUser + 2);
    private static float aPartOfWidth = hdhData.screenWidth / 3;
    
    private static int myPoint = 0;
    private static final int MY_POINT_X = 15;
    private static final int MY_POINT_Y = DISTANCE_WITH_BORDER;

    private static final String NO = "NO";

    private static final int TIME = 55;
    private static final int TIME_Y = DISTANCE_WITH_BORDER;
    private static int timeX = hdhData.screenWidth - 50 - 10;

    private static TimeUtility timeUtility = new TimeUtility();
    /**
     * Turn countdown. Update starts it when a local turn begins, Paint shows its showTimeDecrease,
     * and a reading of 0 minutes and 0 seconds triggers auto play.
     */
    private static TimeUtility.TimeDecrease timeDecrease = timeUtility.new TimeDecrease(55000L);
    /**
     * True while the countdown runs for the current local turn. It blocks a restart in Update and
     * is cleared by CheckTimeAfterPlay, Exit and Enter.
     */
    public static boolean isCountDecrease = false;

    public static long timeForShowLastCards;

    /**
     * An extra gate on starting the countdown; the shown code only ever sets it to true.
     */
    public static boolean needCountDecrease = true;

    /**
     * Number of frames seen with the countdown at zero during this turn. AutoPlay acts only when
     * it is exactly 1, so one expiry yields a single automatic move.
     */
    private static int countForAutoCallPlay = 0;

    private static int soundX = hdhData.screenWidth - 50 - 10;
    private static int soundY = (anotherUserY + DISTANCE_WITH_BORDER) / 2;
    /**
     * Local sound toggle. Enter seeds it from soundUtility, and Update passes it to CheckSoundPlay
     * on every frame.
     */
    private static boolean getSound = true;

    private static int exitX = hdhData.screenWidth - 50;
    private static int exitY = hdhData.screenHeight - 50;

    /**
     * True until the first sowing of a fresh match has gone through a capture or a stop. While it
     * is set, the first square Eat checks is never taken if it is a village.
     */
    private static boolean firstStep = true;

    /**
     * Delay per sown stone, in milliseconds. Every animation step, and every wait that follows a
     * sowing of n stones, is measured in multiples of it.
     */
    private static final long TIME_SLEEP_FOR_USER_CAN_SEE = 750L;
    /**
     * Margin added on top of the per-stone waits, so a follow-up step reads pointArr only after
     * the last scheduled drop has landed.
     */
    private static final long TIME_DELAY_FOR_WAIT_ANOTHER_CALCULATE = 75L;
    private static final int DISTANCE_AT_TOP = 10;
    private static final int DISTANCE_AT_BOTTOM = 15;
    
    private static final String QUIT = "QUIT";
    private static final String YES = "YES";

    private static boolean touchQuit = false;
    private static boolean touchYes = false;
    private static boolean touchNo = false;

    /**
     * Copy of the network side's turn flag, refreshed at the top of each game frame.
     * CheckTimeAfterPlay also forces it to false until the next refresh.
     */
    private static boolean isMyTurn = false;

    private static boolean touchSound = false;
    private static boolean touchExit = false;
    /**
     * True while the quit confirmation is shown. It suppresses board, sound, exit and continue
     * input, and Paint draws the yes/no prompt in place of the board.
     */
    private static boolean clickExit = false;

    public static boolean endGame = false;
    public static boolean winGame = false;

    public static boolean firstPlayOfNewGame = false;

    /**
     * Placeholder rectangles, kept until Enter builds the real hit areas from font and image
     * sizes.
     */
    private static Rect rectSound = new Rect(-1, -1, -1, -1);
    private static Rect rectExit = new Rect(-1, -1, -1, -1);
    private static Rect rectQuit = new Rect(-1, -1, -1, -1);
    private static Rect rectYes = new Rect(-1, -1, -1, -1);
    private static Rect rectNo = new Rect(-1, -1, -1, -1);

    private static final String SURE = "QUIT - ARE YOU SURE???";
    private static int sureX = hdhData.screenWidth * 3 / 4;
    private static int sureY = hdhData.screenHeight / 2;
    private static int yesX = hdhData.screenWidth / 4;
    private static int yesY = hdhData.screenHeight / 4;
    private static int noX = hdhData.screenWidth / 4;
    private static int noY = hdhData.screenHeight * 3 / 4;
    private static int quitX = hdhData.screenWidth / 2;
    private static int quitY = hdhData.screenHeight / 2;

    private static final String DISCONNECT = "DISCONNECT!!!";
    private static int disconnectX = hdhData.screenWidth * 3 / 4;
    private static int disconnectY = hdhData.screenHeight / 2;

    /**
     * Local square index highlighted by the first tap, or -1 for none; a second tap on the same
     * square plays it. Enter and ResetAfterRead reset it.
     */
    private static int indexOfSelected = -1;
    /**
     * Whether the current press lies in the top or the bottom half of the selected square. Paint
     * uses them to pick the direction highlight image.
     */
    private static boolean touchLeft = false;
    private static boolean touchRight = false;

    /**
     * While true, Eat removes captured stones without adding them to myPoint. DoIt resets it to
     * false for local moves, and ResetAfterRead sets it.
     */
    public static boolean anotherUserMove = false;

    private static boolean isTie = false;

    /**
     * Consecutive game frames in which it is the local turn and no local square holds stones.
     * AutoInitMyPoint refills the squares only when this first reaches 1.
     */
    private static int countForCheckMySquareHadNoPoint = 0;

    /**
     * Automatic moves taken since Enter, starting at -1. Play quits once it exceeds
     * MAX_AUTO_PLAY_PER_ROUND_FOR_IDLE, so eight automatic moves are played and the ninth call
     * quits.
     */
    private static int countAutoCallPlay = -1;
    private static final int MAX_AUTO_PLAY_PER_ROUND_FOR_IDLE = 7;

    /**
     * Ring index where the hand marker is drawn, or -1 when hidden. moveX and moveY hold its
     * screen position, and SetMove sets all three together.
     */
    private static int move = -1;
    private static int moveX = -1;
    private static int moveY = -1;
    /**
     * True from the start of a sowing until it stops at a village or reaches
     * CheckEndGameAfterPlay. While true it blocks taps, the countdown start, auto play and the
     * empty-side refill.
     */
    private static boolean isMoving = false;

    /**
     * Lock held around writes to pointArr and the hand marker, in addition to the class lock that
     * the synchronized static methods take.
     */
    private static final Object IN_GAME_OBJECT = new Object();

    private static boolean touchContinue = false;

    /**
     * Set once an ended match has run past the play-time limit measured from hdhData.startTime. It
     * replaces the continue button with a notice and stops continue input.
     */
    private static boolean isLongTime = false;

    private static int continueX = hdhData.screenWidth / 3;
    private static int continueY = hdhData.screenHeight / 2;

    private static int winLoseTieX = hdhData.screenWidth * 2 / 3;
    private static int winLoseTieY = hdhData.screenHeight / 2;

    private static Rect rectContinue = new Rect(-1, -1, -1, -1);

    /**
     * Frame suffixes for the end-of-match emoji: currentEmo2 cycles through 0 and 1, and
     * currentEmo3 through 0, 1 and 2, within each second.
     */
    private static String currentEmo2 = "0";
    private static String currentEmo3 = "0";
    /**
     * Start of the current one-second emoji cycle, or -1 before the first game frame.
     */
    private static long timeCount = -1;

    /**
     * Takes the square count and the stones per square from the joined game if there is one, else
     * from the created game, else 5 and 5, then recomputes maxSquare and sumPoint. For example, 6
     * squares and 4 stones give maxSquare 14 and sumPoint 6 × 2 × 4 + 20 = 68.
     */
    private static void Init() {
        if (hdhData.game != null && hdhData.game.join != null) {
            eachUser = hdhData.game.join.getSquareNumber();
            pointCivi = hdhData.game.join.getMandarinNumber();
        } else if (hdhData.game != null && hdhData.game.create != null) {
            eachUser = hdhData.game.create.getSquareNumber();
            pointCivi = hdhData.game.create.getMandarinNumber();
        } else {
            eachUser = 5;
            pointCivi = 5;
        }

        maxSquare = eachUser * 2 + 2;
        sumPoint = eachUser * 2 * pointCivi + POINT_VILLAGE * VILLAGE;
    }

    /**
     * One-time setup of a match, run from Update while isFirst holds: layout from bitmap and font
     * sizes, a fresh board, cleared flags, the first-turn decision on the creator side, and the
     * loading handshake. Init and the log line run on every call, before the isFirst check.
     */
    private static synchronized void Enter() {
        Init();

        LogManager.tagDefault().info("");

        if (isFirst) {
            anotherUserX = hdhData.screenWidth - Module.GetWidthOfAnotherUser(hdhData.game.bitmapAnotherUser);
            anotherUserY = hdhData.screenHeight / 2 - Module.GetHeightOfAnotherUser(hdhData.game.bitmapAnotherUser) / 2;

            meY = hdhData.screenHeight / 2 - Module.GetHeightOfMe(hdhData.game.bitmapMe) / 2;

            // Local squares stack in the column left of centre, from x = width/2 − width/3 to
            // width/2, starting one row below the top so that the top band holds the village.
            rectArr = new ArrayList<Rect>();
            aPartOfWidth = hdhData.screenWidth / 3;
            int posStartX = (int) (hdhData.screenWidth / 2 - aPartOfWidth);
            int posEndX = hdhData.screenWidth / 2;
            aPartOfHeight = hdhData.screenHeight / (eachUser + 2);
            int startY = 0;
            for (int i = 0; i < eachUser; i++) {
                // Because aPartOfHeight holds a whole number, row i starts at (i + 1) ×
                // aPartOfHeight. With 100-pixel rows the tops are 100, 200, 300, 400 and 500.
                int posStartY = startY += aPartOfHeight;
                int posEndY = (int) (posStartY + aPartOfHeight);
                rectArr.add(new Rect(posStartX, posStartY, posEndX, posEndY));
            }
            // Every square starts with pointCivi stones, then the two village indices are
            // overwritten with POINT_VILLAGE. With the defaults this gives
            // [5,5,5,5,5,10,5,5,5,5,5,10].
            pointArr = new int[maxSquare];
            Arrays.fill(pointArr, pointCivi);
            pointArr[eachUser] = POINT_VILLAGE;
            pointArr[maxSquare - 1] = POINT_VILLAGE;
            myPoint = 0;

            timeX = hdhData.screenWidth - Module.GetHeightOfStringHorizontal(hdhData.game.dictionaryFonts, NO) - 10;
            needCountDecrease = true;
            isCountDecrease = false;
            countForAutoCallPlay = 0;

            soundX = hdhData.screenWidth - Module.GetWidthOfApartOfImageWithAutoScale(Module.autoScaleSound, hdhData.game.dictionaryGeneral, "off") - 10;
            soundY = (anotherUserY + DISTANCE_WITH_BORDER) / 2;

            exitX = hdhData.screenWidth - 50;
            exitY = hdhData.screenHeight - 50;

            firstStep = true;
            clickExit = false;

            endGame = false;
            touchQuit = false;
            touchYes = false;
            touchNo = false;
            isMyTurn = false;
            touchSound = false;
            touchExit = false;
            clickExit = false;

            winGame = false;

            if (hdhData.soundUtility != null) {
                getSound = hdhData.soundUtility.GetSoundEnable();

                hdhData.soundUtility.BackgroundMusic();
            }

            if (hdhData.game != null) {
                hdhData.game.ClearTouch();
            }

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

            rectSound = new Rect(soundX, soundY, soundX + Module.GetWidthOfApartOfImageWithAutoScale(Module.autoScaleSound, hdhData.game.dictionaryGeneral, "off"), soundY + Module.GetHeightOfApartOfImageWithAutoScale(Module.autoScaleSound, hdhData.game.dictionaryGeneral, "off"));
            rectExit = new Rect(exitX, exitY, exitX + 50, exitY + 50);

            int heightString = Module.GetHeightOfStringHorizontal(hdhData.game.dictionaryFonts, QUIT);
            int widthString = Module.GetWidthOfStringHorizontal(hdhData.game.dictionaryFonts, QUIT);
            // Hit area for QUIT: x runs from quitX across the string's height, and y spans the
            // string's width centred on quitY. YES, NO and CONTINUE follow the same pattern.
            rectQuit = new Rect(quitX, quitY - widthString / 2, quitX + heightString, quitY + widthString / 2);

            heightString = Module.GetHeightOfStringHorizontal(hdhData.game.dictionaryFonts, YES);
            widthString = Module.GetWidthOfStringHorizontal(hdhData.game.dictionaryFonts, YES);
            rectYes = new Rect(yesX, yesY - widthString / 2, yesX + heightString, yesY + widthString / 2);

            heightString = Module.GetHeightOfStringHorizontal(hdhData.game.dictionaryFonts, NO);
            widthString = Module.GetWidthOfStringHorizontal(hdhData.game.dictionaryFonts, NO);
            rectNo = new Rect(noX, noY - widthString / 2, noX + heightString, noY + widthString / 2);

            indexOfSelected = -1;

            anotherUserMove = false;

            isTie = false;

            countForCheckMySquareHadNoPoint = 0;
            countAutoCallPlay = -1;

            move = -1;
            moveX = -1;
            moveY = -1;
            isMoving = false;

            hdhData.countAutoCallSkipPerRound = 0;

            // Only the creator decides the first turn and sends it. A firstPlay value of
            // RANDOM_PLAY means choose at random.
            if (hdhData.game.create != null) {
                // A fresh match takes the first turn from the creator's setting. A continued match
                // uses instead the previous result stored when continue was tapped.
                if (!hdhData.isContinue) {
                    firstPlayOfNewGame = true;

                    int firstTurn = hdhData.game.create.firstPlay();
                    if (HostActivity.RANDOM_PLAY == firstTurn) {
                        // nextInt(2) yields 0 or 1, the same values a fixed setting sends.
                        firstTurn = new Random().nextInt(2);
                    }

                    hdhData.Sleep(150L);
                    // The peer receives the same value the creator uses locally, so both sides
                    // agree on who starts.
                    hdhData.game.create.SendMessage(SyntaxForSendFirstTurnGame(firstTurn));

                    // Any non-zero value gives the creator the first turn; 0 gives it to the peer.
                    if (firstTurn != 0 && firstTurn != 0) {
                        LogManager.tagDefault().info("me first");
                        hdhData.game.create.SetTurn(true);
                    } else {
                        LogManager.tagDefault().info("another - you first");
                        hdhData.game.create.SetTurn(false);
                    }
                } else {
                    firstPlayOfNewGame = false;

                    hdhData.isContinue = false;

                    hdhData.Sleep(150L);
                    // The loser of the previous match starts the next one. After a loss the
                    // creator sends 1 and plays first, after a win it sends 0 and waits, and with
                    // neither flag set the creator starts.
                    if (hdhData.isContinueWithLose) {
                        hdhData.game.create.SendMessage(SyntaxForSendFirstTurnGame(1));
                        hdhData.game.create.SetTurn(true);
                    } else if (hdhData.isContinueWithWin) {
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

            heightString = Module.GetHeightOfStringHorizontal(hdhData.game.dictionaryFonts, "CONTINUE");
            widthString = Module.GetWidthOfStringHorizontal(hdhData.game.dictionaryFonts, "CONTINUE");
            rectContinue = new Rect(continueX, continueY - widthString / 2, continueX + heightString, continueY + widthString / 2);

            currentEmo2 = "0";
            currentEmo3 = "0";
            timeCount = -1;

            // Loading handshake: a joining player reports readiness to the creator, while the
            // creator adds its own entry to listNameDone. Update on the creator side announces
            // completion once that list holds two entries.
            if (!hdhData.allPlayerloadingDone && hdhData.game != null && hdhData.game.join != null) {
                hdhData.game.join.SendMessage(" hdh_LOADING_IS_DONE_hdh");
            } else if (!hdhData.allPlayerloadingDone && hdhData.game != null && hdhData.game.create != null) {
                hdhData.game.listNameDone.add(true);
            }

            // Cleared last, so every field above is set before Update and Paint leave their setup
            // branches.
            isFirst = false;
        }
    }



    /**
     * Per-frame logic with four exclusive modes: the first call runs Enter, a disconnect shows
     * only QUIT, an unfinished loading handshake offers only the exit confirmation, and otherwise
     * the match runs. touchPointDown and touchPointMove only set press highlights, while
     * touchPoint counts as a tap that triggers an action.
     */
    public static synchronized void Update() {
        if (isFirst) {
            Enter();
        } else if (hdhData.disconnect) {
            hdhData.CheckSoundPlay(getSound);

            PointUtility tl = new PointUtility(rectQuit.left, rectQuit.top);
            PointUtility br = new PointUtility(rectQuit.right, rectQuit.bottom);

            if (PointUtility.PointInRectangle(hdhData.game.touchPointDown, tl, br) || PointUtility.PointInRectangle(hdhData.game.touchPointMove, tl, br)) {
                touchQuit = true;
            } else {
                touchQuit = false;
            }

            if (PointUtility.PointInRectangle(hdhData.game.touchPoint, tl, br)) {
                LogManager.tagDefault().warn("click quit");
                // Clearing the touch right after acting keeps the same tap from firing again on
                // the next frame.
                hdhData.game.ClearTouch();

                Quit();
            }
        } else if (!hdhData.allPlayerloadingDone && hdhData.game != null) {
            hdhData.CheckSoundPlay(getSound);

            // Creator side: once listNameDone holds two entries, one of them its own from Enter,
            // loading is declared complete and the message goes to the joiner.
            if (hdhData.game.create != null && hdhData.game.listNameDone.size() >= 2) {
                hdhData.game.create.SendMessage(" hdh_LOADING_IS_DONE_hdh");
                hdhData.allPlayerloadingDone = true;
            }

            PointUtility tl = new PointUtility(rectExit.left, rectExit.top);
            PointUtility br = new PointUtility(rectExit.right, rectExit.bottom);

            if (!clickExit && PointUtility.PointInRectangle(hdhData.game.touchPointDown, tl, br) || PointUtility.PointInRectangle(hdhData.game.touchPointMove, tl, br)) {
                touchExit = true;
            } else if (!clickExit) {
                touchExit = false;
            }

            // A tap on the exit icon opens the quit confirmation instead of quitting at once.
            if (!clickExit && PointUtility.PointInRectangle(hdhData.game.touchPoint, tl, br)) {
                clickExit = true;

                hdhData.game.ClearTouch();
            }

            // While the confirmation is open, YES quits the match and NO only closes the prompt.
            if (clickExit) {
                tl.x = rectYes.left;
                tl.y = rectYes.top;
                br.x = rectYes.right;
                br.y = rectYes.bottom;

                if (PointUtility.PointInRectangle(hdhData.game.touchPointDown, tl, br) || PointUtility.PointInRectangle(hdhData.game.touchPointMove, tl, br)) {
                    touchYes = true;
                } else {
                    touchYes = false;
                }

                if (PointUtility.PointInRectangle(hdhData.game.touchPoint, tl, br)) {
                    LogManager.tagDefault().info("click yes");
                    hdhData.game.ClearTouch();

                    Quit();
                }

                tl.x = rectNo.left;
                tl.y = rectNo.top;
                br.x = rectNo.right;
                br.y = rectNo.bottom;

                if (PointUtility.PointInRectangle(hdhData.game.touchPointDown, tl, br) || PointUtility.PointInRectangle(hdhData.game.touchPointMove, tl, br)) {
                    touchNo = true;
                } else {
                    touchNo = false;
                }

                if (PointUtility.PointInRectangle(hdhData.game.touchPoint, tl, br)) {
                    LogManager.tagDefault().info("click No");
                    clickExit = false;

                    hdhData.game.ClearTouch();
                }
            }
        } else if (hdhData.game != null) {
            hdhData.CheckSoundPlay(getSound);

            PointUtility tl = new PointUtility(-1, -1);
            PointUtility br = new PointUtility(-1, -1);

            if (clickExit) {
                tl.x = rectYes.left;
                tl.y = rectYes.top;
                br.x = rectYes.right;
                br.y = rectYes.bottom;

                if (PointUtility.PointInRectangle(hdhData.game.touchPointDown, tl, br) || PointUtility.PointInRectangle(hdhData.game.touchPointMove, tl, br)) {
                    touchYes = true;
                } else {
                    touchYes = false;
                }

                if (PointUtility.PointInRectangle(hdhData.game.touchPoint, tl, br)) {
                    LogManager.tagDefault().info("click yes");
                    hdhData.game.ClearTouch();

                    Quit();
                }

                tl.x = rectNo.left;
                tl.y = rectNo.top;
                br.x = rectNo.right;
                br.y = rectNo.bottom;

                if (PointUtility.PointInRectangle(hdhData.game.touchPointDown, tl, br) || PointUtility.PointInRectangle(hdhData.game.touchPointMove, tl, br)) {
                    touchNo = true;
                } else {
                    touchNo = false;
                }

                if (PointUtility.PointInRectangle(hdhData.game.touchPoint, tl, br)) {
                    LogManager.tagDefault().info("click No");
                    clickExit = false;

                    hdhData.game.ClearTouch();
                }
            }

            // Only the creator can start another match, and only once the end screen is up, with
            // no prompt open and before the play-time limit.
            if (hdhData.game.create != null && endGame && !clickExit && !isLongTime) {
                tl.x = rectContinue.left;
                tl.y = rectContinue.top;
                br.x = rectContinue.right;
                br.y = rectContinue.bottom;

                if (PointUtility.PointInRectangle(hdhData.game.touchPointDown, tl, br) || PointUtility.PointInRectangle(hdhData.game.touchPointMove, tl, br)) {
                    touchContinue = true;
                } else {
                    touchContinue = false;
                }

                if (PointUtility.PointInRectangle(hdhData.game.touchPoint, tl, br)) {
                    LogManager.tagDefault().info("click continue");
                    hdhData.game.ClearTouch();

                    hdhData.game.create.SendMessage(" CONTINUE ");

                    hdhData.Sleep();

                    hdhData.isContinue = true;
                    // These flags survive Exit and steer the first turn in the next Enter. A tie
                    // leaves winGame false, so it counts as a loss there and the creator starts.
                    hdhData.isContinueWithLose = !winGame;
                    hdhData.isContinueWithWin = winGame;

                    // Exit rearms isFirst, so the next Update rebuilds the board through Enter.
                    Exit();
                }
            }

            // The turn flag lives on the create or join object, whichever this device holds. DoIt
            // clears it as soon as a local move starts.
            boolean isTurn = (hdhData.game.create != null && hdhData.game.create.GetTurn()) || (hdhData.game.join != null && hdhData.game.join.GetTurn());
            isMyTurn = isTurn;

            // Countdown state machine: start it on a fresh local turn, blank its display while the
            // other side plays, and once it reads 0:0 call AutoPlay each frame, with
            // countForAutoCallPlay counting those frames.
            if (!endGame && !isMoving && timeDecrease != null && !isCountDecrease && isTurn && countForAutoCallPlay == 0 && needCountDecrease) {
                timeDecrease.start();
                isCountDecrease = true;
                hdhData.soundUtility.DingMusic();

                hdhData.Sleep();
            } else if (!endGame && timeDecrease != null && !isMyTurn && countForAutoCallPlay == 0) {
                timeDecrease.showTimeDecrease = timeUtility.new ShowTimeDecrease(-1L, -1L);
            } else if (!endGame && !isMoving && timeDecrease != null && timeDecrease.showTimeDecrease != null && timeDecrease.showTimeDecrease.GetMinutes() == 0 && timeDecrease.showTimeDecrease.GetSecond() == 0 && isCountDecrease && isMyTurn) {
                // Trace of one expiry: the first frame at 0:0 sees the counter at 0, so AutoPlay
                // only sleeps and the counter becomes 1. The next frame plays the move, and later
                // frames see 2 or more and only sleep.
                AutoPlay();

                ++countForAutoCallPlay;
            } else if (!endGame && !isMyTurn) {
                // The counter resets once the turn has passed, so the next local turn can start
                // the countdown again.
                countForAutoCallPlay = 0;
            }

            // When every local square is empty during the local turn and nothing is animating,
            // AutoInitMyPoint refills them. The counter keeps the refill from repeating on later
            // frames.
            if (!endGame && isMyTurn && CheckMySquareHadPointIfTurn() <= 0 && !isMoving && move == -1) {
                ++countForCheckMySquareHadNoPoint;
                AutoInitMyPoint();
            } else if (!endGame) {
                countForCheckMySquareHadNoPoint = 0;
            }

            tl.x = rectSound.left;
            tl.y = rectSound.top;
            br.x = rectSound.right;
            br.y = rectSound.bottom;

            if (!clickExit && PointUtility.PointInRectangle(hdhData.game.touchPointDown, tl, br) || PointUtility.PointInRectangle(hdhData.game.touchPointMove, tl, br)) {
                touchSound = true;
            } else if (!clickExit) {
                touchSound = false;
            }

            if (!clickExit && PointUtility.PointInRectangle(hdhData.game.touchPoint, tl, br)) {
                getSound = !getSound;

                hdhData.game.ClearTouch();

                hdhData.soundUtility.StopAllMusic();
                hdhData.soundUtility.SetSoundEnable(getSound);
                hdhData.soundUtility.BackgroundMusic();
            }

            tl.x = rectExit.left;
            tl.y = rectExit.top;
            br.x = rectExit.right;
            br.y = rectExit.bottom;

            if (!clickExit && PointUtility.PointInRectangle(hdhData.game.touchPointDown, tl, br) || PointUtility.PointInRectangle(hdhData.game.touchPointMove, tl, br)) {
                touchExit = true;
            } else if (!clickExit) {
                touchExit = false;
            }

            if (!clickExit && PointUtility.PointInRectangle(hdhData.game.touchPoint, tl, br)) {
                clickExit = true;

                hdhData.game.ClearTouch();
            }

            // With a square selected, the press position splits it in two. The top half highlights
            // the move toward lower indices and the bottom half the move toward higher ones,
            // matching the direction a second tap plays.
            if (!endGame && !isMoving && indexOfSelected != -1 && !clickExit) {
                tl.x = rectArr.get(indexOfSelected).left;
                tl.y = rectArr.get(indexOfSelected).top;
                br.x = rectArr.get(indexOfSelected).right;
                // For a row from y 300 to 400 the top half ends at 350, and the bottom half below
                // starts there.
                br.y = (int) (rectArr.get(indexOfSelected).bottom - aPartOfHeight / 2.0F);

                if (PointUtility.PointInRectangle(hdhData.game.touchPointDown, tl, br) || PointUtility.PointInRectangle(hdhData.game.touchPointMove, tl, br)) {
                    touchLeft = true;
                } else {
                    touchLeft = false;
                }

                tl.x = rectArr.get(indexOfSelected).left;
                tl.y = (int) (rectArr.get(indexOfSelected).top + aPartOfHeight / 2.0F);
                br.x = rectArr.get(indexOfSelected).right;
                br.y = rectArr.get(indexOfSelected).bottom;

                if (PointUtility.PointInRectangle(hdhData.game.touchPointDown, tl, br) || PointUtility.PointInRectangle(hdhData.game.touchPointMove, tl, br)) {
                    touchRight = true;
                } else {
                    touchRight = false;
                }
            }

            boolean selecting = false;

            // Only one square is handled per frame: selecting stops the loop after the first tap
            // that acts.
            for (int i = 0; !endGame && !clickExit && i < eachUser; i++) {
                if (selecting) {
                    break;
                }

                tl.x = rectArr.get(i).left;
                tl.y = rectArr.get(i).top;
                br.x = rectArr.get(i).right;
                br.y = rectArr.get(i).bottom;

                // Taps on the board made out of turn are dropped, so they cannot act once the turn
                // arrives.
                if (!isMyTurn && PointUtility.PointInRectangle(hdhData.game.touchPoint, tl, br)) {
                    LogManager.tagDefault().info("click play when not my turn - so clear touch");
                    hdhData.game.ClearTouch();
                }

                // Empty squares cannot be picked. The first tap selects a square, and a second tap
                // on it plays it in the direction given by the half that was tapped.
                if (!isMoving && isMyTurn && pointArr[i] > 0 && PointUtility.PointInRectangle(hdhData.game.touchPoint, tl, br)) {
                    move = -1;

                    if (indexOfSelected == i) {
                        tl.x = rectArr.get(indexOfSelected).left;
                        tl.y = rectArr.get(indexOfSelected).top;
                        br.x = rectArr.get(indexOfSelected).right;
                        br.y = (int) (rectArr.get(indexOfSelected).bottom - aPartOfHeight / 2.0F);

                        if (isMyTurn && PointUtility.PointInRectangle(hdhData.game.touchPoint, tl, br)) {
                            // Top half: day 0 sows toward lower indices, up the local column
                            // toward the top village. The move is applied locally before it is
                            // sent to the peer.
                            DoIt(i, 0);

                            if (hdhData.game.create != null) {
                                hdhData.game.create.SendMessage(SyntaxForPlay(i, 0));
                            } else if (hdhData.game.join != null) {
                                hdhData.game.join.SendMessage(SyntaxForPlay(i, 0));
                            }
                        } else {
                            // Bottom half: day 1 sows toward higher indices, down the local column
                            // toward the bottom village.
                            DoIt(i, 1);

                            if (hdhData.game.create != null) {
                                hdhData.game.create.SendMessage(SyntaxForPlay(i, 1));
                            } else if (hdhData.game.join != null) {
                                hdhData.game.join.SendMessage(SyntaxForPlay(i, 1));
                            }
                        }
                    } else {
                        // A tap on a different square only moves the selection.
                        indexOfSelected = i;
                    }

                    LogManager.tagDefault().info("selected hehe");
                    hdhData.game.ClearTouch();
                    hdhData.soundUtility.PlayMusic();

                    selecting = true;
                }
            }

            if (endGame && !isLongTime) {
                // Elapsed milliseconds are measured from hdhData.startTime. Once past the limit
                // the flag stays set until Exit or Enter clears it.
                if (System.currentTimeMillis() - hdhData.startTime > 22140000L) {
                    isLongTime = true;
                }
            }

            // Emoji frame clock: a new one-second cycle starts once the previous one is over 1000
            // ms old. For example, 700 ms into a cycle currentEmo2 is "1" and currentEmo3 is "2".
            if (timeCount == -1) {
                timeCount = System.currentTimeMillis();
                currentEmo2 = "0";
                currentEmo3 = "0";
            } else {
                if (System.currentTimeMillis() - timeCount > 1000) {
                    timeCount = System.currentTimeMillis();
                    currentEmo2 = "0";
                    currentEmo3 = "0";
                } else {
                    if (System.currentTimeMillis() - timeCount <= 500) {
                        currentEmo2 = "0";
                    } else if (System.currentTimeMillis() - timeCount > 500 && System.currentTimeMillis() - timeCount <= 1000) {
                        currentEmo2 = "1";
                    }

                    if (System.currentTimeMillis() - timeCount <= 333) {
                        currentEmo3 = "0";
                    } else if (System.currentTimeMillis() - timeCount > 333 && System.currentTimeMillis() - timeCount <= 666) {
                        currentEmo3 = "1";
                    } else if (System.currentTimeMillis() - timeCount > 666 && System.currentTimeMillis() - timeCount <= 1000) {
                        currentEmo3 = "2";
                    }
                }
            }
        }
    }

    /**
     * Draws the current frame from the state that Update and the sowing runnables leave, and
     * nothing is drawn until Enter has run. The board appears only after loading completes, and
     * only while neither the disconnect notice nor the quit prompt is up, since those overlays
     * take its place.
     */
    public static void Paint() {
        if (isFirst) {
            return;
        }

        if (hdhData.allPlayerloadingDone && !clickExit && !hdhData.disconnect) {
            if (!endGame && !hdhData.disconnect) {
                // The countdown is shown only during the local turn while it runs.
                if (timeDecrease != null && timeDecrease.showTimeDecrease != null && isCountDecrease && isMyTurn) {
                    Module.DrawStringHorizontal(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, timeDecrease.showTimeDecrease.ToString(), timeX, TIME_Y);
                }
            }

            if (touchSound) {
                if (getSound) {
                    Module.DrawSoundOn(hdhData.game.bitmapGeneral, hdhData.game.dictionaryGeneral, soundX, soundY, true);
                } else {
                    Module.DrawSoundOff(hdhData.game.bitmapGeneral, hdhData.game.dictionaryGeneral, soundX, soundY, true);
                }
            } else {
                if (getSound) {
                    Module.DrawSoundOn(hdhData.game.bitmapGeneral, hdhData.game.dictionaryGeneral, soundX, soundY, false);
                } else {
                    Module.DrawSoundOff(hdhData.game.bitmapGeneral, hdhData.game.dictionaryGeneral, soundX, soundY, false);
                }
            }

            Module.DrawAnotherUser(hdhData.game.bitmapAnotherUser, anotherUserX, anotherUserY);

            if (touchExit && !clickExit && !hdhData.disconnect) {
                Module.DrawExit(hdhData.game.bitmapGeneral, hdhData.game.dictionaryGeneral, exitX, exitY, true);
            } else if (!clickExit && !hdhData.disconnect) {
                Module.DrawExit(hdhData.game.bitmapGeneral, hdhData.game.dictionaryGeneral, exitX, exitY, false);
            }

            Module.DrawStringHorizontal(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, String.valueOf(myPoint), MY_POINT_X, MY_POINT_Y);

            Module.DrawMe(hdhData.game.bitmapMe, ME_X, meY);

            // Three vertical lines mark the left edge, the centre and the right edge of the two
            // columns, each running from the first row line to the last.
            Module.DrawLine(new PointUtility((int) (hdhData.screenWidth / 2 - aPartOfWidth), (int) aPartOfHeight), new PointUtility((int) (hdhData.screenWidth / 2 - aPartOfWidth), (int) (hdhData.screenHeight - aPartOfHeight)));
            Module.DrawLine(new PointUtility(hdhData.screenWidth / 2, (int) aPartOfHeight), new PointUtility(hdhData.screenWidth / 2, (int) (hdhData.screenHeight - aPartOfHeight)));
            Module.DrawLine(new PointUtility((int) (hdhData.screenWidth / 2 + aPartOfWidth), (int) aPartOfHeight), new PointUtility((int) (hdhData.screenWidth / 2 + aPartOfWidth), (int) (hdhData.screenHeight - aPartOfHeight)));

            // Row dividers at aPartOfHeight × 1 through × eachUser; the line below draws the last
            // one at screenHeight − aPartOfHeight.
            int j = 0;
            while (j < eachUser) {
                ++j;
                Module.DrawLine(new PointUtility((int) (hdhData.screenWidth / 2 - aPartOfWidth), (int) (aPartOfHeight * j)), new PointUtility((int) (hdhData.screenWidth / 2 + aPartOfWidth), (int) (aPartOfHeight * j)));
            }

            Module.DrawLine(new PointUtility((int) (hdhData.screenWidth / 2 - aPartOfWidth), (int) (hdhData.screenHeight - aPartOfHeight)), new PointUtility((int) (hdhData.screenWidth / 2 + aPartOfWidth), (int) (hdhData.screenHeight - aPartOfHeight)));

            hdhData.game.paint.setStyle(Paint.Style.STROKE);
            // The top village is an arc drawn in the box that spans both columns and the top two
            // row heights. The same box, moved to the bottom two rows, holds the bottom village.
            RectF rectF = new RectF(hdhData.screenWidth / 2 - aPartOfWidth, 0, hdhData.screenWidth / 2 + aPartOfWidth, aPartOfHeight * 2);
            Module.DrawArcLeft(rectF);
            rectF.top = hdhData.screenHeight - aPartOfHeight * 2;
            rectF.bottom = hdhData.screenHeight;
            Module.DrawArcRight(rectF);

            // Maps each ring index to a screen position. Local squares use rectArr, the bottom
            // village sits at the centre of the last band, the top village at the top edge, and
            // the opponent's squares fill the right column from the bottom up.
            for (int i = 0; i < pointArr.length; i++) {
                if (i < eachUser) {
                    Module.DrawStringHorizontal(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, String.valueOf(pointArr[i]), rectArr.get(i).left + DISTANCE_FOR_DRAW_POINT, rectArr.get(i).top + DISTANCE_FOR_DRAW_POINT);
                    Module.DrawRock(hdhData.game.bitmapRock, hdhData.game.dictionaryRock, pointArr[i], rectArr.get(i).left + DISTANCE_FOR_DRAW_POINT, rectArr.get(i).top + DISTANCE_FOR_DRAW_POINT);
                } else if (i == eachUser) {
                    Module.DrawStringHorizontal(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, String.valueOf(pointArr[i]), hdhData.screenWidth / 2, (int) (hdhData.screenHeight - aPartOfHeight + DISTANCE_FOR_DRAW_POINT));
                    Module.DrawRock(hdhData.game.bitmapRock, hdhData.game.dictionaryRock, pointArr[i], hdhData.screenWidth / 2, (int) (hdhData.screenHeight - aPartOfHeight + DISTANCE_FOR_DRAW_POINT));
                } else if (i == maxSquare - 1) {
                    Module.DrawStringHorizontal(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, String.valueOf(pointArr[i]), hdhData.screenWidth / 2, DISTANCE_FOR_DRAW_POINT);
                    Module.DrawRock(hdhData.game.bitmapRock, hdhData.game.dictionaryRock, pointArr[i], hdhData.screenWidth / 2, DISTANCE_FOR_DRAW_POINT);
                } else {
                    // Opponent index i sits at y = screenHeight − aPartOfHeight × (i + 1 −
                    // eachUser), before the 10-pixel offset. With 5 squares and a 700-pixel
                    // height, index 6 lands at 500 beside local row 4, and index 10 at 100 beside
                    // row 0.
                    Module.DrawStringHorizontal(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, String.valueOf(pointArr[i]), hdhData.screenWidth / 2 + DISTANCE_FOR_DRAW_POINT, (int) (hdhData.screenHeight - aPartOfHeight * (i + 1 - eachUser) + DISTANCE_FOR_DRAW_POINT));
                    Module.DrawRock(hdhData.game.bitmapRock, hdhData.game.dictionaryRock, pointArr[i], hdhData.screenWidth / 2 + DISTANCE_FOR_DRAW_POINT, (int) (hdhData.screenHeight - aPartOfHeight * (i + 1 - eachUser) + DISTANCE_FOR_DRAW_POINT));
                }
            }

            // The selection image follows the press: bottom-half press, top-half press, or the
            // plain selection.
            if (indexOfSelected != -1 && isMyTurn) {
                if (touchRight) {
                    Module.DrawImageWithAutoScale(hdhData.game.bitmapRightSelected, rectArr.get(indexOfSelected).left, rectArr.get(indexOfSelected).top, Module.autoScaleSelected);
                } else if (touchLeft) {
                    Module.DrawImageWithAutoScale(hdhData.game.bitmapLeftSelected, rectArr.get(indexOfSelected).left, rectArr.get(indexOfSelected).top, Module.autoScaleSelected);
                } else {
                    Module.DrawImageWithAutoScale(hdhData.game.bitmapSelected, rectArr.get(indexOfSelected).left, rectArr.get(indexOfSelected).top, Module.autoScaleSelected);
                }
            }

            // The hand marker is drawn only while a sowing is in progress.
            if (move != -1 && isMoving) {
                Module.DrawImageWithAutoScale(hdhData.game.bitmapMove, moveX, moveY, Module.autoScaleMove);
            }

            // A win or a tie shows the smile frames picked by currentEmo3, and a loss the cry
            // frames picked by currentEmo2.
            if (endGame) {
                if (winGame) {
                    Module.DrawStringHorizontalAndDrawCenterOfPositionWithRedColor(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, ("YOU WIN!!!"), winLoseTieX, winLoseTieY);

                    Module.DrawApartOfImageWithAutoScaleAndCenterOfY(hdhData.game.bitmapEmo, hdhData.game.dictionaryEmo, 0, hdhData.screenHeight / 2, "SMILE" + currentEmo3, Module.autoScaleEmo * 3.0F);
                } else if (isTie) {
                    Module.DrawStringHorizontalAndDrawCenterOfPositionWithRedColor(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, ("YOU TIE!!!"), winLoseTieX, winLoseTieY);

                    Module.DrawApartOfImageWithAutoScaleAndCenterOfY(hdhData.game.bitmapEmo, hdhData.game.dictionaryEmo, 0, hdhData.screenHeight / 2, "SMILE" + currentEmo3, Module.autoScaleEmo * 3.0F);
                } else {
                    Module.DrawStringHorizontalAndDrawCenterOfPositionWithRedColor(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, ("YOU LOSE!!!"), winLoseTieX, winLoseTieY);

                    Module.DrawApartOfImageWithAutoScaleAndCenterOfY(hdhData.game.bitmapEmo, hdhData.game.dictionaryEmo, 0, hdhData.screenHeight / 2, "CRY" + currentEmo2, Module.autoScaleEmo * 2.0F);
                }

                // After the time limit the continue button gives way to a notice. Otherwise only
                // the creator sees CONTINUE, pressed or not.
                if (isLongTime) {
                    Module.DrawStringHorizontalAndDrawCenterOfPositionWithRedColor(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, ("LONG TIME PLAY!!!"), continueX, continueY);
                } else if (hdhData.game.create != null) {
                    if (touchContinue) {
                        Module.DrawStringHorizontalAndDrawCenterOfPositionWithRedColor(hdhData.game.bitmapFontsPress, hdhData.game.dictionaryFonts, ("CONTINUE"), continueX, continueY);
                    } else {
                        Module.DrawStringHorizontalAndDrawCenterOfPositionWithRedColor(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, ("CONTINUE"), continueX, continueY);
                    }
                }
            }

        }

        // Overlays: the disconnect notice with QUIT comes first, then the quit prompt, then the
        // waiting screen with its exit icon.
        if (hdhData.disconnect) {
            Module.DrawStringHorizontalAndDrawCenterOfPosition(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, (DISCONNECT), disconnectX, disconnectY);

            if (touchQuit) {
                Module.DrawStringHorizontalAndDrawCenterOfPosition(hdhData.game.bitmapFontsPress, hdhData.game.dictionaryFonts, (QUIT), quitX, quitY);
            } else {
                Module.DrawStringHorizontalAndDrawCenterOfPosition(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, (QUIT), quitX, quitY);
            }
        } else if (clickExit) {
            Module.DrawStringHorizontalAndDrawCenterOfPosition(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, (SURE), sureX, sureY);

            if (touchYes) {
                Module.DrawStringHorizontalAndDrawCenterOfPosition(hdhData.game.bitmapFontsPress, hdhData.game.dictionaryFonts, (YES), yesX, yesY);
            } else {
                Module.DrawStringHorizontalAndDrawCenterOfPosition(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, (YES), yesX, yesY);
            }

            if (touchNo) {
                Module.DrawStringHorizontalAndDrawCenterOfPosition(hdhData.game.bitmapFontsPress, hdhData.game.dictionaryFonts, (NO), noX, noY);
            } else {
                Module.DrawStringHorizontalAndDrawCenterOfPosition(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, (NO), noX, noY);
            }
        } else if (!hdhData.allPlayerloadingDone) {
            Module.DrawStringHorizontalAndDrawCenterOfPosition(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, ("WAITING FOR ANOTHER USER"), hdhData.screenWidth / 3, hdhData.screenHeight / 2);

            if (touchExit && !clickExit && !hdhData.disconnect) {
                Module.DrawExit(hdhData.game.bitmapGeneral, hdhData.game.dictionaryGeneral, exitX, exitY, true);
            } else if (!clickExit && !hdhData.disconnect) {
                Module.DrawExit(hdhData.game.bitmapGeneral, hdhData.game.dictionaryGeneral, exitX, exitY, false);
            }
        }
    }



    /**
     * Ends the current match view and rearms Enter, leaving the continue flags in hdhData intact
     * so the next Enter can use them. The board itself is rebuilt by Enter, not here.
     */
    public static synchronized void Exit() {
        isFirst = true;

        hdhData.countAutoCallSkipPerRound = 0;

        if (hdhData.game != null) {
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
     * Resets like Exit, but also clears the continue flags, so the next Enter on the creator side
     * picks the first turn afresh.
     */
    public static synchronized void SetVariableForDisconnect() {
        isFirst = true;

        hdhData.countAutoCallSkipPerRound = 0;

        if (hdhData.game != null) {
            hdhData.game.ClearTouch();
        }
        isCountDecrease = false;
        countForAutoCallPlay = 0;

        endGame = false;
        firstPlayOfNewGame = true;

        hdhData.isContinue = false;
        hdhData.isContinueWithLose = false;
        hdhData.isContinueWithWin = false;
        LogManager.tagDefault().warn("");

        clickExit = false;
        hdhData.disconnect = false;

        needCountDecrease = true;

        isTie = false;
    }
    
    /**
     * Lets other code force or cancel the next setup pass.
     */
    public static synchronized void SetIsFirst(boolean isFirst) {
        InGameMandarin.isFirst = isFirst;
    }

    /**
     * First-turn message: firstTurn 1 gives " 1 hdh_send_DordaLia_hdh".
     */
    private static synchronized String SyntaxForSendFirstTurnGame(int firstTurn) {
        return " " + firstTurn + " hdh_send_DordaLia_hdh";
    }

    /**
     * Move message carrying a local square index and a day: index 2 with day 1 gives " 2 1
     * hdh_send_play_hdh". It is logged before being returned.
     */
    private static synchronized String SyntaxForPlay(int index, int day) {
        LogManager.eFullCall(index, "day", day, "indexOfSelected", indexOfSelected);
        return " " + index + " " + day + " hdh_send_play_hdh";
    }

    /**
     * Ends the local side of a turn once a sowing has stopped next to a village. After 75 + 750 ×
     * size ms, the time the last drop needs, it clears the turn flag, the countdown state, the
     * marker and firstStep; for size 3 that is 2325 ms.
     */
    private static synchronized void CheckTimeAfterPlay(int size) {
        // new Handler() binds to the calling thread's Looper, so the reset later runs on that same
        // thread.
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            public void run() {
                isMyTurn = false;
                isCountDecrease = false;
                countForAutoCallPlay = 0;

                if (timeDecrease != null) {
                    timeDecrease.showTimeDecrease = timeUtility.new ShowTimeDecrease(-1L, -1L);
                }

                if (move != -1) {
                    move = -1;
                }

                isMoving = false;
                move = -1;

                if (firstStep) {
                    firstStep = false;
                }
            }
        }, TIME_DELAY_FOR_WAIT_ANOTHER_CALCULATE + TIME_SLEEP_FOR_USER_CAN_SEE * size);
    }

    /**
     * Starts a sowing with no wait beyond the 75 ms margin.
     */
    private static synchronized void Move(int index, int day) {
        Move(index, day, 0);
    }

    /**
     * Sows one square. It lifts all the square's stones, drops one per square around the ring of
     * maxSquare indices in direction day, then decides what to do from the square right after the
     * last drop, once the drops have landed. The start waits 75 + 750 × sizeBefore ms, so an
     * earlier sowing of sizeBefore stones has finished animating. For example, sizeBefore 4 waits
     * 3075 ms, while the first call waits 75 ms.
     */
    private static synchronized void Move(final int index, final int day, final int sizeBefore) {
        // The locks cover only the posting. The runnable runs later without the class lock, and
        // its synchronized run() locks only the runnable itself.
        synchronized (IN_GAME_OBJECT) {
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                public synchronized void run() {
                    int myIndex = index;

                    // pick up every stone of the square and sow them one by one
                    int size = pointArr[myIndex];
                    SetPoint(myIndex);

                    // Sowing starts on the neighbour in direction day, wrapping −1 to maxSquare −
                    // 1 and maxSquare to 0.
                    myIndex += day;
                    if (myIndex < 0) {
                        myIndex = maxSquare - 1;
                    }
                    if (myIndex >= maxSquare) {
                        myIndex = 0;
                    }

                    // Schedules the drops without waiting for them; this runnable goes on at once
                    // to work out where the sowing stops.
                    MoveSquareWithSize(size, myIndex, day, 0);

                    // square right after the last sown one
                    for (int i = 0; i < size; i++) {
                        // From index 2 with day +1 and 3 stones, the drops land on 3, 4 and 5 and
                        // this loop ends on 6.
                        myIndex += day;
                        if (myIndex < 0) {
                            myIndex = maxSquare - 1;
                        }
                        if (myIndex >= maxSquare) {
                            myIndex = 0;
                        }
                    }

                    // When the next square is a village the turn ends once the drops finish.
                    // Otherwise that square is either sown in turn, if it has stones, or starts a
                    // capture, if it is empty.
                    if (myIndex == eachUser || myIndex == maxSquare - 1) {
                        CheckTimeAfterPlay(size);
                    } else {
                        // The square is read once the size drops just scheduled by
                        // MoveSquareWithSize have landed, as a sowing round the whole ring drops
                        // on it too. The last drop comes at 750 × size ms; this waits 75 ms longer.
                        final int next = myIndex;
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if (pointArr[next] > 0) {
                                    Move(next, day, 0);
                                } else if (pointArr[next] == 0) {
                                    Eat(next, day, 0);
                                }
                            }
                        }, TIME_DELAY_FOR_WAIT_ANOTHER_CALCULATE + TIME_SLEEP_FOR_USER_CAN_SEE * size);
                    }
                }
            }, TIME_DELAY_FOR_WAIT_ANOTHER_CALCULATE + TIME_SLEEP_FOR_USER_CAN_SEE * sizeBefore);
        }
    }

    /**
     * Drops one stone per call, 750 ms after it was scheduled, then schedules the next drop one
     * square further on until count reaches size, so the drops land at 750, 1500, … 750 × size ms.
     * Each drop also moves the hand marker to the square it fills.
     */
    private static synchronized void MoveSquareWithSize(final int size, final int myIndex, final int day, final int count) {
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            public synchronized void run() {
                int index = myIndex;
                int count1 = count;

                SetMove(index);
                SetIncreasePoint(myIndex);

                index += day;
                if (index < 0) {
                    index = maxSquare - 1;
                }
                if (index >= maxSquare) {
                    index = 0;
                }

                count1 += 1;
                // count1 is the number of drops made so far; the chain stops after the size-th
                // drop.
                if (count1 < size) {
                    MoveSquareWithSize(size, index, day, count1);
                }
            }
        }, TIME_SLEEP_FOR_USER_CAN_SEE);
    }

    /**
     * Capture step, run 75 ms after the call when sizeBefore is 0. Starting from an empty square
     * it looks at the next square in direction day and takes its stones; if the square after that
     * is empty it repeats from there, so captures chain across alternating empty and full squares.
     * Every stop ends in CheckEndGameAfterPlay, except the first-sowing village case, which only
     * hides the marker.
     */
    private static synchronized void Eat(final int index, final int day, final int sizeBefore) {
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            public void run() {
                int myIndex = index;

                myIndex += day;
                if (myIndex < 0) {
                    myIndex = maxSquare - 1;
                }

                if (myIndex >= maxSquare) {
                    myIndex = 0;
                }

                SetMove(myIndex);

                if (firstStep) {
                    // During the first sowing of a match, landing next to a village stops the move
                    // without taking the village's stones.
                    if (myIndex == eachUser || myIndex == maxSquare - 1) {
                        move = -1;
                        isMoving = false;
                    } else if (pointArr[myIndex] > 0) {
                        // Stones taken while anotherUserMove is set are removed but not added to
                        // myPoint, since only the local score is kept.
                        if (!anotherUserMove) {
                            myPoint += pointArr[myIndex];
                        }
                        SetPoint(myIndex);

                        myIndex += day;
                        if (myIndex < 0) {
                            myIndex = maxSquare - 1;
                        }
                        if (myIndex >= maxSquare) {
                            myIndex = 0;
                        }

                        SetMove(myIndex);

                        // An empty square after the capture lets the capture continue from it, and
                        // a full one ends the move. Going +1 with 2 empty, 3 holding 4 stones, 4
                        // empty and the village at 5 holding 10, a capture from 2 takes 4 from
                        // square 3 and then 10 from square 5.
                        if (pointArr[myIndex] == 0) {
                            Eat(myIndex, day, 0);
                        } else {
                            CheckEndGameAfterPlay();
                        }
                    } else {
                        CheckEndGameAfterPlay();
                    }

                    // Cleared right after the first capture step is scheduled, so chained Eat
                    // calls posted above already see it false and may take a village.
                    firstStep = false;
                } else {
                    // After the first sowing, villages can be captured like any other square.
                    if (pointArr[myIndex] > 0) {
                        if (!anotherUserMove) {
                            myPoint += pointArr[myIndex];
                        }
                        SetPoint(myIndex);

                        myIndex += day;

                        if (myIndex < 0) {
                            myIndex = maxSquare - 1;
                        }
                        if (myIndex >= maxSquare) {
                            myIndex = 0;
                        }

                        SetMove(myIndex);

                        if (pointArr[myIndex] == 0) {
                            Eat(myIndex, day, 0);
                        } else {
                            CheckEndGameAfterPlay();
                        }
                    } else {
                        CheckEndGameAfterPlay();

                        if (firstStep) {
                            firstStep = false;
                        }
                    }
                }
            }
        }, TIME_DELAY_FOR_WAIT_ANOTHER_CALCULATE + TIME_SLEEP_FOR_USER_CAN_SEE * sizeBefore);
    }

    /**
     * Hides the marker and ends the animation, then checks for the end of the match. When both
     * villages are empty, the stones left on the local squares go to myPoint and the result is
     * decided against sumPoint.
     */
    private static synchronized void CheckEndGameAfterPlay() {
        move = -1;

        isMoving = false;

        // Both villages being empty is the only end condition checked here.
        if (pointArr[eachUser] == pointArr[maxSquare - 1] && pointArr[eachUser] == 0) {
            for (int i = 0; i < eachUser; i++) {
                myPoint += pointArr[i];
            }

            timeForShowLastCards = System.currentTimeMillis();

            endGame = true;

            // A win needs more than half of sumPoint: with sumPoint 70, a myPoint of 36 wins, 35
            // ties and 34 loses.
            if (sumPoint < myPoint * 2) {
                winGame = true;

                hdhData.soundUtility.EndGame(true);
            } else if (sumPoint == myPoint * 2) {
                isTie = true;

                hdhData.soundUtility.EndGame(true);
            } else {
                winGame = false;

                hdhData.soundUtility.EndGame(false);
            }
        }
    }

    /**
     * Returns false, after sleeping, while less than 750 ms has passed since timeStart, and true
     * once it has.
     */
    private static synchronized boolean CheckTimeUpdateForSetMove(long timeStart) {
        if (System.currentTimeMillis() - timeStart < TIME_SLEEP_FOR_USER_CAN_SEE) {
            hdhData.Sleep();

            return false;
        } else {
            return true;
        }
    }

    /**
     * Places the hand marker on the given ring index, using the same index-to-row mapping as
     * Paint.
     */
    private static synchronized void SetMove(int index) {
        synchronized (IN_GAME_OBJECT) {
            move = index;
            if (index < eachUser) {
                moveX = rectArr.get(index).left;
                moveY = rectArr.get(index).top;
            } else if (index == eachUser) {
                // Village markers are shifted left of centre by half a row height.
                moveX = (int) (hdhData.screenWidth / 2 - aPartOfHeight / 2.0F);
                moveY = (int) (hdhData.screenHeight - aPartOfHeight);
            } else if (index == maxSquare - 1) {
                moveX = (int) (hdhData.screenWidth / 2 - aPartOfHeight / 2.0F);
                moveY = 0;
            } else {
                moveX = hdhData.screenWidth / 2;
                // Opponent index i uses row 2 × eachUser − i: with 5 squares, index 7 uses row 3
                // and index 10 uses row 0.
                moveY = rectArr.get(eachUser * 2 - index).top;
            }
        }
    }

    public static synchronized boolean GetIsTie() {
        return isTie;
    }

    /**
     * Local move: hands the turn flag to the other side first, so Update stops treating the turn
     * as local, and marks the sowing as local so that its captures score.
     */
    private static synchronized void DoIt(int index, int day) {
        if (hdhData.game.create != null) {
            hdhData.game.create.SetTurn(false);
        } else if (hdhData.game.join != null) {
            hdhData.game.join.SetTurn(false);
        }

        anotherUserMove = false;

        AnotherDoIt(index, day);
    }

    /**
     * Starts sowing index in the direction given by day: 0 means −1, toward lower indices, and any
     * other value means +1. Being public, it is an entry point to the same animation that DoIt
     * uses.
     */
    public static synchronized void AnotherDoIt(final int index, final int day) {
        isMoving = true;

        if (day == 0) {
            Move(index, -1);
        } else {
            Move(index, 1);
        }
    }

    /**
     * Clears the local selection and marks the following sowing as not local, so Eat stops
     * crediting captures until DoIt runs again.
     */
    public static synchronized void ResetAfterRead() {
        indexOfSelected = -1;

        anotherUserMove = true;
    }

    /**
     * Refills an emptied local side on the first frame it is triggered: each local square gets one
     * stone, eachUser is subtracted from myPoint, and the peer is sent " hdh_no_point_hdh ". Later
     * frames of the same streak only sleep. myPoint can fall below zero here, for example 0 − 5 =
     * −5 with no captures yet.
     */
    private static synchronized void AutoInitMyPoint() {
        if (countForCheckMySquareHadNoPoint == 1) {
            myPoint -= eachUser;
            for (int i = 0; i < eachUser; i++) {
                pointArr[i] = 1;
            }

            if (hdhData.game.create != null) {
                hdhData.game.create.SendMessage(" hdh_no_point_hdh ");
            } else if (hdhData.game.join != null) {
                hdhData.game.join.SendMessage(" hdh_no_point_hdh ");
            }
        } else {
            hdhData.Sleep();
        }
    }

    /**
     * Gives one stone to each opponent square, indices eachUser + 1 through 2 × eachUser (6 to 10
     * with 5 squares), and leaves myPoint unchanged.
     */
    public static synchronized void InitAnotherSquare() {
        for (int i = 0; i < eachUser; i++) {
            pointArr[eachUser + i + 1] = 1;
        }
    }

    /**
     * Acts only on the frame where countForAutoCallPlay is exactly 1, as the trace in Update
     * shows.
     */
    private static synchronized void AutoPlay() {
        if (countForAutoCallPlay == 1) {
            Play();
        } else {
            hdhData.Sleep();
        }
    }

    /**
     * Automatic move: picks a random non-empty local square and a random direction, plays them as
     * a tap would, and sends them to the peer. Once the count of automatic moves passes the limit,
     * it quits the match instead.
     */
    private static synchronized void Play() {
        countAutoCallPlay = countAutoCallPlay + 1;
        if (countAutoCallPlay > MAX_AUTO_PLAY_PER_ROUND_FOR_IDLE) {
            Quit();
        } else {
            Random random = new Random();
            ArrayList<Integer> list = SeachMyPoint();
            // nextInt needs a positive bound, so this relies on SeachMyPoint returning at least
            // one square.
            int index = list.get(random.nextInt(list.size()));

            int day = random.nextInt(2);

            DoIt(index, day);

            if (hdhData.game.create != null) {
                hdhData.game.create.SendMessage(SyntaxForPlay(index, day));
            } else if (hdhData.game.join != null) {
                hdhData.game.join.SendMessage(SyntaxForPlay(index, day));
            }
        }
    }

    /**
     * Indices of the local squares that hold stones, in ascending order.
     */
    private static synchronized ArrayList<Integer> SeachMyPoint() {
        ArrayList<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i < eachUser; i++) {
            if (pointArr[i] > 0) {
                list.add(i);
            }
        }
        return list;
    }

    /**
     * Counts local squares that hold stones, not the stones themselves; 0 means the local side is
     * empty.
     */
    private static synchronized int CheckMySquareHadPointIfTurn() {
        int point = 0;
        for (int i = 0; i < eachUser; i++) {
            if (pointArr[i] > 0) {
                ++point;
            }
        }
        return point;
    }

    /**
     * Leaves the match: switches the game state to NONE, resets for a fresh next match, then asks
     * the create or join side to quit.
     */
    private static synchronized void Quit() {
        Game.SwitchState(hdhData.NONE);
        LogManager.tagDefault().warn("");
        SetVariableForDisconnect();

        if (hdhData.game.create != null) {
            hdhData.game.create.Quit();
        } else if (hdhData.game.join != null) {
            hdhData.game.join.Quit();
        }
    }

    /**
     * Busy-waits until more than time ms have passed, keeping the calling thread occupied the
     * whole time.
     */
    private static void DoNothing(long time) {
        long timeStart = System.currentTimeMillis();
        long timeCurrent = System.currentTimeMillis();

        while (timeCurrent - timeStart <= time) {
            timeCurrent = System.currentTimeMillis();
        }
    }

    /**
     * Adds one stone at index; an index outside pointArr is ignored.
     */
    private static synchronized void SetIncreasePoint(int index) {
        if (index >= 0 && index < pointArr.length) {
            synchronized (IN_GAME_OBJECT) {
                pointArr[index] += 1;
            }
        }
    }

    /**
     * Empties the square at index; an index outside pointArr is ignored.
     */
    private static synchronized void SetPoint(int index) {
        if (index >= 0 && index < pointArr.length) {
            synchronized (IN_GAME_OBJECT) {
                pointArr[index] = 0;
            }
        }
    }

    /**
     * Turns the local sound flag off without calling soundUtility; Update passes the flag on
     * through CheckSoundPlay on each game frame.
     */
    public static void SetDisableSound() {
        getSound = false;
    }

    /**
     * Square count per player as last set by Init.
     */
    public static int getEachUser() {
        return eachUser;
    }
}
