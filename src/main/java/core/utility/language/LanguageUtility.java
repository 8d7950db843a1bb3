/*
 * Switches the app's UI language by setting a new locale on the given context's resources and
 * saving the chosen language code in preferences, so a request for the already stored code is
 * skipped; deviceLanguage reports the system default language code.
 */
package core.utility.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import core.manager.LogManager;
import core.manager.PreferenceManagerKhanh;
import core.utility.general.StringUtility;

import java.util.Locale;

public class LanguageUtility {

    public static boolean changeLanguage(Context context, String selectedLanguage) {

        String mask = PreferenceManagerKhanh.instance(context).getString(PreferenceManagerKhanh.MASK_LANGUAGE, null);
        // When the stored code matches the request, e.g. stored "vi" and requested "vi", nothing
        // is applied and false is returned; any other request falls through to apply and save it.
        if(!StringUtility.nullOrEmpty(mask) && mask.equals(selectedLanguage)){
            LogManager.tagDefault().warn("same mask language so not change");
            return false;
        }

        Locale locale = new Locale(selectedLanguage);

        Resources resources = context.getResources();

        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        android.content.res.Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, displayMetrics);

        PreferenceManagerKhanh.instance(context).setString(PreferenceManagerKhanh.MASK_LANGUAGE, selectedLanguage);

        return true;
    }
    public static String deviceLanguage(){
        return Locale.getDefault().getLanguage();
    }
}
