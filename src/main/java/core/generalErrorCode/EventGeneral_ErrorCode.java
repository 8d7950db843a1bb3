package core.generalErrorCode;

/**
 * Bus event carrying an error code, which BaseActivity logs.
 */
public class EventGeneral_ErrorCode {
    private final int errorCode;

    public EventGeneral_ErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
