/*
 * Runs the play screen of a two-player networked board game on a 5 by 5 grid of intersections. The
 * local side always plays RED, and captured pieces change colour rather than leave the board.
 * Update is the per-frame entry: while isFirst is set it calls Enter to lay out the screen and
 * reset the match, and otherwise it handles a disconnect, the wait for both players to finish
 * loading, or play, turning taps into selections and moves. A confirmed local move goes through
 * DoIt and is sent as a text message, while a received move enters through AnotherDoIt; both reach
 * MoveAndEat, which applies the capture checks and then the end-of-game test. Paint draws from the
 * same static fields, and Exit, SetVariableForDisconnect and Quit set isFirst again so the next
 * Update rebuilds everything.
 */
package dordalia.games;

import android.graphics.Rect;

import dordalia.config.hdhData;
import dordalia.create.HostActivity;
import dordalia.utility.Module;

import core.manager.LogManager;
import core.utility.general.PointUtility;
import core.utility.time.TimeUtility;

import java.util.Arrays;
import java.util.Random;

import static dordalia.utility.Module.*;

/**
 * All state lives in static fields, so there is a single game screen per process. Update, Enter,
 * Exit and the move entry points are synchronized on the class; Paint is not.
 */
public class InGameHexagon
{
	/**
	 * Sixteen pieces, one on each edge intersection at the start. Enter makes indices 0 to 7 BLACK
	 * and 8 to 15 RED. The arrays x, y and allChessman are indexed by this piece number, not by
	 * cell.
	 */
	protected final static int MAXIMUM_NUMBER_OF_CHESS = 16;

	/**
	 * While true, the next Update calls Enter instead of handling input, and Paint draws nothing.
	 * Enter clears it as its last step; Exit, SetVariableForDisconnect and SetIsFirst(true) set it
	 * again.
	 */
	private static boolean isFirst = true;
	
	private static TimeUtility timeUtility = new TimeUtility();
	/**
	 * Remaining turn time in seconds, starting at 8 minutes (480). DoIt stores whatever the
	 * countdown shows, and Update passes time*1000 milliseconds to each new TimeDecrease.
	 */
	private static int time = 8*60;

	/**
	 * Countdown for the local player's clock. Paint draws its showTimeDecrease only while the
	 * countdown has started and it is the local turn.
	 */
	private static TimeUtility.TimeDecrease timeDecrease = timeUtility.new TimeDecrease(time*1000);
	/**
	 * isCountDecrease records that a countdown was started in this game; Update also needs
	 * needCountDecrease to be true before it starts one. Enter and Exit reset both flags.
	 */
	public static boolean isCountDecrease = false;
	public static boolean needCountDecrease = true;

	/**
	 * Top-bar positions. Enter recomputes soundX and exitX from the screen width, and timeY and
	 * soundY from maxH so that the bottoms of the items line up.
	 */
	private static int timeY = 0, soundX = hdhData.screenWidth/2, soundY = 0, exitX = hdhData.screenWidth - 50;
	private static int TIME_X;
	
	private static boolean getSound = true;
	private static boolean touchSound = false;
	private static boolean touchExit = false;	
	private static boolean isMyTurn = false;
	
	private static boolean clickExit = false;
	
	public static boolean endGame = false;
	public static boolean winGame = false;
	public static long timeForShowLastCards = 0; 
	public static boolean firstPlayOfNewGame = false;
	
	/**
	 * Hit rectangles start as (-1, -1, -1, -1) and are built in Enter from measured text and image
	 * sizes. Update copies their corners into start and end points for PointInRectangle.
	 */
	private static Rect rectSound = new Rect(-1, -1, -1, -1);
	
	private static Rect rectExit = new Rect(-1, -1, -1, -1);  
	private static Rect rectQuit = new Rect(-1, -1, -1, -1);
	
	private static Rect rectYes = new Rect(-1, -1, -1, -1);
	private static Rect rectNo = new Rect(-1, -1, -1, -1);
	
	/**
	 * Dialog text anchors are fixed fractions of the screen. For example, on a 480 by 800 screen
	 * the YES label is centred at x 120 and starts at y 600. Enter recomputes them.
	 */
	private static int sureX = hdhData.screenWidth/2, sureY = hdhData.screenHeight/4;
	private static int yesX = hdhData.screenWidth/4, yesY = hdhData.screenHeight*3/4;
	private static int noX = hdhData.screenWidth*3/4, noY = hdhData.screenHeight*3/4;
	private static int quitX = hdhData.screenWidth/2, quitY = hdhData.screenHeight/2;
	private static int disconnectX = hdhData.screenWidth/2, disconnectY = hdhData.screenHeight/4;
	
	/**
	 * Side in pixels of one cell, and also the gap between grid lines. Enter sets it to the
	 * smaller of width/6 and (height - maxH)/6, so five cells plus half-cell margins fit both
	 * across and down.
	 */
	private static int aPartOfSquare = hdhData.screenWidth/6;
	
	public static final int BUFFER_OF_MAP = 1;	
	/**
	 * The grid has 5 rows and 5 columns, giving 25 cells indexed row*5 + column, from 0 at the top
	 * left to 24 at the bottom right. The code uses HORIZONTAL_LINE both as the row stride and as
	 * a count, which agrees only because both constants are 5.
	 */
	public static final int HORIZONTAL_LINE = 5;
	public static final int VERTICAL_LINE = 5;
	
	/**
	 * Cell indices, -1 when unset. indexOfSelected is the local piece picked, indexOfMove is the
	 * target marked by a first tap, and anotherIndex is the last cell the opponent moved to. Paint
	 * draws a mark for each one that is set.
	 */
	private static int indexOfSelected = -1, anotherIndex = -1, indexOfMove = -1;	
	/**
	 * Corners of the rectangle that covers all 25 cells, used to decide whether a tap landed on
	 * the board at all.
	 */
	private static PointUtility start, end;

	private static boolean isTie = false;
	
	/**
	 * Colour values stored in allChessman. Local moves always use RED, and received moves use
	 * BLACK.
	 */
	private static final int BLACK = 0;
	private static final int RED = 1;	
	
	/**
	 * Height of the top bar; the board is drawn below it. Enter raises it to the tallest of 50,
	 * the sound icon and the QUIT text.
	 */
	private static int maxH = 50;
	/**
	 * Holds the value returned by HadMyChessman (RED) once a local piece is selected, and is
	 * passed to CanPlay as who; -1 means nothing is selected.
	 */
	private static int myCurrentChessman = -1;
	
	/**
	 * Gives start and end usable values before Enter runs. Enter rebuilds them once aPartOfSquare
	 * and maxH are final.
	 */
	static
	{
		start = new PointUtility(aPartOfSquare/2, maxH+aPartOfSquare-aPartOfSquare/2);
		end = new PointUtility(aPartOfSquare*HORIZONTAL_LINE+aPartOfSquare/2, maxH+aPartOfSquare*VERTICAL_LINE+aPartOfSquare/2);		
	}
	
	private static int[] allChessman = new int[MAXIMUM_NUMBER_OF_CHESS];      //0: black, 1: red 
	/**
	 * Pixel centre of each piece. A piece's cell is found by testing which arrRect contains this
	 * point, so these values must always lie on a cell centre.
	 */
	private static int[] x = new int[MAXIMUM_NUMBER_OF_CHESS];
	private static int[] y = new int[MAXIMUM_NUMBER_OF_CHESS];
	/**
	 * Touch and lookup square for each cell, one cell wide and centred on its intersection, built
	 * by Enter.
	 */
	private static Rect[] arrRect = new Rect[HORIZONTAL_LINE*VERTICAL_LINE];
	
	private static final String NO = "NO";
	private static final String YES = "YES";
	private static final String QUIT = "QUIT";
	private static final String SURE = "QUIT - ARE YOU SURE???";
	private static final String DISCONNECT = "DISCONNECT!!!";
	
	/**
	 * Runs once per match, when Update finds isFirst set. It measures text and icons, fixes the
	 * layout, resets every match flag and the board, decides who moves first when this side hosts,
	 * and reports that loading is done. Nothing it builds is valid before it runs, so Update and
	 * Paint skip their own work until isFirst is cleared at the end.
	 */
	private synchronized static void Enter()
	{
		LogManager.tagDefault().info("");
		if(isFirst == true)
		{				
			soundX = hdhData.screenWidth/2;
			
			exitX = hdhData.screenWidth - 50;
			rectExit = new Rect(exitX, 0, exitX + 50, 50);
			
			int ww = GetWidthOfStringVertical(hdhData.game.dictionaryFonts, QUIT);
			int hh = GetHeightOfStringVertical(hdhData.game.dictionaryFonts, QUIT);
			
			// maxH becomes the tallest of its current value, the sound icon and the QUIT text.
			// timeY and soundY are then chosen so that each item's bottom edge rests on maxH.
			maxH = Math.max(maxH, GetHeightOfApartOfImageWithAutoScale(Module.autoScaleSound, hdhData.game.dictionaryGeneral, "on"));
			maxH = Math.max(maxH, hh);
			
			timeY = maxH - hh;			
			soundY = maxH - GetHeightOfApartOfImageWithAutoScale(Module.autoScaleSound, hdhData.game.dictionaryGeneral, "on");
			rectSound = new Rect(soundX, soundY, soundX + GetWidthOfApartOfImageWithAutoScale(Module.autoScaleSound, hdhData.game.dictionaryGeneral, "on"), soundY + GetHeightOfApartOfImageWithAutoScale(Module.autoScaleSound, hdhData.game.dictionaryGeneral, "on"));
			
			// Example: on a 480 by 800 screen with maxH 50, width/6 is 80 and (800 - 50)/6 is 125,
			// so each cell is 80 pixels.
			aPartOfSquare = hdhData.screenWidth/6;
			aPartOfSquare = Math.min(aPartOfSquare, (hdhData.screenHeight - maxH)/6);
			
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
			
			// getSound is read back from the sound utility, so the icon starts in the stored
			// state.
			if(hdhData.soundUtility != null)
			{
				getSound = hdhData.soundUtility.GetSoundEnable();
				hdhData.soundUtility.BackgroundMusic();
			}				
			
			if(hdhData.game != null)
				hdhData.game.ClearTouch();	
			
			sureX = hdhData.screenWidth/2;
			sureY = hdhData.screenHeight/4;
			
			yesX = hdhData.screenWidth/4;
			yesY = hdhData.screenHeight*3/4;
			
			noX = hdhData.screenWidth*3/4;
			noY = hdhData.screenHeight*3/4;
			
			quitX = hdhData.screenWidth/2;
			quitY = hdhData.screenHeight/2;
			
			disconnectX = hdhData.screenWidth/2;
			disconnectY = hdhData.screenHeight/4;	

			// Labels are centred on their x anchor. Each rectangle therefore spans half the
			// measured text width on each side and starts at the anchor y.
			rectQuit = new Rect(quitX - ww/2, quitY, quitX + ww/2, quitY + hh);
			
			hh = GetHeightOfStringVertical(hdhData.game.dictionaryFonts, YES);
			ww = GetWidthOfStringVertical(hdhData.game.dictionaryFonts, YES);
			
			rectYes = new Rect(yesX - ww/2, yesY, yesX + ww/2, yesY + hh);
			
			hh = GetHeightOfStringVertical(hdhData.game.dictionaryFonts, NO);
			ww = GetWidthOfStringVertical(hdhData.game.dictionaryFonts, NO);
			
			rectNo = new Rect(noX - ww/2, noY, noX + ww/2, noY + hh);
			
			// Clears the disconnect flag and all marks. The clock returns to 480 seconds and the
			// timeout counter to -1, so a new match never inherits the previous one's clock.
			hdhData.disconnect = false;	
			indexOfSelected = -1;
			anotherIndex = -1;
			indexOfMove = -1;
			time = 8*60;
			countAutoCallLoseGameIfEndTime = -1;
			isTie = false;
			
			// Pieces 0 to 7 become BLACK and 8 to 15 become RED.
			Arrays.fill(allChessman, BLACK);			
			for(int i=MAXIMUM_NUMBER_OF_CHESS/2;  i< MAXIMUM_NUMBER_OF_CHESS;  i++)
				allChessman[i] = RED;
			
			// Places each piece at (a*(column+1), maxH + a*(row+1)). BLACK pieces take cells 5, 0,
			// 1, 2, 3, 4, 9 and 14, and RED pieces take 19, 24, 23, 22, 21, 20, 15 and 10. For
			// example, piece 0 sits at (a, maxH + 2a), the centre of cell 5.
			x[0] = x[1] = x[15] = x[14] = x[13] = aPartOfSquare;
			x[2] = x[12] = aPartOfSquare*2;
			x[3] = x[11] = aPartOfSquare*3;
			x[4] = x[10] = aPartOfSquare*4;
			x[5] = x[6] = x[7] = x[8] = x[9] = aPartOfSquare*5;
			
			y[5] = y[4] = y[3] = y[2] = y[1] = maxH+aPartOfSquare;
			y[0] = y[6] = maxH+aPartOfSquare*2;
			y[15] = y[7] = maxH+aPartOfSquare*3;
			y[14] = y[8] = maxH+aPartOfSquare*4;
			y[13] = y[12] = y[11] = y[10] = y[9] = maxH+aPartOfSquare*5;
			
			// start lies half a cell up and to the left of the first intersection, and end half a
			// cell past the last one, so together they bound every arrRect.
			start = new PointUtility(aPartOfSquare/2, maxH+aPartOfSquare/2);
			end = new PointUtility(aPartOfSquare*HORIZONTAL_LINE+aPartOfSquare/2, maxH+aPartOfSquare*VERTICAL_LINE+aPartOfSquare/2);
	
			// Builds the cells row by row. The first cell of each row is placed from the left
			// margin, and each later one copies its left neighbour shifted right by one cell. With
			// a = 80 and maxH = 50, cell 0 is (40, 90, 120, 170), centred on (80, 130), and cell 6
			// is (120, 170, 200, 250).
			for(int i=0;  i< HORIZONTAL_LINE;  i++)
			{
				for(int j=0;  j< VERTICAL_LINE;  j++)
				{
					if(i==0 && j==0)
					{
						arrRect[0] = new Rect(aPartOfSquare/2,
												maxH+aPartOfSquare/2,
												aPartOfSquare/2+aPartOfSquare,
												maxH+aPartOfSquare/2+aPartOfSquare);
					}
					else if(j==0)
					{
						arrRect[i*HORIZONTAL_LINE] = new Rect(aPartOfSquare/2,
																maxH+aPartOfSquare/2+aPartOfSquare*i,
																aPartOfSquare/2+aPartOfSquare,
																maxH+aPartOfSquare/2+aPartOfSquare*i+aPartOfSquare);
					}
					else
					{
						arrRect[i*HORIZONTAL_LINE+j] = new Rect(arrRect[i*HORIZONTAL_LINE+j-1].left+aPartOfSquare,
																arrRect[i*HORIZONTAL_LINE+j-1].top,
																arrRect[i*HORIZONTAL_LINE+j-1].right+aPartOfSquare,
																arrRect[i*HORIZONTAL_LINE+j-1].bottom);
					}
				}
			}
			
			myCurrentChessman = -1;
			
			// Only the host decides who starts. It sends the choice as a first-turn message so the
			// other side can set its own turn.
			if (hdhData.game.create != null)
			{
				if (hdhData.isContinue == false)
				{
					// In a new match the first mover comes from firstPlay.
					firstPlayOfNewGame = true;
					
					int a = hdhData.game.create.firstPlay();

					// When firstPlay returns RANDOM_PLAY, the first mover is drawn at random as 0
					// or 1.
					if (HostActivity.RANDOM_PLAY == a)
						a = new Random().nextInt(2);
					hdhData.Sleep(150);
					
					hdhData.game.create.SendMessage(SyntaxForSendFirstTurnGame(a));
					
					// A value of 0 gives the opening move to the other player. Any other value,
					// including 1 from the random draw, gives it to the host.
					if (a == 0)
					{
						LogManager.tagDefault().info("another - you first");
						hdhData.game.create.SetTurn(false);
					}
					else if (a == 0)
					{
						LogManager.tagDefault().info("another - you first");
						hdhData.game.create.SetTurn(false);
					}
					else
					{
						LogManager.tagDefault().info("me first");
						hdhData.game.create.SetTurn(true);
					}
				}
				else
				{
					// After a continue, the previous result picks the opener. A host that lost
					// sends 1 and moves first, a host that won sends 0 and waits, and with neither
					// flag set the host moves first. isContinue is cleared so that a later Enter
					// starts a fresh match.
					firstPlayOfNewGame = false;
					hdhData.isContinue = false;
					
					hdhData.Sleep(150);
					
					if (hdhData.isContinueWithLose == true)
					{
						hdhData.game.create.SendMessage(SyntaxForSendFirstTurnGame(1));
						hdhData.game.create.SetTurn(true);
					}
					else if (hdhData.isContinueWithWin == true)
					{
						hdhData.game.create.SendMessage(SyntaxForSendFirstTurnGame(0));
						hdhData.game.create.SetTurn(false);
					}
					else
					{
						hdhData.game.create.SendMessage(SyntaxForSendFirstTurnGame(1));
						LogManager.tagDefault().warn("continue - me first");
						hdhData.game.create.SetTurn(true);
					}					
				}
			}			
			
			// Resets the end-of-game state. The continue button is laid out centred at two thirds
			// of the screen height, and the emoticon cycle restarts on the next frame.
			touchContinue = false;	
			isLongTime = false;
			continueX= hdhData.screenWidth/2;
			continueY = hdhData.screenHeight/3*2;
			
			winLoseTieX = hdhData.screenWidth/2;
			winLoseTieY = hdhData.screenHeight/3;
			
			ww = GetWidthOfStringVertical(hdhData.game.dictionaryFonts, CONTINUE);
			hh = GetHeightOfStringVertical(hdhData.game.dictionaryFonts, CONTINUE);
			
			rectContinue = new Rect(continueX - ww/2, continueY, continueX + ww/2, continueY + hh);
			
			currentEmo2 = "0";
			currentEmo3 = "0";
			timeCount = -1;
			
			// Loading handshake. The joining side sends the loading-done message, while the host
			// records its own readiness in listNameDone. Update on the host waits for at least two
			// entries before announcing that all players are ready.
			if (hdhData.allPlayerloadingDone == false && hdhData.game != null && hdhData.game.join != null)
				hdhData.game.join.SendMessage(" hdh_LOADING_IS_DONE_hdh");
			else if (hdhData.allPlayerloadingDone == false && hdhData.game != null && hdhData.game.create != null)
				hdhData.game.listNameDone.add(true);
			
			// Cleared last, so the layout and board built above are complete before Update and
			// Paint use them.
			isFirst = false;
		}
	}
	
	/**
	 * Pressed-state flags for the QUIT, YES and NO labels. They only choose the pressed font in
	 * Paint.
	 */
	private static boolean touchQuit = false;
	private static boolean touchYes = false;
	private static boolean touchNo = false;
	
	/**
	 * Called once per frame, and exactly one branch runs: Enter while isFirst, the quit button
	 * while disconnected, the waiting screen until all players have loaded, or the game itself.
	 * Each branch reads touchPointDown and touchPointMove to show a pressed state and touchPoint
	 * to act. ClearTouch is called after each action so the same touch is not handled again.
	 */
	public synchronized static void Update()
	{			
		if (isFirst == true)
			Enter();
		else if(hdhData.disconnect == true)
		{
			hdhData.CheckSoundPlay(getSound);			

			// While disconnected, the QUIT rectangle is the only active control; tapping it leaves
			// through Quit.
			PointUtility s = new PointUtility(rectQuit.left, rectQuit.top);
			PointUtility e = new PointUtility(rectQuit.right, rectQuit.bottom);
			
			if (PointUtility.PointInRectangle(hdhData.game.touchPointDown, s, e) == true || PointUtility.PointInRectangle(hdhData.game.touchPointMove, s, e) == true) 
				touchQuit = true;
			else
				touchQuit = false;
			
			if(PointUtility.PointInRectangle(hdhData.game.touchPoint, s, e)==true)
			{
				LogManager.tagDefault().info("click quit");
				hdhData.game.ClearTouch();
				
				Quit();
			}
		}
		else if (hdhData.allPlayerloadingDone == false && hdhData.game != null)
		{
			hdhData.CheckSoundPlay(getSound);
			
			// Host side only. Once listNameDone holds two or more entries, the host tells the
			// other side that loading is done, and the game branch runs from the next frame.
			if (hdhData.game.create != null && hdhData.game.listNameDone.size() >= 2)
			{
				hdhData.game.create.SendMessage(" hdh_LOADING_IS_DONE_hdh");
				
				hdhData.allPlayerloadingDone = true;
			}
			
			PointUtility s = new PointUtility(rectExit.left, rectExit.top);
			PointUtility e = new PointUtility(rectExit.right, rectExit.bottom);
			
			// While the confirmation is open, a press no longer sets touchExit and nothing clears
			// it, so the icon keeps its last look; moving over it still sets it.
			if((clickExit == false && PointUtility.PointInRectangle(hdhData.game.touchPointDown, s, e)== true) || PointUtility.PointInRectangle(hdhData.game.touchPointMove, s, e) == true) 
				touchExit = true;
			else if(clickExit == false)
				touchExit = false;
			// A tap on the exit icon opens the quit confirmation by setting clickExit. YES then
			// calls Quit, and NO closes the dialog.
			if(clickExit == false && PointUtility.PointInRectangle(hdhData.game.touchPoint, s, e)==true)
			{
				clickExit = true;//quit the game
				hdhData.game.ClearTouch();
			}
			
			// Same YES and NO handling as in the game branch, so the player can quit while still
			// waiting for the other player.
			if(clickExit == true)
			{
				s.x = rectYes.left;
				s.y = rectYes.top;
				e.x = rectYes.right;
				e.y = rectYes.bottom;
				
				if (PointUtility.PointInRectangle(hdhData.game.touchPointDown, s, e) == true || PointUtility.PointInRectangle(hdhData.game.touchPointMove, s, e) == true) 
					touchYes = true;
				else
					touchYes = false;
				
				if(PointUtility.PointInRectangle(hdhData.game.touchPoint, s, e)==true)
				{
					LogManager.tagDefault().info("click yes");
					hdhData.game.ClearTouch();
					
					Quit();
				}
								
				s.x = rectNo.left;
				s.y = rectNo.top;
				e.x = rectNo.right;
				e.y = rectNo.bottom;
				
				if (PointUtility.PointInRectangle(hdhData.game.touchPointDown, s, e) == true || PointUtility.PointInRectangle(hdhData.game.touchPointMove, s, e) == true) 
					touchNo = true;
				else 
					touchNo = false;
				
				if(PointUtility.PointInRectangle(hdhData.game.touchPoint, s, e)==true)
				{
					LogManager.tagDefault().info("click No");
					clickExit = false;
					hdhData.game.ClearTouch();
				}
			}
		}
		else if(hdhData.game != null)
		{
			hdhData.CheckSoundPlay(getSound);
			
			PointUtility s = new PointUtility(-1, -1);
			PointUtility e = new PointUtility(-1, -1);
			
			// While clickExit is set, YES and NO are tested on every frame, and each hit calls
			// ClearTouch before it acts.
			if(clickExit == true)
			{
				s.x = rectYes.left;
				s.y = rectYes.top;
				e.x = rectYes.right;
				e.y = rectYes.bottom;
				
				if (PointUtility.PointInRectangle(hdhData.game.touchPointDown, s, e) == true || PointUtility.PointInRectangle(hdhData.game.touchPointMove, s, e) == true) 
					touchYes = true;
				else
					touchYes = false;
				
				if(PointUtility.PointInRectangle(hdhData.game.touchPoint, s, e)==true)
				{
					LogManager.tagDefault().info("click yes");
					hdhData.game.ClearTouch();
					
					Quit();
				}
								
				s.x = rectNo.left;
				s.y = rectNo.top;
				e.x = rectNo.right;
				e.y = rectNo.bottom;
				
				if (PointUtility.PointInRectangle(hdhData.game.touchPointDown, s, e) == true || PointUtility.PointInRectangle(hdhData.game.touchPointMove, s, e) == true) 
					touchNo = true;
				else 
					touchNo = false;
				
				if(PointUtility.PointInRectangle(hdhData.game.touchPoint, s, e)==true)
				{
					LogManager.tagDefault().info("click No");
					clickExit = false;
					hdhData.game.ClearTouch();
				}
			}
			
			// The continue button works only for the host, after the game ends, with no exit
			// dialog open and before the long-play limit. A tap sends CONTINUE, records whether
			// this side won so the next Enter can pick the opener, and calls Exit so the next
			// Update runs Enter.
			if (hdhData.game.create != null && endGame == true && clickExit == false && isLongTime == false)
			{
				s.x = rectContinue.left;
				s.y = rectContinue.top;
				e.x = rectContinue.right;
				e.y = rectContinue.bottom;
				
				if (PointUtility.PointInRectangle(hdhData.game.touchPointDown, s, e) == true || PointUtility.PointInRectangle(hdhData.game.touchPointMove, s, e) == true) 
					touchContinue = true;
				else 
					touchContinue = false;
				
				if(PointUtility.PointInRectangle(hdhData.game.touchPoint, s, e) == true)
				{
					LogManager.tagDefault().info("click continue");
					hdhData.game.ClearTouch();
					
					hdhData.game.create.SendMessage(" CONTINUE ");
					
					hdhData.Sleep();
					
					hdhData.isContinue = true;
					hdhData.isContinueWithLose = !winGame;
					hdhData.isContinueWithWin = winGame;
					
					Exit();
				}
			}
			
			//check my turn
			if(hdhData.game.create != null && hdhData.game.create.GetTurn() == true || hdhData.game.join != null && hdhData.game.join.GetTurn() == true)
				isMyTurn = true;
			else
				isMyTurn = false;
			
			// isMyTurn is true when the connection that exists reports the turn; && binds tighter
			// than ||, so each null check guards its own GetTurn. A countdown starts from time
			// seconds on the first local turn of a game, because isCountDecrease stays true until
			// Enter or Exit resets it.
			if(endGame == false && timeDecrease != null && isCountDecrease == false && isMyTurn == true && needCountDecrease == true)
			{
				timeDecrease = timeUtility.new TimeDecrease(time*1000);
				timeDecrease.start();
				isCountDecrease = true;				
			}
			else if(endGame == false && timeDecrease != null && isMyTurn == false)
			{
				// During the opponent's turn the shown time is replaced with a (-1, -1) reading,
				// so its minutes and seconds no longer read 0:00.
				timeDecrease.showTimeDecrease = timeUtility.new ShowTimeDecrease(-1, -1);
			}
			else if(endGame == false && timeDecrease != null && timeDecrease.showTimeDecrease != null && timeDecrease.showTimeDecrease.GetMinutes() == 0 && timeDecrease.showTimeDecrease.GetSecond() == 0 && isCountDecrease == true && isMyTurn == true)
			{
				// countAutoCallLoseGameIfEndTime starts at -1. AutoCallIfEndTime therefore only
				// sleeps on the first two local-turn frames that show 0:00 (counter -1, then 0)
				// and declares the loss on the third (counter 1).
				AutoCallIfEndTime();
				
				countAutoCallLoseGameIfEndTime++;
			}	
			
			// The sound icon shows as pressed under a press or move, and a tap toggles sound.
			// Press and tap are ignored while the exit dialog is open, but moving over the icon
			// still shows it pressed.
			s.x = rectSound.left;
			s.y = rectSound.top;
			e.x = rectSound.right;
			e.y = rectSound.bottom;
			
			if((clickExit == false && PointUtility.PointInRectangle(hdhData.game.touchPointDown, s, e)== true) || PointUtility.PointInRectangle(hdhData.game.touchPointMove, s, e) == true) 
				touchSound = true;
			else if(clickExit == false)
				touchSound = false;
				
			if(clickExit == false && PointUtility.PointInRectangle(hdhData.game.touchPoint, s, e)==true)
			{	
				getSound = !getSound;	
				hdhData.game.ClearTouch();					
				hdhData.soundUtility.StopAllMusic();				
				hdhData.soundUtility.SetSoundEnable(getSound);
				hdhData.soundUtility.BackgroundMusic();
			}	
	
			s.x = rectExit.left;
			s.y = rectExit.top;
			e.x = rectExit.right;
			e.y = rectExit.bottom;
			
			if((clickExit == false && PointUtility.PointInRectangle(hdhData.game.touchPointDown, s, e)== true) || PointUtility.PointInRectangle(hdhData.game.touchPointMove, s, e) == true) 
				touchExit = true;
			else if(clickExit == false)
				touchExit = false;
			if(clickExit == false && PointUtility.PointInRectangle(hdhData.game.touchPoint, s, e)==true)
			{
				clickExit = true;//quit the game
				hdhData.game.ClearTouch();
			}
	
			// Board taps during the opponent's turn are cleared here, so they are never acted on.
			if (isMyTurn == false && PointUtility.PointInRectangle(hdhData.game.touchPoint, start, end) == true)
			{
				LogManager.tagDefault().warn("click play when not my turn - so clear touch");
				hdhData.game.ClearTouch();				
			}
			else if(endGame == false && PointUtility.PointInRectangle(hdhData.game.touchPoint, start, end) == true)
			{
				boolean done = false;
				for(int i=0;  done == false &&  i<arrRect.length;  i++)
				{
					s.x = arrRect[i].left;
					s.y = arrRect[i].top;
					e.x = arrRect[i].right;
					e.y = arrRect[i].bottom;
				
					if(PointUtility.PointInRectangle(hdhData.game.touchPoint, s, e)== true)
					{
						int j;
						// HadMyChessman returns RED (1), not a piece index, so myCurrentChessman
						// holds the colour that CanPlay expects as who.
						if((j=HadMyChessman(s, e)) != -1)
						{
							myCurrentChessman = j;
							indexOfSelected = i;
							indexOfMove = -1;
							hdhData.soundUtility.SelectMusic();
						}
						else if(HadAnotherChessman(s, e) != -1)
						{
							hdhData.soundUtility.NoMusic();
							indexOfMove = -1;
						}
						else if(indexOfSelected == -1)
						{
							// With no piece selected, a tap on an empty cell is dropped.
							hdhData.game.ClearTouch();
							LogManager.tagDefault().info("not mark");
						}
						else
						{
							LogManager.tagDefault().info(myCurrentChessman + " i == " + i);
							
							// The first tap on an empty cell only marks it, and a tap on a
							// different empty cell moves the mark there. The move needs a second
							// tap on the same cell.
							if(indexOfMove != i)
							{
								indexOfMove = i;
							}
							else if(indexOfMove == i)
							{
								// CanPlay checks only adjacency from the selected cell. The target
								// is known to be empty, because the tapped cell held no piece of
								// either colour.
								if(CanPlay(myCurrentChessman, indexOfSelected, indexOfMove) == true)
								{
									hdhData.soundUtility.PlayMusic();
									
									DoIt(indexOfSelected, indexOfMove);
									
									// The move is sent in local cell numbers; for example, 19 to
									// 18 sends " 19 18 hdh_send_play_hdh". AnotherDoIt takes
									// numbers in this form and mirrors each one as 24 minus
									// itself.
									if (hdhData.game.create != null)
										hdhData.game.create.SendMessage(SyntaxForPlay(indexOfSelected, indexOfMove));
									else if (hdhData.game.join != null)
										hdhData.game.join.SendMessage(SyntaxForPlay(indexOfSelected, indexOfMove)); 
									
									// Only the selection is cleared; indexOfMove keeps the
									// destination, so Paint still marks it.
									indexOfSelected = -1;
								}
								else
								{
									hdhData.soundUtility.NoMusic();		
									indexOfMove = -1;
								}
							}
						}
						
						done = true;
					}
				}
		
				// Any tap inside the board bounds is cleared once it has been handled.
				hdhData.game.ClearTouch();
			}
			
			// After the game ends, once more than 22140000 ms have passed since hdhData.startTime,
			// Paint shows the long-play message instead of the continue button, and Update stops
			// accepting continue.
			if(endGame == true && isLongTime == false && System.currentTimeMillis() - hdhData.startTime > 22140000L)
			{
				isLongTime = true;
			}
			
			//smile logic
			if(timeCount == -1)
			{
				// The first frame starts a one-second cycle, and each later cycle begins once more
				// than 1000 ms have passed.
				timeCount = System.currentTimeMillis();
				currentEmo2 = "0";
				currentEmo3 = "0";
			}
			else if(System.currentTimeMillis() - timeCount > 1000)
			{
				timeCount = System.currentTimeMillis();
				currentEmo2 = "0";
				currentEmo3 = "0";
			}
			else
			{
				// currentEmo2 is "0" for the first 500 ms and "1" after that, while currentEmo3
				// steps "0", "1", "2" in thirds of a second. For example, 700 ms into a cycle
				// gives the frames CRY1 and SMILE2.
				if(System.currentTimeMillis() - timeCount <= 500)
					currentEmo2 = "0";				
				else if(System.currentTimeMillis() - timeCount > 500 && System.currentTimeMillis() - timeCount <= 1000)
					currentEmo2 = "1";				
				
				if(System.currentTimeMillis() - timeCount <= 333)
					currentEmo3 = "0";				
				else if(System.currentTimeMillis() - timeCount > 333 && System.currentTimeMillis() - timeCount <= 666)
					currentEmo3 = "1";				
				else if(System.currentTimeMillis() - timeCount > 666 && System.currentTimeMillis() - timeCount <= 1000)
					currentEmo3 = "2";				
			}
		}		
	}
	
	/**
	 * Start in milliseconds of the current emoticon cycle; -1 before the first frame.
	 */
	private static long timeCount = -1;
	
	/**
	 * Draws from the fields that Enter and Update set, and draws nothing until Enter has run. The
	 * board view is drawn only once everyone has loaded, no exit dialog is open and there is no
	 * disconnect. After it, at most one overlay is drawn: the disconnect screen first, then the
	 * quit confirmation, then the waiting message.
	 */
	public static void Paint()
	{
		if (isFirst == false)
		{
			if(hdhData.allPlayerloadingDone == true && clickExit == false && hdhData.disconnect == false)
			{
				// The clock is shown only while the local countdown runs and it is the local turn.
				if(endGame == false && timeDecrease != null && timeDecrease.showTimeDecrease != null && isCountDecrease == true && isMyTurn == true)
				{
					DrawStringVertical(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, timeDecrease.showTimeDecrease.ToString(), TIME_X, timeY);
				}
				
				if(touchSound == true)
				{
					if(getSound == true)
					{
						DrawSoundOn(hdhData.game.bitmapGeneral, hdhData.game.dictionaryGeneral, soundX, soundY, true);
					}
					else
					{
						DrawSoundOff(hdhData.game.bitmapGeneral, hdhData.game.dictionaryGeneral, soundX, soundY, true);						
					}
				}
				else
				{
					if(getSound == true)
					{
						DrawSoundOn(hdhData.game.bitmapGeneral, hdhData.game.dictionaryGeneral, soundX, soundY, false);
					}
					else
					{
						DrawSoundOff(hdhData.game.bitmapGeneral, hdhData.game.dictionaryGeneral, soundX, soundY, false);						
					}
				}
				
				if(touchExit == true && clickExit == false && hdhData.disconnect == false)
				{
					DrawExit(hdhData.game.bitmapGeneral, hdhData.game.dictionaryGeneral, exitX, 0, true);					
				}	
				else if(clickExit == false && hdhData.disconnect == false)
				{
					DrawExit(hdhData.game.bitmapGeneral, hdhData.game.dictionaryGeneral, exitX, 0, false);					
				}							
			
				// These locals hide the static board bounds and serve only as scratch end points
				// for DrawLine.
				PointUtility start = new PointUtility(-1, -1);
				PointUtility end = new PointUtility(-1, -1);
				
				// The grid lines join the centres of the edge cells: five horizontal and five
				// vertical lines from a to 5a, offset down by maxH.
				for(int i=0;  i<HORIZONTAL_LINE;  i++)
				{
					start.x = aPartOfSquare;
					start.y = maxH + aPartOfSquare*(i+1);
					end.x = aPartOfSquare*HORIZONTAL_LINE;
					end.y = maxH + aPartOfSquare*(i+1);
					DrawLine(start, end);
				}			
				
				for(int i=0;  i<VERTICAL_LINE;  i++)
				{
					start.x = aPartOfSquare*(i+1);
					start.y = maxH + aPartOfSquare;
					end.x = aPartOfSquare*(i+1);
					end.y = maxH + aPartOfSquare*VERTICAL_LINE;
					DrawLine(start, end);
				}
				
				// Then come the two main diagonals and four lines joining the middles of the edges
				// into a diamond. Together they draw the diagonal links that CanPlay allows from
				// cells 0, 2, 4, 6, 8, 10, 12, 14, 16, 18, 20, 22 and 24.
				start.x = aPartOfSquare;
				start.y = maxH + aPartOfSquare;
				end.x = aPartOfSquare*HORIZONTAL_LINE;
				end.y = maxH + aPartOfSquare*VERTICAL_LINE;
				DrawLine(start, end);
				
				start.x = aPartOfSquare*HORIZONTAL_LINE;
				start.y = maxH + aPartOfSquare;
				end.x = aPartOfSquare;
				end.y = maxH + aPartOfSquare*VERTICAL_LINE;
				DrawLine(start, end);
				
				start.x = aPartOfSquare*3;
				start.y = maxH + aPartOfSquare;
				end.x = aPartOfSquare*HORIZONTAL_LINE;
				end.y = maxH + aPartOfSquare*3;
				DrawLine(start, end);
				
				start.x = aPartOfSquare*3;
				start.y = maxH + aPartOfSquare;
				end.x = aPartOfSquare;
				end.y = maxH + aPartOfSquare*3;
				DrawLine(start, end);
				
				start.x = aPartOfSquare*3;
				start.y = maxH + aPartOfSquare*VERTICAL_LINE;
				end.x = aPartOfSquare*HORIZONTAL_LINE;
				end.y = maxH + aPartOfSquare*3;
				DrawLine(start, end);
				
				start.x = aPartOfSquare*3;
				start.y = maxH + aPartOfSquare*VERTICAL_LINE;
				end.x = aPartOfSquare;
				end.y = maxH + aPartOfSquare*3;
				DrawLine(start, end);
				
				// Each of the 16 pieces is drawn at its x, y centre in its current colour.
				// Captured pieces appear in the capturing colour, because they stay in the arrays.
				for(int i=0;  i<MAXIMUM_NUMBER_OF_CHESS;  i++)
				{
					if(allChessman[i] == BLACK)
						DrawImageWithAutoScaleAndCenterOfPosition(hdhData.game.bitmapBlack, x[i], y[i], autoScaleBlack);
					else if(allChessman[i] == RED)
						DrawImageWithAutoScaleAndCenterOfPosition(hdhData.game.bitmapRed, x[i], y[i], autoScaleRed);
				}				
				
				// Marks are drawn at cell centres: one image for the local selection and target,
				// and another for the opponent's last destination.
				if(indexOfSelected != -1)
				{
					int m = (arrRect[indexOfSelected].left+arrRect[indexOfSelected].right)/2;
					int n = (arrRect[indexOfSelected].bottom+arrRect[indexOfSelected].top)/2;
					DrawImageWithAutoScaleAndCenterOfPosition(hdhData.game.bitmapMark, m, n, autoScaleMark);
				}
				
				if(anotherIndex != -1)
				{
					int m = (arrRect[anotherIndex].left+arrRect[anotherIndex].right)/2;
					int n = (arrRect[anotherIndex].bottom+arrRect[anotherIndex].top)/2;
					DrawImageWithAutoScaleAndCenterOfPosition(hdhData.game.bitmapAnotherMark, m, n, autoScaleMark);
				}
				
				if(indexOfMove != -1)
				{
					int m = (arrRect[indexOfMove].left+arrRect[indexOfMove].right)/2;
					int n = (arrRect[indexOfMove].bottom+arrRect[indexOfMove].top)/2;
					DrawImageWithAutoScaleAndCenterOfPosition(hdhData.game.bitmapMark, m, n, autoScaleMark);
				}
				
				// End screen. A win or a tie shows the three-frame smile, and a loss shows the
				// two-frame cry, using the frame suffix that Update sets.
				if(endGame == true)
				{				
					if(winGame == true)
					{
						DrawStringVerticalAndDrawCenterOfPositionWithRedColor(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, "YOU WIN!!!", winLoseTieX, winLoseTieY);
						
						DrawApartOfImageWithAutoScaleAndCenterOfX(hdhData.game.bitmapEmo, hdhData.game.dictionaryEmo, hdhData.screenWidth/2, 0, "SMILE" + currentEmo3, autoScaleEmo * 3);
					}			
					else if(isTie == true)
					{
						DrawStringVerticalAndDrawCenterOfPositionWithRedColor(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, "YOU TIE!!!", winLoseTieX, winLoseTieY);
						
						DrawApartOfImageWithAutoScaleAndCenterOfX(hdhData.game.bitmapEmo, hdhData.game.dictionaryEmo, hdhData.screenWidth/2, 0, "SMILE" + currentEmo3, autoScaleEmo * 3);
					}
					else
					{
						DrawStringVerticalAndDrawCenterOfPositionWithRedColor(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, "YOU LOSE!!!", winLoseTieX, winLoseTieY);
						
						DrawApartOfImageWithAutoScaleAndCenterOfX(hdhData.game.bitmapEmo, hdhData.game.dictionaryEmo, hdhData.screenWidth/2, 0, "CRY" + currentEmo2, autoScaleEmo * 2);
					}
					
					// Once the long-play limit has passed, the long-play message is shown.
					// Otherwise only the host sees CONTINUE, drawn in the pressed font while it is
					// touched.
					if(isLongTime == true)
						DrawStringVerticalAndDrawCenterOfPositionWithRedColor(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, "LONG TIME PLAY!!!", continueX, continueY);
					else if (hdhData.game.create != null)
					{
						if(touchContinue == true)
						{
							DrawStringVerticalAndDrawCenterOfPositionWithRedColor(hdhData.game.bitmapFontsPress, hdhData.game.dictionaryFonts, CONTINUE, continueX, continueY);
						}
						else
						{
							DrawStringVerticalAndDrawCenterOfPositionWithRedColor(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, CONTINUE, continueX, continueY);
						}
					}
				}
			}

			// The disconnect overlay takes priority over the quit confirmation, and the
			// confirmation over the waiting screen.
			if(hdhData.disconnect == true)
			{
				DrawStringVerticalAndDrawCenterOfPosition(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, DISCONNECT, disconnectX, disconnectY);
				
				if(touchQuit == true)
				{
					DrawStringVerticalAndDrawCenterOfPosition(hdhData.game.bitmapFontsPress, hdhData.game.dictionaryFonts, QUIT, quitX, quitY);
				}
				else
				{
					DrawStringVerticalAndDrawCenterOfPosition(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, QUIT, quitX, quitY);
				}
			}		
			else if(clickExit == true)
			{
				DrawStringVerticalAndDrawCenterOfPosition(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, SURE, sureX, sureY);
				
				if(touchYes == true)
				{
					DrawStringVerticalAndDrawCenterOfPosition(hdhData.game.bitmapFontsPress, hdhData.game.dictionaryFonts, YES, yesX, yesY);
				}
				else
				{
					DrawStringVerticalAndDrawCenterOfPosition(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, YES, yesX, yesY);
				}
				
				if(touchNo == true)
				{
					DrawStringVerticalAndDrawCenterOfPosition(hdhData.game.bitmapFontsPress, hdhData.game.dictionaryFonts, NO, noX, noY);
				}
				else
				{
					DrawStringVerticalAndDrawCenterOfPosition(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, NO, noX, noY);
				}
			}
			else if (hdhData.allPlayerloadingDone == false)
			{	
				DrawStringVerticalAndDrawCenterOfPosition(hdhData.game.bitmapFonts, hdhData.game.dictionaryFonts, "WAITING FOR ANOTHER USER", hdhData.screenWidth/2, hdhData.screenHeight/3);

				if(touchExit == true && clickExit == false && hdhData.disconnect == false)
				{
					DrawExit(hdhData.game.bitmapGeneral, hdhData.game.dictionaryGeneral, exitX, 0, true);					
				}	
				else if(clickExit == false && hdhData.disconnect == false)
				{
					DrawExit(hdhData.game.bitmapGeneral, hdhData.game.dictionaryGeneral, exitX, 0, false);					
				}
			}
		}
	}	
	
	/**
	 * Leaves the current match without touching the connection. It sets isFirst so the next Update
	 * runs Enter, and resets the timer, end and dialog flags. It leaves hdhData's continue flags
	 * as the caller set them, which the continue path relies on.
	 */
	public synchronized static void Exit()
	{		
		isFirst = true;
		if(hdhData.game != null)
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
	 * Like Exit, but for leaving after a disconnect or quit. It also clears all three continue
	 * flags so the next Enter starts a fresh match, and sets firstPlayOfNewGame.
	 */
	public synchronized static void SetVariableForDisconnect()
	{		
		isFirst = true;
		if(hdhData.game != null)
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
	
	/**
	 * Passing true makes the next Update rebuild the match through Enter.
	 */
	public synchronized static void 	SetIsFirst(boolean value)
	{
		isFirst = value;
	}	
	
	/**
	 * Example: 1 becomes " 1 hdh_send_DordaLia_hdh".
	 */
	private synchronized static String SyntaxForSendFirstTurnGame(int value)
	{
		return " " + value + " hdh_send_DordaLia_hdh";
	}	
	
	/**
	 * Move message with source and destination cells in local numbering; for example, (3, 8) gives
	 * " 3 8 hdh_send_play_hdh".
	 */
	private synchronized static String SyntaxForPlay(int value1, int value2)
	{
		return " " + value1 + " " + value2 + " hdh_send_play_hdh";
	}	
	
	/**
	 * Ends the game when the side that did not just move has no piece with an empty neighbour. For
	 * each such piece it finds the cell and tests the neighbours that exist there.
	 * NearlyIsBlockAll is true when a neighbour holds any piece, so one false result means a move
	 * exists and stops the scan. If every piece is blocked, or none of that colour exist, the game
	 * is decided for the colour turn.
	 */
	private static void CheckOtherCanPlay(int turn)
	{		
		PointUtility position = new PointUtility(-1, -1);
		// This local hides the static endGame; the static field is written through
		// InGameHexagon.endGame below.
		boolean endGame = true;
		
		for(int i=0;  i<allChessman.length &&  endGame == true;  i++)
		{
			if(allChessman[i] != turn)
			{
				position.x = x[i];
				position.y = y[i];
				// Scratch corners that NearlyIsBlockAll overwrites for each neighbour.
				PointUtility start = new PointUtility(-1, -1);
				PointUtility end = new PointUtility(-1, -1);				
				
				int j = FindIndexOfChessmanInMap(position);
				
				//the chessman can still move when at least one neighbouring square is empty
				if(j == 0)
				{
					if(NearlyIsBlockAll(j+1, start, end) == false || NearlyIsBlockAll(j+5, start, end) == false || NearlyIsBlockAll(j+6, start, end) == false)
						endGame = false;
				}
				else if(j == 1 || j == 3)
				{
					if(NearlyIsBlockAll(j+1, start, end) == false || NearlyIsBlockAll(j-1, start, end) == false || NearlyIsBlockAll(j+5, start, end) == false)
						endGame = false;
				}
				else if(j == 2)
				{
					if(NearlyIsBlockAll(j+1, start, end) == false || NearlyIsBlockAll(j-1, start, end) == false || NearlyIsBlockAll(j+5, start, end) == false || NearlyIsBlockAll(j+4, start, end) == false || NearlyIsBlockAll(j+6, start, end) == false)
						endGame = false;
				}
				else if(j == 4)
				{
					if(NearlyIsBlockAll(j-1, start, end) == false || NearlyIsBlockAll(j+5, start, end) == false || NearlyIsBlockAll(j+4, start, end) == false)
						endGame = false;
				}
				else if(j == 5 || j == 15)
				{
					if(NearlyIsBlockAll(j+1, start, end) == false || NearlyIsBlockAll(j+5, start, end) == false || NearlyIsBlockAll(j-5, start, end) == false)
						endGame = false;
				}
				else if(j == 6 || j == 8 || j == 12 || j == 16 || j == 18)
				{
					if(NearlyIsBlockAll(j+1, start, end) == false || NearlyIsBlockAll(j-1, start, end) == false || NearlyIsBlockAll(j+5, start, end) == false || NearlyIsBlockAll(j-5, start, end) == false || NearlyIsBlockAll(j+4, start, end) == false || NearlyIsBlockAll(j-4, start, end) == false || NearlyIsBlockAll(j+6, start, end) == false || NearlyIsBlockAll(j-6, start, end) == false)
						endGame = false;
				}
				else if(j == 7 || j == 11 || j == 13 || j == 17)
				{
					if(NearlyIsBlockAll(j+1, start, end) == false || NearlyIsBlockAll(j-1, start, end) == false || NearlyIsBlockAll(j+5, start, end) == false || NearlyIsBlockAll(j-5, start, end) == false)
						endGame = false;
				}
				else if(j == 9 || j == 19)
				{
					if(NearlyIsBlockAll(j-1, start, end) == false || NearlyIsBlockAll(j+5, start, end) == false || NearlyIsBlockAll(j-5, start, end) == false)
						endGame = false;
				}
				else if(j == 10)
				{
					if(NearlyIsBlockAll(j+1, start, end) == false || NearlyIsBlockAll(j+5, start, end) == false || NearlyIsBlockAll(j-5, start, end) == false || NearlyIsBlockAll(j-4, start, end) == false || NearlyIsBlockAll(j+6, start, end) == false)
						endGame = false;
				}
				else if(j == 14)
				{
					if(NearlyIsBlockAll(j-1, start, end) == false || NearlyIsBlockAll(j+5, start, end) == false || NearlyIsBlockAll(j-5, start, end) == false || NearlyIsBlockAll(j-6, start, end) == false || NearlyIsBlockAll(j+4, start, end) == false)
						endGame = false;
				}
				else if(j == 20)
				{
					if(NearlyIsBlockAll(j+1, start, end) == false || NearlyIsBlockAll(j-5, start, end) == false || NearlyIsBlockAll(j-4, start, end) == false)
						endGame = false;
				}
				else if(j == 21 || j == 23)
				{
					if(NearlyIsBlockAll(j+1, start, end) == false || NearlyIsBlockAll(j-1, start, end) == false || NearlyIsBlockAll(j-5, start, end) == false)
						endGame = false;
				}
				else if(j == 22)
				{
					if(NearlyIsBlockAll(j+1, start, end) == false || NearlyIsBlockAll(j-1, start, end) == false || NearlyIsBlockAll(j-5, start, end) == false || NearlyIsBlockAll(j-4, start, end) == false || NearlyIsBlockAll(j-6, start, end) == false)
						endGame = false;
				}
				else if(j == 24)
				{
					if(NearlyIsBlockAll(j-1, start, end) == false || NearlyIsBlockAll(j-5, start, end) == false || NearlyIsBlockAll(j-6, start, end) == false)
						endGame = false;
				}
			}
		}

		if(endGame == true)
		{
			// turn is the side that just moved. BLACK blocking the local pieces is a loss, and RED
			// blocking the opponent is a win; timeForShowLastCards records when the game ended.
			if(turn == BLACK)//black - team another
			{
				timeForShowLastCards = System.currentTimeMillis();
				
				winGame = false;
				InGameHexagon.endGame = true;
				hdhData.soundUtility.EndGame(winGame);
			}
			else if(turn == RED)//red - team me
			{
				timeForShowLastCards = System.currentTimeMillis();
				
				winGame = true;
				InGameHexagon.endGame = true;
				hdhData.soundUtility.EndGame(winGame);
			}
			else
			{
				// Any other turn value is treated as a local win.
				timeForShowLastCards = System.currentTimeMillis();
				
				winGame = true;
				InGameHexagon.endGame = true;
				hdhData.soundUtility.EndGame(winGame);
			}
		}
	}
	
	public synchronized static boolean GetIsTie()
	{
		return isTie;
	}
	
	/**
	 * Applies a confirmed local move. It saves the clock's minutes and seconds as the remaining
	 * time, so 7:30 becomes 450 and the next countdown resumes from there. It then hands the turn
	 * to the other side and moves the piece as RED.
	 */
	private synchronized static void DoIt(int start, int end)
	{
		if(timeDecrease != null && timeDecrease.showTimeDecrease != null)
			time = (int) (timeDecrease.showTimeDecrease.GetMinutes()*60 + timeDecrease.showTimeDecrease.GetSecond());
		
		if(hdhData.game.create != null)
			hdhData.game.create.SetTurn(false);
		else if(hdhData.game.join != null)
			hdhData.game.join.SetTurn(false);
		
		MoveAndEat(start, end, RED);
	}
	
	/**
	 * Applies a move received from the other player. Each cell becomes 24 minus itself, which
	 * turns the 5 by 5 grid half a turn; for example, a move from 0 to 5 becomes 24 to 19. The
	 * opponent's destination is marked, and a sound plays once the captures are resolved.
	 */
	public synchronized static void AnotherDoIt(int start, int end)
	{
		//the opponent's board is mirrored
		start = 24 - start;
		end = 24 - end;
		
		// Checked after mirroring, so a received 30 becomes -6 and is logged and ignored.
		if(start < 0 || start >= arrRect.length || end < 0 || end >= arrRect.length)
		{
			LogManager.tagDefault().warn("ignore move out of map: " + start + " " + end);
			return;
		}
		
		// Recorded before the capture checks so that Paint can mark the opponent's last
		// destination.
		anotherIndex = end;
		
		MoveAndEat(start, end, BLACK);
		
    	hdhData.soundUtility.SkipMusic();
	}
	
	/**
	 * Moves whatever piece stands in cell start to the centre of cell end, then resolves captures
	 * for the colour turn in a fixed order. The order is GanhCheckEat on lines through end,
	 * GiuaCheckEat on lines leading out from end, BiCheckEat over the whole board, and finally the
	 * end-of-game test. s and e are reused by the checks as scratch corners.
	 */
	private static void MoveAndEat(int start, int end, int turn)
	{
		PointUtility s = new PointUtility(arrRect[start].left, arrRect[start].top);
		PointUtility e = new PointUtility(arrRect[start].right, arrRect[start].bottom);
		
		int j = -1;
		// If start holds no piece, nothing moves, but the capture checks still run around end.
		if((j=HadChessman(s, e)) != -1)
		{							
			//change x,y of chess
			s.x = arrRect[end].left;
			s.y = arrRect[end].top;
			e.x = arrRect[end].right;
			e.y = arrRect[end].bottom;
			// The new centre is the cell's left and top plus half a cell. With a = 80, moving to
			// cell 6 (left 120, top 170) puts the piece at (160, 210).
			x[j] = s.x + aPartOfSquare/2;
			y[j] = s.y + aPartOfSquare/2;			
		}
		else
		{
			s.x = arrRect[end].left;
			s.y = arrRect[end].top;
			e.x = arrRect[end].right;
			e.y = arrRect[end].bottom;
		}
		
		// variate is the step to the neighbour on one straight line: 1 along a row, 5 along a
		// column, 4 or 6 along a diagonal. Each cell gets only the steps for which it has a
		// neighbour on both sides. For example, after a move to 7, step 1 tests cells 6 and 8, and
		// step 5 tests cells 2 and 12.
		if(end == 1 || end == 2 || end == 3 || end == 21 || end == 22 || end == 23)
		{
			GanhCheckEat(end, 1, turn, s, e);
		}			
		else if(end == 6 || end == 8 || end == 16 || end == 18 || end == 12)
		{
			GanhCheckEat(end, 1, turn, s, e);
			
			GanhCheckEat(end, 5, turn, s, e);
			
			GanhCheckEat(end, 4, turn, s, e);
			
			GanhCheckEat(end, 6, turn, s, e);
		}
		else if(end == 5 || end == 10 || end == 15)
		{
			GanhCheckEat(end, 5, turn, s, e);								
		}
		else if(end == 9 || end == 14 || end == 19)
		{
			GanhCheckEat(end, 5, turn, s, e);								
		}
		else if(end == 7 || end == 11 || end == 13 || end == 17)
		{
			GanhCheckEat(end, 1, turn, s, e);
			
			GanhCheckEat(end, 5, turn, s, e);								
		}
		
		// Each call looks two cells out from end in one direction, and the directions listed for
		// each cell keep end + variate*2 on the same grid line. For example, end 0 checks cells 1
		// then 2, 5 then 10, and 6 then 12.
		if(end == 0)
		{
			GiuaCheckEat(end, 1, turn, s, e);
			
			GiuaCheckEat(end, 5, turn, s, e);
			
			GiuaCheckEat(end, 6, turn, s, e);
		}
		else if(end == 1 || end == 5)
		{
			GiuaCheckEat(end, 1, turn, s, e);
			
			GiuaCheckEat(end, 5, turn, s, e);
		}
		else if(end == 2)
		{
			GiuaCheckEat(end, 1, turn, s, e);
			
			GiuaCheckEat(end, -1, turn, s, e);
			
			GiuaCheckEat(end, 4, turn, s, e);
			
			GiuaCheckEat(end, 5, turn, s, e);
			
			GiuaCheckEat(end, 6, turn, s, e);
		}
		else if(end == 3 || end == 9)
		{
			GiuaCheckEat(end, -1, turn, s, e);
			
			GiuaCheckEat(end, 5, turn, s, e);
		}
		else if(end == 4 || end == 8)
		{
			GiuaCheckEat(end, -1, turn, s, e);
			
			GiuaCheckEat(end, 4, turn, s, e);
			
			GiuaCheckEat(end, 5, turn, s, e);
		}
		else if(end == 6)
		{
			GiuaCheckEat(end, 1, turn, s, e);
			
			GiuaCheckEat(end, 5, turn, s, e);
			
			GiuaCheckEat(end, 6, turn, s, e);
		}
		else if(end == 7)
		{
			GiuaCheckEat(end, 1, turn, s, e);
			
			GiuaCheckEat(end, -1, turn, s, e);
			
			GiuaCheckEat(end, 5, turn, s, e);
		}
		else if(end == 10)
		{
			GiuaCheckEat(end, 5, turn, s, e);
			
			GiuaCheckEat(end, -5, turn, s, e);
			
			GiuaCheckEat(end, 1, turn, s, e);
			
			GiuaCheckEat(end, -4, turn, s, e);
			
			GiuaCheckEat(end, 6, turn, s, e);
		}
		else if(end == 11)
		{
			GiuaCheckEat(end, 5, turn, s, e);
			
			GiuaCheckEat(end, -5, turn, s, e);
			
			GiuaCheckEat(end, 1, turn, s, e);
		}
		else if(end == 12)
		{
			GiuaCheckEat(end, 1, turn, s, e);
			
			GiuaCheckEat(end, -1, turn, s, e);
			
			GiuaCheckEat(end, 5, turn, s, e);
			
			GiuaCheckEat(end, -5, turn, s, e);
			
			GiuaCheckEat(end, 4, turn, s, e);
			
			GiuaCheckEat(end, -4, turn, s, e);
			
			GiuaCheckEat(end, 6, turn, s, e);
			
			GiuaCheckEat(end, -6, turn, s, e);
		}
		else if(end == 13)
		{
			GiuaCheckEat(end, 5, turn, s, e);
			
			GiuaCheckEat(end, -5, turn, s, e);
			
			GiuaCheckEat(end, -1, turn, s, e);
		}
		else if(end == 14)
		{
			GiuaCheckEat(end, -1, turn, s, e);
			
			GiuaCheckEat(end, 5, turn, s, e);
			
			GiuaCheckEat(end, -5, turn, s, e);
			
			GiuaCheckEat(end, -6, turn, s, e);
			
			GiuaCheckEat(end, 4, turn, s, e);
		}
		else if(end == 15 || end == 21)
		{
			GiuaCheckEat(end, 1, turn, s, e);
			
			GiuaCheckEat(end, -5, turn, s, e);
		}
		else if(end == 16 || end == 20)
		{
			GiuaCheckEat(end, 1, turn, s, e);
			
			GiuaCheckEat(end, -5, turn, s, e);
			
			GiuaCheckEat(end, -4, turn, s, e);
		}
		else if(end == 17)
		{
			GiuaCheckEat(end, 1, turn, s, e);
			
			GiuaCheckEat(end, -1, turn, s, e);
			
			GiuaCheckEat(end, -5, turn, s, e);				
		}
		else if(end == 18)
		{
			GiuaCheckEat(end, -1, turn, s, e);
			
			GiuaCheckEat(end, -5, turn, s, e);
			
			GiuaCheckEat(end, -6, turn, s, e);
		}
		else if(end == 19 || end == 23)
		{
			GiuaCheckEat(end, -1, turn, s, e);
			
			GiuaCheckEat(end, -5, turn, s, e);
		}
		else if(end == 22)
		{
			GiuaCheckEat(end, 1, turn, s, e);
			
			GiuaCheckEat(end, -1, turn, s, e);
			
			GiuaCheckEat(end, -5, turn, s, e);
			
			GiuaCheckEat(end, -4, turn, s, e);
			
			GiuaCheckEat(end, -6, turn, s, e);
		}
		else if(end == 24)
		{
			GiuaCheckEat(end, -1, turn, s, e);
			
			GiuaCheckEat(end, -5, turn, s, e);
			
			GiuaCheckEat(end, -6, turn, s, e);
		}
		
		// Surround captures run only after both line checks, so pieces converted by those checks
		// already count as surrounding pieces.
		BiCheckEat(turn);	
		
		CheckOtherCanPlay(turn);
	}
	
	/**
	 * Converts each opponent piece whose neighbours, as listed for its cell, all hold pieces of
	 * colour turn. Pieces are checked in array order, and a piece converted earlier in the loop
	 * counts as a surrounding piece for those checked after it. A piece whose centre lies in no
	 * cell (j = -1) matches no branch and is skipped.
	 */
	private static void BiCheckEat(int turn)
	{
		PointUtility position = new PointUtility(-1, -1);
		
		for(int i=0;  i < allChessman.length;  i++)
		{
			if(allChessman[i] != turn)
			{
				position.x = x[i];
				position.y = y[i];
				PointUtility start = new PointUtility(-1, -1);
				PointUtility end = new PointUtility(-1, -1);				
				
				int j = FindIndexOfChessmanInMap(position);
				
				//a chessman fully surrounded by the other side is captured
				if(j == 0)
				{
					if(NearlyIsBlockByOther(j+1, turn, start, end) == true && NearlyIsBlockByOther(j+5, turn, start, end) == true && NearlyIsBlockByOther(j+6, turn, start, end) == true)
					{
						allChessman[i] = turn;
					}										
				}
				else if(j == 1 || j == 3)
				{
					if(NearlyIsBlockByOther(j+1, turn, start, end) == true && NearlyIsBlockByOther(j-1, turn, start, end) == true && NearlyIsBlockByOther(j+5, turn, start, end) == true)
					{
						allChessman[i] = turn;
					}										
				}
				else if(j == 2)
				{
					if(NearlyIsBlockByOther(j+1, turn, start, end) == true && NearlyIsBlockByOther(j-1, turn, start, end) == true && NearlyIsBlockByOther(j+5, turn, start, end) == true && NearlyIsBlockByOther(j+4, turn, start, end) == true && NearlyIsBlockByOther(j+6, turn, start, end) == true)
					{
						allChessman[i] = turn;
					}										
				}
				else if(j == 4)
				{
					if(NearlyIsBlockByOther(j-1, turn, start, end) == true && NearlyIsBlockByOther(j+5, turn, start, end) == true && NearlyIsBlockByOther(j+4, turn, start, end) == true)
					{
						allChessman[i] = turn;
					}										
				}
				else if(j == 5 || j == 15)
				{
					if(NearlyIsBlockByOther(j+1, turn, start, end) == true && NearlyIsBlockByOther(j+5, turn, start, end) == true && NearlyIsBlockByOther(j-5, turn, start, end) == true)
					{
						allChessman[i] = turn;
					}										
				}
				else if(j == 6 || j == 8 || j == 12 || j == 16 || j == 18)
				{
					if(NearlyIsBlockByOther(j+1, turn, start, end) == true && NearlyIsBlockByOther(j-1, turn, start, end) == true && NearlyIsBlockByOther(j+5, turn, start, end) == true && NearlyIsBlockByOther(j-5, turn, start, end) == true && NearlyIsBlockByOther(j+4, turn, start, end) == true && NearlyIsBlockByOther(j-4, turn, start, end) == true && NearlyIsBlockByOther(j+6, turn, start, end) == true && NearlyIsBlockByOther(j-6, turn, start, end) == true)
					{
						allChessman[i] = turn;
					}										
				}
				else if(j == 7 || j == 11 || j == 13 || j == 17)
				{
					if(NearlyIsBlockByOther(j+1, turn, start, end) == true && NearlyIsBlockByOther(j-1, turn, start, end) == true && NearlyIsBlockByOther(j+5, turn, start, end) == true && NearlyIsBlockByOther(j-5, turn, start, end) == true)
					{
						allChessman[i] = turn;
					}										
				}
				else if(j == 9 || j == 19)
				{
					if(NearlyIsBlockByOther(j-1, turn, start, end) == true && NearlyIsBlockByOther(j+5, turn, start, end) == true && NearlyIsBlockByOther(j-5, turn, start, end) == true)
					{
						allChessman[i] = turn;
					}										
				}
				else if(j == 10)
				{
					if(NearlyIsBlockByOther(j+1, turn, start, end) == true && NearlyIsBlockByOther(j+5, turn, start, end) == true && NearlyIsBlockByOther(j-5, turn, start, end) == true && NearlyIsBlockByOther(j-4, turn, start, end) == true && NearlyIsBlockByOther(j+6, turn, start, end) == true)
					{
						allChessman[i] = turn;
					}										
				}
				else if(j == 14)
				{
					if(NearlyIsBlockByOther(j-1, turn, start, end) == true && NearlyIsBlockByOther(j+5, turn, start, end) == true && NearlyIsBlockByOther(j-5, turn, start, end) == true && NearlyIsBlockByOther(j-6, turn, start, end) == true && NearlyIsBlockByOther(j+4, turn, start, end) == true)
					{
						allChessman[i] = turn;
					}										
				}
				else if(j == 20)
				{
					if(NearlyIsBlockByOther(j+1, turn, start, end) == true && NearlyIsBlockByOther(j-5, turn, start, end) == true && NearlyIsBlockByOther(j-4, turn, start, end) == true)
					{
						allChessman[i] = turn;
					}										
				}
				else if(j == 21 || j == 23)
				{
					if(NearlyIsBlockByOther(j+1, turn, start, end) == true && NearlyIsBlockByOther(j-1, turn, start, end) == true && NearlyIsBlockByOther(j-5, turn, start, end) == true)
					{
						allChessman[i] = turn;
					}										
				}
				else if(j == 22)
				{
					if(NearlyIsBlockByOther(j+1, turn, start, end) == true && NearlyIsBlockByOther(j-1, turn, start, end) == true && NearlyIsBlockByOther(j-5, turn, start, end) == true && NearlyIsBlockByOther(j-4, turn, start, end) == true && NearlyIsBlockByOther(j-6, turn, start, end) == true)
					{
						allChessman[i] = turn;
					}										
				}
				else if(j == 24)
				{
					if(NearlyIsBlockByOther(j-1, turn, start, end) == true && NearlyIsBlockByOther(j-5, turn, start, end) == true && NearlyIsBlockByOther(j-6, turn, start, end) == true)
					{
						allChessman[i] = turn;
					}										
				}
			}
		}
	}
	
	/**
	 * True when cell j holds a piece of either colour and false when it is empty. start and end
	 * are overwritten with cell j's corners and are only scratch.
	 */
	private static boolean NearlyIsBlockAll(int j, PointUtility start, PointUtility end)
	{
		start.x = arrRect[j].left;
		start.y = arrRect[j].top;
		end.x = arrRect[j].right;
		end.y = arrRect[j].bottom;
		
		int k = HadChessman(start, end);
		
		if(k != -1)
		{
			if(allChessman[k] == BLACK || allChessman[k] == RED)
			{
				return true;
			}
		}					
		
		return false;
	}
	
	/**
	 * True only when cell j holds a piece of colour turn; an empty cell or a piece of the other
	 * colour gives false.
	 */
	private static boolean NearlyIsBlockByOther(int j, int turn, PointUtility start, PointUtility end)
	{
		start.x = arrRect[j].left;
		start.y = arrRect[j].top;
		end.x = arrRect[j].right;
		end.y = arrRect[j].bottom;
		
		int k = HadChessman(start, end);
		
		if(k != -1)
		{
			if(allChessman[k] == turn)
			{
				return true;
			}
		}					
		
		return false;
	}
	
	/**
	 * Looks along one direction from the cell just moved to. If the next cell holds an opponent
	 * piece and the one after it holds a piece of colour turn, the middle piece changes to turn.
	 * For example, with turn RED, end 0 and variate 1, BLACK on cell 1 and RED on cell 2, the
	 * piece on 1 becomes RED. The caller must keep both cells on the board and on the same line.
	 */
	private static void GiuaCheckEat(int end, int variate, int turn, PointUtility s, PointUtility e)
	{
		s.x = arrRect[end+variate].left;
		s.y = arrRect[end+variate].top;
		e.x = arrRect[end+variate].right;
		e.y = arrRect[end+variate].bottom;
		
		int k = HadChessman(s, e);
		
		if(k != -1 && allChessman[k] != turn)
		{
			s.x = arrRect[end+variate*2].left;
			s.y = arrRect[end+variate*2].top;
			e.x = arrRect[end+variate*2].right;
			e.y = arrRect[end+variate*2].bottom;
			
			int l = HadChessman(s, e);
			
			if(l != -1)
			{
				if(allChessman[l] == turn && allChessman[k] != allChessman[l])
				{
					//eat
					allChessman[k] = turn;
				}
			}
		}									
	}
	
	/**
	 * Checks the two cells on either side of end along one axis. When both hold opponent pieces of
	 * the same colour, both change to turn. For example, after RED moves to 7 with BLACK on 6 and
	 * 8, step 1 converts both pieces. end - variate and end + variate must be the two neighbours
	 * on one straight line.
	 */
	private static void GanhCheckEat(int end, int variate, int turn, PointUtility s, PointUtility e)
	{
		s.x = arrRect[end-variate].left;
		s.y = arrRect[end-variate].top;
		e.x = arrRect[end-variate].right;
		e.y = arrRect[end-variate].bottom;
		
		int k = HadChessman(s, e);
		
		if(k != -1 && allChessman[k] != turn)
		{
			s.x = arrRect[end+variate].left;
			s.y = arrRect[end+variate].top;
			e.x = arrRect[end+variate].right;
			e.y = arrRect[end+variate].bottom;
			
			int l = HadChessman(s, e);
			
			if(l != -1)
			{
				if(allChessman[l] != turn && allChessman[k] == allChessman[l])
				{
					//eat
					allChessman[k] = turn;
					allChessman[l] = turn;
				}
			}
		}								
	}
	
	/**
	 * Scans cells 0 to 24 in order and returns the first one whose rectangle contains the point,
	 * or -1 if none does.
	 */
	private static int FindIndexOfChessmanInMap(PointUtility position)
	{
		PointUtility start = new PointUtility(-1, -1);
		PointUtility end = new PointUtility(-1, -1);				
		
		boolean done = false;
		int i = 0;
		while(done == false && i < arrRect.length)
		{
			start.x = arrRect[i].left;
			start.y = arrRect[i].top;
			end.x = arrRect[i].right;
			end.y = arrRect[i].bottom;
				
			if(PointUtility.PointInRectangle(position, start, end) == true)
			{
				done = true;
			}
			else
				i++;
		}
		
		if(done == true)
			return i;
		else
			return -1;
	}
	
	/**
	 * Clears the local selection, the target mark and the selected colour, leaving anotherIndex
	 * and the board as they are.
	 */
	public synchronized static void ResetAfterRead()
	{
		indexOfSelected = -1;
		indexOfMove = -1;
		myCurrentChessman = -1;
	}	
	
	/**
	 * Leaves the game completely. It switches Game to hdhData.NONE and resets state, including the
	 * continue flags, through SetVariableForDisconnect. It then quits whichever connection exists,
	 * checking the host's first.
	 */
	private synchronized static void Quit()
	{
		Game.SwitchState(hdhData.NONE);
		LogManager.tagDefault().warn("");
		SetVariableForDisconnect();
		
		if(hdhData.game.create != null)
			hdhData.game.create.Quit();
		else if(hdhData.game.join != null)
			hdhData.game.join.Quit();
	}
	
	/**
	 * Turns off only this screen's flag, which Update passes to hdhData.CheckSoundPlay on every
	 * frame.
	 */
	public static void 	SetDisableSound()
	{
		getSound = false;
	}
	

	/**
	 * Returns the index (0 to 15) of the first piece whose centre lies in the rectangle from s to
	 * e, or -1 when there is none; colour is not considered.
	 */
	private static int HadChessman(PointUtility s, PointUtility e)
	{
		boolean done = false;
		int k = -1;
		for(int i = 0;  done == false  &&  i<x.length;  i++)
		{
			if(PointUtility.PointInRectangle(new PointUtility(x[i], y[i]), s, e)==true)
			{
				done = true;
				k = i;
			}
		}	
		
		return k;
	}
	
	/**
	 * Returns BLACK (0) when the rectangle holds a BLACK piece and -1 otherwise. Callers must
	 * compare the result with -1 and not treat it as a piece index.
	 */
	private static int HadAnotherChessman(PointUtility s, PointUtility e)
	{
		int j = -1;
		if((j=HadChessman(s, e)) != -1)
		{
			if(allChessman[j] == BLACK)
			{
				return allChessman[j];
			}
		}
		
		return -1;					
	}
	
	/**
	 * Same test for RED, returning 1 on a match and -1 otherwise.
	 */
	private static int HadMyChessman(PointUtility s, PointUtility e)
	{
		int j = -1;
		if((j=HadChessman(s, e)) != -1)
		{
			if(allChessman[j] == RED)
			{
				return allChessman[j];
			}
		}				
			
		return -1;					
	}
	
	
	/**
	 * End-of-game and continue-button state. Enter recomputes the positions and rectContinue, and
	 * once isLongTime is set the button is replaced by the long-play message.
	 */
	private static boolean isLongTime = false;
	private static boolean touchContinue = false;
	private static int continueX = hdhData.screenWidth/2;
	private static int continueY = hdhData.screenHeight/3*2;
	private static int winLoseTieX = hdhData.screenWidth/2;
	private static int winLoseTieY = hdhData.screenHeight/3;
	private static Rect rectContinue = new Rect(-1, -1, -1, -1);
	private static String CONTINUE = "CONTINUE";
	private static String currentEmo2 = "0";
	private static String currentEmo3 = "0";
	/**
	 * Counts frames spent at 0:00 on the local turn. Enter resets it to -1, so the loss fires on
	 * the third such frame.
	 */
	private static int countAutoCallLoseGameIfEndTime = -1;	
	
	/**
	 * Only when the counter is exactly 1 does it end the game as a local loss: it plays the end
	 * sound and sends " You_Lose!!!" over whichever connection exists. Otherwise it just calls
	 * hdhData.Sleep(). Once endGame is set, Update stops calling it, so the message goes out once.
	 */
	private static void AutoCallIfEndTime()
	{
		if(countAutoCallLoseGameIfEndTime == 1)
		{
			endGame = true;
			winGame = false;
			hdhData.soundUtility.EndGame(winGame);
			
			timeForShowLastCards = System.currentTimeMillis();
			
			if (hdhData.game.create != null)
				hdhData.game.create.SendMessage(" You_Lose!!!");
			else if (hdhData.game.join != null)
				hdhData.game.join.SendMessage(" You_Lose!!!");
		}
		else
		{
			hdhData.Sleep();
		}
	}
	
	/**
	 * Returns true only when who is RED and player2 is a grid neighbour of player1. Neighbours are
	 * up, down, left and right from any cell, plus the existing diagonals from cells whose row
	 * plus column is even. For example, from 6 (row 1, column 1) the moves are 0, 1, 2, 5, 7, 10,
	 * 11 and 12, but from 7 only 2, 6, 8 and 12. Any other who, BLACK included, gives false.
	 * Whether player2 is empty is left to the caller.
	 */
	private static boolean CanPlay(int who, int player1, int player2)
	{
		if(who == RED)
		{
			switch(player1)
			{
				case 0:
					if(player2 == 1 || player2 == 5 || player2 == 6)
						return true;
					break;
				case 1:
					if(player2 == 0 || player2 == 2 || player2 == 6)
						return true;
					break;
				case 2:
					if(player2 == 1 || player2 == 3 || player2 == 6 || player2 == 8 || player2 == 7)
						return true;
					break;
				case 3:
					if(player2 == 2 || player2 == 4 || player2 == 8)
						return true;
					break;
				case 4:
					if(player2 == 3 || player2 == 8 || player2 == 9)
						return true;
					break;
				
				case 5:
					if(player2 == 0 || player2 == 6 || player2 == 10)
						return true;
					break;
				case 6:
					if(player2 == 0 || player2 == 1 || player2 == 2 || player2 == 5 || player2 == 7 || player2 == 10 || player2 == 11 || player2 == 12)
						return true;
					break;
				case 7:
					if(player2 == 2 || player2 == 6 || player2 == 8 || player2 == 12)
						return true;
					break;
				case 8:
					if(player2 == 2 || player2 == 3 || player2 == 4 || player2 == 7 || player2 == 9 || player2 == 12 || player2 == 13 || player2 == 14)
						return true;
					break;
				case 9:
					if(player2 == 4 || player2 == 8 || player2 == 14)
						return true;
					break;
				
				case 10:
					if(player2 == 5 || player2 == 6 || player2 == 11 || player2 == 15 || player2 == 16)
						return true;
					break;
				case 11:
					if(player2 == 6 || player2 == 10 || player2 == 12 || player2 == 16)
						return true;
					break;
				case 12:
					if(player2 == 6 || player2 == 7 || player2 == 8 || player2 == 11 || player2 == 13 || player2 == 16 || player2 == 17 || player2 == 18)
						return true;
					break;
				case 13:
					if(player2 == 8 || player2 == 12 || player2 == 14 || player2 == 18)
						return true;
					break;
				case 14:
					if(player2 == 8 || player2 == 9 || player2 == 13 || player2 == 18 || player2 == 19)
						return true;
					break;
				
				case 15:
					if(player2 == 10 || player2 == 16 || player2 == 20)
						return true;
					break;
				case 16:
					if(player2 == 10 || player2 == 11 || player2 == 12 || player2 == 15 || player2 == 17 || player2 == 20 || player2 == 21 || player2 == 22)
						return true;
					break;
				case 17:
					if(player2 == 12 || player2 == 16 || player2 == 18 || player2 == 22)
						return true;
					break;
				case 18:
					if(player2 == 12 || player2 == 13 || player2 == 14 || player2 == 17 || player2 == 19 || player2 == 22 || player2 == 23 || player2 == 24)
						return true;
					break;
				case 19:
					if(player2 == 14 || player2 == 18 || player2 == 24)
						return true;
					break;
				
				case 20:
					if(player2 == 15 || player2 == 16 || player2 == 21)
						return true;
					break;
				case 21:
					if(player2 == 16 || player2 == 20 || player2 == 22)
						return true;
					break;
				case 22:
					if(player2 == 16 || player2 == 17 || player2 == 18 || player2 == 21 || player2 == 23)
						return true;
					break;
				case 23:
					if(player2 == 18 || player2 == 22 || player2 == 24)
						return true;
					break;
				case 24:
					if(player2 == 18 || player2 == 19 || player2 == 23)
						return true;
					break;
			}
		}
		
		return false;
	}
}
