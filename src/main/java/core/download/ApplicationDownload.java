/*
 * Builds the app's storage folder path from the first non-empty base directory among external
 * storage, data, public downloads and system root, then creates the folder if missing, logs the
 * path and returns it.
 */
package core.download;

import android.os.Environment;

import core.manager.LogManager;
import core.utility.general.StringUtility;

import java.io.File;

public class ApplicationDownload {

    private final static String FOLDER = "/appmaker/DordaLia";
    public static String createFolder_ForSaveAll() {
        return createFolder_ForSaveAll(null);
    }

    private static String createFolder_ForSaveAll(String filename) {
        String systemRoot = Environment.getRootDirectory().getAbsolutePath();
        String dataPath = Environment.getDataDirectory().getAbsolutePath();
        String externalStorage = Environment.getExternalStorageDirectory().getAbsolutePath();
        String downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();

        String path = null;
        // The order sets priority: external storage wins whenever its path is non-empty, and the
        // path stays null if all four are empty.
        if(externalStorage.length()>0) {
            // filename is appended right after FOLDER with no separator, so a null or empty name
            // gives just the base plus FOLDER.
            path = externalStorage+FOLDER+(StringUtility.nullOrEmpty(filename)?"":filename);
        }
        else if(dataPath.length() > 0) {
            path = dataPath+FOLDER+(StringUtility.nullOrEmpty(filename)?"":filename);
        }
        else if(downloads.length() > 0) {
            path = downloads+FOLDER+(StringUtility.nullOrEmpty(filename)?"":filename);
        }
        else if(systemRoot.length() > 0) {
            path = systemRoot+FOLDER+(StringUtility.nullOrEmpty(filename)?"":filename);
        }

        if(!StringUtility.nullOrEmpty(path)) {
            File folder = new File(path);
            if (!folder.exists() || !folder.isDirectory()) {
                try {
                    // The path is returned whether or not mkdirs created the folder.
                    folder.mkdirs();
                } catch (Exception e) {
                    LogManager.tagDefault().error(e.toString());
                }
            }
        }else {
            LogManager.tagDefault().error("path directory error");
        }

        LogManager.tagDefault().warn("path directory - save all == " + path);
        return path;
    }

}
