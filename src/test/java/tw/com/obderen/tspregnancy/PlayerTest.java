/*
 * Exercises MainActivity's player through MainActivityDriver. Selecting a genre fills the
 * playlist, and tapping a row opens the player screen, which reads Loading until preparation ends.
 * The play, pause, next, previous, shuffle, loop, seek and back controls change the MediaPlayer
 * and their icons. Other tests cover the ends of a list: toasts at the first and last tracks,
 * moving on when a track completes, a rewound stop after the last track, and shuffle on a
 * one-track list. Each test gets its own activity from the field initialiser, with fresh statics
 * and registered sources.
 */
package tw.com.obderen.tspregnancy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tw.com.obderen.tspregnancy.MainActivityDriver.DURATION;
import static tw.com.obderen.tspregnancy.MainActivityDriver.click;
import static tw.com.obderen.tspregnancy.MainActivityDriver.drawableId;
import static tw.com.obderen.tspregnancy.MainActivityDriver.idleFor;
import static tw.com.obderen.tspregnancy.MainActivityDriver.play;
import static tw.com.obderen.tspregnancy.MainActivityDriver.row;
import static tw.com.obderen.tspregnancy.MainActivityDriver.select;
import static tw.com.obderen.tspregnancy.MainActivityDriver.start;
import static tw.com.obderen.tspregnancy.MainActivityDriver.text;

import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private final MainActivity activity = start();
    private final View screen = activity.getWindow().getDecorView();

    @Test
    public void eachGenreListsItsTracks() {
        // Each row holds the menu item, the title string, the title array and the genre image,
        // read below as genre[0] to genre[3].
        int[][] genres = { { R.id.nav_genre0001, R.string.genre0001, R.array.MusicTitle0001, R.drawable.genre0001 },
                { R.id.nav_genre0002, R.string.genre0002, R.array.MusicTitle0002, R.drawable.genre0002 } };
        for (int[] genre : genres) {
            select(activity, genre[0]);

            assertEquals(activity.getString(genre[1]), activity.getTitle().toString());
            // Choosing a genre must hide the cover page and close the drawer.
            assertEquals(View.GONE, activity.findViewById(R.id.coverpage).getVisibility());
            assertFalse(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
            String[] titles = activity.getResources().getStringArray(genre[2]);
            assertEquals(titles.length, ((ListView) activity.findViewById(R.id.lvPlaylist)).getAdapter().getCount());
            for (int i = 0; i < titles.length; i++) {
                View row = row(activity, i);
                assertEquals(titles[i], text(row, R.id.title));
                assertEquals(activity.getString(genre[1]), text(row, R.id.description));
                assertEquals(genre[3], drawableId(row, R.id.imgGenre));
            }
        }
    }

    @Test
    public void tappingATrackPlaysIt() throws InterruptedException {
        select(activity, R.id.nav_genre0001);
        ListView listView = activity.findViewById(R.id.lvPlaylist);
        // The row is tapped without idling, so the checks below see the player before preparation
        // finishes.
        listView.performItemClick(row(activity, 1), 1, 1);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_player).getVisibility());
        assertFalse(activity.getSupportActionBar().isShowing());
        assertEquals(activity.getResources().getStringArray(R.array.MusicTitle0001)[1], text(screen, R.id.line1));
        assertEquals(activity.getString(R.string.genre0001), text(screen, R.id.line2));
        assertEquals(R.drawable.genre0001, drawableId(screen, R.id.background_image));
        // Until the 100 ms preparation passes, line3 reads Loading... and the progress spinner is
        // visible.
        assertEquals("Loading...", text(screen, R.id.line3));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar1).getVisibility());

        idleFor(MainActivityDriver.PREPARATION);
        assertTrue(activity.player.isPlaying());
        assertEquals("", text(screen, R.id.line3));
        // 125000 ms is 2 minutes and 5 seconds, shown as 02:05, and the seek bar's maximum is the
        // raw duration in milliseconds.
        assertEquals("02:05", text(screen, R.id.endText));
        SeekBar seekBar = activity.findViewById(R.id.seekBar1);
        assertEquals(DURATION, seekBar.getMax());
        assertEquals(R.drawable.ic_pause, drawableId(screen, R.id.play_pause));
        assertEquals(R.drawable.ic_pause_black_36dp, drawableId(screen, R.id.cardPlayPause));
        assertTrue(((ImageView) row(activity, 1).findViewById(R.id.play_eq)).getDrawable() instanceof AnimationDrawable);

        // progress updates come each second from the player's scheduler
        idleFor(3000);
        // Advancing the looper alone may leave progress at 0, so this waits up to 40 rounds of 100
        // ms of real time, running posted work each round; after the 3000 ms idled above, progress
        // must reach at least 3000.
        for (int i = 0; i < 40 && seekBar.getProgress() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(seekBar.getProgress() >= 3000);
    }

    @Test
    public void playerControls() {
        String[] titles = activity.getResources().getStringArray(R.array.MusicTitle0001);
        select(activity, R.id.nav_genre0001);
        play(activity, 0);

        // Both play_pause and cardPlayPause toggle playback, and each must keep both icons and the
        // row's equaliser in step.
        click(activity, R.id.play_pause);
        assertFalse(activity.player.isPlaying());
        assertEquals(R.drawable.ic_play, drawableId(screen, R.id.play_pause));
        assertEquals(R.drawable.ic_play_arrow_black_36dp, drawableId(screen, R.id.cardPlayPause));
        // While paused, the row's equaliser shows a still image instead of the animation.
        assertEquals(R.drawable.ic_equalizer1_white_36dp, drawableId(row(activity, 0), R.id.play_eq));
        click(activity, R.id.cardPlayPause);
        assertTrue(activity.player.isPlaying());
        assertEquals(R.drawable.ic_pause, drawableId(screen, R.id.play_pause));
        assertEquals(R.drawable.ic_pause_black_36dp, drawableId(screen, R.id.cardPlayPause));

        click(activity, R.id.next);
        assertEquals(titles[1], text(screen, R.id.line1));
        // next and then prev from track 0 must land back on track 0.
        click(activity, R.id.prev);
        assertEquals(titles[0], text(screen, R.id.line1));

        // playOrder switches between list order and shuffle, and playloop switches the player's
        // looping on a single track, each with its own icon.
        click(activity, R.id.playOrder);
        assertEquals(R.drawable.ic_play_mode_shuffle, drawableId(screen, R.id.playOrder));
        click(activity, R.id.playOrder);
        assertEquals(R.drawable.ic_play_mode_list, drawableId(screen, R.id.playOrder));
        click(activity, R.id.playloop);
        assertTrue(activity.player.isLooping());
        assertEquals(R.drawable.ic_play_mode_single, drawableId(screen, R.id.playloop));
        click(activity, R.id.playloop);
        assertFalse(activity.player.isLooping());
        assertEquals(R.drawable.ic_play_mode_loop, drawableId(screen, R.id.playloop));

        SeekBar seekBar = activity.findViewById(R.id.seekBar1);
        seekBar.setProgress(30000);
        // Setting progress alone does not seek; the listener's onStopTrackingTouch does, as when a
        // finger lifts, and 30000 ms then shows as 00:30.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30000, activity.player.getCurrentPosition());
        assertEquals("00:30", text(screen, R.id.startText));

        // Going back shows the playlist and the small card player filled from the current track,
        // and tapping the card restores the full player and hides the card.
        click(activity, R.id.imgGoBack);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_playlist).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.layout_player).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cardplayer).getVisibility());
        assertEquals(titles[0], text(screen, R.id.cardMusicName));
        assertEquals(activity.getString(R.string.genre0001), text(screen, R.id.cardMusicGenre));
        assertEquals(R.drawable.genre0001, drawableId(screen, R.id.cardImg));
        click(activity, R.id.cardplayer);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_player).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cardplayer).getVisibility());

        // the track completes and the next one plays
        idleFor(DURATION);
        // After the 125000 ms track completes, the title moves on at once, and playback resumes
        // after another preparation.
        assertEquals(titles[1], text(screen, R.id.line1));
        idleFor(MainActivityDriver.PREPARATION);
        assertTrue(activity.player.isPlaying());
    }

    @Test
    public void theEndsOfTheListAreNoticed() {
        String[] titles = activity.getResources().getStringArray(R.array.MusicTitle0001);
        select(activity, R.id.nav_genre0001);
        play(activity, 0);
        click(activity, R.id.prev);
        // prev on the first track and next on the last keep the same track and only show a toast.
        assertEquals("This is the first Music", ShadowToast.getTextOfLatestToast());
        assertEquals(titles[0], text(screen, R.id.line1));

        // The last row is tapped directly, so next has nothing after it.
        play(activity, titles.length - 1);
        click(activity, R.id.next);
        assertEquals("This is the last Music", ShadowToast.getTextOfLatestToast());
        assertEquals(titles[titles.length - 1], text(screen, R.id.line1));
    }

    @Test
    public void theLastTrackStopsAtTheStartWhenItCompletes() {
        select(activity, R.id.nav_genre0002);
        play(activity, activity.getResources().getStringArray(R.array.MusicTitle0002).length - 1);
        idleFor(DURATION);

        // With no next track, completion must leave the player stopped and rewound to 0, with both
        // play icons shown.
        assertFalse(activity.player.isPlaying());
        assertEquals(0, activity.player.getCurrentPosition());
        assertEquals(R.drawable.ic_play, drawableId(screen, R.id.play_pause));
        assertEquals(R.drawable.ic_play_arrow_black_36dp, drawableId(screen, R.id.cardPlayPause));
    }

    @Test
    public void shufflePlaysTheOnlyTrackOfAOneTrackList() {
        select(activity, R.id.nav_genre0001);
        // Starring track 2 and then opening the favourites list gives the one-track list this test
        // needs.
        play(activity, 2);
        click(activity, R.id.imgMyfavorite);
        select(activity, R.id.nav_myFavorite);
        play(activity, 0);
        click(activity, R.id.playOrder);
        // With shuffle on, next on a one-track list must choose that same track and keep playing.
        click(activity, R.id.next);

        assertEquals(activity.getResources().getStringArray(R.array.MusicTitle0001)[2], text(screen, R.id.line1));
        assertTrue(activity.player.isPlaying());
    }
}
