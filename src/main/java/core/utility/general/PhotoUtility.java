/*
 * Starts camera or gallery image picks for a FragmentActivity and turns the returned content Uris
 * into file paths. The public select and change methods check their arguments and may ask the user
 * through a list dialog or an AlertDialog. They then route to the private callCamera,
 * callCamera_AndCheckPermission or callGalleryPhoto helpers, which launch activities for result
 * under the CAMERA and GALLERY request codes. On API 23 and up the permission-checking camera path
 * only posts an event on the event bus and launches nothing. The getRealPath and getImage methods
 * serve the result side: they query the content resolver for the MediaStore DATA column and fall
 * back to the Uri path in several cases.
 */
package core.utility.general;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;

import core.manager.EventBusManager;
import core.manager.LogManager;
import core.utility.camera.CameraNougat;
import core.utility.camera.EventCameraPermission;
import core.utility.dialog.AddingArrayDialog;
import core.utility.dialog.AddingArrayDialog_Listener;
import core.utility.photo.EventPhotoPermission;

import hdh.com.BluetoothGames.R;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class PhotoUtility
{
    /**
     * Request codes passed to startActivityForResult, so the result handler can tell a camera
     * return (7611) from a gallery return (7612).
     */
    public static final int CAMERA = 7611;
    public static final int GALLERY = 7612;

    public static void selectCamera(FragmentActivity activity, Context context)
    {
        // Goes straight to callCamera, without the permission step that the dialog-based entry
        // points take; a null argument is only logged.
        if (context == null || activity == null)
            LogManager.tagDefault().error("something null");
        else
            PhotoUtility.callCamera(context, activity);
    }

    //chỉ GALLERY
    public static void selectPhoto(FragmentActivity activity)
    {
        // Opens the gallery chooser, which allows multiple selection, so the result may arrive as
        // ClipData rather than as a single Uri.
        if (activity == null)
            LogManager.tagDefault().error("something null");
        else
            PhotoUtility.callGalleryPhoto(activity);
    }

    //set Dialog Hỏi chọn
    public static void selectPhoto_OrCamera(final Resources resources, final FragmentActivity fragmentActivity, final Context context)
    {
        if (resources == null || fragmentActivity == null)
            LogManager.tagDefault().error("something null");
        else
        {
            // The array order sets the dialog rows: camera first, gallery second.
            String[] arrays = new String[]{resources.getString(R.string.camera), resources.getString(R.string.gallery)};
            AddingArrayDialog listPhotoDialog = AddingArrayDialog.initialize(resources.getString(R.string.photoTitle), arrays, new AddingArrayDialog_Listener()
            {
                @Override
                public void onClick(int index, String item)
                {
                    // The choice is matched by the clicked item's text, so any row other than the
                    // camera string opens the gallery.
                    if (resources.getString(R.string.camera).equals(item))
                        callCamera_AndCheckPermission(context, fragmentActivity);
                    else
                        callGalleryPhoto(fragmentActivity);
                }
            });

            // The photo title string is also used as the fragment tag for the dialog.
            listPhotoDialog.show(fragmentActivity.getSupportFragmentManager(), resources.getString(R.string.photoTitle));
        }
    }

    //set Dialog Hỏi chọn
    public static void changeAvatar(final Resources resources, final FragmentActivity fragmentActivity, final Context context)
    {
        if (resources == null || fragmentActivity == null)
            LogManager.tagDefault().error("something null");
        else
        {
            // The positive button starts the camera path with its permission step; the negative
            // button opens the gallery.
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(fragmentActivity)
                    .setMessage(resources.getString(R.string.changeAvatar))
                    .setCancelable(true)
                    .setPositiveButton(resources.getString(R.string.camera), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            callCamera_AndCheckPermission(context, fragmentActivity);
                        }
                    }).setNegativeButton(resources.getString(R.string.gallery), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            callGalleryPhoto(fragmentActivity);
                        }
                    });

            // Cancelling by back and by touching outside are both enabled, so the user can leave
            // without choosing either source.
            AlertDialog alert = dialogBuilder.create();
            alert.setCanceledOnTouchOutside(true);
            alert.setCancelable(true);
            alert.show();
        }
    }
    //end Dialog Hỏi chọn

    // Xử lý ảnh bên ngoài sau khi call
    //Xử lý khi CALLBACK trong OnActivityResult() hay trong sự kiện
    public static String getRealPath_FromURI(Context context, Uri contentURI)
    {
        String path;
        // A null projection asks for all columns, so the DATA lookup below depends on the provider
        // exposing that column.
        Cursor cursor = context.getContentResolver().query(contentURI, null, null, null, null);
        if (cursor == null)
            path = contentURI.getPath();
        else
        {
            // A cursor without a DATA column or without rows also falls back to the Uri path.
            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            path = index >= 0 && cursor.moveToFirst() ? cursor.getString(index) : contentURI.getPath();
            cursor.close();
        }

        return path;
    }

    //có thể trả về 1 image
    public static Map<String, Uri> getImagePath_AndUriFrom_SelectPhotoOrCamera(Context context, Intent data)
    {
        // Each null case is logged and returns null, so callers must check for null as well as
        // read the single-entry map.
        if (context == null)
        {
            LogManager.tagDefault().error("context null");
            return null;
        }

        if (data == null)
        {
            LogManager.tagDefault().error("data null");
            return null;
        }

        Uri uri = data.getData();
        if (uri == null)
        {
            LogManager.tagDefault().error("uri null");
            return null;
        }

        // A LinkedHashMap that holds at most one entry: the resolved path as key and the original
        // Uri as value.
        Map<String, Uri> mapOfImagePathAndUriPath = new LinkedHashMap<>();

        String imagePath;
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        // No cursor, or one without a DATA column or rows, falls back to uri.getPath(), so the key
        // may not be a file path for non-file providers.
        Cursor cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
        if (cursor != null)
        {
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            imagePath = columnIndex >= 0 && cursor.moveToFirst() ? cursor.getString(columnIndex) : uri.getPath();
            mapOfImagePathAndUriPath.put(imagePath, uri);
            cursor.close();
        }
        else
        {
            imagePath = uri.getPath();
            mapOfImagePathAndUriPath.put(imagePath, uri);
        }

        return mapOfImagePathAndUriPath;
    }

    /**
     * Builds a map from resolved path to Uri for every non-null item of a multi-select result.
     * Keys follow TreeMap string order, not selection order, and two items that resolve to the
     * same path keep only the later Uri.
     */
    public static Map<String, Uri> getImageListPathAndUriFromSelectMultiplePhoto(Context context, ClipData clipData)
    {
        if (context == null)
        {
            LogManager.tagDefault().error("context null");
            return null;
        }

        if (clipData == null)
        {
            LogManager.tagDefault().error("data null");
            return null;
        }

        String imagePath;
        Uri uri;
        Map<String, Uri> mapOfImagePathAndUriPath = Collections.synchronizedMap(new TreeMap<String, Uri>());

        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        for (int i = 0; i < clipData.getItemCount(); i++)
        {
            ClipData.Item item = clipData.getItemAt(i);
            LogManager.tagDefault().error("item " + item);
            if (item != null)
            {
                uri = item.getUri();
                LogManager.tagDefault().error("uri " + uri);
                Cursor cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
                if (cursor != null)
                {
                    // Unlike the single-image method, a cursor without a DATA column makes
                    // getColumnIndexOrThrow throw here rather than fall back to the Uri path.
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    imagePath = cursor.getString(columnIndex);
                    cursor.close();
                }
                else
                    imagePath = uri.getPath();

                // A null or empty path is replaced by a formatted key built from
                // LocalSystemUtility.getSystemId() plus i * 1000, so items at different indexes
                // get different offsets; for i = 2 the offset is 2000.
                if (StringUtility.nullOrEmpty(imagePath))
                    imagePath = LongUtility.toYearMonth_DayHourMinute_SecondFormat(LocalSystemUtility.getSystemId() + (i * 1000));

                mapOfImagePathAndUriPath.put(imagePath, uri);
            }
        }

        return mapOfImagePathAndUriPath;
    }

    /**
     * Resolves a documents-provider Uri by taking the second colon-separated part of its document
     * ID, for example 42 from image:42, and looking that ID up among external MediaStore images.
     */
    public static String getRealPath_FromURI_API19(Context context, Uri uri)
    {
        String filePath = "";
        String wholeID = DocumentsContract.getDocumentId(uri);

        // Split at colon, use second item in the array
        String id = wholeID.split(":")[1];

        String[] column = {MediaStore.Images.Media.DATA};

        // where id is equal to
        String sel = MediaStore.Images.Media._ID + "=?";

        Cursor cursor = context.getContentResolver().
                query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        column, sel, new String[]{id}, null);

        int columnIndex = cursor.getColumnIndex(column[0]);
        // Returns an empty string when no image row has that ID.
        if (cursor.moveToFirst())
            filePath = cursor.getString(columnIndex);

        cursor.close();
        return filePath;
    }

    public static String getRealPath_FromURI_API11to18(Context context, Uri uri)
    {
        String result = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        // loadInBackground runs the query synchronously on the calling thread; the method returns
        // null when no cursor comes back.
        CursorLoader loader = new CursorLoader(context, uri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        if (cursor != null)
        {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            result = cursor.getString(columnIndex);
            cursor.close();
        }
        return result;
    }

    @SuppressWarnings("unused")
    public static String getRealPath_FromURI_BelowAPI11(Context context, Uri uri)
    {
        String[] proj = {MediaStore.Images.Media.DATA};
        // A plain resolver query with the DATA projection that reads the first row.
        Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
        int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(index);
        cursor.close();
        return path;
    }
    //End Xử lý ảnh bên ngoài sau khi call

    //Xử lý Helper private
    //Xin 2 loại sự puiên chụp Ảnh và Photo
    private static void callCamera_AndCheckPermission(Context context, FragmentActivity fragmentActivity)
    {
        // Khai báo để Dùng Ảnh chỉ API 23 mới call Permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // On API 23 and up the camera is not opened here; only EventCameraPermission is posted
            // on the event bus.
            EventCameraPermission eventCameraPermission = new EventCameraPermission();
            EventBusManager.instance().post(eventCameraPermission);
        }
        else
            PhotoUtility.callCamera(context, fragmentActivity);
    }

    private static void callCamera(Context context, FragmentActivity fragmentActivity)
    {
        // API 24 and up hand off to CameraNougat; older versions fire a bare ACTION_IMAGE_CAPTURE
        // intent with no output extra, under the CAMERA request code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            CameraNougat.dispatchTakePictureIntent(context, fragmentActivity);
        else
        {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            fragmentActivity.startActivityForResult(takePictureIntent, PhotoUtility.CAMERA);
        }
    }

    @SuppressWarnings("unused")
    private static void callGalleryPhoto_AndCheckPermission(FragmentActivity fragmentActivity)
    {
        // The same version split as the camera check: EventPhotoPermission is posted on API 23 and
        // up, and callGalleryPhoto is called directly only below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            EventPhotoPermission eventPhotoPermission = new EventPhotoPermission();
            EventBusManager.instance().post(eventPhotoPermission);
        }
        else
            PhotoUtility.callGalleryPhoto(fragmentActivity);
    }

    private static void callGalleryPhoto(FragmentActivity fragmentActivity)
    {
        Intent intent = new Intent();
        intent.setType("image/*");
        // EXTRA_ALLOW_MULTIPLE lets the picker return several images in the result's ClipData,
        // which getImageListPathAndUriFromSelectMultiplePhoto reads; a single pick is read from
        // getData by the single-image method.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.setAction(Intent.ACTION_GET_CONTENT);

        fragmentActivity.startActivityForResult(Intent.createChooser(intent, "Select Photo"), PhotoUtility.GALLERY);
    }


    @SuppressWarnings("unused")
    private static void callGalleryPhoto_One(FragmentActivity fragmentActivity)
    {
        // The same chooser as callGalleryPhoto, but without the multiple-selection extra.
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        fragmentActivity.startActivityForResult(Intent.createChooser(intent, "Select Photo"), GALLERY);
    }

    //End Helper private
}
