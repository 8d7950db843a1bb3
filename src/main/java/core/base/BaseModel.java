/*
 * Public face of Model, opening its package-private constructors and getId to code outside
 * core.base.
 */
package core.base;

public class BaseModel extends Model {
    public BaseModel(String id) {
        super(id);
    }

    public BaseModel() {
        super();
    }

    @Override
    public String getId() {
        return super.getId();
    }
}
