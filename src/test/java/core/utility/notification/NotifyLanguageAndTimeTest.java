/*
 * Checks NotifyAtTop against the system NotificationManager shadow: group and channel creation and
 * the posted notifications. It then checks that the app language changes only once, the text form
 * of TimeIncrease, and a countdown driven by the main looper.
 */
package core.utility.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import core.utility.language.LanguageUtility;
import core.utility.time.TimeIncrease;
import core.utility.time.TimeUtility;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import testutil.Screens;

@RunWith(RobolectricTestRunner.class)
public class NotifyLanguageAndTimeTest {

    @Test
    public void notificationsGoToTheirGroupAndChannel() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotifyAtTop.notificationGroup(context, "games", "Games");
        // The number 4 is the id later used to fetch this notification from the shadow, whose
        // title must be "Your turn".
        NotifyAtTop.notificationChannel(context, "moves", "Your turn", "Caro", 4);
        NotifyAtTop.notification(context);

        assertEquals("Games", manager.getNotificationChannelGroup("games").getName());
        assertEquals("moves", manager.getNotificationChannel("moves").getId());
        Notification turn = shadowOf(manager).getNotification(4);
        assertEquals("Your turn", shadowOf(turn).getContentTitle().toString());
        // Two notifications are expected after these calls: the one with id 4 and one more from
        // notification(context).
        assertEquals(2, shadowOf(manager).size());
    }

    @Test
    public void theLanguageChangesOnceAndTheTimersCount() {
        Screens.start();
        Context context = RuntimeEnvironment.getApplication();

        // changeLanguage returns true when it switches the locale and false when "vi" is already
        // set.
        assertTrue(LanguageUtility.changeLanguage(context, "vi"));
        assertEquals(new Locale("vi"), context.getResources().getConfiguration().locale);
        assertFalse(LanguageUtility.changeLanguage(context, "vi"));
        assertEquals(Locale.getDefault().getLanguage(), LanguageUtility.deviceLanguage());

        assertEquals("1:05:07", new TimeIncrease(1, 5, 7).toString());
        // 65 seconds reads as 1 minute 5 seconds after start. Running the looper 66 seconds
        // forward takes the countdown past zero, so both fields read 0.
        TimeUtility.TimeDecrease clock = new TimeUtility().new TimeDecrease(65 * 1000L);
        clock.start();
        ShadowLooper.idleMainLooper();
        assertEquals(1, clock.showTimeDecrease.GetMinutes());
        assertEquals(5, clock.showTimeDecrease.GetSecond());
        ShadowLooper.idleMainLooper(66, TimeUnit.SECONDS);
        assertEquals(0, clock.showTimeDecrease.GetMinutes() + clock.showTimeDecrease.GetSecond());
    }
}
