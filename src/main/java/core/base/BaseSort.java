/*
 * Comparator base for models, passed to sortByType to order a model list in place.
 */
package core.base;

import java.util.Comparator;

public abstract class BaseSort<T extends BaseModel> implements Comparator<T> {
}
