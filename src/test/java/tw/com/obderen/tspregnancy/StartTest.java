/*
 * Checks the main screen right after launch: the navigation drawer is open over the cover page,
 * and the toolbar is titled with the app name. It also checks for a six-entry navigation menu and
 * a favorites table with every column that FavoritesSchema lists.
 */
package tw.com.obderen.tspregnancy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startsWithTheDrawerOpenOverTheCoverPage() {
        // setup() takes the activity through creation, start and resume, so the checks see it as
        // it is on first launch.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.coverpage).getVisibility());
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.app_name), toolbar.getTitle().toString());
        assertTrue(activity.getSupportActionBar().isShowing());

        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        // The loop only proves each id is present; the size check also rules out any extra entry.
        assertEquals(6, menu.size());
        for (int id : new int[] { R.id.nav_genre0001, R.id.nav_genre0002, R.id.nav_myFavorite, R.id.nav_timer, R.id.nav_share, R.id.nav_suggest }) {
            assertNotNull(menu.findItem(id));
        }

        SQLiteDatabase database = activity.openOrCreateDatabase(FavoritesSchema.DATABASE_NAME, MainActivity.MODE_PRIVATE, null);
        Cursor c = database.rawQuery("select * from " + FavoritesSchema.TABLE_NAME, null);
        for (String column : FavoritesSchema.COLUMNS) {
            // getColumnIndex gives -1 for a column the query result lacks, and the column name
            // becomes the failure message.
            assertTrue(column, c.getColumnIndex(column) >= 0);
        }
        c.close();
        database.close();
    }
}
