/*
 * Recycler adapter that shows game rows as CreateGameHolder items and a notice row as
 * BluetoothNotiInfoHolder, picked by the model type at each position. getItemViewType maps the
 * model class to a view type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills game rows itself while handing other types to the base class.
 */
package dordalia.create;

import android.view.ViewGroup;

import dordalia.main.BluetoothNotiInfoHolder;

import core.base.BaseAdapterRecycler;
import core.base.BaseModelList;
import core.base.BaseViewHolderRecycler;
import core.base.NotiInfoModel;
import core.manager.LogManager;

import hdh.com.BluetoothGames.R;

/**
 * This is adapter for recycler view
 */
public class CreateGameAdapter extends BaseAdapterRecycler<BaseModelList> {

    public CreateGameAdapter(BaseModelList list) {
        super(list);
    }

    final private int INFO = 3;

    @Override
    public int getItemViewType(int position) {
        // Game models get type 2 and notice models INFO (3); any other model falls through to the
        // base class's type.
        if (getItem(position) instanceof CreateGameModel)
            return 2;
        if (getItem(position) instanceof NotiInfoModel)
            return INFO;
        return super.getItemViewType(position);
    }

    @Override
    public BaseViewHolderRecycler onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 2:
                return  new CreateGameHolder(createView(parent, R.layout.create_game_item));
            case INFO:
                return new BluetoothNotiInfoHolder(createView(parent, R.layout.noti_info_item));
            default:
                // An unknown type is only logged and no holder is built for it.
                LogManager.tagDefault().error("what type of view " + viewType);
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolderRecycler holder, final int position) {
        switch (holder.getItemViewType()) {
            case 2:
                // The two-argument show is called because the holder also needs the position to
                // alternate row background colours.
                final CreateGameModel item = (CreateGameModel)getItem(position);
                if (item == null) {
                    LogManager.tagDefault().error("item null");
                    return;
                }
                ((CreateGameHolder)holder).show(item, position);
                break;
            default:
                super.onBindViewHolder(holder, position);
        }
    }
}
