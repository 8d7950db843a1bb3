/*
 * A placeholder row whose show does nothing, so the view displays its layout unchanged.
 */
package dordalia.main;

import android.view.View;

import core.base.BaseViewHolderRecycler;

public class BluetoothEmptyHolder extends BaseViewHolderRecycler<BluetoothDeviceModel> {

    public BluetoothEmptyHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void show(BluetoothDeviceModel item) {

    }
}
