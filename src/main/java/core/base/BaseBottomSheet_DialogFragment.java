/*
 * Bottom sheet base whose close dismisses only while the fragment is added to an activity.
 */
package core.base;

import android.support.design.widget.BottomSheetDialogFragment;

public class BaseBottomSheet_DialogFragment extends BottomSheetDialogFragment
{
    protected void close()
    {
        if (this.isAdded())
        {
            dismiss();
        }
    }
}
