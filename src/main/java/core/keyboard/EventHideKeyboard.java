package core.keyboard;

/**
 * Event for hide keyboard
 */

public class EventHideKeyboard {
  /**
   * Default construction
   */
  public EventHideKeyboard(){
  }
}
