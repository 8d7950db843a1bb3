package core.snackbar;

/**
 * Bus event for debug builds; BaseActivity only logs it.
 */
public class EventSnackBar_MessageDebug {
}
