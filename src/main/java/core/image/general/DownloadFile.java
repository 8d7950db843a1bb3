/*
 * Downloads a URL's body into a file and returns that file decoded as a Bitmap, after ImageResize
 * has downsampled and rewritten it when both sides exceed 1024 pixels. Any failure is logged and
 * yields null, and the finally block closes the response body and both streams on every path.
 */
package core.image.general;

import android.graphics.Bitmap;

import core.download.DownloadRequest;
import core.manager.LogManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

public class DownloadFile {

    /**
     * 128 KiB, used for both the input and the output buffer.
     */
    private static final int IO_BUFFER_SIZE = 128 * 1024;

    /**
     * Download and resize if image size larger than 1024
     *
     * @param urlString String
     * @param saveFile  saveFile
     * @return Bitmap
     */
    public static Bitmap Download(String urlString, File saveFile) {
        InputStream in = null;
        FileOutputStream outputStream = null;
        Response response = null;
        try {
            LogManager.tagDefault().info("download url " + urlString + " to file: " + saveFile.getAbsolutePath());

            // The file is created or truncated before the request runs, so a failed download
            // leaves it empty or partly written.
            outputStream = new FileOutputStream(saveFile);
            response = (Response) new DownloadRequest(urlString, null).execute();

            in = new BufferedInputStream(response.body().byteStream(), IO_BUFFER_SIZE);
            final BufferedOutputStream out = new BufferedOutputStream(outputStream, IO_BUFFER_SIZE);

            int count = -1;
            // Copies one byte per read call; the buffers keep this from reaching the network or
            // disk for each byte.
            while ((count = in.read()) != -1) {
                out.write(count);
            }
            out.flush();
            try {
                // Closing the buffered stream also closes outputStream, so the later close in
                // finally acts on an already closed stream.
                out.close();
            } catch (final Exception e) {
                // Ignore file could be closed
                LogManager.tagDefault().error("out.close Ex " + e.toString());
            }

            final Bitmap bitmap = ImageResize.resizeIfNeedForDownload(saveFile.getAbsolutePath());
            return bitmap;
        } catch (IOException e) {
            LogManager.tagDefault().error("download IOEx " + e.toString());
        } catch (Exception e) {
            LogManager.tagDefault().error("download error " + e.toString());
        } finally {
            if (response != null) {
                response.body().close();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    LogManager.tagDefault().error("in.close Ex " + e.toString());
                }
            }

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    LogManager.tagDefault().error("outputStream.close Ex " + e.toString());
                }
            }
        }
        return null;
    }

}
