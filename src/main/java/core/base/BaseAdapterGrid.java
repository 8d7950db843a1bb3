/*
 * Grid adapter base that only narrows the list type to BaseModelList and reuses BaseAdapterList
 * unchanged.
 */
package core.base;

public abstract class BaseAdapterGrid<T extends BaseModelList> extends BaseAdapterList<T>
{
    protected BaseAdapterGrid(T arrayList)
    {
        super(arrayList);
    }
}
