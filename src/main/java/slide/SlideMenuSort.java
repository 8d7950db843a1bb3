/*
 * Orders slide menu models by ascending position, so the smallest position comes first.
 */
package slide;

import core.base.BaseSort;

public class SlideMenuSort extends BaseSort<SlideMenuModel> {
    @Override
    public int compare(SlideMenuModel oneModelView, SlideMenuModel twoModelView) {
        return oneModelView.getPosition() - twoModelView.getPosition();
    }
}
