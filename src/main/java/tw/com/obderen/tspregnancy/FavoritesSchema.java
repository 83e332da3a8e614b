package tw.com.obderen.tspregnancy;

/**
 * The favourites table: its database, its name and its columns
 */
public class FavoritesSchema {
    /**
     * Renaming the file or the table leaves rows saved under the old name unread.
     */
    public static final String DATABASE_NAME = "favorites.db";
    public static final String TABLE_NAME = "favorites";
    // genre, name, source and image of each saved track
    public static final String[] COLUMNS = { "genre", "name", "source", "image" };
}
