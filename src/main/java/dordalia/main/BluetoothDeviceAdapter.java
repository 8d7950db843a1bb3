/*
 * Maps a BaseModelList onto three row layouts for a RecyclerView. getItemViewType tags
 * BluetoothDeviceModel items as 2 and NotiInfoModel items as INFO (3), and defers other items to
 * the base class. onCreateViewHolder turns each type into its holder. onBindViewHolder fills
 * device rows itself so that it can pass the row position along.
 */
package dordalia.main;

import android.view.ViewGroup;

import core.base.BaseAdapterRecycler;
import core.base.BaseModelList;
import core.base.BaseViewHolderRecycler;
import core.base.NotiInfoModel;
import core.manager.LogManager;

import hdh.com.BluetoothGames.R;

public class BluetoothDeviceAdapter extends BaseAdapterRecycler<BaseModelList> {

    public BluetoothDeviceAdapter(BaseModelList list) {
        super(list);
    }

    private final int INFO = 3;

    @Override
    public int getItemViewType(int position)
    {
        if (getItem(position) instanceof BluetoothDeviceModel)
        {
            return 2;
        }
        else if (getItem(position) instanceof NotiInfoModel)
        {
            return INFO;
        }

        return super.getItemViewType(position);
    }

    @Override
    public BaseViewHolderRecycler onCreateViewHolder(ViewGroup parent, int viewType) {

        // Type 0 gets the empty placeholder row. Any type not handled here is logged and left to
        // the base class.
        switch (viewType)
        {
            case 0: {

                return new BluetoothEmptyHolder(createView(parent, R.layout.bluetooth_empty_item));
            }

            case 2: {
                return new BluetoothHolder(createView(parent, R.layout.bluetooth_item));
            }

            case INFO: {
                return new BluetoothNotiInfoHolder(createView(parent, R.layout.noti_info_item));
            }
        }

        LogManager.tagDefault().error("what type of view " + viewType);
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolderRecycler holder, int position)
    {
        // Device rows use BluetoothHolder's two-argument show so the position can stripe the
        // background. Every other row goes through the base binding.
        if (holder.getItemViewType() == 2)
        {
            BluetoothDeviceModel item = (BluetoothDeviceModel) getItem(position);
            if (item == null)
            {
                LogManager.tagDefault().error("item null");
                return;
            }

            ((BluetoothHolder)holder).show(item, position);
        }
        else
        {
            super.onBindViewHolder(holder, position);
        }
    }
}
