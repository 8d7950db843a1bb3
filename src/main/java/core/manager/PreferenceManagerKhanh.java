/*
 * Reads and writes app settings in one private SharedPreferences file named "devicemanager",
 * through a shared instance built with the first Context it receives. getPreferences() and
 * getEditor() fetch the preferences and their editor lazily and then cache them, so every getter
 * and setter first checks that they exist and otherwise logs and falls back. Each write is
 * committed synchronously at once, and setters return the manager for chaining. The public
 * constants are the key names callers pass to these methods.
 */
package core.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Map;

public class PreferenceManagerKhanh {
    /**
     * Values are stored under exactly these strings, so renaming one orphans data already saved
     * under the old key.
     */
    public static final String AUTHENTICATED = "authenticated";
    public static final String AUTHENTICATED_USER_ID = "authenticatedUserId";
    public static final String LOGIN_SUCCESS = "loginSuccess";
    public static final String TOKEN = "token";

    public static final String RESTAURANT_ID = "restaurantId";

    public static final String USER_NAME = "userName";
    public static final String CREATE_TIME = "createTime";
    public static final String DIFF_TIME = "diffTime";
    public static final String FIRE_BASE_PROFILE_PROVIDER_ID = "fireBaseProfileProviderId";
    public static final String FIRE_BASE_ACCESS_TOKEN = "fireBaseAccessToken";
    public static final String PASSWORD = "password";
    public static final String MASK_LANGUAGE = "maskLanguage";
    public static final String FIREBASE_USER_ID = "fireBaseUserId";
    public static final String FIREBASE_LAST_UPDATE_TIME = "firebaseLastUpdateTime";

    public static final String ROOT = "root";

    public static final String HAD_ALARM = "hadAlarm";

    public static final String ID_USER_DOCPRO = "idUserDocPro";

    public static final String PRINT_MODEL_0 = "printModel0";
    public static final String PRINT_MODEL_1 = "printModel1";
    public static final String PRINT_MODEL_2 = "printModel2";
    public static final String PRINT_MODEL_3 = "printModel3";
    public static final String PRINT_MODEL_4 = "printModel4";

    public static final String AUTO_PRINT = "autoPrint";

    public static final String NEED_TO_PRINT = "needToPrint";

    /**
     * Passed to getSharedPreferences; every key lives in this single file.
     */
    private final String PREFERENCE_MAIN_KEY = "devicemanager";

    private Context context = null;
    private SharedPreferences preferences = null;
    private SharedPreferences.Editor editor = null;

    @SuppressLint("StaticFieldLeak")
    private static PreferenceManagerKhanh instance = null;

    /**
     * A null context leaves context, preferences and editor null; because the instance is then
     * cached, every later call logs and returns its fallback until the process ends.
     */
    private PreferenceManagerKhanh(Context context) {
        if (context == null) {
            LogManager.tagDefault().error("context null");
        } else {
            this.context = context;
            // Fetches preferences and editor up front so the first read or write need not.
            if (getPreferences()) {
                getEditor();
            } else {
                LogManager.tagDefault().error("preferences null");
            }
        }
    }

    /**
     * The context is used only when the instance is first created; later arguments are ignored.
     */
    public static PreferenceManagerKhanh instance(Context context) {
        synchronized (PreferenceManagerKhanh.class) {
            if (instance == null) {
                instance = new PreferenceManagerKhanh(context);
            }
            return instance;
        }
    }


    /**
     * Removing a key that is absent is harmless; the commit still runs.
     */
    public void delete(String key) {
        if (getEditor()) {
            editor.remove(key);
            applyOrCommit();
        } else {
            LogManager.tagDefault().error("editor null");
        }
    }

    public void clear() {
        if (getEditor()) {
            editor.clear();
            applyOrCommit();
        } else {
            LogManager.tagDefault().error("editor null");
        }
    }

    /**
     * Returns an empty list, not null, when the preferences cannot be obtained.
     */
    public ArrayList<String> getAllKey() {
        ArrayList<String> list = new ArrayList<>();
        if (getPreferences()) {
            Map<String, ?> allEntries = preferences.getAll();
            for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
                list.add(entry.getKey());
            }
        } else {
            LogManager.tagDefault().warn("!!!preferences null");
        }
        return list;
    }

    public boolean hasKey(String key) {
        if (getPreferences()) {
            return preferences.contains(key);
        } else {
            LogManager.tagDefault().error("preferences null");
            return false;
        }
    }

    /**
     * Returns this so calls can chain, e.g. setString(TOKEN, t).setBoolean(LOGIN_SUCCESS, true);
     * when no editor is available it returns null, and the next call in such a chain throws
     * NullPointerException.
     */
    public PreferenceManagerKhanh setBoolean(String key, boolean value) {
        if (getEditor()) {
            editor.putBoolean(key, value);
            applyOrCommit();
            return this;
        } else {
            LogManager.tagDefault().error("editor null");
            return null;
        }
    }

    /**
     * putFloat takes a float, so a null Float is unboxed and throws NullPointerException; the same
     * holds for the Long in setLong.
     */
    public PreferenceManagerKhanh setFloat(String key, Float value) {
        if (getEditor()) {
            editor.putFloat(key, value);
            applyOrCommit();
            return this;
        } else {
            LogManager.tagDefault().error("editor null");
            return null;
        }
    }

    public PreferenceManagerKhanh setLong(String key, Long value) {
        if (getEditor()) {
            editor.putLong(key, value);
            applyOrCommit();
            return this;
        } else {
            LogManager.tagDefault().error("editor null");
            return null;
        }
    }

    public PreferenceManagerKhanh setInt(String key, int value) {
        if (getEditor()) {
            editor.putInt(key, value);
            applyOrCommit();
            return this;
        } else {
            LogManager.tagDefault().error("editor null");
            return null;
        }
    }

    public PreferenceManagerKhanh setString(String key, String value) {
        if (getEditor()) {
            editor.putString(key, value);
            applyOrCommit();
            return this;
        } else {
            LogManager.tagDefault().error("editor null");
            return null;
        }
    }

    /**
     * Null both when the key is absent and when the preferences are unavailable.
     */
    public String getString(String key) {
        if (getPreferences()) {
            return preferences.getString(key, null);
        } else {
            LogManager.tagDefault().error("preferences null");
            return null;
        }
    }

    public String getString(String key, String defaultValue) {
        if (getPreferences()) {
            return preferences.getString(key, defaultValue);
        } else {
            LogManager.tagDefault().error("preferences null");
            return defaultValue;
        }
    }

    /**
     * SharedPreferences throws ClassCastException when the key holds a value of another type; this
     * applies to every getter here.
     */
    public boolean getBoolean(String key) {
        if (getPreferences()) {
            return preferences.getBoolean(key, false);
        } else {
            LogManager.tagDefault().error("preferences null");
            return false;
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        if (getPreferences()) {
            return preferences.getBoolean(key, defaultValue);
        } else {
            LogManager.tagDefault().error("preferences null");
            return defaultValue;
        }
    }

    /**
     * -750511 is returned both for a missing key and for unavailable preferences, so callers that
     * need to tell these apart can call hasKey() first.
     */
    public int getInt(String key) {
        int default_ = -750511;
        if (getPreferences()) {
            return preferences.getInt(key, default_);
        } else {
            LogManager.tagDefault().error("preferences null");
            return default_;
        }
    }

    public int getInt(String key, int defaultValue) {
        if (getPreferences()) {
            return preferences.getInt(key, defaultValue);
        } else {
            LogManager.tagDefault().error("preferences null");
            return defaultValue;
        }
    }

    /**
     * Same scheme with its own fixed value for a missing key or unavailable preferences.
     */
    public long getLong(String key) {
        long default_ = -750512L;
        if (getPreferences()) {
            return preferences.getLong(key, default_);
        } else {
            LogManager.tagDefault().error("preferences null");
            return default_;
        }
    }

    public long getLong(String key, long defaultValue) {
        if (getPreferences()) {
            return preferences.getLong(key, defaultValue);
        } else {
            LogManager.tagDefault().error("preferences null");
            return defaultValue;
        }
    }

    public float getFloat(String key) {
        float default_ = -750513.0F;
        if (getPreferences()) {
            return preferences.getFloat(key, default_);
        } else {
            LogManager.tagDefault().error("preferences null");
            return default_;
        }
    }

    /**
     * The long default is widened to float, so large values lose precision: 16777217L comes back
     * as 16777216.0f.
     */
    public float getFloat(String key, long defaultValue) {
        if (getPreferences()) {
            return preferences.getFloat(key, defaultValue);
        } else {
            LogManager.tagDefault().error("preferences null");
            return defaultValue;
        }
    }

    /**
     * Opens the file on the first successful call and caches it, so later calls skip
     * getSharedPreferences; without a context the result stays false every time.
     */
    private boolean getPreferences() {
        boolean result = false;
        if (preferences == null) {
            if (context == null) {
                LogManager.tagDefault().error("context null?");
                result = false;
            } else {
                preferences = context.getSharedPreferences(PREFERENCE_MAIN_KEY, Context.MODE_PRIVATE);
                if (preferences == null) {
                    LogManager.tagDefault().error("preferences null?");
                    result = false;
                } else {
                    result = true;
                }
            }
        } else {
            LogManager.tagDefault().debug("preferences ok");
            result = true;
        }
        return result;
    }

    /**
     * The editor is created once and reused, so every setter stages its change on the same Editor
     * and each commit writes everything staged so far. If preferences is still null it is fetched
     * first.
     */
    private boolean getEditor() {
        boolean result = false;
        if (editor == null) {
            LogManager.tagDefault().error("editor null?");
            if (preferences == null) {
                if (getPreferences()) {
                    editor = preferences.edit();
                    if (editor == null) {
                        LogManager.tagDefault().error("editor null - preferences " + (preferences == null ? "null" : "ok"));
                        result = false;
                    } else {
                        result = true;
                    }
                } else {
                    LogManager.tagDefault().error("editor null - preferences " + (preferences == null ? "null" : "ok"));
                    result = false;
                }
            } else {
                editor = preferences.edit();
                if (editor == null) {
                    LogManager.tagDefault().error("editor null - preferences ok");
                    result = false;
                } else {
                    result = true;
                }
            }
        } else {
            LogManager.tagDefault().debug("editor ok");
            result = true;
        }
        return result;
    }

    /**
     * commit() writes to disk on the calling thread and returns only when done, so a value set
     * here is persisted before the setter returns.
     */
    @SuppressLint("ApplySharedPref")
    private void applyOrCommit() {
        if (editor == null) {
            return;
        }

        editor.commit();
    }

}
