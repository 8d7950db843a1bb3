/*
 * Data holder for one firebase row; FirebaseProvider copies each public field to and from its
 * column. Strings start null, dates -750512L and status -750511 until set.
 */
package example.database;

import core.base.BaseModel;

public class FirebaseModel extends BaseModel {
    public String type = null;

    public String itemCode = null;

    public String orderCode = null;

    public String table = null;

    public String name = null;

    public String note = null;

    public long createDate = -750512L;

    public String createBy = null;

    public long updateDate = -750512L;

    public String updateBy = null;

    public int status = -750511;

    public String option = null;

    public FirebaseModel() {
    }

    public FirebaseModel(String id) {
        super(id);
    }
}
