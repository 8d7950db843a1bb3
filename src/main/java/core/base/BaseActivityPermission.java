/*
 * Collects runtime permissions that subclasses add to listPermission and requests them all in one
 * system prompt on API 23 and up. It also provides helpers that show a snackbar for each
 * missing-permission case.
 */
package core.base;

import android.os.Build;

import core.permission.Permission;

import hdh.com.BluetoothGames.R;

import java.util.ArrayList;

/**
 * permissions(rntime) for API 23 or great
 */
public class BaseActivityPermission extends BaseActivity
{
    /**
     * Request code passed to requestPermissions, so a subclass's permission result callback can
     * match it.
     */
    protected static final int REQUEST_PERMISSIONS = 7570;

    protected ArrayList<Permission> listPermission = new ArrayList<Permission>();

    protected void requestPermissionList()
    {
        // Below API 23 (M) permissions are granted at install, so nothing is requested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            return;
        }

        // Each Permission's getValue string is copied into the array in list order.
        String[] permissionList = new String[this.listPermission.size()];
        for (int i = 0; i < this.listPermission.size(); i++)
        {
            permissionList[i] = this.listPermission.get(i).getValue();
        }

        this.requestPermissions(permissionList,
                REQUEST_PERMISSIONS);
    }

    protected void permissionNotGood()
    {
        this.showSnackBar(R.string.permissionNotGood);
    }

    protected void hadNoReadExternalPermission()
    {
        this.showSnackBar(R.string.hadNoRead_ExternalPermission);
    }

    protected void hadNoWriteExternalPermission()
    {
        this.showSnackBar(R.string.hadNoWrite_ExternalPermission);
    }

    protected void hadNoCameraPermission()
    {
        this.showSnackBar(R.string.hadNoCamera_Permission);
    }
}
