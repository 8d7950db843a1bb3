package core.keyboard;

/**
 * Event for show keyboard
 */
public class EventShowKeyboard {
  /**
   * Default construction
   */
  public EventShowKeyboard(){
  }
}
