package core.loading;

/**
 * This only for progress dialog
 */

public class EventHideLoading_ProgressDialog {
  /**
   * This initialization the new instance for the EventHideLoading Dialog
   */
  public EventHideLoading_ProgressDialog(){
  }
}
