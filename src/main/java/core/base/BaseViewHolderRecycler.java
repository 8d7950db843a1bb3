/*
 * RecyclerView holder that keeps the item view's Context and Resources from construction, so
 * subclasses can look up strings or colors inside show, which binds one model to the row.
 */
package core.base;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolderRecycler<K extends BaseModel> extends RecyclerView.ViewHolder {
    private Context context = null;
    private Resources resources = null;
    public BaseViewHolderRecycler(View itemView) {
        super(itemView);

        context = itemView.getContext();
        resources = itemView.getResources();
    }

    public Context getContext() {
        return context;
    }
    public Resources getResources() {
        return resources;
    }

    /*events*/
    public abstract void show(K baseModel);
}
