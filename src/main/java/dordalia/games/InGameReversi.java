/*
 * Runs one networked Reversi match on an 8x8 board for either the hosting or the joining side.
 * Update handles each frame's input and Paint draws it, and both read the shared static state. The
 * board is a 10x10 array indexed row*10 + column, and its outer ring always holds -1, so walks
 * between neighbours stop without bounds checks. The host (hdhData.game.create) applies the rules:
 * it places and flips pieces for its own moves in Play and for the joiner's in ClientDoIt,
 * computes the next side's playable cells, handles passes and the end of the game, and sends each
 * result as a text message. Enter runs once whenever isFirst is true and rebuilds all layout and
 * board state; the public setters such as HostDoIt, SetHaveJustPlay and SetValueChangeInMap write
 * received results into the board.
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

/**
 * All state is static, so only one match exists at a time, and most methods lock on the class to
 * keep frame updates and message handling from interleaving.
 */
public class InGameReversi {
	/**
	 * SERVER (0) and CLIENT (1) are the piece values stored in allChessmanBuffer, where -1 marks
	 * an empty cell. Each axis has 8 playable lines plus 2 buffer lines, which makes the stored
	 * grid 10 wide.
	 */
	public static final int SERVER = 0, CLIENT = 1, HORIZONTAL_LINE = 8, VERTICAL_LINE = 8, BUFFER_OF_MAP = 2;
	private static final String SURE = "QUIT - ARE YOU SURE???", YES = "YES", NO = "NO", QUIT = "QUIT", DISCONNECT = "DISCONNECT!!!";
	/**
	 * Fixed screen positions for the turn label, sound icon and exit icon; TIME is the countdown
	 * length in seconds.
	 */
	private static final int MY_TURN_X = 12, MY_TURN_Y = 10, SOUND_Y = 0, EXIT_Y = 0, TIME = 45;
	private static boolean isFirst = true;
	private static TimeUtility timeUtility = new TimeUtility();
	/**
	 * A 45 second countdown object; Update only ever replaces its display, in the waiting-turn
	 * case.
	 */
	private static TimeUtility.TimeDecrease timeDecrease = timeUtility.new TimeDecrease(TIME * 1000);
	/**
	 * Public flags read outside this class; Enter and Exit reset them to isCountDecrease false and
	 * needCountDecrease true.
	 */
	public static boolean isCountDecrease = false, needCountDecrease = true;
	/**
	 * Icon x positions derived from the screen size at class load; Enter recomputes them in case
	 * the size has changed.
	 */
	private static int soundX = hdhData.screenWidth / 2, exitX = hdhData.screenWidth - 50;
	/**
	 * The touch* flags only choose the pressed or normal image in Paint. clickExit means the quit
	 * confirmation dialog is open, and isMyTurn is refreshed every frame from the connection's
	 * turn flag.
	 */
	private static boolean getSound = true, touchQuit = false, touchYes = false, touchNo = false, isMyTurn = false, touchSound = false, touchExit = false, clickExit = false;
	/**
	 * endGame stops board taps and shows the result. winGame picks the win or lose text and also
	 * the continue flags sent forward.
	 */
	public static boolean endGame = false, winGame = false;
	/**
	 * All hit rectangles start at (-1,-1,-1,-1) so that nothing matches before Enter builds the
	 * real ones.
	 */
	private static Rect rectSound = new Rect(-1, -1, -1, -1), rectExit = new Rect(-1, -1, -1, -1), rectQuit = new Rect(-1, -1, -1, -1), rectYes = new Rect(-1, -1, -1, -1), rectNo = new Rect(-1, -1, -1, -1);
	/**
	 * Dialog and button anchors as fractions of the screen. aPartOfSquare is the side of one board
	 * cell in pixels, and indexOfSelected is the marked cell, with -1 meaning none.
	 */
	private static int sureY = hdhData.screenHeight / 4, sureX = hdhData.screenWidth / 2, yesX = hdhData.screenWidth / 4, yesY = hdhData.screenHeight * 3 / 4, noY = hdhData.screenHeight * 3 / 4, noX = hdhData.screenWidth * 3 / 4, quitX = hdhData.screenWidth / 2, quitY = hdhData.screenHeight / 2, disconnectY = hdhData.screenHeight / 4, disconnectX = hdhData.screenWidth / 2, aPartOfSquare = hdhData.screenWidth / HORIZONTAL_LINE, indexOfSelected = -1;
	/**
	 * count and tmpClient hold the SERVER and CLIENT piece totals shown at the end of the game.
	 */
	private static int maxH = 50, count = 0, tmpClient = 0;// maxH: max height of drawString or DrawApartOfImageWithAutoScale
	/**
	 * indexCanPlay holds the cells the side to move may play, and Update checks taps against it.
	 * indexChange holds the pieces flipped by the last move, which are sent along with it.
	 */
	public static ArrayList<Integer> indexCanPlay = new ArrayList<Integer>(), indexChange = new ArrayList<Integer>();
	// true while the side to move has no cell and the other side's cells are looked for
	private static boolean passing = false;
	/*
	 * hdhData.game.create == null (join) -> 0 quan co cua client
	 * hdhData.game.join == null (create) -> 0 quan co cua server
	 */
	private static int[] allChessmanBuffer = new int[(HORIZONTAL_LINE + BUFFER_OF_MAP) * (VERTICAL_LINE + BUFFER_OF_MAP)];
	/**
	 * Top-left and bottom-right corners of the drawn board, used to decide whether a tap falls on
	 * the board at all.
	 */
	private static PointUtility start = new PointUtility(0, maxH), end = new PointUtility(aPartOfSquare * HORIZONTAL_LINE, maxH + aPartOfSquare * VERTICAL_LINE);
	/**
	 * One screen rectangle per stored cell, buffer cells included, so a cell index can be used
	 * directly to hit-test or draw.
	 */
	private static Rect[] arrRect = new Rect[(HORIZONTAL_LINE + BUFFER_OF_MAP) * (VERTICAL_LINE + BUFFER_OF_MAP)];
	/**
	 * isLongTime replaces the CONTINUE button with a notice once the session has run too long.
	 */
	private static boolean touchContinue = false, isLongTime = false;
	private static int continueX = hdhData.screenWidth / 2, continueY = hdhData.screenHeight / 3 * 2, winLoseTieX = hdhData.screenWidth / 2, winLoseTieY = hdhData.screenHeight / 3, countX = hdhData.screenWidth / 2, countY = hdhData.screenHeight / 4 * 3;
	private static Rect rectContinue = new Rect(-1, -1, -1, -1);
	/**
	 * Animation frame suffixes appended to "CRY" (two frames) and "SMILE" (three frames) for the
	 * end-of-game emoticon.
	 */
	private static String currentEmo2 = "0", currentEmo3 = "0";
	private static boolean isTie = false;
	/**
	 * Start of the current one-second emoticon cycle; -1 means not yet started.
	 */
	private static long timeCount = -1;
	
	/**
	 * Builds the whole match from scratch. It must run before any other method reads the
	 * rectangles or the board, and it exits at once unless isFirst is set. isFirst is cleared only
	 * at the end, so the setup runs in full exactly once per round.
	 */
	private synchronized static void Enter() {
		LogManager.tagDefault().info("");
		if (isFirst) {
			soundX = hdhData.screenWidth / 2;
			exitX = hdhData.screenWidth - 50;
			rectExit = new Rect(exitX, 0, exitX + 50, 0 + 50);
			int w = Module.GetWidthOfStringVertical(hdhData.game.dictionaryFonts, QUIT);
			int h = Module.GetHeightOfStringVertical(hdhData.game.dictionaryFonts, QUIT);
			// maxH becomes the height of the top bar above the board: the tallest of 50, the sound
			// icon and the QUIT text.
			maxH = Math.max(maxH, Module.GetHeightOfApartOfImageWithAutoScale(Module.autoScaleSound, hdhData.game.dictionaryGeneral, "on"));
			maxH = Math.max(maxH, h);
			rectSound = new Rect(soundX, SOUND_Y, soundX + Module.GetWidthOfApartOfImageWithAutoScale(Module.autoScaleSound, hdhData.game.dictionaryGeneral, "on"), SOUND_Y + Module.GetHeightOfApartOfImageWithAutoScale(Module.autoScaleSound, General.CreateVertical(), "on"));
			aPartOfSquare = hdhData.screenWidth / HORIZONTAL_LINE;
			// The cell size must fit both the width and the height left under the bar. For
			// example, a 480x800 screen with maxH 50 gives min(480/8, 750/8) = min(60, 93) = 60.
			aPartOfSquare = Math.min(aPartOfSquare, (hdhData.screenHeight - maxH) / VERTICAL_LINE);
			needCountDecrease = true;
			isCountDecrease = false;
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
			// w and h still hold the size of the QUIT text measured above, so the quit rectangle
			// is centred on quitX with its top edge at quitY.
			rectQuit = new Rect(quitX - w / 2, quitY, quitX + w / 2, quitY + h);
			h = Module.GetHeightOfStringVertical(hdhData.game.dictionaryFonts, YES);
			w = Module.GetWidthOfStringVertical(hdhData.game.dictionaryFonts, YES);
			rectYes = new Rect(yesX - w / 2, yesY, yesX + w / 2, yesY + h);
			h = Module.GetHeightOfStringVertical(hdhData.game.dictionaryFonts, NO);
			w = Module.GetWidthOfStringVertical(hdhData.game.dictionaryFonts, NO);
			rectNo = new Rect(noX - w / 2, noY, noX + w / 2, noY + h);
			hdhData.disconnect = false;
			indexOfSelected = -1;
			isTie = false;
			// Clears every cell, buffer ring included, to -1 so that later walks stop at the edge.
			Arrays.fill(allChessmanBuffer, -1);
			// Standard opening cross: cells 44 and 55 (row 4 column 4, row 5 column 5) get CLIENT,
			// and 45 and 54 get SERVER.
			allChessmanBuffer[44] = CLIENT;
			allChessmanBuffer[45] = SERVER;
			allChessmanBuffer[54] = SERVER;
			allChessmanBuffer[55] = CLIENT;
			start.x = 0;
			start.y = maxH;
			end.x = aPartOfSquare * HORIZONTAL_LINE;
			end.y = maxH + aPartOfSquare * VERTICAL_LINE;
			// Cell (i, j) gets left = aPartOfSquare*(j-1) and top = maxH + aPartOfSquare*(i-1), so
			// playable cell 11 lands at (0, maxH). The buffer row and column sit just off the
			// board. Each cell is built from its left neighbour, and each row start from the fixed
			// column 0 formula.
			for (int i = 0; i < VERTICAL_LINE + BUFFER_OF_MAP; i++) {
				for (int j = 0; j < HORIZONTAL_LINE + BUFFER_OF_MAP; j++) {
					if (i == 0 && j == 0) {
						arrRect[0] = new Rect(0 - aPartOfSquare, maxH - aPartOfSquare, 0, maxH);
					} else if (j == 0) {
						arrRect[i * (HORIZONTAL_LINE + BUFFER_OF_MAP)] = new Rect(0 - aPartOfSquare, maxH + aPartOfSquare * (i - 1), 0, maxH + aPartOfSquare * i);
					} else {
						arrRect[i * (HORIZONTAL_LINE + BUFFER_OF_MAP) + j] = new Rect(arrRect[i * (HORIZONTAL_LINE + BUFFER_OF_MAP) + j - 1].left + aPartOfSquare, arrRect[i * (HORIZONTAL_LINE + BUFFER_OF_MAP) + j - 1].top, arrRect[i * (HORIZONTAL_LINE + BUFFER_OF_MAP) + j - 1].right + aPartOfSquare, arrRect[i * (HORIZONTAL_LINE + BUFFER_OF_MAP) + j - 1].bottom);
					}
				}
			}
			// Only the host decides who moves first and sends that decision; the joining side
			// waits for the message.
			if (hdhData.game.create != null) {
				int first = hdhData.game.create.firstPlay();
				if (HostActivity.RANDOM_PLAY == first) {// pick the first player at random
					// nextInt(2) yields 0 or 1, which equals SERVER or CLIENT.
					first = new Random().nextInt(2);
				}
				hdhData.Sleep(150);
				// The two lists are the opening cells for each colour. SERVER at 45 flanks CLIENT
				// 44 toward empty 43, which gives 43, 34, 56 and 65. CLIENT at 44 flanks SERVER 45
				// toward 46, which gives 35, 46, 53 and 64. In the else branch the joiner's list
				// goes out ahead of the first-turn message.
				if (SERVER != first) {
					indexCanPlay = new ArrayList<Integer>(Arrays.asList(43, 34, 56, 65));
					hdhData.game.create.SetTurn(true);
					hdhData.game.create.SendMessage(SyntaxForSendFirstTurnGame(first));
				} else {
					hdhData.game.create.SetTurn(false);
					indexCanPlay = new ArrayList<Integer>(Arrays.asList(35, 46, 53, 64));
					hdhData.game.create.SendMessage(SyntaxForSendIndexCanPlay() + SyntaxForSendFirstTurnGame(first));
				}
			}
			touchContinue = false;
			isLongTime = false;
			continueX = hdhData.screenWidth / 2;
			continueY = hdhData.screenHeight / 3 * 2;
			winLoseTieX = hdhData.screenWidth / 2;
			winLoseTieY = hdhData.screenHeight / 3;
			countX = hdhData.screenWidth / 2;
			countY = hdhData.screenHeight / 4 * 3;
			w = Module.GetWidthOfStringVertical(hdhData.game.dictionaryFonts, "CONTINUE");
			h = Module.GetHeightOfStringVertical(hdhData.game.dictionaryFonts, "CONTINUE");
			rectContinue = new Rect(continueX - w / 2, continueY, continueX + w / 2, continueY + h);
			count = 0;
			tmpClient = 0;
			currentEmo2 = "0";
			currentEmo3 = "0";
			timeCount = -1;
			// Loading handshake: the joining side tells the host it is ready. The host counts
			// itself in listNameDone, and Update waits for two entries there before starting.
			if (!hdhData.allPlayerloadingDone && hdhData.game != null && hdhData.game.join != null) {
				hdhData.game.join.SendMessage(" hdh_LOADING_IS_DONE_hdh");
			} else if (!hdhData.allPlayerloadingDone && hdhData.game != null && hdhData.game.create != null) {
				hdhData.game.listNameDone.add(true);
			}
			isFirst = false;
		}
	}
	
	public synchronized static void Update() {
		// The frame that runs Enter handles no input; play starts on the next call.
		if (isFirst) {
			Enter();
		} else {
			boolean find;
			// After a disconnect only the QUIT button is active. touchPointDown and touchPointMove
			// only drive the pressed look, and touchPoint fires the action.
			if (hdhData.disconnect) {
				hdhData.CheckSoundPlay(getSound);
				PointUtility begin = new PointUtility(rectQuit.left, rectQuit.top), end = new PointUtility(rectQuit.right, rectQuit.bottom);
				if (PointUtility.PointInRectangle(hdhData.game.touchPointDown, begin, end) || PointUtility.PointInRectangle(hdhData.game.touchPointMove, begin, end)) {
					touchQuit = true;
				} else {
					touchQuit = false;
				}
				if (PointUtility.PointInRectangle(hdhData.game.touchPoint, begin, end)) {
					LogManager.tagDefault().warn("click quit");
					hdhData.game.ClearTouch();
					Quit();
				}
			} else if (!hdhData.allPlayerloadingDone && hdhData.game != null) {
				hdhData.CheckSoundPlay(getSound);
				// The host starts the match once both sides are counted, tells the joiner, and
				// from then on Update takes the in-game branch.
				if (hdhData.game.create != null && hdhData.game.listNameDone.size() >= 2) {
					hdhData.game.create.SendMessage(" hdh_LOADING_IS_DONE_hdh");
					hdhData.allPlayerloadingDone = true;
				}
				PointUtility begin = new PointUtility(rectExit.left, rectExit.top), end = new PointUtility(rectExit.right, rectExit.bottom);
				// && binds tighter than ||, so a move point inside the rectangle sets the
				// highlight even while the dialog is open.
				if (!clickExit && PointUtility.PointInRectangle(hdhData.game.touchPointDown, begin, end) || PointUtility.PointInRectangle(hdhData.game.touchPointMove, begin, end)) {
					touchExit = true;
				} else if (!clickExit) {
					touchExit = false;
				}
				if (!clickExit && PointUtility.PointInRectangle(hdhData.game.touchPoint, begin, end)) {
					clickExit = true;
					hdhData.game.ClearTouch();
				}
				if (clickExit) {
					begin.x = rectYes.left;
					begin.y = rectYes.top;
					end.x = (rectYes.right);
					end.y = (rectYes.bottom);
					if (PointUtility.PointInRectangle(hdhData.game.touchPointDown, begin, end) || PointUtility.PointInRectangle(hdhData.game.touchPointMove, begin, end)) {
						touchYes = true;
					} else {
						touchYes = false;
					}
					// Each handled tap is followed by ClearTouch, so a later check in the same or
					// the next frame cannot act on the same tap.
					if (PointUtility.PointInRectangle(hdhData.game.touchPoint, begin, end)) {
						LogManager.tagDefault().info("click yes");
						hdhData.game.ClearTouch();
						Quit();
					}
					begin.x = (rectNo.left);
					begin.y = (rectNo.top);
					end.x = (rectNo.right);
					end.y = (rectNo.bottom);
					if (PointUtility.PointInRectangle(hdhData.game.touchPointDown, begin, end) || PointUtility.PointInRectangle(hdhData.game.touchPointMove, begin, end)) {
						touchNo = true;
					} else {
						touchNo = false;
					}
					if (PointUtility.PointInRectangle(hdhData.game.touchPoint, begin, end)) {
						LogManager.tagDefault().info("click No");
						clickExit = false;
						hdhData.game.ClearTouch();
					}
				}
			} else if (hdhData.game != null) {
				hdhData.CheckSoundPlay(getSound);
				PointUtility begin = new PointUtility(-1, -1), end = new PointUtility(-1, -1);
				if (clickExit) {
					begin.x = rectYes.left;
					begin.y = rectYes.top;
					end.x = (rectYes.right);
					end.y = (rectYes.bottom);
					if (PointUtility.PointInRectangle(hdhData.game.touchPointDown, begin, end) || PointUtility.PointInRectangle(hdhData.game.touchPointMove, begin, end)) {
						touchYes = true;
					} else {
						touchYes = false;
					}
					if (PointUtility.PointInRectangle(hdhData.game.touchPoint, begin, end)) {
						LogManager.tagDefault().info("click yes");
						hdhData.game.ClearTouch();
						Quit();
					}
					begin.x = (rectNo.left);
					begin.y = (rectNo.top);
					end.x = (rectNo.right);
					end.y = (rectNo.bottom);
					if (PointUtility.PointInRectangle(hdhData.game.touchPointDown, begin, end) || PointUtility.PointInRectangle(hdhData.game.touchPointMove, begin, end)) {
						touchNo = true;
					} else {
						touchNo = false;
					}
					if (PointUtility.PointInRectangle(hdhData.game.touchPoint, begin, end)) {
						LogManager.tagDefault().info("click No");
						clickExit = false;
						hdhData.game.ClearTouch();
					}
				}
				// The continue button appears only on the host, after the game has ended, with no
				// dialog open and the long-session limit not reached. Tapping it notifies the
				// joiner, records whether this round was won, and calls Exit so that the next
				// Update starts a fresh round through Enter.
				if (hdhData.game.create != null && endGame && !clickExit && !isLongTime) {
					begin.x = (rectContinue.left);
					begin.y = (rectContinue.top);
					end.x = (rectContinue.right);
					end.y = (rectContinue.bottom);
					if (PointUtility.PointInRectangle(hdhData.game.touchPointDown, begin, end) || PointUtility.PointInRectangle(hdhData.game.touchPointMove, begin, end)) {
						touchContinue = true;
					} else {
						touchContinue = false;
					}
					if (PointUtility.PointInRectangle(hdhData.game.touchPoint, begin, end)) {
						LogManager.tagDefault().info("click continue");
						hdhData.game.ClearTouch();
						hdhData.game.create.SendMessage(" CONTINUE ");
						hdhData.Sleep();
						hdhData.isContinue = true;
						hdhData.isContinueWithLose = winGame ? false : true;
						hdhData.isContinueWithWin = winGame ? true : false;
						Exit();
					}
				}
				
				// Exactly one of create or join is expected to be set; the condition reads (create
				// && its turn) || (join && its turn).
				if (hdhData.game.create != null && hdhData.game.create.GetTurn() || hdhData.game.join != null && hdhData.game.join.GetTurn()) {
					isMyTurn = true;
				} else {
					isMyTurn = false;
				}
				// reset the countdown display while waiting for the other player
				if ((endGame || timeDecrease == null || isCountDecrease || !isMyTurn || !needCountDecrease) && !endGame && timeDecrease != null && !isMyTurn) {
					timeDecrease.showTimeDecrease = timeUtility.new ShowTimeDecrease(-1, -1);
				}
				
				begin.x = (rectSound.left);
				begin.y = (rectSound.top);
				end.x = (rectSound.right);
				end.y = (rectSound.bottom);
				if (!clickExit && PointUtility.PointInRectangle(hdhData.game.touchPointDown, begin, end) || PointUtility.PointInRectangle(hdhData.game.touchPointMove, begin, end)) {
					touchSound = true;
				} else if (!clickExit) {
					touchSound = false;
				}
				if (!clickExit && PointUtility.PointInRectangle(hdhData.game.touchPoint, begin, end)) {
					// The toggle restarts the music so that the new enable state takes effect at
					// once.
					getSound = !getSound;
					hdhData.game.ClearTouch();
					hdhData.soundUtility.StopAllMusic();
					hdhData.soundUtility.SetSoundEnable(getSound);
					hdhData.soundUtility.BackgroundMusic();
				}
				begin.x = (rectExit.left);
				begin.y = (rectExit.top);
				end.x = (rectExit.right);
				end.y = (rectExit.bottom);
				if (!clickExit && PointUtility.PointInRectangle(hdhData.game.touchPointDown, begin, end) || PointUtility.PointInRectangle(hdhData.game.touchPointMove, begin, end)) {
					touchExit = true;
				} else if (!clickExit) {
					touchExit = false;
				}
				if (!clickExit && PointUtility.PointInRectangle(hdhData.game.touchPoint, begin, end)) {
					clickExit = true;
					hdhData.game.ClearTouch();
				}
				// InGameReversi.end names the board corner because the local end used for hit
				// boxes hides the field. Taps on the board during the other player's turn are
				// dropped.
				if (!isMyTurn && PointUtility.PointInRectangle(hdhData.game.touchPoint, start, InGameReversi.end)) {
					LogManager.tagDefault().info("click play when not my turn - so clear touch");
					hdhData.game.ClearTouch();
				} else if (!endGame && PointUtility.PointInRectangle(hdhData.game.touchPoint, start, InGameReversi.end)) {
					find = false;
					for (int i = 0; find == false && i < indexCanPlay.size(); i++) {
						begin.x = (arrRect[indexCanPlay.get(i)].left);
						begin.y = (arrRect[indexCanPlay.get(i)].top);
						end.x = (arrRect[indexCanPlay.get(i)].right);
						end.y = (arrRect[indexCanPlay.get(i)].bottom);
						if (PointUtility.PointInRectangle(hdhData.game.touchPoint, begin, end)) {
							if (indexOfSelected == indexCanPlay.get(i)) {
								hdhData.soundUtility.PlayMusic();
								Play();
							} else {
								indexOfSelected = indexCanPlay.get(i);
							}
							find = true;
						}
					}
					if (find == false) {
						hdhData.soundUtility.NoMusic();
						indexOfSelected = -1;
					}
					hdhData.game.ClearTouch();
				}
				// check for this game have play long time or not
				if (endGame && !isLongTime && System.currentTimeMillis() - hdhData.startTime > 22140000L) {
					isLongTime = true;
				}
				// call for take timeCount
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
					} else if (System.currentTimeMillis() - timeCount > 666 && System.currentTimeMillis() - timeCount <= 1000) {
						currentEmo3 = "2";
					}
				}
			}
		}
	}
	
	/**
	 * Paint is drawn in layers. The game screen appears only when loading is done with no dialog
	 * and no disconnect, then exactly one overlay follows: disconnect, quit confirmation or
	 * waiting text. It draws nothing until Enter has run.
	 */
	public static void Paint() {
		if (!isFirst) {
			if (hdhData.allPlayerloadingDone && !clickExit && !hdhData.disconnect) {
				if (isMyTurn) {
					Module.DrawStringVertical(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, "MY TURN", MY_TURN_X, MY_TURN_Y);
				}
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
				if (touchExit && !clickExit && !hdhData.disconnect) {
					Module.DrawExit(hdhData.game.bitmapGeneral, hdhData.game.dictionaryGeneral, exitX, EXIT_Y, true);
				} else if (!clickExit && !hdhData.disconnect) {
					Module.DrawExit(hdhData.game.bitmapGeneral, hdhData.game.dictionaryGeneral, exitX, EXIT_Y, false);
				}
				// Nine lines in each direction bound the eight rows and eight columns.
				for (int i = 0; i < VERTICAL_LINE + 1; i++) {
					Module.DrawLine(new PointUtility(0, maxH + aPartOfSquare * i), new PointUtility(aPartOfSquare * HORIZONTAL_LINE, maxH + aPartOfSquare * i));
				}
				for (int i = 0; i < HORIZONTAL_LINE + 1; i++) {
					Module.DrawLine(new PointUtility(aPartOfSquare * i, maxH), new PointUtility(aPartOfSquare * i, maxH + aPartOfSquare * VERTICAL_LINE));
				}
				// Only playable cells are drawn. Row 0 is skipped by the first test, and columns 0
				// and 9 and the last row by the second. SERVER pieces use bitmapRed and CLIENT
				// pieces bitmapBlack.
				for (int i = 0; i < allChessmanBuffer.length; i++) {// duyet 100 so
					if (i >= (HORIZONTAL_LINE + BUFFER_OF_MAP)) {
						int div = i % (HORIZONTAL_LINE + BUFFER_OF_MAP);
						if (!(div == 0 || div == VERTICAL_LINE + BUFFER_OF_MAP - 1 || i >= (HORIZONTAL_LINE + BUFFER_OF_MAP) * (VERTICAL_LINE + BUFFER_OF_MAP) - (HORIZONTAL_LINE + BUFFER_OF_MAP))) {
							if (allChessmanBuffer[i] == 0) {
								Module.DrawImageIntoRect(hdhData.game.bitmapRed, arrRect[i]);
							} else if (allChessmanBuffer[i] == 1) {
								Module.DrawImageIntoRect(hdhData.game.bitmapBlack, arrRect[i]);
							}
						}
					}
				}
				if (indexOfSelected != -1) {
					Module.DrawImageIntoRect(hdhData.game.bitmapMark, arrRect[indexOfSelected]);
				}
				// draw result into finish game
				if (endGame) {
					if (winGame) {
						Module.DrawStringVerticalAndDrawCenterOfPositionWithRedColor(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, "YOU WIN!!!", winLoseTieX, winLoseTieY);
						Module.DrawApartOfImageWithAutoScaleAndCenterOfX(hdhData.game.bitmapEmo, hdhData.game.dictionaryEmo, hdhData.screenWidth / 2, 0, "SMILE" + String.valueOf(currentEmo3), 3 * Module.autoScaleEmo);
					} else if (isTie) {
						Module.DrawStringVerticalAndDrawCenterOfPositionWithRedColor(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, "YOU TIE!!!", winLoseTieX, winLoseTieY);
						Module.DrawApartOfImageWithAutoScaleAndCenterOfX(hdhData.game.bitmapEmo, hdhData.game.dictionaryEmo, hdhData.screenWidth / 2, 0, "SMILE" + String.valueOf(currentEmo3), 3 * Module.autoScaleEmo);
					} else {
						Module.DrawStringVerticalAndDrawCenterOfPositionWithRedColor(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, "YOU LOSE!!!", winLoseTieX, winLoseTieY);
						Module.DrawApartOfImageWithAutoScaleAndCenterOfX(hdhData.game.bitmapEmo, hdhData.game.dictionaryEmo, hdhData.screenWidth / 2, 0, "CRY" + String.valueOf(currentEmo2), 2 * Module.autoScaleEmo);
					}
					if (isLongTime) {
						Module.DrawStringVerticalAndDrawCenterOfPositionWithRedColor(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, "LONG TIME PLAY!!!", continueX, continueY);
					} else {
						if (hdhData.game.create != null) {
							if (touchContinue) {
								Module.DrawStringVerticalAndDrawCenterOfPositionWithRedColor(hdhData.game.bitmapFontsPress, hdhData.game.dictionaryFonts, "CONTINUE", continueX, continueY);
							} else {
								Module.DrawStringVerticalAndDrawCenterOfPositionWithRedColor(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, "CONTINUE", continueX, continueY);
							}
						}
					}
					// Prints count then tmpClient. On the host this is its own total followed by
					// the client's.
					Module.DrawStringVerticalAndDrawCenterOfPositionWithRedColor(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, String.valueOf(count) + " " + String.valueOf(tmpClient), countX, countY);
				}
			}
			// draw stuff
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
	
	/*
	 * Resets the game state so that the next Update enters again.
	 */
	public synchronized static void Exit() {
		// Setting isFirst makes the next Update call run Enter again, which restores everything
		// not reset here, such as the board and winGame.
		isFirst = true;
		if (hdhData.game != null) {
			hdhData.game.ClearTouch();
		}
		isCountDecrease = false;
		endGame = false;
		clickExit = false;
		hdhData.disconnect = false;
		needCountDecrease = true;
		isTie = false;
		isLongTime = false;
		touchContinue = false;
	}
	
	/**
	 * Same reset as Exit, but it also clears the continue flags in hdhData, so the next round
	 * starts with no carried result.
	 */
	public synchronized static void SetVariableForDisconnect() {
		isFirst = true;
		if (hdhData.game != null) {
			hdhData.game.ClearTouch();
		}
		isCountDecrease = false;
		endGame = false;
		hdhData.isContinue = false;
		hdhData.isContinueWithLose = false;
		hdhData.isContinueWithWin = false;
		LogManager.tagDefault().info("");
		clickExit = false;
		hdhData.disconnect = false;
		needCountDecrease = true;
		isTie = false;
	}
	
	public synchronized static void SetIsFirst(boolean value) {
		isFirst = value;
	}
	
	/**
	 * Builds a message of the form " <player> hdh_send_DordaLia_hdh", where player is 0 or 1.
	 */
	private synchronized static String SyntaxForSendFirstTurnGame(int firstTurn) {
		return " " + firstTurn + " hdh_send_DordaLia_hdh";
	}
	
	/**
	 * Builds a message with the indexes followed by their count, then the tag. For the list 35,
	 * 46, 53, 64 the output is "  35 46 53 64 4 hdh_send_index_can_play_hdh", with two leading
	 * spaces because each index brings its own space.
	 */
	private synchronized static String SyntaxForSendIndexCanPlay() {
		StringBuilder send = new StringBuilder();
		for (int j = 0; j < indexCanPlay.size(); j++) {
			send.append(" " + String.valueOf(indexCanPlay.get(j)));
		}
		return " " + send + " " + indexCanPlay.size() + " hdh_send_index_can_play_hdh";
	}
	
	public synchronized static boolean GetIsTie() {
		return isTie;
	}
	
	/**
	 * The joining side only sends the chosen index and changes nothing locally. The host places a
	 * SERVER piece, flips the CLIENT runs it closes, and sends " index flips... count
	 * hdh_send_play_hdh". It then hands over the turn and recomputes, and with its turn now false
	 * the recompute gathers and sends the client's cells.
	 */
	private synchronized static void Play() {
		if (hdhData.game.join != null) {
			hdhData.game.join.SendMessage(" " + indexOfSelected + " hdh_send_play_hdh");
		} else if (hdhData.game.create != null) {
			indexChange = new ArrayList<Integer>();
			// The piece is placed before Check8RectangleNearly runs, because the walk starts from
			// indexOfSelected. For example, SERVER at 43 next to CLIENT 44 and SERVER 45 flips 44,
			// which sends " 43 44 1 hdh_send_play_hdh".
			allChessmanBuffer[indexOfSelected] = SERVER;
			// o day ban check xem xung quanh no co doi thu thi luu vo chi so moi;
			Check8RectangleNearly(CLIENT);
			StringBuilder send = new StringBuilder();
			for (int j = 0; j < indexChange.size(); j++) {
				send.append(" " + String.valueOf(indexChange.get(j)));
			}
			hdhData.game.create.SendMessage(" " + indexOfSelected + send + " " + indexChange.size() + " hdh_send_play_hdh");
			hdhData.Sleep();
			hdhData.game.create.SetTurn(false);
			DetectNewListIndexCanPlay();// check if won / tie
		}
	}
	
	/*
	 * Detects the new list of positions that can be played,
	 * and ends the game as win, lose or tie when needed.
	 * Only does something on the server.
	 */
	private synchronized static void DetectNewListIndexCanPlay() {
		// The side whose cells are computed follows the host's turn flag: SERVER when the host
		// holds the turn, CLIENT otherwise. Callers must set the turn before calling.
		if (hdhData.game.create != null) {
			if (hdhData.game.create.GetTurn()) {
				DetectNewListIndexCanPlay(SERVER);
			} else {
				DetectNewListIndexCanPlay(CLIENT);
			}
		}
	}
	
	/**
	 * For each piece of colour index, every neighbour of the other colour starts a walk that may
	 * add the empty cell past the run. Pieces only sit on interior cells, so i±11 never leaves the
	 * array. The list is rebuilt from empty on each call.
	 */
	private synchronized static void DetectNewListIndexCanPlay(int index) {
		indexCanPlay = new ArrayList<Integer>();
		int other = -1;
		if (index == 1) {
			other = 0;
		} else {
			other = 1;
		}
		for (int i = 0; i < allChessmanBuffer.length; i++) {
			if (allChessmanBuffer[i] == index) {
				LogManager.tagDefault().warn(i + " index of chessman need check " + index);
				if (allChessmanBuffer[i - (HORIZONTAL_LINE + BUFFER_OF_MAP) - 1] == other) {
					CheckNextIndexCanPlay(i, -(HORIZONTAL_LINE + BUFFER_OF_MAP + 1), other);
				}
				if (allChessmanBuffer[i - (HORIZONTAL_LINE + BUFFER_OF_MAP)] == other) {
					CheckNextIndexCanPlay(i, -(HORIZONTAL_LINE + BUFFER_OF_MAP), other);
				}
				if (allChessmanBuffer[i - (HORIZONTAL_LINE + BUFFER_OF_MAP) + 1] == other) {
					CheckNextIndexCanPlay(i, -(HORIZONTAL_LINE + BUFFER_OF_MAP - 1), other);
				}
				if (allChessmanBuffer[i - 1] == other) {// -1
					CheckNextIndexCanPlay(i, -1, other);
				}
				if (allChessmanBuffer[i + 1] == other) {// +1
					CheckNextIndexCanPlay(i, 1, other);
				}
				if (allChessmanBuffer[i + (HORIZONTAL_LINE + BUFFER_OF_MAP) - 1] == other) {
					CheckNextIndexCanPlay(i, HORIZONTAL_LINE + BUFFER_OF_MAP - 1, other);
				}
				if (allChessmanBuffer[i + (HORIZONTAL_LINE + BUFFER_OF_MAP)] == other) {
					CheckNextIndexCanPlay(i, HORIZONTAL_LINE + BUFFER_OF_MAP, other);
				}
				if (allChessmanBuffer[i + (HORIZONTAL_LINE + BUFFER_OF_MAP) + 1] == other) {
					CheckNextIndexCanPlay(i, HORIZONTAL_LINE + BUFFER_OF_MAP + 1, other);
				}
			}
		}
		// drop positions that lie on the border buffer of the map
		for (int i = 0; i < indexCanPlay.size(); i++) {
			// Walks that leave a run at the edge end on buffer cells, which also hold -1 and would
			// look empty. Those entries are removed here. After each removal i is set to -1, so
			// the whole list is rescanned from index 0.
			if (indexCanPlay.get(i) < (HORIZONTAL_LINE + BUFFER_OF_MAP) || (indexCanPlay.get(i) % (HORIZONTAL_LINE + BUFFER_OF_MAP) == 0) || (indexCanPlay.get(i) % (HORIZONTAL_LINE + BUFFER_OF_MAP) == (VERTICAL_LINE + BUFFER_OF_MAP) - 1) || (indexCanPlay.get(i) >= (HORIZONTAL_LINE + BUFFER_OF_MAP) * (VERTICAL_LINE + BUFFER_OF_MAP) - (HORIZONTAL_LINE + BUFFER_OF_MAP))) {
				indexCanPlay.remove(i);
				i = -1;
			}
		}
		// fix lai loi indexCanPlay bi trung chi so
		Set<Integer> set = new HashSet<Integer>();
		// Several runs can end on the same empty cell, so duplicates are dropped through a
		// HashSet. This does not keep the original order.
		set.addAll(indexCanPlay);
		indexCanPlay.clear();
		indexCanPlay.addAll(set);
		// gui do ve cho client new danh sach kia ne :D
		if (hdhData.game.create != null && !hdhData.game.create.GetTurn()) {
			hdhData.game.create.SendMessage(SyntaxForSendIndexCanPlay());
		}
		// check win client or win server or Tie. A side with no cell passes, and the game ends only
		// when the other side has none either.
		if (indexCanPlay.size() < 1 && !passing) {
			passing = true;
			hdhData.game.create.SetTurn(index == CLIENT);
			if (index == CLIENT) {
				// the client already took the turn on the host's move, so it is told it is not its turn
				hdhData.game.create.SendMessage(SyntaxForSendFirstTurnGame(1));
			}
			DetectNewListIndexCanPlay();
			passing = false;
		} else if (indexCanPlay.size() < 1) {
			CheckWinLoseTieGame();
		} else {
			int countNumberOfCheckIsNotNull = 0;
			for (int i = 0; i < allChessmanBuffer.length; i++) {
				if (allChessmanBuffer[i] == SERVER || allChessmanBuffer[i] == CLIENT) {
					countNumberOfCheckIsNotNull++;
				}
			}
			// A full board of 64 pieces also ends the game, even though the side to move still has
			// cells left.
			if (countNumberOfCheckIsNotNull >= HORIZONTAL_LINE * VERTICAL_LINE) {
				CheckWinLoseTieGame();
			}
		}
	}
	
	/**
	 * Counts both colours and ends the game from the host's point of view. The joiner gets "
	 * clientCount hostCount " and a result word that is the opposite of the host's. For example,
	 * host 40 and client 24 gives EndGame(1) here and " 24 40 You_Lose!!!" to the joiner. Only the
	 * host does anything here.
	 */
	private static void CheckWinLoseTieGame() {
		if (hdhData.game.create != null) {
			count = 0;
			tmpClient = 0;// so cua client
			for (int i = 0; i < allChessmanBuffer.length; i++) {
				if (allChessmanBuffer[i] == SERVER) {
					count++;
				} else if (allChessmanBuffer[i] == CLIENT) {
					tmpClient++;
				}
			}
			if (count > tmpClient) {
				EndGame(1);
				hdhData.game.create.SendMessage(" " + tmpClient + " " + count + " You_Lose!!!");
			} else if (count == tmpClient) {
				EndGame(2);
				hdhData.game.create.SendMessage(" " + tmpClient + " " + count + " Same!!!");
			} else {
				EndGame(0);
				hdhData.game.create.SendMessage(" " + tmpClient + " " + count + " You_Win!!!");
			}
		}
	}
	
	/*
	 * @param indexWin: 1 win, 0 lose, 2 tie
	 */
	public static void EndGame(int indexWin) {
		// A tie plays the win sound and leaves winGame as it was. Paint checks winGame before
		// isTie, so the tie text relies on Enter having reset winGame to false.
		endGame = true;
		if (indexWin == 1) {// finish game
			winGame = true;
			hdhData.soundUtility.EndGame(true);
		} else if (indexWin == 0) {
			winGame = false;
			hdhData.soundUtility.EndGame(false);
		} else if (indexWin == 2) {
			isTie = true;
			hdhData.soundUtility.EndGame(true);
		}
		// indexOfWin is set to 0 only when the host wins on the host side; other results leave it
		// untouched.
		if (indexWin == 1 && hdhData.game.create != null) {
			hdhData.indexOfWin = 0;
		}
	}
	
	/*
	 * Walks from i by step over pieces of other; an empty cell at the end can be played.
	 */
	private synchronized static void CheckNextIndexCanPlay(int i, int step, int other) {
		while (allChessmanBuffer[i += step] == other);// check if
		// allChessManMap[i]
		// == other => i=i+x
		if (allChessmanBuffer[i] == -1) {
			indexCanPlay.add(i);
		}
	}
	
	/**
	 * index is the colour to flip, which is the opponent of the piece just placed at
	 * indexOfSelected. The literal 10 is the stored row width, so the eight steps are the
	 * neighbouring cells. A walk starts only where the adjacent cell holds that colour.
	 */
	private synchronized static void Check8RectangleNearly(int index) {
		// check 8 positon nearly if have other color
		if (allChessmanBuffer[indexOfSelected - 10 - 1] == index) {
			Check(indexOfSelected, -(10 + 1), index);
		}
		if (allChessmanBuffer[indexOfSelected - 10] == index) {
			Check(indexOfSelected, -(10), index);
		}
		if (allChessmanBuffer[indexOfSelected - 10 + 1] == index) {
			Check(indexOfSelected, -(10 - 1), index);
		}
		if (allChessmanBuffer[indexOfSelected - 1] == index) {
			Check(indexOfSelected, -(1), index);
		}
		if (allChessmanBuffer[indexOfSelected + 1] == index) {
			Check(indexOfSelected, 1, index);
		}
		if (allChessmanBuffer[indexOfSelected + 10 - 1] == index) {
			Check(indexOfSelected, 10 - 1, index);
		}
		if (allChessmanBuffer[indexOfSelected + 10] == index) {
			Check(indexOfSelected, 10, index);
		}
		if (allChessmanBuffer[indexOfSelected + 10 + 1] == index) {
			Check(indexOfSelected, 10 + 1, index);
		}
	}
	
	/*
	 * Walks from position other by step over pieces of color index.
	 * If the run ends on the opposite color, the run is flipped.
	 */
	private synchronized static void Check(int other, int step, int index) {
		// Collects the run of colour index after the start cell. The run is flipped only if it
		// ends on the opposite colour; a run that ends on an empty or buffer cell changes nothing.
		ArrayList<Integer> before = new ArrayList<Integer>();
		int indexOfOther = 1;
		if (index == 1) {
			indexOfOther = 0;
		}
		while (allChessmanBuffer[other += step] == index) {
			before.add(other);
		}
		if (allChessmanBuffer[other] == indexOfOther) {
			for (int i = 0; i < before.size(); i++) {
				indexChange.add(before.get(i));
				// Each flipped cell is recorded in indexChange before it is written, so the
				// message sent afterwards lists exactly the changed cells.
				SetValueChangeInMap(before.get(i), index);
			}
		}
	}
	
	/**
	 * Writes the colour opposite to valueChange: 0 becomes 1 and anything else becomes 0. An index
	 * outside the array is ignored.
	 */
	public synchronized static void SetValueChangeInMap(int index, int valueChange) {
		if (index >= 0 && index < allChessmanBuffer.length) {
			allChessmanBuffer[index] = (valueChange == 0) ? 1 : 0;
		}
	}
	
	/**
	 * Writes SERVER (0) at i and at every index currently in indexChange, so indexChange must
	 * already hold the flipped cells of the host's move. An out-of-range i is only logged, and the
	 * flips are still applied.
	 */
	public synchronized static void HostDoIt(int i) {
		indexOfSelected = i;
		if (i >= 0 && i < allChessmanBuffer.length) {
			allChessmanBuffer[i] = 0;
		} else {
			LogManager.tagDefault().error("vo ly that " + i);
		}
		for (int j = 0; j < indexChange.size(); j++) {
			allChessmanBuffer[indexChange.get(j)] = 0;
		}
		hdhData.soundUtility.DingMusic();
	}
	
	/**
	 * Places a piece of colour index at i and marks it, without flipping anything.
	 */
	public synchronized static void SetHaveJustPlay(int i, int index) {
		indexOfSelected = i;
		if (i >= 0 && i < allChessmanBuffer.length) {
			allChessmanBuffer[i] = index;// quan vua' danh
		} else {
			LogManager.tagDefault().warn(index + " vao day ne - vo ly that " + i);
		}
	}
	
	/*
	 * Applies the client's move on the server and sends the result.
	 */
	public synchronized static void ClientDoIt(int i) {
		// Accepts only cells in indexCanPlay, which after the host's move holds the client's
		// cells. Any other index is logged and dropped.
		if (!indexCanPlay.contains(Integer.valueOf(i))) {
			LogManager.tagDefault().warn("client move is not playable " + i);
			return;
		}
		indexChange = new ArrayList<Integer>();
		indexOfSelected = i;
		allChessmanBuffer[indexOfSelected] = CLIENT;
		// o day ban check xem xung quanh no co doi thu thi luu vo chi so moi;
		Check8RectangleNearly(SERVER);
		StringBuilder send = new StringBuilder();
		for (int j = 0; j < indexChange.size(); j++) {
			send.append(" " + String.valueOf(indexChange.get(j)));
		}
		// Sends " index flips... count hdh_send_result_for_play_hdh" and then gives the host the
		// turn. The recompute that follows therefore gathers the host's own cells and sends
		// nothing.
		hdhData.game.create.SendMessage(" " + indexOfSelected + send + " " + indexChange.size() + " hdh_send_result_for_play_hdh");
		hdhData.game.create.SetTurn(true);
		hdhData.soundUtility.DingMusic();
		DetectNewListIndexCanPlay();
	}
	
	/**
	 * Clears the marked cell; with indexOfSelected at -1, Paint draws no mark.
	 */
	public synchronized static void ResetAfterRead() {
		indexOfSelected = -1;
	}
	
	/**
	 * The game state is switched and the local flags are reset before the connection is closed, so
	 * the next entry into this screen runs Enter again.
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
	
	public static void SetDisableSound() {
		getSound = false;
	}
	
	/**
	 * The arguments come in the same order as the result message: the client's total first, then
	 * the host's.
	 */
	public static void SetCount(int v1, int v2) {
		tmpClient = v1;
		count = v2;
	}
}
