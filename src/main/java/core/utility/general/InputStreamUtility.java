/*
 * Copies an InputStream into a file in 1024-byte chunks. On success it returns the same File
 * object. Both streams are closed in the finally block on every path.
 */
package core.utility.general;

import core.manager.LogManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class InputStreamUtility {
    //- Transform
    /**
     * Returns null when reading or writing fails part way, and the file is then incomplete.
     */
    public static File toFile(File destinationFile, InputStream inputStream) {
        // Write the InputStream content to a File
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(destinationFile);
            byte buffer[] = new byte[1024];
            int length;

            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.flush();
        } catch (IOException exception) {
            LogManager.tagDefault().error(exception.toString());
            return null;
        } catch (Exception e) {
            LogManager.tagDefault().error(e.toString());
            return null;
        } finally {
            // The input stream is closed even when the copy fails, so callers cannot reuse it
            // after this call. Errors while closing are only logged and do not change the return
            // value.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                inputStream.close();
            } catch (IOException e) {
                LogManager.tagDefault().error(e.toString());
            } catch (Exception e) {
                LogManager.tagDefault().error(e.toString());
            }
        }

        return destinationFile;
    }
}
