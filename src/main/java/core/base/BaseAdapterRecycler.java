/*
 * Recycler adapter base that reads items straight from originalList, held by AdapterRecycler, with
 * no filtering.
 */
package core.base;

public abstract class BaseAdapterRecycler<S extends BaseModelList> extends AdapterRecycler<S>
{
    public BaseAdapterRecycler(S arrayList)
    {
        super(arrayList);
    }

    @Override
    protected BaseModel getItem(int position)
    {
        // A null list, or a position at or past mapSize, gives null.
        if (this.originalList == null || ((BaseModelList) this.originalList).mapSize() <= position)
        {
            return null;
        }

        return ((BaseModelList) this.originalList).get(position);
    }
}
