/*
 * Filterable recycler adapter. The list passed in goes both to AdapterRecycler and to its own
 * filterList, and the count and items come from filterList. A subclass's BaseFilter builds the
 * result; publishResults replaces filterList, refreshes the view, then calls the endOfFilter hook.
 */
package core.base;

import android.widget.Filter;
import android.widget.Filterable;

import core.manager.LogManager;

public abstract class BaseAdapter_RecyclerFilter<S extends BaseModelList> extends AdapterRecycler<S> implements Filterable
{
    private S filterList = null;

    public BaseAdapter_RecyclerFilter(S arrayList)
    {
        super(arrayList);
        this.filterList = arrayList;
    }

    @Override
    public int getItemCount()
    {
        // The count follows the filtered list, so after a filter the recycler shows only the
        // matching rows.
        return this.filterList == null ? 0 : this.filterList.mapSize();
    }

    @Override
    protected BaseModel getItem(int position)
    {
        if (this.filterList == null || this.filterList.mapSize() <= position)
        {
            return null;
        }

        return this.filterList.get(position);
    }

    @Override
    public Filter getFilter()
    {
        return this.getBaseFilter();
    }

    protected abstract <H extends BaseFilter> H getBaseFilter();

    /**
     * Empty hook, called after each published filter result and after the view has been notified.
     */
    protected void endOfFilter()
    {
        //for implement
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

            BaseAdapter_RecyclerFilter.this.filterList = (S) results.values;
            BaseAdapter_RecyclerFilter.this.notifyDataSetChanged();

            endOfFilter();
        }
    }
}
