/*
 * Collects the permissions a fragment needs in listPermission and asks for all of them in one
 * runtime request, plus snackbar helpers that tell the user a permission is missing.
 */
package core.base;

import android.os.Build;

import core.permission.Permission;

import hdh.com.BluetoothGames.R;

import java.util.ArrayList;

public class BaseFragmentPermission extends BaseFragment {
    protected static final int REQUEST_PERMISSIONS = 7576;
    protected ArrayList<Permission> listPermission = new ArrayList<>();

    protected void requestPermissionList(){
        // Runtime permission requests exist only from Android 6.0 (M); on older versions nothing
        // is requested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        String[] permission = new String[listPermission.size()];
        for (int i = 0; i < listPermission.size(); i++) {
            permission[i] = listPermission.get(i).getValue();
        }

        // The answer comes back to the fragment's onRequestPermissionsResult with
        // REQUEST_PERMISSIONS as the request code.
        requestPermissions(permission, REQUEST_PERMISSIONS);
    }

    protected void permissionNotGood() {
        showSnackBar(R.string.permissionNotGood);
    }

    /*common permission*/
    protected void hadNoReadExternalPermission(){
        showSnackBar(R.string.hadNoRead_ExternalPermission);
    }

    protected void hadNoWriteExternalPermission(){
        showSnackBar(R.string.hadNoWrite_ExternalPermission);
    }

    protected void hadNoCameraPermission(){
        showSnackBar(R.string.hadNoCamera_Permission);
    }
}
