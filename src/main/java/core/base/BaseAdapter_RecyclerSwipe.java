/*
 * Swipe recycler adapter base: every row, whatever its position, uses the view with id R.id.swipe
 * as its swipe layout.
 */
package core.base;

import core.swipe.adapter.RecyclerSwipeAdapter;

import hdh.com.BluetoothGames.R;

public abstract class BaseAdapter_RecyclerSwipe<T extends BaseModelList> extends RecyclerSwipeAdapter<BaseViewHolderRecycler, T>
{
    protected BaseAdapter_RecyclerSwipe(T arrayList)
    {
        super(arrayList);
    }

    @Override
    public int getSwipeLayoutResourceId(int position)
    {
        return R.id.swipe;
    }
}
