package media;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import tw.com.obderen.tspregnancy.MainActivity;
import tw.com.obderen.tspregnancy.R;

/**
 * Looks up drawable and string resources by their names
 */
class ResourceResolver {
    /**
     * Look up the icon's drawable
     * @param name Resource name of the drawable
     * @return R.drawable.{name} if it exists,
     * otherwise R.drawable.ic_by_genre
     */
    public Drawable getDrawableByName(String name) {
        String packageName = MainActivity.getAppContext().getPackageName();
        int resourceId = MainActivity.getAppContext().getResources().getIdentifier(name, "drawable", packageName);
        if (resourceId == 0) {
            return ContextCompat.getDrawable(MainActivity.getAppContext(), R.drawable.ic_by_genre);
        }
        return ContextCompat.getDrawable(MainActivity.getAppContext(), resourceId);
    }

    /**
     * Look up the name or data string
     * @param name Resource name of the string
     * @return the text of R.string.{name} if it exists,
     * otherwise the name itself
     */
    String getStringByName(String name) {
        String packageName = MainActivity.getAppContext().getPackageName();
        int resourceId = MainActivity.getAppContext().getResources().getIdentifier(name, "string", packageName);
        if (resourceId == 0) {
            return name;
        }
        return MainActivity.getAppContext().getString(resourceId);
    }
}
