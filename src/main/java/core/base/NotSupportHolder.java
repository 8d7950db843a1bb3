/*
 * A recycler view holder whose show leaves its item view untouched for any BaseModel it receives.
 */
package core.base;

import android.view.View;

public class NotSupportHolder extends BaseViewHolderRecycler<BaseModel> {
    public NotSupportHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void show(BaseModel input) {
        // supposedly do nothing
    }
}
