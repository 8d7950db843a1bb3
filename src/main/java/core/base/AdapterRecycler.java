/*
 * Base RecyclerView adapter that sizes itself from a ModelList and binds each position's BaseModel
 * to a BaseViewHolderRecycler through its show method. The item count comes from
 * originalList.mapSize() and is zero while the list is null. Every position of a non-empty list
 * reports view type BASE, and only EMPTY gets its own holder here, so other types fall back to a
 * not-supported placeholder unless a subclass overrides onCreateViewHolder. The refresh methods
 * forward to the matching RecyclerView notify calls once the caller has changed the list.
 */
package core.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import core.manager.LogManager;

import hdh.com.BluetoothGames.R;

public abstract class AdapterRecycler<L extends ModelList> extends RecyclerView.Adapter<BaseViewHolderRecycler> {

    /*******************************************************************************
     * Members
     *******************************************************************************/
    protected final int EMPTY = 0;
    /**
     * View type codes returned by getItemViewType; GENERAL is never returned by this class.
     */
    protected final int BASE = 1;
    protected final int GENERAL = 2;

    protected L originalList = null;

    /*******************************************************************************
     * Methods
     *******************************************************************************/
    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return originalList == null ? 0 : originalList.mapSize();
    }

    @Override
    public int getItemViewType(int position) {
        if (getItemCount() <= 0) {
            LogManager.tagDefault().warn("empty");
            return EMPTY;
        } else {
            LogManager.tagDefault().error("what position " + position);
            return BASE;
        }
    }

    @Override
    public BaseViewHolderRecycler onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Only EMPTY is handled; BASE, GENERAL and any other type reach the fallback below.
        switch (type) {
            case EMPTY:
                return new EmptyHolder(createView(viewGroup, R.layout.empty_item));
        }
        LogManager.tagDefault().error("what type of view " + type);
        return new NotSupportHolder(createView(viewGroup, R.layout.not_support_item));
    }

    @Override
    public void onBindViewHolder(BaseViewHolderRecycler viewHolder, int position) {
        BaseModel model = getItem(position);
        // A null model leaves the recycled holder unbound, so it keeps whatever it showed before.
        if (model == null){
            LogManager.tagDefault().error("item null");
            return;
        }
        viewHolder.show(model);
    }

    protected View createView(ViewGroup view, int layout) {
        // attachToRoot is false because RecyclerView adds the view itself. Passing the parent
        // still gives the inflated root its layout params.
        return LayoutInflater.from(view.getContext()).inflate(layout, view, false);
    }


    public void refresh() {
        notifyDataSetChanged();
    }

    public void refresh(int position) {
        notifyItemChanged(position);
    }

    public void refreshDelete(int position) {
        notifyItemRemoved(position);
    }

    public void refreshInsert(int position) {
        notifyItemInserted(position);
    }

    public void refreshMove(int oldPosition, int newPosition) {
        notifyItemMoved(oldPosition, newPosition);
    }

    public void refreshChange(int start, int count) {
        notifyItemRangeChanged(start, count);
    }

    /**
     * Package-private, so subclasses must be declared in core.base.
     */
    AdapterRecycler(L originalList) {
        this.originalList = originalList;
    }

    /*******************************************************************************
     * Getters & Setters
     *******************************************************************************/
    @Override
    public long getItemId(int position) {
        // IDs follow position, so an item's ID changes when it moves or when items are inserted
        // before it.
        return position;
    }

    protected abstract BaseModel getItem(int position);

}
