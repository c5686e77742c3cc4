/*
 * Sends explicit broadcasts to the Alarm receiver under Robolectric and checks what the shadow
 * notification manager records: each notification's icon, its text, the activity its tap opens,
 * and the id it is posted under, including when the ID extra is absent.
 */
package com.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    private final Application application = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE));

    /**
     * A null id leaves the ID extra out entirely. Idling the main looper after sending lets the
     * receiver run before the caller looks for notifications.
     */
    private void alarm(String body, Integer id) {
        Intent intent = new Intent(application, Alarm.class).putExtra("body", body);
        if (id != null) {
            intent.putExtra("ID", id);
        }
        application.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anAlarmPostsANotificationOfItsBodyThatOpensTheGame() {
        alarm("The spiders are back", 7);
        Notification notification = notifications.getNotification(7);
        assertEquals(R.drawable.ic_launcher, notification.icon);
        assertEquals("The spiders are back", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The shadow of the content PendingIntent yields the Intent it wraps, and that Intent's
        // component must be the launcher activity.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AndroidNativeBridge.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void theIdExtraNamesTheNotificationSoTheSameIdReplacesIt() {
        // The alarm without an ID is expected under 999. Sending 5 twice leaves one notification
        // that holds the last body, and nothing appears under 6, so a repeated ID replaces the
        // earlier one rather than being shifted.
        alarm("first", null);
        alarm("second", 5);
        alarm("third", 5);
        assertEquals(2, notifications.size());
        assertEquals("first", notifications.getNotification(999).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("third", notifications.getNotification(5).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNull(notifications.getNotification(6));
    }
}
