/*
 * Operation that keeps the Context given to its constructor for subclasses to use in execute, with
 * the default or an explicit priority as in BaseOperation.
 */
package core.base;

import android.content.Context;

public abstract class BaseLoad extends BaseOperation {
    private Context context = null;

    public BaseLoad(Context context) {
        super();

        this.context = context;
    }

    public BaseLoad(Context context, int priority) {
        super(priority);

        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
