/*
 * Holds the job entries that the adapter shows; its constructor calls setLinked.
 */
package example.list;

import core.base.BaseModelList;

public class JobModelList extends BaseModelList {

  public JobModelList() {
    super();
    setLinked();
  }

}
