/*
 * Holder for a list row view that keeps the view's Context and leaves show to subclasses, which
 * fill the row from one model.
 */
package core.base;

import android.content.Context;
import android.view.View;

public abstract class BaseViewHolderList<T extends BaseModel> {
    /*variable*/
    private Context context = null;

    public BaseViewHolderList(View convertView) {
        context = convertView.getContext();
    }

    public Context getContext() {
        return context;
    }

    protected abstract void show(T baseModel);
}
