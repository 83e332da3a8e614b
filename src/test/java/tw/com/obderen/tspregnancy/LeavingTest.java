/*
 * Checks the ways of leaving MainActivity. The share item sends a plain-text chooser, and the
 * more-apps item opens a store page. The back key closes an open drawer and asks for confirmation
 * with three answers. Pausing posts one notification whose intent reopens MainActivity. Each test
 * gets its own activity from the controller field and does not go through
 * MainActivityDriver.launch, so MainActivity's statics are not reset here.
 */
package tw.com.obderen.tspregnancy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tw.com.obderen.tspregnancy.MainActivityDriver.press;
import static tw.com.obderen.tspregnancy.MainActivityDriver.select;
import static tw.com.obderen.tspregnancy.MainActivityDriver.settleDrawer;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LeavingTest {
    /**
     * setup runs the activity through create, start, resume and becoming visible, so each test
     * begins with a resumed activity; pause is driven later through this same controller.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();

    @Test
    public void shareAndMoreApps() {
        select(activity, R.id.nav_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Relax Music", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // Only the store path inside the text is checked, so the rest of the shared message may
        // change without breaking this test.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=tw.com.acmeapps.tspregnancy"));

        select(activity, R.id.nav_suggest);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=Acmeapps", view.getDataString());
    }

    /**
     * Sends a full back press, key down then key up, and returns the confirmation dialog it must
     * open; the test fails if no dialog is showing or it shows another message.
     */
    private AlertDialog pressBack() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.confirmExit), shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void theBackKeyAsksBeforeExiting() {
        press(pressBack(), DialogInterface.BUTTON_NEGATIVE);
        // The negative button only dismisses the dialog, and the next press shows the activity can
        // still ask again.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        press(pressBack(), DialogInterface.BUTTON_NEUTRAL);
        Intent stars = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, stars.getAction());
        // The neutral button opens the rating link from the app's string resources.
        assertEquals(activity.getString(R.string.URLgive5Stars), stars.getDataString());

        press(pressBack(), DialogInterface.BUTTON_POSITIVE);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        // The positive button leaves by starting the home screen rather than by finishing the
        // activity.
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void backClosesTheOpenDrawerAndThenOnlyAsks() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // A freshly set up activity starts with its drawer open, so the first back press has a
        // drawer to close.
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // pressBack itself asserts that a confirmation is showing, so even with the drawer open
        // this one press both closes the drawer and asks.
        pressBack();
        // The drawer closes by sliding, so it is settled before its state is read.
        settleDrawer(activity);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());

        pressBack();
        // A second press, with the drawer already closed, asks again and still leaves the activity
        // running.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void goingToTheBackgroundPostsANotificationThatOpensTheApp() throws Exception {
        controller.pause();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is expected, posted under id 10 on the channel named "10".
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getNotification(10);
        assertEquals("10", notification.getChannelId());
        assertEquals(activity.getString(R.string.app_name), shadowOf(notification).getContentTitle().toString());
        assertEquals(activity.getString(R.string.click_to_come_back), shadowOf(notification).getContentText().toString());

        // Sending the content intent starts MainActivity from the application context, so the
        // started intent is read from the application's shadow, not the activity's.
        notification.contentIntent.send();
        Intent open = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
    }
}
