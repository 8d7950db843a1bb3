/*
 * Hosts a two-player Bluetooth game session. It builds the Bluetooth manager around the message
 * handler, shows the settings panel for the chosen game, and when the peer connects it sends a
 * version line; a start line is sent later, and when its write is reported back the screen is
 * swapped for the game view. Each incoming line must pass two length checks, loses its final
 * token, and uses the token before that as its command; the command is routed to static members of
 * the per-game classes, while myTurn tracks whose move it is. A background Runnable posts redraw
 * messages to updateHandler, which repaints the shared hdhData.game. Most state is shared through
 * static fields of hdhData and the InGame classes.
 */
package dordalia.create;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dordalia.config.hdhData;
import dordalia.connect.hdhBluetoothManager;
import dordalia.data.Fonts;
import dordalia.data.General;
import dordalia.games.Game;
import dordalia.games.InGameBingo;
import dordalia.games.InGameCaro;
import dordalia.games.InGameChess;
import dordalia.games.InGameHexagon;
import dordalia.games.InGameMandarin;
import dordalia.games.InGameNumber;
import dordalia.games.InGameReversi;
import dordalia.games.InGameTreasure;
import dordalia.games.InGameVNChess;
import dordalia.utility.Module;
import dordalia.utility.SoundUtility;

import core.base.BaseActivity;
import core.manager.EventBusManager;
import core.manager.LogManager;
import core.snackbar.EventSnackBar_Message;
import core.utility.general.StringUtility;

import hdh.com.BluetoothGames.R;

public class HostActivity extends BaseActivity {

	/**
	 * These codes are what firstPlay() returns and what is passed to MandarinDialog and
	 * WhoFirstDialog. The random code is also returned when the stored label matches none of the
	 * three label strings.
	 */
	public static final int ANOTHER_PLAY = 0;
	public static final int ME_PLAY = 1;
	public static final int RANDOM_PLAY = -750511;

	/**
	 * Set to true the first time StartGame launches the update thread. It gates background music
	 * in onResume and the sound shutdown in onPause, and it decides whether a lost connection
	 * closes the screen.
	 */
	private boolean wasStartGame = false;

	private Thread myThread = null;

	/**
	 * Built with the no-argument Handler constructor while the activity is created, so it runs on
	 * that thread's looper, and the redraws requested by UpdateThread run there instead of on the
	 * worker thread.
	 */
	private Handler updateHandler = new Handler()
	// gọi vẽ bàn cờ
	{
		@Override
		public void handleMessage(Message msg) {
			// hdhData.game is only assigned in StartGame, so a message that arrives before the
			// game view exists does nothing.
			if (hdhData.game != null) {
				hdhData.game.invalidate(); // vẽ lại giao diện
				hdhData.game.Update();
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * Written by messageWrite, messageRead and the SetTurn overloads, and read back through
	 * GetTurn.
	 */
	private boolean myTurn = false;

	private hdhBluetoothManager hdhManager = null;
	// hàm gửi nhận thông tin kết nối bluetooth
	// Member object for the BluetoothChatGames services

	private Vibrator vib;

	private StringBuffer outStringBuffer;

	/**
	 * messageRead compares each new line with this last accepted line and calls Problem if the new
	 * one is shorter. MESSAGE_RESET_STREAM empties it again.
	 */
	private String decreaseString = "";
	// lưu giá trị được client gửi vào và nó có thể lớn dần lên kể cả khi
	// connect đến host mới khởi tạo

	private long lengthOfSocket = -750512L;
	// remember length of decreaseString

	private boolean connectProblem = false;

	private boolean forNotify = false;

	/**
	 * Holds the localized label picked in a dialog, not a code. firstPlay() maps it to one of the
	 * three constants.
	 */
	private String firstPlay = "";
	// who plays first

	private int

	number = 99, verticalLine = 9, horizontalLine = 11;
	// 99 Number

	private int mandarinNumber = 5, squareNumber = 5;
	// Mandarin Square

	private RelativeLayout setting;

	private TextView gameName;

	private ImageView iconGame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before any content is set, so it comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		
		if(getWindow() != null) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		
		hideStatusBar_AllVersions();

		setContentView(R.layout.create);

		// The session starts in the settings state. Music and per-game sound handling stay off
		// until StartGame runs.
		wasStartGame = false;

		// A fresh SoundUtility is stored in the shared hdhData each time the activity is created,
		// and the lifecycle methods and messageRead use that instance.
		hdhData.soundUtility = new SoundUtility(getApplicationContext());

		vib = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);

		// Setup runs only when no manager exists. onStart repeats the same check.
		if (hdhManager == null)
			Setup();

		setting = (RelativeLayout) this.findViewById(R.id.setting);
		setting.setVisibility(View.VISIBLE);

		firstPlay = this.getString(R.string.random);
		// These defaults agree with the Number dialog's sizing rule: for 99, floor(sqrt(99)) is 9,
		// and the horizontal count grows 9, 10, 11 until 9 × 11 = 99 covers the number.
		number = 99;
		verticalLine = 9;
		horizontalLine = 11;
		mandarinNumber = 5;
		squareNumber = 5;

		gameName = (TextView) findViewById(R.id.gameName);
		iconGame = (ImageView) findViewById(R.id.iconGame);

		gameName.setText(hdhData.gameName);

		// Only the icon is picked per game. Bingo and Treasure also hide the settings panel,
		// because setting() has no dialog for them.
		if (hdhData.gameName.equals(hdhData.VN_CHESS))
			iconGame.setBackgroundResource(R.drawable.vn_chess);
		else if (hdhData.gameName.equals(hdhData.CHESS))
			iconGame.setBackgroundResource(R.drawable.chess);
		else if (hdhData.gameName.equals(hdhData.MANDARIN))
			iconGame.setBackgroundResource(R.drawable.mandarin_square);
		else if (hdhData.gameName.equals(hdhData.CARO))
			iconGame.setBackgroundResource(R.drawable.caro);
		else if (hdhData.gameName.equals(hdhData.HEXAGON))
			iconGame.setBackgroundResource(R.drawable.hexagon);
		else if (hdhData.gameName.equals(hdhData.NUMBER))
			iconGame.setBackgroundResource(R.drawable.number);
		else if (hdhData.gameName.equals(hdhData.REVERSI))
			iconGame.setBackgroundResource(R.drawable.reversi);
		else if (hdhData.gameName.equals(hdhData.BINGO)) {
			iconGame.setBackgroundResource(R.drawable.bingo);
			setting.setVisibility(View.GONE);
		} else if (hdhData.gameName
				.equals(hdhData.TREASURE)) {
			iconGame.setBackgroundResource(R.drawable.treasure);
			setting.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (hdhManager == null) {
			Setup();
		}
	}

	@Override
	public synchronized void onResume() {
		super.onResume();
		if (hdhManager != null) {
			// Start is called only while GetState() reports 0. Any other state is left alone.
			if (hdhManager.GetState() == 0) { //bluetooth đang
				// chờ kết nối
				hdhManager.Start();
				LogManager.tagDefault().info("port 7610");
			}
		}

		// Music resumes only after a game has started, which pairs with the shutdown in onPause.
		if (wasStartGame) {
			hdhData.soundUtility.BackgroundMusic();
		}
		
		RequestNewInterstitial(false);
	}

	@Override
	protected void onPause() {
		// Sound is turned off both in the shared SoundUtility and in the class of the current
		// game. A game name that matches none of the branches only gets the shared shutdown.
		if (wasStartGame) {
			hdhData.soundUtility.StopAllMusic();
			hdhData.soundUtility.SetSoundEnable(false);
			if (hdhData.gameName.equals(hdhData.CHESS))
				InGameChess.SetDisableSound();
			else if (hdhData.gameName.equals(hdhData.VN_CHESS))
				InGameVNChess.SetDisableSound();
			else if (hdhData.gameName.equals(hdhData.MANDARIN))
				InGameMandarin.SetDisableSound();
			else if (hdhData.gameName.equals(hdhData.CARO))
				InGameCaro.SetDisableSound();
			else if (hdhData.gameName.equals(hdhData.HEXAGON))
				InGameHexagon.SetDisableSound();
			else if (hdhData.gameName.equals(hdhData.NUMBER))
				InGameNumber.SetDisableSound();
			else if (hdhData.gameName.equals(hdhData.REVERSI))
				InGameReversi.SetDisableSound();
			else if (hdhData.gameName.equals(hdhData.BINGO)) {
				InGameBingo.SetDisableSound();
			} else if (hdhData.gameName
					.equals(hdhData.TREASURE)) {
				InGameTreasure.SetDisableSound();
			}
		}

		super.onPause();

	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		LogManager.tagDefault().warn("into destroy");

		// The manager is stopped before the static cleanup runs. UpdateThread also ends its loop
		// once the lifecycle reaches DESTROYED.
		if (hdhManager != null) {
			hdhManager.Stop();
		}

		if (hdhData.soundUtility != null)
			hdhData.soundUtility.StopAllMusic();

		hdhBluetoothManager.OptimizeMemoryWithSetNull();
		wasStartGame = false;

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super means the back key never reaches the default
		// handling, so the screen can only be left through ClickBack or the handler's finish
		// calls.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return false;
		return super.onKeyDown(keyCode, event);
	}

	public void ClickBack(View v) {
		this.finish();
	}

	/**
	 * Runs when messageWrite sees a written line ending in the start label. It marks the host as
	 * first in the current game's class, sets gameDirection to 1, or to 0 for Mandarin and Caro,
	 * and then replaces the settings layout with the game view.
	 */
	private void StartGame() {
		if (hdhData.gameName.equals(hdhData.CHESS))
			InGameChess.SetIsFirst(true);
		else if (hdhData.gameName.equals(hdhData.VN_CHESS))
			InGameVNChess.SetIsFirst(true);
		else if (hdhData.gameName.equals(hdhData.MANDARIN))
			InGameMandarin.SetIsFirst(true);
		else if (hdhData.gameName.equals(hdhData.CARO))
			InGameCaro.SetIsFirst(true);
		else if (hdhData.gameName.equals(hdhData.HEXAGON))
			InGameHexagon.SetIsFirst(true);
		else if (hdhData.gameName.equals(hdhData.NUMBER))
			InGameNumber.SetIsFirst(true);
		else if (hdhData.gameName.equals(hdhData.REVERSI))
			InGameReversi.SetIsFirst(true);
		else if (hdhData.gameName.equals(hdhData.BINGO)) {
			InGameBingo.SetIsFirst(true);
		} else if (hdhData.gameName
				.equals(hdhData.TREASURE)) {
			InGameTreasure.SetIsFirst(true);
		}

		if (hdhData.gameName.equals(hdhData.CHESS)
				|| hdhData.gameName.equals(hdhData.VN_CHESS)
				|| hdhData.gameName.equals(hdhData.HEXAGON)
				|| hdhData.gameName.equals(hdhData.NUMBER)
				|| hdhData.gameName.equals(hdhData.REVERSI)
				|| hdhData.gameName.equals(hdhData.BINGO)
				|| hdhData.gameName.equals(hdhData.TREASURE)) {
			hdhData.gameDirection = 1;
		} else if (hdhData.gameName.equals(hdhData.MANDARIN) || hdhData.gameName.equals(hdhData.CARO)) {
			hdhData.gameDirection = 0;
		}

		// start game

		hdhData.game = new Game(this, getApplicationContext());

		RelativeLayout mainView = new RelativeLayout(this);
		mainView.addView(hdhData.game);

		if (hdhData.gameName.equals(hdhData.CARO) || hdhData.gameName.equals(hdhData.NUMBER)
				|| hdhData.gameName.equals(hdhData.BINGO)
				|| hdhData.gameName.equals(hdhData.REVERSI)
				|| hdhData.gameName.equals(hdhData.TREASURE)) {
		} else if (hdhData.gameName.equals(hdhData.HEXAGON)
				|| hdhData.gameName.equals(hdhData.CHESS)
				|| hdhData.gameName.equals(hdhData.VN_CHESS)) {
			// Only Hexagon, Chess and VN chess record the screen size in hdhData and run Game's
			// scale setup before the view is shown.
			hdhData.screenWidth = this.getResources().getDisplayMetrics().widthPixels;
			hdhData.screenHeight = this.getResources().getDisplayMetrics().heightPixels;

			Game.SetScale();
			Game.SetScaleForString();
			
			int heightLetter = Module.GetHeightOfStringVertical(Fonts.CreateDictionaryVertical(), "Q");
			
			int heightAutoScale_unscale = Module.GetHeightOfApartOfImageWithAutoScale(Module.autoScaleSound, General.CreateVertical(), "on");
			
			// The reserved text height is at least 50 pixels, and at least the larger of the two
			// measured heights.
			int heightString = Math.max(50, heightAutoScale_unscale);
			heightString = Math.max(heightString, heightLetter);

			if (hdhData.gameName.equals(hdhData.HEXAGON)) {
				int hexagonHeight = Math.min(hdhData.screenWidth / 6,
						(hdhData.screenHeight - heightString) / 6) / 2;
			} else if (hdhData.gameName.equals(hdhData.CHESS)) {
				Math.min(hdhData.screenWidth / 8,
						(hdhData.screenHeight - heightString) / 8);
			} else if (hdhData.gameName.equals(hdhData.VN_CHESS)) {
				int halfCell = Math.min(hdhData.screenWidth / 10,
						(hdhData.screenHeight - heightString) / 11) / 2;
			}
		}

		setContentView(mainView);

		// The guard keeps a second start line from launching a second update thread or resetting
		// hdhData.startTime.
		if (wasStartGame == false) {
			hdhData.startTime = System.currentTimeMillis();
			myThread = new Thread(new UpdateThread());
			myThread.start();

			wasStartGame = true;
		}
	}

	/**
	 * handler is a field initializer, so it is already built when onCreate or onStart calls this
	 * method, even though it is declared further down.
	 */
	private void Setup() {
		// Initialize the BluetoothChatService to perform bluetooth connections
		hdhManager = new hdhBluetoothManager(handler);

		// Initialize the buffer for outgoing messages
		outStringBuffer = new StringBuffer("");
	}

	/**
	 * Text is written only while GetState() returns 3, and anything sent in another state is
	 * dropped without notice. Empty strings are never written. Callers start their lines with a
	 * space, and the receiver splits on spaces.
	 */
	public synchronized void SendMessage(String message) {
		if (hdhManager.GetState() != 3)
			return;

		// Check that there's actually something to send
		if (message.length() > 0) {
			hdhManager.Write(message);

			outStringBuffer.setLength(0);
		}
	}

	/**
	 * Handles the message codes from hdhBluetoothManager. MESSAGE_EXIT closes the screen, and
	 * MESSAGE_RESET_STREAM resets the read-length checks.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case hdhData.MESSAGE_STATE_CHANGE:
				break;
			case hdhData.MESSAGE_WRITE:
				messageWrite(msg);
				break;
			case hdhData.MESSAGE_READ:
				messageRead(msg);
				break;
			case hdhData.MESSAGE_DEVICE_NAME:
				ready(msg.getData().getString(hdhData.DEVICE_NAME));
				break;
			case hdhData.MESSAGE_TOAST:
				LogManager.tagDefault().info(msg.getData().getString(hdhData.TOAST));

				EventBusManager.instance().post(new EventSnackBar_Message(msg.getData().getString(hdhData.TOAST)));
				// A LOST notice marks the shared disconnect flag, but it closes the screen only
				// before a game has started; during a game the screen stays open. A FAILED notice
				// always closes it.
				if (msg.getData().getString(hdhData.TOAST)
						.equals(hdhData.LOST)) {
					LogManager.tagDefault().info("lost");
					hdhData.disconnect = true;

					if (wasStartGame == false) {
						finish();
					}
				} else if (msg.getData().getString(hdhData.TOAST)
						.equals(hdhData.FAILED)) {
					LogManager.tagDefault().warn("failed  11");
					finish();
				}

				break;
			case hdhData.MESSAGE_EXIT:
				finish();
				// The disconnect flag is cleared after finish has been requested, so a deliberate
				// exit is not recorded as a lost link.
				hdhData.disconnect = false;

				break;
			case hdhData.MESSAGE_RESET_STREAM:
				lengthOfSocket = -1L;
				decreaseString = "";
				break;
			}
		}
	};

	public void Quit() {
		hdhManager.Quit();
	}

	/**
	 * Builds the start line with the start label as its last token, for example " 11 9 99 <start>"
	 * for Number, with horizontal count, vertical count and number. Mandarin sends the square
	 * count, then the mandarin count. StartGame runs only after the manager reports this write, so
	 * nothing starts if the link is not in state 3.
	 */
	public void ClickRun(View v) {
		if (hdhData.gameName.equals(hdhData.NUMBER)) {
			SendMessage(" " + horizontalLine + " " + verticalLine + " "
					+ number + " " + this.getResources().getString(R.string.startGame));
		}
		else if (hdhData.gameName.equals(hdhData.MANDARIN)) {
			SendMessage(" " + squareNumber + " " + mandarinNumber + " "
					+ this.getResources().getString(R.string.startGame));
		} else {
			SendMessage(" " + this.getResources().getString(R.string.startGame));
		}
	}

	/**
	 * Chess, VN chess, Caro, Hexagon and Reversi only ask who plays first. Mandarin also edits the
	 * square and mandarin counts, and Number edits only the number. The chosen values are sent by
	 * ClickRun.
	 */
	public void setting(View v) {
		if (hdhData.gameName.equals(hdhData.CHESS)) {
			whoFirstDialog();
		} else if (hdhData.gameName.equals(hdhData.VN_CHESS)) {
			whoFirstDialog();

		} else if (hdhData.gameName
				.equals(hdhData.MANDARIN)) {

			MandarinDialog.initialize(squareNumber, mandarinNumber,
					firstPlay(),
					new MandarinDialogAction() {

						@Override
						public void onAccept(String whoFirst, int m, int square) {
							mandarinNumber = m;
							firstPlay = whoFirst;
							squareNumber = square;
						}

						@Override
						public void onCancel() {

						}
					}).show(getSupportFragmentManager(), getString(R.string.defaultNumberHint));
		} else if (hdhData.gameName.equals(hdhData.CARO)) {
			whoFirstDialog();
		} else if (hdhData.gameName.equals(hdhData.HEXAGON)) {
			whoFirstDialog();
		} else if (hdhData.gameName.equals(hdhData.NUMBER)) {
			NumberDialog.initialize(number, new NumberDialogAction() {

				@Override
				public void onAccept(int n) {
					number = n;

					// The vertical count starts at floor(sqrt(n)) and drops by 2 above 10, and the
					// horizontal count then grows until the grid covers n. For 200: sqrt is 14.14,
					// so vertical becomes 12 and horizontal starts at 14; 12 × 14 = 168 is too
					// few, so it steps to 15, 16 and 17, where 204 ≥ 200.
					verticalLine = (int) Math.floor(Math.sqrt((double) number));
					horizontalLine = verticalLine;

					if (verticalLine > 10) {
						verticalLine -= 2;
					}
					while (verticalLine * horizontalLine < number) {
						horizontalLine++;
					}
				}

				@Override
				public void onCancel() {

				}
			}).show(getSupportFragmentManager(), getString(R.string.numberToPlay));
		} else if (hdhData.gameName.equals(hdhData.REVERSI)) {
			whoFirstDialog();
		} else if (hdhData.gameName.equals(hdhData.BINGO)) {

		} else if (hdhData.gameName
				.equals(hdhData.TREASURE)) {

		}
	}

	public int getMandarinNumber() {
		return mandarinNumber;
	}

	public int getSquareNumber() {
		return squareNumber;
	}

	public int getNumber() {
		return number;
	}

	public int getVerticalLine() {
		return verticalLine;
	}

	public int getHorizontalLine() {
		return horizontalLine;
	}

	/**
	 * The stored label is compared with the current localized strings, so a label saved under
	 * another locale falls back to RANDOM_PLAY.
	 */
	public int firstPlay() {
		if (this.getString(R.string.random).equals(firstPlay)) {
			return RANDOM_PLAY;
		} else if (this.getString(R.string.meFirst).equals(firstPlay)) {
			return ME_PLAY;
		} else if (this.getString(R.string.anotherFirst)
				.equals(firstPlay)) {
			return ANOTHER_PLAY;
		}
		return RANDOM_PLAY;
	}

	/*
	 * ask who first game
	 */
	private void whoFirstDialog() {
		WhoFirstDialog.initialize(firstPlay(),
				new WhoFirstDialogAction() {

					@Override
					public void onAccept(String whoFirst) {
						firstPlay = whoFirst;
					}

					@Override
					public void onCancel() {

					}
				}).show(getSupportFragmentManager(), getString(R.string.firstPlay));

	}

	public void SetTurn() {
		myTurn = true;
	}

	public void SetTurn(boolean canPlay) {
		myTurn = canPlay;
	}

	public boolean GetTurn() {
		return myTurn;
	}

	public void Vibrate() {
		vib.vibrate(1500);
	}

	/**
	 * Called when the manager reports the peer's device name. It lists this device next to the
	 * peer, hides the waiting text, sends the version line and enables the run button, so a start
	 * cannot be sent before a peer is connected.
	 */
	private void ready(String device) {
		ListView list = (ListView) findViewById(R.id.listUser);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(HostActivity.this,
				android.R.layout.simple_spinner_item, new String[] {
						getResources().getString(R.string.myDeviceName), device });

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		list.setAdapter(adapter);
		list.setVisibility(View.VISIBLE);

		((TextView) findViewById(R.id.waiting)).setVisibility(View.INVISIBLE);

		// Spaces in the game name are replaced by a fixed marker, so the name stays one token when
		// the peer splits the line on spaces.
		String gameNameReal = hdhData.gameName.replaceAll(" ", "~`%");

		SendMessage(" " + hdhData.versionCode + " " + gameNameReal
				+ " hdh_send_version_code_hdh");

		(findViewById(R.id.run)).setEnabled(true);
	}

	/*
	 * ver cu ~ dang chay ver moi
	 */
	private void DoNotSupport() {
		if (!forNotify) {
			forNotify = true;
		}

		String title = getString(R.string.notify);
		LogManager.tagDefault().info(title, "Do Not Support x notify and quit",
				hdhData.NOT_SUPPORT);

		NotifyDialog.initialize(title, hdhData.NOT_SUPPORT, new NotifyDialogAction() {
			
			@Override
			public void onOK() {
				finish();
			}
		}).show(getSupportFragmentManager(), hdhData.NOT_SUPPORT);

	}

	/*
	 * game ko support
	 */
	private void DoNotSupportThisGame() {
		if (!forNotify) {
			forNotify = true;
		}
		String title = getString(R.string.notify);
		LogManager.tagDefault().info(title, "DoNotSupportThisGame x notify and quit",
				hdhData.NOT_SUPPORT_THIS_GAME);

		NotifyDialog.initialize(title, hdhData.NOT_SUPPORT_THIS_GAME, new NotifyDialogAction() {
			
			@Override
			public void onOK() {
				finish();
			}
		}).show(getSupportFragmentManager(), hdhData.NOT_SUPPORT_THIS_GAME);

	}

	private void OldVersion() {
		// The dialog has no action, so the session stays open after the notice.
		String title = getString(R.string.notify);
		LogManager.tagDefault().info(title, "OldVersion x notify",
				"Oldest version - Open Play Store app and search pub:Example Studio");
		NotifyDialog.initialize(title, "Oldest version - Open Play Store app and search pub:Example Studio", null).show(getSupportFragmentManager(), "Oldest version - Open Play Store app and search pub:Example Studio");
	}

	private void DifferenceVersion() {
		String title = getString(R.string.notify);
		LogManager.tagDefault().info(title, "DifferenceVersion x notify",
				hdhData.DIFFERENCE_VERSION);

		NotifyDialog.initialize(title, hdhData.DIFFERENCE_VERSION, null).show(getSupportFragmentManager(), hdhData.DIFFERENCE_VERSION);
	}

	/**
	 * Only the first call acts: it flags the problem, reports the lost connection to the manager
	 * and calls hdhData.Sleep. connectProblem is never cleared here, so later calls do nothing.
	 */
	private void Problem() {
		if (!connectProblem) {
			LogManager.tagDefault().error("problem");

			connectProblem = true;
			hdhManager.ConnectionLost();

			hdhData.Sleep();
		}
	}

	/**
	 * msg.obj is the text the manager has just written. A write whose last token is the start
	 * label starts the game, and any other write only updates turn and counter flags.
	 */
	private void messageWrite(Message msg) {
		String str = (String) msg.obj;
		str = str.trim();

		LogManager.tagDefault().debug("server write @" + str);

		String[] separated = str.split(" ");

		if (StringUtility.deleteSpaceNoNeed(separated[separated.length - 1]).equals(this
				.getResources().getString(R.string.startGame))) {
			StartGame();
		} else {
			// Writes of the loading-done text, and every write in Number or Bingo, leave the turn
			// and the flags untouched.
			if (str.equals(hdhData.SEND_LOADING_IS_DONE)
					|| hdhData.gameName.equals(hdhData.NUMBER)
					|| hdhData.gameName.equals(hdhData.BINGO)) {

			} else if (str.equals(hdhData.MY_SQUARE_HAD_NO_POINT)
					&& hdhData.gameName.equals(hdhData.MANDARIN))
				myTurn = true;

			else if (hdhData.gameName.equals(hdhData.REVERSI))
				InGameReversi.needCountDecrease = true;

			else {

				if (hdhData.gameName.equals(hdhData.CHESS))
					InGameChess.isCountDecrease = false;
				else if (hdhData.gameName.equals(hdhData.VN_CHESS))
					InGameVNChess.isCountDecrease = false;
				else if (hdhData.gameName.equals(hdhData.MANDARIN))
					InGameMandarin.isCountDecrease = false;
				else if (hdhData.gameName.equals(hdhData.CARO))
					InGameCaro.isCountDecrease = false;
				else if (hdhData.gameName.equals(hdhData.HEXAGON))
					InGameHexagon.isCountDecrease = false;

				if (hdhData.gameName.equals(hdhData.VN_CHESS)
						|| hdhData.gameName.equals(hdhData.CHESS)
						|| hdhData.gameName.equals(hdhData.CARO)
						|| hdhData.gameName.equals(hdhData.HEXAGON)) {
					// The host gets the turn only when the written text carries
					// hdh_send_DordaLia_hdh and begins with "1". Any other write hands the
					// turn away.
					if (str.contains(hdhData.SEND_FIRST_TURN)
							&& str.substring(0, 1).equals("1")) {
						LogManager.tagDefault().debug("me play first");
						myTurn = true;
					} else {
						myTurn = false;
					}
				} else if (hdhData.gameName.equals(hdhData.MANDARIN)) {
					LogManager.tagDefault().debug("@@ " + str + " @@ " + str.substring(1, 2));
					if (str.equals(this.getResources().getString(
							R.string.win))) {
						LogManager.tagDefault().warn("show win here");
					} else if (str.contains(hdhData.SEND_FIRST_TURN)
							&& str.substring(0, 1).equals("1")) {
						LogManager.tagDefault().debug("me play first");
						myTurn = true;
					} else {
						myTurn = false;
					}
				}
			}

		}

	}

	/**
	 * Handles one received line. A line with no space makes the substring call throw, and that
	 * exception, like any parse or index failure, ends in a catch that stops the manager.
	 */
	private void messageRead(Message msg) {
		try {
			String str = (String) msg.obj;
			LogManager.tagDefault().warn("server read @" + str);

			// Reads must never get shorter. The first read always passes and only records its
			// length, because the start value is negative. MESSAGE_RESET_STREAM sets this to -1,
			// so the next read of any length is accepted again.
			if (lengthOfSocket != -1L) {
				if (lengthOfSocket > str.length()) { // day ve 1 phuong
					Problem();
					LogManager.tagDefault().info("day length");
					return;
				} else
					lengthOfSocket = str.length();
			} else
				lengthOfSocket = str.length();

			// Compares with the last accepted full text. For example, if the last accepted line
			// had 20 characters and the new one has 15, Problem runs and nothing is dispatched.
			if (decreaseString.length() > str.length()) {
				Problem();
				LogManager.tagDefault().debug("srting");
				return;
			}

			else {
				decreaseString = str;
			}

			// These flags are set on every accepted read, before the command is known.
			if (hdhData.gameName.equals(hdhData.CHESS)) {
				InGameChess.needCountDecrease = true;

				InGameChess.ResetAfterRead();
			} else if (hdhData.gameName.equals(hdhData.VN_CHESS)) {
				InGameVNChess.needCountDecrease = true;

				InGameVNChess.ResetAfterRead();
			} else if (hdhData.gameName.equals(hdhData.MANDARIN)) {
				InGameMandarin.needCountDecrease = true;
				InGameMandarin.ResetAfterRead();
			} else if (hdhData.gameName.equals(hdhData.CARO))
				InGameCaro.needCountDecrease = true;
			else if (hdhData.gameName.equals(hdhData.HEXAGON)) {
				InGameHexagon.needCountDecrease = true;
				InGameHexagon.ResetAfterRead();
			}

			// The final token is dropped. For "12 34 CMD 5", withoutId is "12 34 CMD", the command
			// is "CMD", separated[length-2] is "34" and separated[length-3] is "12".
			String withoutId = str.substring(0, str.lastIndexOf(" "));

			String[] separated = withoutId.split(" ");

			String command = StringUtility.deleteSpaceNoNeed(separated[separated.length - 1]);
			LogManager.tagDefault().info(command);

			// If the peer's version is higher than ours, OldVersion runs; otherwise any difference
			// runs DifferenceVersion. For example, with ours at 10, a peer at 12 gets OldVersion,
			// and a peer at 7 gets DifferenceVersion plus the kick line because 7 is below 8.
			if (command.equals(hdhData.SEND_VERSION_CODE)) {
				if (hdhData.versionCode < Integer
						.valueOf(separated[separated.length - 2]))
					OldVersion();

				else if (hdhData.versionCode != Integer
						.valueOf(separated[separated.length - 2]))
					DifferenceVersion();

				if (Integer.valueOf(separated[separated.length - 2]) < 8) {
					SendMessage(" hdh_send_kick_hdh");
				}

			} else if (command.equals(hdhData.SEND_LOADING_IS_DONE)) {
				// Each loading-done line adds one entry to the game's listNameDone.
				if (hdhData.game != null)
					hdhData.game.listNameDone.add(true);
			}

			else {
				if (hdhData.gameName.equals(hdhData.CARO)) {
					// In Caro the value before the command is a single index passed to
					// AnotherDoIt, and receiving a play hands the turn to the host.
					if (command.equals(hdhData.SEND_PLAY)) {
						int j = Integer.valueOf(separated[separated.length - 2]);
						InGameCaro.AnotherDoIt(j);

						myTurn = true;
					} else
						DoNotSupport();
				} else if (hdhData.gameName.equals(hdhData.MANDARIN)) {
					// Receiving the win label ends the Mandarin game with winGame false, and
					// receiving the tie label or LOSE ends it with winGame true. In both cases the
					// end sound is played and the counter stops.
					if (command.equals(this.getResources().getString(
							R.string.win))) {
						LogManager.tagDefault().warn("show loseeeeeeeeeeeee here");

						InGameMandarin.timeForShowLastCards = System
								.currentTimeMillis();

						InGameMandarin.endGame = true;
						InGameMandarin.winGame = false;

						hdhData.soundUtility.EndGame(false);

						InGameMandarin.needCountDecrease = false;

					}
					// winGame
					else if (command.equals(this.getResources().getString(
							R.string.tie))
							|| command.equals(hdhData.LOSE)) {
						LogManager.tagDefault().warn("show win here");
						InGameMandarin.timeForShowLastCards = System
								.currentTimeMillis();

						InGameMandarin.endGame = true;
						InGameMandarin.winGame = true;

						hdhData.soundUtility.EndGame(true);

						InGameMandarin.needCountDecrease = false;
					} else if (command.equals(hdhData.MY_SQUARE_HAD_NO_POINT)) {
						InGameMandarin.InitAnotherSquare();
					} else if (command.equals(hdhData.SEND_PLAY)) {
						int lastValue = Integer
								.valueOf(separated[separated.length - 2]);

						int square = Integer
								.valueOf(separated[separated.length - 3]);

						// The peer's square index is offset by getEachUser() + 1. For example,
						// with getEachUser() at 5 and square 2, the target is 8.
						int targetSquare = InGameMandarin.getEachUser() + 1 + square;

						InGameMandarin.AnotherDoIt(targetSquare, lastValue);

						myTurn = true;
					} else
						DoNotSupport();
				} else if (hdhData.gameName.equals(hdhData.CHESS)
						|| hdhData.gameName.equals(hdhData.VN_CHESS)) {
					if (command.equals(hdhData.LOSE)) {
						LogManager.tagDefault().warn("show win here");
						if (hdhData.gameName.equals(hdhData.CHESS)) {
							InGameChess.timeForShowLastCards = System
									.currentTimeMillis();
							InGameChess.endGame = true;
							InGameChess.winGame = true;
							hdhData.soundUtility.EndGame(true);

							InGameChess.needCountDecrease = false;
						} else if (hdhData.gameName.equals(hdhData.VN_CHESS)) {
							InGameVNChess.timeForShowLastCards = System
									.currentTimeMillis();
							InGameVNChess.endGame = true;
							InGameVNChess.winGame = true;

							hdhData.soundUtility.EndGame(true);

							InGameVNChess.needCountDecrease = false;
						}
					} else if (command.equals(hdhData.SEND_PLAY)) {
						// Chess and VN chess read two values: separated[length-3] is the first
						// argument to AnotherDoIt and separated[length-2] is the second.
						int lastValue = Integer
								.valueOf(separated[separated.length - 2]);
						if (hdhData.gameName.equals(hdhData.CHESS)) {
							InGameChess.AnotherDoIt(
									Integer.valueOf(separated[separated.length - 3]),
									lastValue);
						} else if (hdhData.gameName.equals(hdhData.VN_CHESS)) {
							InGameVNChess.AnotherDoIt(
									Integer.valueOf(separated[separated.length - 3]),
									lastValue);
						}
						myTurn = true;
					} else
						DoNotSupport();
				}

				else if (hdhData.gameName.equals(hdhData.HEXAGON)) {
					if (command.equals(hdhData.LOSE)) {
						LogManager.tagDefault().warn("show win here");
						InGameHexagon.timeForShowLastCards = System
								.currentTimeMillis();

						InGameHexagon.endGame = true;
						InGameHexagon.winGame = true;

						hdhData.soundUtility.EndGame(true);

						InGameHexagon.needCountDecrease = false;

					} else if (command.equals(hdhData.SEND_PLAY)) {
						int lastValue = Integer
								.valueOf(separated[separated.length - 2]);

						InGameHexagon.AnotherDoIt(
								Integer.valueOf(separated[separated.length - 3]),
								lastValue);
						myTurn = true;
					} else {
						DoNotSupport();
					}
				} else if (hdhData.gameName.equals(hdhData.NUMBER)) {
					// Number, Reversi and Bingo pass only the value before the command to
					// ClientDoIt, and unlike the other games they leave myTurn untouched here.
					if (command.equals(hdhData.SEND_PLAY))
						InGameNumber.ClientDoIt(Integer
								.valueOf(separated[separated.length - 2]));
					else
						DoNotSupport();
				} else if (hdhData.gameName.equals(hdhData.REVERSI)) {
					if (command.equals(hdhData.SEND_PLAY))
						InGameReversi.ClientDoIt(Integer
								.valueOf(separated[separated.length - 2]));
					else
						DoNotSupport();
				}

				else if (hdhData.gameName.equals(hdhData.BINGO)) {
					if (command.equals(hdhData.SEND_PLAY))
						InGameBingo.ClientDoIt(Integer
								.valueOf(separated[separated.length - 2]));
					else
						DoNotSupport();
				}

				else if (hdhData.gameName
						.equals(hdhData.TREASURE)) {
					if (command.equals(hdhData.SEND_ORDER)) {

						// The order line carries a count followed by that many values, read
						// backwards from separated[length-3]. They are written into row 0 starting
						// at its middle. For example, with a row of 10 and a count of 3, indexes
						// 5, 6 and 7 receive separated[length-3], [length-4] and [length-5], and
						// indexes past the row are skipped.
						int length = Integer
								.valueOf(separated[separated.length - 2]);

						if (length > 0) {
							for (int i = 0; i < length; i++) {
								if (InGameTreasure.allChessman[0].length / 2
										+ i < InGameTreasure.allChessman[0].length
										&& InGameTreasure.allChessman[0].length / 2
												+ i >= 0) {
									InGameTreasure.allChessman[0][InGameTreasure.allChessman[0].length
											/ 2
											+ i] = Integer
											.valueOf(separated[separated.length
													- 3 - i]);
								}
							} // end for

							// If anotherDoneAtFirstTime is already set when the order arrives,
							// SendFirstTimesDone is called; otherwise the flag is only set.
							if (InGameTreasure.anotherDoneAtFirstTime)
								InGameTreasure.SendFirstTimesDone();
							else
								InGameTreasure.anotherDoneAtFirstTime = true;
						} else {
							DoNotSupport();
						}
					} else if (command.equals(hdhData.SEND_PLAY)) {
						int lastValue = Integer
								.valueOf(separated[separated.length - 2]);

						// The value is shifted back by half the row length and must land inside
						// row 1. With a row of 10, a value of 7 becomes ClientDoIt(2), while 3
						// would give -2 and is ignored without notice.
						if (lastValue - InGameTreasure.allChessman[1].length / 2 >= 0
								&& lastValue
										- InGameTreasure.allChessman[1].length / 2 < InGameTreasure.allChessman[1].length)
							InGameTreasure
									.ClientDoIt(lastValue
											- InGameTreasure.allChessman[1].length / 2);
					}

					else {
						DoNotSupport();
					}
				}

				else
					DoNotSupportThisGame();
			} // end else

		} catch (NumberFormatException e) {
			// Every failure while parsing or dispatching stops the manager, and only the exception
			// text is logged.
			hdhManager.Stop();
			LogManager.tagDefault().error(e.toString());
		}

		catch (ArrayIndexOutOfBoundsException e) {
			hdhManager.Stop();
			LogManager.tagDefault().error(e.toString());
		} catch (Exception e) {
			hdhManager.Stop();
			LogManager.tagDefault().error(e.toString());
		}
	}

	/**
	 * Started once by StartGame, and polls the lifecycle from the worker thread as its only stop
	 * condition.
	 */
	public class UpdateThread implements Runnable {

		@Override
		public void run() {
			// count starts at -1 and is incremented before the check, so counts 0 to 54 each
			// post one redraw. When a pause fails, the window is not reset, and the next pass
			// tries the pause again.
			boolean newWindow = true;
			long windowStart = -1L;
			long count = -1L;

			// at most 55 redraws per time window, then rest 50 ms and start a new window, until the
			// screen is destroyed
			while (getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
				if (newWindow) {
					windowStart = System.currentTimeMillis();
					newWindow = false;
				}

				count += 1;
				// Posts are sent back to back with no delay. A window therefore usually ends after
				// 55 posts, not after a full second, and is followed by a 50 ms rest.
				if (System.currentTimeMillis() - windowStart < 1000 && count < 55) {
					updateHandler.sendEmptyMessage(0);
				} else if (rest()) {
					count = -1L;
					newWindow = true;
				}
			}
		}

		// returns true when the pause finished without error
		protected boolean rest() {
			try {
				Thread.sleep(50);
				return true;
			} catch (InterruptedException e) {
				LogManager.tagDefault().error(e);
				e.printStackTrace();
			} catch (Exception e) {
				LogManager.tagDefault().error(e);
				e.printStackTrace();
			}
			return false;
		}

	}

	private void RequestNewInterstitial(boolean force) {
		
	}
}
