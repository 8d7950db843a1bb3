package core.swipe.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * The swipe library's RecyclerView adapter with the list of rows it shows; subclasses name the
 * swipe layout of a row through getSwipeLayoutResourceId.
 */
public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder, L>
        extends com.daimajia.swipe.adapters.RecyclerSwipeAdapter<VH> {
    protected L list;

    protected RecyclerSwipeAdapter(L list) {
        this.list = list;
    }
}
