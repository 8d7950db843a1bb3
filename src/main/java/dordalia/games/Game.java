/*
 * Hosts the drawing surface for a set of two-player board games. It measures the screen, writes
 * scale factors into the static Module fields, loads the bitmaps and Rect lookup maps the chosen
 * game needs, and records touch positions. The constructors set the static screen size and scales.
 * The first Update call loads resources and clears isFirst; only after that do Paint (run from
 * onDraw) and later Update calls forward to the static Paint and Update of the class picked by
 * hdhData.gameName. State is shared through static fields of hdhData, Module and currentState, so
 * building a new instance affects every other one, and OptimizeMemory releases what Update loaded.
 */
package dordalia.games;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import dordalia.config.hdhData;
import dordalia.create.HostActivity;
import dordalia.data.Emo;
import dordalia.data.Fonts;
import dordalia.data.General;
import dordalia.data.Main;
import dordalia.data.Rock;
import dordalia.join.JoinActivity;
import dordalia.utility.Module;

import core.manager.LogManager;
import core.utility.general.PointUtility;

import hdh.com.BluetoothGames.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Only fills, swaps and releases the protected bitmaps, maps and touch points; the drawing and
 * game logic that reads them is reached through the per-game Paint and Update calls.
 */
public class Game extends View
{
	/*class*/
	private final boolean SCALE_WHEN_CREATE_BITMAP = false; /*chưa dùng*/
	
	//khai bao activity
	protected HostActivity create = null;
	/**
	 * Which of create and join is set depends on the constructor used: the host one sets create,
	 * the join one sets join, and the Context-only one leaves both null.
	 */
	protected JoinActivity join = null;
	
	/*variable*/
	public Paint paint = null;
	/**
	 * Overwritten on every onDraw just before Paint runs, so it holds the canvas of the draw pass
	 * in progress.
	 */
	public Canvas canvas = null;
	/**
	 * IN_GAME or NONE, as the cases in Paint and Update show.
	 */
	private static int currentState = hdhData.IN_GAME; //default current state is IN GAME
	
	/*chữ to*/
	protected Bitmap bitmapFonts = null;
	protected Bitmap bitmapFontsPress = null;
	/**
	 * Replaced in Update by the horizontal or vertical font map to match the font sheet loaded
	 * beside it, and set to null by OptimizeMemory.
	 */
	protected Map<String, Rect> dictionaryFonts = new HashMap<>();
	
	/*toạ độ chạm*/
	protected PointUtility touchPoint = null;
	/**
	 * Keeps the ACTION_DOWN position only until the gesture moves or ends; -1 in both fields means
	 * there is no pending press.
	 */
	protected PointUtility touchPointDown = null; //toạ độ tính ở sự kiện ACTION_DOWN
	/**
	 * Filled on every ACTION_MOVE and reset to -1 on ACTION_UP, so it is valid only while a finger
	 * is dragging.
	 */
	protected PointUtility touchPointMove = null;//toạ độ tính ở sự kiện ACTION_MOVE

	/*cờ*/
	private boolean isFirst = true; //dùng khi View vừa mới vẽ
	
	/**
	 * Loaded in Update at 480x456 for CARO and MANDARIN and at 456x480 for the other games.
	 */
	protected Bitmap bitmapLogo = null;
	protected Bitmap bitmapGeneral = null;
	/**
	 * Public, unlike the other maps; Update replaces it with the horizontal or vertical map that
	 * matches bitmapGeneral.
	 */
	public Map<String, Rect> dictionaryGeneral = new HashMap<>();
	
	/*use in caro game*/
	protected Bitmap bitmapMark = null;
	protected Bitmap bitmapAnotherMark = null;
	
	/*use in chess game*/
	protected Bitmap[] bitmapChess = null;
	
	/*use in mandarin game*/
	protected Bitmap bitmapAnotherUser = null;
	/**
	 * These mandarin bitmaps are loaded only when gameName is MANDARIN and stay null for every
	 * other game.
	 */
	protected Bitmap bitmapMe = null;
	protected Bitmap bitmapSelected = null;
	protected Bitmap bitmapRightSelected = null;
	protected Bitmap bitmapLeftSelected = null;
	protected Bitmap bitmapMove = null;
	protected Bitmap bitmapRock = null;
	protected Map<String, Rect> dictionaryRock = new HashMap<>();
	
	/*use in caro, hexagon game*/
	protected Bitmap bitmapO = null;
	/**
	 * bitmapO and bitmapX are loaded only for CARO; bitmapRed and bitmapBlack only for HEXAGON and
	 * REVERSI.
	 */
	protected Bitmap bitmapX = null;
	protected Bitmap bitmapRed = null;
	protected Bitmap bitmapBlack = null;
	
	/*use in emo*/
	protected Bitmap bitmapEmo = null;
	/**
	 * Its sheet has the opposite orientation to bitmapGeneral: 800x480 for the horizontal games,
	 * 480x800 for the vertical ones.
	 */
	protected Map<String, Rect> dictionaryEmo = new HashMap<>();
	
	/*use in treasure game*/
	protected Bitmap bitmapMain = null;
	/**
	 * Loaded together with its map only for TREASURE.
	 */
	protected Map<String, Rect> dictionaryMain = new HashMap<>();
	
	/*ds những người chơi đã khởi tạo và load xong resource*/
	public ArrayList<Boolean> listNameDone = new ArrayList<>();
	
	/*phương thức dựng*/
	/*use for constructor*/
	private void Initialize()
	{
		/* khai bao */
		create = null;
		join = null;
		// With isFirst true, Paint draws nothing and the next Update loads resources instead of
		// running the game.
		isFirst = true; //game vừa được tạo
		paint = new Paint();
		// All three points start at -1 so that no touch is reported before the first real event
		// arrives.
		touchPoint = new PointUtility(-1, -1); //toạ độ âm, ko xảy ra va chạm
		touchPointDown = new PointUtility(-1, -1);
		touchPointMove = new PointUtility(-1 , -1);
		
		/*khởi tạo lại danh sách người chơi đã được load xong*/
		listNameDone = new ArrayList<>();
	}
	
	/*use for constructor, after the screen size is known*/
	private void InitializeScale()
	{
		// Both scale setters read hdhData.screenWidth and screenHeight, so each constructor stores
		// the size before calling this method.
		LogManager.tagDefault().info("int game size: w = " + hdhData.screenWidth + " h = " + hdhData.screenHeight);
		SetScaleForString(); //set scale for string
		// SetScale also reads hdhData.gameName and calls equals on it, so the game name must be
		// set before any Game is built.
		SetScale(); //set all scale for another object
		// Each new game starts as connected, whatever the flag held after the last session.
		hdhData.disconnect = false;
		
		// currentState is static and shared by every Game instance. Each new Game resets it to
		// IN_GAME, whatever an earlier instance switched it to.
		currentState = hdhData.IN_GAME;
	}
	
	/**
	 * Used when this device hosts the match; the activity is stored after scaling, so scaling
	 * cannot depend on it.
	 */
	public Game(HostActivity hostActivity, Context context)
	{
		super(context);
		//khai bao
		this.Initialize();

		// When resources are missing, the size left from the previous instance in hdhData is used
		// for scaling.
		if(getResources() != null)
		{
			hdhData.screenWidth = getResources().getDisplayMetrics().widthPixels;
			// The usable height leaves out the system bars. For example, with a 1920-pixel
			// display, a 72-pixel status bar and a 144-pixel navigation bar, the height is 1920 -
			// 72 - 144 = 1704.
			hdhData.screenHeight = getResources().getDisplayMetrics().heightPixels - statusBarHeight() - navigationBarHeight();
		}
		
		this.InitializeScale();
		
		//khai bao activity
		create = hostActivity;
	}
	
	/**
	 * Used when this device joins another host; it follows the same order as the host constructor
	 * but stores the activity in join.
	 */
	public Game(JoinActivity joinActivity, Context context)
	{
		super(context);
		//khai bao
		this.Initialize();
		
		if(getResources() != null)
		{
			hdhData.screenWidth = getResources().getDisplayMetrics().widthPixels;
			hdhData.screenHeight = getResources().getDisplayMetrics().heightPixels - statusBarHeight() - navigationBarHeight();
		}
		
		this.InitializeScale();
		
		//khai bao activity
		join = joinActivity;
	}
	
	/**
	 * Leaves both activities null and, unlike the other constructors, reads resources without a
	 * null check.
	 */
	public Game(Context context)
	{
		super(context);
		//khai bao
		this.Initialize();
		
		/*call one time*/
		hdhData.screenWidth = getResources().getDisplayMetrics().widthPixels;
		// The full display height is kept here, with no bar heights subtracted, so on devices with
		// system bars the scale factors can come out larger than with the other constructors.
		hdhData.screenHeight = getResources().getDisplayMetrics().heightPixels;
		
		this.InitializeScale();
	}
	
	/*#region touch event*/
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		//xác định toạ độ chạm
		switch(event.getAction())
		{
			// A new press only records its position; touchPoint keeps whatever the last release
			// left there.
			case MotionEvent.ACTION_DOWN:
				//cập nhật toạ độ bị chạm
	    		touchPointDown.x = (int) event.getX();
	    		touchPointDown.y = (int) event.getY();
				break;
			// Any move cancels the pending press, so code reading touchPointDown sees a press only
			// while the finger has not moved.
			case MotionEvent.ACTION_MOVE:
				//Reset toạ độ ở ACTION_DOWN
				touchPointDown.x = touchPointDown.y = -1;
				
	    		touchPointMove.x = (int) event.getX();
	    		touchPointMove.y = (int) event.getY();
				break;
			// Only a release fills touchPoint, so it marks where a tap or drag ended. It keeps
			// that value until ClearTouch sets it back to -1.
			case MotionEvent.ACTION_UP:
				//Reset toạ độ 2 ACTION MOVE VÀ DOWN
				touchPointDown.x = touchPointDown.y = -1;
				touchPointMove.x = touchPointMove.y = -1;
				
	    		touchPoint.x = (int) event.getX();
	    		touchPoint.y = (int) event.getY();
				break;
		}
		
		// Every action, including ones no case above handles, requests a redraw.
		invalidate();
		
		super.onTouchEvent(event);
		
		// Returning true consumes the event, so this view keeps receiving the later events of the
		// same gesture.
		return true;
	}
	/*#endregion end event touch*/
	
	/*#region draw(paint) method*/
	@Override
	protected void onDraw(Canvas canv) 
	{
		// Stored before Paint so that drawing code reached from Paint can use the framework's
		// canvas through this field.
		canvas = canv;
		
		Paint();
		
		super.onDraw(canv);
	}
	
	public void Paint()
	{
		// Nothing is drawn until the first Update has finished loading and cleared isFirst.
		if(isFirst)
		{
			return;
		}
		
		switch (currentState)
		{
			case hdhData.IN_GAME:
				// gameName is compared with each game constant in turn; a name that matches none
				// of them draws nothing.
				if(hdhData.gameName.equals(hdhData.CHESS)) InGameChess.Paint();
				else if(hdhData.gameName.equals(hdhData.VN_CHESS)) InGameVNChess.Paint();
				else if(hdhData.gameName.equals(hdhData.MANDARIN)) InGameMandarin.Paint();
				else if(hdhData.gameName.equals(hdhData.CARO)) InGameCaro.Paint();
				else if(hdhData.gameName.equals(hdhData.HEXAGON)) InGameHexagon.Paint();
				else if(hdhData.gameName.equals(hdhData.NUMBER)) InGameNumber.Paint();
				else if(hdhData.gameName.equals(hdhData.REVERSI)) InGameReversi.Paint();
				else if(hdhData.gameName.equals(hdhData.BINGO)) InGameBingo.Paint();
				else if(hdhData.gameName.equals(hdhData.TREASURE)) InGameTreasure.Paint();
				break;
			// In the NONE state, drawing is handed to hdhNone whatever game is selected.
			case hdhData.NONE:
				hdhNone.Paint();
				break;
		}
	}
	/*#endregion end paint*/
	
	/*#region update game method*/
	public void Update() 
	{
		// The first call only loads resources. Game updates begin with the second call, after
		// isFirst has been cleared at the end of this branch.
		if(isFirst)
		{			
			// The flag is cleared here and set true by nothing in this class.
			hdhData.allPlayerloadingDone = false;//bắt đầu load tài nguyên
			// Asks for a redraw, which draws only once isFirst has been cleared below.
			invalidate();//Game chưa load xong resource nên ko được update
			LogManager.tagDefault().warn("loading...");
			
			//get current time
			long now = System.currentTimeMillis();
						
			/*General*/
			if(hdhData.gameName.equals(hdhData.CARO) || hdhData.gameName.equals(hdhData.MANDARIN))
			{
				/*khởi tạo bản đồ kích thước theo chiều ngang*/
				bitmapGeneral = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.horizontal), 480, 800, false);
				// CARO and MANDARIN use the sheets sized 480 wide by 800 tall; each sheet is
				// loaded with its matching map so the two always change together.
				dictionaryGeneral = General.CreateHorizontal();
				
				/*Font*/
				dictionaryFonts = Fonts.CreateDictionaryHorizontal();
				// decodeResource scales by screen density, so each decoded bitmap is rescaled to a
				// fixed pixel size. That way every sheet has the same dimensions on every device.
				bitmapFonts = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.font_horizontal), 480, 800, false);
				bitmapFontsPress = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.font_horizontal_press), 480, 800, false);
				
				/*Logo*/
				bitmapLogo = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.hdh_logo_horizontal), 480, 456, false);
				
				/*Emo*/
				bitmapEmo = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.emo_horizontal), 800, 480, false);
				dictionaryEmo = Emo.CreateEmoDictionaryHorizontal();
			}
			else if(hdhData.gameName.equals(hdhData.CHESS) || hdhData.gameName.equals(hdhData.VN_CHESS)
					|| hdhData.gameName.equals(hdhData.HEXAGON) || hdhData.gameName.equals(hdhData.NUMBER)
					|| hdhData.gameName.equals(hdhData.REVERSI) || hdhData.gameName.equals(hdhData.BINGO)
					|| hdhData.gameName.equals(hdhData.TREASURE))
			{
				/*khởi tạo bản đồ kích thước theo chiều dọc*/
				bitmapGeneral = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.vertical), 800, 480, false);
				// BINGO appears only in this list and in no branch below, so it gets the shared
				// vertical sheets but no bitmaps of its own; a name in neither list leaves all
				// shared sheets null.
				dictionaryGeneral = General.CreateVertical();
					
				/*Font*/
				dictionaryFonts = Fonts.CreateDictionaryVertical();
				bitmapFonts = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.font), 800, 480, false);
				bitmapFontsPress = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.font_press), 800, 480, false);
				
				/*Logo*/
				bitmapLogo = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.hdh_logo), 456, 480, false);
				
				/*Emo*/
				bitmapEmo = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.emo_vertical), 480, 800, false);
				dictionaryEmo = Emo.CreateEmoDictionaryVertical();
			}
			
			/*load resource theo tung game*/
			/*Caro*/
			if(hdhData.gameName.equals(hdhData.CARO))
			{							
				/*source O*/
				bitmapO = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.o), 200, 200, false);
				/*source X*/
				bitmapX = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.x), 200, 200, false);
				
				//Mark
				bitmapMark = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.mark_caro_me), 200, 200, false);
				//AnotherMark
				bitmapAnotherMark = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.mark_caro), 200, 200, false);
			}
			/*Mandarin*/
			else if(hdhData.gameName.equals(hdhData.MANDARIN))
			{		
				/*rock dictionary*/
				dictionaryRock = Rock.CreateRockDictionary();
				
				/*AnotherUser*/
				bitmapAnotherUser = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.chicken), 188, 268, false);
				/*Me*/
				bitmapMe = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.brain), 201, 251, false);
				
				/*Selected*/
				bitmapSelected = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.selected), 303, 275, false);
				/*RightSelected*/
				bitmapRightSelected = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.right_selected), 303, 275, false);
				/*LeftSelected*/
				bitmapLeftSelected = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.left_selected), 303, 275, false);
				
				/*Move*/
				bitmapMove = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.move), 684, 480, false);
				/*Rock*/
				bitmapRock = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.rock), 260, 600, false);
			}
			/*Chess*/
			else if(hdhData.gameName.equals(hdhData.CHESS))
			{
				//Mark
				bitmapMark = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.mark), 200, 200, false);
				//AnotherMark
				bitmapAnotherMark = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.another_mark), 200, 200, false);
				
				//init size of the chessman array
				bitmapChess = new Bitmap[12];
				// Pieces come in pairs: piece kind k has its b_ image at index 2k and its r_ image
				// at 2k+1. For example, the knight kind is k = 1, giving indices 2 and 3.
				bitmapChess[0] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.b_pawn),480, 480, false);
				bitmapChess[1] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.r_pawn),480, 480, false);
				bitmapChess[2] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.b_knight),480, 480, false);
				bitmapChess[3] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.r_knight),480, 480, false);
				bitmapChess[4] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.b_rook),480, 480, false);
				bitmapChess[5] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.r_rook),480, 480, false);
				bitmapChess[6] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.b_bishop),480, 480, false);
				bitmapChess[7] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.r_bishop),480, 480, false);
				bitmapChess[8] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.b_queen),480, 480, false);
				bitmapChess[9] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.r_queen),480, 480, false);
				bitmapChess[10] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.b_king),480, 480, false);
				bitmapChess[11] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.r_king),480, 480, false);
			}
			/*VN Chess*/
			else if(hdhData.gameName.equals(hdhData.VN_CHESS))
			{
				//Mark
				bitmapMark = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.mark), 200, 200, false);
				//AnotherMark
				bitmapAnotherMark = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.another_mark), 200, 200, false);
				
				//init size of the chessman array
				bitmapChess = new Bitmap[14];
				// This array has the same pairing as chess but seven piece kinds, so 14 entries;
				// the last pair, 12 and 13, is the tuong images.
				bitmapChess[0] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.b_tot),480, 480, false);
				bitmapChess[1] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.r_tot),480, 480, false);
				bitmapChess[2] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.b_ma),480, 480, false);
				bitmapChess[3] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.r_ma),480, 480, false);
				bitmapChess[4] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.b_phao),480, 480, false);
				bitmapChess[5] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.r_phao),480, 480, false);
				bitmapChess[6] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.b_xe),480, 480, false);
				bitmapChess[7] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.r_xe),480, 480, false);
				bitmapChess[8] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.b_tinh),480, 480, false);
				bitmapChess[9] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.r_tinh),480, 480, false);
				bitmapChess[10] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.b_si),480, 480, false);
				bitmapChess[11] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.r_si),480, 480, false);
				bitmapChess[12] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.b_tuong),480, 480, false);
				bitmapChess[13] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.r_tuong),480, 480, false);
			}
			/*Hexagon*/
			else if(hdhData.gameName.equals(hdhData.HEXAGON))
			{								
				/*Black*/
				bitmapBlack = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.black), 200, 200, false);
				/*Red*/
				bitmapRed = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.red), 200, 200, false);
				
				//Mark
				bitmapMark = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.mark), 200, 200, false);
				//AnotherMark
				bitmapAnotherMark = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.another_mark), 200, 200, false);
			}
			/*Number*/
			else if(hdhData.gameName.equals(hdhData.NUMBER))
			{
				//Mark
				bitmapMark = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.mark), 200, 200, false);
				//AnotherMark
				bitmapAnotherMark = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.another_mark), 200, 200, false);
			}
			/*Reversi*/
			else if(hdhData.gameName.equals(hdhData.REVERSI))
			{
				/*Black*/
				bitmapBlack = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.black), 200, 200, false);
				/*Red*/
				bitmapRed = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.red), 200, 200, false);
				
				//Mark
				bitmapMark = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.mark), 200, 200, false);
				//AnotherMark
				bitmapAnotherMark = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.another_mark), 200, 200, false);
			}
			else if(hdhData.gameName.equals(hdhData.TREASURE))
			{
				/*treasure dictionary*/
				dictionaryMain = Main.CreateTreasurekDictionary();
				
				/*Bg*/
				bitmapMain = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.treasure_game), 800, 480, false);
			}

			//calculate time to load all resources
			LogManager.tagDefault().info("end of loading " + (System.currentTimeMillis() - now));
			
			// Cleared only after every load above has returned; if a decode throws, isFirst stays
			// true and the next Update starts loading again.
			isFirst = false; //end first time paint
		}
		else
		{
			// Only IN_GAME has per-game update work, so in NONE each later Update does nothing
			// here.
			switch (currentState) 
			{
				case hdhData.IN_GAME:
					// Uses the same gameName order as Paint, so drawing and updating always go to
					// the same game class.
					if(hdhData.gameName.equals(hdhData.CHESS)) InGameChess.Update();
					else if(hdhData.gameName.equals(hdhData.VN_CHESS)) InGameVNChess.Update();
					else if(hdhData.gameName.equals(hdhData.MANDARIN)) InGameMandarin.Update();
					else if(hdhData.gameName.equals(hdhData.CARO))InGameCaro.Update();
					else if(hdhData.gameName.equals(hdhData.HEXAGON)) InGameHexagon.Update();
					else if(hdhData.gameName.equals(hdhData.NUMBER)) InGameNumber.Update();
					else if(hdhData.gameName.equals(hdhData.REVERSI)) InGameReversi.Update();
					else if(hdhData.gameName.equals(hdhData.BINGO)) InGameBingo.Update();
					else if(hdhData.gameName.equals(hdhData.TREASURE)) InGameTreasure.Update();
					break;
			}
		}
	}
	/*#endregion*/
	
	/*clear all touch are may exists*/
	protected void ClearTouch()
	{
		//Set toạ độ âm
		touchPoint.x = -1;
		// Only the release point is reset; touchPointDown and touchPointMove are left as they are.
		touchPoint.y = -1;
	}
	
	public static void SwitchState(int stt)
	{
		// The log shows the old and new state values before the change.
		LogManager.tagDefault().info(currentState + " switch to state " + stt);
		
		// currentState is static, so this changes the state for every Game instance. Any value
		// other than IN_GAME or NONE makes Paint and Update do nothing.
		currentState = stt;
	}
	
	/*scale for string*/
	public static void SetScaleForString() 
	{
		/*because bitmapFonts size is 800 x 480*/
		
		//dont need to scale
		if(hdhData.screenWidth == 480 && hdhData.screenHeight == 800)
		{
			// At exactly 480x800 the base ratio is 1, so the factor is 0.3, the same value the
			// formula below would give.
			Module.autoScaleString = (float) 0.3;
		}
		//need to scale
		else
		{
			// Takes the smaller of the width and height ratios so a 480x800 layout fits both axes.
			// For example, 720x1280 gives 1.5 and 1.6, so 1.5 is used and the string scale becomes
			// 1.5 * 0.3 = 0.45.
			Module.autoScaleString = hdhData.screenWidth / 480.0f > hdhData.screenHeight / 800.0f ? hdhData.screenHeight / 800.0f : hdhData.screenWidth / 480.0f;
			Module.autoScaleString *= 0.3f;
		}
	}
	
	/*scale for bitmap*/
	public static void SetScale()
	{
		//dont need to scale
		if(hdhData.screenWidth == 480 && hdhData.screenHeight == 800)
		{
			//For all
			Module.autoScaleSound = (float) 0.24;
			// The factors written in this branch equal the ones the else branch gives with
			// autoScaleBase = 1. Any factor a branch does not write keeps its earlier value in
			// Module.
			Module.autoScaleLogo = 1;
			Module.autoScaleEmo = (float) 0.2;
			//Chess
			if(hdhData.gameName.equals(hdhData.CHESS))
			{
				// Chess pieces are loaded at 480x480, so 0.125 gives 60 pixels before any screen
				// scaling.
				Module.autoScaleChessman = (float) (0.125);
				Module.autoScaleMark = (float) 0.3;
			}
			//VN Chess
			else if(hdhData.gameName.equals(hdhData.VN_CHESS))
			{
				Module.autoScaleChessman = (float) (0.1);
				Module.autoScaleMark = (float) (0.24);
			}
			//Mandarin
			else if(hdhData.gameName.equals(hdhData.MANDARIN))
			{
				// MANDARIN writes the sound and logo factors again, with the same values as the
				// shared lines above.
				Module.autoScaleAnotherUser = (float) 0.3;
				Module.autoScaleMe = (float) 0.3;
				Module.autoScaleSound = (float) 0.24;
				Module.autoScaleSelected = (float) 0.45;
				Module.autoScaleLogo = 1;
				Module.autoScaleMove = (float) 0.2;
				Module.autoScaleRock = 1;
			}
			//Caro
			else if(hdhData.gameName.equals(hdhData.CARO))
			{
				Module.autoScaleX = (float) 0.25;
				Module.autoScaleO = (float) 0.25;
				Module.autoScaleMark = (float) 0.25;
			}
			//Hexagon
			else if(hdhData.gameName.equals(hdhData.HEXAGON))
			{
				Module.autoScaleRed = (float) 0.25;
				Module.autoScaleBlack = (float) 0.25;
				Module.autoScaleMark = (float) 0.25;
			}
			//Number
			else if(hdhData.gameName.equals(hdhData.NUMBER))
			{
				Module.autoScaleBlack = (float) 0.25;
				Module.autoScaleMark = (float) 0.25;
			}
			//Reserci
			else if(hdhData.gameName.equals(hdhData.REVERSI))
			{
				Module.autoScaleRed = (float) 0.25;
				Module.autoScaleBlack = (float) 0.25;
				Module.autoScaleMark = (float) 0.25;
			}
			//Treasure
			else if(hdhData.gameName.equals(hdhData.TREASURE))
			{
				Module.autoScaleMain = (float) 0.2;
			}
		}
		//need to scale
		else
		{
			// The same min-ratio rule as SetScaleForString. For example, 1080x1704 gives ratios
			// 2.25 and 2.13, so every factor below is multiplied by 2.13.
			float autoScaleBase = hdhData.screenWidth / 480.0f > hdhData.screenHeight / 800.0f ? hdhData.screenHeight / 800.0f : hdhData.screenWidth / 480.0f;
			
			// These three shared factors are set for every game before the game-specific ones.
			Module.autoScaleSound = autoScaleBase * (float) 0.24;
			Module.autoScaleLogo = autoScaleBase * 1;
			Module.autoScaleEmo = autoScaleBase * (float) 0.2;
			//Chess
			if(hdhData.gameName.equals(hdhData.CHESS))
			{
				Module.autoScaleChessman = autoScaleBase * (float) (0.125);
				Module.autoScaleMark = autoScaleBase * (float) 0.3;
			}
			//VN Chess
			else if(hdhData.gameName.equals(hdhData.VN_CHESS))
			{				
				// VN chess has more pieces than chess, and its chessman factor of 0.1 means 48
				// pixels on a 480x800 screen.
				Module.autoScaleChessman = autoScaleBase * (float) (0.1);
				Module.autoScaleMark = autoScaleBase * (float) (0.24);
			}
			//Mandarin
			else if(hdhData.gameName.equals(hdhData.MANDARIN))
			{
				// The chained assignment gives both player images the same factor.
				Module.autoScaleMe = Module.autoScaleAnotherUser = autoScaleBase * (float) 0.3;
				Module.autoScaleSound = autoScaleBase * (float) 0.24;
				Module.autoScaleSelected = autoScaleBase * (float) 0.45;
				Module.autoScaleLogo = autoScaleBase * 1;
				Module.autoScaleMove = autoScaleBase * (float) 0.2;
				Module.autoScaleRock = autoScaleBase * 1;
			}
			//Caro
			else if(hdhData.gameName.equals(hdhData.CARO))
			{
				// CARO draws its X, O and mark images with one shared factor.
				Module.autoScaleX = Module.autoScaleO = Module.autoScaleMark = autoScaleBase * (float) 0.25;
			}
			//Hexagon
			else if(hdhData.gameName.equals(hdhData.HEXAGON))
			{
				Module.autoScaleRed = Module.autoScaleBlack = Module.autoScaleMark = autoScaleBase * (float) 0.25;
			}
			//Number
			else if(hdhData.gameName.equals(hdhData.NUMBER))
			{
				// NUMBER sets a black factor as well, though Update loads no black bitmap for that
				// game.
				Module.autoScaleBlack = Module.autoScaleMark = autoScaleBase * (float) 0.25;
			}
			//Reserci
			else if(hdhData.gameName.equals(hdhData.REVERSI))
			{
				Module.autoScaleRed = Module.autoScaleBlack = Module.autoScaleMark = autoScaleBase * (float) 0.25;
			}
			//Treasure
			else if(hdhData.gameName.equals(hdhData.TREASURE))
			{
				Module.autoScaleMain = autoScaleBase * (float) 0.2;
			}
		}
	}
	
	/*get state*/
	public int GetCurrentState()
	{
		// Returns the static state, so every instance reports the same value.
		return currentState;
	}
	
	/*destroy memory*/
	public synchronized void OptimizeMemory()
	{
		// Each bitmap is recycled only if it exists and has not been recycled yet, then set to
		// null, so calling this method twice does no harm. Being synchronized keeps two calls from
		// interleaving.
		if(bitmapGeneral != null && !bitmapGeneral.isRecycled())
		{
			bitmapGeneral.recycle();
			bitmapGeneral = null;
		}
		
		if(bitmapMark != null && !bitmapMark.isRecycled())
		{
			bitmapMark.recycle();
			bitmapMark = null;
		}
		
		if(bitmapAnotherMark != null && !bitmapAnotherMark.isRecycled())
		{
			bitmapAnotherMark.recycle();
			bitmapAnotherMark = null;
		}
		
		// The null test sits in the loop condition, so a game without chess pieces skips the loop.
		// The array itself is kept; only its entries are recycled and set to null.
		for(int i = 0; bitmapChess != null && i < bitmapChess.length; i++)
		{
			if(bitmapChess[i] != null && !bitmapChess[i].isRecycled())
			{
				bitmapChess[i].recycle();
				bitmapChess[i] = null;
			}
		}
		
		if(bitmapAnotherUser != null && !bitmapAnotherUser.isRecycled())
		{
			bitmapAnotherUser.recycle();
			bitmapAnotherUser = null;
		}
		
		if(bitmapMe != null && !bitmapMe.isRecycled())
		{
			bitmapMe.recycle();
			bitmapMe = null;
		}
		
		if(bitmapSelected != null && !bitmapSelected.isRecycled())
		{
			bitmapSelected.recycle();
			bitmapSelected = null;
		}
		
		if(bitmapRightSelected != null && !bitmapRightSelected.isRecycled())
		{
			bitmapRightSelected.recycle();
			bitmapRightSelected = null;
		}
		
		if(bitmapLeftSelected != null && !bitmapLeftSelected.isRecycled())
		{
			bitmapLeftSelected.recycle();
			bitmapLeftSelected = null;
		}
		
		if(bitmapMove != null && !bitmapMove.isRecycled())
		{
			bitmapMove.recycle();
			bitmapMove = null;
		}
		
		if(bitmapRock != null && !bitmapRock.isRecycled())
		{
			bitmapRock.recycle();
			bitmapRock = null;
		}
		
		if(bitmapFonts != null && !bitmapFonts.isRecycled())
		{
			bitmapFonts.recycle();
			bitmapFonts = null;
		}
		
		if(bitmapFontsPress != null && !bitmapFontsPress.isRecycled())
		{
			bitmapFontsPress.recycle();
			bitmapFontsPress = null;
		}
		
		if(bitmapLogo != null && !bitmapLogo.isRecycled())
		{
			bitmapLogo.recycle();
			bitmapLogo = null;
		}
		
		if(bitmapO != null && !bitmapO.isRecycled())
		{
			bitmapO.recycle();
			bitmapO = null;
		}
		
		if(bitmapX != null && !bitmapX.isRecycled())
		{
			bitmapX.recycle();
			bitmapX = null;
		}
		
		if(bitmapRed != null && !bitmapRed.isRecycled())
		{
			bitmapRed.recycle();
			bitmapRed = null;
		}
		
		if(bitmapBlack != null && !bitmapBlack.isRecycled())
		{
			bitmapBlack.recycle();
			bitmapBlack = null;
		}
		
		if(bitmapEmo != null && !bitmapEmo.isRecycled())
		{
			bitmapEmo.recycle();
			bitmapEmo = null;
		}
		
		if(bitmapMain != null && !bitmapMain.isRecycled())
		{
			bitmapMain.recycle();
			bitmapMain = null;
		}
		
		// The maps are dropped too. isFirst is left false, so a later Update goes straight to the
		// game's Update instead of loading again.
		dictionaryMain = null;
		dictionaryEmo = null;
		dictionaryFonts = null;
		dictionaryGeneral = null;
		dictionaryRock = null;
		
		//gọi gc để giải phóng bộ nhớ ngay lập tức
		System.gc();
	}
	
	/*#region get status bar height*/
	private int navigationBarHeight()
	{
		// Reads the system navigation_bar_height dimension by name from the android package.
		Resources resources = getResources();
		if (resources != null)
		{
		    // getIdentifier returns 0 when no such resource exists, and then this method returns
		    // 0.
		    int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
		    if (resourceId > 0) 
		    	return resources.getDimensionPixelSize(resourceId);
		}
	    
	    // A height of 0 leaves the usable screen height unchanged in the constructors.
	    return 0;
	}
	
	private int statusBarHeight()
	{
		Resources resources = getResources();
		if (resources != null)
		{
		    // Works the same way as navigationBarHeight but looks up status_bar_height.
		    int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
		    if (resourceId > 0) 
		    	return resources.getDimensionPixelSize(resourceId);
		}
	    
	    // A missing resource or missing Resources object counts as a bar with no height.
	    return 0;
	}
	/*#endregion end get status bar height*/
}
