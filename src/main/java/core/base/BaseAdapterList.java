/*
 * ListView-style adapter base over a ModelList. filterList is what the view shows, originalList is
 * the unfiltered source, and both start as the same object. Subclasses supply a BaseFilter; its
 * publishResults swaps filterList for the filter's result and refreshes the view. originalList is
 * not reassigned in this class, so a filter can build from it each time.
 */
package core.base;

import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import core.manager.LogManager;

public abstract class BaseAdapterList<T extends ModelList> extends BaseAdapter implements Filterable
{
    protected T filterList = null;
    protected T originalList = null;

    protected BaseAdapterList(T arrayList)
    {
        this.filterList = arrayList;
        this.originalList = this.filterList;
    }

    @Override
    public int getCount()
    {
        return this.filterList == null ? 0 : this.filterList.mapSize();
    }

    @Override
    public Model getItem(int position)
    {
        // A null list, or a position at or past mapSize, returns null instead of throwing.
        if (this.filterList == null || this.filterList.mapSize() <= position)
        {
            return null;
        }

        return this.filterList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so an item's id changes when filtering moves it.
        return position;
    }

    @Override
    public Filter getFilter()
    {
        return this.getBaseFilter();
    }

    protected abstract <H extends BaseFilter> H getBaseFilter();

    public void refresh()
    {
        this.notifyDataSetChanged();
    }

    protected abstract class BaseFilter extends Filter
    {
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results)
        {
            if (results == null)
            {
                LogManager.tagDefault().warn("filter result is null");
                return;
            }

            // results.values is expected to hold the filtered list of type T; a null results
            // object leaves the current list in place.
            BaseAdapterList.this.filterList = (T) results.values;
            BaseAdapterList.this.notifyDataSetChanged();
        }
    }
}
