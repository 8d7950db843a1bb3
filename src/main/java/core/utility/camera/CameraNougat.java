package core.utility.camera;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;

import core.manager.LogManager;
import core.utility.general.LocalSystemUtility;
import core.utility.general.PhotoUtility;

import java.io.File;

/**
 * The camera from API 24 (Nougat): a file: Uri may no longer leave the app, so the picture's file
 * is handed to the camera through the app's FileProvider.
 */
public class CameraNougat {

    /**
     * The camera writes the picture to a new file in the app's Pictures folder; the result comes
     * back to the activity under PhotoUtility.CAMERA.
     */
    public static void dispatchTakePictureIntent(Context context, FragmentActivity fragmentActivity) {
        File folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (folder == null) {
            LogManager.tagDefault().error("no folder for the picture");
            return;
        }
        folder.mkdirs();
        File photo = new File(folder, LocalSystemUtility.getSystemId() + ".jpg");

        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", photo);
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        fragmentActivity.startActivityForResult(takePictureIntent, PhotoUtility.CAMERA);
    }
}
