/*
 * Checks both push paths under Robolectric. The Firebase test finds its service through the
 * package manager rather than by class, so it runs whichever service the manifest registers for
 * MESSAGING_EVENT, feeds it a message and a new token, and follows the token to the server when
 * Today opens. The GCM tests send the RECEIVE broadcast, run the GcmIntentService it starts, and
 * check the message counter, a notification that opens MailActivity, and the unread badge on
 * Today. Notifications are read from the shadow NotificationManager.
 */
package com.seldabex.go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.seldabex.go.gcm.GcmIntentService;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/* Push: the Firebase service the manifest names (messages and tokens), and the legacy GCM receiver and service. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private Application app;

    @Before
    public void setUp() {
        // The TestSupport calls run in this order before each test, ending with a signed-in user.
        TestSupport.countTasks();
        TestSupport.resetServer();
        TestSupport.signIn();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void firebaseShowsTheMessageAndKeepsTheNewTokenForTheServer() throws Exception {
        // setPackage limits the query to this app's own services; exactly one must match, so
        // messages and tokens reach a single handler.
        List<ResolveInfo> handlers = app.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        assertEquals("one service gets Firebase's messages and tokens", 1, handlers.size());
        // asSubclass throws ClassCastException if the registered class does not extend
        // FirebaseMessagingService; create() runs its onCreate.
        FirebaseMessagingService firebase = Robolectric.buildService(
                Class.forName(handlers.get(0).serviceInfo.name).asSubclass(FirebaseMessagingService.class)).create().get();

        firebase.onMessageReceived(new RemoteMessage("coach", null, "Your coach answered your message."));
        Notification shown = onlyNotification();
        assertEquals("Your coach answered your message.", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification's content intent must open MailActivity.
        assertEquals(MailActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        firebase.onNewToken("fcm-token-42");
        // The token is kept under "RegId" in the "pref" file until a screen sends it.
        assertEquals("fcm-token-42", app.getSharedPreferences("pref", Context.MODE_PRIVATE).getString("RegId", ""));
        // the Today screen sends it when it opens
        TestSupport.start(MainActivityNews.class, new Intent(app, MainActivityNews.class));
        TestSupport.settle();
        // The first Users entry on the server must carry the token as DeviceToken.
        assertEquals("fcm-token-42", TestSupport.serverState().getJSONArray("Users").getJSONObject(0).getString("DeviceToken"));
    }

    @Test
    public void gcmCountsTheMessageRefreshesTheTodayBadgeAndNotifies() throws Exception {
        MainActivityNews today = TestSupport.start(MainActivityNews.class, new Intent(app, MainActivityNews.class));
        TestSupport.settle();
        // One running task with MainActivityNews on top, so the service sees Today in front when
        // the push arrives.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainActivityNews.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        // a message that reached the server after the screen's own fetch (sent from the web portal)
        MailTest.sendElsewhere("Dinner will be late tonight.");

        // The ordered broadcast carries the package as its category, as GCM delivers it; the test
        // expects the receiver to start GcmIntentService rather than notify itself.
        app.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .putExtra("message", "New message from your coach"), null);
        TestSupport.idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        // Robolectric records the started service without running it, so the test builds it with
        // that intent and calls onStartCommand (flags 0, startId 1).
        Robolectric.buildService(GcmIntentService.class, started).create().startCommand(0, 1);
        // The notification is posted asynchronously, so the test polls until it exists before
        // settling.
        TestSupport.waitFor(() -> !notifications().isEmpty());
        TestSupport.settle();

        // One pushed message leaves the "msgcounter" counter at 1.
        assertEquals(1, app.getSharedPreferences("msgcounter", Context.MODE_PRIVATE).getInt("counter", 0));
        Notification shown = onlyNotification();
        assertEquals("New message from your coach", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MailActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        // the service's fetch stored the new message, and the Today badge shows the unread count
        assertEquals(10000, ((MyApplication) app).getDBHelperObject().getLastMessageId().getId());
        View mail = today.findViewById(R.id.buttonMail);
        // The badge is taken as the second child of the mail button's parent, so this depends on
        // that layout order.
        TextView badge = (TextView) ((ViewGroup) mail.getParent()).getChildAt(1);
        assertTrue(badge.isShown());
        assertEquals("1", badge.getText().toString());
        TestSupport.assertNoPlainHttp();
    }

    @Test
    public void gcmNotifiesWhenTheAppHasNoTaskOpen() {
        // the app was closed: the recent-task list is empty
        Robolectric.buildService(GcmIntentService.class, new Intent().putExtra("message", "Your plan is ready")).create().startCommand(0, 1);
        TestSupport.waitFor(() -> !notifications().isEmpty());
        assertEquals("Your plan is ready", onlyNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    private Notification onlyNotification() {
        // Fails unless exactly one notification exists, so a duplicate post is caught.
        assertEquals(1, notifications().size());
        return notifications().get(0);
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }
}
