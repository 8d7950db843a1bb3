package dordalia.create;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.WindowManager;
import android.widget.LinearLayout;

import dordalia.config.hdhData;
import dordalia.connect.hdhBluetoothManager;

import core.base.BaseActivity;
import core.base.BaseModelList;
import core.base.NotiInfoModel;
import core.manager.LogManager;

import hdh.com.BluetoothGames.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * This is activity for create game
 */
public class CreateActivity extends BaseActivity {
    /**
     * The chess game type
     */
    public static final String CHESS = "Chess";
    /**
     * The Vietnamese chess game type
     */
    public static final String VN_CHESS = "Vietnamese Chess";
    /**
     * The caro game type
     */
    public static final String CARO = "Caro";
    /**
     * The mandarin game type
     */
    public static final String MANDARIN = "Mandarin Square Capturing";
    /**
     * The hexagon game type
     */
    public static final String HEXAGON = "Vietnamese Hexagon";
    /**
     * The 99 number type
     */
    public static final String NUMBER = "99 Number";
    /**
     * The reversi type
     */
    public static final String REVERSI = "Reversi";
    /**
     * The bingo type
     */
    public static final String BINGO = "Bingo";
    /**
     * The treasure type
     */
    public static final String TREASURE = "Treasure";
    /**
     * The list of supported game types
     */
    public static final ArrayList<String> GAME_SUPPORT = new ArrayList<>(Arrays.asList(CHESS, VN_CHESS, CARO, MANDARIN, HEXAGON, NUMBER, REVERSI, BINGO, TREASURE));
    /**
     * Identifies the request that asks the user to turn Bluetooth on; it is passed to
     * startActivityForResult in onResume.
     */
    private static final int REQUEST_CODE_FOR_INTENT_ENABLE_BLUETOOTH = 75;

    private BluetoothAdapter bluetoothAdapter;
    private RecyclerView view = null;
    /**
     * The adapter shares this list, so every change to it must be followed by adapter.refresh() to
     * reach the screen.
     */
    private BaseModelList list = new BaseModelList();
    private CreateGameAdapter adapter = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Show full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //Hold screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //Create view
        setContentView(R.layout.create_game);

        //Initialize view
        view = (RecyclerView) findViewById(R.id.view);
        // The adapter has to exist before the Bluetooth check, because the no-Bluetooth path calls
        // showInfoList, which refreshes it.
        adapter = new CreateGameAdapter(list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseContext(), LinearLayout.VERTICAL, false);
        view.setLayoutManager(layoutManager);
        view.setAdapter(adapter);

        //Initialize Bluetooth adapter
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Without Bluetooth the list holds one info row and no games. The adapter stays null, so
        // onResume never asks to enable it.
        if (bluetoothAdapter == null) {
            showSnackBar(R.string.deviceDoesNot_SupportBluetooth);
            showInfoList(getString(R.string.deviceDoesNot_SupportBluetooth));
            return;
        }

        //Initialize list
        list.clear();
        // Insertion order is display order, and row colours alternate by position, so reordering
        // these lines also changes which games get the split background.
        list.insertOrUpdate(new CreateGameModel(CHESS, R.drawable.chess));
        list.insertOrUpdate(new CreateGameModel(VN_CHESS, R.drawable.vn_chess));
        list.insertOrUpdate(new CreateGameModel(CARO, R.drawable.caro));
        list.insertOrUpdate(new CreateGameModel(MANDARIN, R.drawable.mandarin_square));
        list.insertOrUpdate(new CreateGameModel(HEXAGON, R.drawable.hexagon));
        list.insertOrUpdate(new CreateGameModel(NUMBER, R.drawable.number));
        list.insertOrUpdate(new CreateGameModel(REVERSI, R.drawable.reversi));
        list.insertOrUpdate(new CreateGameModel(BINGO, R.drawable.bingo));
        list.insertOrUpdate(new CreateGameModel(TREASURE, R.drawable.treasure));
        adapter.refresh();
    }

    /**
     * This function is run after creating or on resume
     */
    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so the enable request is shown again whenever Bluetooth is
        // still off when the activity returns to the front.
        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled())
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_CODE_FOR_INTENT_ENABLE_BLUETOOTH);

        //Stop all music
        if (hdhData.soundUtility != null)
            hdhData.soundUtility.StopAllMusic();
    }

    /**
     * This function asks when the activity loses focus
     */
    @Override
    public void onPause(){
        super.onPause();
    }

    /**
     * This function is run before destroyed
     */
    @Override
    protected void onDestroy() {
        // Music is stopped and hdhBluetoothManager cleared before super.onDestroy, while this
        // activity's state is still intact.
        LogManager.tagDefault().info("into destroy");

        //Stop all music
        if (hdhData.soundUtility != null)
            hdhData.soundUtility.StopAllMusic();
        //Optimize memory
        hdhBluetoothManager.OptimizeMemoryWithSetNull();
        super.onDestroy();
    }

    /**
     * This function is for showing list information for users view
     * @param info the information
     */
    private void showInfoList(String info) {
        // This replaces the whole list, game rows included. They come back only when onCreate
        // fills the list again.
        list.clear();
        list.insertOrUpdate(new NotiInfoModel(info));
        adapter.refresh();
    }
}
