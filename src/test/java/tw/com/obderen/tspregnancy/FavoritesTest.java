/*
 * Drives MainActivity through MainActivityDriver to check the favourites star. Tapping it on a
 * playing track switches its icon and shows a toast naming the track. It also adds the track to,
 * or removes it from, the favourites list, whose rows show the title, genre name and genre image.
 * The second test saves a favourite, then starts a fresh activity with reset statics and expects
 * the list and the star to carry over, so the saved track must outlive the activity that saved it.
 */
package tw.com.obderen.tspregnancy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tw.com.obderen.tspregnancy.MainActivityDriver.click;
import static tw.com.obderen.tspregnancy.MainActivityDriver.drawableId;
import static tw.com.obderen.tspregnancy.MainActivityDriver.play;
import static tw.com.obderen.tspregnancy.MainActivityDriver.row;
import static tw.com.obderen.tspregnancy.MainActivityDriver.select;
import static tw.com.obderen.tspregnancy.MainActivityDriver.start;
import static tw.com.obderen.tspregnancy.MainActivityDriver.text;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    @Test
    public void theStarAddsAndRemovesTheTrackFromMyFavorites() {
        MainActivity activity = start();
        View screen = activity.getWindow().getDecorView();
        // Index 1 matches the row played below, so this is the title that the star's toast and the
        // favourites row must both show.
        String title = activity.getResources().getStringArray(R.array.MusicTitle0001)[1];
        select(activity, R.id.nav_genre0001);
        play(activity, 1);
        assertEquals(R.drawable.ic_star_off, drawableId(screen, R.id.imgMyfavorite));

        click(activity, R.id.imgMyfavorite);
        assertEquals(R.drawable.ic_star_on, drawableId(screen, R.id.imgMyfavorite));
        assertEquals(title + " : " + activity.getString(R.string.addFavorite), ShadowToast.getTextOfLatestToast());

        select(activity, R.id.nav_myFavorite);
        ListView listView = activity.findViewById(R.id.lvPlaylist);
        // The list holds just the one track starred above.
        assertEquals(1, listView.getAdapter().getCount());
        assertEquals(title, text(row(activity, 0), R.id.title));
        assertEquals(activity.getString(R.string.genre0001), text(row(activity, 0), R.id.description));
        assertEquals(R.drawable.genre0001, drawableId(row(activity, 0), R.id.imgGenre));
        play(activity, 0);
        assertEquals(title, text(screen, R.id.line1));
        assertTrue(activity.player.isPlaying());
        assertEquals(R.drawable.ic_star_on, drawableId(screen, R.id.imgMyfavorite));
        // Playing from the favourites list marks its row with an animated equaliser, as the genre
        // lists do.
        assertTrue(((ImageView) row(activity, 0).findViewById(R.id.play_eq)).getDrawable() instanceof AnimationDrawable);

        click(activity, R.id.imgMyfavorite);
        assertEquals(R.drawable.ic_star_off, drawableId(screen, R.id.imgMyfavorite));
        assertEquals(title + " : " + activity.getString(R.string.removeFavorite), ShadowToast.getTextOfLatestToast());
        // Unstarring while the favourites list is on screen must empty it at once, without the
        // list being selected again.
        assertEquals(0, listView.getAdapter().getCount());
    }

    @Test
    public void aNewActivityListsWhatAnEarlierOneSaved() {
        MainActivity earlier = start();
        select(earlier, R.id.nav_genre0002);
        play(earlier, 2);
        click(earlier, R.id.imgMyfavorite);

        // start resets MainActivity's static playback state, so the saved track can only come back
        // from storage kept outside those statics.
        MainActivity activity = start();
        select(activity, R.id.nav_myFavorite);
        assertEquals(1, ((ListView) activity.findViewById(R.id.lvPlaylist)).getAdapter().getCount());
        assertEquals(activity.getResources().getStringArray(R.array.MusicTitle0002)[2], text(row(activity, 0), R.id.title));

        select(activity, R.id.nav_genre0002);
        play(activity, 2);
        // Replaying the same track from its genre list must show the star already on.
        assertEquals(R.drawable.ic_star_on, drawableId(activity.getWindow().getDecorView(), R.id.imgMyfavorite));
    }
}
