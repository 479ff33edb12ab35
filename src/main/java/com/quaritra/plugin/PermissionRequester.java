/*
 * Single shared entry point that Unity calls to check and request permissions. SetCurrentActivity
 * must run before IsPermitted or RequestPermission, and SetListener must run before any result
 * arrives. RequestPermission adds a PermissionFragment to the activity, and that fragment reports
 * back through onComplete, which forwards to the listener.
 */
package com.quaritra.plugin;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;

import com.unity3d.player.UnityPlayer;

public class PermissionRequester {
    private Activity mActivity;
    private static PermissionRequester mInstance = null;
    /**
     * Lazily creates the one instance; instance() below returns null until this has run once.
     */
    public static synchronized PermissionRequester GetInstance(){
        if (mInstance == null) {
            mInstance = new PermissionRequester();
        }
        return mInstance;
    }

    private Listener mListener;
    public static PermissionRequester mListner = null;

    public interface Listener {
        void onComplete(int permissionType, boolean granted);
    }

    public static PermissionRequester instance() {
        return mInstance;
    }
    private boolean mShowLogs = false;

    /**
     * Returns 1 if granted, 0 if not, and -1 for an unknown type; checkPermission with this
     * process's pid and uid works on every API level.
     */
    public int IsPermitted(int permissionType) {
        String androidPermission = null;

        try {
            androidPermission = PermissionFragment.getPermissionStringFromEnumInt(permissionType);
        } catch (Exception e) {
            if (mShowLogs)
                UnityPlayer.UnitySendMessage("Logger", "Log", "Plugin :IsPermitted Exception");
            return -1;
        }

        return this.mActivity.checkPermission(androidPermission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED ? 1 : 0;
    }

    public void RequestPermission(int permissionType) {
        if (mShowLogs)
            UnityPlayer.UnitySendMessage("Logger", "Log", "Plugin :RequestPermission " + permissionType);
        FragmentTransaction fragmentTransaction = this.mActivity.getFragmentManager().beginTransaction();
        PermissionFragment permissionFragment = new PermissionFragment();
        Bundle bundle = new Bundle(2);
        bundle.putInt("type", permissionType);
        bundle.putBoolean("showlogs", mShowLogs);
        permissionFragment.setArguments(bundle);
        // The fragment is added without a container and committed asynchronously, so the check
        // runs when the fragment manager executes the transaction.
        fragmentTransaction.add(permissionFragment, "perm_fragment");
        fragmentTransaction.commit();
    }

    public void SetCurrentActivity(Activity activity) {
        this.mActivity = activity;
        if (mShowLogs)
            UnityPlayer.UnitySendMessage("Logger", "Log", "Plugin :SetCurrentActivity");
    }

    public void SetListener(Listener listener) {
        this.mListener = listener;
        if (mShowLogs)
            UnityPlayer.UnitySendMessage("Logger", "Log", "Plugin :SetListener");

    }

    /**
     * Positive values turn logging on and zero or negatives turn it off; fragments read the flag
     * when RequestPermission creates them, so a change affects later requests only.
     */
    public void ShowLogs(int i) {
        if (i > 0)
            mShowLogs=true;
        else
            mShowLogs=false;
    }

    /**
     * Called by PermissionFragment; it relies on SetListener having been called first.
     */
    public void onComplete(int permissionType, boolean success) {
        this.mListener.onComplete(permissionType, success);
    }
}
