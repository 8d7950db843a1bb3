/*
 * Slide menu model list type that adds nothing to BaseModelList.
 */
package slide;

import core.base.BaseModelList;

public class SlideMenu_ModelList extends BaseModelList {
}
