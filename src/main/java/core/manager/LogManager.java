/*
 * Formats and writes Android log messages under named tags, appending the caller's stack frame, or
 * more frames, to the joined arguments. Instance methods, obtained from the tag factories, send
 * text through log(), which splits long messages into numbered slices; the static short-named
 * methods write directly under the default tag without splitting. DEBUG is a compile-time false,
 * so every logging method currently writes nothing, while the exception() formatters still return
 * their text.
 */
package core.manager;

import android.util.Log;

public class LogManager {

    /**
     * Guards every public logging method; while false, their bodies, including the stack capture,
     * are skipped entirely.
     */
    private static final boolean DEBUG = false;

    private static final int STATIC_STEP = 2; // stack index of the code that called the log method
    /**
     * Instance copy of STATIC_STEP passed as the frame index: frame 0 is the process* helper,
     * frame 1 the public logging method, so index 2 is the caller only when the helper is called
     * straight from a public method.
     */
    private final int STEP = STATIC_STEP;

    private static final String CALL_FROM = "call from ";
    private static final String LINE = " line ";
    private static final String METHOD_NAME = " method ";
    private static final String METHOD = "()";
    private static final String CLASS = "(at ";
    private static final String CLOSE_CLASS = ") ";
    private static final String SPACE = " ";

    /**
     * DEFAULT_TAG is also the fixed tag of every static logging method.
     */
    private static final String DEFAULT_TAG = "lee";
    private static final String UPDATE_TAG = "tagUpdate";
    private static final String NETWORK_TAG = "tagNetwork";
    private static final String CONNECT_TAG = "tagConnect";
    private static final String TCP_TAG = "tagTCP";
    private static final String HTTP_TAG = "tagHTTP";
    private static final String API_TAG = "tagAPI";
    private static final String CHAT_TAG = "tagChat";
    private static final String CORE_TAG = "tagCore";

    private static final String STEP_LOG = "STEP";
    private static final String INDEX = "INDEX";

    /**
     * These codes only pick a branch in log(); nothing depends on their values beyond being
     * distinct.
     */
    private static final byte VERBOSE = 56;
    private static final byte DEBUG_LEVEL = 57;
    private static final byte INFO = 58;
    private static final byte WARN = 59;
    private static final byte ERROR = 60;

    private String tag = DEFAULT_TAG;

    /**
     * Builds a newline, the throwable's toString(), then one "\nat <frame>" line per stack frame;
     * a null throwable yields an empty string.
     */
    public static String exception(Throwable throwable) {
        String message = "";
        if (throwable != null) {
            StackTraceElement[] stackTraceElements = throwable.getStackTrace();
            message = throwable != null ? throwable.toString() : "";
            message = "\n" + message;
            for (int i = 0; stackTraceElements != null && i < stackTraceElements.length; i++) {
                message = String.format("%s\n" + "at %s", message, stackTraceElements[i].toString());
            }
        }
        return message;
    }

    public static String exception(Exception e) {
        if (e == null || e.getStackTrace().length < 2) {
            return exception((Throwable) e);
        }
        String className = e.getStackTrace()[1].getFileName();
        String methodName = e.getStackTrace()[1].getMethodName();
        int line = e.getStackTrace()[1].getLineNumber();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(LogManager.CALL_FROM);
        stringBuilder.append(className);
        stringBuilder.append(LogManager.LINE);
        stringBuilder.append(line);
        stringBuilder.append(LogManager.METHOD_NAME);
        stringBuilder.append(methodName);
        return stringBuilder.toString() + exception((Throwable) e);
    }

    // messages at or above this length are written in chunks
    private static final int LONG_LOG_STEP_DEFAULT = 4000 - 1425;
    /**
     * Null text becomes "", and ERROR or any unmatched code goes to Log.e. Text shorter than 2575
     * (4000 - 1425) characters is one entry; longer text is cut into 2575-character slices, each
     * prefixed with its start index and slice number: 6000 characters give "LONG INDEX 0 STEP 0
     * ...", "LONG INDEX 2575 STEP 1 ..." and "LONG INDEX 5150 STEP 2 ...", the last slice holding
     * 850 characters.
     */
    private static void log(byte logType, String log, String defaultTag) {
        if (log == null) {
            log = "";
        }
        switch (logType) {
            case VERBOSE:
                if (log.length() < LONG_LOG_STEP_DEFAULT) {
                    Log.v(defaultTag, log);
                } else {
                    // Math.min caps each slice end at the text length so the final slice is
                    // shorter rather than out of range; a failure on one slice is logged as an
                    // error and the loop moves on.
                    for (int index = 0, step = 0; index < log.length(); index += LONG_LOG_STEP_DEFAULT, step++) {
                        try {
                            Log.v(defaultTag, "LONG " + INDEX + SPACE + index + SPACE + STEP_LOG + SPACE + step + SPACE + log.substring(index, Math.min(log.length(), index + LONG_LOG_STEP_DEFAULT)));
                        } catch (StringIndexOutOfBoundsException e) {
                             Log.e(defaultTag, e.toString());
                        } catch (Exception e) {
                            Log.e(defaultTag, e.toString());
                        }
                    }
                }
                break;

            case DEBUG_LEVEL:
                if (log.length() < LONG_LOG_STEP_DEFAULT) {
                    Log.d(defaultTag, log);
                } else {
                    for (int index = 0, step = 0; index < log.length(); index += LONG_LOG_STEP_DEFAULT, step++) {
                        try {
                            Log.d(defaultTag, "LONG " + INDEX + SPACE + index + SPACE + STEP_LOG + SPACE + step + SPACE + log.substring(index, Math.min(log.length(), index + LONG_LOG_STEP_DEFAULT)));
                        } catch (StringIndexOutOfBoundsException e) {
                            Log.e(defaultTag, e.toString());
                        } catch (Exception e) {
                            Log.e(defaultTag, e.toString());
                        }
                    }
                }
                break;

            case INFO:
                if (log.length() < LONG_LOG_STEP_DEFAULT) {
                    Log.i(defaultTag, log);
                } else {
                    for (int index = 0, step = 0; index < log.length(); index += LONG_LOG_STEP_DEFAULT, step++) {
                        try {
                            Log.i(defaultTag, "LONG " + INDEX + SPACE + index + SPACE + STEP_LOG + SPACE + step + SPACE + log.substring(index, Math.min(log.length(), index + LONG_LOG_STEP_DEFAULT)));
                        } catch (StringIndexOutOfBoundsException e) {
                            Log.e(defaultTag, e.toString());
                        } catch (Exception e) {
                            Log.e(defaultTag, e.toString());
                        }
                    }
                }
                break;

            case WARN:
                if (log.length() < LONG_LOG_STEP_DEFAULT) {
                    Log.w(defaultTag, log);
                } else {
                    for (int index = 0, step = 0; index < log.length(); index += LONG_LOG_STEP_DEFAULT, step++) {
                        try {
                            Log.w(defaultTag, "LONG " + INDEX + SPACE + index + SPACE + STEP_LOG + SPACE + step + SPACE + log.substring(index, Math.min(log.length(), index + LONG_LOG_STEP_DEFAULT)));
                        } catch (StringIndexOutOfBoundsException e) {
                            Log.e(defaultTag, e.toString());
                        } catch (Exception e) {
                            Log.e(defaultTag, e.toString());
                        }
                    }
                }
                break;

            case ERROR:
            default:
                if (log.length() < LONG_LOG_STEP_DEFAULT) {
                    Log.e(defaultTag, log);
                } else {
                    for (int index = 0, step = 0; index < log.length(); index += LONG_LOG_STEP_DEFAULT, step++) {
                        try {
                            Log.e(defaultTag, "LONG " + INDEX + SPACE + index + SPACE + STEP_LOG + SPACE + step + SPACE + log.substring(index, Math.min(log.length(), index + LONG_LOG_STEP_DEFAULT)));
                        } catch (StringIndexOutOfBoundsException e) {
                            Log.e(defaultTag, e.toString());
                        } catch (Exception e) {
                            Log.e(defaultTag, e.toString());
                        }
                    }
                }
                break;
        }
    }

    /**
     * Each argument is followed by a space, with null printed as "null", then frame step of a
     * fresh stack trace is appended; if the stack has no such frame the location is left out.
     * d("x", 3) from Foo.bar gives "x 3 " plus text such as "core.Foo.bar(Foo.java:12)".
     */
    private static String processObjectList(int step, Object... objectList) {
        StringBuilder stringBuilder = new StringBuilder();
        if (objectList != null) {
            for (Object o : objectList) {
                stringBuilder.append(o + SPACE);
            }
        }
        // The Exception is never thrown; it only captures the current call stack.
        Exception e = new Exception();
        if (e.getStackTrace() != null && e.getStackTrace().length > step) {
            stringBuilder.append(e.getStackTrace()[step].toString());
        }
        return stringBuilder.toString();
    }

    /**
     * Unlike processObjectList, null arguments are skipped, and after the caller's frame every
     * deeper frame is added on its own line, giving the whole call chain down to the thread's
     * entry point.
     */
    private static String processObjectListFullCall(int step, Object... objectList) {
        Exception e = new Exception();
        StringBuilder contentBuilder = new StringBuilder("");
        if (objectList != null) {
            for (Object o : objectList) {
                if (o != null) {
                    contentBuilder.append(o + LogManager.SPACE);
                }
            }
        }
        if (e.getStackTrace() != null && e.getStackTrace().length > step) {
            contentBuilder.append(e.getStackTrace()[step].toString());
            contentBuilder.append("\n");
        }
        if (e.getStackTrace() != null && e.getStackTrace().length > (step + 1)) {
            for (int i = (step + 1); i < e.getStackTrace().length; i++) {
                String className = e.getStackTrace()[i].getFileName();
                String methodName = e.getStackTrace()[i].getMethodName();
                int line = e.getStackTrace()[i].getLineNumber();
                contentBuilder.append(e.getStackTrace()[i].toString());
                contentBuilder.append("\n");
            }
        }
        return contentBuilder.toString();
    }

    /**
     * Same as the full-call form but stops after depth frames below the caller: with step 2 and
     * depth 3 it adds frames 3, 4 and 5, fewer if the stack ends sooner; depth 0 or less adds
     * none.
     */
    private static String processObjectListMoreCall(int step, int depth, Object... objectList) {
        Exception e = new Exception();
        StringBuilder contentBuilder = new StringBuilder("");
        if (objectList != null) {
            for (Object o : objectList) {
                if (o != null) {
                    contentBuilder.append(o + LogManager.SPACE);
                }
            }
        }
        if (e.getStackTrace() != null && e.getStackTrace().length > step) {
            contentBuilder.append(e.getStackTrace()[step].toString());
            contentBuilder.append("\n");
        }
        if (e.getStackTrace() != null && e.getStackTrace().length > (step + 1)) {
            for (int i = (step + 1), max = Math.min(e.getStackTrace().length, depth + i); i < max; i++) {
                String className = e.getStackTrace()[i].getFileName();
                String methodName = e.getStackTrace()[i].getMethodName();
                int line = e.getStackTrace()[i].getLineNumber();
                contentBuilder.append(e.getStackTrace()[i].toString());
                contentBuilder.append("\n");
            }
        }
        return contentBuilder.toString();
    }

    /**
     * Each factory returns a new object that holds only its tag, so instances share no state and
     * can be created per call.
     */
    public static LogManager tagDefault() {
        return new LogManager(DEFAULT_TAG);
    }

    public static LogManager tagConnect() {
        return new LogManager(CONNECT_TAG);
    }

    public static LogManager tagChat() {
        return new LogManager(CHAT_TAG);
    }

    public static LogManager tagUpdate() {
        return new LogManager(UPDATE_TAG);
    }

    public static LogManager tagCore() {
        return new LogManager(CORE_TAG);
    }

    public static LogManager yourTag(String tag) {
        return new LogManager(tag);
    }

    private LogManager(String tag) {
        this.tag = tag;
    }

    /**
     * The instance methods differ only in level; all pass through log(), so long text is split
     * into slices.
     */
    public void debug(Object... objectList) {
        if (DEBUG) {
            log(DEBUG_LEVEL, processObjectList(STEP, objectList), tag);
        }
    }

    public void info(Object... objectList) {
        if (DEBUG) {
            log(INFO, processObjectList(STEP, objectList), tag);
        }
    }

    public void verbose(Object... objectList) {
        if (DEBUG) {
            log(VERBOSE, processObjectList(STEP, objectList), tag);
        }
    }

    public void warn(Object... objectList) {
        if (DEBUG) {
            log(WARN, processObjectList(STEP, objectList), tag);
        }
    }

    public void error(Object... objectList) {
        if (DEBUG) {
            log(ERROR, processObjectList(STEP, objectList), tag);
        }
    }

    public void errorFullCall(Object... objectList) {
        if (DEBUG) {
            log(ERROR, processObjectListFullCall(STEP, objectList), tag);
        }
    }

    /**
     * depth limits how many frames beyond the caller are appended, as traced in
     * processObjectListMoreCall.
     */
    public void errorMoreCall(int depth, Object... objectList) {
        if (DEBUG) {
            log(ERROR, processObjectListMoreCall(STEP, depth, objectList), tag);
        }
    }

    /**
     * Static methods call Log directly with DEFAULT_TAG, so no slicing is applied to long text.
     */
    public static void v(Object... objectList) {
        if (DEBUG) {
            Log.v(DEFAULT_TAG, processObjectList(STATIC_STEP, objectList));
        }
    }

    public static void d(Object... objectList) {
        if (DEBUG) {
            Log.d(DEFAULT_TAG, processObjectList(STATIC_STEP, objectList));
        }
    }

    public static void i(Object... objectList) {
        if (DEBUG) {
            Log.i(DEFAULT_TAG, processObjectList(STATIC_STEP, objectList));
        }
    }

    public static void w(Object... objectList) {
        if (DEBUG) {
            Log.w(DEFAULT_TAG, processObjectList(STATIC_STEP, objectList));
        }
    }

    public static void e(Object... objectList) {
        if (DEBUG) {
            Log.e(DEFAULT_TAG, processObjectList(STATIC_STEP, objectList));
        }
    }

    /**
     * The FullCall and MoreCall static variants append the caller chain, in full or up to depth
     * frames, in the same way.
     */
    public static void wFullCall(Object... objectList) {
        if (DEBUG) {
            Log.w(DEFAULT_TAG, processObjectListFullCall(STATIC_STEP, objectList));
        }
    }

    public static void iFullCall(Object... objectList) {
        if (DEBUG) {
            Log.i(DEFAULT_TAG, processObjectListFullCall(STATIC_STEP, objectList));
        }
    }

    public static void eFullCall(Object... objectList) {
        if (DEBUG) {
            Log.e(DEFAULT_TAG, processObjectListFullCall(STATIC_STEP, objectList));
        }
    }

    public static void dFullCall(Object... objectList) {
        if (DEBUG) {
            Log.d(DEFAULT_TAG, processObjectListFullCall(STATIC_STEP, objectList));
        }
    }

    public static void dMoreCall(int depth, Object... objectList) {
        if (DEBUG) {
            Log.d(DEFAULT_TAG, processObjectListMoreCall(STATIC_STEP, depth, objectList));
        }
    }

    public static void eMoreCall(int depth, Object... objectList) {
        if (DEBUG) {
            Log.e(DEFAULT_TAG, processObjectListMoreCall(STATIC_STEP, depth, objectList));
        }
    }

    public static void iMoreCall(int depth, Object... objectList) {
        if (DEBUG) {
            Log.i(DEFAULT_TAG, processObjectListMoreCall(STATIC_STEP, depth, objectList));
        }
    }

    public static void wMoreCall(int depth, Object... objectList) {
        if (DEBUG) {
            Log.w(DEFAULT_TAG, processObjectListMoreCall(STATIC_STEP, depth, objectList));
        }
    }

}
