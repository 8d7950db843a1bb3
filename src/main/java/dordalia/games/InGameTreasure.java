/*
 * Runs one screen of a two-player hidden-treasure board game as static state driven by a frame
 * loop: Update reads touch points from the shared game object and advances the state, and Paint
 * draws from that same state. The first Update after isFirst is set runs Enter to lay out the
 * controls and the 7-by-10 grid and reset the round, then returns without handling input. After
 * that, Update works in one of four modes, in this priority: disconnected, waiting for both
 * players to load, placing eleven treasures in the top half, and taking turns to open bottom-half
 * cells against a per-turn countdown. On the creating side, Play and ClientDoIt judge opened
 * cells, end the round through EndGame and tell the peer by message; on the joining side, Play
 * only reports the move. Exit, SetVariableForDisconnect and Quit clear flags and set isFirst so
 * the next Update starts over.
 */
package dordalia.games;

import static dordalia.config.hdhData.allPlayerloadingDone;
import static dordalia.config.hdhData.disconnect;
import static dordalia.config.hdhData.game;
import static dordalia.config.hdhData.isContinue;
import static dordalia.config.hdhData.isContinueWithLose;
import static dordalia.config.hdhData.isContinueWithWin;
import static dordalia.config.hdhData.screenHeight;
import static dordalia.config.hdhData.screenWidth;
import static dordalia.utility.Module.DrawAPartOfImageIntoRectWithoutUpcase;
import static dordalia.utility.Module.DrawApartOfImageWithAutoScaleAndCenterOfX;
import static dordalia.utility.Module.DrawExit;
import static dordalia.utility.Module.DrawLine;
import static dordalia.utility.Module.DrawSoundOff;
import static dordalia.utility.Module.DrawSoundOn;
import static dordalia.utility.Module.DrawStringVertical;
import static dordalia.utility.Module.DrawStringVerticalAndDrawCenterOfPosition;
import static dordalia.utility.Module.DrawStringVerticalAndDrawCenterOfPositionWithRedColor;
import static dordalia.utility.Module.GetHeightOfApartOfImageWithAutoScale;
import static dordalia.utility.Module.GetHeightOfStringVertical;
import static dordalia.utility.Module.GetWidthOfApartOfImageWithAutoScale;
import static dordalia.utility.Module.GetWidthOfStringVertical;
import static dordalia.utility.Module.autoScaleEmo;
import static dordalia.utility.Module.autoScaleSound;
import static core.utility.general.PointUtility.PointInRectangle;

import android.graphics.Rect;

import dordalia.config.hdhData;

import core.manager.LogManager;
import core.utility.general.PointUtility;
import core.utility.time.TimeUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

public class InGameTreasure {
	/**
	 * While true, the next Update only runs Enter. Exit, SetVariableForDisconnect and SetIsFirst
	 * set it back so that a round is laid out and reset again.
	 */
	private static boolean isFirst = true;

	private static final String DISCONNECT = "DISCONNECT!!!";
	private static final String QUIT = "QUIT";
	private static final String SURE = "QUIT - ARE YOU SURE???";
	private static final String YES = "YES";
	private static final String NO = "NO";
	
	private static final int SOUND_X = 0;
	private static final String STRING_TIME = "75:05";
	/**
	 * These initialisers use the screen size at class load. Enter recomputes every layout value
	 * below from the current screen, so these values only matter until the first Enter.
	 */
	private static int exitX = hdhData.screenWidth - 50;
	private static int exitY = hdhData.screenHeight - 50 - 100;
	private static int soundY = hdhData.screenHeight - 50 - 100;
	private static boolean getSound = true;
	private static boolean touchQuit = false;
	private static boolean touchYes = false;
	private static boolean touchNo = false;
	private static boolean touchSound = false;
	private static boolean touchExit = false;
	private static boolean clickExit = false;
	public static boolean endGame = false;
	public static boolean winGame = false;
	public static boolean isTie = false;
	/**
	 * Rectangles start degenerate at -1 and are rebuilt in Enter before any touch is tested,
	 * because Update returns right after calling Enter.
	 */
	private static Rect rectSound = new Rect(-1, -1, -1, -1);
	private static Rect rectExit = new Rect(-1, -1, -1, -1);
	private static Rect rectQuit = new Rect(-1, -1, -1, -1);
	private static Rect rectYes = new Rect(-1, -1, -1, -1);
	private static Rect rectNo = new Rect(-1, -1, -1, -1);
	private static int sureY = hdhData.screenHeight / 4;
	private static int sureX = hdhData.screenWidth / 2;
	private static int yesX = hdhData.screenWidth / 4;
	private static int yesY = hdhData.screenHeight * 3 / 4;
	private static int noY = hdhData.screenHeight * 3 / 4;
	private static int noX = hdhData.screenWidth * 3 / 4;
	private static int quitX = hdhData.screenWidth / 2;
	private static int quitY = hdhData.screenHeight / 2;
	private static int disconnectY = hdhData.screenHeight / 4;
	private static int disconnectX = hdhData.screenWidth / 2;
	
	private static final int HORIZONTAL_LINE = 10;
	private static final int VERTICAL_LINE = 7;
	public static final int MAXIMUM_NUMBER_OF_CHESS = HORIZONTAL_LINE * VERTICAL_LINE;
	
	/**
	 * Side of one square in pixels. Enter also limits it by height so that ten rows fit above the
	 * sound and time controls.
	 */
	private static int aPartOfSquare = hdhData.screenWidth / VERTICAL_LINE;
	/**
	 * Cell picked by a first tap, or -1 for none. A second tap on the same cell confirms it, and a
	 * tap on another empty cell moves the pick.
	 */
	private static int indexOfSelected = -1;
	
	/**
	 * Row 0 holds, per cell, an index into myTreasureBackup, or -1 for no treasure. Row 1 holds 0
	 * once the cell has been opened and -1 otherwise. Cells 0 to 34 form the top half, where this
	 * player places; cells 35 to 69 form the bottom half, where this player opens.
	 */
	public static int[][] allChessman = new int[2][MAXIMUM_NUMBER_OF_CHESS];
	
	private static final PointUtility START = new PointUtility(0, 0);
	/**
	 * Bottom-right corner of the grid. halfRight and halfLeft lie on the middle row line, so START
	 * to halfRight spans the top five rows and halfLeft to end spans the bottom five.
	 */
	private static PointUtility end = new PointUtility(aPartOfSquare * VERTICAL_LINE, aPartOfSquare * HORIZONTAL_LINE);
	private static PointUtility halfRight = new PointUtility(end.x, (end.y - START.y) / 2);
	private static PointUtility halfLeft = new PointUtility(0, (end.y - START.y) / 2);
	/**
	 * Hit boxes for the 70 cells in row-major order: cell i*7+j is column j of row i. With
	 * 100-pixel squares, cell 36 (row 5, column 1) spans x 100 to 200 and y 500 to 600.
	 */
	private static Rect[] arrRect = new Rect[MAXIMUM_NUMBER_OF_CHESS];
	
	private static final int TMP = 10;

	private static boolean touchContinue = false;
	/**
	 * Set once the session passes the limit checked in Update. It replaces the continue button
	 * with a long-time message.
	 */
	private static boolean isLongTime = false;
	private static int continueX = hdhData.screenWidth / 2;
	private static int continueY = hdhData.screenHeight / 3 * 2;
	private static int winLoseTieX = hdhData.screenWidth / 2;
	private static int winLoseTieY = hdhData.screenHeight / 3;
	private static Rect rectContinue = new Rect(-1, -1, -1, -1);
	
	public static boolean firstPlayOfNewGame = false;
	
    private static int timeX = 20;
    private static int timeY = hdhData.screenHeight - 100 - TMP;
	
	// seconds per turn
	private static final int TIME = 35;
    private static TimeUtility timeUtility = new TimeUtility();
    /**
     * Countdown of TIME * 1000 = 35000 ms. Update starts it when this player's turn begins and
     * treats a reading of 0:00 as a timeout.
     */
    private static TimeUtility.TimeDecrease timeDecrease = timeUtility.new TimeDecrease(TIME * 1000L);
	/**
	 * isCountDecrease means the countdown is running for the current turn. needCountDecrease means
	 * this player's next turn should start one. isFirstTime means the placement phase is still on.
	 */
	public static boolean isCountDecrease = false;
	public static boolean needCountDecrease = true;
	public static boolean isFirstTime = true;
	
	/**
	 * Recomputed on every play-phase frame from the turn flag of whichever network side exists.
	 */
	public static boolean isMyTurn = false;

	/**
	 * Takes effect only while isFirst is set. It lays out controls from the current screen and
	 * fonts, resets all round and dialog flags, refills both treasure lists in the same order,
	 * empties the board, and reports loading on the joining side.
	 */
	private static synchronized void Enter() {
		LogManager.tagDefault().info("");
		
		if (isFirst) {
			exitX = hdhData.screenWidth - 50;
			exitY = hdhData.screenHeight - 50 - 100;
			rectExit = new Rect(exitX, exitY, exitX + 50, exitY + 50);
			
			final int heightSound = GetHeightOfApartOfImageWithAutoScale(autoScaleSound, hdhData.game.dictionaryGeneral, "on");
			soundY = hdhData.screenHeight - heightSound - 100;
			rectSound = new Rect(SOUND_X, soundY, SOUND_X
					+ GetWidthOfApartOfImageWithAutoScale(autoScaleSound, hdhData.game.dictionaryGeneral,
							"on"), soundY
					+ GetHeightOfApartOfImageWithAutoScale(autoScaleSound, hdhData.game.dictionaryGeneral,
							"on"));
			
			timeX = rectSound.right + TMP;
			timeY = hdhData.screenHeight - 100 - GetHeightOfStringVertical(hdhData.game.dictionaryFonts, STRING_TIME);
			
			// maxHeight is the tallest of the sound icon, 50, and the font's "@" height. The grid
			// may use only the height left above that band plus a fixed 100-pixel margin.
			int maxHeight = heightSound >= 50 ? heightSound : 50;
			maxHeight = maxHeight >= GetHeightOfStringVertical(hdhData.game.dictionaryFonts, "@")
					? maxHeight : GetHeightOfStringVertical(hdhData.game.dictionaryFonts, "@");
			
			anotherDoneAtFirstTime = false;
			
			isCountDecrease = false;
			needCountDecrease = true;
			isFirstTime = true;
			
			aPartOfSquare = hdhData.screenWidth / VERTICAL_LINE;

			// Example: on a 720x1280 screen with maxHeight 60, 720/7 = 102 and (1280-60-100)/10 =
			// 112, so each square is 102 and the grid is 714 by 1020.
			aPartOfSquare = Math.min(aPartOfSquare, (hdhData.screenHeight - maxHeight - 100) / HORIZONTAL_LINE);
			
			// countForAutoCallPlay counts timed-out frames in the current turn. countAutoCallPlay
			// starts at -1 so that the first forced move brings it to 0.
			countForAutoCallPlay = 0;
			countAutoCallPlay = -1;

			clickExit = false;
			endGame = false;
			touchQuit = false;
			touchYes = false;
			touchNo = false;
			touchSound = false;
			touchExit = false;
			clickExit = false;
			
			isMyTurn = false;
			
			winGame = false;
			isTie = false;
			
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

			final int widthQuit = GetWidthOfStringVertical(hdhData.game.dictionaryFonts, QUIT);
			final int heightQuit = GetHeightOfStringVertical(hdhData.game.dictionaryFonts, QUIT);
			rectQuit = new Rect(quitX - widthQuit / 2, quitY, quitX + widthQuit / 2, quitY
					+ heightQuit);
			final int heightYes = GetHeightOfStringVertical(hdhData.game.dictionaryFonts, YES);
			final int widthYes = GetWidthOfStringVertical(hdhData.game.dictionaryFonts, YES);
			rectYes = new Rect(yesX - widthYes / 2, yesY, yesX + widthYes / 2, yesY
					+ heightYes);

			final int heightNo = GetHeightOfStringVertical(hdhData.game.dictionaryFonts, NO);
			final int widthNo = GetWidthOfStringVertical(hdhData.game.dictionaryFonts, NO);
			rectNo = new Rect(noX - widthNo / 2, noY, noX + widthNo / 2, noY
					+ heightNo);
			
			hdhData.disconnect = false;
			
			end = new PointUtility(aPartOfSquare * VERTICAL_LINE, aPartOfSquare * HORIZONTAL_LINE);
			halfRight = new PointUtility(end.x, (end.y - START.y) / 2);
			halfLeft = new PointUtility(0, (end.y - START.y) / 2);
			// Rebuilds the 70 hit boxes from the new square size; the touch tests and Paint both
			// index this array.
			for (int i = 0; i < HORIZONTAL_LINE; i++) {
				for (int j = 0; j < VERTICAL_LINE; j++) {
					arrRect[i * VERTICAL_LINE + j] = new Rect(aPartOfSquare * j, aPartOfSquare * i, aPartOfSquare * (j + 1), aPartOfSquare * (i + 1));
				}
			}
			
			touchContinue = false;
			isLongTime = false;
			continueX = hdhData.screenWidth / 2;
			continueY = hdhData.screenHeight / 3 * 2;
			winLoseTieX = hdhData.screenWidth / 2;
			winLoseTieY = hdhData.screenHeight / 3;

			final int widthContinue = GetWidthOfStringVertical(hdhData.game.dictionaryFonts, "CONTINUE");
			final int heightContinue = GetHeightOfStringVertical(hdhData.game.dictionaryFonts, "CONTINUE");
			rectContinue = new Rect(continueX - widthContinue / 2, continueY, continueX + widthContinue / 2, continueY
					+ heightContinue);
			
			indexOfSelected = -1;
			
			// Placement consumes myTreasure from its end while myTreasureBackup stays whole.
			// Because both lists share one order, the last index of myTreasure is also that
			// treasure's index in myTreasureBackup.
			myTreasure = new ArrayList<String>();
			myTreasure.add("ruby");
			myTreasure.add("gold");
			myTreasure.add("gunpowder");
			myTreasure.add("ducat");
			myTreasure.add("bag");
			myTreasure.add("cash");
			myTreasure.add("chests");
			myTreasure.add("box");
			myTreasure.add("diamond");
			myTreasure.add("bomb");
			myTreasure.add("gemstone");
			
			// The board stores indices into this list, so its order must stay the same as
			// myTreasure. Paint, Play and ClientDoIt find names such as "bomb" through it.
			myTreasureBackup = new ArrayList<String>();
			myTreasureBackup.add("ruby");
			myTreasureBackup.add("gold");
			myTreasureBackup.add("gunpowder");
			myTreasureBackup.add("ducat");
			myTreasureBackup.add("bag");
			myTreasureBackup.add("cash");
			myTreasureBackup.add("chests");
			myTreasureBackup.add("box");
			myTreasureBackup.add("diamond");
			myTreasureBackup.add("bomb");
			myTreasureBackup.add("gemstone");
			
			// Both board rows start as -1: no treasure placed and no cell opened.
			Arrays.fill(allChessman[0], -1);
			Arrays.fill(allChessman[1], -1);
			
			currentEmo2 = "0";
			currentEmo3 = "0";
			timeCount = -1;
			
			// The joining side announces that it has loaded. The creating side records its own
			// entry in listNameDone instead, and Update sends the message once two entries are
			// present.
			if (!allPlayerloadingDone) {
				if (game != null && game.join != null) {
					game.join.SendMessage(" hdh_LOADING_IS_DONE_hdh");
				} else if (game != null && game.create != null) {
					game.listNameDone.add(true);
				}
			}
			
			
			isFirst = false;
		}
	}

	/**
	 * Handles one frame of input. touchPointDown and touchPointMove only drive the pressed
	 * highlights, while touchPoint counts as the click. Each handled click is followed by
	 * ClearTouch so that checks further down in the same frame do not act on it again.
	 */
	public static synchronized void Update() {
		if (isFirst) {
			Enter();
			return;
		}
		
		// While disconnected, only the QUIT button responds; it leaves through Quit.
		if (disconnect && game != null) {
			hdhData.CheckSoundPlay(getSound);

			PointUtility pl = new PointUtility(rectQuit.left, rectQuit.top);
			PointUtility pr = new PointUtility(rectQuit.right, rectQuit.bottom);
			
			if (PointInRectangle(game.touchPointDown, pl, pr) || PointInRectangle(game.touchPointMove, pl, pr)) {
				touchQuit = true;
			} else {
				touchQuit = false;
			}
			if (PointInRectangle(game.touchPoint, pl, pr)) {
				LogManager.tagDefault().warn("click quit");
				game.ClearTouch();
				Quit();
			}
			
		} else if (!allPlayerloadingDone && game != null) {
			hdhData.CheckSoundPlay(getSound);
			// The creator waits for two entries in listNameDone, its own from Enter plus one more,
			// before telling the peer that loading is done and leaving this mode.
			if (game.create != null && game.listNameDone.size() >= 2) {
				game.create.SendMessage(" hdh_LOADING_IS_DONE_hdh");
				allPlayerloadingDone = true;
			}	
			
			PointUtility pl = new PointUtility(rectExit.left, rectExit.top);
			PointUtility pr = new PointUtility(rectExit.right, rectExit.bottom);
			
			// Until loading ends, the only control is exit, which opens the YES/NO confirmation
			// below.
			if ((!clickExit && PointInRectangle(game.touchPointDown, pl, pr)) || PointInRectangle(game.touchPointMove, pl, pr)) {
				touchExit = true;
			} else if (!clickExit) {
				touchExit = false;
			}
			if (!clickExit && PointInRectangle(game.touchPoint, pl, pr)) {
				clickExit = true;
				game.ClearTouch();
			}
			
			// While the confirmation is open, YES leaves through Quit and NO closes the dialog.
			if (clickExit) {
				pl.x = rectYes.left;
				pl.y = rectYes.top;
				pr.x = rectYes.right;
				pr.y = rectYes.bottom;
				
				if (PointInRectangle(game.touchPointDown, pl, pr) || PointInRectangle(game.touchPointMove, pl, pr)) {
					touchYes = true;
				} else {
					touchYes = false;
				}
				if (PointInRectangle(game.touchPoint, pl, pr)) {
					LogManager.tagDefault().info("click yes");
					game.ClearTouch();
					Quit();
				}
				pl.x = rectNo.left;
				pl.y = rectNo.top;
				pr.x = rectNo.right;
				pr.y = rectNo.bottom;
				
				if (PointInRectangle(game.touchPointDown, pl, pr) || PointInRectangle(game.touchPointMove, pl, pr)) {
					touchNo = true;
				} else {
					touchNo = false;
				}
				if (PointInRectangle(game.touchPoint, pl, pr)) {
					LogManager.tagDefault().info("click No");
					clickExit = false;
					game.ClearTouch();
				}
			}
			
		} else if (isFirstTime && game != null) {
			hdhData.CheckSoundPlay(getSound);
            PointUtility pl = new PointUtility(-1, -1);
            PointUtility pr = new PointUtility(-1, -1);
            
            // The same confirmation handling is repeated in the placement and play modes, ahead of
            // the other controls.
            if (clickExit) {
				pl.x = rectYes.left;
				pl.y = rectYes.top;
				pr.x = rectYes.right;
				pr.y = rectYes.bottom;
				
				if (PointInRectangle(game.touchPointDown, pl, pr) || PointInRectangle(game.touchPointMove, pl, pr)) {
					touchYes = true;
				} else {
					touchYes = false;
				}
				if (PointInRectangle(game.touchPoint, pl, pr)) {
					LogManager.tagDefault().info("click yes");
					game.ClearTouch();
					Quit();
				}
				pl.x = rectNo.left;
				pl.y = rectNo.top;
				pr.x = rectNo.right;
				pr.y = rectNo.bottom;
				
				if (PointInRectangle(game.touchPointDown, pl, pr) || PointInRectangle(game.touchPointMove, pl, pr)) {
					touchNo = true;
				} else {
					touchNo = false;
				}
				if (PointInRectangle(game.touchPoint, pl, pr)) {
					LogManager.tagDefault().info("click No");
					clickExit = false;
					game.ClearTouch();
				}
            }
			
			pl.x = rectSound.left;
			pl.y = rectSound.top;
			pr.x = rectSound.right;
			pr.y = rectSound.bottom;
			// Sound and exit react only while no confirmation is open, so a click on them cannot
			// slip through the dialog.
			if ((!clickExit && PointInRectangle(game.touchPointDown, pl, pr)) || PointInRectangle(game.touchPointMove, pl, pr)) {
				touchSound = true;
			} else if (!clickExit) {
				touchSound = false;
			}
			if (!clickExit && PointInRectangle(game.touchPoint, pl, pr)) {
				// Toggling stops all music, stores the setting and restarts the background track
				// under the new setting.
				getSound = getSound ? false : true;
				game.ClearTouch();
				hdhData.soundUtility.StopAllMusic();
				hdhData.soundUtility.SetSoundEnable(getSound);
				hdhData.soundUtility.BackgroundMusic();
			}
			
			pl.x = rectExit.left;
			pl.y = rectExit.top;
			pr.x = rectExit.right;
			pr.y = rectExit.bottom;
			if ((!clickExit && PointInRectangle(game.touchPointDown, pl, pr)) || PointInRectangle(game.touchPointMove, pl, pr)) {
				touchExit = true;
			} else if (!clickExit) {
				touchExit = false;
			}
			if (!clickExit && PointInRectangle(game.touchPoint, pl, pr)) {
				clickExit = true;
				game.ClearTouch();
			}
			
			// During placement, a tap on the bottom half only plays the refusal sound. The
			// bottom-half test comes first, so it decides any tap that both rectangles contain.
			if (!clickExit && !endGame && PointInRectangle(game.touchPoint, halfLeft, end)) {
				hdhData.soundUtility.NoMusic();
				game.ClearTouch();
			} else if (!clickExit && PointInRectangle(game.touchPoint, START, halfRight)) {
				boolean done = false;
				// Only top-half cells 0 to 34 are searched. An occupied cell is refused and clears
				// the pick; a first tap on an empty cell picks it, and a second tap places the
				// last remaining treasure there.
				for (int i = 0; !done && i < arrRect.length / 2; i++) {
					pl.x = arrRect[i].left;
					pl.y = arrRect[i].top;
					pr.x = arrRect[i].right;
					pr.y = arrRect[i].bottom;
					if (PointInRectangle(game.touchPoint, pl, pr)) {
						if (allChessman[0][i] != -1) {
							hdhData.soundUtility.NoMusic();
							indexOfSelected = -1;
						} else {
							if (indexOfSelected != i) {
								hdhData.soundUtility.SelectMusic();
								indexOfSelected = i;
							} else if (indexOfSelected == i) {
								hdhData.soundUtility.PlayMusic();
								if (myTreasure.size() > 0) {
									// Example: with all 11 left, size-1 = 10 stores "gemstone" in
									// this cell; the next placement stores 9, "bomb".
									allChessman[0][i] = myTreasure.size() - 1;
									myTreasure.remove(myTreasure.size() - 1);
								}
								indexOfSelected = -1;
							}
						}
						done = true;
					}
				}
				if (game != null) {
					game.ClearTouch();
				}
			}
			
			// Once all eleven treasures are placed, the joiner sends its layout with -1 as the
			// first value. The creator calls SendFirstTimesDone only if anotherDoneAtFirstTime is
			// already true, otherwise it just sets the flag. Either way isFirstTime drops, so this
			// check runs once per round.
			if (myTreasure.size() <= 0) {
				if (game != null && game.join != null) {
					game.join.SendMessage(SyntaxForSendOrder(-1));
				} else if (game != null && game.create != null) {
					if (!anotherDoneAtFirstTime) {
						anotherDoneAtFirstTime = true;
					} else {
						SendFirstTimesDone();
					}
				}
				isFirstTime = false;
			}
			
		} else if (game != null){
			hdhData.CheckSoundPlay(getSound);
            PointUtility pl = new PointUtility(-1, -1);
            PointUtility pr = new PointUtility(-1, -1);
            
            if (clickExit) {
				pl.x = rectYes.left;
				pl.y = rectYes.top;
				pr.x = rectYes.right;
				pr.y = rectYes.bottom;
				
				if (PointInRectangle(game.touchPointDown, pl, pr) || PointInRectangle(game.touchPointMove, pl, pr)) {
					touchYes = true;
				} else {
					touchYes = false;
				}
				if (PointInRectangle(game.touchPoint, pl, pr)) {
					LogManager.tagDefault().info("click yes");
					game.ClearTouch();
					Quit();
				}
				pl.x = rectNo.left;
				pl.y = rectNo.top;
				pr.x = rectNo.right;
				pr.y = rectNo.bottom;
				
				if (PointInRectangle(game.touchPointDown, pl, pr) || PointInRectangle(game.touchPointMove, pl, pr)) {
					touchNo = true;
				} else {
					touchNo = false;
				}
				if (PointInRectangle(game.touchPoint, pl, pr)) {
					LogManager.tagDefault().info("click No");
					clickExit = false;
					game.ClearTouch();
				}
            }

            // Only the creator gets a continue button. Copying winGame into the continue flags
            // before Exit lets SendFirstTimesDone pick who starts the next round; a tie leaves
            // winGame false, so it counts as a loss there.
            if (game.create != null && endGame && !clickExit && !isLongTime) {
                pl.x = rectContinue.left;
                pl.y = rectContinue.top;
                pr.x = rectContinue.right;
                pr.y = rectContinue.bottom;
                
                if (PointInRectangle(game.touchPointDown, pl, pr) || PointInRectangle(game.touchPointMove, pl, pr)) {
                	touchContinue = true;
                } else {
                	touchContinue = false;
                }
                if (PointInRectangle(game.touchPoint, pl, pr)) {
                	LogManager.tagDefault().info("click continue");
                	game.ClearTouch();
                	game.create.SendMessage(" CONTINUE ");
                	
                	hdhData.Sleep();
                	
                	isContinue = true;
        			isContinueWithLose = !winGame;
        			isContinueWithWin = winGame;

        			Exit();
                }
            }
            
            isMyTurn = game.create != null && game.create.GetTurn() || game.join != null && game.join.GetTurn();
            // Trace: at the start of this player's turn, with the counter at 0, the countdown
            // starts once, and isCountDecrease then blocks this branch. At 0:00 the first frame
            // calls AutoPlay with the counter at 0, which only sleeps. The next frame calls it at
            // 1, and it moves. Play clears isCountDecrease, so later frames stop calling it.
            // During the opponent's turn the counter returns to 0.
            if (!endGame && timeDecrease != null && !isCountDecrease && isMyTurn && countForAutoCallPlay == 0 && needCountDecrease) {
            	timeDecrease.start();
            	isCountDecrease = true;
            	
            	hdhData.soundUtility.DingMusic();
            	hdhData.Sleep();
            } else if (!endGame && timeDecrease != null && !isMyTurn && countForAutoCallPlay == 0) {
            	timeDecrease.showTimeDecrease = timeUtility.new ShowTimeDecrease(-1, -1);
            } else if (!endGame && timeDecrease != null && timeDecrease.showTimeDecrease != null && timeDecrease.showTimeDecrease.GetMinutes() == 0 && timeDecrease.showTimeDecrease.GetSecond() == 0 && isCountDecrease && isMyTurn) {
            	AutoPlay();
            	countForAutoCallPlay++;
            } else if (!endGame && !isMyTurn) {
            	countForAutoCallPlay = 0;
            }
			
			pl.x = rectSound.left;
			pl.y = rectSound.top;
			pr.x = rectSound.right;
			pr.y = rectSound.bottom;
			if ((!clickExit && PointInRectangle(game.touchPointDown, pl, pr)) || PointInRectangle(game.touchPointMove, pl, pr)) {
				touchSound = true;
			} else if (!clickExit) {
				touchSound = false;
			}
			if (!clickExit && PointInRectangle(game.touchPoint, pl, pr)) {
				getSound = getSound ? false : true;
				game.ClearTouch();
				hdhData.soundUtility.StopAllMusic();
				hdhData.soundUtility.SetSoundEnable(getSound);
				hdhData.soundUtility.BackgroundMusic();
			}
			
			pl.x = rectExit.left;
			pl.y = rectExit.top;
			pr.x = rectExit.right;
			pr.y = rectExit.bottom;
			if ((!clickExit && PointInRectangle(game.touchPointDown, pl, pr)) || PointInRectangle(game.touchPointMove, pl, pr)) {
				touchExit = true;
			} else if (!clickExit) {
				touchExit = false;
			}
			if (!clickExit && PointInRectangle(game.touchPoint, pl, pr)) {
				clickExit = true;
				game.ClearTouch();
			}
			
			// In the play phase, taps count only on this player's turn and before the round ends.
			// A tap on the top half, which holds this player's own treasures, is refused.
			if (!clickExit && !endGame && isMyTurn && PointInRectangle(game.touchPoint, START, halfRight)) {
				hdhData.soundUtility.NoMusic();
				game.ClearTouch();
			} else if (!clickExit && !endGame && isMyTurn && PointInRectangle(game.touchPoint, halfLeft, end)) {
				boolean done = false;
				// Only bottom-half cells 35 to 69 are searched. An already opened cell is refused;
				// a first tap picks, and a second tap on the same cell plays it.
				for (int i = arrRect.length / 2; !done && i < arrRect.length; i++) {
					pl.x = arrRect[i].left;
					pl.y = arrRect[i].top;
					pr.x = arrRect[i].right;
					pr.y = arrRect[i].bottom;
					if (PointInRectangle(game.touchPoint, pl, pr)) {
						if (allChessman[1][i] != -1) {
							hdhData.soundUtility.NoMusic();
							indexOfSelected = -1;
						} else {
							if (indexOfSelected != i) {
								hdhData.soundUtility.SelectMusic();
								indexOfSelected = i;
							} else if (indexOfSelected == i) {
								Play(i);
								hdhData.soundUtility.PlayMusic();
							}
						}
						done = true;
					}
				}
				if (game != null) {
					game.ClearTouch();
				}
			}
			
			// session over 6 h 9 min: no more continue
			if (endGame && !isLongTime && (System.currentTimeMillis() - hdhData.startTime > 1000 * 60 * 60 * 6 + 1000 * 60 * 9)) {
				isLongTime = true;
			}
			
			// Outside this player's turn, pending touches and the pick are dropped, so a tap made
			// while waiting cannot be played when the turn arrives.
			if (game != null && !isMyTurn) {
				game.ClearTouch();
				indexOfSelected = -1;
			}
			
			// Drives the end-screen faces. timeCount restarts each second; currentEmo2 switches 0
			// to 1 at 500 ms, and currentEmo3 steps 0, 1, 2 in thirds. Example: 700 ms after
			// timeCount gives currentEmo2 "1" and currentEmo3 "2".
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
				} else if (System.currentTimeMillis() - timeCount > 500 && System.currentTimeMillis() - timeCount <= 1000) {
					currentEmo2 = "1";
				}
				
				if (System.currentTimeMillis() - timeCount <= 333) {
					currentEmo3 = "0";
				} else if (System.currentTimeMillis() - timeCount > 333 && System.currentTimeMillis() - timeCount <= 666) {
					currentEmo3 = "1";
				} else if (System.currentTimeMillis() - timeCount > 666 && System.currentTimeMillis() - timeCount <= 1000){
					currentEmo3 = "2";
				}
			}
		}
	}
	
	/**
	 * Once countAutoCallPlay passes this, AutoPlay quits instead of moving. The count goes -1, 0
	 * to 7, then 8, so eight forced moves are made and the ninth timeout quits.
	 */
	private static final int MAX_AUTO_PLAY_PER_ROUND_FOR_IDLE = 7;
	private static int countForAutoCallPlay = 0;
	private static int countAutoCallPlay = -1;
	
	private static ArrayList<String> myTreasure = new ArrayList<String>();
	private static ArrayList<String> myTreasureBackup = new ArrayList<String>();
	
	/**
	 * Cleared in Enter and set by the creator's Update the first time its placement completes
	 * while the flag is false; SendFirstTimesDone runs from there only when the flag is already
	 * true.
	 */
	public static boolean anotherDoneAtFirstTime = false;
	
	private static String currentEmo2 = "0";
	private static String currentEmo3 = "0";
	private static long timeCount = -1;
	
	/**
	 * Draws only after Enter has run. The board, controls and results are drawn once loading is
	 * done and no dialog or disconnect is showing. The disconnect, quit-confirm and waiting
	 * overlays come after, in that priority, so at most one of them appears.
	 */
	public static void Paint() {
		if (isFirst) {
			return;
		}
		
		if (game == null) {
			return;
		}
		
        if (allPlayerloadingDone && !clickExit && !disconnect) {
            // The countdown is shown only while it runs on this player's turn.
            if (!endGame && timeDecrease != null && timeDecrease.showTimeDecrease != null && isCountDecrease && isMyTurn) {
            	DrawStringVertical(game.bitmapFonts, game.dictionaryFonts, timeDecrease.showTimeDecrease.ToString(),
            			timeX, timeY);
            }
            
			if (touchSound) {
				if (getSound) {
					DrawSoundOn(game.bitmapGeneral, game.dictionaryGeneral, SOUND_X, soundY, true);
				} else {
					DrawSoundOff(game.bitmapGeneral, game.dictionaryGeneral, SOUND_X, soundY, true);
				}
			} else {
				if (getSound) {
					DrawSoundOn(game.bitmapGeneral, game.dictionaryGeneral, SOUND_X, soundY, false);
				} else {
					DrawSoundOff(game.bitmapGeneral, game.dictionaryGeneral, SOUND_X, soundY, false);
				}
			}
			
			if (touchExit && !clickExit && !disconnect) {
				DrawExit(game.bitmapGeneral, game.dictionaryGeneral, exitX, exitY, true);
			} else if (!clickExit && !disconnect) {
				DrawExit(game.bitmapGeneral, game.dictionaryGeneral, exitX, exitY, false);
			}
			
			// These locals hide the field end, so reusing them to draw cannot move the hit areas.
			// They draw the left and top borders, then each row's bottom line and each column's
			// right line.
			PointUtility start = new PointUtility(0, 0);
			PointUtility end = new PointUtility(0, aPartOfSquare * HORIZONTAL_LINE);
			DrawLine(start, end);
			
			end.x = aPartOfSquare * VERTICAL_LINE;
			end.y = 0;
			DrawLine(start, end);
			
			for (int i = 0; i < HORIZONTAL_LINE; i++) {
				start.x = 0;
				start.y = aPartOfSquare * (i + 1);
				end.x = aPartOfSquare * VERTICAL_LINE;
				end.y = aPartOfSquare * (i + 1);
				DrawLine(start, end);
				
				// thicker line between the two halves of the board
				if (i == HORIZONTAL_LINE / 2 - 1) {
					start.x = 0;
					start.y = aPartOfSquare * (i + 1) - 1;
					end.x = aPartOfSquare * VERTICAL_LINE;
					end.y = aPartOfSquare * (i + 1) - 1;
					DrawLine(start, end);
					
					start.x = 0;
					start.y = aPartOfSquare * (i + 1) + 1;
					end.x = aPartOfSquare * VERTICAL_LINE;
					end.y = aPartOfSquare * (i + 1) + 1;
					DrawLine(start, end);
				}
			}
			for (int i = 0; i < VERTICAL_LINE; i++) {
				start.x = aPartOfSquare * (i + 1);
				start.y = 0;
				end.x = aPartOfSquare * (i + 1);
				end.y = aPartOfSquare * HORIZONTAL_LINE;
				DrawLine(start, end);
			}
			
			// During placement, the treasures still to place are drawn backwards from the last
			// cell. With 11 left they fill cells 69 down to 59, and as treasures are placed the
			// tray frees cells from 59 upward.
			if (isFirstTime) {
				for (int i = 0; i < myTreasure.size(); i++) {
					DrawAPartOfImageIntoRectWithoutUpcase(game.bitmapMain, game.dictionaryMain, myTreasure.get(i), arrRect[MAXIMUM_NUMBER_OF_CHESS - 1 - i]);
				}
			}
			
			if (indexOfSelected != -1 && indexOfSelected >= 0 && indexOfSelected < arrRect.length) {
				DrawAPartOfImageIntoRectWithoutUpcase(game.bitmapMain, game.dictionaryMain, "markPress", arrRect[indexOfSelected]);
			}
			
			// Top-half treasures are always drawn; a bottom-half treasure is drawn only once its
			// cell is opened. Opened cells then get an overlay: "cranium" over the bomb, "skull"
			// over gunpowder, "mark" over any other top-half treasure or over an opened cell with
			// no treasure.
			for (int i = 0; i < allChessman[0].length; i++) {
				if (i < allChessman[0].length / 2 && allChessman[0][i] >= 0 && allChessman[0][i] < myTreasureBackup.size()) {
					DrawAPartOfImageIntoRectWithoutUpcase(game.bitmapMain, game.dictionaryMain,
							myTreasureBackup.get(allChessman[0][i]), arrRect[i]);
				}
				if (i >= allChessman[0].length / 2 && allChessman[0][i] >= 0 && allChessman[0][i] < myTreasureBackup.size()) {
					if (allChessman[1][i] != -1) {
						DrawAPartOfImageIntoRectWithoutUpcase(game.bitmapMain, game.dictionaryMain,
								myTreasureBackup.get(allChessman[0][i]), arrRect[i]);
					}
				}
				
				if (allChessman[1][i] != -1) {
					if (allChessman[0][i] >= 0 && allChessman[0][i] < myTreasureBackup.size()) {
						if (myTreasureBackup.get(allChessman[0][i]).equals("bomb")) {
							DrawAPartOfImageIntoRectWithoutUpcase(game.bitmapMain, game.dictionaryMain,
									"cranium", arrRect[i]);
						} else {
							if (myTreasureBackup.get(allChessman[0][i]).equals("gunpowder")) {
								DrawAPartOfImageIntoRectWithoutUpcase(game.bitmapMain, game.dictionaryMain,
										"skull", arrRect[i]);
							} else {
								if (i < allChessman[0].length / 2) {
									DrawAPartOfImageIntoRectWithoutUpcase(game.bitmapMain, game.dictionaryMain,
											"mark", arrRect[i]);
								}
							}
						}
					} else {
						DrawAPartOfImageIntoRectWithoutUpcase(game.bitmapMain, game.dictionaryMain,
								"mark", arrRect[i]);
					}
				}
			}
			
			// A tie shows only when winGame is false. The win and tie faces use currentEmo3 at
			// three times the emoticon scale; the lose face uses currentEmo2 at twice the scale.
			if (endGame) {
				if (winGame) {
		 			DrawStringVerticalAndDrawCenterOfPositionWithRedColor(game.bitmapFonts, game.dictionaryFonts, "YOU WIN!!!", winLoseTieX, winLoseTieY);
					DrawApartOfImageWithAutoScaleAndCenterOfX(game.bitmapEmo, game.dictionaryEmo, screenWidth / 2, 0, "SMILE" + currentEmo3, 3 * autoScaleEmo);
				} else {
					if (isTie) {
						DrawStringVerticalAndDrawCenterOfPositionWithRedColor(game.bitmapFonts, game.dictionaryFonts, "YOU TIE!!!", winLoseTieX, winLoseTieY);
						DrawApartOfImageWithAutoScaleAndCenterOfX(game.bitmapEmo, game.dictionaryEmo, screenWidth / 2, 0, "SMILE" + currentEmo3, 3 * autoScaleEmo);
					} else {
						DrawStringVerticalAndDrawCenterOfPositionWithRedColor(game.bitmapFonts, game.dictionaryFonts, "YOU LOSE!!!", winLoseTieX, winLoseTieY);
						DrawApartOfImageWithAutoScaleAndCenterOfX(game.bitmapEmo, game.dictionaryEmo, screenWidth / 2, 0, "CRY" + currentEmo2, 2 * autoScaleEmo);
					}
				}
				if (isLongTime) {
					DrawStringVerticalAndDrawCenterOfPositionWithRedColor(game.bitmapFonts, game.dictionaryFonts, "LONG TIME PLAY!!!", continueX, continueY);
				} else {
					if (game.create != null) {
						if (touchContinue) {
							DrawStringVerticalAndDrawCenterOfPositionWithRedColor(game.bitmapFontsPress, game.dictionaryFonts, "CONTINUE", continueX, continueY);
						} else {
							DrawStringVerticalAndDrawCenterOfPositionWithRedColor(game.bitmapFonts, game.dictionaryFonts, "CONTINUE", continueX, continueY);
						}
					}
				}
			}
        }
        
        if (disconnect) {
        	DrawStringVerticalAndDrawCenterOfPosition(game.bitmapFonts, game.dictionaryFonts, DISCONNECT, disconnectX, disconnectY);
        	if (touchQuit) {
				DrawStringVerticalAndDrawCenterOfPosition(game.bitmapFontsPress, game.dictionaryFonts, QUIT, quitX, quitY);
			} else {
				DrawStringVerticalAndDrawCenterOfPosition(game.bitmapFonts, game.dictionaryFonts, QUIT, quitX, quitY);
			}
        } else if (clickExit) {
			DrawStringVerticalAndDrawCenterOfPosition(game.bitmapFonts, game.dictionaryFonts, SURE, sureX, sureY);
			if (touchYes) {
				DrawStringVerticalAndDrawCenterOfPosition(game.bitmapFontsPress, game.dictionaryFonts, YES, yesX, yesY);
			} else {
				DrawStringVerticalAndDrawCenterOfPosition(game.bitmapFonts, game.dictionaryFonts, YES, yesX, yesY);
			}
			if (touchNo) {
				DrawStringVerticalAndDrawCenterOfPosition(game.bitmapFontsPress, game.dictionaryFonts, NO, noX, noY);
			} else {
				DrawStringVerticalAndDrawCenterOfPosition(game.bitmapFonts, game.dictionaryFonts, NO, noX, noY);
			}
		} else if (!allPlayerloadingDone) {
			DrawStringVerticalAndDrawCenterOfPosition(game.bitmapFonts, game.dictionaryFonts, "WAITING FOR ANOTHER USER", screenWidth / 2, screenHeight / 3);
			if (touchExit && !clickExit && !disconnect) {
				DrawExit(game.bitmapGeneral, game.dictionaryGeneral, exitX, exitY, true);
			} else if (!clickExit && !disconnect) {
				DrawExit(game.bitmapGeneral, game.dictionaryGeneral, exitX, exitY, false);
			}
		}
	}
	
	/**
	 * Clears end-of-round and dialog flags and sets isFirst so that the next Update runs Enter.
	 * winGame and the continue flags are left untouched; the continue path sets them just before
	 * calling here, and SendFirstTimesDone reads them later.
	 */
	public static synchronized void Exit() {
		isFirst = true;
		if (game != null) {
			game.ClearTouch();
		}
		endGame = false;
		clickExit = false;
		disconnect = false;
		isTie = false;
		isLongTime = false;
		touchContinue = false;
		
		firstPlayOfNewGame = false;
	}
	
	/**
	 * Works like Exit, but also clears the three continue flags, so the next first mover is drawn
	 * at random, and sets firstPlayOfNewGame.
	 */
	public static synchronized void SetVariableForDisconnect() {
		isFirst = true;
		if (game != null) {
			game.ClearTouch();
		}
		endGame = false;
		isContinue = false;
		isContinueWithLose = false;
		isContinueWithWin = false;
		LogManager.tagDefault().info("");
		clickExit = false;
		disconnect = false;
		isTie = false;
		firstPlayOfNewGame = true;
	}
	
	public static synchronized void SetIsFirst(boolean isFirst) {
		InGameTreasure.isFirst = isFirst;
	}
	
	/**
	 * 1 means this side wins and 0 means it loses. Any other value only sets endGame, leaving
	 * winGame unchanged and playing no end sound.
	 */
	public static void EndGame(int win) {
		endGame = true;
		if (win == 1) {
			winGame = true;
			hdhData.soundUtility.EndGame(true);
		} else if (win == 0) {
			winGame = false;
			hdhData.soundUtility.EndGame(false);
		}
	}
	
	public synchronized static void ResetAfterRead() {
	}
	
	/**
	 * Switches the game to the NONE state, resets as after a disconnect, then quits through
	 * whichever network side exists, checking the creator first.
	 */
	private static synchronized void Quit() {
		Game.SwitchState(hdhData.NONE);
		LogManager.tagDefault().info("");
		SetVariableForDisconnect();
		if (game.create != null) {
			game.create.Quit();
		} else if (game.join != null) {
			game.join.Quit();
		}
	}

	public static void SetDisableSound() {
		getSound = false;
	}
	
	/**
	 * Builds the layout message: the given value, then allChessman[0] for cells 34 down to 0, then
	 * the half size 35 and the tag. Example: " -1 v34 v33 ... v0 35 hdh_send_order_hdh". The
	 * joiner passes -1; the creator passes 0 or 1 to say who starts.
	 */
	private synchronized static String SyntaxForSendOrder(int indexOfBomb) {
		if (game != null) {
			StringBuffer sb = new StringBuffer();
			for (int i = allChessman[0].length / 2 - 1; i >= 0; i--) {
				sb.append(" " + allChessman[0][i]);
			}
			return " " + indexOfBomb + sb + " " + allChessman[0].length / 2 + " hdh_send_order_hdh";
		} else {
			LogManager.tagDefault().warn("vao day ne - vo ly that");
			return " -1 hdh_send_order_hdh";
		}
	}
	
	/**
	 * Called on each timed-out frame. Only the call made while countForAutoCallPlay is 1 acts: it
	 * either quits after too many forced moves or plays a random bottom-half cell that is still
	 * unopened. Other calls only sleep.
	 */
	private synchronized static void AutoPlay() {
		if (countForAutoCallPlay == 1) {
			if (++countAutoCallPlay > MAX_AUTO_PLAY_PER_ROUND_FOR_IDLE) {
				Quit();
			} else {
				ArrayList<Integer> list = new ArrayList<Integer>();
				for (int i = allChessman[1].length / 2; i < allChessman[1].length; i++) {
					if (allChessman[1][i] == -1) {
						list.add(i);
					}
				}
				Play(list.get(new Random().nextInt(list.size())));
			}
		} else {
			hdhData.Sleep();
		}
	}
	
	/**
	 * Marks the cell opened before anything else, so the counts below include it. The joiner only
	 * reports the index and hands over the turn. The creator judges the cell if it holds a valid
	 * treasure index.
	 */
	private synchronized static void Play(int index) {
		allChessman[1][index] = 0;
		indexOfSelected = -1;
		if (game != null && game.join != null) {
			game.join.SendMessage(" " + index + " hdh_send_play_hdh");
			needCountDecrease = false;
			isCountDecrease = false;
			game.join.SetTurn(false);
		} else {
			if (allChessman[0][index] >= 0 && allChessman[0][index] < myTreasureBackup.size()) {
				// Opening the bomb loses the round for this side, and the peer is told it won.
				if (myTreasureBackup.get(allChessman[0][index]).equals("bomb")) {
					EndGame(0);
					game.create.SendMessage(" " + index + " You_Win!!!");
				} else if (myTreasureBackup.get(allChessman[0][index]).equals("gunpowder")) {
					// count is this player's opened treasures in the bottom half, including this
					// one; myAnotherCount is the opponent's opened treasures in the top half.
					// Example: count 6 and myAnotherCount 3 gives 6-2 = 4 > 3, a win; count 5
					// gives 3, not above 3, a loss.
					int count = 0;
					for (int i = allChessman[1].length / 2; i < allChessman[1].length; i++) {
						if (allChessman[1][i] == 0 && allChessman[0][i] >= 0 && allChessman[0][i] < myTreasureBackup.size()) {
							count++;
						}
					}
					
					int myAnotherCount = 0;
					for (int i = 0; i < allChessman[1].length / 2; i++) {
						if (allChessman[1][i] == 0 && allChessman[0][i] >= 0 && allChessman[0][i] < myTreasureBackup.size()) {
							myAnotherCount++;
						}
					}
					if (count - 2 > myAnotherCount) {
						EndGame(1);
						game.create.SendMessage(" " + index + " You_Lose!!!");
					} else {
						EndGame(0);
						game.create.SendMessage(" " + index + " You_Win!!!");
					}
				} else {
					int count = 0;
					for (int i = allChessman[1].length / 2; i < allChessman[1].length; i++) {
						if (allChessman[1][i] == 0 && allChessman[0][i] >= 0 && allChessman[0][i] < myTreasureBackup.size()) {
							count++;
						}
					}
					// With the eleven-item list the threshold is 11-2 = 9. Opening the bomb or
					// gunpowder ends the round first, so reaching it means nine ordinary treasures
					// are open.
					if (count >= myTreasureBackup.size() - 2) {
						EndGame(1);
						game.create.SendMessage(" " + index + " You_Lose!!!");
					} else {
						game.create.SendMessage(" " + index + " hdh_send_play_hdh");
					}
				}
				
				// After judging, the countdown flags are cleared and the turn passes to the peer,
				// even when the round has just ended.
				needCountDecrease = false;
				isCountDecrease = false;
				game.create.SetTurn(false);
			} else {
				// A cell with no known treasure passes the move on unjudged.
				game.create.SendMessage(" " + index + " hdh_send_play_hdh");
				needCountDecrease = false;
				isCountDecrease = false;
				game.create.SetTurn(false);
			}
		}
	}
	
	/**
	 * Applies the peer's move on the creator side only, and only before the round ends. It marks
	 * the cell opened, then judges it against the creator's own placement in allChessman[0]. The
	 * index is shifted by 35 before any result is sent, so 12 goes out as 47.
	 */
	public synchronized static void ClientDoIt(int index) {
		if (index >= 0 && index < allChessman[1].length) {
			allChessman[1][index] = 0;
		}
		if (game != null && game.create != null && !endGame) {
			if (index >= 0 && index < allChessman[0].length
					&& allChessman[0][index] >= 0 && allChessman[0][index] < myTreasureBackup.size()) {
				if (myTreasureBackup.get(allChessman[0][index]).equals("bomb")) {
					// The peer opened the bomb, so the creator wins. The 150 ms sleep comes before
					// the result message.
					EndGame(1);
					index += allChessman[1].length / 2;
					hdhData.Sleep(150L);
					game.create.SendMessage(" " + index + " You_Lose!!!");
				} else if (myTreasureBackup.get(allChessman[0][index]).equals("gunpowder")) {
					int count = 0;
					for (int i = allChessman[1].length / 2; i < allChessman[1].length; i++) {
						if (allChessman[1][i] == 0 && allChessman[0][i] >= 0 && allChessman[0][i] < myTreasureBackup.size()) {
							count++;
						}
					}
					int myAnotherCount = 0;
					for (int i = 0; i < allChessman[1].length / 2; i++) {
						if (allChessman[1][i] == 0 && allChessman[0][i] >= 0 && allChessman[0][i] < myTreasureBackup.size()) {
							myAnotherCount++;
						}
					}
					index += allChessman[1].length / 2;
					// Same gunpowder rule as in Play: count is the creator's opened treasures in
					// the bottom half and myAnotherCount the peer's in the top half, and the
					// creator wins only when count - 2 > myAnotherCount.
					if (count - 2 > myAnotherCount) {
						EndGame(1);
						game.create.SendMessage(" " + index + " You_Lose!!!");
					} else {
						EndGame(0);
						game.create.SendMessage(" " + index + " You_Win!!!");
					}
				} else {
					int count = 0;
					// Counts the peer's opened treasures in the creator's top half. At nine with
					// the eleven-item list the peer has won; otherwise the turn returns to the
					// creator, and needCountDecrease lets the next Update start its countdown.
					for (int i = 0; i < allChessman[1].length / 2; i++) {
						if (allChessman[1][i] == 0 && allChessman[0][i] >= 0 && allChessman[0][i] < myTreasureBackup.size()) {
							count++;
						}
					}
					LogManager.tagDefault().info("count = " + count);
					if (count >= myTreasureBackup.size() - 2) {
						EndGame(0);
						index += allChessman[1].length / 2;
						hdhData.Sleep(150L);
						game.create.SendMessage(" " + index + " You_Win!!!");
					} else {
						needCountDecrease = true;
						game.create.SetTurn();
					}
				}
			} else {
				LogManager.tagDefault().warn("dah trat a soa lai vao day");
				needCountDecrease = true;
				game.create.SetTurn();
			}
		}
	}
	
	/**
	 * Runs on the creator side only, as it sends through game.create. In a fresh match a random 0
	 * or 1 goes to the peer, and 1 means the creator starts. In a continued round the previous
	 * winner sends 0 and waits, while a loser or tie sends 1 and starts. isContinue is consumed
	 * here, so the following round is random again unless continue is clicked.
	 */
	public synchronized static void SendFirstTimesDone() {
		if (!isContinue) {
			int first = new Random().nextInt(2);
			hdhData.Sleep(150L);
			game.create.SendMessage(SyntaxForSendOrder(first));
			if (first == 0) {
				LogManager.tagDefault().info("another - you first");
				needCountDecrease = false;
				game.create.SetTurn(false);
			} else {
				LogManager.tagDefault().info("me first");
				needCountDecrease = true;
				game.create.SetTurn(true);
			}
		} else {
			isContinue = false;
			hdhData.Sleep(150L);
			if (isContinueWithWin) {
				game.create.SendMessage(SyntaxForSendOrder(0));
				needCountDecrease = false;
				game.create.SetTurn(false);
			} else {
				game.create.SendMessage(SyntaxForSendOrder(1));
				needCountDecrease = true;
				game.create.SetTurn(true);
			}
		}
	}

}
