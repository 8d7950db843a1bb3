/*
 * Recycler adapter over a JobModelList that gives JobModel items the GENERAL view type and binds
 * them through JobHolder, leaving other types to the base adapter.
 */
package example.list;

import android.view.ViewGroup;

import core.base.BaseAdapterRecycler;
import core.base.BaseViewHolderRecycler;
import core.manager.LogManager;

public class JobAdapterRecycler extends BaseAdapterRecycler<JobModelList> {

  private final int EMPTY = 0;
  private final int BASE = 1;
  private final int GENERAL = 2;

  public JobAdapterRecycler(JobModelList container) {
    super(container);
  }

  @Override
  public BaseViewHolderRecycler onCreateViewHolder(ViewGroup parent, int viewType) {
    LogManager.tagDefault().error("what type of view " + viewType);

    return null;
  }

  @Override
  public int getItemViewType(int position) {
    // A JobModel item is GENERAL. Any other item is BASE while the list has items, and EMPTY when
    // the count is zero.
    Object item = getItem(position);
    if(item instanceof JobModel) {
      return GENERAL;
    }
    int count = getItemCount();
    if(count > 0) {
      // must only have one type
      LogManager.tagDefault().error("what position " + position);
      return BASE;
    } else {
      LogManager.tagDefault().warn("empty");
      return EMPTY;
    }
  }

  @Override
  public void onBindViewHolder(BaseViewHolderRecycler holder, int position) {
    if(holder.getItemViewType() != GENERAL) {
      super.onBindViewHolder(holder, position);
    } else {
      // The holder is cast to JobHolder only on the GENERAL branch, since that type is given only
      // to JobModel items.
      JobModel restoreModel = (JobModel) getItem(position);
      if(restoreModel == null) {
        LogManager.tagDefault().error("item null");
        return;
      }
      ((JobHolder) holder).show(restoreModel);
    }
  }
}
