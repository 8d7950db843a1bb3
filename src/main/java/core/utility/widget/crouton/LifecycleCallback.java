package core.utility.widget.crouton;

/**
 * A callback notified when a Crouton is displayed or removed.
 */
public interface LifecycleCallback {

	/**
	 * Called when the Crouton is displayed.
	 */
	public void onDisplayed();

	/**
	 * Called when the Crouton is removed.
	 */
	public void onRemoved();

}
