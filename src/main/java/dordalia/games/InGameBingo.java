/*
 * Runs one screen of a two-player number-guessing game on a 5 by 5 board. A hidden number is taken
 * out of 25 consecutive values, and players enter two-digit guesses on a ten-key pad. Update is
 * the per-frame input step and Paint is the matching draw step. Both read the static layout and
 * flags that Enter builds whenever isFirst is true, and Exit or SetVariableForDisconnect set
 * isFirst again so the next Update rebuilds everything. The creating side (hdhData.game.create
 * non-null) deals the board, holds the hidden number and checks guesses against it, while the
 * joining side sends its guesses as text messages.
 */
package dordalia.games;

import android.graphics.Rect;

import dordalia.config.hdhData;
import dordalia.utility.Module;

import core.manager.LogManager;
import core.utility.general.PointUtility;
import core.utility.general.SleepUtility;

import java.util.Random;

public class InGameBingo {
    /**
     * While true, the next Update call runs Enter instead of handling input, and Paint draws
     * nothing.
     */
    private static boolean isFirst = true;
    private static final String YES = "YES";
    private static final String NO = "NO";
    private static final String DISCONNECT = "DISCONNECT!!!";
    private static final String SURE = "QUIT - ARE YOU SURE???";
    private static final String QUIT = "QUIT";
    private static final String PLAY = "PLAY";
    /**
     * Board size; the cell count and the row-major index i*5 + j used in Enter both assume 5 by 5.
     */
    public static final int VERTICAL_LINE = 5, HORIZONTAL_LINE = 5;

    /**
     * The exit button and sound toggle have their bottom edges 100 pixels above the screen bottom;
     * Enter recomputes these positions from the screen size and image sizes.
     */
    private static int exitX = hdhData.screenWidth - 50, exitY = hdhData.screenHeight - 50 - 100,
            SOUND_X = 0, soundY = hdhData.screenHeight - 50 - 100;
    /**
     * The touch flags only choose pressed or normal artwork in Paint; clickExit is the open state
     * of the quit confirmation, which suspends taps on the other buttons.
     */
    private static boolean getSound = true, touchQuit = false, touchYes = false, touchNo = false;
    private static boolean touchSound = false, touchExit = false, clickExit = false, touchPlay = false;
    /**
     * Public result flags of the current round; EndGame sets endGame and winGame, Exit clears
     * endGame and isTie, and Enter clears all three.
     */
    public static boolean endGame = false, winGame = false, isTie = false;
    /**
     * Two-digit entry built from keypad taps; Paint shows its tens and ones digits in the two
     * halves of currentNumberRect.
     */
    private static int currentNumber = 0;
    private static Rect currentNumberRect = new Rect(-1, -1, -1, -1), rectSound = new Rect(-1, -1, -1, -1);
    private static Rect rectExit = new Rect(-1, -1, -1, -1), rectQuit = new Rect(-1, -1, -1, -1);
    private static Rect rectYes = new Rect(-1, -1, -1, -1), rectNo = new Rect(-1, -1, -1, -1), rectPlay = new Rect(-1, -1, -1, -1);

    private static int sureY = hdhData.screenHeight / 4, sureX = hdhData.screenWidth / 2;
    private static int yesX = hdhData.screenWidth / 4, yesY = hdhData.screenHeight * 3 / 4;
    private static int noY = hdhData.screenHeight * 3 / 4, noX = hdhData.screenWidth * 3 / 4;
    private static int quitX = hdhData.screenWidth / 2, quitY = hdhData.screenHeight / 2;
    private static int disconnectY = hdhData.screenHeight / 4, disconnectX = hdhData.screenWidth / 2;
    /**
     * aPartOfSquare is the side of one board cell; the PLAY label is centred midway between the
     * right edge of the number display and the exit button.
     */
    private static int aPartOfSquare = hdhData.screenWidth / 5, playX = (currentNumberRect.right + exitX) / 2, playY = currentNumberRect.top;

    private static final int MAXIMUM_NUMBER_OF_CHESS = VERTICAL_LINE * HORIZONTAL_LINE;
    /**
     * Board values in row-major order; -1 marks the cell whose value became bingoNumber, and that
     * cell is drawn as a question mark.
     */
    public static int[] allNumber = new int[MAXIMUM_NUMBER_OF_CHESS];
    /**
     * Top-left and bottom-right corners of the whole keypad area, used by Update as a coarse hit
     * test before the per-key checks.
     */
    private static PointUtility start = new PointUtility(0, hdhData.screenHeight - 100),end = new PointUtility(hdhData.screenWidth,hdhData.screenHeight - 100);
    private static Rect[] arrRect = new Rect[MAXIMUM_NUMBER_OF_CHESS];

    /**
     * Ten keypad cells: indices 0 to 4 form the upper row and 5 to 9 the lower row, and each cell
     * is labelled with its own index.
     */
    private static Rect[] arrRectNumber = new Rect[10];
    private static int aPartOfSquareNumber = hdhData.screenWidth / (arrRectNumber.length / 2);
    /**
     * Vertical gap in pixels between the keypad rows, and also the width trimmed off the right of
     * each key label.
     */
    private static final int DISTANCE = 15;
    private static boolean touchContinue = false, isLongTime = false;
    private static int continueX = hdhData.screenWidth / 2, continueY = hdhData.screenHeight / 3 * 2,
            winLoseTieX = hdhData.screenWidth / 2, winLoseTieY = hdhData.screenHeight / 3;
    private static int bingoNumberX = hdhData.screenWidth / 2, bingoNumberY = hdhData.screenHeight / 4 * 3;
    private static Rect rectContinue = new Rect(-1, -1, -1, -1);

    /**
     * Hidden value the players try to guess; it stays -1 until Enter draws it on the creating side
     * or SetBingoNumber supplies it.
     */
    private static int bingoNumber = -1;

    /**
     * Animation frame suffixes appended to the CRY and SMILE image names, advanced by the timer at
     * the end of Update.
     */
    private static String currentEmo2 = "0", currentEmo3 = "0";
    /**
     * Start of the current one-second animation cycle in milliseconds, or -1 to restart the cycle
     * on the next Update.
     */
    private static long timeCount = -1;

    /**
     * Builds every layout rectangle from the screen size and the font and image metrics, clears
     * round and touch state, and on the creating side deals a new board. It does its work only
     * while isFirst is true and clears isFirst at the end, so further calls do nothing until Exit,
     * SetVariableForDisconnect or SetIsFirst(true) sets it again.
     */
    private static synchronized void Enter() {
        LogManager.tagDefault().info("");
        if (isFirst) {
            exitX = hdhData.screenWidth - 50;
            exitY = hdhData.screenHeight - 50 - 100;
            rectExit = new Rect(exitX, exitY, exitX + 50, exitY + 50);

            soundY = hdhData.screenHeight - Module.GetHeightOfApartOfImageWithAutoScale(Module.autoScaleSound, hdhData.game.dictionaryGeneral, "on") - 100;
            rectSound = new Rect(SOUND_X, soundY, SOUND_X + Module.GetWidthOfApartOfImageWithAutoScale(Module.autoScaleSound, hdhData.game.dictionaryGeneral, "on"), soundY + Module.GetHeightOfApartOfImageWithAutoScale(Module.autoScaleSound, hdhData.game.dictionaryGeneral, "on"));
            // The display height is the largest of 50, the sound icon height and one glyph height,
            // so the two-digit display is never shorter than the icon or the text.
            int high = (50 < Module.GetHeightOfApartOfImageWithAutoScale(Module.autoScaleSound, hdhData.game.dictionaryGeneral, "on")) ? Module.GetHeightOfApartOfImageWithAutoScale(Module.autoScaleSound, hdhData.game.dictionaryGeneral, "on") : 50;
            if (high < Module.GetHeightOfStringVertical(hdhData.game.dictionaryFonts,"@")) {
                high = Module.GetHeightOfStringVertical(hdhData.game.dictionaryFonts,"@");
            }
            // A square of side high, centred horizontally, with its bottom edge 100 pixels above
            // the screen bottom, level with the bottoms of the exit and sound buttons.
            currentNumberRect = new Rect(hdhData.screenWidth / 2 - high / 2, hdhData.screenHeight - high - 100, hdhData.screenWidth / 2 + high / 2, hdhData.screenHeight - 100);

            currentNumber = 0;
            playX = (currentNumberRect.right + exitX) / 2;
            playY = currentNumberRect.top;

            // Key size starts at one fifth of the screen width and is then capped at one and a
            // half glyph heights.
            aPartOfSquareNumber = hdhData.screenWidth / (arrRectNumber.length / 2);


            int heightOfPLAY = (int)(Module.GetHeightOfStringVertical(hdhData.game.dictionaryFonts,"@") * 1.5);

            aPartOfSquareNumber = Math.min(aPartOfSquareNumber,heightOfPLAY);


            // Worked example: width 1000 gives 200, and a 40-pixel glyph caps it at 60. With high
            // 50 the block is 50 + 120 + 15 = 185 pixels tall, so the keypad runs from
            // screenHeight - 285 to screenHeight - 150, directly above the number display.
            int height = high + aPartOfSquareNumber * 2 + DISTANCE;

            start.x = 0;
            start.y = hdhData.screenHeight - height - 100;
            end.x = start.x + aPartOfSquareNumber * (arrRectNumber.length / 2);
            end.y = start.y + aPartOfSquareNumber * 2 + DISTANCE;

            // The upper row hangs from start.y and the lower row rests on end.y, leaving DISTANCE
            // pixels between them; both rows start at x = 0 with one key every aPartOfSquareNumber
            // pixels.
            for (int i = 0; i < arrRectNumber.length; i++) {
                if (i < arrRectNumber.length / 2) {
                    arrRectNumber[i] = new Rect(aPartOfSquareNumber*i, start.y, aPartOfSquareNumber*(i + 1), aPartOfSquareNumber + start.y);
                } else {
                    arrRectNumber[i] = new Rect(aPartOfSquareNumber*(i - arrRectNumber.length / 2), end.y - aPartOfSquareNumber, aPartOfSquareNumber*(i - arrRectNumber.length / 2 + 1), end.y);
                }
            }


            aPartOfSquare = hdhData.screenWidth / 5;
            // Cell side is also capped at one fifth of the space above the keypad, so the whole
            // board fits between the top of the screen and the keypad.
            aPartOfSquare = Math.min(aPartOfSquare, (hdhData.screenHeight - height - 100) / 5);


            // Round and touch flags start cleared so a previous round's dialog or end screen does
            // not carry over.
            clickExit = false;
            endGame = false;
            touchQuit = false;
            touchYes = false;
            touchNo = false;
            touchSound = false;
            touchExit = false;
            clickExit = false;
            touchPlay = false;

            winGame = false;
            isTie = false;
            // Reads the stored sound preference into getSound and starts background music, but
            // only when a sound helper exists.
            if(hdhData.soundUtility != null)
            {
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
            // Each text button's hit rectangle is centred horizontally on its anchor and extends
            // downward from it by the text height, using the font's measured width and height.
            high = Module.GetWidthOfStringVertical(hdhData.game.dictionaryFonts, QUIT);
            int high1 = Module.GetHeightOfStringVertical(hdhData.game.dictionaryFonts, QUIT);
            rectQuit = new Rect(quitX - high / 2, quitY, quitX + high / 2, quitY + high1);

            high1 = Module.GetHeightOfStringVertical(hdhData.game.dictionaryFonts, YES);
            high = Module.GetWidthOfStringVertical(hdhData.game.dictionaryFonts, YES);
            rectYes = new Rect(yesX - high / 2, yesY, yesX + high / 2, yesY + high1);

            high1 = Module.GetHeightOfStringVertical(hdhData.game.dictionaryFonts, NO);
            high = Module.GetWidthOfStringVertical(hdhData.game.dictionaryFonts, NO);
            rectNo = new Rect(noX - high / 2, noY, noX + high / 2, noY + high1);

            high1 = Module.GetHeightOfStringVertical(hdhData.game.dictionaryFonts, PLAY);
            high = Module.GetWidthOfStringVertical(hdhData.game.dictionaryFonts, PLAY);
            rectPlay = new Rect(playX - high / 2, playY, playX + high / 2, playY + high1);
            // Clears the shared disconnect flag so a stale value does not send the first Update
            // straight to the disconnect screen.
            hdhData.disconnect = false;

            // Cell (row i, column j) spans aPartOfSquare pixels from the screen's top-left corner
            // and is stored at index i*5 + j, the same order Paint uses for allNumber.
            for (int i = 0; i < VERTICAL_LINE; i++) {
                for (int j = 0; j < HORIZONTAL_LINE; j++) {
                    arrRect[i*5 + j] = new Rect(aPartOfSquare*j, aPartOfSquare*i, aPartOfSquare*(j + 1), aPartOfSquare*(i + 1));
                }
            }
            // Only the creating side deals the board; on the joining side allNumber and
            // bingoNumber are left untouched here.
            if (hdhData.game.create != null) {
                Random rand = new Random();

                // 25 consecutive numbers, counting up or down from a random start
                boolean isAscending = true;
                // Start is 0 to 99 and is lifted into 10 to 19 when below 10, so the start always
                // has two digits.
                int startNumber = rand.nextInt(100);
                if(startNumber < 10 )
                {
                    startNumber += 10;
                }
                // Starts below 75 count up, so 74 gives 74 to 98. Starts of 75 or more fall to the
                // else branch, whose test always holds there, and count down, so 80 gives 80 down
                // to 56. Either way every value stays between 10 and 99.
                if(startNumber + 25 < 100)
                {
                    isAscending = true;
                }
                else if(startNumber - 25 > 9)
                {
                    isAscending = false;
                }
                for (int i = 0; i < MAXIMUM_NUMBER_OF_CHESS; i++) {
                    if(isAscending)
                        allNumber[i] = startNumber + i;
                    else
                    {
                        allNumber[i] = startNumber - i;
                    }
                }

                // Shuffles with 25 random pair swaps; when the same index is drawn twice the swap
                // is skipped, so some deals swap fewer pairs.
                for (int i = 0; i < allNumber.length; i++) {
                    int index1 = rand.nextInt(allNumber.length);
                    int index2 = rand.nextInt(allNumber.length);
                    if (index1 != index2) {
                        int tmp = allNumber[index1];
                        allNumber[index1] = allNumber[index2];
                        allNumber[index2] = tmp;
                    }
                }
                // One random cell's value becomes the hidden number and that cell is marked -1, so
                // the board shows 24 values and the missing one is what players must guess.
                int index = rand.nextInt(allNumber.length);
                bingoNumber = allNumber[index];
                allNumber[index] = -1;
                // Waits 150 ms, then sends the board to the other player as its 25 values followed
                // by the chessman tag.
                SleepUtility.sleep(150L);
                hdhData.game.create.SendMessage(SyntaxForSendChessman());
            }
            touchContinue = false;
            isLongTime = false;
            continueX = hdhData.screenWidth / 2;
            continueY = hdhData.screenHeight / 3 * 2;
            winLoseTieX = hdhData.screenWidth / 2;
            winLoseTieY = hdhData.screenHeight / 3;
            bingoNumberX = hdhData.screenWidth / 2;
            bingoNumberY = hdhData.screenHeight / 4 * 3;
            high = Module.GetWidthOfStringVertical(hdhData.game.dictionaryFonts, "CONTINUE");
            high1 = Module.GetHeightOfStringVertical(hdhData.game.dictionaryFonts, "CONTINUE");
            rectContinue = new Rect(continueX - high / 2, continueY, continueX + high / 2, continueY + high1);
            currentEmo2 = "0";
            currentEmo3 = "0";
            timeCount = -1;
            // Loading handshake: the joining side tells the creator it has finished loading, while
            // the creator records its own readiness in listNameDone. Update sends the done message
            // from the creator once that list holds at least two entries.
            if (!hdhData.allPlayerloadingDone && hdhData.game != null && hdhData.game.join != null) {
                hdhData.game.join.SendMessage(" hdh_LOADING_IS_DONE_hdh");
            } else if (!hdhData.allPlayerloadingDone && hdhData.game != null && hdhData.game.create != null) {
                hdhData.game.listNameDone.add(true);
            }

            // Cleared only after every field above is set; Paint draws nothing while isFirst is
            // true.
            isFirst = false;
        }
    }

    /**
     * Handles one frame of input and timers and picks the first matching mode: building the
     * screen, the disconnect screen, waiting for the other player, or live play. Down and move
     * points only light buttons; a tap on touchPoint triggers the action and is followed by
     * ClearTouch.
     */
    public synchronized static void Update() {
        if (isFirst) {
            Enter();
        } else if (hdhData.disconnect) {
            hdhData.CheckSoundPlay(getSound);
            PointUtility start, end;
            start = new PointUtility(rectQuit.left, rectQuit.top);
            end = new PointUtility(rectQuit.right, rectQuit.bottom);
            if (PointUtility.PointInRectangle(hdhData.game.touchPointDown, start, end) || PointUtility.PointInRectangle(hdhData.game.touchPointMove, start, end)) {
                touchQuit = true;
            } else {
                touchQuit = false;
            }
            if (PointUtility.PointInRectangle(hdhData.game.touchPoint, start, end)) {
                LogManager.tagDefault().warn("click quit");
                hdhData.game.ClearTouch();
                Quit();
            }
        } else if (!hdhData.allPlayerloadingDone && hdhData.game != null) {
            hdhData.CheckSoundPlay(getSound);
            // Once listNameDone holds at least two entries, the creator announces that loading is
            // done; setting allPlayerloadingDone moves the next frame into live play.
            if (hdhData.game.create != null && hdhData.game.listNameDone.size() >= 2) {
                hdhData.game.create.SendMessage(" hdh_LOADING_IS_DONE_hdh");
                hdhData.allPlayerloadingDone = true;
            }
            PointUtility start, end;
            start = new PointUtility(rectExit.left, rectExit.top);
            end = new PointUtility(rectExit.right, rectExit.bottom);
            // While the confirmation is open, the down point no longer lights the exit button, but
            // the move point still can, and a lit button stays lit because touchExit is left
            // unchanged.
            if ((!clickExit && PointUtility.PointInRectangle(hdhData.game.touchPointDown, start, end)) || PointUtility.PointInRectangle(hdhData.game.touchPointMove, start, end)) {
                touchExit = true;
            } else if (!clickExit) {
                touchExit = false;
            }
            if (!clickExit && PointUtility.PointInRectangle(hdhData.game.touchPoint, start, end)) {
                clickExit = true;
                hdhData.game.ClearTouch();
            }

            // Confirmation open: YES leaves the game through Quit, NO closes the dialog and
            // reopens the exit button.
            if (clickExit) {
                start.x = rectYes.left;
                start.y = rectYes.top;
                end.x = rectYes.right;
                end.y = rectYes.bottom;
                if (PointUtility.PointInRectangle(hdhData.game.touchPointDown, start, end) || PointUtility.PointInRectangle(hdhData.game.touchPointMove, start, end)) {
                    touchYes = true;
                } else {
                    touchYes = false;
                }
                if (PointUtility.PointInRectangle(hdhData.game.touchPoint, start, end)) {
                    LogManager.tagDefault().info("click yes");
                    hdhData.game.ClearTouch();
                    Quit();
                }
                start.x = rectNo.left;
                start.y = rectNo.top;
                end.x = rectNo.right;
                end.y = rectNo.bottom;
                if (PointUtility.PointInRectangle(hdhData.game.touchPointDown, start, end) || PointUtility.PointInRectangle(hdhData.game.touchPointMove, start, end)) {
                    touchNo = true;
                } else {
                    touchNo = false;
                }
                if (PointUtility.PointInRectangle(hdhData.game.touchPoint, start, end)) {
                    LogManager.tagDefault().info("click No");
                    clickExit = false;
                    hdhData.game.ClearTouch();
                }
            }
        } else if (hdhData.game != null) {
            hdhData.CheckSoundPlay(getSound);
            PointUtility start = new PointUtility(-1, -1), end = new PointUtility(-1, -1);
            // The quit confirmation is checked first; every tap check below requires !clickExit,
            // so while the dialog is open only YES and NO act.
            if (clickExit) {
                start.x = rectYes.left;
                start.y = rectYes.top;
                end.x = rectYes.right;
                end.y = rectYes.bottom;
                if (PointUtility.PointInRectangle(hdhData.game.touchPointDown, start, end) || PointUtility.PointInRectangle(hdhData.game.touchPointMove, start, end)) {
                    touchYes = true;
                } else {
                    touchYes = false;
                }
                if (PointUtility.PointInRectangle(hdhData.game.touchPoint, start, end)) {
                    LogManager.tagDefault().info("click yes");
                    hdhData.game.ClearTouch();
                    Quit();
                }
                start.x = rectNo.left;
                start.y = rectNo.top;
                end.x = rectNo.right;
                end.y = rectNo.bottom;
                if (PointUtility.PointInRectangle(hdhData.game.touchPointDown, start, end) || PointUtility.PointInRectangle(hdhData.game.touchPointMove, start, end)) {
                    touchNo = true;
                } else {
                    touchNo = false;
                }
                if (PointUtility.PointInRectangle(hdhData.game.touchPoint, start, end)) {
                    LogManager.tagDefault().info("click No");
                    clickExit = false;
                    hdhData.game.ClearTouch();
                }
            }
            // Only the creator can start another round, and only after the round ends and before
            // the long-play limit. It sends CONTINUE to the other side, records in hdhData whether
            // this round was won, and calls Exit so the next Update runs Enter and deals a new
            // board.
            if (hdhData.game.create != null && endGame && !clickExit && !isLongTime) {
                start.x = rectContinue.left;
                start.y = rectContinue.top;
                end.x = rectContinue.right;
                end.y = rectContinue.bottom;
                if (PointUtility.PointInRectangle(hdhData.game.touchPointDown, start, end) || PointUtility.PointInRectangle(hdhData.game.touchPointMove, start, end)) {
                    touchContinue = true;
                } else {
                    touchContinue = false;
                }
                if (PointUtility.PointInRectangle(hdhData.game.touchPoint, start, end)) {
                    LogManager.tagDefault().warn("click continue");
                    hdhData.game.ClearTouch();
                    hdhData.game.create.SendMessage(" CONTINUE ");
                    hdhData.Sleep();
                    hdhData.isContinue = true;
                    // Exactly one of the two continue flags is set, both taken from winGame.
                    hdhData.isContinueWithLose = !winGame;
                    hdhData.isContinueWithWin = winGame;
                    Exit();
                }
            }
            //------------------------sound
            start.x = rectSound.left;
            start.y = rectSound.top;
            end.x = rectSound.right;
            end.y = rectSound.bottom;
            if ((!clickExit && PointUtility.PointInRectangle(hdhData.game.touchPointDown, start, end)) || PointUtility.PointInRectangle(hdhData.game.touchPointMove, start, end)) {
                touchSound = true;
            } else if (!clickExit) {
                touchSound = false;
            }
            // A tap flips getSound, stops all music, stores the flipped setting and calls
            // BackgroundMusic again under that setting.
            if (!clickExit && PointUtility.PointInRectangle(hdhData.game.touchPoint, start, end)) {
                getSound = !getSound;
                hdhData.game.ClearTouch();
                hdhData.soundUtility.StopAllMusic();
                hdhData.soundUtility.SetSoundEnable(getSound);
                hdhData.soundUtility.BackgroundMusic();
            }
            //------------------------exit
            start.x = rectExit.left;
            start.y = rectExit.top;
            end.x = rectExit.right;
            end.y = rectExit.bottom;
            if ((!clickExit && PointUtility.PointInRectangle(hdhData.game.touchPointDown, start, end)) || PointUtility.PointInRectangle(hdhData.game.touchPointMove, start, end)) {
                touchExit = true;
            } else if (!clickExit) {
                touchExit = false;
            }
            if (!clickExit && PointUtility.PointInRectangle(hdhData.game.touchPoint, start, end)) {
                clickExit = true;
                hdhData.game.ClearTouch();
            }

            start.x = rectPlay.left;
            start.y = rectPlay.top;
            end.x = rectPlay.right;
            end.y = rectPlay.bottom;
            if ((!clickExit && PointUtility.PointInRectangle(hdhData.game.touchPointDown, start, end)) || PointUtility.PointInRectangle(hdhData.game.touchPointMove, start, end)) {
                touchPlay = true;
            } else if (!clickExit) {
                touchPlay = false;
            }
            // PLAY submits currentNumber through Play, but only before the round has ended.
            if (!endGame && !clickExit && PointUtility.PointInRectangle(hdhData.game.touchPoint, start, end)) {
                hdhData.game.ClearTouch();
                Play();
            }
            // The static start and end fields bound the whole keypad, so taps outside it skip the
            // per-key loop; the local start and end are reused for each key.
            if (!endGame && !clickExit && PointUtility.PointInRectangle(hdhData.game.touchPoint, InGameBingo.start, InGameBingo.end)) {
                boolean checkPressEnoughNumber = false;
                for (int i = 0; !checkPressEnoughNumber && i < arrRectNumber.length; i++) {
                    start.x = arrRectNumber[i].left;
                    start.y = arrRectNumber[i].top;
                    end.x = arrRectNumber[i].right;
                    end.y = arrRectNumber[i].bottom;
                    if (PointUtility.PointInRectangle(hdhData.game.touchPoint, start, end)) {
                        // Shifts the previous ones digit into the tens place and appends the key,
                        // keeping at most two digits: from 0, pressing 4 gives 4, then 7 gives 47,
                        // then 2 gives 72.
                        currentNumber = currentNumber % 10 * 10 + i;
                        hdhData.soundUtility.PlayMusic();
                        checkPressEnoughNumber = true;
                    }
                }
                // The tap is consumed even when it lands in the gap between keys and matches none.
                hdhData.game.ClearTouch();
            }
            //LONG TIME PLAY after the game has ended
            if (endGame && !isLongTime && (System.currentTimeMillis() - hdhData.startTime > 22140000)) {
                isLongTime = true;
            }
            //============================EMO
            if (timeCount == -1) {
                timeCount = System.currentTimeMillis();
                currentEmo2 = "0";
                currentEmo3 = "0";
            } else if (System.currentTimeMillis() - timeCount > 1000) {
                timeCount = System.currentTimeMillis();
                currentEmo2 = "0";
                currentEmo3 = "0";
            } else {
                if (System.currentTimeMillis() - timeCount <= 500) {
                    currentEmo2 = "0";
                } else if ((System.currentTimeMillis() - timeCount > 500) && (System.currentTimeMillis() - timeCount <= 1000)) {
                    currentEmo2 = "1";
                }
                if (System.currentTimeMillis() - timeCount <= 333) {
                    currentEmo3 = "0";
                } else if ((System.currentTimeMillis() - timeCount > 333) && (System.currentTimeMillis() - timeCount <= 666)) {
                    currentEmo3 = "1";
                } else if ((System.currentTimeMillis() - timeCount > 666) && (System.currentTimeMillis() - timeCount <= 1000)) {
                    currentEmo3 = "2";
                }
            }
        }
    }

    /**
     * Draws the screen that matches Update's mode from the same static state: during live play the
     * board, number display, keypad, PLAY, sound and exit buttons, then one overlay for
     * disconnect, quit confirmation or waiting. It draws nothing until Enter has run and changes
     * no state, so highlighting follows the flags Update set last.
     */
    public static void Paint() {
        if (!isFirst) {
            // The game layer is hidden while the confirmation or disconnect screen is open, so
            // those overlays are drawn alone.
            if (hdhData.allPlayerloadingDone && !clickExit && !hdhData.disconnect) {
                if (touchSound) {
                    if (getSound) {
                        Module.DrawSoundOn(hdhData.game.bitmapGeneral, hdhData.game.dictionaryGeneral, SOUND_X, soundY, true);
                    } else {
                        Module.DrawSoundOff(hdhData.game.bitmapGeneral, hdhData.game.dictionaryGeneral, SOUND_X, soundY, true);
                    }
                } else {
                    if (getSound) {
                        Module.DrawSoundOn(hdhData.game.bitmapGeneral, hdhData.game.dictionaryGeneral, SOUND_X, soundY, false);
                    } else {
                        Module.DrawSoundOff(hdhData.game.bitmapGeneral, hdhData.game.dictionaryGeneral, SOUND_X, soundY, false);
                    }
                }
                //----------------Exit
                if (touchExit && !clickExit && !hdhData.disconnect) {
                    Module.DrawExit(hdhData.game.bitmapGeneral, hdhData.game.dictionaryGeneral, exitX, exitY, true);
                } else if (!clickExit && !hdhData.disconnect) {
                    Module.DrawExit(hdhData.game.bitmapGeneral, hdhData.game.dictionaryGeneral, exitX, exitY, false);
                }
                // The display rectangle is split in half: for 47 the left half shows 4 and the
                // right half 7, and a single-digit entry such as 4 shows 0 and 4.
                Rect rect = new Rect(currentNumberRect.left, currentNumberRect.top, (currentNumberRect.right + currentNumberRect.left) / 2, currentNumberRect.bottom);
                Module.DrawAPartOfImageIntoRect(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, String.valueOf(currentNumber / 10), rect);
                rect.set((currentNumberRect.right + currentNumberRect.left) / 2, currentNumberRect.top, currentNumberRect.right, currentNumberRect.bottom);
                Module.DrawAPartOfImageIntoRect(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, String.valueOf(currentNumber % 10), rect);

                // Keys disappear once the round ends; each label is drawn into its key with
                // DISTANCE pixels trimmed from the right.
                for (int i = 0; i < arrRectNumber.length && !endGame; i++) {
                    if (i< arrRectNumber.length / 2) {
                        rect.set(arrRectNumber[i].left, arrRectNumber[i].top, arrRectNumber[i].right - DISTANCE, arrRectNumber[i].bottom);
                        Module.DrawAPartOfImageIntoRect(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, String.valueOf(i), rect);
                    } else {
                        rect.set(arrRectNumber[i].left, arrRectNumber[i].top, arrRectNumber[i].right - DISTANCE, arrRectNumber[i].bottom);
                        Module.DrawAPartOfImageIntoRect(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, String.valueOf(i), rect);
                    }
                }
                if (touchPlay && !endGame) {
                    Module.DrawStringVerticalAndDrawCenterOfPosition(hdhData.game.bitmapFontsPress, hdhData.game.dictionaryFonts, PLAY, playX, playY);
                } else if (!endGame) {
                    Module.DrawStringVerticalAndDrawCenterOfPosition(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, PLAY, playX, playY);
                }
                PointUtility start = new PointUtility(-1, -1), end = new PointUtility(-1, -1);

                // Lines are drawn at multiples 1 to 5 of the cell size, one set horizontal and one
                // vertical, each spanning the 5 by 5 board.
                for (int i = 0; i < HORIZONTAL_LINE; i++) {
                    start.x = 0;
                    start.y = aPartOfSquare*(i + 1);

                    end.x = aPartOfSquare * VERTICAL_LINE;
                    end.y = aPartOfSquare*(i + 1);
                    Module.DrawLine(start, end);
                }

                for (int i = 0; i < VERTICAL_LINE; i++) {
                    start.x = aPartOfSquare*(i + 1);
                    start.y = 0;

                    end.x = aPartOfSquare*(i + 1);
                    end.y = aPartOfSquare * HORIZONTAL_LINE;
                    Module.DrawLine(start, end);
                }
                // Each cell shows its tens digit in the left half and its ones digit in the right
                // half; the -1 cell shows a question mark in the pressed font.
                for (int i = 0; allNumber != null && i < allNumber.length; i++) {
                    if (allNumber[i] != -1) {
                        rect.set(arrRect[i].left, arrRect[i].top, (arrRect[i].right + arrRect[i].left) / 2, arrRect[i].bottom);
                        Module.DrawAPartOfImageIntoLeftRect(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, String.valueOf(allNumber[i] / 10), rect);
                        rect.set((arrRect[i].right + arrRect[i].left) / 2, arrRect[i].top, arrRect[i].right, arrRect[i].bottom);
                        Module.DrawAPartOfImageIntoRightRect(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, String.valueOf(allNumber[i] % 10), rect);
                    } else {
                        rect.set(arrRect[i].left, arrRect[i].top, arrRect[i].right, arrRect[i].bottom);
                        Module.DrawAPartOfImageIntoMiddleRect(hdhData.game.bitmapFontsPress, hdhData.game.dictionaryFonts, "?", rect);
                    }
                }
                // End screen: the result text, an animated face (SMILE frames for a win or tie,
                // CRY for a loss), CONTINUE for the creator unless the long-play limit was
                // reached, and finally the hidden number.
                if (endGame) {
                    if (winGame) {
                        Module.DrawStringVerticalAndDrawCenterOfPositionWithRedColor(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, "YOU WIN!!!", winLoseTieX, winLoseTieY);
                        Module.DrawApartOfImageWithAutoScaleAndCenterOfX(hdhData.game.bitmapEmo, hdhData.game.dictionaryEmo, hdhData.screenWidth / 2, 0, "SMILE" + currentEmo3, Module.autoScaleEmo * 3.0F);
                    } else if (isTie) {
                        Module.DrawStringVerticalAndDrawCenterOfPositionWithRedColor(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, "YOU TIE!!!", winLoseTieX, winLoseTieY);
                        Module.DrawApartOfImageWithAutoScaleAndCenterOfX(hdhData.game.bitmapEmo, hdhData.game.dictionaryEmo, hdhData.screenWidth / 2, 0, "SMILE" + currentEmo3, Module.autoScaleEmo * 3.0F);
                    } else {
                        Module.DrawStringVerticalAndDrawCenterOfPositionWithRedColor(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, "YOU LOSE!!!", winLoseTieX, winLoseTieY);
                        Module.DrawApartOfImageWithAutoScaleAndCenterOfX(hdhData.game.bitmapEmo, hdhData.game.dictionaryEmo, hdhData.screenWidth / 2, 0, "CRY" + currentEmo2, Module.autoScaleEmo * 2.0F);
                    }
                    if (isLongTime) {
                        Module.DrawStringVerticalAndDrawCenterOfPositionWithRedColor(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, "LONG TIME PLAY!!!", continueX, continueY);
                    } else if (hdhData.game.create != null) {
                        if (touchContinue) {
                            Module.DrawStringVerticalAndDrawCenterOfPositionWithRedColor(hdhData.game.bitmapFontsPress, hdhData.game.dictionaryFonts, "CONTINUE", continueX, continueY);
                        } else {
                            Module.DrawStringVerticalAndDrawCenterOfPositionWithRedColor(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, "CONTINUE", continueX, continueY);
                        }
                    }
                    Module.DrawStringVerticalAndDrawCenterOfPositionWithRedColor(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, String.valueOf(bingoNumber), bingoNumberX, bingoNumberY);
                }
            }

            // Overlays in priority order: disconnect, then quit confirmation, then the waiting
            // message with its own exit button, matching the mode Update is in.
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
                    Module.DrawExit(hdhData.game.bitmapGeneral, hdhData.game.dictionaryGeneral, exitX, exitY, true);
                } else if (!clickExit && !hdhData.disconnect) {
                    Module.DrawExit(hdhData.game.bitmapGeneral, hdhData.game.dictionaryGeneral, exitX, exitY, false);
                }
            }
        }
    }

    /**
     * Ends this screen without closing the connection: sets isFirst so the next Update calls Enter
     * again, and clears the end, dialog, disconnect and long-play flags. winGame is left as is
     * until Enter clears it.
     */
    public static synchronized void Exit() {
        isFirst = true;
        if (hdhData.game != null) {
            hdhData.game.ClearTouch();
        }
        endGame = false;
        clickExit = false;
        hdhData.disconnect = false;
        isTie = false;
        isLongTime = false;
        touchContinue = false;
    }

    /**
     * Resets like Exit for a disconnect or quit, and also clears the continue flags in hdhData so
     * no next round follows; isLongTime and touchContinue are left for Enter to reset.
     */
    public synchronized static void SetVariableForDisconnect() {
        isFirst = true;
        if (hdhData.game != null) {
            hdhData.game.ClearTouch();
        }
        endGame = false;
        hdhData.isContinue = false;
        hdhData.isContinueWithLose = false;
        hdhData.isContinueWithWin = false;

        LogManager.tagDefault().warn("");
        clickExit = false;
        hdhData.disconnect = false;
        isTie = false;
    }

    /**
     * Setting true makes the next Update rebuild the screen through Enter; setting false skips
     * that rebuild.
     */
    public synchronized static void SetIsFirst(boolean value) {
        isFirst = value;
    }

    /**
     * Lists the board from the last cell to the first, each value preceded by a space, then the
     * tag; a board ending in -1, 12 yields text starting " 12 -1", with the -1 cell included.
     */
    private synchronized static String SyntaxForSendChessman() {
        String str = "";

        for (int i = allNumber.length - 1; i >= 0; i--) {
            str += " " + allNumber[i];
        }
        str += " hdh_send_chessman_hdh";
        return str;
    }
    public synchronized static boolean GetIsTie()
    {
        return isTie;
    }
    /**
     * Creator side only, before the round ends: judges a guess. A match ends the round as a loss
     * for this side and sends the hidden number with the win text to the other side; a miss sends
     * the revert message.
     */
    public synchronized static void ClientDoIt(int result)
    {
        if(hdhData.game.create != null && !endGame)
        {
            if(result == bingoNumber)
            {
                EndGame(0);
                hdhData.game.create.SendMessage(" " + bingoNumber + " You_Win!!!");
            }
            else
            {
                hdhData.game.create.SendMessage(" hdh_send_revert_hdh");
            }
        }
    }
    /**
     * 1 means this side won and 0 that it lost, and each plays the matching end sound; any other
     * value only sets endGame and keeps winGame unchanged. A creator win also sets
     * hdhData.indexOfWin to 0.
     */
    public static void EndGame(int result) {
        endGame = true;
        if (result == 1) {
            winGame = true;
            hdhData.soundUtility.EndGame(true);
        } else if (result == 0) {
            winGame = false;
            hdhData.soundUtility.EndGame(false);
        }
        if(result == 1 && hdhData.game.create != null)
        {
            hdhData.indexOfWin = 0;
        }
    }
    public synchronized static void ResetAfterRead()
    {
    }
    /**
     * Leaves the game: switches the state machine to NONE, resets state as for a disconnect, then
     * calls Quit on whichever connection side exists, checking the creator first.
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
     * Clears only this screen's flag; the setting stored in soundUtility is not changed here, and
     * Enter reads it again on the next start.
     */
    public static void SetDisableSound() {
        getSound = false;
    }

    /**
     * Submits currentNumber, which must be at least 10; single-digit entries and entries with a
     * leading zero have a tens digit of 0 and only buzz. The creator compares directly with
     * bingoNumber and ends the round as a win on a match, while the joiner only sends the number
     * with the play tag.
     */
    private static void Play() {
        if (currentNumber / 10 > 0) {
            hdhData.soundUtility.DingMusic();
            if (hdhData.game.create != null) {
                if (currentNumber == bingoNumber) {
                    EndGame(1);
                    hdhData.game.create.SendMessage(" " + bingoNumber + " You_Lose!!!");
                } else {
                   hdhData.soundUtility.NoMusic();
                    hdhData.game.create.Vibrate();
                }
            } else if (hdhData.game.join != null) {
                hdhData.game.join.SendMessage(" " + currentNumber + " hdh_send_play_hdh");
            }
        } else {
            hdhData.soundUtility.NoMusic();
            if (hdhData.game.create != null) {
                hdhData.game.create.Vibrate();
            } else if (hdhData.game.join != null) {
                hdhData.game.join.Vibrate();
            }
        }
    }

    /**
     * Sets the hidden number directly with no range check; Enter overwrites it only on the
     * creating side.
     */
    public static void SetBingoNumber(int number) {
        bingoNumber = number;
    }
}
