/*
 * Shared helpers that act as a user of MainActivity in tests. launch clears MainActivity's static
 * playback state, registers every track source of both genres with Robolectric's MediaPlayer, and
 * then builds the activity fully set up. The other helpers tap menu items, rows, views and dialog
 * buttons, then advance the main looper's clock so the results are in place. play and click wait
 * PREPARATION milliseconds so that a track has finished preparing. select settles the drawer, and
 * row and drawableId let tests read what the list and icons show.
 */
package tw.com.obderen.tspregnancy;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Starts MainActivity as Robolectric's launcher does, with each track's source known to
 * Robolectric's MediaPlayer, and does what a user does with it.
 */
class MainActivityDriver {
    /**
     * Every registered track lasts 125000 ms, which the player shows as 02:05, and takes 100 ms to
     * prepare.
     */
    static final int DURATION = 125000;
    static final int PREPARATION = 100;

    static MainActivity start() {
        return launch().get();
    }

    static ActivityController<MainActivity> launch() {
        // These statics outlive any one activity in the test process, so each launch starts from a
        // known state; playedStates gets 1024 fresh slots.
        MainActivity.currentIndex = -1;
        MainActivity.sources = null;
        MainActivity.playlistSequence = 0;
        MainActivity.playedStates = new int[1024];
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        for (int array : new int[] { R.array.MusicSource0001, R.array.MusicSource0002 }) {
            for (String source : resources.getStringArray(array)) {
                // Robolectric's MediaPlayer needs media info for each data source it is given, so
                // a new genre's source array must be added to this loop.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(DURATION, PREPARATION));
            }
        }
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static void select(MainActivity activity, int itemId) {
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        // Acts as a tap on the drawer menu item, then lets the drawer finish closing before the
        // caller checks anything.
        navigationView.getMenu().performIdentifierAction(itemId, 0);
        settleDrawer(activity);
    }

    // Robolectric draws no frames, so the drawer's slide is settled here as a frame would
    static void settleDrawer(MainActivity activity) {
        // The idle before computeScroll lets the slide's time pass, and the idle after it runs any
        // callbacks posted once the drawer has come to rest.
        idleFor(1000);
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View row(MainActivity activity, int position) {
        ListView listView = activity.findViewById(R.id.lvPlaylist);
        // Builds a fresh row view from the adapter rather than reading an on-screen child, so it
        // reflects the adapter's data at call time.
        return listView.getAdapter().getView(position, null, listView);
    }

    // Taps the row and lets the player prepare
    static void play(MainActivity activity, int position) {
        ListView listView = activity.findViewById(R.id.lvPlaylist);
        // The row's position is passed as its id too, as the list's click listener receives it.
        listView.performItemClick(row(activity, position), position, position);
        idleFor(PREPARATION);
    }

    static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        idleFor(PREPARATION);
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Runs only work that is already due, so a button's click handler and what it posts run
        // without moving the clock.
        idleFor(0);
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static int drawableId(View parent, int id) {
        // Returns the resource id the drawable was loaded from, so tests compare icons by id.
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
