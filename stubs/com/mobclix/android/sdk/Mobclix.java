// Stand-in for the Mobclix ad SDK (an ad service, not rebuilt): only what the plug-in calls.
package com.mobclix.android.sdk;

import android.app.Activity;
import android.util.Log;

public class Mobclix {

    public static void onCreateWithApplicationId(Activity activity, String applicationId, boolean testMode) {
        Log.i("Mobclix", "started with application id " + applicationId);
    }
}
