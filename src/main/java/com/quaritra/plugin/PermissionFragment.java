/*
 * Headless fragment that makes one runtime permission request for Unity and reports the outcome.
 * Its arguments give the plugin's permission type and a log flag. When the view is created it maps
 * the type to an Android permission name and checks whether that permission is held. It then
 * either asks the system for it or reports at once through
 * PermissionRequester.instance().onComplete. A system answer comes back in
 * onRequestPermissionsResult and is reported the same way. When logging is on, each step is sent
 * as a message to Unity's Logger object.
 */
package com.quaritra.plugin;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

public class PermissionFragment extends Fragment {
    /**
     * Set after the first check so that a second onCreateView on the same fragment neither asks
     * again nor reports twice.
     */
    private boolean mAskedPermission = false;
    /**
     * Lets onRequestPermissionsResult ignore results for requests this fragment did not make.
     */
    public static final int PERMISSION_REQUEST_CODE = 1000;
    /**
     * Read from the "type" argument and passed back unchanged in onComplete, so the listener can
     * tell which request finished.
     */
    private int mCurrentPermissionType;
    private boolean mShowLogs = false;

    // Maps the plugin's permission enum value to an Android permission name.
    public static String getPermissionStringFromEnumInt(int permissionEnum) throws Exception {
        String permissionString = null;
        if (permissionEnum == 0) {
            permissionString = "android.permission.WRITE_EXTERNAL_STORAGE";
        } else if (permissionEnum == 1) {
            permissionString = "android.permission.READ_PHONE_STATE";
        } else {
            // Any other value, such as 2 or -1, throws; IsPermitted turns that into -1.
            throw new Exception(String.format("Error. Unknown permissionEnum %d", permissionEnum));
        }
        return permissionString;
    }

    public void checkThemePermissions() {
        // Below API 23 (M) permissions are granted at install time, so the request is reported as
        // granted without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !this.mAskedPermission) {
            ArrayList<String> requiredPermissions = new ArrayList<>();
            String permission = null;
            try {
                permission = getPermissionStringFromEnumInt(this.mCurrentPermissionType);
            } catch (Exception e) {
            }
            if (permission != null && getActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                requiredPermissions.add(permission);
                if(mShowLogs)UnityPlayer.UnitySendMessage("Logger", "Log", "Plugin :Added "+permission);
            }

            
            if (requiredPermissions.size() > 0) {
                if(mShowLogs)UnityPlayer.UnitySendMessage("Logger", "Log", "Plugin :requiredPermissionssize "+ requiredPermissions.size());
                // The request is asynchronous, so onComplete is not called here; it is called
                // later from onRequestPermissionsResult.
                requestPermissions(requiredPermissions.toArray(new String[requiredPermissions.size()]), PERMISSION_REQUEST_CODE);
            } else {
                PermissionRequester.instance().onComplete(this.mCurrentPermissionType, true);
            }
        } else {
            PermissionRequester.instance().onComplete(this.mCurrentPermissionType, true);
        }
        this.mAskedPermission = true;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments are expected to have been set by PermissionRequester.RequestPermission
        // under the keys "type" and "showlogs".
        this.mCurrentPermissionType = getArguments().getInt("type");
        mShowLogs= getArguments().getBoolean("showlogs");
        if(mShowLogs)UnityPlayer.UnitySendMessage("Logger", "Log", "Plugin :onCreateView "+mCurrentPermissionType);
        checkThemePermissions();
        // The base Fragment returns no view, so this fragment has no UI and exists only to drive
        // the request.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(mShowLogs)UnityPlayer.UnitySendMessage("Logger", "Log", "Plugin :onRequestPermissionsResult ");
        if (requestCode == PERMISSION_REQUEST_CODE) {
            boolean success = grantResults.length > 0;

            // Any result but granted counts as denied, and so does an empty array, as from a
            // cancelled request.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    success = false;
                    break;
                }
            }
            if(mShowLogs)UnityPlayer.UnitySendMessage("Logger", "Log", "Plugin :onRequestPermissionsResult "+ success);
            PermissionRequester.instance().onComplete(this.mCurrentPermissionType, success);
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
