/*
 * Names a BaseModelList type, adding no members of its own.
 */
package example.general;

import core.base.BaseModelList;

public class PrintModelList extends BaseModelList {
}
