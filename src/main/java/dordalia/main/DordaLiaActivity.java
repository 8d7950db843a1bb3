/*
 * Runs the main screen, which lists the phone's paired Bluetooth devices in a RecyclerView.
 * onCreate builds the adapter over the list field, and every later change clears or fills that
 * list and then calls adapter.refresh. Depending on the Bluetooth adapter, the screen shows a
 * message row, asks the user to enable Bluetooth and continues in onActivityResult, or goes
 * straight to showListPaired.
 */
package dordalia.main;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ArrayAdapter;

import dordalia.connect.hdhBluetoothManager;
import dordalia.create.CreateActivity;

import core.base.BaseModelList;
import core.base.BaseSlideActivity;
import core.base.NotiInfoModel;
import core.download.ApplicationDownload;
import core.manager.ActivityViewManager;
import core.manager.LogManager;

import hdh.com.BluetoothGames.R;

import java.util.Set;

import slide.SlideMenuFragment;

public class DordaLiaActivity extends BaseSlideActivity {

    /**
     * Request code that ties the enable-Bluetooth prompt to its result in onActivityResult.
     */
    private static final int REQUEST_CODE_FOR_INTENT_ENABLE_BLUETOOTH = 75;

    private BluetoothAdapter bluetoothAdapter = null;
    private ArrayAdapter<String> pairedDevices = null;

    private RecyclerView view = null;
    /**
     * Passed to the adapter at creation. The other methods only clear and refill this one instance
     * and then call adapter.refresh.
     */
    private BaseModelList list = new BaseModelList();
    private BluetoothDeviceAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        ApplicationDownload.createFolder_ForSaveAll();

        view = (RecyclerView)findViewById(R.id.view);
        adapter = new BluetoothDeviceAdapter(list);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseContext(),
                LinearLayoutManager.VERTICAL, false);

        view.setLayoutManager(linearLayoutManager);
        view.setAdapter(adapter);

        // getDefaultAdapter returns null on hardware without Bluetooth, which selects the first
        // branch below.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (bluetoothAdapter == null)
        {
            //  device does not support bluetooth
            showSnackBar(R.string.deviceDoesNot_SupportBluetooth);

            showInfoList(getString(R.string.deviceDoesNot_SupportBluetooth));
        }
        else
        {
            // When Bluetooth is off, the list is filled only after the user answers the system
            // prompt.
            if (!bluetoothAdapter.isEnabled())
            {
                Intent enableBluetooth = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBluetooth, REQUEST_CODE_FOR_INTENT_ENABLE_BLUETOOTH);
            }
            else
            {
                showListPaired();
            }
        }
    }

    private void number(int N)
    {
        int a = (int)Math.floor(Math.sqrt(N));
        int b = a;

        if (a > 10)
        {
            a -= 2;
        }

        while (a * b < N)
        {
            b += 1;
        }
    }

    @Override
    protected SlideMenuFragment slideMenuFragment() {
        return SlideMenuFragment.instance();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for other request codes, and result codes other than OK or CANCELED, leave the
        // list untouched.
        if ((requestCode == REQUEST_CODE_FOR_INTENT_ENABLE_BLUETOOTH) && (resultCode == RESULT_OK))
        {
            showListPaired();
        }
        else if ((requestCode == REQUEST_CODE_FOR_INTENT_ENABLE_BLUETOOTH) && (resultCode == RESULT_CANCELED))
        {
            //  not allow enable bluetooth

            showSnackBar(R.string.pleaseEnableBluetooth);

            showInfoList(getString(R.string.pleaseEnableBluetooth));
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        requestNewInterstitial(false);
    }

    @Override
    protected void onDestroy()
    {
        // Called before super.onDestroy so the Bluetooth manager's cleanup runs while the activity
        // still exists.
        hdhBluetoothManager.OptimizeMemoryWithSetNull();
        super.onDestroy();
    }

    public void clickCreate(View view)
    {
        ActivityViewManager.instance(getBaseContext()).showActivity(CreateActivity.class);
    }

    @Override
    protected int layoutResource()
    {
        return R.layout.bluetooth_games_activity;
    }

    /**
     * Rebuilds the list from the bonded devices, or shows a single message row when there are
     * none. After the clear, insertOrUpdate gets one new BluetoothDeviceModel per device.
     */
    private void showListPaired()
    {
        Set<BluetoothDevice> devices = bluetoothAdapter.getBondedDevices();
        if (devices.size() <= 0)
        {
            LogManager.tagDefault().error("do not detect anything, please try again - what wrong");

            showInfoList("do not detect anything, please try again - what wrong");
        }
        else
        {
            list.clear();
            for (BluetoothDevice device : devices)
            {
                list.insertOrUpdate(new BluetoothDeviceModel(device));
            }

            adapter.refresh();
        }
    }

    /**
     * Replaces the whole list with one NotiInfoModel, which the adapter draws with the INFO row
     * layout.
     */
    private void showInfoList(String info)
    {
        list.clear();

        NotiInfoModel noti = new NotiInfoModel(info);
        list.insertOrUpdate(noti);

        adapter.refresh();
    }

    private void requestNewInterstitial(boolean force) {

    }
}
