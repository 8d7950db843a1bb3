/*
 * View holder for one printer card: the constructor finds the card's views once, and show fills
 * them from a PrintModel, hiding rows whose value is empty. show also rebinds the checkbox so that
 * ticking it writes select and selectTime into the model being shown.
 */
package example.general;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import core.base.BaseViewHolderRecycler;
import core.manager.LogManager;
import core.utility.general.StringUtility;

import hdh.com.BluetoothGames.R;

public class PrintHolder extends BaseViewHolderRecycler<PrintModel> {
    private TextView name = null;
    private TextView macAddress = null;
    private TextView ip = null;
    private TextView port = null;
    private TextView job = null;
    private TextView connect = null;
    private LinearLayout item = null;
    private CheckBox checkBox = null;
    private FragmentManager fragmentManager = null;

    public PrintHolder(View view) {
        super(view);

        name = (TextView) view.findViewById(R.id.name);
        macAddress = (TextView) view.findViewById(R.id.macAddress);
        ip = (TextView) view.findViewById(R.id.ip);
        port = (TextView) view.findViewById(R.id.port);

        job = (TextView) view.findViewById(R.id.job);
        connect = (TextView) view.findViewById(R.id.connect);

        item = (LinearLayout) view.findViewById(R.id.item);

        checkBox = (CheckBox) view.findViewById(R.id.checkBox);
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void show(PrintModel item) {
        if (item == null) {

            LogManager.tagDefault().error("item null");

            return;
        }

        if (StringUtility.nullOrEmpty(item.name)) {
            this.name.setVisibility(View.GONE);

        } else {
            this.name.setVisibility(View.VISIBLE);

            this.name.setText(item.name);
        }

        if (StringUtility.nullOrEmpty(item.macAddress)) {

            this.macAddress.setVisibility(View.GONE);

        } else {
            this.macAddress.setVisibility(View.VISIBLE);

            this.macAddress.setText(item.macAddress);

        }
        // The ip row starts hidden and is shown only when portName is set.
        ip.setVisibility(View.GONE);

        if (StringUtility.nullOrEmpty(item.portName)) {

            port.setVisibility(View.GONE);

        } else {
            port.setVisibility(View.VISIBLE);

            port.setText("Connection type: Wifi");

            ip.setVisibility(View.VISIBLE);

            // A "TCP:" prefix is cut before display, so "TCP:host" shows as "host" while any other
            // portName is shown whole.
            ip.setText(item.portName.startsWith("TCP:") ? item.portName.substring(4) : item.portName);
        }

        // A null or empty job still shows the "Functions: " label with nothing after it.
        this.job.setText("Functions: " + (StringUtility.nullOrEmpty(item.job) ? "" : item.job));

        // connect is shown as is; PrintModel starts it at "Unknown".
        this.connect.setText(item.connect);

        // The previous item's listener is taken off first, so showing this state does not write it
        // to the item shown before.
        this.checkBox.setOnCheckedChangeListener(null);
        this.checkBox.setChecked(item.select);

        // Inside this listener, item means the PrintModel parameter, which shadows the
        // LinearLayout field of the same name.
        this.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // selectTime keeps only the latest tick; unticking leaves the old time while
                // select turns false.
                if (isChecked) {

                    item.selectTime = System.currentTimeMillis();

                }

                LogManager.tagDefault().debug(isChecked + item.macAddress);

                item.select = isChecked;
            }
        });

        this.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

}
