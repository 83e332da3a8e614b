package media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import androidx.core.content.ContextCompat;
import tw.com.obderen.tspregnancy.MainActivity;
import tw.com.obderen.tspregnancy.R;

/**
 * Lists tracks and shows an equalizer icon on the row that is currently playing.
 */
public class MediaListAdapter extends ArrayAdapter<String> {
    private int mode;
    private String genre;
    private ArrayList<String> genres;

    /**
     * @param context the activity Context
     * @param resource Resource id of TextView
     * @param objects Data Object array
     * @param index 0 for the playlist, otherwise the genre index compared with MainActivity.playlistGenre
     * @param genre Resource name used for every item's description and icon
     */
    public MediaListAdapter(Context context, int resource, String[] objects, int index, String genre) {
        super(context, resource, objects);
        mode = index;
        this.genre = genre;
    }

    /**
     * @param context the activity Context
     * @param resource Resource id of TextView
     * @param objects Data Object array
     * @param index 0 for the playlist, otherwise the genre index compared with MainActivity.playlistGenre
     * @param genre Resource name used for every item's description and icon
     * @param genres Resource names of each item's description and icon, used for the playlist
     */
    public MediaListAdapter(Context context, int resource, String[] objects, int index, String genre, ArrayList<String> genres) {
        super(context, resource, objects);
        mode = index;
        this.genre = genre;
        this.genres = genres;
    }

    /**
     * This method gets View of data with eq turned on or off
     * @param index Index of item list
     * @param view the old view to reuse (not used)
     * @param parent the parent that this view will eventually be attached to
     */
    @SuppressLint("ViewHolder")
    @Override
    public View getView(int index, View view, ViewGroup parent) {
        // A new row is inflated on every call and the recycled view is ignored, so no icon or
        // animation state carries over between rows.
        View row = View.inflate(getContext(), R.layout.media_list_item, null);
        ImageView imageView = row.findViewById(R.id.imgGenre);
        TextView t1 = row.findViewById(R.id.title);
        TextView description = row.findViewById(R.id.description);
        ImageView imgView = row.findViewById(R.id.play_eq);
        t1.setText(getItem(index));

        Drawable drawable;

        ResourceResolver resolver = new ResourceResolver();
        //For playlist
        if (mode == 0) {
            // Playlist mode needs the constructor that takes genres, with one entry per item;
            // otherwise genres is null or too short.
            description.setText(resolver.getStringByName(genres.get(index)));
            imageView.setImageDrawable(resolver.getDrawableByName(genres.get(index)));
            // With no sources loaded there is no current track, so the icon is hidden before
            // sources is indexed.
            if (MainActivity.sources == null) {
                imgView.setVisibility(View.GONE);
                return row;
            }
            //eq turned on
            if (index == MainActivity.favoriteSourceList.indexOf(MainActivity.sources[MainActivity.currentIndex]) && MainActivity.playedStates[index] == 1) {
                drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_equalizer_white_36dp);
                ((AnimationDrawable) drawable).start();
                imgView.setImageDrawable(drawable);
                imgView.setVisibility(View.VISIBLE);
            }
            //eq turned off
            else if (index == MainActivity.favoriteSourceList.indexOf(MainActivity.sources[MainActivity.currentIndex]) && MainActivity.playedStates[index] == 2) {
                drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_equalizer1_white_36dp);
                imgView.setImageDrawable(drawable);
                imgView.setVisibility(View.VISIBLE);
            }
            //eq gone
            else {
                imgView.setVisibility(View.GONE);
            }
        }
        //For all genre of music
        else {
            description.setText(resolver.getStringByName(genre));
            imageView.setImageDrawable(resolver.getDrawableByName(genre));
            // The index is compared with currentIndex directly, and only while this adapter's mode
            // equals the playing genre, so other genre lists never show the icon.
            if (index == MainActivity.currentIndex && mode == MainActivity.playlistGenre && MainActivity.playedStates[index] == 1) {
                drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_equalizer_white_36dp);
                ((AnimationDrawable) drawable).start();
                imgView.setImageDrawable(drawable);
                imgView.setVisibility(View.VISIBLE);
            }
            else if (index == MainActivity.currentIndex && mode == MainActivity.playlistGenre && MainActivity.playedStates[index] == 2) {
                drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_equalizer1_white_36dp);
                imgView.setImageDrawable(drawable);
                imgView.setVisibility(View.VISIBLE);
            }
            else imgView.setVisibility(View.GONE);
        }
        return row;
    }
}
