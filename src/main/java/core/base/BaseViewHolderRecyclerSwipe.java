/*
 * Recycler holder whose row can be dragged sideways to reveal a hidden view. The constructor finds
 * the SwipeLayout, sets its mode and drag edge, and forwards each of its six listener callbacks to
 * an empty protected hook. Subclasses override only the hooks they need, for example handleOpen to
 * react once the row is fully open.
 */
package core.base;

import android.view.View;

import com.daimajia.swipe.SwipeLayout;

import hdh.com.BluetoothGames.R;

public abstract class BaseViewHolderRecyclerSwipe<T extends BaseModel> extends BaseViewHolderRecycler<T> {
    /*variable*/
    private SwipeLayout swipeLayout = null;

    public BaseViewHolderRecyclerSwipe(View itemView) {
        super(itemView);

        {
            // The item layout must hold a SwipeLayout with id swipe and, inside it, a view with id
            // khanh; without the first, the lookup gives null and the next call throws.
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);

            // PullOut moves the hidden view in alongside the row rather than uncovering it from
            // underneath.
            swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            {
                /*swipe to left only*/
                swipeLayout.addDrag(SwipeLayout.DragEdge.Left, swipeLayout.findViewById(R.id.khanh));
            }
            swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {
                    handleStartOpen(layout);
                }

                @Override
                public void onOpen(SwipeLayout layout) {
                    handleOpen(layout);
                }

                @Override
                public void onStartClose(SwipeLayout layout) {
                    handleStartClose(layout);
                }

                @Override
                public void onClose(SwipeLayout layout) {
                    handleClose(layout);
                }

                @Override
                public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
                    handleUpdate(layout, leftOffset, topOffset);
                }

                @Override
                public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
                    handleHandRelease(layout, xvel, yvel);
                }
            });
        }
    }

    public SwipeLayout getSwipeLayout() {
        return swipeLayout;
    }

    /*swipe*/
    protected void handleStartOpen(SwipeLayout layout) {

    }

    protected void handleOpen(SwipeLayout layout) {

    }

    protected void handleStartClose(SwipeLayout layout) {

    }

    protected void handleClose(SwipeLayout layout) {

    }

    protected void handleUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

    }

    protected void handleHandRelease(SwipeLayout layout, float xvel, float yvel) {

    }
}
