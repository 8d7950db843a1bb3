package slide;

import core.base.BaseModel;

/**
 * One menu row: its sort position, name string id, icon drawable id, and whether it is drawn as a
 * divider row.
 */
public class SlideMenuModel extends BaseModel {
    private int position;       // position in list
    private int nameResourceId; // resource id for name
    private int leftResourceId; // resource id for icon
    private boolean hasDivider; // show divider bottom item or not

    public SlideMenuModel(int position, int nameResourceId, int leftResourceId, boolean hasDivider) {
        this.position = position;
        this.nameResourceId = nameResourceId;
        this.leftResourceId = leftResourceId;
        this.hasDivider = hasDivider;
    }

    public int getPosition() {
        return position;
    }

    public int getNameResourceId() {
        return nameResourceId;
    }

    public int getLeftResourceId() {
        return leftResourceId;
    }

    public boolean getHasDivider() {
        return hasDivider;
    }
}
