/*
 * Keeps one shared helper that finds which permissions the app's manifest requests and which of
 * them are still not granted, and shows a dialog that ends the activity. The Activity it works on
 * is static and is replaced on every later getInstance call, so all methods act on the Activity
 * passed most recently. getInstance must be called before any other method, since the instance
 * methods read that static field.
 */
package com.norverio.add.advertisephoto.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    private static Activity activity;
    private static PermissionHelper mPermissionHelper;
    public static final int REQUEST_GRANT_PERMISSION = 1;
    public static final int REQUEST_GRANT_OVERLAY_PERMISSION = 2;

    private PermissionHelper(Activity activity) {
        PermissionHelper.activity = activity;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; the first Activity
     * goes to the constructor and later ones go to setCurrentActivity.
     */
    public static synchronized PermissionHelper getInstance(Activity activity) {
        if (mPermissionHelper == null) {
            mPermissionHelper = new PermissionHelper(activity);
        } else {
            setCurrentActivity(activity);
        }
        return mPermissionHelper;
    }

    private static void setCurrentActivity(Activity activity) {
        PermissionHelper.activity = activity;
    }

    // check for android version
    public boolean isMarshmallowOrUp() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /*
     * Get all the permissions that are defined in the manifest */
    public String[] getManifestPermissions() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;

        } catch (Exception e) {
            e.printStackTrace();
            // Callers get null on failure, and requestedPermissions itself can be null when the
            // manifest requests nothing.
            return null;
        }
    }

    /*
     * Collect the manifest permissions that the user has not granted yet */
    public List<String> getDeniedPermissions() {
        List<String> permissionList = new ArrayList<>();
        try {
            // A null array from getManifestPermissions makes this loop throw, and the catch below
            // turns that into an empty list.
            for (String permission : getManifestPermissions()) { // get all permission needed for the application
                // The overlay permission is left out, so it never counts as denied here.
                if (!permission.equals("android.permission.SYSTEM_ALERT_WINDOW")) {
                    // if the user has not granted the current permission
                    if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                        permissionList.add(permission);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return permissionList;
    }

    /*
     * Show an error dialog that closes the activity */
    public boolean showErrorDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity).setCancelable(false)
                .setTitle("Error")
                .setMessage("You have to allow all the permission to access this application.")
                .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                        // Finishing the activity is the only way out of this dialog, since it
                        // cannot be cancelled.
                        activity.finish();
                    }
                });
        alertDialogBuilder.show();
        // Always returns true, and the call returns while the dialog is still on screen.
        return true;
    }
}
