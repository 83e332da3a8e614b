/*
 * Drives the main screen's sleep timer under Robolectric. Each test starts with a looping track
 * playing. The choose helper picks one option from the dialog that the timer menu entry opens.
 * Each test then moves the clock with idleFor and checks the countdown text, the timer panel, the
 * player and the play icons.
 */
package tw.com.obderen.tspregnancy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tw.com.obderen.tspregnancy.MainActivityDriver.click;
import static tw.com.obderen.tspregnancy.MainActivityDriver.drawableId;
import static tw.com.obderen.tspregnancy.MainActivityDriver.idleFor;
import static tw.com.obderen.tspregnancy.MainActivityDriver.launch;
import static tw.com.obderen.tspregnancy.MainActivityDriver.play;
import static tw.com.obderen.tspregnancy.MainActivityDriver.select;
import static tw.com.obderen.tspregnancy.MainActivityDriver.text;

import android.app.AlertDialog;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SleepTimerTest {
    /**
     * JUnit makes a new instance of this class for each test, so every test gets its own launched
     * activity; screen is the root view that text and drawableId search.
     */
    private final ActivityController<MainActivity> controller = launch();
    private final MainActivity activity = controller.get();
    private final View screen = activity.getWindow().getDecorView();

    // A looping track, so that only the timer pauses it
    @Before
    public void playALoopingTrack() {
        select(activity, R.id.nav_genre0001);
        play(activity, 0);
        click(activity, R.id.playloop);
    }

    /**
     * The dialog must be showing when fetched and must close on the tap, or the helper fails
     * before the test's own checks.
     */
    private void choose(int choiceId) {
        select(activity, R.id.nav_timer);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(choiceId).performClick();
        assertFalse(dialog.isShowing());
        idleFor(0);
    }

    @Test
    public void aChosenDurationCountsDownAndPausesThePlayer() {
        choose(R.id.txtTime10m);
        assertEquals(activity.getString(R.string.Timer10m), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_timer).getVisibility());
        // The count shows one second over the chosen ten minutes, so one idle second brings it to
        // 10:00, and the next 600000 ms, 601 seconds in all, run it out.
        assertEquals("10:01", text(screen, R.id.txt_timer));
        idleFor(1000);
        assertEquals("10:00", text(screen, R.id.txt_timer));

        idleFor(10 * 60 * 1000);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_timer).getVisibility());
        // When the count ends, both play controls go back to their play icons as the player stops.
        assertFalse(activity.player.isPlaying());
        assertEquals(R.drawable.ic_play, drawableId(screen, R.id.play_pause));
        assertEquals(R.drawable.ic_play_arrow_black_36dp, drawableId(screen, R.id.cardPlayPause));
    }

    @Test
    public void aSecondChoiceRestartsTheCount() {
        choose(R.id.txtTime10m);
        idleFor(5 * 60 * 1000);
        // Traced: the first count would have ended at 10:01, well inside the fifteen minutes idled
        // here; the twenty-minute count begun at minute five reads 20:01 minus 10:00, that is
        // 10:01.
        choose(R.id.txtTime20m);
        idleFor(10 * 60 * 1000);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_timer).getVisibility());
        assertEquals("10:01", text(screen, R.id.txt_timer));
        assertTrue(activity.player.isPlaying());
    }

    @Test
    public void infinityCancelsTheCount() {
        choose(R.id.txtTime10m);
        choose(R.id.txtInfinity);
        assertEquals(activity.getString(R.string.TimerInfinity), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_timer).getVisibility());

        // Eleven minutes outlast the 10:01 that the cancelled count would have needed.
        idleFor(11 * 60 * 1000);
        assertTrue(activity.player.isPlaying());
    }

    @Test
    public void leavingTheAppEndsTheCount() throws InterruptedException {
        choose(R.id.txtTime10m);
        // the seek bar's own thread posts an update each second
        Thread.sleep(1100);
        // as on a device, a released player throws
        shadowOf(activity.player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // There is no assertion: the test fails only if something throws while the clock runs past
        // the count's end after the activity is destroyed.
        controller.pause().stop().destroy();
        idleFor(11 * 60 * 1000);
    }
}
