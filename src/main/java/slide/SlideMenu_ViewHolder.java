/*
 * Holds a slide menu row's child views so findViewById runs once per row view.
 */
package slide;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class SlideMenu_ViewHolder {
    protected TextView name = null;
    protected ImageView icon = null;
    protected View divider = null;
}
