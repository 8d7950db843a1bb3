/*
 * Runs one in-game chess screen for a two-player session over the hdhData.game create (host) or
 * join connection, with all state held in static fields shared by every method. Update runs once
 * per frame: it reads touches, drives the turn countdown and applies moves. Paint draws from the
 * same state, and Enter rebuilds the layout and the starting position whenever isFirst is set,
 * which Exit, SetVariableForDisconnect and Quit do. Pieces live in 32 parallel slots: allChessman
 * holds a piece code, x and y hold the piece's centre pixel, and a captured piece is parked at
 * (screenWidth + square, screenHeight + square) instead of being removed. Squares are 64 Rects
 * indexed row * 8 + column from the top left, with the local side at the bottom. A local move
 * passes CanPlay, is applied by DoIt and MoveAndEat and is sent as text, while AnotherDoIt mirrors
 * an incoming move's rows before applying it.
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

public class InGameChess
{
	protected static final int NUMBER_OF_CHESS = 12;
	public static final int HORIZONTAL_LINE = 8;
	public static final int VERTICAL_LINE = 8;
	protected static final int MAXIMUM_NUMBER_OF_CHESS = 32;
	protected static final int PAIR = 2;
	
	/**
	 * These values match the slot boundaries that Enter and Paint use in allChessman: 8-15 local
	 * pawns, 16-19 knights, 20-23 rooks, 24-27 bishops, 28-29 queens and 30-31 kings.
	 */
	protected static final int PAWN = 8;
	protected static final int KNIGHT = 16;
	protected static final int BISHOP = 24;
	protected static final int ROOK = 20;
	protected static final int QUEEN = 28;
	protected static final int KING = 30;
	
	// odd codes are my pieces, even codes are the opponent's
	private static final int R_PAWN = 1;
	/**
	 * Each code also indexes hdhData.game.bitmapChess in Paint, so each code from 0 to 11 selects
	 * one piece image.
	 */
	private static final int R_KNIGHT = 3;
	private static final int R_BISHOP = 7;
	private static final int R_ROOK = 5;
	private static final int R_QUEEN = 9;
	private static final int R_KING = 11;
	
	/**
	 * B_PAWN is 0, the value Arrays.fill writes in Enter, which is how slots 0-7 become opponent
	 * pawns. Because a real code can be 0, the Had...Chessman helpers signal "no piece" with -1
	 * rather than 0.
	 */
	private static final int B_PAWN = 0;
	private static final int B_KNIGHT = 2;
	private static final int B_BISHOP = 6;
	private static final int B_ROOK = 4;
	private static final int B_QUEEN = 8;
	private static final int B_KING = 10;
	
	/**
	 * While true, the next Update calls Enter instead of playing. Enter clears it as its last
	 * step, and Exit, SetVariableForDisconnect, Quit and SetIsFirst set it again to force a
	 * rebuild.
	 */
	private static boolean isFirst = true;
	
	private static final int EXIT_Y = 0;
	/**
	 * Seconds left on the local clock, starting at 20 * 60 = 1200. TimeDecrease takes
	 * milliseconds, hence time * 1000, and DoIt writes back the remaining seconds after each local
	 * move so the next countdown resumes from there.
	 */
	private static int time = 20 * 60;
	private static int timeX, timeY;
	
	public static long timeForShowLastCards;
		
	private static TimeUtility timeUtility = new TimeUtility();
	private static TimeUtility.TimeDecrease timeDecrease = timeUtility.new TimeDecrease(time * 1000);
	
	/**
	 * Set once Update has started a countdown for the local turn; while it stays true, Update
	 * starts no further countdown.
	 */
	public static boolean isCountDecrease = false;
	public static boolean needCountDecrease = true;
	
	private static int soundX = hdhData.screenWidth / 2, soundY = 0; 
	private static boolean getSound = true;
	private static int exitX = hdhData.screenWidth - 50;
	/**
	 * The touch* flags mean a finger is down on or moving over a button and only select the
	 * pressed image in Paint; the click* flags record a completed tap.
	 */
	private static boolean touchQuit = false, touchYes = false, touchNo = false;
	private static boolean isMyTurn = false;
	private static boolean touchSound = false, touchExit = false, clickExit = false;
	public static boolean endGame = false, winGame = false;
	public static boolean firstPlayOfNewGame = false;
	
	/**
	 * The -1 rectangles are placeholders until Enter measures the images and strings and replaces
	 * them.
	 */
	private static Rect rectSound = new Rect(-1, -1, -1, -1), rectExit = new Rect(-1, -1, -1, -1), rectQuit = new Rect(-1, -1, -1, -1);
	private static Rect rectYes = new Rect(-1, -1, -1, -1), rectNo = new Rect(-1, -1, -1, -1);
	
	/**
	 * These initial positions come from the screen size at class load; Enter recomputes them on
	 * every rebuild.
	 */
	private static int sureY = hdhData.screenHeight / 4, sureX = hdhData.screenWidth / 2;
	
	private static int yesX = hdhData.screenWidth / 4, yesY = hdhData.screenHeight * 3 / 4;
	private static int noY = hdhData.screenHeight * 3 / 4, noX = hdhData.screenWidth * 3 / 4;
	private static int quitX = hdhData.screenWidth / 2, quitY = hdhData.screenHeight / 2;
	private static int disconnectY = hdhData.screenHeight / 4, disconnectX = hdhData.screenWidth / 2;
	/**
	 * Height in pixels of the bar above the board. Enter raises it with Math.max to fit the sound
	 * icon and the QUIT text, and it never shrinks, not even across repeated Enter calls.
	 */
	private static int maxH = 50;
	/**
	 * Side of one board square in pixels; Enter recomputes it after maxH is known.
	 */
	private static int aPartOfSquare = hdhData.screenWidth / 8;
	
	/**
	 * indexOfSelected is the square (0-63) of the selected local piece, and indexOfMove is the
	 * tentative target square that a second tap on the same square confirms. anotherIndex is the
	 * square where the opponent's last move landed. All use -1 for none.
	 */
	private static int indexOfSelected = -1, anotherIndex = -1, indexOfMove = -1;
	private static boolean isTie = false, isLongTime = false, touchContinue = false;
	/**
	 * Corners of the whole 8 x 8 board, used to decide whether a tap belongs to the board at all.
	 */
	private static PointUtility start = new PointUtility(0, maxH), end = new PointUtility(aPartOfSquare * 8, maxH + aPartOfSquare * 8);
	/**
	 * Holds a piece code, not a slot index, because CanPlay switches on the code.
	 */
	private static int myCurrentChessman = -1;
	
	private static final String QUIT = "QUIT";
	private static final String SURE = "QUIT - ARE YOU SURE???";
	private static final String YES = "YES";
	private static final String NO = "NO";
	private static final String DISCONNECT = "DISCONNECT!!!";

	private static int allChessman[] = new int[MAXIMUM_NUMBER_OF_CHESS], x[] = new int[MAXIMUM_NUMBER_OF_CHESS], y[] = new int[MAXIMUM_NUMBER_OF_CHESS];
	
	/**
	 * Row-major: index row * 8 + column, with row 0 at the top just under maxH. Example with maxH
	 * 50 and square 60: index 60 is row 7, column 4, spanning x 240-300 and y 470-530.
	 */
	private static Rect arrRect[] = new Rect[HORIZONTAL_LINE * VERTICAL_LINE];
	
	/**
	 * Index 0 is set once a piece has left square 56, index 1 once one has left square 63, and
	 * index 2 once one has left square 60. Only SetFirstMove writes them, so only local moves mark
	 * them.
	 */
	private static boolean[] forCastlingMove = new boolean[3];
	/**
	 * Builds layout and the starting position; it does nothing unless isFirst is set. maxH must be
	 * settled before aPartOfSquare, the piece coordinates and arrRect are computed, because all of
	 * them are offset by it.
	 */
	private static synchronized void Enter()
	{
		LogManager.tagDefault().debug("");
		if (isFirst)
		{
			soundX = hdhData.screenWidth / 2;
			exitX = hdhData.screenWidth - 50;
			rectExit = new Rect(exitX, 0, exitX + 50, 50);
			int tempX1 = Module.GetWidthOfStringVertical(hdhData.game.dictionaryFonts, QUIT), tempY1 = Module.GetHeightOfStringVertical(hdhData.game.dictionaryFonts, QUIT);
			// The board starts below the taller of the sound icon and the text, so neither
			// overlaps the top row.
			maxH = Math.max(maxH, Module.GetHeightOfApartOfImageWithAutoScale(Module.autoScaleSound, hdhData.game.dictionaryGeneral, "on"));
			maxH = Math.max(maxH, tempY1);
			// timeY and soundY align the bottoms of the countdown text and the sound icon with the
			// bottom of the bar.
			timeY = maxH - tempY1;
			soundY = maxH - Module.GetHeightOfApartOfImageWithAutoScale(Module.autoScaleSound, hdhData.game.dictionaryGeneral, "on");
			rectSound = new Rect(soundX, soundY, soundX + Module.GetWidthOfApartOfImageWithAutoScale(Module.autoScaleSound, hdhData.game.dictionaryGeneral, "on"), soundY + Module.GetHeightOfApartOfImageWithAutoScale(Module.autoScaleSound, General.CreateVertical(), "on"));
			aPartOfSquare = hdhData.screenWidth / 8;
			// The square is the smaller of width / 8 and (height - maxH) / 8, so the board fits
			// both ways. Example: 480 x 800 with maxH 50 gives min(60, 93) = 60.
			aPartOfSquare = Math.min(aPartOfSquare, (hdhData.screenHeight - maxH) / 8);
			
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
			if (hdhData.soundUtility != null)
			{
				getSound = hdhData.soundUtility.GetSoundEnable();
				hdhData.soundUtility.BackgroundMusic();
			}
			if (hdhData.game != null)
				hdhData.game.ClearTouch();
			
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
			// rectQuit must be built here, before tempX1 and tempY1 are reused for the YES and NO
			// sizes.
			rectQuit = new Rect(quitX - tempX1 / 2, quitY, quitX + tempX1 / 2, quitY + tempY1);
			
			tempY1 = Module.GetHeightOfStringVertical(hdhData.game.dictionaryFonts, YES);
			tempX1 = Module.GetWidthOfStringVertical(hdhData.game.dictionaryFonts, YES);
			rectYes = new Rect(yesX - tempX1 / 2, yesY, yesX + tempX1 / 2, yesY + tempY1);
			tempY1 = Module.GetHeightOfStringVertical(hdhData.game.dictionaryFonts, NO);
			tempX1 = Module.GetWidthOfStringVertical(hdhData.game.dictionaryFonts, NO);
			rectNo = new Rect(noX - tempX1 / 2, noY, noX + tempX1 / 2, noY + tempY1);
			hdhData.disconnect = false;
			indexOfSelected = -1;
			anotherIndex = -1;
			indexOfMove = -1;

			time = 20 * 60;
			countAutoCallLoseGameIfEndTime = -1;
			isTie = false;
			// Zero is B_PAWN, so slots 0-7 are left as opponent pawns; the following lines
			// overwrite slots 8-31.
			Arrays.fill(allChessman, 0);
			allChessman[8] = allChessman[9] = allChessman[10] = allChessman[11] = allChessman[12] = allChessman[13] = allChessman[14] = allChessman[15] = R_PAWN;
			allChessman[16] = allChessman[17] = B_KNIGHT;
			allChessman[18] = allChessman[19] = R_KNIGHT;
			allChessman[20] = allChessman[21] = B_ROOK;
			allChessman[22] = allChessman[23] = R_ROOK;
			allChessman[24] = allChessman[25] = B_BISHOP;
			allChessman[26] = allChessman[27] = R_BISHOP;
			allChessman[28] = B_QUEEN;
			allChessman[29] = R_QUEEN;
			allChessman[30] = B_KING;
			allChessman[31] = R_KING;
			
			// The centre of column c is square / 2 + square * c. Example with square 60: column 3
			// gives 30 + 180 = 210, where the queens (28, 29) sit, and the kings (30, 31) go to
			// column 4.
			x[0] = x[8] = x[20] = x[22] = aPartOfSquare / 2;
			x[1] = x[9] = x[16] = x[18] = aPartOfSquare / 2 + aPartOfSquare;
			x[2] = x[10] = x[24] = x[26] = aPartOfSquare / 2 + aPartOfSquare * 2;
			x[3] = x[11] = x[28] = x[29] = aPartOfSquare / 2 + aPartOfSquare * 3;
			x[4] = x[12] = x[30] = x[31] = aPartOfSquare / 2 + aPartOfSquare * 4;
			x[5] = x[13] = x[25] = x[27] = aPartOfSquare / 2 + aPartOfSquare * 5;
			x[6] = x[14] = x[17] = x[19] = aPartOfSquare / 2 + aPartOfSquare * 6;
			x[7] = x[15] = x[21] = x[23] = aPartOfSquare / 2 + aPartOfSquare * 7;
			
			// Every slot first gets the row 1 centre, which is what places opponent pawns 0-7; the
			// next lines move the other groups to rows 6, 0 and 7.
			Arrays.fill(y, maxH + aPartOfSquare / 2 + aPartOfSquare);
			
			y[8] = y[9] = y[10] = y[11] = y[12] = y[13] = y[14] = y[15] = maxH + aPartOfSquare / 2 + aPartOfSquare * 6;
			
			y[16] = y[17] = y[20] = y[21] = y[24] = y[25] = y[28] = y[30] = maxH + aPartOfSquare / 2;
			
			y[18] = y[19] = y[22] = y[23] = y[26] = y[27] = y[29] = y[31] = maxH + aPartOfSquare / 2 + aPartOfSquare * 7;
			
			start.x = 0;
			start.y = maxH;
			end.x = aPartOfSquare * 8;
			end.y = maxH + aPartOfSquare * 8;
			
			// i is the row and j the column. The first square of a row is built from its
			// coordinates; every other square is its left neighbour shifted one square to the
			// right, so that neighbour must already exist.
			for (int i = 0; i < HORIZONTAL_LINE; i++)
			{
				for (int j = 0; j < VERTICAL_LINE; j++)
				{
					if (i == 0 && j == 0)
						arrRect[0] = new Rect(0, maxH, aPartOfSquare, maxH + aPartOfSquare);
					else
					{
						if (j == 0)
							arrRect[i * HORIZONTAL_LINE] = new Rect(0, maxH + aPartOfSquare * i, aPartOfSquare, maxH + aPartOfSquare * i + aPartOfSquare);
						else 
							arrRect[i * HORIZONTAL_LINE + j] = new Rect(arrRect[i * HORIZONTAL_LINE + j - 1].left + aPartOfSquare, arrRect[i * HORIZONTAL_LINE + j - 1].top, arrRect[i * HORIZONTAL_LINE + j - 1].right + aPartOfSquare, arrRect[i * HORIZONTAL_LINE + j - 1].bottom);
					}
				}
			}
			
			Arrays.fill(forCastlingMove, false);
			myCurrentChessman = -1;
			// Only the host decides who moves first and tells the joiner. A value of 0 means the
			// joiner starts, any other value means the host starts, and RANDOM_PLAY becomes 0 or 1
			// at random.
			if (hdhData.game.create != null)
			{
				
				if (!hdhData.isContinue)
				{
					firstPlayOfNewGame = true;
					int firstPlay = hdhData.game.create.firstPlay();
					if (HostActivity.RANDOM_PLAY == firstPlay)
						firstPlay = new Random().nextInt(2);
					hdhData.Sleep(150L);
					hdhData.game.create.SendMessage(SyntaxForSendFirstTurnGame(firstPlay));
					if (firstPlay != 0)
					{
						LogManager.tagDefault().info("me first");
						hdhData.game.create.SetTurn(true);
					}
					else
					{
						LogManager.tagDefault().info("another - you first");
						hdhData.game.create.SetTurn(false);
					}
				}
				else
				{
					// On a continued game the side that lost the last game moves first:
					// isContinueWithLose sends 1 and takes the turn, isContinueWithWin sends 0 and
					// yields it, and neither flag falls back to the host starting. isContinue is
					// cleared, so the next rebuild starts a new game unless it is set again.
					firstPlayOfNewGame = false;
					hdhData.isContinue = false;
					hdhData.Sleep(150L);
					if (hdhData.isContinueWithLose)
					{
						hdhData.game.create.SendMessage(SyntaxForSendFirstTurnGame(1));
						hdhData.game.create.SetTurn(true);
					}
					else if (hdhData.isContinueWithWin)
					{
						hdhData.game.create.SendMessage(SyntaxForSendFirstTurnGame(0));
						hdhData.game.create.SetTurn(false);
					}
					else
					{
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
			int tempX = Module.GetWidthOfStringVertical(hdhData.game.dictionaryFonts, CONTINUE), tempY = Module.GetHeightOfStringVertical(hdhData.game.dictionaryFonts, CONTINUE);
			rectContinue = new Rect(continueX - tempX / 2, continueY, continueX + tempX / 2, continueY + tempY);
			currentEmo2 = "0";
			currentEmo3 = "0";
			timeCount = -1;
			// A joiner reports that loading is done; the host adds an entry for itself to
			// listNameDone. Update's loading branch waits until that list holds at least two
			// entries.
			if (!hdhData.allPlayerloadingDone && hdhData.game != null && hdhData.game.join != null)
				hdhData.game.join.SendMessage(" hdh_LOADING_IS_DONE_hdh");
			else if (!hdhData.allPlayerloadingDone && hdhData.game != null && hdhData.game.create != null)
				hdhData.game.listNameDone.add(true);
			// Cleared last, so a rebuild that stops part-way would run again on the next frame.
			isFirst = false;
		}
	}
	
	/**
	 * Per-frame logic. The branches run in priority order: rebuild, disconnected (only QUIT
	 * works), still loading (only exit and its confirmation), then play. A touch is handled as
	 * touchPointDown or touchPointMove for the pressed look and touchPoint for a finished tap, and
	 * ClearTouch is called after consuming a tap so the same tap is not handled again next frame.
	 */
	public synchronized static void Update()
	{
		if (isFirst)
			Enter();
		else if (hdhData.disconnect)
		{
			hdhData.CheckSoundPlay(getSound);
			PointUtility pointStart = new PointUtility(rectQuit.left, rectQuit.top), pointEnd = new PointUtility(rectQuit.right, rectQuit.bottom);
			if (PointUtility.PointInRectangle(hdhData.game.touchPointDown, pointStart, pointEnd) || PointUtility.PointInRectangle(hdhData.game.touchPointMove, pointStart, pointEnd))
				touchQuit = true;
			else
				touchQuit = false;
			
			if (PointUtility.PointInRectangle(hdhData.game.touchPoint, pointStart, pointEnd))
			{
				LogManager.tagDefault().warn("click quit");
				hdhData.game.ClearTouch();
				Quit();
			}
		}
		else if (!hdhData.allPlayerloadingDone && hdhData.game != null)
		{
			hdhData.CheckSoundPlay(getSound);
			
			// The host is the one that announces that loading is done, once its list shows two
			// entries, and both sides then leave this branch.
			if (hdhData.game.create != null && hdhData.game.listNameDone.size() >= 2)
			{
				hdhData.game.create.SendMessage(" hdh_LOADING_IS_DONE_hdh");
				hdhData.allPlayerloadingDone = true;
			}
			PointUtility pointStart = new PointUtility(rectExit.left, rectExit.top), pointEnd = new PointUtility(rectExit.right, rectExit.bottom);
			// While the confirmation is open (clickExit), the exit button ignores taps, so only
			// YES or NO can act.
			if ((!clickExit && PointUtility.PointInRectangle(hdhData.game.touchPointDown, pointStart, pointEnd)) || PointUtility.PointInRectangle(hdhData.game.touchPointMove, pointStart, pointEnd))
				touchExit = true;
			else if (!clickExit)
				touchExit = false;
			if (!clickExit && PointUtility.PointInRectangle(hdhData.game.touchPoint, pointStart, pointEnd))
			{
				clickExit = true;
				hdhData.game.ClearTouch();
			}
			
			if (clickExit)
			{
				pointStart.x = rectYes.left;
				pointStart.y = rectYes.top;
				pointEnd.x = rectYes.right;
				pointEnd.y = rectYes.bottom;
				if (PointUtility.PointInRectangle(hdhData.game.touchPointDown, pointStart, pointEnd) || PointUtility.PointInRectangle(hdhData.game.touchPointMove, pointStart, pointEnd))
					touchYes = true;
				else
					touchYes = false;
				if (PointUtility.PointInRectangle(hdhData.game.touchPoint, pointStart, pointEnd))
				{
					LogManager.tagDefault().info("click yes");
					hdhData.game.ClearTouch();
					Quit();
				}
				
				pointStart.x = rectNo.left;
				pointStart.y = rectNo.top;
				pointEnd.x = rectNo.right;
				pointEnd.y = rectNo.bottom;
				if (PointUtility.PointInRectangle(hdhData.game.touchPointDown, pointStart, pointEnd) || PointUtility.PointInRectangle(hdhData.game.touchPointMove, pointStart, pointEnd))
					touchNo = true;
				else
					touchNo = false;
				if (PointUtility.PointInRectangle(hdhData.game.touchPoint, pointStart, pointEnd))
				{
					LogManager.tagDefault().info("click No");
					clickExit = false;
					hdhData.game.ClearTouch();
				}
			}
		}
		else if (hdhData.game != null)
		{
			hdhData.CheckSoundPlay(getSound);
			PointUtility pointStart = new PointUtility(-1, -1), pointEnd = new PointUtility(-1, -1);
			// YES quits the session through Quit; NO only closes the dialog and play continues.
			if (clickExit)
			{
				pointStart.x = rectYes.left;
				pointStart.y = rectYes.top;
				pointEnd.x = rectYes.right;
				pointEnd.y = rectYes.bottom;
				if (PointUtility.PointInRectangle(hdhData.game.touchPointDown, pointStart, pointEnd) || PointUtility.PointInRectangle(hdhData.game.touchPointMove, pointStart, pointEnd))
					touchYes = true;
				else
					touchYes = false;
				if (PointUtility.PointInRectangle(hdhData.game.touchPoint, pointStart, pointEnd))
				{
					LogManager.tagDefault().info("click yes");
					hdhData.game.ClearTouch();
					Quit();
				}
				
				pointStart.x = rectNo.left;
				pointStart.y = rectNo.top;
				pointEnd.x = rectNo.right;
				pointEnd.y = rectNo.bottom;
				if (PointUtility.PointInRectangle(hdhData.game.touchPointDown, pointStart, pointEnd) || PointUtility.PointInRectangle(hdhData.game.touchPointMove, pointStart, pointEnd))
					touchNo = true;
				else
					touchNo = false;
				if (PointUtility.PointInRectangle(hdhData.game.touchPoint, pointStart, pointEnd))
				{
					LogManager.tagDefault().info("click No");
					clickExit = false;
					hdhData.game.ClearTouch();
				}
			}
			// After a game ends only the host is offered Continue, and not once the long-time
			// limit below has been reached.
			if (hdhData.game.create != null && endGame)
			{
				if (!clickExit && !isLongTime)
				{
					pointStart.x = rectContinue.left;
					pointStart.y = rectContinue.top;
					pointEnd.x = rectContinue.right;
					pointEnd.y = rectContinue.bottom;
					if (PointUtility.PointInRectangle(hdhData.game.touchPointDown, pointStart, pointEnd) || PointUtility.PointInRectangle(hdhData.game.touchPointMove, pointStart, pointEnd))
						touchContinue = true;
					else
						touchContinue = false;
					if (PointUtility.PointInRectangle(hdhData.game.touchPoint, pointStart, pointEnd))
					{
						LogManager.tagDefault().warn("click continue");
						hdhData.game.ClearTouch();
						// The flags record which side lost. Exit then forces a rebuild, and Enter
						// gives the first move to the loser. Example: winGame false makes
						// isContinueWithLose true, so the host sends 1 and takes the turn.
						hdhData.game.create.SendMessage(CONTINUE_SYNTAX);
						hdhData.Sleep();
						hdhData.isContinue = true;
						hdhData.isContinueWithLose = !winGame;
						hdhData.isContinueWithWin = winGame;
						Exit();
					}
				}
			}
			isMyTurn = (hdhData.game.create != null && hdhData.game.create.GetTurn()) || (hdhData.game.join != null && hdhData.game.join.GetTurn());
			// At most one of the three branches runs. The first starts a fresh countdown when the
			// local turn begins; the second blanks the shown time with (-1, -1) during the
			// opponent's turn. The third reaches AutoCallIfEndTime once the shown time is 0:00 on
			// the local turn.
			if (!endGame && timeDecrease != null && !isCountDecrease && isMyTurn && needCountDecrease)
			{
				timeDecrease = timeUtility.new TimeDecrease(time * 1000);
				timeDecrease.start();
				isCountDecrease = true;
			}
			else if (!endGame && timeDecrease != null && !isMyTurn)
			{
				timeDecrease.showTimeDecrease = timeUtility.new ShowTimeDecrease(-1L, -1L);
			}
			else if (!endGame && timeDecrease != null && timeDecrease.showTimeDecrease != null && timeDecrease.showTimeDecrease.GetMinutes() == 0 && timeDecrease.showTimeDecrease.GetSecond() == 0 && isCountDecrease && isMyTurn)
			{
				AutoCallIfEndTime();
				// The counter is incremented after each call and starts at -1. The calls see -1,
				// then 0, then 1, so the loss is declared on the third frame at 0:00, after two
				// hdhData.Sleep pauses; endGame then stops this branch.
				countAutoCallLoseGameIfEndTime++;
			}
			pointStart.x = rectSound.left;
			pointStart.y = rectSound.top;
			pointEnd.x = rectSound.right;
			pointEnd.y = rectSound.bottom;
			if ((!clickExit && PointUtility.PointInRectangle(hdhData.game.touchPointDown, pointStart, pointEnd)) || PointUtility.PointInRectangle(hdhData.game.touchPointMove, pointStart, pointEnd))
				touchSound = true;
			else if (!clickExit)
				touchSound = false;
			// A tap flips the setting, stops all music and restarts background music, so the new
			// enable state takes effect immediately.
			if (!clickExit && PointUtility.PointInRectangle(hdhData.game.touchPoint, pointStart, pointEnd))
			{
				getSound = !getSound;
				hdhData.game.ClearTouch();
				hdhData.soundUtility.StopAllMusic();
				hdhData.soundUtility.SetSoundEnable(getSound);
				hdhData.soundUtility.BackgroundMusic();
			}
			
			pointStart.x = rectExit.left;
			pointStart.y = rectExit.top;
			pointEnd.x = rectExit.right;
			pointEnd.y = rectExit.bottom;
			if ((!clickExit && PointUtility.PointInRectangle(hdhData.game.touchPointDown, pointStart, pointEnd)) || PointUtility.PointInRectangle(hdhData.game.touchPointMove, pointStart, pointEnd))
				touchExit = true;
			else if (!clickExit)
				touchExit = false;
			if (!clickExit && PointUtility.PointInRectangle(hdhData.game.touchPoint, pointStart, pointEnd))
			{
				clickExit = true;
				hdhData.game.ClearTouch();
			}
			
			// Taps on the board during the opponent's turn are discarded rather than left queued.
			if (!isMyTurn && PointUtility.PointInRectangle(hdhData.game.touchPoint, start, end))
			{
				LogManager.tagDefault().debug("click play when not my turn - so clear touch");
				hdhData.game.ClearTouch();
			}
			else if (!endGame && PointUtility.PointInRectangle(hdhData.game.touchPoint, start, end))
			{
				boolean g = false;
				int i = 0;
				// Finds the tapped square by scanning arrRect; g stops the loop at the first
				// square that contains the tap.
				for (i = 0; !g && i < arrRect.length; i++)
				{
					pointStart.x = arrRect[i].left;
					pointStart.y = arrRect[i].top;
					pointEnd.x = arrRect[i].right;
					pointEnd.y = arrRect[i].bottom;
					if (PointUtility.PointInRectangle(hdhData.game.touchPoint, pointStart, pointEnd))
					{
						// Tapping a local piece always (re)selects it and drops any target. With
						// nothing selected, another square is ignored. With a selection, the first
						// tap on a square marks it as the target, and a second tap on the same
						// square tries the move.
						int temp = HadMyChessman(pointStart, pointEnd);
						if (temp != -1)
						{
							myCurrentChessman = temp;
							indexOfSelected = i;
							indexOfMove = -1;
							hdhData.soundUtility.SelectMusic();
						}
						else if (indexOfSelected == -1)
						{
							hdhData.game.ClearTouch();
							LogManager.tagDefault().debug("not mark");
						}
						else
						{
							LogManager.tagDefault().info(myCurrentChessman + " i == " + i);
							if (indexOfMove != i)
								indexOfMove = i;
							else if (indexOfMove == i)
							{
								if (CanPlay(myCurrentChessman, indexOfSelected, i))
						    	{
									hdhData.soundUtility.PlayMusic();
									// The move is applied locally before it is sent. The indices
									// are sent in local board coordinates; the receiver's
									// AnotherDoIt mirrors them.
									DoIt(indexOfSelected, i);
									if (hdhData.game.create != null)
									{
										hdhData.game.create.SendMessage(SyntaxForPlay(indexOfSelected, i));
									}
									else if (hdhData.game.join != null)
									{
										hdhData.game.join.SendMessage(SyntaxForPlay(indexOfSelected, i));
									}
									indexOfSelected = -1;
						    	}
								else
								{
									// On an illegal move only the target is cleared, so the piece
									// stays selected for another try.
									hdhData.soundUtility.NoMusic();
									indexOfMove = -1;
								}
							}
						}
						g = true;
					}
				}
				// The touch is cleared after any board tap, so a tap is never read twice.
				hdhData.game.ClearTouch();
			}
			// 369 * 600 * 100 is 22,140,000 ms measured from hdhData.startTime, after which
			// Continue is replaced by the long-time message.
			if (endGame && !isLongTime && (System.currentTimeMillis() - hdhData.startTime > 369 * 600 * 100))
				isLongTime = true;
			
			// animation frames: currentEmo2 cycles through 2 frames, currentEmo3 through 3 frames per second
			if (timeCount == -1)
			{
				timeCount = System.currentTimeMillis();
				currentEmo2 = "0";
				currentEmo3 = "0";
			}
			else if ((System.currentTimeMillis() - timeCount) > 1000)
			{
				timeCount = System.currentTimeMillis();
				currentEmo2 = "0";
				currentEmo3 = "0";
			}
			else
			{
				// Within each second, the two-frame animation shows frame 0 for 0-500 ms and frame
				// 1 up to 1000 ms. The three-frame one switches at 333 and 666 ms. Example at 700
				// ms: currentEmo2 is "1" and currentEmo3 is "2".
				if ((System.currentTimeMillis() - timeCount) <= 500)
					currentEmo2 = "0";
				else if (((System.currentTimeMillis() - timeCount) > 500) && ((System.currentTimeMillis() - timeCount) <= 1000))
					currentEmo2 = "1";
				
				if ((System.currentTimeMillis() - timeCount) <= 333)
					currentEmo3 = "0";
				else if (((System.currentTimeMillis() - timeCount) > 333) && ((System.currentTimeMillis() - timeCount) <= 666))
					currentEmo3 = "1";
				else if (((System.currentTimeMillis() - timeCount) > 666) && ((System.currentTimeMillis() - timeCount) <= 1000))
					currentEmo3 = "2";
			}
		}
	}
	private static int winLoseTieX = hdhData.screenWidth / 2, winLoseTieY = hdhData.screenHeight / 3;
	private static Rect rectContinue = new Rect(-1, -1, -1, -1);
	/**
	 * Draws nothing until Enter has run. The board and pieces appear only after loading, while no
	 * confirmation is open and while connected; the disconnect, confirmation and waiting overlays
	 * are drawn afterwards.
	 */
	public static void Paint()
	{
		if (!isFirst)
		{
			if (hdhData.allPlayerloadingDone && !clickExit && !hdhData.disconnect)
			{
				// The countdown is shown only on the local turn while a countdown is running.
				if (!endGame && timeDecrease != null && timeDecrease.showTimeDecrease != null && isCountDecrease && isMyTurn)
					Module.DrawStringVertical(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, timeDecrease.showTimeDecrease.ToString(), timeX, timeY);
				if (touchSound)
				{
					if (getSound)
						Module.DrawSoundOn(hdhData.game.bitmapGeneral, hdhData.game.dictionaryGeneral, soundX, soundY, true);
					else
						Module.DrawSoundOff(hdhData.game.bitmapGeneral, hdhData.game.dictionaryGeneral, soundX, soundY, true);
				}
				else
				{
					if (getSound)
						Module.DrawSoundOn(hdhData.game.bitmapGeneral, hdhData.game.dictionaryGeneral, soundX, soundY, false);
					else
						Module.DrawSoundOff(hdhData.game.bitmapGeneral, hdhData.game.dictionaryGeneral, soundX, soundY, false);
				}
				if (touchExit && !clickExit && !hdhData.disconnect)
					Module.DrawExit(hdhData.game.bitmapGeneral, hdhData.game.dictionaryGeneral, exitX, EXIT_Y, true);
				else if (!clickExit && !hdhData.disconnect)
					Module.DrawExit(hdhData.game.bitmapGeneral, hdhData.game.dictionaryGeneral, exitX, EXIT_Y, false);
				// Nine lines in each direction bound the eight squares.
				for (int i = 0; i < 9; i++)
					Module.DrawLine(new PointUtility(0, maxH + aPartOfSquare * i), new PointUtility(aPartOfSquare * 8, maxH + aPartOfSquare * i));
				for (int i = 0; i < 9; i++)
					Module.DrawLine(new PointUtility(aPartOfSquare * i, maxH), new PointUtility(aPartOfSquare * i, maxH + aPartOfSquare * 8));
				for (int i = 0; i < 8; i++)
				{
					for (int j = 0; j < 8; j++)
					{
						// Squares whose row and column have the same parity are filled black, so
						// square 0 at the top left is black.
						if ((i % 2 == 0 && j % 2 == 0) || (i % 2 == 1 && j % 2 == 1))
						{
							Module.DrawRectBlack(arrRect[i * HORIZONTAL_LINE + j]);
						}
					}
				}
				// The image is chosen by slot range, not by code, except for pawn slots, which
				// check their code because a promoted pawn keeps its slot. Captured pieces are
				// still drawn, at the parked coordinates.
				for (int i = 0; i < MAXIMUM_NUMBER_OF_CHESS; i++)
				{
					if (i < 8)
					{
						if (allChessman[i] == B_QUEEN)
							Module.DrawImageWithAutoScaleAndCenterOfPosition(hdhData.game.bitmapChess[B_QUEEN], x[i], y[i], Module.autoScaleChessman);
						else
							Module.DrawImageWithAutoScaleAndCenterOfPosition(hdhData.game.bitmapChess[B_PAWN], x[i], y[i], Module.autoScaleChessman);
					}
					else if (i < 16)
					{
						if (allChessman[i] == R_QUEEN)
							Module.DrawImageWithAutoScaleAndCenterOfPosition(hdhData.game.bitmapChess[R_QUEEN], x[i], y[i], Module.autoScaleChessman);
						else
							Module.DrawImageWithAutoScaleAndCenterOfPosition(hdhData.game.bitmapChess[R_PAWN], x[i], y[i], Module.autoScaleChessman);
					}
					else if (i < 18)
						Module.DrawImageWithAutoScaleAndCenterOfPosition(hdhData.game.bitmapChess[B_KNIGHT], x[i], y[i], Module.autoScaleChessman);
					else if (i < 20)
						Module.DrawImageWithAutoScaleAndCenterOfPosition(hdhData.game.bitmapChess[R_KNIGHT], x[i], y[i], Module.autoScaleChessman);
					else if (i < 22)
						Module.DrawImageWithAutoScaleAndCenterOfPosition(hdhData.game.bitmapChess[B_ROOK], x[i], y[i], Module.autoScaleChessman);
					else if (i < 24)
						Module.DrawImageWithAutoScaleAndCenterOfPosition(hdhData.game.bitmapChess[R_ROOK], x[i], y[i], Module.autoScaleChessman);
					else if (i < 26)
						Module.DrawImageWithAutoScaleAndCenterOfPosition(hdhData.game.bitmapChess[B_BISHOP], x[i], y[i], Module.autoScaleChessman);
					else if (i < 28)
						Module.DrawImageWithAutoScaleAndCenterOfPosition(hdhData.game.bitmapChess[R_BISHOP], x[i], y[i], Module.autoScaleChessman);
					else if (i == 28)
						Module.DrawImageWithAutoScaleAndCenterOfPosition(hdhData.game.bitmapChess[B_QUEEN], x[i], y[i], Module.autoScaleChessman);
					else if (i == 29)
						Module.DrawImageWithAutoScaleAndCenterOfPosition(hdhData.game.bitmapChess[R_QUEEN], x[i], y[i], Module.autoScaleChessman);
					else if (i == 30)
						Module.DrawImageWithAutoScaleAndCenterOfPosition(hdhData.game.bitmapChess[B_KING], x[i], y[i], Module.autoScaleChessman);
					else if (i == 31)
						Module.DrawImageWithAutoScaleAndCenterOfPosition(hdhData.game.bitmapChess[R_KING], x[i], y[i], Module.autoScaleChessman);
				}
				
				if (indexOfSelected != -1)
				{
					int tempX = (arrRect[indexOfSelected].left + arrRect[indexOfSelected].right) / 2, tempY = (arrRect[indexOfSelected].bottom + arrRect[indexOfSelected].top) / 2;
					Module.DrawImageWithAutoScaleAndCenterOfPosition(hdhData.game.bitmapMark, tempX, tempY, Module.autoScaleMark);
				}
				if (anotherIndex != -1)
				{
					int tempX = (arrRect[anotherIndex].left + arrRect[anotherIndex].right) / 2, tempY = (arrRect[anotherIndex].bottom + arrRect[anotherIndex].top) / 2;
					Module.DrawImageWithAutoScaleAndCenterOfPosition(hdhData.game.bitmapAnotherMark, tempX, tempY, Module.autoScaleMark);
				}
				if (indexOfMove != -1)
				{
					int tempX = (arrRect[indexOfMove].left + arrRect[indexOfMove].right) / 2, tempY = (arrRect[indexOfMove].bottom + arrRect[indexOfMove].top) / 2;
					Module.DrawImageWithAutoScaleAndCenterOfPosition(hdhData.game.bitmapMark, tempX, tempY, Module.autoScaleMark);
				}
				// Win and tie show a three-frame smile, and a loss shows a two-frame cry; the
				// frame name is the prefix plus currentEmo3 or currentEmo2.
				if (endGame)
				{
					if (winGame)
					{
						Module.DrawStringVerticalAndDrawCenterOfPositionWithRedColor(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, WINNING, winLoseTieX, winLoseTieY);
						Module.DrawApartOfImageWithAutoScaleAndCenterOfX(hdhData.game.bitmapEmo, hdhData.game.dictionaryEmo, hdhData.screenWidth / 2, 0, "SMILE" + currentEmo3, Module.autoScaleEmo * 3);
					}
					else if (isTie)
					{
						Module.DrawStringVerticalAndDrawCenterOfPositionWithRedColor(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, TIE, winLoseTieX, winLoseTieY);
						Module.DrawApartOfImageWithAutoScaleAndCenterOfX(hdhData.game.bitmapEmo, hdhData.game.dictionaryEmo, hdhData.screenWidth / 2, 0, "SMILE" + currentEmo3, Module.autoScaleEmo * 3);
					}
					else
					{
						Module.DrawStringVerticalAndDrawCenterOfPositionWithRedColor(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, LOSING, winLoseTieX, winLoseTieY);
						Module.DrawApartOfImageWithAutoScaleAndCenterOfX(hdhData.game.bitmapEmo, hdhData.game.dictionaryEmo, hdhData.screenWidth / 2, 0, "CRY" + currentEmo2, Module.autoScaleEmo * 2);
					}
					// Only the host sees Continue, because only the host's Update reacts to it.
					if (isLongTime)
						Module.DrawStringVerticalAndDrawCenterOfPositionWithRedColor(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, LONGTIME, continueX, continueY);
					else 
					{
						if (hdhData.game.create != null)
						{
							if (touchContinue)
								Module.DrawStringVerticalAndDrawCenterOfPositionWithRedColor(hdhData.game.bitmapFontsPress, hdhData.game.dictionaryFonts, CONTINUE, continueX, continueY);
							else
								Module.DrawStringVerticalAndDrawCenterOfPositionWithRedColor(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, CONTINUE, continueX, continueY);
						}
					}
				}
			}
			if (hdhData.disconnect)
			{
				Module.DrawStringVerticalAndDrawCenterOfPosition(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, DISCONNECT, disconnectX, disconnectY);
				if (touchQuit)
					Module.DrawStringVerticalAndDrawCenterOfPosition(hdhData.game.bitmapFontsPress, hdhData.game.dictionaryFonts, QUIT, quitX, quitY);
				else
					Module.DrawStringVerticalAndDrawCenterOfPosition(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, QUIT, quitX, quitY);
			}
			else if (clickExit)
			{
				Module.DrawStringVerticalAndDrawCenterOfPosition(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, SURE, sureX, sureY);
				if (touchYes)
					Module.DrawStringVerticalAndDrawCenterOfPosition(hdhData.game.bitmapFontsPress, hdhData.game.dictionaryFonts, YES, yesX, yesY);
				else
					Module.DrawStringVerticalAndDrawCenterOfPosition(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, YES, yesX, yesY);
				if (touchNo)
					Module.DrawStringVerticalAndDrawCenterOfPosition(hdhData.game.bitmapFontsPress, hdhData.game.dictionaryFonts, NO, noX, noY);
				else
					Module.DrawStringVerticalAndDrawCenterOfPosition(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, NO, noX, noY);
			}
			else if (!hdhData.allPlayerloadingDone)
			{
				Module.DrawStringVerticalAndDrawCenterOfPosition(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, WAITING_FOR_ANOTHER_USER, hdhData.screenWidth / 2, hdhData.screenHeight / 3);
				if (touchExit && !clickExit && !hdhData.disconnect)
					Module.DrawExit(hdhData.game.bitmapGeneral, hdhData.game.dictionaryGeneral, exitX, EXIT_Y, true);
				else if (!clickExit && !hdhData.disconnect)
					Module.DrawExit(hdhData.game.bitmapGeneral, hdhData.game.dictionaryGeneral, exitX, EXIT_Y, false);
			}
		}
	}
	
	/**
	 * The exact text the host sends when Continue is tapped.
	 */
	private static final String CONTINUE_SYNTAX = " CONTINUE ";
	private static final String CONTINUE = "CONTINUE";
	private static final String WINNING = "YOU WIN!!!";
	private static final String TIE = "YOU TIE!!!";
	private static final String LOSING = "YOU LOSE!!!";
	private static final String LONGTIME = "LONG TIME PLAY!!!";
	private static final String WAITING_FOR_ANOTHER_USER = "WAITING FOR ANOTHER USER";
	private static int continueX = hdhData.screenWidth / 2, continueY = hdhData.screenHeight / 3 * 2;
	private static String currentEmo2 = "0", currentEmo3 = "0";
	private static long timeCount = -1;
	
	/**
	 * Clears the game flags and sets isFirst, so the next Update runs Enter. It leaves
	 * hdhData.isContinue and the win/lose flags alone, which lets a continue set just before
	 * survive into Enter.
	 */
	public synchronized static void Exit()
	{
		isFirst = true;
		if (hdhData.game != null)
			hdhData.game.ClearTouch();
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
	 * Like Exit, but it also clears the continue flags, so the next Enter starts a fresh game with
	 * a new first-turn choice.
	 */
	public synchronized static void SetVariableForDisconnect()
	{
		isFirst = true;
		if (hdhData.game != null)
			hdhData.game.ClearTouch();
		isCountDecrease = false;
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
	
	public synchronized static void SetIsFirst(boolean temp)
	{
		isFirst = temp;
	}
	
	/**
	 * Builds a space, the number and a fixed tag. Example: 1 gives " 1 " followed by the tag.
	 */
	private synchronized static String SyntaxForSendFirstTurnGame(int parameter)
	{
		return " " + parameter + " hdh_send_DordaLia_hdh";
		
	}
	/**
	 * Example: from 52 to 36 gives " 52 36 hdh_send_play_hdh".
	 */
	private synchronized static String SyntaxForPlay(int from, int to)
	{
		return " " + from + " " + to + " hdh_send_play_hdh";
	}
	
	/**
	 * A king is captured when its slot has been parked. Slot 30, the opponent king, means a win,
	 * and slot 31, the local king, a loss; MoveAndEat calls this only after parking a piece.
	 */
	private synchronized static void CheckEndGameAfterPlay()
	{
		if (x[30] == hdhData.screenWidth + aPartOfSquare && y[30] == hdhData.screenHeight + aPartOfSquare)
		{
			timeForShowLastCards = System.currentTimeMillis();
			winGame = true;
			endGame = true;
			hdhData.soundUtility.EndGame(winGame);
		}
		else if (x[31] == hdhData.screenWidth + aPartOfSquare && y[31] == hdhData.screenHeight + aPartOfSquare)
		{
			timeForShowLastCards = System.currentTimeMillis();
			winGame = false;
			endGame = true;
			hdhData.soundUtility.EndGame(winGame);
		}
	}
	
	public synchronized static boolean GetIsTie()
	{
		return isTie;
	}
	/**
	 * Saves the remaining time in seconds before giving up the turn. Example: 12:34 left becomes
	 * 754, so the next countdown starts at 754,000 ms. The turn is handed over before the move is
	 * applied; turn flags are not changed by AnotherDoIt.
	 */
	private synchronized static void DoIt(int from, int to)
	{
		if (timeDecrease != null && timeDecrease.showTimeDecrease != null)
			time = (int) (timeDecrease.showTimeDecrease.GetMinutes() * 60L + timeDecrease.showTimeDecrease.GetSecond());
		if (hdhData.game.create != null)
			hdhData.game.create.SetTurn(false);
		else if (hdhData.game.join != null)
			hdhData.game.join.SetTurn(false);
		
		MoveAndEat(from, to);
	}
	/**
	 * Applies the opponent's move after mirroring rows: row r becomes 7 - r and the column is
	 * kept. Example: from 52 (row 6, column 4) becomes 12, and to 36 becomes 28, which is also
	 * kept in anotherIndex for its marker.
	 */
	public synchronized static void AnotherDoIt(int from, int to)
	{
		// Indices outside 0-63 would run past arrRect, so such a move is logged and dropped.
		if (from < 0 || from >= arrRect.length || to < 0 || to >= arrRect.length)
		{
			LogManager.tagDefault().warn("ignore move " + from + "," + to);
			return;
		}
		// the opponent's board is mirrored vertically
		MoveAndEat((7 - from / 8) * 8 + from % 8, anotherIndex = (7 - to / 8) * 8 + to % 8);
		hdhData.soundUtility.SkipMusic();
	}
	
	/**
	 * k is the slot of the piece on the from square and m the slot on the to square, both found by
	 * piece centre. The capture is handled before the move, because once the mover sits on the
	 * target HadChessman could return either piece there.
	 */
	private static void MoveAndEat(int from, int to)
	{
		PointUtility from1 = new PointUtility(arrRect[from].left, arrRect[from].top), to1 = new PointUtility(arrRect[from].right, arrRect[from].bottom);
		int k = HadChessman(from1, to1);
		// from1 and to1 now span the target square, and the plain move below relies on from1
		// holding its top-left corner.
		from1.x = arrRect[to].left;
		from1.y = arrRect[to].top;
		to1.x = arrRect[to].right;
		to1.y = arrRect[to].bottom;
		int m = HadChessman(from1, to1);
		
		if (m != -1)
		{
			LogManager.tagDefault().info(allChessman[m] + "");
			x[m] = hdhData.screenWidth + aPartOfSquare;
			y[m] = hdhData.screenHeight + aPartOfSquare;
			
			CheckEndGameAfterPlay();
		}
		LogManager.tagDefault().info(from + "," + to + "," + k + "," + m);
		if (k != -1)
		{
			LogManager.tagDefault().info(allChessman[k] + "," + from + "," + to + "," + k + "," + m);
			// A king moving two columns onto an empty square is treated as castling.
			// CountChessmaneFromSrcToDes(60, 56) == 2 means only the rook on 56 sits between the
			// king and that corner, since the count starts at 1 for the source. The king then goes
			// to 58 and the rook to 59, or to 62 and 61 on the other side.
			if (Math.abs(from - to) == 2 && allChessman[k] == R_KING && m == -1)
			{
				
				LogManager.tagDefault().info(CountChessmaneFromSrcToDes(60, 56) + "," + CountChessmaneFromSrcToDes(60, 63));
				if (from > to && from == 60 && CountChessmaneFromSrcToDes(60, 56) == 2)
				{
					from1.x = arrRect[56].left;
					from1.y = arrRect[56].top;
					to1.x = arrRect[56].right;
					to1.y = arrRect[56].bottom;
					m = HadChessman(from1, to1);
					
					if (HadMyChessman(from1, to1) == R_ROOK)
					{
						x[k] = arrRect[58].left + aPartOfSquare / 2;
						y[k] = arrRect[58].top + aPartOfSquare / 2;
						x[m] = arrRect[59].left + aPartOfSquare / 2;
						y[m] = arrRect[59].top + aPartOfSquare / 2;
					}
				}
				else if (to > from && from == 60 && CountChessmaneFromSrcToDes(60, 63) == 2)
				{
					from1.x = arrRect[63].left;
					from1.y = arrRect[63].top;
					to1.x = arrRect[63].right;
					to1.y = arrRect[63].bottom;
					m = HadChessman(from1, to1);
					
					if (HadMyChessman(from1, to1) == R_ROOK)
					{
						x[k] = arrRect[62].left + aPartOfSquare / 2;
						y[k] = arrRect[62].top + aPartOfSquare / 2;
						x[m] = arrRect[61].left + aPartOfSquare / 2;
			        	y[m] = arrRect[61].top + aPartOfSquare / 2;
			        }
				}
			}
			else if (Math.abs(from - to) == 2 && allChessman[k] == B_KING && m == -1)
			{
				LogManager.tagDefault().info(CountChessmaneFromSrcToDes(4, 0) + "," + CountChessmaneFromSrcToDes(4, 7));
				if (from > to && from == 4 && CountChessmaneFromSrcToDes(4, 0) == 2)
				{
					from1.x = arrRect[0].left;
					from1.y = arrRect[0].top;
					to1.x = arrRect[0].right;
					to1.y = arrRect[0].bottom;
					m = HadChessman(from1, to1);
					
					if (HadAnotherChessman(from1, to1) == B_ROOK)
					{
						x[k] = arrRect[2].left + aPartOfSquare / 2;
						y[k] = arrRect[2].top + aPartOfSquare / 2;
						x[m] = arrRect[3].left + aPartOfSquare / 2;
						y[m] = arrRect[3].top + aPartOfSquare / 2;
					}
				}
				else if (to > from && from == 4 && CountChessmaneFromSrcToDes(4, 7) == 2)
				{
					from1.x = arrRect[7].left;
					from1.y = arrRect[7].top;
					to1.x = arrRect[7].right;
					to1.y = arrRect[7].bottom;
					m = HadChessman(from1, to1);
					
					if (HadAnotherChessman(from1, to1) == B_ROOK)
					{
						x[k] = arrRect[6].left + aPartOfSquare / 2;
						y[k] = arrRect[6].top + aPartOfSquare / 2;
						x[m] = arrRect[5].left + aPartOfSquare / 2;
			        	y[m] = arrRect[5].top + aPartOfSquare / 2;
			        }
				}
			}
			else
			{
				// The piece is centred on the target square. A local pawn reaching row 0 (to < 8)
				// becomes R_QUEEN, and an opponent pawn reaching row 7 (to >= 56) becomes B_QUEEN.
				x[k] = from1.x + aPartOfSquare / 2;
				y[k] = from1.y + aPartOfSquare / 2;
				if (allChessman[k] == R_PAWN && to < 8)
					allChessman[k] = R_QUEEN;
				else if (allChessman[k] == B_PAWN && to >= 56)
					allChessman[k] = B_QUEEN;
			}
		}
				
		// warn when an opponent's piece now attacks my king
		if (HadAnotherChessman(from1, to1) != -1)
		{
			int position = PositionOfMyKing();
			LogManager.tagDefault().info(position);
            boolean canCatch = false;
            int i = 0;
            // position is -1 when the local king is parked, and the loop condition then skips the
            // whole scan.
            while (!canCatch && i < allChessman.length && position >= 0 && position < arrRect.length)
            {
            	int temp;
            	switch (allChessman[i])
            	{
            	case B_PAWN:
            		// Opponent pawns move toward higher indices, so they attack position = temp +
            		// 9 (one column right, not from column 7) or temp + 7 (one column left, not
            		// from column 0). Example: a pawn on 27 and the king on 36 differ by 9, which
            		// is an attack.
            		if (x[i] != hdhData.screenWidth + aPartOfSquare || y[i] != hdhData.screenHeight + aPartOfSquare)
            		{
            			temp = FindIndex(new PointUtility(x[i], y[i]));
            			if (temp != -1)
            			{
            				if ((position - temp) == 9 && (temp % 8 != 7))
            					canCatch = true;
            				else if ((position - temp) == 7 && (temp % 8 != 0))
            					canCatch = true;
            			}
            		}
            		break;
            	case B_QUEEN:
            		if (x[i] != hdhData.screenWidth + aPartOfSquare || y[i] != hdhData.screenHeight + aPartOfSquare)
            		{
            			temp = FindIndex(new PointUtility(x[i], y[i]));
            			if (temp != -1)
	            		{
            				if ((temp / HORIZONTAL_LINE == position / HORIZONTAL_LINE) || (temp % VERTICAL_LINE == position % VERTICAL_LINE))
	            			{
            					// A count of 2 means the attacker's path holds nothing but the
            					// king: 1 for the source plus 1 for the occupied destination.
            					if (CountChessmaneFromSrcToDes(temp, position) == 2)
	    	        				canCatch = true;
	            			}
            				else 
            				{
            					// The search tries j from 1 to 7. g marks up-left (temp - position
            					// == 9j) or down-left (position - temp == 7j); d marks up-right
            					// (7j) or down-right (9j). The column test keeps the line on the
            					// board. Example: temp 27 (column 3) and king 9 give 18 = 9 * 2,
            					// so g with j = 2, and 3 >= 2 holds.
            					boolean g = false, d = false;
            					int j = 1;
            					while (j < HORIZONTAL_LINE && !g && !d)
            					{
            						if ((temp - position != (HORIZONTAL_LINE * j + j)) && (position - temp != (HORIZONTAL_LINE * j - j)))
            						{
            							if (!((temp - position == (HORIZONTAL_LINE * j - j)) || (position - temp == (HORIZONTAL_LINE * j + j))))
            							{
            								j++;
            								continue;
            							}
            							else 
            								d = true;
            						}
            						else 
            							g = true;
            					}
            					if ((g && temp % VERTICAL_LINE >= j) || (d && temp % VERTICAL_LINE <= VERTICAL_LINE - j - 1))
            					{
            						if (CountChessmaneFromSrcToDesWithDiagonally(temp, position, j, g, d) == 2)
            	            			canCatch = true;
            					}
            					
            				}
	            		}
            		}
            		break;
            	case B_ROOK:
            		if (x[i] != hdhData.screenWidth + aPartOfSquare || y[i] != hdhData.screenHeight + aPartOfSquare)
            		{
            			temp = FindIndex(new PointUtility(x[i], y[i]));
            			if (temp != -1)
	            		{
            				if ((temp / HORIZONTAL_LINE == position / HORIZONTAL_LINE) || (temp % VERTICAL_LINE == position % VERTICAL_LINE))
	            			{
	            				if (CountChessmaneFromSrcToDes(temp, position) == 2)
	    	        				canCatch = true;
	            			}
            				
	            		}
            		}
            		break;
        		case B_BISHOP:
        			if (x[i] != hdhData.screenWidth + aPartOfSquare || y[i] != hdhData.screenHeight + aPartOfSquare)
            		{
            			temp = FindIndex(new PointUtility(x[i], y[i]));
            			if (temp != -1)
	            		{
	        				boolean g = false, d = false;
        					int j = 1;
        					while (j < HORIZONTAL_LINE && !g && !d)
        					{
        						if ((temp - position != (HORIZONTAL_LINE * j + j)) && (position - temp != (HORIZONTAL_LINE * j - j)))
        						{
        							if (!((temp - position == (HORIZONTAL_LINE * j - j)) || (position - temp == (HORIZONTAL_LINE * j + j))))
        							{
        								j++;
        								continue;
        							}
        							else 
        								d = true;
        						}
        						else 
        							g = true;
        					}
        					if ((g && temp % VERTICAL_LINE >= j) || (d && temp % VERTICAL_LINE <= VERTICAL_LINE - j - 1))
        					{
        						if (CountChessmaneFromSrcToDesWithDiagonally(temp, position, j, g, d) == 2)
        							canCatch = true;
        					}
	            		}
	        			
            		}
        			break;
        		case B_KNIGHT:
        			if (x[i] != hdhData.screenWidth + aPartOfSquare || y[i] != hdhData.screenHeight + aPartOfSquare)
            		{
            			temp = FindIndex(new PointUtility(x[i], y[i]));
            			if (temp != -1)
	            		{
	            			// The six offsets with column guards cover the eight knight jumps
	            			// without wrapping: 15 and 17 are two rows up and 17 and 15 added two
	            			// rows down, while 6 and 10 are one row with two columns, which need
	            			// the column below 6 or above 1.
	            			if (temp - position == 15)
	            			{
	            				if (temp % 8 != 7)
	            					canCatch = true;
	            			}
	            			else if (temp - position == 17)
	            			{
	            				if (temp % 8 != 0)
	            					canCatch = true;
	            			}
	        				else if (temp + 16 + 1 == position)
	        				{
	        					if (temp % 8 != 7)
	            					canCatch = true;
	        				}
	        				else if (temp + 16 - 1 == position)
	        				{
	        					if (temp % 8 != 0)
	            					canCatch = true;
	        				}
	        				else if (((position - temp == 10) || (temp - position == 6)))
	        				{
	        					if (temp % 8 < 6)
	        						canCatch = true;
	        				}
	        				else if (((position - temp == 6) || (temp - position == 10)))
	        				{
	        					if (temp % 8 > 1)
	        						canCatch = true;
	        				}
	        				
	            		}
            		}
        			break;
        		case B_KING:
        			if (x[i] != hdhData.screenWidth + aPartOfSquare || y[i] != hdhData.screenHeight + aPartOfSquare)
        			{
        				temp = FindIndex(new PointUtility(x[i], y[i]));
        				if (temp != -1)
        				{
        					int distance = Math.abs(temp - position);
        					// The column test stops a wrap across the board edge. Example: temp 7
        					// (column 7) and position 8 (column 0) differ by 1, but their columns
        					// differ by 7, so no attack.
        					if ((distance == 8 || distance == 1 || distance == 9 || distance == 7) && Math.abs(temp % 8 - position % 8) <= 1)
        						canCatch = true;
        				}
        			}
        			break;
            	}
            	i++;
            }
            // A threat to the local king plays the thunder sound and vibrates through whichever
            // connection exists.
            if (canCatch)
            {
            	hdhData.soundUtility.ThunderMusic();
            	if (hdhData.game.create != null)
            		hdhData.game.create.Vibrate();
            	else if (hdhData.game.join != null)
            		hdhData.game.join.Vibrate();
            }
		}
	}
	
	/**
	 * Scans squares from 63 down and returns the first square that contains the point, or -1,
	 * which is what a parked piece gives.
	 */
	private static int FindIndex(PointUtility point)
	{
		int i = arrRect.length - 1;
		boolean g = false;
		while (!g && i >= 0)
		{
			if (PointUtility.PointInRectangle(point, new PointUtility(arrRect[i].left, arrRect[i].top), new PointUtility(arrRect[i].right, arrRect[i].bottom)))
				g = true;
			else
				i--;
		}
		
		return g ? i : -1;
	}
	/**
	 * Clears only the local selection and target, not anotherIndex.
	 */
	public synchronized static void ResetAfterRead()
	{
		indexOfSelected = -1;
		indexOfMove = -1;
		myCurrentChessman = -1;
	}
	
	/**
	 * Switches the game state to NONE first, resets as for a disconnect, then quits whichever
	 * connection exists.
	 */
	private synchronized static void Quit()
	{
		Game.SwitchState(hdhData.NONE);
		LogManager.tagDefault().warn("");
		SetVariableForDisconnect();
		if (hdhData.game.create != null)
			hdhData.game.create.Quit();
		else if (hdhData.game.join != null)
			hdhData.game.join.Quit();	
	}
	
	/**
	 * Busy-waits on System.currentTimeMillis until more than timeMoveBuffer ms have passed,
	 * holding the calling thread the whole time.
	 */
	private static void DoNothing(long timeMoveBuffer)
	{
		long start = System.currentTimeMillis();
		long reading = System.currentTimeMillis();
		while (reading - start <= timeMoveBuffer)
		{
			reading = System.currentTimeMillis();
		}
	}
	
	/**
	 * Enter overwrites this from soundUtility on the next rebuild whenever soundUtility is
	 * present.
	 */
	public static void SetDisableSound()
	{
		getSound = false;
	}
	
	/**
	 * Returns the lowest slot whose centre lies in the rectangle, or -1. Centres sit mid-square,
	 * so the edge that adjacent squares share never makes the result ambiguous.
	 */
	private static int HadChessman(PointUtility from, PointUtility to)
	{
		int i = 0;
		boolean g = false;
		int res = -1;
		while (!g && i < x.length)
		{
			PointUtility point = new PointUtility(x[i], y[i]);
			if (PointUtility.PointInRectangle(point, from, to))
			{
				g = true;
				res = i;
			}
			i++;
		}
		return res;
	}
	/**
	 * Returns the piece code, not the slot, when the piece is the opponent's, and -1 otherwise. An
	 * opponent pawn returns 0, so callers compare with -1.
	 */
	private static int HadAnotherChessman(PointUtility from, PointUtility to)
	{
		int res = HadChessman(from, to);
		if (res != -1)
			res = allChessman[res] == B_PAWN ||
			allChessman[res] == B_KNIGHT ||
			allChessman[res] == B_BISHOP ||
			allChessman[res] == B_ROOK ||
			allChessman[res] == B_QUEEN ||
			allChessman[res] == B_KING ? allChessman[res] : -1;
		
		return res;
	}
	/**
	 * Same as HadAnotherChessman but for the local side's odd codes.
	 */
	private static int HadMyChessman(PointUtility from, PointUtility to)
	{
		int res = HadChessman(from, to);
		if (res != -1)
			res = allChessman[res] == R_PAWN ||
					allChessman[res] == R_KNIGHT ||
					allChessman[res] == R_BISHOP ||
					allChessman[res] == R_ROOK ||
					allChessman[res] == R_QUEEN ||
					allChessman[res] == R_KING ? allChessman[res] : -1;
		
		return res;
	}
	/**
	 * Scans from square 63 down, where the local king starts near 60, and returns its square, or
	 * -1 once it is parked.
	 */
	private static int PositionOfMyKing()
	{
		int i = arrRect.length - 1;
		PointUtility point = new PointUtility(arrRect[i].left, arrRect[i].top), pointEnd = new PointUtility(arrRect[i].right, arrRect[i].bottom);
		
		boolean g = false;
		
		while (!g && i >= 0)
		{
			if (HadMyChessman(point, pointEnd) == R_KING)
				g = true;
			else
			{
				i--;
				
				if (i >= 0)
				{
					point.x = arrRect[i].left;
					point.y = arrRect[i].top;
					pointEnd.x = arrRect[i].right;
					pointEnd.y = arrRect[i].bottom;
				}
			}
		}
		return i;
	}
	
	/**
	 * type is the piece code, and src and des are squares in local coordinates. Rook and king
	 * moves call SetFirstMove as a side effect of passing validation, which Update follows
	 * immediately with DoIt.
	 */
	private static boolean CanPlay(int type, int src, int des)
	{
		PointUtility from = new PointUtility(arrRect[src].left, arrRect[src].top), to = new PointUtility(arrRect[src].right, arrRect[src].bottom);
		switch (type)
		{
		case R_PAWN:
			from.x = arrRect[des].left;
			from.y = arrRect[des].top;
			to.x = arrRect[des].right;
			to.y = arrRect[des].bottom;
			// One square up only into an empty square. Two squares up only from row 6 (48-55),
			// where a count of 1 means both squares ahead are empty. Diagonal steps need an
			// opponent piece on the target.
			if ((src - des) == HORIZONTAL_LINE)
			{
				if (HadChessman(from, to) == -1)
					return true;
			}
			else if (((src - des) == HORIZONTAL_LINE * 2) && (src == 48 || src == 49 || src == 50 || src == 51 || src == 52 || src == 53 || src == 54 || src == 55))
			{
				if (CountChessmaneFromSrcToDes(src, des) == 1)
					return true;
			}
			else if ((src - des == HORIZONTAL_LINE + 1) && src % VERTICAL_LINE != 0)
			{
				if (HadAnotherChessman(from, to) != -1)
					return true;
			}
			else if ((src - des == HORIZONTAL_LINE - 1) && src % VERTICAL_LINE != VERTICAL_LINE - 1 && HadAnotherChessman(from, to) != -1)
				return true;
			break;
		case R_BISHOP:
		{
			boolean g = false, d = false;
			int i = 1;
			// Same diagonal search as in MoveAndEat. Example: src 58 (column 2) and des 40 give 18
			// = 9 * 2, so g with i = 2 and 2 >= 2. A count of 1 means an empty path including des;
			// 2 with des occupied means the only piece on the path is on des.
			while (i < HORIZONTAL_LINE && !g && !d)
			{
				if ((src - des != (HORIZONTAL_LINE * i + i)) && (des - src != (HORIZONTAL_LINE * i - i)))
				{
					if (!((src - des == (HORIZONTAL_LINE * i - i)) || (des - src == (HORIZONTAL_LINE * i + i))))
						i++;
					else
						d = true;
				}
				else
					g = true;
				
			}
			LogManager.tagDefault().info(type + "," + src + "," + des + "," + i + "," + g + "," + d);
			if ((g && src % VERTICAL_LINE >= i) || (d && src % VERTICAL_LINE <= VERTICAL_LINE - i - 1))
			{
				if (CountChessmaneFromSrcToDesWithDiagonally(src, des, i, g, d) == 1)
					return true;
				if (CountChessmaneFromSrcToDesWithDiagonally(src, des, i, g, d) == 2)
				{
					from.x = arrRect[des].left;
					from.y = arrRect[des].top;
					to.x = arrRect[des].right;
					to.y = arrRect[des].bottom;
					if (HadChessman(from, to) != -1)
						return true;
				}
			}
			break;
		}
		case R_ROOK:
			// Same row or column. A count of 1 is an empty path; a count of 2 counts only when the
			// extra piece is on des.
			if (src / VERTICAL_LINE == des / VERTICAL_LINE || src % HORIZONTAL_LINE == des % HORIZONTAL_LINE)
			{
				int count = CountChessmaneFromSrcToDes(src, des);
				if (count == 1)
				{
					SetFirstMove(src);
					return true;
				}
				if (count == 2)
				{
					from.x = arrRect[des].left;
					from.y = arrRect[des].top;
					to.x = arrRect[des].right;
					to.y = arrRect[des].bottom;
					if (HadChessman(from, to) != -1)
					{
						SetFirstMove(src);
						return true;
					}
				}
			}
			break;
		case R_QUEEN:
		{
			LogManager.tagDefault().info(src + " " + des);
			// Straight lines are tried first; if they do not allow the move, the diagonal search
			// below runs as for the bishop.
			if ((src / VERTICAL_LINE == des / VERTICAL_LINE) || (src % HORIZONTAL_LINE == des % HORIZONTAL_LINE))
			{
				int count = CountChessmaneFromSrcToDes(src, des);
				if (count == 1)
					return true;
				if (count == 2)
				{
					from.x = arrRect[des].left;
					from.y = arrRect[des].top;
					to.x = arrRect[des].right;
					to.y = arrRect[des].bottom;
					if (HadChessman(from, to) != -1)
					{
						return true;
					}
				}
			}
			boolean g = false, d = false;
			int i = 1;
			while (i < HORIZONTAL_LINE && !g && !d)
			{
				if ((src - des != (HORIZONTAL_LINE * i + i)) && (des - src != (HORIZONTAL_LINE * i - i)))
				{
					if (!((src - des == (HORIZONTAL_LINE * i - i)) || (des - src == (HORIZONTAL_LINE * i + i))))
						i++;
					else
						d = true;
				}
				else
					g = true;
				
			}
			if ((g && src % VERTICAL_LINE >= i) || (d && src % VERTICAL_LINE <= VERTICAL_LINE - i - 1))
			{
				if (CountChessmaneFromSrcToDesWithDiagonally(src, des, i, g, d) == 1)
					return true;
				if (CountChessmaneFromSrcToDesWithDiagonally(src, des, i, g, d) == 2)
				{
					from.x = arrRect[des].left;
					from.y = arrRect[des].top;
					to.x = arrRect[des].right;
					to.y = arrRect[des].bottom;
					if (HadChessman(from, to) != -1)
						return true;
				}
			}
			break;
		}
		case R_KNIGHT:
			// The knight needs only the jump shape and a column guard against wrapping; the
			// target's occupancy is not looked at.
			if (src - des == 15)
			{
				if (src % 8 != HORIZONTAL_LINE - 1)
					return true;
			}
			else if (src - des == 17)
			{
				if (src % 8 != 0)
					return true;
			}
			else if ((src + HORIZONTAL_LINE + VERTICAL_LINE) + 1 == des)
			{
				if (src % 8 != HORIZONTAL_LINE - 1)
					return true;
			}
			else if ((src + HORIZONTAL_LINE + VERTICAL_LINE) - 1 == des)
			{
				if (src % 8 != 0)
					return true;
			}
			else if (((des - src == HORIZONTAL_LINE + 2) || (src - des == HORIZONTAL_LINE - 2)))
			{
				if (src % 8 < HORIZONTAL_LINE - 2)
					return true;
			}
			else if ((des - src == HORIZONTAL_LINE - 2 || src - des == HORIZONTAL_LINE + 2))
			{
				if (src % 8 > 1)
					return true;
			}
			break;
		case R_KING:
			// One row up or down; wrapping cannot happen because the column stays the same.
			if (Math.abs(src - des) == HORIZONTAL_LINE)
			{
				SetFirstMove(src);
				return true;
			}
			// The sideways and diagonal steps must stay one column away, so a step never wraps
			// from one edge of the board to the other.
			else if (Math.abs(src - des) == 1 && src / HORIZONTAL_LINE == des / HORIZONTAL_LINE)
			{
				SetFirstMove(src);
				return true;
			}
			else if ((Math.abs(src - des) == (HORIZONTAL_LINE + 1)) && Math.abs(src % HORIZONTAL_LINE - des % HORIZONTAL_LINE) == 1)
			{
				SetFirstMove(src);
				return true;
			}
			else if ((Math.abs(src - des) == (HORIZONTAL_LINE - 1)) && Math.abs(src % HORIZONTAL_LINE - des % HORIZONTAL_LINE) == 1)
			{
				SetFirstMove(src);
				return true;
			}
			else
			{
				// castling: neither the king nor the chosen rook may have moved before
				if (!forCastlingMove[2] && Math.abs(src - des) == 2)
				{
					// Example: king 60 to 58 needs square 56 unmoved and
					// CountChessmaneFromSrcToDes(60, 56) == 2, meaning 59, 58 and 57 are empty and
					// something is on 56. A local rook must then be found there.
					if (!forCastlingMove[0] && src > des && src == 60 && CountChessmaneFromSrcToDes(60, 56) == 2)
					{
						from.x = arrRect[56].left;
						from.y = arrRect[56].top;
						to.x = arrRect[56].right;
						to.y = arrRect[56].bottom;
						if (HadMyChessman(from, to) == R_ROOK)
						{
							SetFirstMove(src);
							return true;
						}
					}
					else if (!forCastlingMove[1] && des > src && src == 60 && CountChessmaneFromSrcToDes(60, 63) == 2)
					{
						from.x = arrRect[63].left;
						from.y = arrRect[63].top;
						to.x = arrRect[63].right;
						to.y = arrRect[63].bottom;
						if (HadMyChessman(from, to) == R_ROOK)
						{
							SetFirstMove(src);
							return true;
						}
					}
				}
			}
			break;
		default:
			break;
		}
		return false;
	}
	/**
	 * Only the three castling start squares are tracked; any other square is ignored.
	 */
	private static void SetFirstMove(int src)
	{
		if (src == 56)
			forCastlingMove[0] = true;
		else if (src == 63)
			forCastlingMove[1] = true;
		else if (src == 60)
			forCastlingMove[2] = true;
	}
	/**
	 * Counts pieces along a diagonal, starting at 1 for the source and stepping `steps` squares to
	 * include des. The sign of des - src with g or d picks the direction, for example src > des
	 * with g steps up-left. With g and d both false it returns 1.
	 */
	private static int CountChessmaneFromSrcToDesWithDiagonally(int src, int des, int steps, boolean g, boolean d)
	{
		PointUtility from = new PointUtility(arrRect[src].left, arrRect[src].top), to = new PointUtility(arrRect[src].right, arrRect[src].bottom);
		int res = 1;
		if (src > des && g)
		{
			for (int i = 0; i < steps; i++)
			{
				from.x -= aPartOfSquare;
				from.y -= aPartOfSquare;
				to.x -= aPartOfSquare;
				to.y -= aPartOfSquare;
				if (HadChessman(from, to) != -1)
				{
					LogManager.tagDefault().info("" + i);
					res++;
				}
			}
		}
		else if (src > des && d)
		{
			for (int i = 0; i < steps; i++)
			{
				from.x += aPartOfSquare;
				from.y -= aPartOfSquare;
				to.x += aPartOfSquare;
				to.y -= aPartOfSquare;
				if (HadChessman(from, to) != -1)
				{
					LogManager.tagDefault().info("" + i);
					res++;
				}
			}
		}
		else if (des > src && g)
		{
			for (int i = 0; i < steps; i++)
			{
				from.x -= aPartOfSquare;
				from.y += aPartOfSquare;
				to.x -= aPartOfSquare;
				to.y += aPartOfSquare;
				if (HadChessman(from, to) != -1)
				{
					LogManager.tagDefault().info("" + i);
					res++;
				}
			}
		}
		else if (des > src && d)
		{
			for (int i = 0; i < steps; i++)
			{
				from.x += aPartOfSquare;
				from.y += aPartOfSquare;
				to.x += aPartOfSquare;
				to.y += aPartOfSquare;
				if (HadChessman(from, to) != -1)
				{
					LogManager.tagDefault().info("" + i);
					res++;
				}
			}
		}
		
		LogManager.tagDefault().info(res + "," + src + "," + des + "," + steps + "," + g + "," + d);
		return res;
	}
	
	/**
	 * Same counting along a row (|des - src| steps) or a column (|des - src| / 8 steps). Example:
	 * 60 to 56 steps through 59, 58, 57 and 56. When src and des share neither, or are equal, it
	 * returns 1.
	 */
	private static int CountChessmaneFromSrcToDes(int src, int des)
	{
		PointUtility from = new PointUtility(arrRect[src].left, arrRect[src].top), to = new PointUtility(arrRect[src].right, arrRect[src].bottom);
		int res = 1;
		if (src / VERTICAL_LINE == des / VERTICAL_LINE)
		{
			for (int i = 0; i < Math.abs(des - src); i++)
			{
				if (src < des)
				{
					from.x += aPartOfSquare;
					to.x += aPartOfSquare;
				}
				else if (src > des)
				{
					from.x -= aPartOfSquare;
					to.x -= aPartOfSquare;
				}
				if (HadChessman(from, to) != -1)
				{
					LogManager.tagDefault().info("" + i);
					res++;
				}
			}
    	}
    	else if (src % HORIZONTAL_LINE == des % HORIZONTAL_LINE)
    	{
    		LogManager.tagDefault().info("vertical");
			for (int i = 0; i < Math.abs(src - des) / HORIZONTAL_LINE; i++)
			{
				if (src < des)
				{
					from.y += aPartOfSquare;
					to.y += aPartOfSquare;
				}
				else if (src > des)
				{
					from.y -= aPartOfSquare;
					to.y -= aPartOfSquare;
				}
				if (HadChessman(from, to) != -1)
				{
					LogManager.tagDefault().info("" + i);
					res++;
				}
			}
    	}
		LogManager.tagDefault().warn(res + " src " + src + " des " + des);
		return res;
	}
	
	/**
	 * -1 until the clock first shows 0:00 on the local turn; Enter resets it.
	 */
	private static int countAutoCallLoseGameIfEndTime = -1;
	/**
	 * Declares the local side lost only when the counter has reached 1, telling the other side
	 * with " You_Lose!!!". Earlier calls just sleep, giving two pauses at 0:00 before the loss.
	 */
	private static void AutoCallIfEndTime()
	{
		if (countAutoCallLoseGameIfEndTime == 1)
		{
            endGame = true;
            winGame = false;
            hdhData.soundUtility.EndGame(winGame);
            timeForShowLastCards = System.currentTimeMillis();
            
			if (hdhData.game.create != null)
			{
				hdhData.game.create.SendMessage(" You_Lose!!!");
			}
			else if (hdhData.game.join != null)
			{
				hdhData.game.join.SendMessage(" You_Lose!!!");
			}
		}
		else
			hdhData.Sleep();
	}
}
