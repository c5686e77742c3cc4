/*
 * Runtime manifest checks that AdAgent runs before it enables ads: reading application meta-data
 * and testing granted permissions and declared activities or receivers. A failed check logs a
 * message built from the log tag and, when flagged as an error, also shows a long toast posted to
 * the UI thread, subject to the static showToasts switch. Every method goes through
 * UnityPlayer.currentActivity, so that activity must already be set.
 */
package com.evvivan.u3d.plugins.mobclix;

import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

class ManifestHelper {
    
    private static final String TAG = "EvviVan-Mobclix-Ad";
    
    /**
     * A global switch for every toast from this class, logInfo's included; logging still happens
     * when it is false.
     */
    static boolean showToasts = true;
    
    /**
     * Returns null when the package info, the meta-data bundle or the key is missing, or when any
     * exception occurs; AdAgent.validateAppId treats null as undeclared.
     */
    static String readMetaData(String name) {
        String metaData = null;
        PackageManager pm = UnityPlayer.currentActivity.getPackageManager();
        ApplicationInfo ai;
        Bundle bundle;
        try {
            ai = pm.getApplicationInfo(UnityPlayer.currentActivity.getPackageName(), PackageManager.GET_META_DATA);
            if (ai == null) return metaData;
            bundle = ai.metaData;
            if (bundle != null) {
                metaData = bundle.getString(name);
            }
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return metaData;
    }
    
    /**
     * The toast is posted to the UI thread, so callers on any thread can use this.
     */
    private static void showToast(String text, int duration) {
        if (showToasts) {
            UnityPlayer.currentActivity.runOnUiThread(new ToastRunnable(text, duration));
        }
    }
    
    /**
     * Returns true only when the permission is granted to this process or its caller; otherwise it
     * logs the message and toasts it only for errors, and a null extraMsg ends the sentence with a
     * plain period.
     */
    static boolean checkPermission(String permName, boolean isError, String extraMsg) {
        boolean hasPerm = false;
        if (UnityPlayer.currentActivity.checkCallingOrSelfPermission(permName) == PackageManager.PERMISSION_GRANTED) {
            hasPerm = true;
        } else {
            // Example message: "EvviVan-Mobclix-Ad Error: Permission
            // "android.permission.INTERNET" is not declared in AndroidManifest.xml, ad won't
            // display."
            String warning = TAG + " " + ((isError) ? "Error" : "Warning") + ": Permission \"" + permName + "\" is not declared in AndroidManifest.xml";
            if (extraMsg != null) warning += ", " + extraMsg + ".";
            else warning += ".";
            warning += " Did you forget to run \"Patch AndroidManifest\" from EvviVan Unity menu?";
            Log.i(TAG, warning);
            if (isError) showToast(warning, Toast.LENGTH_LONG);
        }
        return hasPerm;
    }
    
    /**
     * Class.forName also initializes the class; only Exception subclasses are caught, so an Error
     * raised while loading propagates.
     */
    static boolean isClassAvailable(String className) {
        boolean result = true;
        try {
            Class.forName(className);
        } catch (Exception e) {
            result = false;
        }
        return result;
    }
    
    /**
     * True unless the package manager throws NameNotFoundException for this activity component in
     * the app's package; the message uses the same format as checkPermission but says Activity.
     */
    static boolean checkActivityDeclared(String activityName, boolean isError, String extraMsg) {
        boolean result = true;
        PackageManager pm = UnityPlayer.currentActivity.getPackageManager();
        try {
            pm.getActivityInfo(new ComponentName(UnityPlayer.currentActivity, activityName), PackageManager.GET_META_DATA);
        } catch (NameNotFoundException e) {
            result = false;
            String warning = TAG + " " + ((isError) ? "Error" : "Warning") + ": Activity \"" + activityName + "\" is not declared in AndroidManifest.xml";
            if (extraMsg != null) warning += ", " + extraMsg + ".";
            else warning += ".";
            warning += " Did you forget to run \"Patch AndroidManifest\" from EvviVan Unity menu?";
            Log.i(TAG, warning);
            if (isError) showToast(warning, Toast.LENGTH_LONG);
        }
        return result;
    }
    
    /**
     * Always logs, and toasts when showToasts allows, with no Error or Warning prefix added.
     */
    static void logInfo(String message) {
        Log.i(TAG, message);
        showToast(message, Toast.LENGTH_LONG);
    }
    
    /**
     * The same check as checkActivityDeclared, applied to a broadcast receiver component.
     */
    static boolean checkReceiverDeclared(String receiverName, boolean isError, String extraMsg) {
        boolean result = true;
        PackageManager pm = UnityPlayer.currentActivity.getPackageManager();
        try {
            pm.getReceiverInfo(new ComponentName(UnityPlayer.currentActivity, receiverName), PackageManager.GET_META_DATA);
        } catch (NameNotFoundException e) {
            result = false;
            String warning = TAG + " " + ((isError) ? "Error" : "Warning") + ": Receiver \"" + receiverName + "\" is not declared in AndroidManifest.xml";
            if (extraMsg != null) warning += ", " + extraMsg + ".";
            else warning += ".";
            warning += " Did you forget to run \"Patch AndroidManifest\" from EvviVan Unity menu?";
            Log.i(TAG, warning);
            if (isError) showToast(warning, Toast.LENGTH_LONG);
        }
        return result;
    }
    
}
