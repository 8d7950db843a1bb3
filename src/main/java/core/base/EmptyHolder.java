/*
 * Holder for rows with nothing to bind: show ignores its model and leaves the view as inflated.
 */
package core.base;

import android.view.View;

public class EmptyHolder extends BaseViewHolderRecycler<BaseModel> {
    public EmptyHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void show(BaseModel baseModel) {
        /*not working at all*/
    }
}
