package core.image.general;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import core.manager.LogManager;
import core.utility.general.StringUtility;

import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Bitmap decoding helpers. Each one catches OutOfMemoryError and other exceptions, logs them and
 * returns null.
 */
public class ImageResize {
    private static final int DEFAULT_COMPRESS_QUALITY_FOR_JPEG = 75;
    private static final int DEFAULT_COMPRESS_QUALITY_FOR_PNG = 100;
    /**
     * Pixel limit applied to both width and height in resizeIfNeedForDownload.
     */
    private static final int MAX_TEXTURE_SIZE = 1024;

    public static Bitmap decodeFromResource(Resources res, int resId) {
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // inPurgeable is ignored from Android 5.0 on. Only older platforms may reclaim the
            // pixel memory.
            options.inPurgeable = true;
            // RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888 and drops alpha, so
            // transparent areas come out opaque.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            return BitmapFactory.decodeResource(res, resId, options);
        } catch (OutOfMemoryError e) {
            LogManager.tagDefault().error(e.toString());
        } catch (Exception e) {
            LogManager.tagDefault().error(e.toString());
        }
        return null;
    }

    public static Bitmap decodeFromResource(Resources res, int resId,
                                            int reqWidth, int reqHeight) {
        try {
            // First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(res, resId, options);

            // Calculate inSampleSize
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;

            options.inPurgeable = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            return BitmapFactory.decodeResource(res, resId, options);
        } catch (OutOfMemoryError e) {
            LogManager.tagDefault().error(e.toString());
        } catch (Exception e) {
            LogManager.tagDefault().error(e.toString());
        }
        return null;
    }

    /**
     * RGB_565 counterpart of decodeSampleBitmapFromFileARGB: half the memory and no alpha channel.
     */
    public static Bitmap decodeSampleBitmapFromFile(String filePath,
                                                    int reqWidth, int reqHeight) {
        try {
            // First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);

            // Calculate inSampleSize
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;

            options.inPurgeable = true;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            return BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError e) {
            LogManager.tagDefault().error(e.toString());
        } catch (Exception e) {
            LogManager.tagDefault().error(e.toString());
        }
        return null;
    }

    public static Bitmap decodeSampleBitmapFromFileARGB(String filePath,
                                                        int reqWidth, int reqHeight) {
        try {
            // First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);

            // Calculate inSampleSize
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;

            options.inPurgeable = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            return BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError e) {
            LogManager.tagDefault().error(e.toString());
        } catch (Exception e) {
            LogManager.tagDefault().error(e.toString());
        }
        return null;
    }

    /**
     * The stream must support mark/reset, with a mark set before the call that covers the header.
     * Otherwise reset throws, which is caught and gives null.
     */
    public static Bitmap decodeSampleBitmapFromFileARGB(InputStream filePath,
                                                        int reqWidth, int reqHeight) {
        try {
            // First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The Rect only receives the image padding, and it is discarded.
            BitmapFactory.decodeStream(filePath, new Rect(0, 0, 0, 0), options);
            filePath.reset(); // Move the reader back to the beginning of the stream.
            // Calculate inSampleSize
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;

            options.inPurgeable = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            return BitmapFactory.decodeStream(filePath, new Rect(0, 0, 0, 0), options);
        } catch (OutOfMemoryError e) {
            LogManager.tagDefault().error(e.toString());
        } catch (Exception e) {
            LogManager.tagDefault().error(e.toString());
        }
        return null;
    }

    /**
     * Returns a power of two, never below 1. Example: for 4000x3000 with a 1024x1024 target, the
     * first loop stops at 2 because 1500/2 = 750 is not above 1024.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                            int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // When both sides already fit, or the bounds decode failed and left negative sizes, the
        // result stays 1.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while (((halfHeight / inSampleSize) > reqHeight)
                    && ((halfWidth / inSampleSize) > reqWidth)) {
                inSampleSize *= 2;
            }

            // This offers some additional logic in case the image has a strange
            // aspect ratio. For example, a panorama may have a much larger
            // width than height. In these cases the total pixels might still
            // end up being too large to fit into the memory allocation.

            long totalPixels = width * height / inSampleSize;

            // Anything more than 2x the requested pixels we'll sample down further
            final long totalReqPixelsCap = reqWidth * reqHeight * 2;

            // Continuing the example: totalPixels is 12,000,000/2 = 6,000,000 against a cap of
            // 2,097,152. It doubles twice to 8, reaching 1,500,000.
            while (totalPixels > totalReqPixelsCap) {
                inSampleSize *= 2;
                totalPixels /= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * @param filePath file need resize
     * @return resize Bitmap
     */
    public static Bitmap resizeIfNeedForDownload(String filePath) {
        // The file is rewritten only when both sides exceed 1024. An image larger in just one
        // dimension is left as is.
        try {
            //lay width height cua filePath
            Bitmap srcBmp;
            int srcHeight;
            int srcWidth;
            // First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            srcBmp = BitmapFactory.decodeFile(filePath, options);

            srcHeight = options.outHeight;
            srcWidth = options.outWidth;

            Bitmap destBmp = null;
            if (srcHeight > MAX_TEXTURE_SIZE && srcWidth > MAX_TEXTURE_SIZE) {
                destBmp = decodeSampleBitmapFromFileARGB(filePath, MAX_TEXTURE_SIZE, MAX_TEXTURE_SIZE);

                if (destBmp == null) {
                    return srcBmp;
                }

                boolean png = true;
                //kiem tra filepath xem la png or jpg
                if (StringUtility.isPNGFile(filePath)) {
                    png = true;
                } else {
                    png = false;
                }
                // Opening this stream truncates the original file. The resampled bitmap is already
                // in memory, so the source bytes are no longer read.
                FileOutputStream outputStream = new FileOutputStream(filePath);
                if (png) {
                    // PNG is lossless, so quality 100 does not change its size. Anything else is
                    // re-encoded as JPEG at 75.
                    destBmp.compress(Bitmap.CompressFormat.PNG, DEFAULT_COMPRESS_QUALITY_FOR_PNG, outputStream);
                } else {
                    destBmp.compress(Bitmap.CompressFormat.JPEG, DEFAULT_COMPRESS_QUALITY_FOR_JPEG, outputStream);
                }

                outputStream.close();
            } else {
                return BitmapFactory.decodeFile(filePath);
            }

            return destBmp;
        } catch (OutOfMemoryError e) {
            LogManager.tagDefault().error("Image resize ResizeIfNeedForDownload out of mem " + e.toString());
        } catch (Exception e) {
            LogManager.tagDefault().error("Image resize ResizeIfNeedForDownload exception " + e.toString());
        }
        return null;
    }
}
