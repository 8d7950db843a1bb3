/*
 * Binds one paired-device row. show(item, position) writes the name and address, stripes the
 * background by position, and wires the join button to open JoinActivity with the item converted
 * to JSON. The adapter calls this two-argument form, and the one-argument override does nothing.
 */
package dordalia.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import dordalia.join.JoinActivity;

import core.base.BaseViewHolderRecycler;
import core.manager.ActivityViewManager;
import core.manager.LogManager;
import core.parse.ParseModel;

import hdh.com.BluetoothGames.R;

public class BluetoothHolder extends BaseViewHolderRecycler<BluetoothDeviceModel> {

    private TextView name = null;
    private TextView address = null;
    private TextView join = null;

    private LinearLayout layout = null;

    public BluetoothHolder(View itemView)
    {
        super(itemView);

        name = (TextView)itemView.findViewById(R.id.name);
        address = (TextView)itemView.findViewById(R.id.address);

        join = (TextView)itemView.findViewById(R.id.join);

        layout = (LinearLayout)itemView.findViewById(R.id.layout);
    }

    public void show(final BluetoothDeviceModel item, int position)
    {
        if (item == null)
        {
            LogManager.tagDefault().error("item null");
            return;
        }

        name.setText(item.getName());
        address.setText(item.getAddress());

        // Odd positions take the split color and even ones the plain color, so rows 0, 1 and 2 get
        // plain, split and plain.
        if (position % 2 == 1)
        {
            layout.setBackgroundColor(getResources().getColor(R.color.itemBackgroundSplit));
        }
        else
        {
            layout.setBackgroundColor(getResources().getColor(R.color.itemBackground));
        }

        // The listener is set again on each bind because holders are reused for other rows. The
        // captured final item is what the click sends.
        join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ActivityViewManager.instance(getContext()).showActivity(
                        JoinActivity.class, ParseModel.toJson(item));
            }
        });
    }

    @Override
    public void show(BluetoothDeviceModel item) {

    }
}
