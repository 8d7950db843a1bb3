package core.base;

/**
 * Model list whose initialize selects sorting via key by default.
 */
public class BaseModelList extends ModelList<BaseModel>{
    @Override
    void initialize() {
        /*default using sort via key*/
        setSort_ViaKey();
    }
}
