/*
 * Recycler adapter over a PrintModelList that shows each PrintModel as a card through PrintHolder.
 * Only PrintModel items get the GENERAL view type; onCreateViewHolder builds a holder only for
 * that type, and onBindViewHolder fills only such holders, giving them the fragment manager before
 * showing the model.
 */
package example.general;

import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import core.base.BaseAdapterRecycler;
import core.base.BaseViewHolderRecycler;
import core.manager.LogManager;

import hdh.com.BluetoothGames.R;

public class PrintAdapterRecycler extends BaseAdapterRecycler<PrintModelList> {

    private final int EMPTY = 0;
    private final int BASE = 1;//error
    private final int GENERAL = 2;
    private FragmentManager fragmentManager = null;

    public PrintAdapterRecycler(PrintModelList printModelList, FragmentManager fragmentManager) {
        super(printModelList);
        this.fragmentManager = fragmentManager;
    }

    /**
     * A PrintModel at the position gives GENERAL; otherwise an empty list gives EMPTY and anything
     * else gives BASE, each case logged.
     */
    @Override
    public int getItemViewType(int position) {
        if (getItem(position) instanceof PrintModel) {
            return GENERAL;
        }

        if (getItemCount() <= 0) {
            LogManager.tagDefault().warn("empty");
            return EMPTY;
        }

        LogManager.tagDefault().error("what position " + position);
        return BASE;
    }

    public void onBindViewHolder(BaseViewHolderRecycler holder, int position) {
        int type = holder.getItemViewType();//type of ViewHolder

        if (type != GENERAL) {
            LogManager.tagDefault().error("what " + type);
            return;
        }

        PrintModel printModel = (PrintModel) getItem(position);

        if (printModel == null) {
            LogManager.tagDefault().error("item null");
            return;
        }

        PrintHolder printHolder = (PrintHolder) holder;
        // Set on every bind, since the holder receives the fragment manager only here and not when
        // created.
        printHolder.setFragmentManager(this.fragmentManager);

        printHolder.show(printModel);

    }

    /**
     * Any type other than GENERAL is logged and yields a null holder.
     */
    public BaseViewHolderRecycler onCreateViewHolder(ViewGroup viewGroup, int type) {
        BaseViewHolderRecycler holderRecycler = null;
        LayoutInflater inflater = null;

        switch (type) {

            case GENERAL:
                inflater = LayoutInflater.from(viewGroup.getContext());
                holderRecycler = new PrintHolder(inflater.inflate(R.layout.card_view_item, viewGroup, false));
                break;

            default:
                LogManager.tagDefault().error("what type of view " + type);
                break;

        }

        return holderRecycler;
    }


}
