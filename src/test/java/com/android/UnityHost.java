package com.android;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.Manifest;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the hosts' part: the installer grants the manifest's permissions, Android launches the
 * game's activity, and Unity's scripts call the plug-in from their own thread.
 */
public class UnityHost {

    public static AndroidNativeBridge launch() {
        // The plug-in's pre-checks need both permissions; a test that denies one does so after
        // launching.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE);
        return Robolectric.setupActivity(AndroidNativeBridge.class);
    }

    public interface Calls {
        void run() throws Exception;
    }

    /**
     * Runs the calls on a second thread while the main looper runs, and returns what Unity received
     * meanwhile, each as method(value).
     */
    public static List<String> call(Calls calls) throws Exception {
        // Counted first, so only messages logged during these calls are returned.
        int before = received().size();
        Exception[] failure = new Exception[1];
        Thread unity = new Thread(() -> {
            try {
                calls.run();
            } catch (Exception e) {
                // Kept for the test thread, which rethrows it after the join so the failure fails
                // the test.
                failure[0] = e;
            }
        });
        unity.start();
        // Idling in 5 ms steps while joining lets a call that waits on the main thread finish
        // instead of hanging.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            unity.join(5);
        } while (unity.isAlive());
        // One last idle runs what the calls posted just before they ended.
        shadowOf(Looper.getMainLooper()).idle();
        if (failure[0] != null) {
            throw failure[0];
        }
        List<String> all = received();
        return all.subList(before, all.size());
    }

    private static List<String> received() {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            // Messages are logged as object.method(value); dropping the object name leaves
            // method(value).
            messages.add(item.msg.replaceFirst("^MobclixAdAgent\\.", ""));
        }
        return messages;
    }
}
