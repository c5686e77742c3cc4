/*
 * Runs the game once from end to end and prints its results instead of asserting them. Each
 * AdAgent call goes through UnityHost.call, so its printed line shows only the Unity messages that
 * call produced. An alarm broadcast is then delivered, and the text and target activity of the
 * posted notification are printed.
 */
package com.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evvivan.u3d.plugins.mobclix.AdAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The example that the README starts: the game launches, its Unity scripts drive the ad agent,
 * and an alarm goes off. It prints what Unity receives and the notification that is posted.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    /**
     * The label is only printed. The lambda is what executes, on its own thread, while the main
     * looper is idled, so anything posted to the main looper in the meantime also runs before the
     * messages are collected.
     */
    private static void unity(String calls, UnityHost.Calls run) throws Exception {
        System.out.println(calls + " -> Unity receives " + UnityHost.call(run));
    }

    @Test
    public void run() throws Exception {
        AndroidNativeBridge game = UnityHost.launch();
        unity("AdAgent.getInstance().setApplicationId(\"example-app-id\")",
                () -> AdAgent.getInstance().setApplicationId("example-app-id"));
        unity("showBanner(1, 3)", () -> AdAgent.getInstance().showBanner(1, 3));
        unity("hideBanner()", () -> AdAgent.getInstance().hideBanner());
        unity("showHiddenBanner()", () -> AdAgent.getInstance().showHiddenBanner());
        unity("showFullScreen(true)", () -> AdAgent.getInstance().showFullScreen(true));
        unity("displayFullScreen()", () -> AdAgent.getInstance().displayFullScreen());

        // The ID extra 42 is the id the notification is looked up by below. Idling the main looper
        // delivers the broadcast before that lookup.
        game.sendBroadcast(new Intent(game, Alarm.class).putExtra("body", "Time to play again").putExtra("ID", 42));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getNotification(42);
        System.out.println("alarm ID 42 -> notification 42: \""
                + posted.extras.getCharSequence(Notification.EXTRA_TEXT) + "\", opens "
                + shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
