/*
 * List variant that calls setLinked instead of key sorting when it initializes.
 */
package core.base;

public class BaseModelListFix extends BaseModelList{
    @Override
    void initialize() {
        setLinked();
    }
}
