/*
 * Runs one screen of a two-player race game on a grid of shuffled numbers: each side taps the cell
 * holding the next number in sequence, and the creating side judges every claim. Update is called
 * per frame. Its first call runs Enter to lay out the buttons and board and, on the creating side,
 * to shuffle and send the number layout. Later calls handle the disconnect screen, the wait for
 * both players to finish loading, and then play. Paint draws from the same static state and does
 * nothing until Enter has run. The other side's moves arrive through HostDoIt, ClientDoIt,
 * RevertForSynchronizedWithHost, SetCurrentNumber and EndGame. Exit, Quit and
 * SetVariableForDisconnect set isFirst, so the next Update rebuilds everything.
 */
package dordalia.games;

import android.graphics.Rect;

import dordalia.config.hdhData;
import dordalia.utility.Module;

import core.manager.LogManager;
import core.utility.general.PointUtility;

import java.util.Arrays;
import java.util.Random;

public class InGameNumber {
	
	/**
	 * Owner codes stored in allChessman[1]: ME marks cells this side claimed and ANOTHER marks the
	 * other side's. The play code writes the literals 57 and 58 directly, so both must change
	 * together.
	 */
	private static final int ME = 57;
	private static final int ANOTHER = 58;
	private static final String DISCONNECT = "DISCONNECT!!!";
	private static final String SURE = "QUIT - ARE YOU SURE???";
	private static final String YES = "YES";
	private static final String NO = "NO";
	private static final String QUIT = "QUIT";
	public static final boolean INITIALIZE_CHESSMAN_INT_NEW = false;
	
	// // -----------------------------------------------
	private static boolean isFirst = true;
	/**
	 * These defaults come from the screen size at class load; Enter recomputes the exit, sound and
	 * dialog positions before any of them are used.
	 */
	private static int exitX = hdhData.screenWidth - 50;
	private static int exitY = hdhData.screenHeight - 50 - 100;
	
	private static int SOUND_X = 0;
	private static int soundY = hdhData.screenHeight - 50 - 100;
	private static boolean getSound = true;
	
	/**
	 * The next number either side must find. It starts at 1, and once it exceeds
	 * maximumChessNumber the round is counted.
	 */
	private static int currentNumber = 1;
	/**
	 * Box at the bottom centre where currentNumber is drawn; Enter sizes it as a square of the bar
	 * height step.
	 */
	private static Rect currentNumberRect = new Rect(-1, -1, -1, -1);
	
	/**
	 * The touch flags only choose the pressed or normal image in Paint. clickExit is the open
	 * state of the quit confirmation dialog, which takes over input while true.
	 */
	private static boolean touchQuit = false;
	private static boolean touchYes = false;
	private static boolean touchNo = false;
	
	private static boolean touchSound = false;
	private static boolean touchExit = false;
	
	private static boolean clickExit = false;
	/**
	 * These three flags decide the result text that Paint shows; EndGame sets the first two.
	 */
	public static boolean endGame = false;
	public static boolean winGame = false;
	public static boolean isTie = false;
	
	/**
	 * Hit boxes start at -1 so that nothing matches them before Enter builds them.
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
	private static int noY = hdhData.screenHeight *3 / 4;
	private static int noX = hdhData.screenWidth * 3 / 4;
	private static int quitX = hdhData.screenWidth / 2;
	private static int quitY = hdhData.screenHeight / 2;
	private static int disconnectY = hdhData.screenHeight / 4;
	private static int disconnectX = hdhData.screenWidth / 2;
	// -----------------------------------------------
	public static int horizontalLine = 11;
	/**
	 * verticalLine is the column count and horizontalLine the row count; init replaces both with
	 * the current game's values.
	 */
	public static int verticalLine = 9;
	/**
	 * Numbers in play. This can be fewer than the cell count, e.g. 50 numbers on a 7x8 grid of 56
	 * cells.
	 */
	private static int maximumChessNumber = horizontalLine * verticalLine;
	/**
	 * Edge length in pixels of one square cell.
	 */
	private static int aPartOfSquare = hdhData.screenWidth / verticalLine;
	// [0][i] - number from 1 -> maximumChessNumber
	// [1][i] - ME, ANOTHER or -1
	public static int[][] allChessman = new int[2][maximumChessNumber];
	/**
	 * START and end bound the whole board. A tap inside them is consumed by the board even when it
	 * hits no claimable cell.
	 */
	private static final PointUtility START = new PointUtility(0, 0);
	private static PointUtility end = new PointUtility(aPartOfSquare * verticalLine, aPartOfSquare * horizontalLine);
	/**
	 * Screen rectangle of each cell, indexed the same way as allChessman.
	 */
	private static Rect[] arrRect = new Rect[maximumChessNumber];
	
	/** count of cells marked by this side, shown at the end of the game */
	private static int count = 0;
	
	// sau khi win hay lose roi thi cho hien button continue game
	private static boolean touchContinue = false;
	/**
	 * Set once a finished round has run past the time limit checked in Update; while set, CONTINUE
	 * is hidden and a long-time message is shown instead.
	 */
	private static boolean isLongTime = false;
	private static int continueX = hdhData.screenWidth / 2;
	private static int continueY = hdhData.screenHeight / 3 * 2;
	
	private static int winLoseTieX = hdhData.screenWidth / 2;
	private static int winLoseTieY = hdhData.screenHeight / 3;
	private static int countX = hdhData.screenWidth / 2;
	private static int countY = hdhData.screenHeight / 4 * 3;
	
	private static Rect rectContinue = new Rect(-1, -1, -1, -1);
	
	/**
	 * Frame suffixes for the animated result emoticon, stepped by the timeCount cycle in Update.
	 */
	private static String currentEmo2 = "0";
	private static String currentEmo3 = "0";
	/**
	 * Start time in ms of the current one-second emoticon cycle, or -1 before the first play
	 * frame.
	 */
	private static long timeCount = -1;
	// ---------------------------------------------------------
	
	private static void init(){
		// Reads the grid size and number count from whichever game object exists, checking the
		// joining one first, and falls back to 9x11 with 99 numbers. Arrays are sized to the
		// larger of the number count and the cell count, so every cell has an entry. The joining
		// side keeps its existing allChessman array, while the creating side gets a fresh one.
		if(hdhData.game != null && hdhData.game.join != null){
			maximumChessNumber = hdhData.game.join.getNumber();
			verticalLine = hdhData.game.join.getVerticalLine();
			horizontalLine = hdhData.game.join.getHorizontalLine();
		}
		else if(hdhData.game != null && hdhData.game.create != null){
			maximumChessNumber = hdhData.game.create.getNumber();
			verticalLine = hdhData.game.create.getVerticalLine();
			horizontalLine = hdhData.game.create.getHorizontalLine();
		}
		else{
			maximumChessNumber = 99;
			verticalLine = 9;
			horizontalLine = 11;
		}
		
		LogManager.tagDefault().debug(verticalLine, horizontalLine, verticalLine * horizontalLine, maximumChessNumber);

		// This width-only cell size is narrowed by Enter to fit the height as well. It is the
		// value that holds after Exit until Enter runs again.
		aPartOfSquare = hdhData.screenWidth / verticalLine;
		if(! (hdhData.game != null && hdhData.game.join != null)){
			int maxOfArray = Math.max(maximumChessNumber, verticalLine * horizontalLine);
			allChessman = new int[2][maxOfArray];
		}
		end = new PointUtility(aPartOfSquare * verticalLine,
				aPartOfSquare * horizontalLine);

		arrRect = new Rect[Math.max(maximumChessNumber,
				verticalLine * horizontalLine)];
	}
	
	/**
	 * Builds all layout and round state, but only while isFirst is true, and clears that flag at
	 * the end, so repeated calls do nothing. It must run before Paint or any touch handling, since
	 * both read the rectangles it creates.
	 */
	private synchronized static void Enter(){
		init();		
		LogManager.tagDefault().info("");

		if(isFirst){			
			exitX = hdhData.screenWidth - 50;
			exitY = hdhData.screenHeight - 50 - 100;
			// -----------------------
			rectExit = new Rect(exitX, exitY, exitX + 50, exitY + 50);
			
			// The sound icon sits at the left end of the bottom bar, 100 px above the screen
			// bottom.
			int soundHeight = Module.GetHeightOfApartOfImageWithAutoScale
						(Module.autoScaleSound, hdhData.game.dictionaryGeneral, "on");
			soundY = hdhData.screenHeight - soundHeight - 100;

			rectSound = new Rect(SOUND_X, soundY,
					SOUND_X + Module.GetWidthOfApartOfImageWithAutoScale
						(Module.autoScaleSound, hdhData.game.dictionaryGeneral, "on"),
					soundY + Module.GetHeightOfApartOfImageWithAutoScale
						(Module.autoScaleSound, hdhData.game.dictionaryGeneral, "on"));
			
			// -----------------------------------------------------------------------
			// height of the bottom bar: at least 50, the sound icon and a font glyph
			int step = 50;
			if(soundHeight >= 50)
				step = soundHeight;
			
			// Example: an icon 40 px high leaves step at 50, and if the "@" glyph is 60 px high,
			// step becomes 60.
			if (step < Module.GetHeightOfStringVertical(hdhData.game.dictionaryFonts, "@")) {
				step = Module.GetHeightOfStringVertical(hdhData.game.dictionaryFonts, "@");
			}
			
			// The box is step px square, centred horizontally, with its bottom 100 px above the
			// screen bottom. For example, width 720, height 1280 and step 60 give (330, 1120, 390,
			// 1180).
			currentNumberRect = new Rect(hdhData.screenWidth / 2 - step / 2,
					hdhData.screenHeight - step - 100,
					hdhData.screenWidth / 2 + step / 2, hdhData.screenHeight
							- 100);
			currentNumber = 1;
			// ----------------------------------------------------------------
			// the board must fit both the width and the height above the bottom bar
			aPartOfSquare = Math.min(hdhData.screenWidth / verticalLine,
					(hdhData.screenHeight - step - 100) / horizontalLine);
			
			// ----------------------------------------------------------------
			clickExit = false;
			endGame = false;
			
			touchQuit = false;
			touchYes = false;
			touchNo = false;
			
			touchSound = false;
			touchExit = false;
			
			clickExit = false;
			winGame = false;
			isTie = false;
			
			// The sound setting is read back from the sound utility each round, so a toggle stored
			// through SetSoundEnable carries into later rounds.
			if(hdhData.soundUtility != null){
				getSound = hdhData.soundUtility.GetSoundEnable();
				hdhData.soundUtility.BackgroundMusic();
			}
			
			// Clears touch state left from the previous screen before any hit test on this one.
			if(hdhData.game != null)
				hdhData.game.ClearTouch();

			sureY = hdhData.screenHeight / 4;
			sureX = hdhData.screenWidth / 2;
			yesX = hdhData.screenWidth / 4;
			yesY = hdhData.screenHeight * 3 / 4;
			noY = hdhData.screenHeight *3 / 4;
			noX = hdhData.screenWidth * 3 / 4;
			quitX = hdhData.screenWidth / 2;
			quitY = hdhData.screenHeight / 2;
			disconnectY = hdhData.screenHeight / 4;
			disconnectX = hdhData.screenWidth / 2;
			
			int widthRect = Module.GetWidthOfStringVertical
					(hdhData.game.dictionaryFonts, QUIT);
			int heightRect = Module.GetHeightOfStringVertical
					(hdhData.game.dictionaryFonts, QUIT);
			// Each dialog word's hit box is centred horizontally on the word's x and extends down
			// from its y by the height measured from the font atlas.
			rectQuit = new Rect(quitX - widthRect/2, quitY, 
					quitX + widthRect/2, quitY + heightRect);
			
			heightRect = Module.GetHeightOfStringVertical(hdhData.game.dictionaryFonts, YES);
			widthRect = Module.GetWidthOfStringVertical(hdhData.game.dictionaryFonts, YES);
			rectYes = new Rect(yesX - widthRect/2, yesY, 
					yesX + widthRect/2, yesY + heightRect);

			heightRect = Module.GetHeightOfStringVertical(hdhData.game.dictionaryFonts, NO);
			widthRect = Module.GetWidthOfStringVertical(hdhData.game.dictionaryFonts, NO);
			rectNo = new Rect(noX - widthRect/2, noY, 
					noX + widthRect/2, noY + heightRect);
			// ----------------------------------------------------------------
			hdhData.disconnect = false;
			// end is rebuilt here because aPartOfSquare was just narrowed. With a 720x1280 screen,
			// a 9x11 grid and step 60, cells are min(80, 1120/11 = 101) = 80 px, so end is (720,
			// 880).
			end = new PointUtility(aPartOfSquare * verticalLine,
					aPartOfSquare * horizontalLine);
			
			// -----------------------------------------------------------------
			// cell rectangles from left top -> right bottom
			
			for (int i = 0; i < horizontalLine; i++) {
				for (int j = 0; j < verticalLine; j++) {
					// Row-major order: row i, column j goes to index i * verticalLine + j. With 9
					// columns, row 2, column 3 is cell 21.
					arrRect[i * verticalLine + j] = new Rect(
							aPartOfSquare * j, aPartOfSquare * i, aPartOfSquare * (j + 1), aPartOfSquare
									* (i + 1));
				}
			}
			// -----------------------------------------------------------------
			// random
			if(hdhData.game.create != null){
				// Only the first maximumChessNumber entries get a number. If the grid has more
				// cells, the remaining entries keep the value 0; every cell starts unmarked (-1),
				// as on the joining side, since the swaps below can move a number into any cell.
				for(int i = 0; i < maximumChessNumber; i++){
					allChessman[0][i] = i + 1;
				}
				Arrays.fill(allChessman[1], -1);

			     // Only the creating side shuffles, and the layout produced here is the one sent
			     // out at the end of Enter.
			     Random random = new Random();
				// length covers the whole row, so the padding zeros on a grid with more cells than
				// numbers are shuffled too.
				int length = allChessman[0].length;
				
				// Performs length random pair swaps over the whole row. Values are only exchanged,
				// so the row stays a rearrangement of the same values. Row 1 is not swapped, and
				// every entry in it is -1 at this point.
				for (int i = 0; i < allChessman[0].length; i++) {
					int index1 = random.nextInt(length);
					int index2 = random.nextInt(length);
					// A draw of equal indices still uses up one of the length rounds without
					// changing anything.
					if(index1 != index2){
						int temp = allChessman[0][index1];
						allChessman[0][index1] = allChessman[0][index2];
						allChessman[0][index2] = temp;	
					}					
				}
			}
			// -----------------------------------------------------------------

			// sau khi win hay lose roi thi cho hien button continue game
			touchContinue = false;
			isLongTime = false;
			continueX = hdhData.screenWidth / 2;
			continueY = hdhData.screenHeight / 3 * 2;
			
			winLoseTieX = hdhData.screenWidth / 2;
			winLoseTieY = hdhData.screenHeight / 3;

			countX = hdhData.screenWidth / 2;
			countY = hdhData.screenHeight / 4 * 3;
			
			widthRect = Module.GetWidthOfStringVertical(hdhData.game.dictionaryFonts, "CONTINUE");
			heightRect = Module.GetHeightOfStringVertical(hdhData.game.dictionaryFonts, "CONTINUE");
			rectContinue = new Rect(continueX - widthRect/2, continueY, 
					continueX + widthRect/2, continueY + heightRect);
			
			
			// On the creating side, count is recomputed in CheckWinLoseTieGame; otherwise it is
			// set through SetCount.
			count = 0;

			currentEmo2 = "0";
			currentEmo3 = "0";
			timeCount = -1;
			
			// Loading handshake: the joining side reports it is ready by message, while the
			// creating side records its own readiness in listNameDone. Update on the creating side
			// waits for two entries there before declaring everyone loaded.
			if(!hdhData.allPlayerloadingDone && hdhData.game != null && hdhData.game.join != null){
				hdhData.game.join.SendMessage(" hdh_LOADING_IS_DONE_hdh");
			}
			else if(!hdhData.allPlayerloadingDone && hdhData.game != null && hdhData.game.create != null){
				hdhData.game.listNameDone.add(true);
			}
			// --------------------------
			if(hdhData.game.create != null){
				LogManager.d("send all chessman at the end for socket vs new allChessman = new int[2][maximumChessNumber]");
				// Waits 150 ms before sending the shuffled layout to the other side.
				hdhData.Sleep(150L);
				// This runs each time Enter runs on the creating side, so every new round sends a
				// fresh layout.
				hdhData.game.create.SendMessage(SyntaxForSendChessman());
			}
			
			isFirst = false;			
		}		
	}
	
	/**
	 * Called once per frame, and each call handles one phase in priority order: first-time setup,
	 * disconnected, waiting for loading, then play. Only the play phase handles board taps.
	 * touchPointDown and touchPointMove drive the pressed highlights, while touchPoint is the tap
	 * that fires an action, and each handled tap is followed by ClearTouch.
	 */
	public synchronized static void Update(){
		if(isFirst){
			Enter();
		}
		else if(hdhData.disconnect){
			hdhData.CheckSoundPlay(getSound);
			PointUtility pStart = new PointUtility(rectQuit.left, rectQuit.top);
			PointUtility pEnd = new PointUtility(rectQuit.right, rectQuit.bottom);
			
			if (PointUtility.PointInRectangle(
					hdhData.game.touchPointDown, pStart, pEnd)
					|| PointUtility.PointInRectangle(
							hdhData.game.touchPointMove, pStart, pEnd)) {
				touchQuit = true;
			} else {
				touchQuit = false;
			}
			
			if (PointUtility.PointInRectangle(
							hdhData.game.touchPoint, pStart, pEnd)) {
				LogManager.tagDefault().warn("click quit");
				hdhData.game.ClearTouch();
				Quit();
			}
		}
		else if(!hdhData.allPlayerloadingDone && hdhData.game != null){
			hdhData.CheckSoundPlay(getSound);
			
			// The creating side ends the wait once two readiness entries exist, tells the other
			// side, and sets allPlayerloadingDone so the next frame enters play.
			if(hdhData.game.create != null && hdhData.game.listNameDone.size() >= 2){
				hdhData.game.create.SendMessage(" hdh_LOADING_IS_DONE_hdh");
				hdhData.allPlayerloadingDone = true;
			}
			
			PointUtility pStart = new PointUtility(rectExit.left,
					rectExit.top);
			PointUtility pEnd = new PointUtility(rectExit.right,
					rectExit.bottom);

			// While the dialog is open, a down touch no longer highlights the exit icon and the
			// flag keeps its value unless a move lands on it.
			if ((! clickExit && PointUtility.PointInRectangle(
					hdhData.game.touchPointDown, pStart, pEnd))
					|| PointUtility.PointInRectangle(
							hdhData.game.touchPointMove, pStart, pEnd)) {
				touchExit = true;
			} else if(! clickExit){
				touchExit = false;
			}

			if (!clickExit && PointUtility.PointInRectangle(
							hdhData.game.touchPoint, pStart, pEnd)) {
				clickExit = true;
				hdhData.game.ClearTouch();
			}

			// With the dialog open, YES quits the game and NO closes the dialog. The same check is
			// repeated in the play phase below.
			if (clickExit) {
				pStart.x = rectYes.left;
				pStart.y = rectYes.top;
				pEnd.x = rectYes.right;
				pEnd.y = rectYes.bottom;
				if (PointUtility
						.PointInRectangle(hdhData.game.touchPointDown, pStart, pEnd)
						|| PointUtility.PointInRectangle(
								hdhData.game.touchPointMove, pStart, pEnd)) {
					touchYes = true;
				} else {
					touchYes = false;
				}
				
				if (PointUtility.PointInRectangle(hdhData.game.touchPoint, pStart,
						pEnd)) {
					LogManager.tagDefault().info("click yes");
					hdhData.game.ClearTouch();
					Quit();
				}

				pStart.x = rectNo.left;
				pStart.y = rectNo.top;
				pEnd.x = rectNo.right;
				pEnd.y = rectNo.bottom;

				if (PointUtility.PointInRectangle(hdhData.game.touchPointDown, pStart,
						pEnd)
						|| PointUtility.PointInRectangle(hdhData.game.touchPointMove,
								pStart, pEnd)) {
					touchNo = true;
				} else {
					touchNo = false;
				}
				
				if(PointUtility.PointInRectangle(hdhData.game.touchPoint, pStart, pEnd)){
					LogManager.tagDefault().info("click No");
					clickExit = false;
					hdhData.game.ClearTouch();
				}	
			}
		}
		else if(hdhData.game != null){
			hdhData.CheckSoundPlay(getSound);
			
			PointUtility pStart = new PointUtility(-1, -1);
			PointUtility pEnd = new PointUtility(-1, -1);
			
			if (clickExit) {
				pStart.x = rectYes.left;
				pStart.y = rectYes.top;
				pEnd.x = rectYes.right;
				pEnd.y = rectYes.bottom;
				if (PointUtility
						.PointInRectangle(hdhData.game.touchPointDown, pStart, pEnd)
						|| PointUtility.PointInRectangle(
								hdhData.game.touchPointMove, pStart, pEnd)) {
					touchYes = true;
				} else {
					touchYes = false;
				}
				
				if (PointUtility.PointInRectangle(hdhData.game.touchPoint, pStart,
						pEnd)) {
					LogManager.tagDefault().info("click yes");
					hdhData.game.ClearTouch();
					Quit();
				}

				pStart.x = rectNo.left;
				pStart.y = rectNo.top;
				pEnd.x = rectNo.right;
				pEnd.y = rectNo.bottom;

				if (PointUtility.PointInRectangle(hdhData.game.touchPointDown, pStart,
						pEnd)
						|| PointUtility.PointInRectangle(hdhData.game.touchPointMove,
								pStart, pEnd)) {
					touchNo = true;
				} else {
					touchNo = false;
				}
				
				if(PointUtility.PointInRectangle(hdhData.game.touchPoint, pStart, pEnd)){
					LogManager.tagDefault().info("click No");
					clickExit = false;
					hdhData.game.ClearTouch();
				}	
			}

			// CONTINUE is offered only to the creating side after a round ends, and not once the
			// round has passed the time limit.
			if (hdhData.game.create != null && endGame && ! clickExit && !isLongTime) {
				pStart.x = rectContinue.left;
				pStart.y = rectContinue.top;
				pEnd.x = rectContinue.right;
				pEnd.y = rectContinue.bottom;
				
				if (PointUtility.PointInRectangle(hdhData.game.touchPointDown, pStart, pEnd)
						|| PointUtility.PointInRectangle(hdhData.game.touchPointMove,
								pStart, pEnd)) {
					touchContinue = true;
				} else {
					touchContinue = false;
				}
				
				if (PointUtility.PointInRectangle(hdhData.game.touchPoint, pStart,
						pEnd)) {
					LogManager.tagDefault().warn("click continue");
					hdhData.game.ClearTouch();
					// Tells the other side to continue and records whether this side won. It then
					// calls Exit, which sets isFirst so the next Update starts a new round through
					// Enter.
					hdhData.game.create.SendMessage(" CONTINUE ");
					hdhData.Sleep();
					hdhData.isContinue = true;
					hdhData.isContinueWithLose = ! winGame;
					hdhData.isContinueWithWin = winGame;
					Exit();
				}
			}

			pStart.x = rectSound.left;
			pStart.y = rectSound.top;
			pEnd.x = rectSound.right;
			pEnd.y = rectSound.bottom;
			
			if ((! clickExit && PointUtility.PointInRectangle(hdhData.game.touchPointDown, pStart,
					pEnd))
					|| PointUtility.PointInRectangle(hdhData.game.touchPointMove,
							pStart, pEnd)) {
				touchSound = true;
			} else if(! clickExit) {
				touchSound = false;
			}
			
			// Toggling sound stops all music, stores the new setting and restarts the background
			// music under it.
			if (! clickExit && PointUtility.PointInRectangle(hdhData.game.touchPoint, pStart,
					pEnd)) {
				getSound = ! getSound;
				hdhData.game.ClearTouch();
				hdhData.soundUtility.StopAllMusic();
				hdhData.soundUtility.SetSoundEnable(getSound);
				hdhData.soundUtility.BackgroundMusic();
			}			
			

			pStart.x = rectExit.left;
			pStart.y = rectExit.top;
			pEnd.x = rectExit.right;
			pEnd.y = rectExit.bottom;

			if ((! clickExit && PointUtility.PointInRectangle(
					hdhData.game.touchPointDown, pStart, pEnd))
					|| PointUtility.PointInRectangle(
							hdhData.game.touchPointMove, pStart, pEnd)) {
				touchExit = true;
			} else if(! clickExit){
				touchExit = false;
			}

			if (!clickExit && PointUtility.PointInRectangle(
							hdhData.game.touchPoint, pStart, pEnd)) {
				clickExit = true;
				hdhData.game.ClearTouch();
			}

			// A board tap is ignored while the dialog is open or the round is over. The loop stops
			// at the first cell whose rectangle holds the tap. The tap counts only if that cell
			// holds currentNumber and is unmarked; otherwise a reject sound plays.
			if (! clickExit && ! endGame
					&& PointUtility.PointInRectangle(hdhData.game.touchPoint, START, end)) {
				boolean bGood = false;
				for (int j = 0; !bGood && j < arrRect.length; j++) {
					pStart.x = arrRect[j].left;
					pStart.y = arrRect[j].top;
					pEnd.x = arrRect[j].right;
					pEnd.y = arrRect[j].bottom;

					if (PointUtility.PointInRectangle(hdhData.game.touchPoint,
							pStart, pEnd)) {
						
						if(allChessman[0][j] == currentNumber && allChessman[1][j] == -1){
							hdhData.soundUtility.DingMusic();
							// The creating side advances the number itself and sends it with the
							// cell index; claiming 7 in cell 21 sends " 8 21 hdh_send_play_hdh".
							// The joining side only marks the cell locally and sends the index,
							// leaving the number to the creating side.
							allChessman[1][j] = 57;
							if(hdhData.game.create != null){
								currentNumber++;
								hdhData.game.create.SendMessage(" " + currentNumber + " " + j + " hdh_send_play_hdh");
								// With 99 numbers, claiming 99 makes currentNumber 100, which
								// starts the result count.
								if(currentNumber > maximumChessNumber){
									CheckWinLoseTieGame();
								}
							}
							else if(hdhData.game.join != null){
								hdhData.game.join.SendMessage(" " + j + " hdh_send_play_hdh");
							}
						}
						else{
							hdhData.soundUtility.NoMusic();
						}
						
						
						bGood = true;						
					}
				}		
				
				hdhData.game.ClearTouch();
			}
			else if (PointUtility.PointInRectangle(hdhData.game.touchPoint, START, end)) {		
				hdhData.game.ClearTouch();
			}
			
			if(endGame && ! isLongTime){
				// The limit works out to 15 * 6 * 246 * 1000 = 22,140,000 ms, about 6.15 hours
				// after hdhData.startTime.
				if(System.currentTimeMillis() - hdhData.startTime > 15 * 6 * 246 * 1000){
					isLongTime = true;
				}
			}
			
			
			
			// The emoticon cycle restarts every second. currentEmo2 is "0" for the first 500 ms
			// and then "1", while currentEmo3 steps through "0", "1" and "2" in thirds. At 700 ms
			// into a cycle, currentEmo2 is "1" and currentEmo3 is "2".
			if(timeCount == -1){
				timeCount = System.currentTimeMillis();
				currentEmo2 = "0";
				currentEmo3 = "0";
			}
			else if(System.currentTimeMillis() - timeCount > 1000){
				timeCount = System.currentTimeMillis();
				currentEmo2 = "0";
				currentEmo3 = "0";
			}
			else{
				if(System.currentTimeMillis() - timeCount <= 500){
					currentEmo2 = "0";
				}
				else if(System.currentTimeMillis() - timeCount > 500 && System.currentTimeMillis() - timeCount <= 1000){
					currentEmo2 = "1";
				}

				if(System.currentTimeMillis() - timeCount <= 333){
					currentEmo3 = "0";
				}
				else if(System.currentTimeMillis() - timeCount > 333 && System.currentTimeMillis() - timeCount <= 666){
					currentEmo3 = "1";
				}
				else if(System.currentTimeMillis() - timeCount > 666 && System.currentTimeMillis() - timeCount <= 1000){
					currentEmo3 = "2";
				}				
			}
			
		}
	}

	/**
	 * The board, icons and next number are drawn only after loading is done, with no dialog open
	 * and no disconnect. The disconnect screen, the confirm dialog and the waiting text follow, in
	 * that order of priority.
	 */
	public static void Paint(){
		if(! isFirst){
			if(hdhData.allPlayerloadingDone && !clickExit && !hdhData.disconnect){
				
				if(touchSound){
					if(getSound)
						Module.DrawSoundOn(hdhData.game.bitmapGeneral, hdhData.game.dictionaryGeneral, SOUND_X, soundY, true);
					else{
						Module.DrawSoundOff(hdhData.game.bitmapGeneral, hdhData.game.dictionaryGeneral, SOUND_X, soundY, true);
					}
				}
				else{
					if(getSound)
						Module.DrawSoundOn(hdhData.game.bitmapGeneral, hdhData.game.dictionaryGeneral, SOUND_X, soundY, false);
					else{
						Module.DrawSoundOff(hdhData.game.bitmapGeneral, hdhData.game.dictionaryGeneral, SOUND_X, soundY, false);
					}
				}
			
			
				if(touchExit && !clickExit && !hdhData.disconnect){
					Module.DrawExit(hdhData.game.bitmapGeneral, hdhData.game.dictionaryGeneral, exitX, exitY, true);
				}
				else if(!clickExit && !hdhData.disconnect){
					Module.DrawExit(hdhData.game.bitmapGeneral, hdhData.game.dictionaryGeneral, exitX, exitY, false);
				}			
				// the number to find next
				if(currentNumber < 10 && currentNumber > 0){
					// Digits are drawn one per slot of currentNumberRect: a single digit fills the
					// box, two digits split it in halves and three in thirds. For example, 47
					// draws 4 in the left half and 7 in the right.
					Module.DrawAPartOfImageIntoRect(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, String.valueOf(currentNumber), currentNumberRect);
				}
				else if(currentNumber < 100){// 10 .. 99
					// tens
					int index = currentNumber/10;
					Rect rect = new Rect(currentNumberRect.left, currentNumberRect.top, (currentNumberRect.right+ currentNumberRect.left)/2, currentNumberRect.bottom);
					Module.DrawAPartOfImageIntoRect(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, String.valueOf(index), rect);

					// units
					index = currentNumber%10;
					rect = new Rect((currentNumberRect.right + currentNumberRect.left)/2, currentNumberRect.top, currentNumberRect.right, currentNumberRect.bottom);
					Module.DrawAPartOfImageIntoRect(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, String.valueOf(index), rect);
				}
				else if(currentNumber < 1000){// 100 .. 999
					// hundreds
					int index = currentNumber/100;
					// With step 60, the thirds span 0-20, 20-40 and 40-60 px from the left edge.
					Rect rect = new Rect(currentNumberRect.left, currentNumberRect.top, currentNumberRect.left + (currentNumberRect.right - currentNumberRect.left)/3, currentNumberRect.bottom);
					Module.DrawAPartOfImageIntoRect(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, String.valueOf(index), rect);

					// tens
					index = (currentNumber%100)/10;
					rect = new Rect(currentNumberRect.left + (currentNumberRect.right - currentNumberRect.left)/3, currentNumberRect.top, currentNumberRect.left + (currentNumberRect.right - currentNumberRect.left)*2/3, currentNumberRect.bottom);
					Module.DrawAPartOfImageIntoRect(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, String.valueOf(index), rect);
					
					// units
					index = (currentNumber%100)%10;
					rect = new Rect(currentNumberRect.left + (currentNumberRect.right - currentNumberRect.left)*2/3, currentNumberRect.top, currentNumberRect.right, currentNumberRect.bottom);
					Module.DrawAPartOfImageIntoRect(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, String.valueOf(index), rect);
				}
				
			
			
			
				
				// grid lines
				PointUtility start = new PointUtility(-1, -1);
				PointUtility end = new PointUtility(-1, -1);
				
				// One line is drawn along the bottom of each row and one along the right of each
				// column; the board's top and left edges get no line.
				for(int j = 0; j < horizontalLine; j++){
					start.x = 0;
					start.y = aPartOfSquare * (j + 1);
					end.x = aPartOfSquare * verticalLine;
					end.y = aPartOfSquare * (j + 1);
					Module.DrawLine(start, end);
				}

			
				for(int j = 0; j < verticalLine; j++){
					start.x = aPartOfSquare * (j + 1);
					start.y = 0;
					end.x = aPartOfSquare * (j + 1);
					end.y = aPartOfSquare * horizontalLine;
					Module.DrawLine(start, end);
				}
				
				// numbers and marks of allChessman

	
				for(int i = 0; i < allChessman[0].length; i++){
					// Each cell's number is split across the cell in halves or thirds, as in the
					// next-number box. When the cell is claimed, the mark image is drawn over it.
					if(allChessman[0][i] < 10 && allChessman[0][i] > 0){
						Rect rect = new Rect(arrRect[i].left, arrRect[i].top, arrRect[i].right, arrRect[i].bottom);
						Module.DrawAPartOfImageIntoMiddleRect(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, String.valueOf(allChessman[0][i]), rect);
					}
					else if(allChessman[0][i] >= 10 && allChessman[0][i] < 100){// 10 .. 99
						// tens
						int index = allChessman[0][i]/10;
						Rect rect = new Rect(arrRect[i].left, arrRect[i].top, (arrRect[i].right+ arrRect[i].left)/2, arrRect[i].bottom);
						Module.DrawAPartOfImageIntoLeftRect(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, String.valueOf(index), rect);
	
						// units
						index = allChessman[0][i]%10;
						rect = new Rect((arrRect[i].right + arrRect[i].left)/2, arrRect[i].top, arrRect[i].right, arrRect[i].bottom);
						Module.DrawAPartOfImageIntoRightRect(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, String.valueOf(index), rect);
					}
					else if(allChessman[0][i] < 1000){// 100 .. 999
						// hundreds
						int index = allChessman[0][i]/100;
						Rect rect = new Rect(arrRect[i].left, arrRect[i].top, arrRect[i].left + (arrRect[i].right - arrRect[i].left)/3, arrRect[i].bottom);
						Module.DrawAPartOfImageIntoLeftRect(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, String.valueOf(index), rect);
	
						// tens
						index = (allChessman[0][i]%100)/10;
						rect = new Rect(arrRect[i].left + (arrRect[i].right - arrRect[i].left)/3, arrRect[i].top, arrRect[i].left + (arrRect[i].right - arrRect[i].left)*2/3, arrRect[i].bottom);
						Module.DrawAPartOfImageIntoRightRect(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, String.valueOf(index), rect);
						
						// units
						index = (allChessman[0][i]%100)%10;
						rect = new Rect(arrRect[i].left + (arrRect[i].right - arrRect[i].left)*2/3, arrRect[i].top, arrRect[i].right, arrRect[i].bottom);
						Module.DrawAPartOfImageIntoRightRect(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, String.valueOf(index), rect);
					}
					// -------------------------------------------
					if(allChessman[1][i] == ME){
						Module.DrawImageIntoRect(hdhData.game.bitmapMark, arrRect[i]);
					}
					else if(allChessman[1][i] == ANOTHER){
						Module.DrawImageIntoRect(hdhData.game.bitmapAnotherMark, arrRect[i]);
					}
				}		
				
				if(endGame){
					if(winGame){
						Module.DrawStringVerticalAndDrawCenterOfPositionWithRedColor
						(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, "YOU WIN!!!", winLoseTieX, winLoseTieY);
						
						Module.DrawApartOfImageWithAutoScaleAndCenterOfX
						(hdhData.game.bitmapEmo, hdhData.game.dictionaryEmo, hdhData.screenWidth/2, 0, "SMILE" + currentEmo3, Module.autoScaleEmo * 3.0F);

					}
					else if(isTie){
						Module.DrawStringVerticalAndDrawCenterOfPositionWithRedColor
						(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, "YOU TIE!!!", winLoseTieX, winLoseTieY);
						
						Module.DrawApartOfImageWithAutoScaleAndCenterOfX
						(hdhData.game.bitmapEmo, hdhData.game.dictionaryEmo, hdhData.screenWidth/2, 0, "SMILE" + currentEmo3,  Module.autoScaleEmo * 3.0F);

					}
					else{
						Module.DrawStringVerticalAndDrawCenterOfPositionWithRedColor
						(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, "YOU LOSE!!!", winLoseTieX, winLoseTieY);
						
						Module.DrawApartOfImageWithAutoScaleAndCenterOfX
						(hdhData.game.bitmapEmo, hdhData.game.dictionaryEmo, hdhData.screenWidth/2, 0, "CRY" + currentEmo2, 2.0F * Module.autoScaleEmo);
					}
					
					if(isLongTime){
						Module.DrawStringVerticalAndDrawCenterOfPositionWithRedColor
						(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, "LONG TIME PLAY!!!", continueX, continueY);
					}
					else if(hdhData.game.create != null){
						if(touchContinue){
							Module.DrawStringVerticalAndDrawCenterOfPositionWithRedColor
							(hdhData.game.bitmapFontsPress, hdhData.game.dictionaryFonts, 
							"CONTINUE", continueX, continueY);
						}
						else{
							Module.DrawStringVerticalAndDrawCenterOfPositionWithRedColor
							(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, 
							"CONTINUE", continueX, continueY);
						}
					}

					// Shows this side's count next to the rest of the entries, e.g. 50 and 49 on a
					// 99-cell board.
					Module.DrawStringVerticalAndDrawCenterOfPositionWithRedColor
					(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, 
					String.valueOf(count) + " " + String.valueOf(allChessman[0].length - count), countX, countY);
				}
				
			}
		
			if(hdhData.disconnect){
				Module.DrawStringVerticalAndDrawCenterOfPosition
				(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, DISCONNECT, disconnectX, disconnectY);

				if(touchQuit){
					Module.DrawStringVerticalAndDrawCenterOfPosition
					(hdhData.game.bitmapFontsPress, hdhData.game.dictionaryFonts, QUIT, quitX, quitY);
				}
				else{
					Module.DrawStringVerticalAndDrawCenterOfPosition
					(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, QUIT, quitX, quitY);
				}
			}
			else if(clickExit){
				Module.DrawStringVerticalAndDrawCenterOfPosition
				(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, SURE, sureX, sureY);
				
				if(touchYes){
					Module.DrawStringVerticalAndDrawCenterOfPosition
					(hdhData.game.bitmapFontsPress, hdhData.game.dictionaryFonts, YES, yesX, yesY);					
				}
				else{
					Module.DrawStringVerticalAndDrawCenterOfPosition
					(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, YES, yesX, yesY);					
				}
					
				if(touchNo){
					Module.DrawStringVerticalAndDrawCenterOfPosition
					(hdhData.game.bitmapFontsPress, hdhData.game.dictionaryFonts, NO, noX, noY);										
				}
				else{
					Module.DrawStringVerticalAndDrawCenterOfPosition
					(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, NO, noX, noY);															
				}
			}
			else if(! hdhData.allPlayerloadingDone){
				Module.DrawStringVerticalAndDrawCenterOfPosition(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, 
						"WAITING FOR ANOTHER USER", hdhData.screenWidth/2, hdhData.screenHeight/3);
				
				if(touchExit && ! clickExit && !hdhData.disconnect){
					Module.DrawExit(hdhData.game.bitmapGeneral, hdhData.game.dictionaryGeneral, exitX, exitY, true);
				}
				else if(! clickExit && !hdhData.disconnect){
					Module.DrawExit(hdhData.game.bitmapGeneral, hdhData.game.dictionaryGeneral, exitX, exitY, false);
				}
			}
		}		
	}
	
	/**
	 * Ends the round: recomputes sizes through init, sets isFirst so the next Update runs Enter,
	 * and clears the dialog, result and disconnect flags. winGame keeps its value until Enter
	 * resets it.
	 */
	public synchronized static void Exit(){
		init();		
		isFirst = true;
		if(hdhData.game != null)
			hdhData.game.ClearTouch();
		 
		endGame = false;
		clickExit = false;
		hdhData.disconnect = false;
		isTie = false;
		
		isLongTime = false;
		touchContinue = false;
	}

	/**
	 * Like Exit, this sets isFirst. It also clears the continue flags in hdhData so that no
	 * continue carries over; Quit calls it too.
	 */
	public synchronized static void SetVariableForDisconnect(){
		isFirst = true;
		if(hdhData.game != null)
			hdhData.game.ClearTouch();
		
		endGame = false;
		hdhData.isContinue = false;
		hdhData.isContinueWithLose = false;
		hdhData.isContinueWithWin = false;
		
		LogManager.tagDefault().warn("disconnect");
		
		clickExit = false;
		hdhData.disconnect = false;
		isTie = false;
	}
	
	public synchronized static void SetIsFirst(boolean isFirst){
		InGameNumber.isFirst = isFirst;
	}

	/**
	 * Writes row 0 from the last entry to the first, each value with a leading space, then the
	 * tag. For example, [3, 1, 2] gives "  2 1 3 hdh_send_chessman_hdh".
	 */
	private synchronized static String SyntaxForSendChessman(){
		StringBuffer stringBuffer = new StringBuffer();
		for(int i = allChessman[0].length - 1; i >= 0; i--){
			stringBuffer.append(" " + allChessman[0][i]);
		}

		return " " + stringBuffer + " hdh_send_chessman_hdh";
	}
	
	public synchronized static boolean GetIsTie(){
		return isTie;
	}
	
	/**
	 * Index values arrive in messages, so this range check makes out-of-range values such as -1
	 * leave the arrays untouched.
	 */
	private static boolean isCellIndex(int index){
		return index >= 0 && index < allChessman[0].length && index < allChessman[1].length;
	}
	
	/**
	 * Marks a valid cell as the other side's (58) and takes the next number from the caller.
	 * Unlike ClientDoIt, it does not compare the cell's number with currentNumber.
	 */
	public synchronized static void HostDoIt(int index, int currentNumber){
		if(isCellIndex(index)){
			allChessman[1][index] = 58;
		}
		InGameNumber.currentNumber = currentNumber;
		hdhData.soundUtility.PlayMusic();
	}
	
	public static void SetCurrentNumber(int currentNumber){
		InGameNumber.currentNumber = currentNumber;
	}
	
	/**
	 * Acts on the joining side only: it sets a valid cell to the other side's mark (58), replacing
	 * any local 57.
	 */
	public synchronized static void RevertForSynchronizedWithHost(int index){
		if(hdhData.game.join != null && isCellIndex(index)){
			allChessman[1][index] = 58;
		}
	}
	
	/**
	 * On the creating side only, judges the joining side's claim on cell i. If the cell holds
	 * currentNumber, it is marked 58, the number advances and the new number is sent. Otherwise
	 * the index is sent back with the revert tag. A claim after the round ends gets no reply.
	 */
	public synchronized static void ClientDoIt(int i){
		if(hdhData.game.create != null && ! endGame && isCellIndex(i)){
			if(allChessman[0][i] == currentNumber){
				allChessman[1][i] = 58;
				// ---------------
				currentNumber++;
				hdhData.soundUtility.PlayMusic();
				hdhData.game.create.SendMessage(" " + currentNumber + " hdh_send_current_number_hdh");
				if(currentNumber > maximumChessNumber){
					CheckWinLoseTieGame();
				}
			}
			else{
				hdhData.game.create.SendMessage(" " + i + " hdh_send_revert_hdh");
			}
		}
	}
	
	/**
	 * Only the creating side decides the result, by counting cells marked 57 against the numbers
	 * in play. With 99 numbers, 50 marks win and 49 lose; with 50 numbers (a 7x8 grid), 26 win.
	 * The message sent to the other side states the opposite outcome, together with this side's
	 * count.
	 */
	private static void CheckWinLoseTieGame(){
		if(hdhData.game.create != null){
			count = 0;
			for(int i = 0; i < allChessman[0].length; i++){
				if(allChessman[1][i] == 57){
					count++;
				}
			}

			if(InGameNumber.count > maximumChessNumber / 2){
				EndGame(1);
				hdhData.game.create.SendMessage(" " + count + " You_Lose!!!");
			}
			else{
				EndGame(0);
				hdhData.game.create.SendMessage(" " + count + " You_Win!!!");
			}
		}
	}
	
	// status == 1, it means that this player wins
	// status == 0, it means that this player loses
	public static void EndGame(int status){		
		// A status other than 0 or 1 only sets endGame and leaves winGame as it was.
		endGame = true;
		
		if (status == 1) {
			winGame = true;
			hdhData.soundUtility.EndGame(true);
		} else if (status == 0) {
			winGame = false;
			hdhData.soundUtility.EndGame(false);
		}

		// When the creating side wins, hdhData.indexOfWin is set to 0.
		if (status == 1) {
			if (hdhData.game.create != null) {
				hdhData.indexOfWin = 0;
			}
		}
	}
	
	public synchronized static void ResetAfterRead(){
		
	}
	
	/**
	 * Switches the app state to NONE first, resets the round state, then asks whichever connection
	 * exists to quit.
	 */
	private synchronized static void Quit(){
		Game.SwitchState(hdhData.NONE);
		LogManager.tagDefault().info("");
		SetVariableForDisconnect();
		if(hdhData.game.create != null){
			hdhData.game.create.Quit();	
		}
		else if(hdhData.game.join != null){
			hdhData.game.join.Quit();	
		}
	}
	
	/**
	 * Sets getSound only; Enter reads the setting back from the sound utility in the next round.
	 */
	public static void SetDisableSound(){
		getSound = false;
	}
	
	/**
	 * Sets the count shown on the result screen; on the creating side, CheckWinLoseTieGame
	 * overwrites it.
	 */
	public static void SetCount(int count){
		InGameNumber.count = count;
	}
}
