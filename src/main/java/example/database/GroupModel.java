/*
 * Data holder for one group row with public fields set and read directly; strings start null, the
 * three date fields -750512L, and quantity, status and tried -750511 until set.
 */
package example.database;

import core.base.BaseModel;

public class GroupModel extends BaseModel {
    public String type = null;

    public String itemCode = null;

    public String orderCode = null;

    public String table = null;

    public String name = null;

    public String note = null;

    public String option = null;

    public long createDate = -750512L;

    public int quantity = -750511;

    public int status = -750511;

    public long receivedDate = -750512L;

    public long runningDate = -750512L;

    public int tried = -750511;

    public GroupModel() {
    }

    public GroupModel(String id) {
        super(id);
    }
}
