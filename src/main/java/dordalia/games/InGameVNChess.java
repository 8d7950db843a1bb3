/*
 * Runs one in-game screen of a two-player networked board game played on a 9-by-10 grid of points
 * with a river and two palaces. All board, layout and flag state lives in static fields. Update
 * drives everything: while isFirst is set it calls Enter, which lays out the screen, places the 32
 * pieces and settles whose turn is first; after that it reads touches and runs the countdown,
 * sound, exit, continue and quit handling. Paint draws from the same state and does nothing until
 * Enter has cleared isFirst. A local move is checked by CanPlay, applied by DoIt through
 * MoveAndEat and sent as SyntaxForPlay text, while the other side's move arrives through
 * AnotherDoIt with mirrored cell indices. Exit and SetVariableForDisconnect set isFirst again, so
 * the next Update rebuilds the screen.
 */
package dordalia.games;

import android.graphics.Rect;

import dordalia.config.hdhData;
import dordalia.create.HostActivity;
import dordalia.data.General;
import dordalia.utility.Module;

import core.manager.LogManager;
import core.utility.general.PointUtility;
import core.utility.time.TimeUtility;

import java.util.Arrays;
import java.util.Random;

/**
 * Every field and method is static, so there is exactly one copy of this screen's state. It
 * persists between visits, and only Enter's isFirst pass resets it.
 */
public class InGameVNChess {
    public static final int BUFFER_OF_MAP = 1;
    /**
     * VERTICAL_LINE is the number of columns of points (9) and HORIZONTAL_LINE the number of rows
     * (10). A cell index is row * 9 + col and runs from 0 to 89. For example, index 76 is row 8,
     * column 4, the centre of the bottom palace.
     */
    public static final int VERTICAL_LINE = 9;
    public static final int HORIZONTAL_LINE = 10;
    
    /**
     * Screen position at which Paint draws the countdown text. Enter bottom-aligns timeY with the
     * top bar.
     */
    private static int TIME_X;
    private static int timeY;
    
    /**
     * While true, Update calls Enter instead of handling input, and Paint draws nothing. Enter
     * clears it as its last step; Exit, SetVariableForDisconnect and SetIsFirst can set it again.
     */
    private static boolean isFirst = true;
    
    /**
     * Remaining turn time in seconds. 20 * 60 = 1200 is the starting value, and Enter restores it.
     * DoIt overwrites it with the seconds left on the running countdown, and Update builds a new
     * TimeDecrease from time * 1000 ms.
     */
    private static int time = 20 * 60;//second

    private static TimeUtility timeUtility = new TimeUtility();
    /**
     * Initial countdown of 1,200,000 ms. Update replaces it with a freshly started TimeDecrease
     * the first time the local side gets the turn.
     */
    private static TimeUtility.TimeDecrease timeDecrease = timeUtility.new TimeDecrease(time * 1000);
    
    /**
     * isCountDecrease is true once Update has started a countdown for this game. needCountDecrease
     * must also be true before Update will start one. Exit and SetVariableForDisconnect reset
     * both.
     */
    public static boolean isCountDecrease = false;
    public static boolean needCountDecrease = true;
    
    /**
     * Top-bar icon positions. Enter recomputes them from the screen size, and the exit button is a
     * 50-pixel square at the top right.
     */
    private static int soundX = hdhData.screenWidth / 2;
    private static int soundY = 0;
    private static boolean getSound = true;
    
    private static int exitX = hdhData.screenWidth - 50;
    private static final int EXIT_Y = 0;
    
    private static final String QUIT = "QUIT";
    private static final String SURE = QUIT + " - ARE YOU SURE???";
    private static final String YES = "YES";
    private static final String NO = "NO";
    private static final String DISCONNECT = "DISCONNECT!!!";
    
    /**
     * Pressed-state flags for the QUIT, YES and NO labels. Update sets them from the down or move
     * touch points, and Paint then draws the pressed font.
     */
    private static boolean touchQuit = false;
    private static boolean touchYes = false;
    private static boolean touchNo = false;
    
    private static boolean isMyTurn = false;
    
    /**
     * clickExit is true while the "are you sure" overlay is open. During that time Update ignores
     * presses on the sound and exit icons, and Paint hides the board.
     */
    private static boolean touchSound = false, touchExit = false, clickExit = false;
    
    /**
     * endGame switches Paint to the result screen and stops board input and the countdown branches
     * in Update. winGame picks the win or lose text. firstPlayOfNewGame is set by Enter only on
     * the creating side.
     */
    public static boolean endGame = false, winGame = false, firstPlayOfNewGame = false;
    
    /**
     * Hit boxes start as (-1,-1,-1,-1) and are rebuilt by Enter from measured text and icon sizes
     * before any touch is tested against them.
     */
    private static Rect rectSound = new Rect(-1, -1, -1, -1), rectExit = new Rect(-1, -1, -1, -1), rectQuit = new Rect(-1, -1, -1, -1);
    private static Rect rectYes = new Rect(-1, -1, -1, -1), rectNo = new Rect(-1, -1, -1, -1);        
    
    private static int sureY = hdhData.screenHeight / 4, sureX = hdhData.screenWidth / 2, yesX = hdhData.screenWidth / 4, yesY = hdhData.screenHeight * 3 / 4, noY = hdhData.screenHeight * 3 / 4, noX = hdhData.screenWidth * 3 / 4;
    private static int quitX = hdhData.screenWidth / 2, quitY = hdhData.screenHeight / 2;
    private static int disconnectY = hdhData.screenHeight / 4, disconnectX = hdhData.screenWidth / 2;
    
    /**
     * Pixel distance between neighbouring grid points. It is also the side of every cell rectangle
     * and the offset used to step from a cell to its neighbour. Enter recomputes it to fit the
     * screen.
     */
    private static int aPartOfSquare = hdhData.screenWidth / 10;
    
    /**
     * Cell indices, with -1 meaning none. indexOfSelected is the cell of the selected own piece.
     * anotherIndex is the opponent's last destination, shown with a different mark. indexOfMove is
     * the destination tapped once and waiting for a confirming second tap.
     */
    private static int indexOfSelected = -1, anotherIndex = -1, indexOfMove = -1;
    
    /**
     * Read by Paint and GetIsTie to show the tie text. Within this class it is only ever set back
     * to false.
     */
    private static boolean isTie = false;
    
    /******************GAME******************/
    //first index of each kind of chessman in allChessman, x and y
    protected static final int TOT = 5;
    /**
     * Each kind occupies consecutive slots of allChessman, x and y: the first two slots are black
     * and the next two are red. The exceptions are slots 0-4 for B_TOT and 5-9 for R_TOT, and
     * TUONG, which has slot 30 for black and 31 for red.
     */
    protected static final int SI = 26;
    protected static final int TINH = 22;
    protected static final int MA = 10;
    protected static final int XE = 18;
    protected static final int PHAO = 14;
    protected static final int TUONG = 30;
    
    /**
     * Used only to halve HORIZONTAL_LINE. (10 / 2) * 9 = 45 is the first cell of row 5, the row
     * just below the river.
     */
    protected static final int PAIR = 2;
    
    /**
     * Height of the top bar that holds the timer, sound and exit icons. The whole board is shifted
     * down by it. Enter raises it from 50 to fit the tallest of the sound icon and the QUIT text.
     */
    private static int maxH = 50;
    
    /**
     * NUMBER_OF_CHESS is the count of kind codes (0-13). MAXIMUM_NUMBER_OF_CHESS is the number of
     * piece slots.
     */
    protected static final int NUMBER_OF_CHESS = 14;
    protected static final int MAXIMUM_NUMBER_OF_CHESS = 32;
    
    /**
     * Kind codes 0 to 13 alternate black (even) and red (odd). Red pieces start on the bottom rows
     * and are the local player's; black pieces are the opponent's. Paint's bitmapChess index for
     * each slot range equals that slot's kind code.
     */
    private static final int B_TOT = 0, R_TOT = B_TOT + 1, B_MA = R_TOT + 1, R_MA = B_MA + 1,
            B_PHAO = R_MA + 1, R_PHAO = B_PHAO + 1, B_XE = R_PHAO + 1, R_XE = B_XE + 1, B_TINH = R_XE + 1, R_TINH = B_TINH + 1, 
            B_SI = R_TINH + 1, R_SI = B_SI + 1, B_TUONG = R_SI + 1, R_TUONG = B_TUONG + 1;
    /**
     * Maps slot to kind code. Enter fills it once, and captures never change it; a captured slot
     * is recognised only by its off-screen x and y.
     */
    private static int[] allChessman = new int[MAXIMUM_NUMBER_OF_CHESS];
    
    /**
     * Pixel centre of each slot's piece. A captured piece is parked at (screenWidth +
     * aPartOfSquare, screenHeight + aPartOfSquare), which lies outside every cell, so HadChessman
     * and FindIndex never match it.
     */
    private static int[] x = new int[MAXIMUM_NUMBER_OF_CHESS], y = new int[MAXIMUM_NUMBER_OF_CHESS];    
    
    /**
     * Corners of the whole board's touch area. Update uses them to decide whether a tap belongs to
     * the board. Enter recomputes them from the first and last cell.
     */
    private static PointUtility start = new PointUtility(aPartOfSquare / 2, maxH + aPartOfSquare - aPartOfSquare / 2), end = new PointUtility(9 * aPartOfSquare + aPartOfSquare / 2, maxH + aPartOfSquare * 10 + aPartOfSquare / 2);
    
    /**
     * 90 cells, each a square of side aPartOfSquare centred on one grid point. A
     * point-in-rectangle test against a cell therefore turns a pixel position into a cell index.
     */
    private static Rect[] arrRect = new Rect[HORIZONTAL_LINE * VERTICAL_LINE];
    
    /**
     * Holds the kind code returned by HadMyChessman, not a slot number. It selects the branch of
     * CanPlay's switch.
     */
    private static int myCurrentChessman = -1;
    
    /**
     * Counts frames spent at 0:00 on the local turn. It starts at -1 so that AutoCallIfEndTime
     * declares the loss only on the third such frame.
     */
    private static int countAutoCallLoseGameIfEndTime = -1;
    
    /**
     * Set to the current time whenever the game ends by capture or timeout.
     */
    public static long timeForShowLastCards;
    
    /**
     * touchContinue is the pressed state of CONTINUE. isLongTime replaces CONTINUE with a
     * long-play notice once the session has run past a fixed limit.
     */
    private static boolean touchContinue = false, isLongTime = false;    
    private static int continueX = hdhData.screenWidth / 2, continueY = hdhData.screenHeight / 3 * 2;
    private static int winLoseTieX = hdhData.screenWidth / 2, winLoseTieY = hdhData.screenHeight / 3;
    private static Rect rectContinue = new Rect(-1, -1, -1, -1);
    
    /**
     * Frame suffixes appended to the "CRY" and "SMILE" image names on the result screen. Update
     * cycles them every second, and timeCount marks the start of the current cycle.
     */
    private static String currentEmo2 = "0", currentEmo3 = "0";
    private static long timeCount = -1;
    
    /**
     * Runs only while isFirst is set. It measures the top bar, sizes the grid, resets every game
     * flag, places all 32 pieces, builds the cell rectangles, settles the first turn on the
     * creating side and reports loading to the other side. Clearing isFirst is its last step, so
     * Update and Paint treat the screen as ready only after everything else is set.
     */
    private synchronized static void Enter() {
        LogManager.tagDefault().info("");
        
        if (isFirst) {
            soundX = hdhData.screenWidth / 2;
            
            exitX = hdhData.screenWidth - 50;
            rectExit = new Rect(exitX, EXIT_Y, exitX + 50, EXIT_Y + 50);
            
            // QUIT is measured before maxH is computed because the text height also sets the top
            // bar height.
            int quitW = Module.GetWidthOfStringVertical(hdhData.game.dictionaryFonts, QUIT);
            int quitH = Module.GetHeightOfStringVertical(hdhData.game.dictionaryFonts, QUIT);
            
            // maxH becomes the largest of 50, the sound icon height and the QUIT text height. For
            // example, a 60-pixel icon and 40-pixel text give maxH = 60.
            maxH = Math.max(maxH, Module.GetHeightOfApartOfImageWithAutoScale(Module.autoScaleSound, hdhData.game.dictionaryGeneral, "on"));
            maxH = Math.max(maxH, quitH);
            // Both timer and sound icon are bottom-aligned to maxH. With maxH = 60 and quitH = 40,
            // the timer sits at y = 20.
            timeY = maxH - quitH;
            soundY = maxH - Module.GetHeightOfApartOfImageWithAutoScale(Module.autoScaleSound, hdhData.game.dictionaryGeneral, "on");
            
            rectSound = new Rect(soundX, soundY, soundX + Module.GetWidthOfApartOfImageWithAutoScale(Module.autoScaleSound, hdhData.game.dictionaryGeneral, "on"), soundY + Module.GetHeightOfApartOfImageWithAutoScale(Module.autoScaleSound, General.CreateVertical(), "on"));
            
            // The grid needs 10 spacings across (points at 1a..9a plus half-cell margins) and 11
            // down (points at maxH + 1a..10a plus margins). For example, a 480x800 screen with
            // maxH = 50 gives min(48, 750 / 11 = 68) = 48.
            aPartOfSquare = Math.min(hdhData.screenWidth / 10, (hdhData.screenHeight - maxH) / 11);
            
            isCountDecrease = false;
            needCountDecrease = true;
            
            // Clears every touch and state flag so nothing from a previous game leaks into this
            // one.
            clickExit = endGame = touchQuit = touchYes = touchNo = isMyTurn = touchSound = touchExit = clickExit = winGame = false;
            // getSound mirrors the sound setting so Paint shows the right icon and the toggle in
            // Update starts from the current state.
            if (hdhData.soundUtility != null) {
                getSound = hdhData.soundUtility.GetSoundEnable();
                hdhData.soundUtility.BackgroundMusic();
            }
            if (hdhData.game != null) {
                hdhData.game.ClearTouch();
            }
            
            sureY = hdhData.screenHeight / 4;
            sureX = hdhData.screenWidth / 2;
            yesX = hdhData.screenWidth / 4;
            yesY = hdhData.screenHeight * 3 / 4;
            noY = hdhData.screenHeight * 3 / 4;
            noX = hdhData.screenWidth * 3 / 4;
            
            quitX = hdhData.screenWidth / 2;
            quitY = hdhData.screenHeight / 2;
            
            disconnectY = hdhData.screenHeight / 4;
            disconnectX = hdhData.screenWidth / 2;
            
            // Button hit boxes are centred horizontally on their x and hang down from their y,
            // using the measured text width and height.
            rectQuit = new Rect(quitX - quitW / 2, quitY, quitX + quitW / 2, quitY + quitH);
            
            int yesH = Module.GetHeightOfStringVertical(hdhData.game.dictionaryFonts, YES);
            int yesW = Module.GetWidthOfStringVertical(hdhData.game.dictionaryFonts, YES);
            rectYes = new Rect(yesX - yesW / 2, yesY, yesX + yesW / 2, yesY + yesH);
            
            int noH = Module.GetHeightOfStringVertical(hdhData.game.dictionaryFonts, NO);
            int noW = Module.GetWidthOfStringVertical(hdhData.game.dictionaryFonts, NO);
            rectNo = new Rect(noX - noW / 2, noY, noX + noW / 2, noY + noH);
            
            // Clearing the shared disconnect flag takes Update and Paint out of disconnect mode
            // for the new game.
            hdhData.disconnect = false;
            indexOfSelected = anotherIndex = indexOfMove = -1;
            
            time = 20 * 60;
            
            // Resets the timeout frame counter to -1, giving a fresh three-frame delay before a
            // timeout loss.
            countAutoCallLoseGameIfEndTime = -1;
            isTie = false;            
            // Every slot starts as B_TOT, which covers slots 0-4. The lines below then overwrite
            // all other slots with their kind.
            Arrays.fill(allChessman, B_TOT);
            allChessman[TOT] = allChessman[TOT + 1] = allChessman[TOT + 2] = allChessman[TOT + 3] = allChessman[TOT + 4] = R_TOT;
            allChessman[MA] = allChessman[MA + 1] = B_MA;
            allChessman[MA + 2] = allChessman[MA + 3] = R_MA;
            allChessman[PHAO] = allChessman[PHAO + 1] = B_PHAO;
            allChessman[PHAO + 2] = allChessman[PHAO + 3] = R_PHAO;
            allChessman[XE] = allChessman[XE + 1] = B_XE;
            allChessman[XE + 2] = allChessman[XE + 3] = R_XE;
            allChessman[TINH] = allChessman[TINH + 1] = B_TINH;
            allChessman[TINH + 2] = allChessman[TINH + 3] = R_TINH;
            allChessman[SI] = allChessman[SI + 1] = B_SI;
            allChessman[SI + 2] = allChessman[SI + 3] = R_SI;
            allChessman[TUONG] = B_TUONG;
            allChessman[TUONG + 1] = R_TUONG;
            
            //starting position of every chessman
            x[0] = x[TOT] = x[XE] = x[XE + 2] = aPartOfSquare;
            // Column c of the grid has x = aPartOfSquare * (c + 1). So x = 3a is column 2, and the
            // pieces of both sides share columns.
            x[1] = x[TOT + 1] = x[TINH] = x[TINH + 2] = aPartOfSquare * 3;
            x[2] = x[TOT + 2] = x[TUONG] = x[TUONG + 1] = aPartOfSquare * 5;
            x[3] = x[TOT + 3] = x[TINH + 1] = x[TINH + 3] = aPartOfSquare * 7;
            x[4] = x[TOT + 4] = x[XE + 1] = x[XE + 3] = aPartOfSquare * 9;
            x[MA] = x[MA + 2] = x[PHAO] = x[PHAO + 2] = aPartOfSquare * 2;
            x[MA + 1] = x[MA + 3] = x[PHAO + 1] = x[PHAO + 3] = aPartOfSquare * 8;
            x[SI] = x[SI + 2] = aPartOfSquare * 4;
            x[SI + 1] = x[SI + 3] = aPartOfSquare * 6;
            
            // Row r has y = maxH + aPartOfSquare * (r + 1). B_TOT pieces go on row 3, R_TOT on row
            // 6, black PHAO on row 2, red PHAO on row 7, black back pieces on row 0 and red back
            // pieces on row 9.
            y[0] = y[1] = y[2] = y[3] = y[4] = maxH + aPartOfSquare * 4;
            y[TOT] = y[TOT + 1] = y[TOT + 2] = y[TOT + 3] = y[TOT + 4] = maxH + aPartOfSquare * 7;
            y[PHAO] = y[PHAO + 1] = maxH + aPartOfSquare * 3;
            y[PHAO + 2] = y[PHAO + 3] = maxH + aPartOfSquare * 8;
            y[MA] = y[MA + 1] = y[XE] = y[XE + 1] = y[TINH] = y[TINH + 1] = y[SI] = y[SI + 1] = y[TUONG] = maxH + aPartOfSquare * 1;
            y[MA + 2] = y[MA + 3] = y[XE + 2] = y[XE + 3] = y[TINH + 2] = y[TINH + 3] = y[SI + 2] = y[SI + 3] = y[TUONG + 1] = maxH + aPartOfSquare * 10;
            
            // start is the top-left corner of cell 0 and end the bottom-right corner of cell 89.
            // With a = 48 and maxH = 50, that is (24, 74) to (456, 554).
            start = new PointUtility(aPartOfSquare / 2, maxH + aPartOfSquare / 2);
            end = new PointUtility(9 * aPartOfSquare + aPartOfSquare / 2, maxH + aPartOfSquare * 10 + aPartOfSquare / 2);
            
            // Builds each row's first cell from scratch and every later cell by shifting the
            // previous one right by aPartOfSquare. With a = 48 and maxH = 50, cell 0 is
            // (24,74)-(72,122), cell 1 is (72,74)-(120,122) and cell 9 is (24,122)-(72,170).
            for (int i = 0; i < HORIZONTAL_LINE; i++) {
                for (int j = 0; j < VERTICAL_LINE; j++) {
                    if (i == 0 && j == 0) {
                        arrRect[0] = new Rect(aPartOfSquare / 2, aPartOfSquare / 2 + maxH, aPartOfSquare / 2 + aPartOfSquare, aPartOfSquare / 2 + maxH + aPartOfSquare);
                    } else if (j == 0) {
                        arrRect[i * VERTICAL_LINE] = new Rect(aPartOfSquare / 2, aPartOfSquare / 2 + maxH + aPartOfSquare * i, aPartOfSquare / 2 + aPartOfSquare, aPartOfSquare / 2 + maxH + aPartOfSquare * i + aPartOfSquare);
                    } else {
                        arrRect[i * VERTICAL_LINE + j] = new Rect(arrRect[i * VERTICAL_LINE + j - 1].left + aPartOfSquare, arrRect[i * VERTICAL_LINE + j - 1].top, arrRect[i * VERTICAL_LINE + j - 1].right + aPartOfSquare, arrRect[i * VERTICAL_LINE + j - 1].bottom);
                    }
                }
            }
            
            myCurrentChessman = -1;
            // Only the side with hdhData.game.create set chooses who starts, sends the choice and
            // sets its own turn. The other side takes no turn decision here.
            if (hdhData.game.create != null) {
                if (!hdhData.isContinue) {
                    firstPlayOfNewGame = true;
                    
                    // If firstPlay returns RANDOM_PLAY, it is replaced by 0 or 1 from
                    // Random.nextInt(2).
                    int first = hdhData.game.create.firstPlay();
                    
                    if (HostActivity.RANDOM_PLAY == first) {
                        Random random = new Random();
                        first = random.nextInt(2);
                    }
                    
                    hdhData.Sleep(150);
                    hdhData.game.create.SendMessage(SyntaxForSendFirstTurnGame(first));
                    
                    // Any non-zero value gives this side the first turn. The same value is sent to
                    // the other side in the message just before.
                    if (first != 0 && first != 0) {
                        LogManager.tagDefault().info("me first");
                        hdhData.game.create.SetTurn(true);
                    } else {
                        LogManager.tagDefault().info("another - you first");
                        hdhData.game.create.SetTurn(false);
                    }
                } else {
                    // On a continued game the loser of the previous game moves first and the
                    // winner waits. With neither flag set, this side moves first.
                    firstPlayOfNewGame = false;
                    
                    hdhData.isContinue = false;
                    
                    hdhData.Sleep(150);
                    if (hdhData.isContinueWithLose) {
                        hdhData.game.create.SendMessage(SyntaxForSendFirstTurnGame(1));
                        hdhData.game.create.SetTurn(true);
                    } else if (hdhData.isContinueWithWin) {
                        hdhData.game.create.SendMessage(SyntaxForSendFirstTurnGame(0));
                        hdhData.game.create.SetTurn(false);
                    } else {
                        hdhData.game.create.SendMessage(SyntaxForSendFirstTurnGame(1));
                        LogManager.tagDefault().info("continue - me first");
                        hdhData.game.create.SetTurn(true);
                    }
                }
            }
            
            touchContinue = false;
            isLongTime = false;

            continueX = hdhData.screenWidth / 2;
            continueY = hdhData.screenHeight / 3 * 2;

            winLoseTieX = hdhData.screenWidth / 2;
            winLoseTieY = hdhData.screenHeight / 3;            
              
            // The CONTINUE hit box is measured here, while the fonts are at hand, even though only
            // the creating side ever shows or tests it.
            int continueCurW = Module.GetWidthOfStringVertical(hdhData.game.dictionaryFonts, "CONTINUE");
            int continueCurH = Module.GetHeightOfStringVertical(hdhData.game.dictionaryFonts, "CONTINUE");
            rectContinue = new Rect(continueX - continueCurW / 2, continueY, continueX + continueCurW / 2, continueY + continueCurH);
            
            currentEmo2 = "0";
            currentEmo3 = "0";
            timeCount = -1;
            // Loading handshake while both players are not yet marked ready. The join side sends a
            // loading-done message. The creating side records its own readiness in listNameDone,
            // which Update checks for two entries.
            if (hdhData.allPlayerloadingDone == false && hdhData.game != null && hdhData.game.join != null) {
                hdhData.game.join.SendMessage(" hdh_LOADING_IS_DONE_hdh");
            } else if (hdhData.allPlayerloadingDone == false && hdhData.game != null && hdhData.game.create != null) {
                hdhData.game.listNameDone.add(true);
            }            
            isFirst = false;
        }
    }
    
    /**
     * Draws only after Enter has run. The board, icons, pieces, marks and result screen appear
     * only when both players have loaded, no exit confirmation is open and the link is up.
     * Otherwise one overlay is chosen in priority order: the disconnect notice with QUIT, then the
     * exit confirmation with YES/NO, then the waiting screen. Paint is not synchronized, so it
     * reads the state that Update writes.
     */
    public static void Paint() {
        if (!isFirst) {
            if (hdhData.allPlayerloadingDone/* <- ca 2 nguoi da tai man hinh nay roi */ && !clickExit && !hdhData.disconnect) {
                if (!endGame) {
                    // The countdown is shown only on the local turn with a running countdown.
                    // Off-turn, Update swaps showTimeDecrease for a (-1,-1) value anyway.
                    if (timeDecrease != null && timeDecrease.showTimeDecrease != null && isCountDecrease && isMyTurn) {
                        Module.DrawStringVertical(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, timeDecrease.showTimeDecrease.ToString(), TIME_X, timeY);
                    }
                }
                // The last argument selects the pressed image, so the icon shows feedback while a
                // finger is down or moving over it.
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
                if (touchExit && !clickExit && !hdhData.disconnect) {
                    Module.DrawExit(hdhData.game.bitmapGeneral, hdhData.game.dictionaryGeneral, exitX, EXIT_Y, true);
                } else if (!clickExit && !hdhData.disconnect) {
                    Module.DrawExit(hdhData.game.bitmapGeneral, hdhData.game.dictionaryGeneral, exitX, EXIT_Y, false);
                }
                
                // These locals shadow the static start and end fields, so drawing lines does not
                // disturb the board bounds Update uses for taps.
                PointUtility start = new PointUtility(-1, -1);
                PointUtility end = new PointUtility(-1, -1);
                
                // Ten horizontal lines, one per row, each spanning column 0 (x = a) to column 8 (x
                // = 9a) at y = maxH + a * (i + 1).
                for (int i = 0; i < HORIZONTAL_LINE; i++) {
                    start.x = aPartOfSquare;
                    start.y = maxH + aPartOfSquare + aPartOfSquare * i;
                    
                    end.x = 9 * aPartOfSquare;
                    end.y = maxH + aPartOfSquare + aPartOfSquare * i;
                    Module.DrawLine(start, end);
                }
                
                //VERTICAL_LINE
                for (int i = 0; i < VERTICAL_LINE; i++) {                            
                    // Inner columns 1-7 are drawn in two pieces, rows 0-4 and rows 5-9, which
                    // leaves the river gap between y = maxH + 5a and maxH + 6a. Columns 0 and 8
                    // run the full height.
                    if (i != 0 && i != 8) {
                        start.x = aPartOfSquare * (i + 1);
                        start.y = maxH + aPartOfSquare * 1;
                        
                        end.x = aPartOfSquare * (i + 1);
                        end.y = maxH + aPartOfSquare * 5;
                        Module.DrawLine(start, end);
                        
                        start.x = aPartOfSquare * (i + 1);
                        start.y = maxH + aPartOfSquare * 6;
                        
                        end.x = aPartOfSquare * (i + 1);
                        end.y = maxH + aPartOfSquare * 10;
                        Module.DrawLine(start, end);
                        continue;
                    }
                    
                    start.x = aPartOfSquare * (i + 1);
                    start.y = maxH + aPartOfSquare;
                    
                    end.x = aPartOfSquare * (i + 1);
                    end.y = maxH + aPartOfSquare * 10;
                    Module.DrawLine(start, end);
                }
                
                //3x3
                //start
                start.x = aPartOfSquare * 4;
                start.y = maxH + aPartOfSquare;
                
                //end
                end.x = aPartOfSquare * 6;
                end.y = maxH + aPartOfSquare * 3;
                // Top palace diagonals run across columns 3-5 and rows 0-2, from (4a, maxH + a) to
                // (6a, maxH + 3a) and back the other way.
                Module.DrawLine(start, end);
                
                //start
                start.x = aPartOfSquare * 6;
                start.y = maxH + aPartOfSquare;
                
                //end
                end.x = aPartOfSquare * 4;
                end.y = maxH + aPartOfSquare * 3;
                Module.DrawLine(start, end);
                
                //start
                start.x = aPartOfSquare * 4;
                start.y = maxH + aPartOfSquare * 8;
                
                //end
                end.x = aPartOfSquare * 6;
                end.y = maxH + aPartOfSquare * 10;
                // Bottom palace diagonals run across rows 7-9, the cells 66-68, 75-77 and 84-86
                // that MoveAndEat searches for the red TUONG.
                Module.DrawLine(start, end);
                
                //start
                start.x = aPartOfSquare * 6;
                start.y = maxH + aPartOfSquare * 8;
                
                //end
                end.x = aPartOfSquare * 4;
                end.y = maxH + aPartOfSquare * 10;
                Module.DrawLine(start, end);           
                
                // Each slot range picks the image whose index equals its kind code. For example,
                // slot 12 is red MA and draws bitmapChess[3]. Captured pieces are still drawn, but
                // at their parked off-screen coordinates.
                for (int i = 0; i < MAXIMUM_NUMBER_OF_CHESS; i++) {
                    if (i < TOT) {
                        Module.DrawImageWithAutoScaleAndCenterOfPosition(hdhData.game.bitmapChess[0], x[i], y[i], Module.autoScaleChessman);
                    } else if (i < MA) {
                        Module.DrawImageWithAutoScaleAndCenterOfPosition(hdhData.game.bitmapChess[1], x[i], y[i], Module.autoScaleChessman);
                    } else if (i < MA + 2) {
                        Module.DrawImageWithAutoScaleAndCenterOfPosition(hdhData.game.bitmapChess[2], x[i], y[i], Module.autoScaleChessman);
                    } else if (i < PHAO) {
                        Module.DrawImageWithAutoScaleAndCenterOfPosition(hdhData.game.bitmapChess[3], x[i], y[i], Module.autoScaleChessman);
                    } else if (i < PHAO + 2) {
                        Module.DrawImageWithAutoScaleAndCenterOfPosition(hdhData.game.bitmapChess[4], x[i], y[i], Module.autoScaleChessman);
                    } else if (i < XE) {
                        Module.DrawImageWithAutoScaleAndCenterOfPosition(hdhData.game.bitmapChess[5], x[i], y[i], Module.autoScaleChessman);
                    } else if (i < XE + 2) {
                        Module.DrawImageWithAutoScaleAndCenterOfPosition(hdhData.game.bitmapChess[6], x[i], y[i], Module.autoScaleChessman);
                    } else if (i < TINH) {
                        Module.DrawImageWithAutoScaleAndCenterOfPosition(hdhData.game.bitmapChess[7], x[i], y[i], Module.autoScaleChessman);
                    } else if (i < TINH + 2) {
                        Module.DrawImageWithAutoScaleAndCenterOfPosition(hdhData.game.bitmapChess[8], x[i], y[i], Module.autoScaleChessman);
                    } else if (i < SI) {
                        Module.DrawImageWithAutoScaleAndCenterOfPosition(hdhData.game.bitmapChess[9], x[i], y[i], Module.autoScaleChessman);
                    } else if (i < SI + 2) {
                        Module.DrawImageWithAutoScaleAndCenterOfPosition(hdhData.game.bitmapChess[10], x[i], y[i], Module.autoScaleChessman);
                    } else if (i < TUONG) {
                        Module.DrawImageWithAutoScaleAndCenterOfPosition(hdhData.game.bitmapChess[11], x[i], y[i], Module.autoScaleChessman);
                    } else if (i == TUONG) {
                        Module.DrawImageWithAutoScaleAndCenterOfPosition(hdhData.game.bitmapChess[12], x[i], y[i], Module.autoScaleChessman);
                    } else if (i == TUONG + 1) {
                        Module.DrawImageWithAutoScaleAndCenterOfPosition(hdhData.game.bitmapChess[13], x[i], y[i], Module.autoScaleChessman);
                    }
                }
                
                // Marks are centred on the cell's middle, which is the grid point itself: (left +
                // right) / 2 and (top + bottom) / 2.
                if (indexOfSelected != -1) {                
                    int newX = (arrRect[indexOfSelected].left + arrRect[indexOfSelected].right) / 2;
                    int newY = (arrRect[indexOfSelected].bottom + arrRect[indexOfSelected].top) / 2;
                    Module.DrawImageWithAutoScaleAndCenterOfPosition(hdhData.game.bitmapMark, newX, newY, Module.autoScaleMark);
                }
                
                // Highlights the opponent's last destination, already mirrored into this side's
                // orientation by AnotherDoIt.
                if (anotherIndex != -1) {                
                    int newX = (arrRect[anotherIndex].left + arrRect[anotherIndex].right) / 2;
                    int newY = (arrRect[anotherIndex].bottom + arrRect[anotherIndex].top) / 2;
                    Module.DrawImageWithAutoScaleAndCenterOfPosition(hdhData.game.bitmapAnotherMark, newX, newY, Module.autoScaleMark);
                }
                
                if (indexOfMove != -1) {                
                    int newX = (arrRect[indexOfMove].left + arrRect[indexOfMove].right) / 2;
                    int newY = (arrRect[indexOfMove].bottom + arrRect[indexOfMove].top) / 2;
                    Module.DrawImageWithAutoScaleAndCenterOfPosition(hdhData.game.bitmapMark, newX, newY, Module.autoScaleMark);
                }
                
                // A win, tie or loss caption with an animated face. The image name adds
                // currentEmo3 ("0"-"2") to SMILE or currentEmo2 ("0"-"1") to CRY.
                if (endGame) {
                    if (winGame) {
                        Module.DrawStringVerticalAndDrawCenterOfPositionWithRedColor(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, "YOU WIN!!!", winLoseTieX, winLoseTieY);
                        Module.DrawApartOfImageWithAutoScaleAndCenterOfX(hdhData.game.bitmapEmo, hdhData.game.dictionaryEmo, hdhData.screenWidth / 2, 0, "SMILE" + currentEmo3, Module.autoScaleEmo * 3);
                    } else if (isTie) {
                        Module.DrawStringVerticalAndDrawCenterOfPositionWithRedColor(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, "YOU TIE!!!", winLoseTieX, winLoseTieY);
                        Module.DrawApartOfImageWithAutoScaleAndCenterOfX(hdhData.game.bitmapEmo, hdhData.game.dictionaryEmo, hdhData.screenWidth / 2, 0, "SMILE" + currentEmo3, Module.autoScaleEmo * 3);
                    } else {
                        Module.DrawStringVerticalAndDrawCenterOfPositionWithRedColor(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, "YOU LOSE!!!", winLoseTieX, winLoseTieY);
                        Module.DrawApartOfImageWithAutoScaleAndCenterOfX(hdhData.game.bitmapEmo, hdhData.game.dictionaryEmo, hdhData.screenWidth / 2, 0, "CRY" + currentEmo2, Module.autoScaleEmo * 2);
                    }

                    // Only the creating side can start a continued game. After the session time
                    // limit, the long-play notice replaces the CONTINUE button.
                    if (isLongTime) {
                        Module.DrawStringVerticalAndDrawCenterOfPositionWithRedColor(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, "LONG TIME PLAY!!!", continueX, continueY);
                    } else if (hdhData.game.create != null) {
                        if (touchContinue) {
                            Module.DrawStringVerticalAndDrawCenterOfPositionWithRedColor(hdhData.game.bitmapFontsPress, hdhData.game.dictionaryFonts, "CONTINUE", continueX, continueY);
                        } else {
                            Module.DrawStringVerticalAndDrawCenterOfPositionWithRedColor(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, "CONTINUE", continueX, continueY);
                        }
                    }
                }
            }
            // The overlays are exclusive and checked in this order. Disconnect wins over the exit
            // confirmation, which wins over the waiting screen.
            if (hdhData.disconnect) {
                Module.DrawStringVerticalAndDrawCenterOfPosition(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, DISCONNECT, disconnectX, disconnectY);
                if (touchQuit) {
                    Module.DrawStringVerticalAndDrawCenterOfPosition(hdhData.game.bitmapFontsPress, hdhData.game.dictionaryFonts, QUIT, quitX, quitY);
                } else {
                    Module.DrawStringVerticalAndDrawCenterOfPosition(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, QUIT, quitX, quitY);
                }
            } else if (clickExit) {
                Module.DrawStringVerticalAndDrawCenterOfPosition(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, SURE, sureX, sureY);
                if (touchYes) {
                    Module.DrawStringVerticalAndDrawCenterOfPosition(hdhData.game.bitmapFontsPress, hdhData.game.dictionaryFonts, YES, yesX, yesY);
                } else {
                    Module.DrawStringVerticalAndDrawCenterOfPosition(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, YES, yesX, yesY);
                }
                if (touchNo) {
                    Module.DrawStringVerticalAndDrawCenterOfPosition(hdhData.game.bitmapFontsPress, hdhData.game.dictionaryFonts, NO, noX, noY);
                } else {
                    Module.DrawStringVerticalAndDrawCenterOfPosition(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, NO, noX, noY);
                }
            } else if (!hdhData.allPlayerloadingDone) {
                Module.DrawStringVerticalAndDrawCenterOfPosition(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, "WAITING FOR ANOTHER USER", hdhData.screenWidth / 2, hdhData.screenHeight / 3);
                if (touchExit && !clickExit && !hdhData.disconnect) {
                    Module.DrawExit(hdhData.game.bitmapGeneral, hdhData.game.dictionaryGeneral, exitX, EXIT_Y, true);
                } else if (!clickExit && !hdhData.disconnect) {
                    Module.DrawExit(hdhData.game.bitmapGeneral, hdhData.game.dictionaryGeneral, exitX, EXIT_Y, false);
                }
            }
        }
    }
    
    /**
     * Per-frame driver. While isFirst is set it only runs Enter. Otherwise exactly one mode
     * handles input and returns: disconnect (QUIT only), waiting for loading (exit and
     * confirmation only) or play. Taps use touchPointDown or touchPointMove for pressed
     * highlighting and touchPoint for the click itself, and each handled click calls ClearTouch so
     * the next frame does not act on it again.
     */
    public synchronized static void Update() {
        if (isFirst) {
            Enter();
        } else {
            //disconnect
            if (hdhData.disconnect) {
                // In disconnect mode only QUIT is tested, and the early return skips every other
                // button, the countdown and board input.
                hdhData.CheckSoundPlay(getSound);
                PointUtility newStart = new PointUtility(rectQuit.left, rectQuit.top);
                PointUtility newEnd = new PointUtility(rectQuit.right, rectQuit.bottom);
                
                if ((PointUtility.PointInRectangle(hdhData.game.touchPointDown, newStart, newEnd)) || (PointUtility.PointInRectangle(hdhData.game.touchPointMove, newStart, newEnd))) {
                    touchQuit = true;
                } else {
                    touchQuit = false;
                }
                if (PointUtility.PointInRectangle(hdhData.game.touchPoint, newStart, newEnd)) {
                    LogManager.tagDefault().warn("click quit");
    
                    // The touch is cleared before Quit so the same click cannot fire again once
                    // the screen switches.
                    hdhData.game.ClearTouch();
                    Quit();
                }
                return;
            }
            
            //waiting until all players have finished loading
            if (!hdhData.allPlayerloadingDone && hdhData.game != null) {
                hdhData.CheckSoundPlay(getSound);
                
                // Once listNameDone holds two or more entries, the creating side announces that
                // loading is done and sets allPlayerloadingDone. That flag unlocks play for this
                // side on the next frame.
                if (hdhData.game.create != null && hdhData.game.listNameDone.size() >= 2) {
                    hdhData.game.create.SendMessage(" hdh_LOADING_IS_DONE_hdh");
                    hdhData.allPlayerloadingDone = true;   
                }
                
                PointUtility newStart = new PointUtility(rectExit.left, rectExit.top);
                PointUtility newEnd = new PointUtility(rectExit.right, rectExit.bottom);
                
                // touchPointMove sets the pressed state even while the confirmation is open.
                // touchPointDown and the clearing branch are ignored while clickExit is set.
                if ((!clickExit && PointUtility.PointInRectangle(hdhData.game.touchPointDown, newStart, newEnd)) || (PointUtility.PointInRectangle(hdhData.game.touchPointMove, newStart, newEnd))) {
                    touchExit = true;
                } else if (!clickExit) {
                    touchExit = false;
                }
                if (!clickExit && PointUtility.PointInRectangle(hdhData.game.touchPoint, newStart, newEnd)) {
                    clickExit = true;
                    hdhData.game.ClearTouch();
                }
                
                // While waiting, the confirmation works as in play: YES quits through Quit, and NO
                // only closes the overlay by clearing clickExit.
                if (clickExit) {
                    newStart.x = rectYes.left;
                    newStart.y = rectYes.top;
                    
                    newEnd.x = rectYes.right;
                    newEnd.y = rectYes.bottom;                    
                    
                    if ((PointUtility.PointInRectangle(hdhData.game.touchPointDown, newStart, newEnd)) || (PointUtility.PointInRectangle(hdhData.game.touchPointMove, newStart, newEnd))) {
                        touchYes = true;
                    } else {
                        touchYes = false;
                    }
                    
                    if (PointUtility.PointInRectangle(hdhData.game.touchPoint, newStart, newEnd)) {
                        LogManager.tagDefault().info("click yes");
                        
                        hdhData.game.ClearTouch();
                        Quit();
                    }
                    
                    newStart.x = rectNo.left;
                    newStart.y = rectNo.top;
                    
                    newEnd.x = rectNo.right;
                    newEnd.y = rectNo.bottom;
                            
                    if ((PointUtility.PointInRectangle(hdhData.game.touchPointDown, newStart, newEnd)) || (PointUtility.PointInRectangle(hdhData.game.touchPointMove, newStart, newEnd))) {
                        touchNo = true;
                    } else {
                        touchNo = false;
                    }
                    
                    if (PointUtility.PointInRectangle(hdhData.game.touchPoint, newStart, newEnd)) {
                        LogManager.tagDefault().info("click No");
                        //reset
                        clickExit = false;
                        
                        hdhData.game.ClearTouch();
                    }
                }
                return;
            }
            if (hdhData.game != null) {
                hdhData.CheckSoundPlay(getSound);
                PointUtility newStart = new PointUtility(-1, -1);
                PointUtility newEnd = new PointUtility(-1, -1);
                
                // Exit confirmation during play. YES leaves through Quit, while NO closes the
                // overlay and the game goes on unchanged.
                if (clickExit) {
                    newStart.x = rectYes.left;
                    newStart.y = rectYes.top;
                    
                    newEnd.x = rectYes.right;
                    newEnd.y = rectYes.bottom;                    
                    
                    if ((PointUtility.PointInRectangle(hdhData.game.touchPointDown, newStart, newEnd)) || (PointUtility.PointInRectangle(hdhData.game.touchPointMove, newStart, newEnd))) {
                        touchYes = true;
                    } else {
                        touchYes = false;
                    }
                    
                    if (PointUtility.PointInRectangle(hdhData.game.touchPoint, newStart, newEnd)) {
                        LogManager.tagDefault().info("click yes");
                        
                        hdhData.game.ClearTouch();
                        Quit();
                    }
                    
                    newStart.x = rectNo.left;
                    newStart.y = rectNo.top;
                    
                    newEnd.x = rectNo.right;
                    newEnd.y = rectNo.bottom;
                            
                    if ((PointUtility.PointInRectangle(hdhData.game.touchPointDown, newStart, newEnd)) || (PointUtility.PointInRectangle(hdhData.game.touchPointMove, newStart, newEnd))) {
                        touchNo = true;
                    } else {
                        touchNo = false;
                    }
                    
                    if (PointUtility.PointInRectangle(hdhData.game.touchPoint, newStart, newEnd)) {
                        LogManager.tagDefault().info("click No");
                        //reset
                        clickExit = false;
                        
                        hdhData.game.ClearTouch();
                    }
                }
                
                // CONTINUE is tested only on the creating side, after the game ends, with no
                // confirmation open and before the long-play limit.
                if (hdhData.game.create != null && endGame && !clickExit && !isLongTime) {
                    newStart.x = rectContinue.left;
                    newStart.y = rectContinue.top;
                    
                    newEnd.x = rectContinue.right;
                    newEnd.y = rectContinue.bottom;                    
                    
                    if ((PointUtility.PointInRectangle(hdhData.game.touchPointDown, newStart, newEnd)) || (PointUtility.PointInRectangle(hdhData.game.touchPointMove, newStart, newEnd))) {
                        touchContinue = true;
                    } else {
                        touchContinue = false;
                    }
                    
                    if (PointUtility.PointInRectangle(hdhData.game.touchPoint, newStart, newEnd)) {
                        LogManager.tagDefault().info("click continue");
                        
                        hdhData.game.ClearTouch();
                        // Tells the other side, then sets isContinueWithLose / isContinueWithWin
                        // from this game's result, so Enter can give the first turn to the loser.
                        hdhData.game.create.SendMessage(" CONTINUE ");
                        hdhData.Sleep();
                        
                        hdhData.isContinue = true;
                        hdhData.isContinueWithLose = !winGame;
                        hdhData.isContinueWithWin = winGame;
                        
                        // Exit sets isFirst, so the next Update runs Enter again with isContinue
                        // set.
                        Exit();
                    }
                }
                // Recomputed every frame from the network objects. Because && binds tighter than
                // ||, the test is (create set and its turn) or (join set and its turn).
                isMyTurn = false;
                if (hdhData.game.create != null && hdhData.game.create.GetTurn() || (hdhData.game.join != null && hdhData.game.join.GetTurn())) {
                    isMyTurn = true;
                }
                // Starts a countdown of time * 1000 ms only once per game, gated by
                // isCountDecrease and needCountDecrease. Off-turn, the shown value is replaced
                // with (-1,-1), so the 0:00 branch can only fire on the local turn. At 0:00 each
                // frame calls AutoCallIfEndTime and then advances the frame counter.
                if (!endGame && timeDecrease != null && !isCountDecrease && isMyTurn && needCountDecrease) {
                    timeDecrease = timeUtility.new TimeDecrease(time * 1000);
                    timeDecrease.start();
                    
                    isCountDecrease = true;
                } else if (!endGame && timeDecrease != null && !isMyTurn) {
                    timeDecrease.showTimeDecrease = timeUtility.new ShowTimeDecrease(-1, -1);
                } else if (!endGame && timeDecrease != null && timeDecrease.showTimeDecrease != null && timeDecrease.showTimeDecrease.GetMinutes() == 0 && timeDecrease.showTimeDecrease.GetSecond() == 0 && isCountDecrease && isMyTurn) {
                    AutoCallIfEndTime();
                    countAutoCallLoseGameIfEndTime++;
                }
                
                //update sound
                newStart.x = rectSound.left;
                newStart.y = rectSound.top;
                
                newEnd.x = rectSound.right;
                newEnd.y = rectSound.bottom;                    
                
                // Sound presses are ignored while the exit confirmation is open, except that
                // touchPointMove still sets the pressed state.
                if ((!clickExit && PointUtility.PointInRectangle(hdhData.game.touchPointDown, newStart, newEnd)) || (PointUtility.PointInRectangle(hdhData.game.touchPointMove, newStart, newEnd))) {
                    touchSound = true;
                } else if (!clickExit) {
                    touchSound = false;
                }
                if (!clickExit && PointUtility.PointInRectangle(hdhData.game.touchPoint, newStart, newEnd)) {
                    // Toggles the setting, stops everything and restarts background music.
                    // BackgroundMusic presumably respects the new enabled state, but that lives in
                    // soundUtility.
                    getSound = !getSound;

                    hdhData.game.ClearTouch();                    
                    hdhData.soundUtility.StopAllMusic();
                    hdhData.soundUtility.SetSoundEnable(getSound);
                    hdhData.soundUtility.BackgroundMusic();
                }
                //update exit
                newStart.x = rectExit.left;
                newStart.y = rectExit.top;
                
                newEnd.x = rectExit.right;
                newEnd.y = rectExit.bottom;
                
                if ((!clickExit && PointUtility.PointInRectangle(hdhData.game.touchPointDown, newStart, newEnd)) || (PointUtility.PointInRectangle(hdhData.game.touchPointMove, newStart, newEnd))) {
                    touchExit = true;
                } else if (!clickExit) {
                    touchExit = false;
                }
                // Opens the exit confirmation. From the next frame the YES/NO branch above handles
                // input.
                if (!clickExit && PointUtility.PointInRectangle(hdhData.game.touchPoint, newStart, newEnd)) {
                    clickExit = true;
                    hdhData.game.ClearTouch();
                }
                //update play
                if (!isMyTurn && PointUtility.PointInRectangle(hdhData.game.touchPoint, start, end)) {
                    LogManager.tagDefault().info("click play when not my turn - so clear touch");
                    hdhData.game.ClearTouch();
                } else if (!endGame && PointUtility.PointInRectangle(hdhData.game.touchPoint, start, end)) {
                    boolean haveChessman = false;
                    for (int i = 0; !haveChessman && i < arrRect.length; i++) {
                        newStart.x = arrRect[i].left;
                        newStart.y = arrRect[i].top;
                        
                        newEnd.x = arrRect[i].right;
                        newEnd.y = arrRect[i].bottom;
                        
                        if (PointUtility.PointInRectangle(hdhData.game.touchPoint, newStart, newEnd)) {
                            // HadMyChessman returns a red kind code (R_TOT is 1) or -1, never a
                            // slot, so -1 is the only "none" value.
                            int tmpChessmanIndex = HadMyChessman(newStart, newEnd);
                            if (tmpChessmanIndex != -1) {
                                myCurrentChessman = tmpChessmanIndex;
                                indexOfSelected = i;//chi danh dau chon
                                indexOfMove = -1;
                                hdhData.soundUtility.SelectMusic();
                            } else {
                                // With nothing selected, a tap on an empty or black cell is
                                // ignored.
                                if (indexOfSelected == -1) {                            
                                    hdhData.game.ClearTouch();
                                    LogManager.tagDefault().warn("not mark");
                                } else {
                                    //click lan 2
                                    LogManager.tagDefault().info(myCurrentChessman + " i == " + i);
                                    // Moves need two taps on the same destination. The first tap
                                    // marks it, a tap on another cell moves the mark, and a second
                                    // tap on the marked cell commits. For example, tapping 31 then
                                    // 31 commits, while tapping 31 then 32 only moves the mark.
                                    if (indexOfMove != i) {//move lan dau tien
                                        indexOfMove = i;
                                    } else if (indexOfMove == i) {//move  2 lan deu cham 1 o  

                                        // The move is applied locally before it is sent, so DoIt
                                        // hands the turn away at once. Indices are sent in this
                                        // side's orientation, and the receiver mirrors them in
                                        // AnotherDoIt.
                                        if (CanPlay(myCurrentChessman, indexOfSelected, i)) {                                        
                                            hdhData.soundUtility.PlayMusic();
                                            DoIt(indexOfSelected, i);
                                            if (hdhData.game.create != null) {
                                                hdhData.game.create.SendMessage(SyntaxForPlay(indexOfSelected, i));
                                            } else if (hdhData.game.join != null) {
                                                hdhData.game.join.SendMessage(SyntaxForPlay(indexOfSelected, i));
                                            }
                                            // Only the selection is cleared here. indexOfMove
                                            // stays set until ResetAfterRead or the next
                                            // selection.
                                            indexOfSelected = -1;
                                        } else {
                                            // On a rejected move the pending mark is dropped, but
                                            // the piece stays selected so another destination can
                                            // be tried.
                                            hdhData.soundUtility.NoMusic();
                                            indexOfMove = -1;
                                        }
                                    }
                                }
                            }
                            haveChessman = true;
                        }
                    }
                    // Clears the tap after any board handling, whether it selected, marked, moved
                    // or did nothing.
                    hdhData.game.ClearTouch();
                }          
                
                // After the game ends, once more than 6 h 9 min (22,140,000 ms) have passed since
                // hdhData.startTime, the long-play notice replaces CONTINUE.
                if (endGame && !isLongTime && (System.currentTimeMillis() - hdhData.startTime > (6 * 60 * 60 * 1000 + 9 * 60 * 1000))) {
                    isLongTime = true;
                }
                
                // Animation clock with a 1000 ms cycle restarted from timeCount. currentEmo2 shows
                // "0" for the first 500 ms and "1" after. currentEmo3 shows "0", "1" and "2" in
                // thirds of about 333 ms. For example, 400 ms into a cycle gives "0" and "1".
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
    }
    
    /**
     * Leaves the screen without disconnecting. It sets isFirst so the next Update re-runs Enter
     * and resets the end-game and exit flags. The hdhData continue flags are left alone, so Enter
     * can read who lost.
     */
    public synchronized static void Exit() {
        isFirst = true;
        if (hdhData.game != null) {
            hdhData.game.ClearTouch();
        }
        
        isCountDecrease = false;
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
     * Like Exit, but it also clears isContinue and the win/lose flags, so the next Enter makes a
     * fresh first-turn decision instead of continuing. isLongTime and touchContinue are left as
     * they are.
     */
    public synchronized static void SetVariableForDisconnect() {        
        isFirst = true;
        if (hdhData.game != null) {
            hdhData.game.ClearTouch();
        }
        
        isCountDecrease = false;
        //for disconnect
        endGame = false;
        firstPlayOfNewGame = true;
        hdhData.isContinue = false;
        hdhData.isContinueWithLose = false;
        hdhData.isContinueWithWin = false;
        
        LogManager.tagDefault().info("");
        
        clickExit = false;
        
        hdhData.disconnect = false;
        
        needCountDecrease = true;
        
        isTie = false;
    }
    
    /**
     * Lets outside code force or skip Enter on the next Update.
     */
    public synchronized static void SetIsFirst(boolean _isFirst) {
        isFirst = _isFirst;
    }
    
    /**
     * Turn 1 gives " 1 hdh_send_DordaLia_hdh". Enter sends 1 when the creating side takes
     * the first turn and 0 otherwise.
     */
    private synchronized static String SyntaxForSendFirstTurnGame(int turn) {
        return " " + turn + " hdh_send_DordaLia_hdh";
    }
    
    /**
     * Move message with source and destination cells in the sender's orientation. For example, src
     * 81 and des 72 give " 81 72 hdh_send_play_hdh".
     */
    private synchronized static String SyntaxForPlay(int src, int des) {
        return " " + src + " " + des + " hdh_send_play_hdh";
    }
    
    /**
     * A general counts as captured when its slot sits at the parked off-screen position. Slot 30,
     * the black TUONG, means a win; slot 31, the red TUONG, means a loss. MoveAndEat calls this
     * only right after parking a captured piece.
     */
    private synchronized static void CheckEndGameAfterPlay() {
        if (x[TUONG] == (hdhData.screenWidth + aPartOfSquare) && (y[TUONG] == (hdhData.screenHeight + aPartOfSquare))) {
            timeForShowLastCards = System.currentTimeMillis();
            winGame = true;
            endGame = true;
            
            hdhData.soundUtility.EndGame(winGame);
        } else if (x[TUONG + 1] == (hdhData.screenWidth + aPartOfSquare) && (y[TUONG + 1] == (hdhData.screenHeight + aPartOfSquare))) {
            timeForShowLastCards = System.currentTimeMillis();
            winGame = false;
            endGame = true;
            
            hdhData.soundUtility.EndGame(winGame);
        }
    }
    
    /**
     * Exposes isTie for callers outside this class.
     */
    public synchronized static boolean GetIsTie() {
        return isTie;
    }
    
    /**
     * Applies a local move. It saves the remaining countdown, gives up the turn through whichever
     * network object is set, then moves the piece.
     */
    private synchronized static void DoIt(int _src, int _des) {
        if (timeDecrease != null && timeDecrease.showTimeDecrease != null) {
            // Remaining minutes and seconds become whole seconds. For example, 12:05 gives 12 * 60
            // + 5 = 725.
            time = (int) (timeDecrease.showTimeDecrease.GetMinutes() * 60 + timeDecrease.showTimeDecrease.GetSecond());
        }
        
        if (hdhData.game.create != null) {
            hdhData.game.create.SetTurn(false);
        } else if (hdhData.game.join != null) {
            hdhData.game.join.SetTurn(false);
        }
        MoveAndEat(_src, _des);
    }
    
    public synchronized static void AnotherDoIt(int _src, int _des) {
        //the opponent sees the board turned around
        int tempX1 = HORIZONTAL_LINE * VERTICAL_LINE - 1 - _src;
        int tempX2 = HORIZONTAL_LINE * VERTICAL_LINE - 1 - _des;
        
        // Stored in mirrored form so Paint marks the destination in this side's view.
        anotherIndex = tempX2;
        
        MoveAndEat(tempX1, tempX2);
        hdhData.soundUtility.SkipMusic();
    }
    
    /**
     * Moves whatever stands on _src to _des and parks any piece already on _des off-screen. The
     * mover is looked up before anything changes. The captured piece is parked before the mover
     * lands, because HadChessman returns the first slot found in a cell and two slots must never
     * share one. If a black piece just arrived, it then checks whether the red TUONG is attacked
     * and alerts the player.
     */
    private static void MoveAndEat(int _src, int _des) {
        int chessmanIndex = HadChessman(new PointUtility(arrRect[_src].left, arrRect[_src].top), new PointUtility(arrRect[_src].right, arrRect[_src].bottom));
        
        PointUtility topLeftRect = new PointUtility(arrRect[_des].left, arrRect[_des].top);
        PointUtility bottomRightRect = new PointUtility(arrRect[_des].right, arrRect[_des].bottom);
         
        int eatChessmanIndex = HadChessman(topLeftRect, bottomRightRect);
        // The captured slot is parked outside every cell. That hides it from all lookups and lets
        // CheckEndGameAfterPlay spot a captured general.
        if (eatChessmanIndex != -1) {
            x[eatChessmanIndex] = hdhData.screenWidth + aPartOfSquare;
            y[eatChessmanIndex] = hdhData.screenHeight + aPartOfSquare;            
            CheckEndGameAfterPlay();//do eat
        }
        
        // topLeftRect is the destination cell's corner, so adding half a square lands exactly on
        // its grid point. For example, left 72 plus 24 gives x = 96 = 2a when a = 48.
        if (chessmanIndex != -1) {
            x[chessmanIndex] = topLeftRect.x + aPartOfSquare / 2;
            y[chessmanIndex] = topLeftRect.y + aPartOfSquare / 2;   
        }
        
        //check whether the opponent's move threatens my general
        if (HadAnotherChessman(topLeftRect, bottomRightRect) != -1) {
            // Reached only when a black piece now stands on the destination, which happens after
            // the opponent's move. The red TUONG is searched only in the nine bottom palace cells.
            // If it is not found, myGeneral stays -1 and the scan below is skipped.
            int myGeneral = -1;

            if (HadMyChessman(new PointUtility(arrRect[66].left, arrRect[66].top), new PointUtility(arrRect[66].right, arrRect[66].bottom)) == R_TUONG) {
                myGeneral = 66;
            } else if (HadMyChessman(new PointUtility(arrRect[67].left, arrRect[67].top), new PointUtility(arrRect[67].right, arrRect[67].bottom)) == R_TUONG) {
                myGeneral = 67;
            } else if (HadMyChessman(new PointUtility(arrRect[68].left, arrRect[68].top), new PointUtility(arrRect[68].right, arrRect[68].bottom)) == R_TUONG) {
                myGeneral = 68;
            } else if (HadMyChessman(new PointUtility(arrRect[75].left, arrRect[75].top), new PointUtility(arrRect[75].right, arrRect[75].bottom)) == R_TUONG) {
                myGeneral = 75;
            } else if (HadMyChessman(new PointUtility(arrRect[76].left, arrRect[76].top), new PointUtility(arrRect[76].right, arrRect[76].bottom)) == R_TUONG) {
                myGeneral = 76;
            } else if (HadMyChessman(new PointUtility(arrRect[77].left, arrRect[77].top), new PointUtility(arrRect[77].right, arrRect[77].bottom)) == R_TUONG) {
                myGeneral = 77;
            } else if (HadMyChessman(new PointUtility(arrRect[84].left, arrRect[84].top), new PointUtility(arrRect[84].right, arrRect[84].bottom)) == R_TUONG) {
                myGeneral = 84;
            } else if (HadMyChessman(new PointUtility(arrRect[85].left, arrRect[85].top), new PointUtility(arrRect[85].right, arrRect[85].bottom)) == R_TUONG) {
                myGeneral = 85;
            } else if (HadMyChessman(new PointUtility(arrRect[86].left, arrRect[86].top), new PointUtility(arrRect[86].right, arrRect[86].bottom)) == R_TUONG) {
                myGeneral = 86;
            }
            
            // Scans black slots that are still on the board and stops at the first one that can
            // reach the general. It covers B_TOT, B_MA, B_PHAO and B_XE only.
            boolean haveDie = false;
            
            for (int i = 0; !haveDie && i < allChessman.length && myGeneral != -1; i++) {                
                // B_TOT attacks from the cell directly above the general (general - 9) or from the
                // cell beside it (a difference of 1).
                if (allChessman[i] == B_TOT) {
                    if (x[i] != (hdhData.screenWidth + aPartOfSquare) || y[i] != (hdhData.screenHeight + aPartOfSquare)) {
                        int tmpSrcNew = FindIndex(new PointUtility(x[i], y[i]));
                        if (tmpSrcNew != -1) {
                            if (myGeneral - tmpSrcNew == VERTICAL_LINE || Math.abs(myGeneral - tmpSrcNew) == 1) {
                                haveDie = true;
                            }
                        }
                    }
                } else if (allChessman[i] == B_MA) {
                    if (x[i] != (hdhData.screenWidth + aPartOfSquare) || y[i] != (hdhData.screenHeight + aPartOfSquare)) {
                        int tmpSrcNew = FindIndex(new PointUtility(x[i], y[i]));
                        if (tmpSrcNew != -1) {
                            PointUtility tmpTopLeftRect = new PointUtility(arrRect[tmpSrcNew].left, arrRect[tmpSrcNew].top);
                            PointUtility tmpBottomRightRect = new PointUtility(arrRect[tmpSrcNew].right, arrRect[tmpSrcNew].bottom);

                            // These cases repeat CanPlay's R_MA tests with the B_MA as source and
                            // the general as destination. For example, diff 17 means the general
                            // is two rows up and one column right of the horse, and the move needs
                            // the cell one row above the horse to be empty.
                            int diff = tmpSrcNew - myGeneral;
                            if (diff == 17) {
                                tmpTopLeftRect.y -= aPartOfSquare;
                                tmpBottomRightRect.y -= aPartOfSquare;
                                
                                if (tmpSrcNew % VERTICAL_LINE != (VERTICAL_LINE - 1)) {
                                    int getChessman = HadChessman(tmpTopLeftRect, tmpBottomRightRect);
                                    if (getChessman == -1) {
                                        haveDie = true;
                                    }
                                }
                            }

                            else if (diff == 19) {
                                tmpTopLeftRect.y -= aPartOfSquare;
                                tmpBottomRightRect.y -= aPartOfSquare;
                                
                                if (tmpSrcNew % VERTICAL_LINE != 0) {
                                    int getChessman = HadChessman(tmpTopLeftRect, tmpBottomRightRect);
                                    if (getChessman == -1) {
                                        haveDie = true;
                                    }
                                }
                            }

                            else if (tmpSrcNew + VERTICAL_LINE * 2 + 1 == myGeneral) {
                                tmpTopLeftRect.y += aPartOfSquare;
                                tmpBottomRightRect.y += aPartOfSquare;
                                
                                if (tmpSrcNew % VERTICAL_LINE != (VERTICAL_LINE - 1)) {
                                    int getChessman = HadChessman(tmpTopLeftRect, tmpBottomRightRect);
                                    if (getChessman == -1) {
                                        haveDie = true;
                                    }
                                }
                            }

                            else if (tmpSrcNew + VERTICAL_LINE * 2 - 1 == myGeneral) {
                                tmpTopLeftRect.y += aPartOfSquare;
                                tmpBottomRightRect.y += aPartOfSquare;
                                
                                if (tmpSrcNew % VERTICAL_LINE != 0) {
                                    int getChessman = HadChessman(tmpTopLeftRect, tmpBottomRightRect);
                                    if (getChessman == -1) {
                                        haveDie = true;
                                    }
                                }
                            }

                            else if (myGeneral - tmpSrcNew == VERTICAL_LINE + 2 || diff == VERTICAL_LINE - 2) {
                                tmpTopLeftRect.x += aPartOfSquare;
                                tmpBottomRightRect.x += aPartOfSquare;
                                
                                if (tmpSrcNew % VERTICAL_LINE < (VERTICAL_LINE - 2)) {//check so voi cot 9
                                    int getChessman = HadChessman(tmpTopLeftRect, tmpBottomRightRect);
                                    if (getChessman == -1) {
                                        haveDie = true;
                                    }
                                }
                            }

                            else if (myGeneral - tmpSrcNew == VERTICAL_LINE - 2 || diff == VERTICAL_LINE + 2) {
                                tmpTopLeftRect.x -= aPartOfSquare;
                                tmpBottomRightRect.x -= aPartOfSquare;
                                
                                if (tmpSrcNew % VERTICAL_LINE > 1) {//check so voi cot 0
                                    int getChessman = HadChessman(tmpTopLeftRect, tmpBottomRightRect);
                                    if (getChessman == -1) {
                                        haveDie = true;
                                    }
                                } 
                            }
                        }
                    }
                } else if (allChessman[i] == B_PHAO) {
                   if (x[i] != (hdhData.screenWidth + aPartOfSquare) || y[i] != (hdhData.screenHeight + aPartOfSquare)) {
                        int tmpSrcNew = FindIndex(new PointUtility(x[i], y[i]));
                        if (tmpSrcNew != -1) {
                            // Same row or column, and a count of 3 means the B_PHAO, exactly one
                            // piece in between, and the general, so the B_PHAO can capture.
                            if (tmpSrcNew / VERTICAL_LINE == myGeneral / VERTICAL_LINE || tmpSrcNew % VERTICAL_LINE == myGeneral % VERTICAL_LINE) {
                                int countStep = CountChessmaneFromSrcToDes(tmpSrcNew, myGeneral);
                                if (countStep == 3) {
                                    haveDie = true;
                                }
                            }
                        }
                    } 
                } else if (allChessman[i] == B_XE) {
                    if (x[i] != (hdhData.screenWidth + aPartOfSquare) || y[i] != (hdhData.screenHeight + aPartOfSquare)) {
                        int tmpSrcNew = FindIndex(new PointUtility(x[i], y[i]));
                        if (tmpSrcNew != -1) {
                            // A count of 2 means only the B_XE and the general are on the line,
                            // with nothing between them.
                            if (tmpSrcNew / VERTICAL_LINE == myGeneral / VERTICAL_LINE || tmpSrcNew % VERTICAL_LINE == myGeneral % VERTICAL_LINE) {
                                int countStep = CountChessmaneFromSrcToDes(tmpSrcNew, myGeneral);
                                if (countStep == 2) {                                
                                    haveDie = true;
                                }
                            }
                        }
                    }
                }
            }
            // A threatened general triggers the thunder sound and a vibration through whichever
            // network object is set.
            if (haveDie) {
                hdhData.soundUtility.ThunderMusic();
                if (hdhData.game.create != null) {
                    hdhData.game.create.Vibrate();
                } else if (hdhData.game.join != null) {
                    hdhData.game.join.Vibrate();
                }
            }
        }
    }
    
    /**
     * Converts a pixel point to a cell index by scanning from 89 down to 0. It returns -1 when the
     * point lies in no cell, for example a parked captured piece.
     */
    private static int FindIndex(PointUtility s) {
        int index = arrRect.length - 1;
        
        boolean find = false;
        while (!find && index >= 0) {            
            if (PointUtility.PointInRectangle(s, new PointUtility(arrRect[index].left, arrRect[index].top), new PointUtility(arrRect[index].right, arrRect[index].bottom))) {
                find = true; 
            } else {
               index--; 
            }            
        }
        
        if (find) {
            return index;
        } 
        
        return -1;
    }
    
    /**
     * Clears the local selection and pending destination, so a half-made selection does not carry
     * over.
     */
    public synchronized static void ResetAfterRead() {
        indexOfSelected = -1;
        indexOfMove = -1;
        
        myCurrentChessman = -1;
    }
    
    /**
     * Order matters. The screen state is switched first, the local state is reset so the next
     * entry starts fresh, and then the network object is told to quit.
     */
    private synchronized static void Quit() {
        Game.SwitchState(hdhData.NONE);
        LogManager.tagDefault().info("");

        SetVariableForDisconnect();
        
        if (hdhData.game.create != null) {            
            hdhData.game.create.Quit();
        } else if (hdhData.game.join != null) {            
            hdhData.game.join.Quit();
        }
    }
    
    /**
     * Busy-waits until _duration milliseconds have passed, holding the calling thread and the CPU
     * the whole time.
     */
    private static void DoNothing(long _duration) {
        long startTime = System.currentTimeMillis();
        long nextTime = System.currentTimeMillis();

        while (nextTime - startTime <= _duration) {
            nextTime = System.currentTimeMillis();
        }
    }
    
    /**
     * Only changes the local flag that drives the icon. Sound is not actually disabled here.
     */
    public static void SetDisableSound() {
        getSound = false;
    }
    
    //VNChess
    private static int HadChessman(PointUtility start, PointUtility end) {
        int slot = 0;
        boolean had = false;
        while (!had && slot < x.length) {
            if (PointUtility.PointInRectangle(new PointUtility(x[slot], y[slot]), start, end)) {
                had = true;
            } else {
                slot++;
            }
        }
        
        if (!had) {
            slot = -1;
        }
        
        return slot;
    }
    
    //nho check - khong danh vao quan cua minh
    private static int HadAnotherChessman(PointUtility start, PointUtility end) {
        int index = HadChessman(start, end);
        
        if (index != -1) {
            if (allChessman[index] == B_TOT) {
                index = allChessman[index];
            } else if (allChessman[index] == B_MA) {
                index = allChessman[index];
            } else if (allChessman[index] == B_PHAO) {
                index = allChessman[index];
            } else if (allChessman[index] == B_XE) {
                index = allChessman[index];
            } else if (allChessman[index] == B_TINH) {
                index = allChessman[index];
            } else if (allChessman[index] == B_SI) {
                index = allChessman[index];
            } else if (allChessman[index] == B_TUONG) {
                index = allChessman[index];
            } else {
                index = -1;
            }
        } else {
            index = -1;
        }
        
        return index;
    }    
    
    /**
     * Returns the red kind code (R_TOT..R_TUONG) of the piece in the rectangle, or -1 if it is
     * empty or black. This red code is what Update stores in myCurrentChessman.
     */
    private static int HadMyChessman(PointUtility start, PointUtility end) {
        int index = HadChessman(start, end);
        
        if (index != -1) {
            if (allChessman[index] == R_TOT) {
                index = allChessman[index];
            } else if (allChessman[index] == R_MA) {
                index = allChessman[index];
            } else if (allChessman[index] == R_PHAO) {
                index = allChessman[index];
            } else if (allChessman[index] == R_XE) {
                index = allChessman[index];
            } else if (allChessman[index] == R_TINH) {
                index = allChessman[index];
            } else if (allChessman[index] == R_SI) {
                index = allChessman[index];
            } else if (allChessman[index] == R_TUONG) {
                index = allChessman[index];
            } else {
                index = -1;
            }
        } else {
            index = -1;
        }
        
        return index;
    }
    
    /**
     * Checks a red move purely from cell indices and the pieces standing in blocking cells; red
     * moves upward, toward smaller indices. Only shape, blocking and palace or river limits are
     * tested. Own-piece destinations are excluded earlier by Update, and leaving the own general
     * in check is not examined.
     */
    private static boolean CanPlay(int myChessman, int indexOfSrc, int indexOfDes) {
        boolean can = false;
        
        // These start as the source cell and are shifted by one square to the blocking cell a move
        // must find empty.
        PointUtility topLeftRect = new PointUtility(arrRect[indexOfSrc].left, arrRect[indexOfSrc].top);
        PointUtility bottomRightRect = new PointUtility(arrRect[indexOfSrc].right, arrRect[indexOfSrc].bottom);
        
        switch (myChessman) {
            case R_TOT:
                // R_TOT moves one row up (index - 9). Once at index < 45, in rows 0-4 across the
                // river, it may also move one column sideways, but not off the edge. For example,
                // from 40 it may go to 31, 39 or 41; from 54 it may only go to 45.
                int diff = indexOfSrc - indexOfDes;
                if (diff == VERTICAL_LINE) {
                    can = true;
                } else if (indexOfSrc < ((HORIZONTAL_LINE / PAIR) * VERTICAL_LINE)) {
                    int modIndex = indexOfSrc % VERTICAL_LINE;
                    
                    if (modIndex == 0 && indexOfDes - indexOfSrc == 1) {
                        can = true;
                    } else if (modIndex == (VERTICAL_LINE - 1) && diff == 1) {
                        can = true;
                    } else if (modIndex != 0 && modIndex != (VERTICAL_LINE - 1) && Math.abs(diff) == 1) {
                        can = true;
                    }
                }
                break;
            case R_MA:
                diff = indexOfSrc - indexOfDes;
                
                // diff 17 means two rows up and one column right. The leg cell one row above the
                // source must be empty, and column 8 cannot move right.
                if (diff == VERTICAL_LINE + VERTICAL_LINE - 1) {
                    topLeftRect.y -= aPartOfSquare;
                    bottomRightRect.y -= aPartOfSquare;
                    
                    if (indexOfSrc % VERTICAL_LINE != (VERTICAL_LINE - 1)) {
                        int getChessman = HadChessman(topLeftRect, bottomRightRect);
                        if (getChessman == -1) {
                            can = true;
                        }
                    }
                }
                
                else if (diff == VERTICAL_LINE + VERTICAL_LINE + 1) {
                    topLeftRect.y -= aPartOfSquare;
                    bottomRightRect.y -= aPartOfSquare;
                    
                    if (indexOfSrc % VERTICAL_LINE != 0) {
                        int getChessman = HadChessman(topLeftRect, bottomRightRect);
                        if (getChessman == -1) {
                            can = true;
                        }
                    }
                }
                
                else if (indexOfSrc + VERTICAL_LINE * 2 + 1 == indexOfDes) {
                    topLeftRect.y += aPartOfSquare;
                    bottomRightRect.y += aPartOfSquare;
                    
                    if (indexOfSrc % VERTICAL_LINE != (VERTICAL_LINE - 1)) {
                        int getChessman = HadChessman(topLeftRect, bottomRightRect);
                        if (getChessman == -1) {
                            can = true;
                        }
                    }
                }
                
                else if (indexOfSrc + VERTICAL_LINE * 2 - 1 == indexOfDes) {
                    topLeftRect.y += aPartOfSquare;
                    bottomRightRect.y += aPartOfSquare;
                    
                    if (indexOfSrc % VERTICAL_LINE != 0) {
                        int getChessman = HadChessman(topLeftRect, bottomRightRect);
                        if (getChessman == -1) {
                            can = true;
                        }
                    }
                }
                
                else if (indexOfDes - indexOfSrc == VERTICAL_LINE + 2 || diff == VERTICAL_LINE - 2) {
                    topLeftRect.x += aPartOfSquare;
                    bottomRightRect.x += aPartOfSquare;
                    
                    if (indexOfSrc % VERTICAL_LINE < (VERTICAL_LINE - 2)) {//check so voi cot 9
                        int getChessman = HadChessman(topLeftRect, bottomRightRect);
                        if (getChessman == -1) {
                            can = true;
                        }
                    } 
                }
                
                else if (indexOfDes - indexOfSrc == VERTICAL_LINE - 2 || diff == VERTICAL_LINE + 2) {
                    topLeftRect.x -= aPartOfSquare;
                    bottomRightRect.x -= aPartOfSquare;
                    
                    if (indexOfSrc % VERTICAL_LINE > 1) {//check so voi cot 0
                        int getChessman = HadChessman(topLeftRect, bottomRightRect);
                        if (getChessman == -1) {
                            can = true;
                        }
                    } 
                }
                  
                break;
            case R_PHAO:
                // R_PHAO works along a row or column. A count of 1 is a plain move over an empty
                // path to an empty cell. A count of 3 with the destination occupied is a capture
                // over exactly one screen. For example, from 70 up to 16 in column 7, with one
                // piece at 43 and a target at 16, the count is 3.
                if (indexOfSrc / VERTICAL_LINE == indexOfDes / VERTICAL_LINE || indexOfSrc % VERTICAL_LINE == indexOfDes % VERTICAL_LINE) {
                    int countStep = CountChessmaneFromSrcToDes(indexOfSrc, indexOfDes);
                    if (countStep == 1) {
                        can = true;
                    } else if (countStep == 3) {//it nhat 1 thang an
                        Rect checkRect = arrRect[indexOfDes];
                        PointUtility topLeft = new PointUtility(checkRect.left, checkRect.top);
                        PointUtility bottomRight = new PointUtility(checkRect.right, checkRect.bottom);
                        if (HadChessman(topLeft, bottomRight) != -1) {
                            can = true;
                        }
                    }
                }
                
                break;
            case R_XE:
                // R_XE works along a row or column. A count of 1 is a plain move; a count of 2
                // with the destination occupied means the target is the only piece on the path.
                if (indexOfSrc / VERTICAL_LINE == indexOfDes / VERTICAL_LINE || indexOfSrc % VERTICAL_LINE == indexOfDes % VERTICAL_LINE) {
                    int countStep = CountChessmaneFromSrcToDes(indexOfSrc, indexOfDes);
                    if (countStep == 1) {
                        can = true;
                    } else if (countStep == 2) {//it nhat 1 thang an
                        Rect checkRect = arrRect[indexOfDes];
                        PointUtility topLeft = new PointUtility(checkRect.left, checkRect.top);
                        PointUtility bottomRight = new PointUtility(checkRect.right, checkRect.bottom);
                        if (HadChessman(topLeft, bottomRight) != -1) {
                            can = true;
                        }
                    }
                }
                
                break;
            case R_TINH:
                // Upward R_TINH moves go two rows and two columns. diff 16 is up-right with the
                // eye cell one up and one right; diff 20 is up-left. From 47 and 51 (row 5,
                // columns 2 and 6) an upward move would land on row 3 across the river, so it is
                // refused.
                if (indexOfSrc > indexOfDes) {//len tren
                    diff = indexOfSrc - indexOfDes;
                    
                    if (diff == VERTICAL_LINE + VERTICAL_LINE - 2 && indexOfSrc % VERTICAL_LINE != VERTICAL_LINE - 1) {
                        if (indexOfSrc == ((HORIZONTAL_LINE / PAIR) * VERTICAL_LINE + 2) || indexOfSrc == ((HORIZONTAL_LINE / PAIR) * VERTICAL_LINE + 6)) {
                            //cannot cross the river
                        } else {
                            topLeftRect.x = topLeftRect.x + aPartOfSquare;
                            topLeftRect.y = topLeftRect.y - aPartOfSquare;

                            bottomRightRect.x = bottomRightRect.x + aPartOfSquare;
                            bottomRightRect.y = bottomRightRect.y - aPartOfSquare;
                            if (HadChessman(topLeftRect, bottomRightRect) == -1) {
                                can = true;
                            }
                        }
                    } else if (diff == VERTICAL_LINE + VERTICAL_LINE + 2 && indexOfSrc % VERTICAL_LINE != 0) {
                        if (indexOfSrc == ((HORIZONTAL_LINE / PAIR) * VERTICAL_LINE + 2) || indexOfSrc == ((HORIZONTAL_LINE / PAIR) * VERTICAL_LINE + 6)) {
                            //cannot cross the river
                        } else {
                            topLeftRect.x = topLeftRect.x - aPartOfSquare;
                            topLeftRect.y = topLeftRect.y - aPartOfSquare;

                            bottomRightRect.x = bottomRightRect.x - aPartOfSquare;
                            bottomRightRect.y = bottomRightRect.y - aPartOfSquare;
                            if (HadChessman(topLeftRect, bottomRightRect) == -1) {
                                can = true;
                            }
                        }
                    }
                } else if (indexOfSrc < indexOfDes) {
                    diff = indexOfDes - indexOfSrc;
                    
                    if (diff == (VERTICAL_LINE + VERTICAL_LINE + 2) && indexOfSrc % VERTICAL_LINE != VERTICAL_LINE - 1) {
                        topLeftRect.x = topLeftRect.x + aPartOfSquare;
                        topLeftRect.y = topLeftRect.y + aPartOfSquare;
                        
                        bottomRightRect.x = bottomRightRect.x + aPartOfSquare;
                        bottomRightRect.y = bottomRightRect.y + aPartOfSquare;
                        if (HadChessman(topLeftRect, bottomRightRect) == -1) {
                            can = true;
                        }
                    } else if (diff == (VERTICAL_LINE + VERTICAL_LINE - 2) && indexOfSrc % VERTICAL_LINE != 0) {
                        topLeftRect.x = topLeftRect.x - aPartOfSquare;
                        topLeftRect.y = topLeftRect.y + aPartOfSquare;
                        
                        bottomRightRect.x = bottomRightRect.x - aPartOfSquare;
                        bottomRightRect.y = bottomRightRect.y + aPartOfSquare;
                        if (HadChessman(topLeftRect, bottomRightRect) == -1) {
                            can = true;
                        }
                    }
                }
                
                break;
            case R_SI:
                LogManager.tagDefault().warn(indexOfSrc + " " + indexOfDes);
                
                // R_SI may only step between the palace centre 76 and its four corners 66, 68, 84
                // and 86.
                if (indexOfSrc == 76 && (indexOfDes == 84 || indexOfDes == 86 || indexOfDes == 66 || indexOfDes == 68)) {
                    LogManager.tagDefault().info("day");
                    can = true;
                }
                
                else if (indexOfDes == 76 && (indexOfSrc == 84 || indexOfSrc == 86 || indexOfSrc == 66 || indexOfSrc == 68)) {
                    LogManager.tagDefault().info("day");
                    can = true;
                }
                
                else {
                    LogManager.tagDefault().info("ngoai");
                }
                
                break;
            case R_TUONG:
                // R_TUONG moves one cell orthogonally. It cannot go up from row 7 (66-68), left
                // from column 3 (66, 75, 84) or right from column 5 (68, 77, 86). The last case
                // allows a capture straight up its column when only the black TUONG stands there.
                diff = indexOfSrc - indexOfDes;
                
                if (diff == VERTICAL_LINE) {
                    if (indexOfSrc != 66 && indexOfSrc != 67 && indexOfSrc != 68) {
                        can = true;
                    }
                }
                
                else if (indexOfDes - indexOfSrc == VERTICAL_LINE) {
                    can = true;
                }
                
                else if (diff == 1) {
                    if (indexOfSrc != 66 && indexOfSrc != 75 && indexOfSrc != 84) {
                        can = true;
                    }
                }
                
                else if (indexOfDes - indexOfSrc == 1) {
                    if (indexOfSrc != 68 && indexOfSrc != 77 && indexOfSrc != 86) {
                        can = true;
                    }
                }
                
                //generals facing each other on the same column
                else if (CountChessmaneFromSrcToDes(indexOfSrc, indexOfDes) == 2 && indexOfSrc % VERTICAL_LINE == indexOfDes % VERTICAL_LINE && indexOfSrc > indexOfDes
                        && HadAnotherChessman(new PointUtility(arrRect[indexOfDes].left, arrRect[indexOfDes].top), new PointUtility(arrRect[indexOfDes].right, arrRect[indexOfDes].bottom)) == B_TUONG) {
                    can = true;
                }
                
                break;
        }
        
        return can;
    }
    
    //count chessman from src to des
    private static int CountChessmaneFromSrcToDes(int src, int des) {
        int count = 1;
        PointUtility topLeftRect = new PointUtility(arrRect[src].left, arrRect[src].top);
        PointUtility bottomRightRect = new PointUtility(arrRect[src].right, arrRect[src].bottom);
        
        if (src / VERTICAL_LINE == des / VERTICAL_LINE) {//cung hang
            for (int i = 0; i < Math.abs(des - src); i++) {
                if (src < des) {
                    topLeftRect.x += aPartOfSquare;
                    bottomRightRect.x += aPartOfSquare;
                } else if (src > des) {
                    topLeftRect.x -= aPartOfSquare;
                    bottomRightRect.x -= aPartOfSquare;
                }
                
                if (HadChessman(topLeftRect, bottomRightRect) != -1) {
                    LogManager.tagDefault().info("" + i);
                    count++;
                }
            }
        } else if (src % VERTICAL_LINE == des % VERTICAL_LINE) {//cung cot
            LogManager.tagDefault().info("vertical");
            // In a column, cells are 9 indices apart, so the number of steps is |src - des| / 9.
            // For example, 81 to 63 takes 2 steps.
            for (int i = 0; i < Math.abs(src - des) / VERTICAL_LINE; i++) {
                if (src < des) {
                    topLeftRect.y += aPartOfSquare;
                    bottomRightRect.y += aPartOfSquare;
                } else if (src > des) {
                    topLeftRect.y -= aPartOfSquare;
                    bottomRightRect.y -= aPartOfSquare;
                }
                
                if (HadChessman(topLeftRect, bottomRightRect) != -1) {
                    LogManager.tagDefault().info("" + i);
                    count++;
                }
            }
        }
        LogManager.tagDefault().info(count + " src " + src + " des " + des); 
        return count;
    }
    
    //time is up - the lose message is sent only once
    private static void AutoCallIfEndTime() {
        // The counter advances after each call at 0:00. Calls with -1 and 0 only sleep, and the
        // call with 1 ends the game as a loss and notifies the other side. After that endGame
        // blocks the 0:00 branch in Update, so the loss is declared once.
        if (countAutoCallLoseGameIfEndTime == 1) {
            endGame = true;
            winGame = false;
            
            hdhData.soundUtility.EndGame(winGame);
            timeForShowLastCards = System.currentTimeMillis();
            
            if (hdhData.game.create != null) {                
                // The opponent is told it has won through whichever network object is set.
                hdhData.game.create.SendMessage(" You_Lose!!!");
            } else if (hdhData.game.join != null) {                
                hdhData.game.join.SendMessage(" You_Lose!!!");
            }
        } else {
            hdhData.Sleep();
        }
    }
}
