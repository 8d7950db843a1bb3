/*
 * Displays one message row by copying NotiInfoModel's text into the info TextView, which is looked
 * up once when the holder is built.
 */
package dordalia.main;

import android.support.coreui.R;
import android.view.View;
import android.widget.TextView;

import core.base.BaseViewHolderRecycler;
import core.base.NotiInfoModel;

public class BluetoothNotiInfoHolder extends BaseViewHolderRecycler<NotiInfoModel> {

    private TextView info = null;

    public BluetoothNotiInfoHolder(View itemView)
    {
        super(itemView);

        info = (TextView)itemView.findViewById(R.id.info);
    }

    @Override
    public void show(NotiInfoModel item)
    {
        // item must be non-null because it is dereferenced without a check.
        info.setText(item.getNotiInfo());
    }
}
