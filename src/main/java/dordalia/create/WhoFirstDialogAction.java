/*
 * Callback that receives either the accepted first-mover label or a cancellation.
 */
package dordalia.create;

public interface WhoFirstDialogAction {

	public void onAccept(String whoFirst);

	public void onCancel();
}
