/*
 * Runs the single screen of a music player that streams tracks from lists of string resources,
 * keeps the user's favorites in a local SQLite table, and shows banner, interstitial and
 * dialog-based prompts. A navigation drawer picks a playlist, which fills the list view; tapping a
 * row copies that playlist's parallel title, source and image arrays into static fields, then
 * playTrack prepares the MediaPlayer and selectTrack updates indexes and artwork. Playback state
 * lives in static fields such as currentIndex, nextIndex, prevIndex and playedStates, which the
 * next, previous, play/pause, favorite and completion handlers all read and change. A background
 * thread fetches a tagged text page at start-up and fills static settings. Those settings later
 * drive update and recommendation dialogs through a static Handler.
 */
package tw.com.obderen.tspregnancy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import ads.AdViewContainer;

import adsupport.AdListener;
import adsupport.AdRequest;
import adsupport.AdSdk;
import adsupport.InterstitialAd;

import media.MediaListAdapter;
import media.NetworkUtils;

/**
 * Serves as the activity, the drawer listener, the MediaPlayer prepared, error and completion
 * listener, and the click listener for the timer choices; bindTimerButtons is the only place that
 * registers `this` as a click listener, so onClick only sees timer views.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, View.OnClickListener
{
    /**
     * Milliseconds before the first recommendation dialog (message 1000) is posted; 60 * 1000 =
     * 60000, or 60 seconds. It can be replaced from the server's adtime tag, but onCreate reads it
     * when it posts the delay.
     */
    public static int adDelay = 60 * 1000;
    /**
     * Created once in onCreate and reused for every track through reset(); released in onDestroy.
     */
    MediaPlayer player;
    Toast toast;
    private TextView titleText, artistText, statusText;
    private View controllers;
    private ProgressBar progressBar;
    private TextView startText, endText;
    private SeekBar seekBar;
    private ImageView prevButton, nextButton, playPauseButton;
    private ImageView playLoopButton,playOrderButton,goBackButton;
    private Drawable pauseIcon, playIcon,listModeIcon,loopModeIcon,shuffleModeIcon,singleModeIcon,starOnIcon,starOffIcon;
    LinearLayout cardLayout;
    ImageView cardImage;
    TextView cardMusicName,cardMusicGenre;
    private ImageView backgroundImage;
    String[] genreTitles;
    String[] genreSources;
    String[] genreImages;
    /**
     * These three arrays are the active playlist, copied from a genre or from the favorites when a
     * row is tapped. They are parallel, so the same index gives a track's title, stream source and
     * drawable name.
     */
    public static String[] titles;
    public static String[] sources;
    public static String[] images;
    /**
     * -1 means no track has been chosen yet; onNavigationItemSelected shows the mini card player
     * only once this has changed.
     */
    public static int currentIndex=-1;
    /**
     * Set by selectTrack and clamped to the playlist ends, so at the last track it equals
     * currentIndex and at the first track prevIndex does. The next and previous buttons read that
     * equality as the list boundary.
     */
    public static int nextIndex;
    public static int  prevIndex;
    /**
     * Per-index playback marker: selectTrack writes 0 for the track being left and 1 for the new
     * one, and pause or finish writes 2. Only indexes 0 to 1023 fit, so a playlist must stay below
     * 1024 entries.
     */
    public static int[] playedStates=new int[1024];

    /**
     * Snapshot arrays of the favorites table, rebuilt as a whole by loadFavorites; an empty table
     * gives zero-length arrays rather than null.
     */
    public static String[] favoriteGenres;
    public static String[] favoriteTitles;
    public static String[] favoriteSources;
    public static String[] favoriteImages;
    /**
     * List forms of the same favorites columns; favoriteSourceList is also edited in place by the
     * favorite button so the star icon stays correct between reloads.
     */
    public static ArrayList<String> favoriteGenreList;
    public static ArrayList<String> favoriteNameList;
    public static ArrayList<String> favoriteSourceList;
    public static ArrayList<String> favoriteImageList;
    /**
     * Holds the genre key passed to selectTrack, not a stream address; next, previous and shuffle
     * pass it on to playTrack and selectTrack.
     */
    public static String currentSource;
    /**
     * 1 and 2 for the two genre lists and 0 for favorites, set by the row click handlers.
     */
    public static int playlistGenre;
    /**
     * Which list the drawer last opened: 0 favorites, 1 and 2 the genres. The favorite button
     * rebuilds the list only when this is 0.
     */
    public static int playlistType;
    /**
     * 0 plays in list order and 1 picks at random; the order button toggles it, and onCompletion
     * and the next and previous buttons switch on it.
     */
    public static int playlistSequence;
    /**
     * loopOn is mirrored into player.setLooping, and playTrack applies it again for each new data
     * source because reset() clears the looping flag.
     */
    private Boolean loopOn=false,playOrderOn=false;

    ImageView favoriteButton;
    SQLiteDatabase database;
    /**
     * Handle of the periodic seek bar task, kept so stopProgressUpdates can cancel it before a new
     * one is scheduled.
     */
    private ScheduledFuture<?> progressTask;
    TextView errorText;


    LinearLayout headerLayout;
    RelativeLayout playerLayout,playlistLayout;
    ImageButton cardPlayPauseButton;
    ListView listView;
    MediaListAdapter playlistAdapter;
    /**
     * Full-screen ad shown before a tapped track plays; its close listener carries on with the
     * track choice that playCurrentTrack put off.
     */
    private InterstitialAd adController;

    /**
     * At most one sleep timer runs; startCountDownTimer and the Infinity choice cancel the
     * previous one before going on.
     */
    private CountDownTimer countDownTimer;
    private long remainingSeconds;
    AlertDialog timerDialog;
    /**
     * Static, so the first recommendation dialog is offered at most once per process, even if the
     * activity is created again.
     */
    public static boolean recommendShown = false;
    public static String recommendPackage="",recommendFlag="",recommendGenre="";
    public static String shareText="";
    public static String recommendTitle = "放鬆音樂大全";
    public static String recommendMarketUrl = "market://details?id=tw.com.acmeapps.mymusicplayer";
    public static String relatedAppPackage = "tw.com.obderen.mymusicplayer";
    /**
     * Body of the last server fetch; httpGet returns an empty string on any failure, and
     * parseServerConfig then returns at once.
     */
    private static String fetchedHtml;
    public static String updateUrl = "market://details?id=tw.com.acmeapps.tsguitar";
    /**
     * Version number text taken from the server's version tag; empty until a fetch succeeds, which
     * suppresses the update dialog.
     */
    private static String latestVersion = "";
    public static int latestVersionCode = 1;
    /**
     * This app's versionCode, read in onCreate; it stays 0 if that lookup throws, so any positive
     * server version then counts as newer.
     */
    private static int localVersionCode;
    /**
     * 180000 ms, that is three minutes, before the online recommendation (message 1002) is
     * considered.
     */
    public static int adShowDelay = 180000;
    /**
     * Only the exact text "yes" makes the delayed check in onCreate send message 1002.
     */
    public static String showOnline = "";
    public static String recTitleOnline = "";
    public static String recUrlOnline = "";
    /**
     * Main-thread dispatcher for the three server-driven dialogs: 1000 offers the related app,
     * 1001 offers an update and 1002 offers the app named by the server. Because the Handler is
     * created with no Looper argument, it binds to the thread that first loads the class.
     */
    public static Handler messageHandler = new Handler()
    {
        @SuppressLint("RestrictedApi")
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // getAppContext holds the activity set in onCreate, so this cast works only while that
            // stays true; a message arriving after that activity is destroyed is dropped here
            // instead of building a dialog on a dead window.
            if (((Activity) getAppContext()).isDestroyed())
            {
                return;
            }
            switch (msg.what)
            {
                default:
                    break;
                case 1000:
                    // The dialog appears only while the related package is missing and this dialog
                    // has not yet been shown in this process.
                    if (!isPackageInstalled(relatedAppPackage) && !recommendShown)
                    {
                        LayoutInflater layoutInflater = LayoutInflater.from(getAppContext());
                        View viewRecommend = layoutInflater.inflate(R.layout.recommend, null);
                        ImageView image = viewRecommend.findViewById(R.id.imageRecommend1);
                        image.setImageResource(R.drawable.icon_new);
                        image.setBackgroundColor(Color.LTGRAY);
                        TextView title = viewRecommend.findViewById(R.id.textRecommend);
                        title.setText(R.string.MainRecommend);

                        TextView tip = viewRecommend.findViewById(R.id.textRecommendTip);
                        tip.setText(R.string.e_string_market1);

                        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getAppContext(),R.style.AlertDialogCustom));
                        builder.setTitle(R.string.e_otherapp).setView(viewRecommend)
                        .setPositiveButton(getAppContext().getResources().getString(R.string.e_menu_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                try
                                {
                                    Intent intentMsg = new Intent(Intent.ACTION_VIEW, Uri.parse(MainActivity.recommendMarketUrl));
                                    getAppContext().startActivity(intentMsg);
                                }
                                catch (ActivityNotFoundException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .setNegativeButton(getAppContext().getString(R.string.e_string_search_exit), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id)
                            {
                            }
                        })
                        .create().show();
                    }
                    // Set even when the package is installed, so later 1000 messages do nothing
                    // either way.
                    recommendShown = true;
                    break;
                case 1001:
                    // Parses the version text again here because message 1001 may arrive from more
                    // than one place; an empty string means no fetch result, so no dialog is
                    // shown.
                    if (latestVersion.length() != 0)
                    {
                        // Example: a version tag holding 12 with localVersionCode 10 gives 12 >
                        // 10, so the update dialog opens with its positive button bound to
                        // updateUrl.
                        latestVersionCode = Integer.parseInt(latestVersion);
                        if (latestVersionCode > localVersionCode)
                        {
                            LayoutInflater layoutInflater = LayoutInflater.from(getAppContext());
                            View viewRecommend = layoutInflater.inflate(R.layout.recommend, null);
                            ImageView image = viewRecommend.findViewById(R.id.imageRecommend1);
                            image.setImageResource(R.drawable.ic_launcher);
                            image.setBackgroundColor(Color.LTGRAY);
                            TextView title = viewRecommend.findViewById(R.id.textRecommend);
                            title.setText(R.string.app_name);

                            TextView tip = viewRecommend.findViewById(R.id.textRecommendTip);
                            tip.setText(getAppContext().getResources().getString(R.string.e_string_market1));
                            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getAppContext(),R.style.AlertDialogCustom));
                            builder.setTitle(getAppContext().getResources().getString(R.string.e_string_update)).setView(viewRecommend)
                            .setPositiveButton(getAppContext().getResources().getString(R.string.e_menu_ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    try
                                    {
                                        Intent intentMsg = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
                                        getAppContext().startActivity(intentMsg);
                                    }
                                    catch (ActivityNotFoundException e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            })
                            .setNegativeButton(getAppContext().getResources().getString(R.string.e_string_search_exit), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id)
                                {
                                }
                            })
                            .create().show();

                        }
                    }
                    break;
                case 1002:
                    // Message 1002 is sent only when showOnline is "yes"; the package name, title
                    // and store address all come from the RecPkgOnline, RecTitleOnline and
                    // RecUrlOnline tags.
                    if (!isPackageInstalled(recommendPackage))
                    {
                        LayoutInflater layoutInflater = LayoutInflater.from(getAppContext());
                        View viewRecommend = layoutInflater.inflate(R.layout.recommend, null);
                        ImageView image = viewRecommend.findViewById(R.id.imageRecommend1);
                        image.setBackgroundColor(Color.LTGRAY);
                        image.setImageResource(R.drawable.icon_gift);
                        TextView title = viewRecommend.findViewById(R.id.textRecommend);
                        // An empty title shows here if the server page left out RecTitleOnline,
                        // since the field starts as "".
                        title.setText(recTitleOnline);

                        TextView tip = viewRecommend.findViewById(R.id.textRecommendTip);
                        tip.setText(R.string.e_string_market1);
                        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getAppContext(),R.style.AlertDialogCustom));
                        builder.setTitle(R.string.e_otherapp).setView(viewRecommend)
                        .setPositiveButton(getAppContext().getResources().getString(R.string.e_menu_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                try
                                {
                                    Intent intentMsg = new Intent(Intent.ACTION_VIEW, Uri.parse(recUrlOnline));
                                    getAppContext().startActivity(intentMsg);
                                }
                                catch (ActivityNotFoundException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .setNegativeButton(getAppContext().getString(R.string.e_string_search_exit), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id)
                            {
                            }
                        })
                        .create().show();
                    }
                break;
            }
        };
    };
    /**
     * Row index of the last tapped track inside the active arrays; playCurrentTrack and the
     * interstitial close listener both play from it.
     */
    public static int currentPosition;
    /**
     * Genre key for the tapped track, shown on the card through getStringByName and passed to
     * selectTrack as the current source.
     */
    public static String currentGenre = "genre0001";
    /**
     * Runs on the main thread through updateHandler, because the scheduler thread must not touch
     * the seek bar itself.
     */
    private final Runnable progressUpdater = new Runnable()
    {
        @Override
        public void run() {
            updateProgress();
        }
    };
    private final Handler updateHandler = new Handler();

    /**
     * One background thread that only posts progressUpdater once a second; onDestroy shuts it
     * down, and after that startProgressUpdates schedules nothing.
     */
    private final ScheduledExecutorService scheduler =  Executors.newSingleThreadScheduledExecutor();
    /**
     * Fetches and parses the server page on a new thread so the network call stays off the main
     * thread. If the parsed version beats the local one and savedInstanceState is null (onCreate
     * always passes null), it sends message 1001 so the dialog is built on the handler's thread.
     */
    public static void checkForUpdates(final Bundle savedInstanceState)
    {
        Thread loadHttp = new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    // Parse errors, such as a missing closing tag that makes substring throw, land
                    // in the catch below, and the fields filled before the failure keep their new
                    // values.
                    fetchedHtml = httpGet("https://banner.example/Android/TSPregnancy.html");
                    parseServerConfig();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                if (savedInstanceState == null && latestVersion.length() != 0)
                {
                    latestVersionCode = Integer.parseInt(latestVersion);
                    if (latestVersionCode > localVersionCode)
                    {
                        messageHandler.sendEmptyMessage(1001);
                    }
                }
            }
        };
        loadHttp.start();
    }
    /**
     * Returns false only when PackageManager throws NameNotFoundException for the name; any
     * package it can resolve counts as installed.
     */
    public static boolean isPackageInstalled(String packagename)
    {
        PackageManager pm = getAppContext().getPackageManager();
        try
        {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
        return true;
    }
    /**
     * Reads settings out of the fetched text with a forward-only cursor: each matched tag cuts
     * html down to the text after its opening tag, so later tags are found only if they come after
     * earlier ones. The order is version, updateUrl, showOnline, RecTitleOnline, RecUrlOnline,
     * RecPkgOnline, recommendFlag, recommend2, adtime and share1. A tag that is absent leaves its
     * field unchanged.
     */
    private static void parseServerConfig()
    {
        String html = "";
        int index = 0, endIndex = 0;
        if (fetchedHtml.length() == 0)
        {
            return;
        }
        html = fetchedHtml;
        // Without a version tag nothing else is parsed at all, even when the other tags are
        // present.
        index = html.indexOf("<version>");
        if (index == -1)
            return;

        index += "<version>".length();
        html = html.substring(index);
        endIndex = html.indexOf("</version>");
        // Example: a body of "<version>12</version><updateUrl>x</updateUrl>" gives "12" here, and
        // the updateUrl search then starts inside the remaining text.
        latestVersion = html.substring(0, endIndex);
        index = html.indexOf("<updateUrl>");
        if (index != -1)
        {
            index += "<updateUrl>".length();
            html = html.substring(index);
            endIndex = html.indexOf("</updateUrl>");
            updateUrl = html.substring(0, endIndex);
        }
        index = html.indexOf("<showOnline>");
        if (index != -1)
        {
            index += "<showOnline>".length();
            html = html.substring(index);
            endIndex = html.indexOf("</showOnline>");
            showOnline = html.substring(0, endIndex);
        }
        index = html.indexOf("<RecTitleOnline>");
        if (index != -1)
        {
            index += "<RecTitleOnline>".length();
            html = html.substring(index);
            endIndex = html.indexOf("</RecTitleOnline>");
            recTitleOnline = html.substring(0, endIndex);
        }
        index = html.indexOf("<RecUrlOnline>");
        if (index != -1)
        {
            index += "<RecUrlOnline>".length();
            html = html.substring(index);
            endIndex = html.indexOf("</RecUrlOnline>");
            recUrlOnline = html.substring(0, endIndex);
        }
        index = html.indexOf("<RecPkgOnline>");
        if (index != -1)
        {
            index += "<RecPkgOnline>".length();
            html = html.substring(index);
            endIndex = html.indexOf("</RecPkgOnline>");
            recommendPackage = html.substring(0, endIndex);
        }
        index = html.indexOf("<recommendFlag>");
        if (index != -1)
        {
            index += "<recommendFlag>".length();
            html = html.substring(index);
            endIndex = html.indexOf("</recommendFlag>");
            recommendFlag = html.substring(0, endIndex);
        }
        
        // The recommend2 value is split on commas: "a,b,c" gives a genre of "a", a title of "b"
        // and a market address of "c". With a single comma only the genre is set, and with none
        // nothing is set.
        index = html.indexOf("<recommend2>");
        if (index != -1)
        {
            index += "<recommend2>".length();
            html = html.substring(index);
            endIndex = html.indexOf("</recommend2>");
            String temp = html.substring(0, endIndex);
            endIndex = temp.indexOf(",");
            if (endIndex != -1)
            {
                // html and temp begin at the same position here, so taking this prefix from html
                // yields the same text as taking it from temp.
                recommendGenre=html.substring(0, endIndex);
                temp = temp.substring(endIndex + 1);
                endIndex = temp.indexOf(",");
                if (endIndex != -1)
                {
                    recommendTitle=temp.substring(0, endIndex);
                    recommendMarketUrl=temp.substring(endIndex + 1);
                }
            }
        }
        index = html.indexOf("<adtime>");
        if (index != -1)
        {
            index += "<adtime>".length();
            html = html.substring(index);
            endIndex = html.indexOf("</adtime>");
            // An empty adtime value keeps the old delay; a number is taken as milliseconds, the
            // same unit as the 60 * 1000 default.
            String sTemp = html.substring(0, endIndex);
            if (sTemp.length() > 0)
            {
                adDelay = Integer.parseInt(sTemp);
            }
        }
        index = html.indexOf("<share1>");
        if (index != -1)
        {
            index += "<share1>".length();
            html = html.substring(index);
            endIndex = html.indexOf("</share1>");
            String sTemp = html.substring(0, endIndex);
            if (sTemp.length() > 0)
            {
                shareText = sTemp;
            }
        }
    }
    /**
     * Set to the activity in onCreate and read by the static members that have no instance of
     * their own.
     */
    private static Context appContext;

    /**
     * Shows the title and genre on the card and starts loading the stream. reset() must come
     * first, since setDataSource is only allowed from the player's idle state. prepareAsync
     * returns at once, and playback begins later in onPrepared, so the spinner and "Loading..."
     * stay up until then. A bad source is reported in a toast and in the title bar instead of
     * being thrown.
     */
    private void playTrack(String genre, String display, String source)
    {
        cardMusicName.setText(display);
        cardMusicGenre.setText(getStringByName(genre));
        progressBar.setVisibility(View.VISIBLE);
        statusText.setText("Loading...");
        try
        {
            player.reset();
            player.setDataSource(source);
            player.setLooping(loopOn);
            player.prepareAsync();
        }
        catch (Exception e)
        {
            toast.setText("指定音樂檔錯誤!" + e.toString());
            toast.show();
            setTitle(e.toString());
            e.printStackTrace();
        }
    }
    /**
     * Makes index the current track and derives its neighbours, with totalIndex being the last
     * valid index. Example: five tracks give totalIndex 4; choosing 4 makes nextIndex 4, because 5
     * > 4, and choosing 0 makes prevIndex 0. Those are the equal values the buttons treat as the
     * list ends. It also swaps the playedStates markers and refreshes the text, artwork and star.
     */
    private void selectTrack(String genre, int index, int totalIndex)
    {
        // The first selection has no previous track, so slot 0 stands in and clearing its marker
        // cannot index position -1.
        if (MainActivity.currentIndex == -1)
        {
            MainActivity.currentIndex = 0;
        }
        MainActivity.playedStates[MainActivity.currentIndex]=0;
        MainActivity.currentIndex = index;
        MainActivity.playedStates[currentIndex]=1;
        MainActivity.currentSource = genre;
        if ((MainActivity.currentIndex + 1) > totalIndex)
        {
            MainActivity.nextIndex = totalIndex;
        }
        else
        {
            MainActivity.nextIndex = MainActivity.currentIndex + 1;
        }
        if ((MainActivity.currentIndex - 1) < 0)
        {
            MainActivity.prevIndex = 0;
        }
        else
        {
            MainActivity.prevIndex = currentIndex - 1;
        }
        titleText.setText(MainActivity.titles[index]);
        artistText.setText(getStringByName(MainActivity.currentSource));
        // Images hold drawable resource names; getDrawableByName returns the default art when a
        // name does not resolve.
        backgroundImage.setImageDrawable(getDrawableByName(images[currentIndex]));
        cardImage.setImageDrawable(getDrawableByName(images[currentIndex]));
        updateFavoriteIcon();
    }
    /**
     * Removes every row whose source column matches the current track, with the value bound as a
     * query argument, then closes the database. The caller updates favoriteSourceList on its own.
     */
    private void deleteFavorite()
    {
        database = this.openOrCreateDatabase(FavoritesSchema.DATABASE_NAME, this.MODE_PRIVATE, null);
        String deleteQuery = "delete from " + FavoritesSchema.TABLE_NAME + " where " + FavoritesSchema.COLUMNS[2] + " = ?";
        database.execSQL(deleteQuery, new Object[] { sources[currentIndex] });
        database.close();
        Toast.makeText(this, titles[currentIndex] + " : " + getString(R.string.removeFavorite), Toast.LENGTH_SHORT).show();
        Log.d("MusicCollection", "delete->" + titles[currentIndex]);
        Log.d("MusicCollection", "delete->" + sources[currentIndex]);
    }
    /**
     * Requests a new interstitial only when adController reports that it is neither loading nor
     * holding one, so repeated calls do not stack requests.
     */
    private void loadAd()
    {
        if (!adController.isLoading() && !adController.isLoaded()) 
        {
            AdRequest adRequest = new AdRequest.Builder()
            .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
            .addTestDevice("580B737D0CF6A7632FA03FB6E955E904")
            .addTestDevice("CD822E9D8D2B45FD5AEF37F0F219E6C9")
            .build();
            adController.loadAd(adRequest);
        }
    }
    /**
     * The earlier task is cancelled first, so two periodic tasks never run at once after repeated
     * play or seek events. Ticks begin 100 ms after the call and repeat every 1000 ms, and each
     * one only posts progressUpdater to the main thread.
     */
    private void startProgressUpdates() {
        // 首先停止之前的调度（如果有的话）
        this.stopProgressUpdates();
        // 检查调度器是否已经关闭
        if (!scheduler.isShutdown()) {
            // 使用 scheduleAtFixedRate 方法调度周期性任务，每1秒执行一次
            progressTask = scheduler.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    // 使用 Handler 来在主线程中执行 UI 更新任务
                    updateHandler.post(progressUpdater);
                }
            }, 100, 1000, TimeUnit.MILLISECONDS);
        }
    }
    /**
     * Each duration view in the timer layout reports to this activity's onClick, which chooses the
     * length from the view id.
     */
    private void bindTimerButtons(View view)
    {
        TextView timer10min = view.findViewById(R.id.txtTime10m);
        timer10min.setOnClickListener(this);

        TextView timer20min = view.findViewById(R.id.txtTime20m);
        timer20min.setOnClickListener(this);

        TextView timer30mins = view.findViewById(R.id.txtTime30m);
        timer30mins.setOnClickListener(this);

        TextView timer40mins = view.findViewById(R.id.txtTime40m);
        timer40mins.setOnClickListener(this);

        TextView timer50mins = view.findViewById(R.id.txtTime50m);
        timer50mins.setOnClickListener(this);

        TextView timer60min = view.findViewById(R.id.txtTime60m);
        timer60min.setOnClickListener(this);

        TextView timer90mins = view.findViewById(R.id.txtTime90m);
        timer90mins.setOnClickListener(this);

        TextView timer120mins = view.findViewById(R.id.txtTime120m);
        timer120mins.setOnClickListener(this);

        TextView timer150mins = view.findViewById(R.id.txtTime150m);
        timer150mins.setOnClickListener(this);

        TextView timer180mins = view.findViewById(R.id.txtTime180m);
        timer180mins.setOnClickListener(this);

        TextView timer240mins = view.findViewById(R.id.txtTime240m);
        timer240mins.setOnClickListener(this);

        TextView timer360mins = view.findViewById(R.id.txtTime360m);
        timer360mins.setOnClickListener(this);

        TextView timer480mins = view.findViewById(R.id.txtTime480m);
        timer480mins.setOnClickListener(this);

        TextView timer720mins = view.findViewById(R.id.txtTime720m);
        timer720mins.setOnClickListener(this);

        TextView timerInfinity = view.findViewById(R.id.txtInfinity);
        timerInfinity.setOnClickListener(this);
    }
    /**
     * Creates the favorites table if it is missing, so calling it on every start is harmless. The
     * four named columns follow the order of FavoritesSchema.COLUMNS (genre, name, source, image),
     * which insertFavorite and loadFavorites also use.
     */
    private void createFavoriteTable(String db)
    {
        database = this.openOrCreateDatabase(db, this.MODE_PRIVATE, null);
        String createQuery = "CREATE TABLE IF NOT EXISTS " + FavoritesSchema.TABLE_NAME + " (";
        createQuery += "_id INTEGER PRIMARY KEY AUTOINCREMENT, ";
        createQuery += FavoritesSchema.COLUMNS[0] + " VARCHAR(50), ";
        createQuery += FavoritesSchema.COLUMNS[1] + " VARCHAR(50), ";
        createQuery += FavoritesSchema.COLUMNS[2] + " VARCHAR(500), ";
        createQuery += FavoritesSchema.COLUMNS[3] + " VARCHAR(50) ";
        createQuery += "  ) ";
        database.execSQL(createQuery);
        database.close();
    }

    /**
     * When an interstitial is ready it is shown and playback waits: the ad's onAdClosed runs the
     * same six steps as the else branch. Both paths must stay in step if either one changes.
     */
    private void playCurrentTrack()
    {
        if (adController != null && adController.isLoaded()) {
            adController.show();
        } else {
            playTrack(MainActivity.currentGenre, MainActivity.titles[MainActivity.currentPosition], MainActivity.sources[MainActivity.currentPosition]);
            selectTrack(MainActivity.currentGenre, MainActivity.currentPosition, (MainActivity.sources.length - 1));
            playlistAdapter.notifyDataSetChanged();
            showPlayer();
            hidePlaylist();
            hideCardPlayer();
        }
    }
    private void stopProgressUpdates()
    {
        if (progressTask != null)
        {
            // cancel(false) lets a tick that is already running finish, and a post it has already
            // queued can still update the seek bar once.
            progressTask.cancel(false);
        }
    }
    /**
     * Seek bar units are milliseconds because onPrepared sets its maximum to the duration. Setting
     * the progress also fires onProgressChanged, which rewrites the elapsed time label.
     */
    private void updateProgress()
    {
        int timePlayed = player.getCurrentPosition();
        seekBar.setProgress(timePlayed);
    }
    /**
     * Needs database to be open already; addFavorite opens it before the call and closes it after.
     */
    private void insertFavorite(String genre, String name, String source, String image)
    {
        ContentValues cv = new ContentValues(3);
        cv.put(FavoritesSchema.COLUMNS[0], genre);
        cv.put(FavoritesSchema.COLUMNS[1], name);
        cv.put(FavoritesSchema.COLUMNS[2], source);
        cv.put(FavoritesSchema.COLUMNS[3], image);
        database.insert(FavoritesSchema.TABLE_NAME, null, cv);
    }
    /**
     * Stores the current track under the current genre key, looking up name, source and image by
     * currentIndex in the active arrays, and then reports it in a toast.
     */
    private void addFavorite()
    {
        database = this.openOrCreateDatabase(FavoritesSchema.DATABASE_NAME, this.MODE_PRIVATE, null);
        String genre=MainActivity.currentSource;
        String name=MainActivity.titles[MainActivity.currentIndex];
        String source=MainActivity.sources[MainActivity.currentIndex];
        String image=MainActivity.images[MainActivity.currentIndex];
        insertFavorite(genre,name, source,image);

        database.close();
        Toast.makeText(this, titles[MainActivity.currentIndex] + " : " + getString(R.string.addFavorite), Toast.LENGTH_SHORT).show();
    }
    /**
     * Membership is tested by source text, so the same stream saved under two genres counts as one
     * favorite.
     */
    private void updateFavoriteIcon()
    {
        if (MainActivity.favoriteSourceList.contains(MainActivity.sources[MainActivity.currentIndex]))
        {
            this.favoriteButton.setImageDrawable(this.starOnIcon);
        }
        else
        {
            this.favoriteButton.setImageDrawable(this.starOffIcon);
        }
    }
    /**
     * Shows the error header when forceNetworkError is true or when NetworkUtils reports no
     * connection. Every call in this class passes false, so only the connectivity check can show
     * it, and the error text is set only on that branch.
     */
    private void showNetworkStatus(boolean forceNetworkError)
    {
        boolean networkError = forceNetworkError;

        if (!NetworkUtils.isNetworkAvailable(getBaseContext()))
        {
            networkError = true;
            errorText.setText(R.string.error_no_connection);
        }

        headerLayout.setVisibility(networkError ? View.VISIBLE : View.GONE);
    }
    /**
     * Mode 1 plays nextIndex, mode 2 plays prevIndex and mode 3 plays a random index; any other
     * mode only logs. Each branch calls playTrack before selectTrack, so the stream starts loading
     * while the indexes and artwork are still being updated.
     */
    private void playAdjacentTrack(int genre, int playMode)
    {
        switch (playMode)
        {
            default:
                Log.d("MusicCollection", "UnKnow playMode");
            break;
            // 下一首
            case 1:
                playTrack(MainActivity.currentSource, MainActivity.titles[MainActivity.nextIndex], MainActivity.sources[MainActivity.nextIndex]);
                selectTrack(MainActivity.currentSource, MainActivity.nextIndex, (MainActivity.sources.length - 1));
                break;
            // 前一首
            case 2:
                playTrack(MainActivity.currentSource, MainActivity.titles[MainActivity.prevIndex], MainActivity.sources[MainActivity.prevIndex]);
                selectTrack(MainActivity.currentSource, MainActivity.prevIndex, (MainActivity.sources.length - 1));
                break;
            // 隨機播放
            case 3:
                // nextInt(length) gives 0 to length - 1, so the pick is always a valid index and
                // may be the track already playing.
                int rngInt = (new Random()).nextInt(MainActivity.sources.length);
                playTrack(MainActivity.currentSource, MainActivity.titles[rngInt], MainActivity.sources[rngInt]);
                selectTrack(MainActivity.currentSource, rngInt, (MainActivity.sources.length - 1));
                break;
        }
    }
    /**
     * second is in seconds and is multiplied by 1000 for CountDownTimer, ticking every second. Any
     * running timer is cancelled first so only one can pause the player.
     */
    private void startCountDownTimer( long second)
    {
        final RelativeLayout timerLayout = findViewById(R.id.layout_timer);
        final TextView timerText = findViewById(R.id.txt_timer);
        if (countDownTimer != null)
        {
            countDownTimer.cancel();
        }

        timerLayout.setVisibility(View.VISIBLE);
        countDownTimer = new CountDownTimer(second * 1000, 1000)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                // Adds one so the label rounds up: 599990 ms left gives 599 + 1 = 600 seconds,
                // shown as "10:00" instead of "9:59".
                remainingSeconds = millisUntilFinished / 1000 + 1;
                timerText.setText(android.text.format.DateUtils.formatElapsedTime(remainingSeconds));
            }
            @Override
            public void onFinish()
            {
                // At the end the player is paused, not stopped, so the track can be resumed; both
                // play buttons flip to the play icon and the current track's marker becomes 2.
                timerText.setText("Finish");
                timerLayout.setVisibility(View.GONE);
                player.pause();
                MainActivity.this.stopProgressUpdates();
                MainActivity.this.cardPlayPauseButton.setImageResource(R.drawable.ic_play_arrow_black_36dp);
                MainActivity.this.playPauseButton.setImageDrawable(MainActivity.this.playIcon);
                playedStates[currentIndex]=2;
                MainActivity.this.playlistAdapter.notifyDataSetChanged();
            }
        }.start();
    }
    /**
     * Offers three choices: OK ends the process, Cancel closes the dialog, and the neutral button
     * opens the store address kept in the URLgive5Stars string.
     */
    private void showExitDialog()
    {

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this,R.style.AlertDialogCustom));
        builder.setMessage(getString(R.string.confirmExit));
        builder.setTitle(getString(R.string.ExitTitle));
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                android.os.Process.killProcess(android.os.Process.myPid());

                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                MainActivity.this.startActivity(intent);
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNeutralButton(R.string.give5stars, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.URLgive5Stars)));
                    startActivity(intent);
                }
                catch (Exception e)
                {
                    e.toString();
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Returns null until onCreate has run, and the static message handler and isPackageInstalled
     * rely on it.
     */
    public static Context getAppContext()
    {
        return MainActivity.appContext;
    }
    /**
     * Looks up a drawable by resource name at run time; getIdentifier returns 0 for an unknown
     * name, and art_default is used in that case.
     */
    public Drawable getDrawableByName(String name)
    {
        String appName = getPackageName();
        int resId = this.getResources().getIdentifier(name, "drawable", appName);
        if (resId == 0)
        {
            return ContextCompat.getDrawable(this, R.drawable.art_default);
        }
        else
        {
            return ContextCompat.getDrawable(this, resId);
        }
    }
    /**
     * Resolves a string resource by name, such as a genre key, and returns the name itself when no
     * resource matches, so the caller always gets text to show.
     */
    public String getStringByName(String name)
    {
        String appName = getPackageName();
        int resId = this.getResources().getIdentifier(name, "string", appName);
        if (resId == 0)
        {
            return name;
        }
        else
        {
            return this.getString(resId);
        }
    }
    /**
     * Rebuilds all favorite lists and arrays from every row of the table, in cursor order, so
     * index i means the same favorite in each of them. The static fields are replaced with new
     * objects and never edited in place here.
     */
    private void loadFavorites()
    {
        ArrayList<String> genre = new ArrayList<String>();
        ArrayList<String> names = new ArrayList<String>();
        ArrayList<String> sources = new ArrayList<String>();
        ArrayList<String> images = new ArrayList<String>();
        database = this.openOrCreateDatabase(FavoritesSchema.DATABASE_NAME, this.MODE_PRIVATE, null);
        String selectAllQuery = "Select  *  from " + FavoritesSchema.TABLE_NAME;
        Cursor c = database.rawQuery(selectAllQuery, null);
        // moveToFirst is false for an empty table, and the lists then stay empty.
        if (c.moveToFirst())
        {
            do
            {
                String genreValue = c.getString(c.getColumnIndex(FavoritesSchema.COLUMNS[0]));
                String nameValue = c.getString(c.getColumnIndex(FavoritesSchema.COLUMNS[1]));
                String sourceValue = c.getString(c.getColumnIndex(FavoritesSchema.COLUMNS[2]));
                String imageValue = c.getString(c.getColumnIndex(FavoritesSchema.COLUMNS[3]));
                genre.add(genreValue);
                names.add(nameValue);
                sources.add(sourceValue);
                images.add(imageValue);
            } while (c.moveToNext());
        }
        MainActivity.favoriteGenreList = genre;
        MainActivity.favoriteNameList = names;
        MainActivity.favoriteSourceList = sources;
        MainActivity.favoriteImageList = images;
        MainActivity.favoriteGenres = genre.toArray(new String[genre.size()]);
        MainActivity.favoriteTitles = names.toArray(new String[names.size()]);
        MainActivity.favoriteSources = sources.toArray(new String[sources.size()]);
        MainActivity.favoriteImages = images.toArray(new String[images.size()]);
        c.close();
        database.close();
    }
    /**
     * Performs a blocking GET and returns the body, or "" on a non-200 status or on any exception,
     * so callers never see null. The connect timeout is 5 seconds, the body is read in 10 KB
     * chunks, and the bytes are decoded with the platform's default charset.
     */
    public static String httpGet(String HttpURL)
    {
        String result = "";
        try
        {
            URL httpUrl = new URL(HttpURL);
            HttpURLConnection conn = (HttpURLConnection) httpUrl.openConnection();
            conn.setConnectTimeout(5000);
            conn.setDoInput(true);
            conn.setRequestMethod("GET");
            conn.connect();
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
            {
                InputStream is = conn.getInputStream();
                ByteArrayOutputStream bops = new ByteArrayOutputStream();
                int len;
                byte[] data = new byte[1024 * 10];
                while ((len = is.read(data)) != -1)
                {
                    bops.write(data, 0, len);
                }
                data = bops.toByteArray();
                result = new String(data);
                is.close();
            }
            conn.disconnect();
        }
        catch (Exception e)
        {
            result = "";
        }
        return result;
    }
    public void hideCardPlayer()
    {
        cardLayout.setVisibility(View.GONE);
    }
    public void hidePlayer()
    {
        playerLayout.setVisibility(View.INVISIBLE);
    }
    public void hidePlaylist()
    {
        playlistLayout.setVisibility(View.INVISIBLE);
    }

    public void showCardPlayer()
    {
        cardLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Entering the full player hides the action bar, and showPlaylist brings it back; the star is
     * refreshed because the current track may have changed.
     */
    public void showPlayer()
    {
        playerLayout.setVisibility(View.VISIBLE);
        getSupportActionBar().hide();
        updateFavoriteIcon();
    }

    public void showPlaylist()
    {
        playlistLayout.setVisibility(View.VISIBLE);
        getSupportActionBar().show();
    }

    /**
     * Opens a genre or the favorites list, or runs the suggest, share or timer actions. Whatever
     * the item, the code after the branches hides the cover page, shows the list, hides the full
     * player and closes the drawer.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == R.id.nav_genre0001)
        {
            setTitle(R.string.genre0001);
            MainActivity.playlistType = 1;
            // The genre's titles, sources and images are three parallel string arrays, held in
            // instance fields until a row tap copies them into the static playlist.
            this.genreTitles = this.getResources().getStringArray(R.array.MusicTitle0001);
            this.genreSources = this.getResources().getStringArray(R.array.MusicSource0001);
            this.genreImages = this.getResources().getStringArray(R.array.MusicImage0001);
            playlistAdapter = new MediaListAdapter(this, R.layout.media_list_item, this.genreTitles, 1, "genre0001");
            listView.setAdapter(playlistAdapter);

            // The listener takes the arrays from the fields at tap time, so it always plays the
            // list shown on screen.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    showNetworkStatus(false);
                    MainActivity.titles = genreTitles;
                    MainActivity.sources = genreSources;
                    MainActivity.images = genreImages;
                    MainActivity.playlistGenre = 1;
                    MainActivity.currentGenre = "genre0001";
                    MainActivity.currentPosition = position;
                    playCurrentTrack();
                }
            });

        }
        else if (id == R.id.nav_genre0002)
        {
            setTitle(R.string.genre0002);
            MainActivity.playlistType = 2;
            this.genreTitles = this.getResources().getStringArray(R.array.MusicTitle0002);
            this.genreSources = this.getResources().getStringArray(R.array.MusicSource0002);
            this.genreImages = this.getResources().getStringArray(R.array.MusicImage0002);
            playlistAdapter = new MediaListAdapter(this, R.layout.media_list_item, this.genreTitles, 2, "genre0002");
            listView.setAdapter(playlistAdapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    showNetworkStatus(false);
                    MainActivity.titles = genreTitles;
                    MainActivity.sources = genreSources;
                    MainActivity.images = genreImages;
                    MainActivity.playlistGenre = 2;
                    MainActivity.currentGenre = "genre0002";
                    MainActivity.currentPosition = position;
                    playCurrentTrack();
                }
            });
        }
        else if (id == R.id.nav_myFavorite)
        {
            setTitle(R.string.myFavorite);
            MainActivity.playlistType = 0;
            this.loadFavorites();
            // Favorites pass their per-row genre list to the adapter because, unlike a genre list,
            // their rows can come from different genres.
            playlistAdapter = new MediaListAdapter(this, R.layout.media_list_item, MainActivity.favoriteTitles, 0, "MyFavorite", MainActivity.favoriteGenreList);
            listView.setAdapter(playlistAdapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    showNetworkStatus(false);
                    MainActivity.titles = favoriteTitles;
                    MainActivity.sources = favoriteSources;
                    MainActivity.images = favoriteImages;
                    MainActivity.playlistGenre = 0;
                    // Setting currentIndex to 0 means the next selectTrack clears the marker at
                    // slot 0, not at the earlier index.
                    MainActivity.currentIndex = 0;
                    MainActivity.currentGenre = "myFavorite";
                    MainActivity.currentPosition = position;
                    MainActivity.this.playCurrentTrack();
                }
            });
        }
        else if (id == R.id.nav_suggest)
        {
            try
            {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Acmeapps"));
                startActivity(intent);
            }
            catch (Exception e)
            {
                e.toString();
            }
        }
        else if (id == R.id.nav_share)
        {
            try
            {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Relax Music");
                intent.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application "+"\n\n" + "https://play.google.com/store/apps/details?id=tw.com.acmeapps.tspregnancy \n\n");
                startActivity(Intent.createChooser(intent, "choose one"));
            }
            catch (Exception e)
            {
                e.toString();
            }
        }
        else if (id == R.id.nav_timer)
        {
            // Timer choices are handled in onClick; timerDialog is kept so that handler can
            // dismiss it once a length has been chosen.
            LayoutInflater timerInflater = getLayoutInflater();
            View layout = timerInflater.inflate(R.layout.timer_setting, null);
            bindTimerButtons(layout);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.action_timer));
            builder.setView(layout);
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            timerDialog = builder.show();
        }
        RelativeLayout coverpage=findViewById(R.id.coverpage);
        coverpage.setVisibility(View.GONE);
        showPlaylist();
        hidePlayer();
        // The mini card player is shown only once a track has been chosen; before that
        // currentIndex is still -1.
        if(MainActivity.currentIndex!=-1)
        {
            showCardPlayer();
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Back first closes an open drawer; only when it is closed does the default back handling run.
     */
    @Override
    public void onBackPressed()
    {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START))
        {
            drawer.closeDrawer(GravityCompat.START);
        }
        else
        {
            super.onBackPressed();
        }
    }

    /**
     * Handles the duration views from bindTimerButtons. Each case computes a length in seconds,
     * such as 10 * 60 = 600 for ten minutes, announces it and starts the timer.
     */
    @Override
    public void onClick(View v)
    {

        long currentMillisInFuture;
        switch (v.getId())
        {
            case R.id.txtTime10m:
                currentMillisInFuture = 10 * 60;
                Toast.makeText(this, getString(R.string.Timer10m), Toast.LENGTH_LONG).show();
                startCountDownTimer( currentMillisInFuture);
                break;
            case R.id.txtTime20m:
            {
                currentMillisInFuture = 20 * 60;
                Toast.makeText(this, getString(R.string.Timer20m), Toast.LENGTH_LONG).show();
                startCountDownTimer( currentMillisInFuture);
            }
            break;
            case R.id.txtTime30m:
                currentMillisInFuture = 30 * 60;
                Toast.makeText(this, getString(R.string.Timer30m), Toast.LENGTH_LONG).show();
                startCountDownTimer( currentMillisInFuture);
                break;
            case R.id.txtTime40m:
                currentMillisInFuture = 40 * 60;
                Toast.makeText(this, getString(R.string.Timer40m), Toast.LENGTH_LONG).show();
                startCountDownTimer( currentMillisInFuture);
                break;
            case R.id.txtTime50m:
                currentMillisInFuture = 50 * 60;
                Toast.makeText(this, getString(R.string.Timer50m), Toast.LENGTH_LONG).show();
                startCountDownTimer( currentMillisInFuture);
                break;
            case R.id.txtTime60m:
                currentMillisInFuture = 60 * 60;
                Toast.makeText(this, getString(R.string.Timer60m), Toast.LENGTH_LONG).show();
                startCountDownTimer( currentMillisInFuture);
                break;
            case R.id.txtTime90m:
                currentMillisInFuture = 90 * 60;
                Toast.makeText(this, getString(R.string.Timer90m), Toast.LENGTH_LONG).show();
                startCountDownTimer( currentMillisInFuture);
                break;
            case R.id.txtTime120m:
                currentMillisInFuture = 120 * 60;
                Toast.makeText(this, getString(R.string.Timer120m), Toast.LENGTH_LONG).show();
                startCountDownTimer( currentMillisInFuture);
                break;
            case R.id.txtTime150m:
                currentMillisInFuture = 150 * 60;
                Toast.makeText(this, getString(R.string.Timer150m), Toast.LENGTH_LONG).show();
                startCountDownTimer( currentMillisInFuture);
                break;
            case R.id.txtTime180m:
                currentMillisInFuture = 180 * 60;
                Toast.makeText(this, getString(R.string.Timer180m), Toast.LENGTH_LONG).show();
                startCountDownTimer( currentMillisInFuture);
                break;
            case R.id.txtTime240m:
                currentMillisInFuture = 240 * 60;
                Toast.makeText(this, getString(R.string.Timer240m), Toast.LENGTH_LONG).show();
                startCountDownTimer( currentMillisInFuture);
                break;
            case R.id.txtTime360m:
                currentMillisInFuture = 360 * 60;
                Toast.makeText(this, getString(R.string.Timer360m), Toast.LENGTH_LONG).show();
                startCountDownTimer( currentMillisInFuture);
                break;
            case R.id.txtTime480m:
                currentMillisInFuture = 480 * 60;
                Toast.makeText(this, getString(R.string.Timer480m), Toast.LENGTH_LONG).show();
                startCountDownTimer( currentMillisInFuture);
                break;
            case R.id.txtTime720m:
                currentMillisInFuture = 720 * 60;
                Toast.makeText(this, getString(R.string.Timer720m), Toast.LENGTH_LONG).show();
                startCountDownTimer( currentMillisInFuture);
                break;
            // Infinity cancels any running timer and hides its countdown, so playback goes on
            // without a limit.
            case R.id.txtInfinity:
                Toast.makeText(this, getString(R.string.TimerInfinity), Toast.LENGTH_LONG).show();
                final RelativeLayout timerLayout = findViewById(R.id.layout_timer);
                if (countDownTimer != null)
                {
                    countDownTimer.cancel();
                }
                timerLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // timerDialog is set whenever the timer dialog opens, and only its views reach this
        // method, so it is not null here.
        timerDialog.dismiss();
    }

    /**
     * Advances when a track ends: in order mode it stops at the last track, and in shuffle mode it
     * picks a random one. With looping on, MediaPlayer does not report completion, and the check
     * on loopOn also guards that case.
     */
    @Override
    public void onCompletion(MediaPlayer mp) 
    {
        if (!loopOn)
        {
            switch (playlistSequence)
            {
                default:
                    Log.d("MusicCollection", "UnKnow playlistSequence");
                    break;
                // 顺序播放
                case 0:
                    // At the last track nextIndex equals currentIndex, so the player pauses and
                    // rewinds to 0 instead of replaying; the track can then be started again from
                    // the beginning.
                    if (MainActivity.nextIndex == MainActivity.currentIndex)
                    {
                        player.pause();
                        player.seekTo(0);
                        cardPlayPauseButton.setImageResource(R.drawable.ic_play_arrow_black_36dp);
                        playPauseButton.setImageDrawable(playIcon);
                        playedStates[currentIndex]=2;
                    }
                    else
                    {
                        playAdjacentTrack(playlistGenre,1);
                    }
                    break;
                // 随机播放
                case 1:
                    playAdjacentTrack(playlistGenre,3);
                    break;
            }
            // Redraws the list after its playback markers have changed.
            playlistAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Order matters here: appContext must be set before any static helper runs, the table must
     * exist before loadFavorites queries it, and favoriteSourceList must be loaded before the star
     * button can be pressed. The ads and delayed prompts are set up last.
     */
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The second call replaces the first, so the screen stays in portrait.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main);
        MainActivity.appContext = this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        // The drawer opens at start so the user picks a playlist; until then the cover page is
        // shown.
        drawer.openDrawer(GravityCompat.START);

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Ensures the table exists so the query in loadFavorites cannot fail on a first run.
        createFavoriteTable(FavoritesSchema.DATABASE_NAME);
        loadFavorites();
        // All three listeners are this activity: onPrepared starts playback, onCompletion
        // advances, and onError returns false.
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnErrorListener(this);
        player.setOnCompletionListener(this);
        toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);

        goBackButton=findViewById(R.id.imgGoBack);
        playlistLayout = findViewById(R.id.layout_playlist);
        playerLayout = findViewById(R.id.layout_player);

        listView = findViewById(R.id.lvPlaylist);

        backgroundImage = findViewById(R.id.background_image);
        playLoopButton=findViewById(R.id.playloop);
        // Toggles repeat of one track. The change goes to the live player at once and is applied
        // again by playTrack for later tracks; the icon shows the mode now active.
        playLoopButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!loopOn)
                    {
                        loopOn=true;
                        player.setLooping(true);
                        playLoopButton.setImageDrawable(singleModeIcon);
                    }
                    else
                    {
                        loopOn=false;
                        player.setLooping(false);
                        playLoopButton.setImageDrawable(loopModeIcon);
                    }
                }
            });

        playOrderButton=findViewById(R.id.playOrder);
        // Switches playlistSequence between 0 (in order) and 1 (shuffle), which the next and
        // previous buttons and onCompletion read.
        playOrderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!playOrderOn)
                    {
                        playOrderOn=true;
                        MainActivity.playlistSequence=1;
                        playOrderButton.setImageDrawable(shuffleModeIcon);
                    }
                    else
                    {
                        playOrderOn=false;
                        MainActivity.playlistSequence=0;
                        playOrderButton.setImageDrawable(listModeIcon);
                    }
                }
            });
        titleText = findViewById(R.id.line1);
        artistText = findViewById(R.id.line2);
        statusText = findViewById(R.id.line3);
        progressBar = findViewById(R.id.progressBar1);
        controllers = findViewById(R.id.controllers);
        startText = findViewById(R.id.startText);
        endText = findViewById(R.id.endText);
        seekBar = findViewById(R.id.seekBar1);
        // Progress is in milliseconds. Periodic updates are paused while the thumb is dragged so
        // they cannot pull it back, and on release the player seeks there and the updates restart.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @SuppressLint("DefaultLocale")
            @Override
            public void onProgressChanged(SeekBar arg0, int progress, boolean arg2)
            {
                // Divides by 1000 because formatElapsedTime takes seconds: 83500 ms becomes 83 s,
                // shown as "01:23".
                startText.setText(android.text.format.DateUtils.formatElapsedTime(progress / 1000));
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0)
            {
                stopProgressUpdates();
            }

            @Override
            public void onStopTrackingTouch(SeekBar arg0)
            {
                player.seekTo(arg0.getProgress());
                startProgressUpdates();
            }
        });
        nextButton = findViewById(R.id.next);
        prevButton = findViewById(R.id.prev);
        playPauseButton = findViewById(R.id.play_pause);
        pauseIcon = ContextCompat.getDrawable(this, R.drawable.ic_pause);
        playIcon = ContextCompat.getDrawable(this, R.drawable.ic_play);
        listModeIcon = ContextCompat.getDrawable(this, R.drawable.ic_play_mode_list);
        loopModeIcon = ContextCompat.getDrawable(this, R.drawable.ic_play_mode_loop);
        shuffleModeIcon = ContextCompat.getDrawable(this, R.drawable.ic_play_mode_shuffle);
        singleModeIcon = ContextCompat.getDrawable(this, R.drawable.ic_play_mode_single);

        goBackButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                MainActivity.this.showPlaylist();
                MainActivity.this.hidePlayer();
                MainActivity.this.showCardPlayer();
            }
        });
        // In order mode the last track shows a toast instead of wrapping round; in shuffle mode
        // any random index can be picked.
        nextButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showNetworkStatus(false);
                switch (playlistSequence)
                {
                    default:
                        Log.d("MusicCollection", "UnKnow playlistSequence");
                        break;
                    // 顺序播放
                    case 0:
                        // nextIndex equals currentIndex only at the last index, as clamped by
                        // selectTrack.
                        if (MainActivity.nextIndex == MainActivity.currentIndex)
                        {
                            Toast.makeText(MainActivity.this, "This is the last Music", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            playAdjacentTrack(playlistGenre,1);
                        }
                        break;
                    // 随机播放
                    case 1:
                        playAdjacentTrack(playlistGenre,3);
                        break;
                }
                playlistAdapter.notifyDataSetChanged();
            }
        });
        // Mirrors the next button: prevIndex equals currentIndex only at index 0, which shows the
        // first-track toast.
        prevButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showNetworkStatus(false);
                switch (playlistSequence)
                {
                    default:
                        Log.d("MusicCollection", "UnKnow playlistSequence");
                        break;
                    // 顺序播放
                    case 0:
                        if (MainActivity.prevIndex == MainActivity.currentIndex)
                        {
                            Toast.makeText(MainActivity.this, "This is the first Music", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            playAdjacentTrack(playlistGenre,2);
                        }
                        break;
                    // 随机播放
                    case 1:
                        playAdjacentTrack(playlistGenre,3);
                        break;
                }
                playlistAdapter.notifyDataSetChanged();
            }
        });
        // Toggles playback and keeps both play buttons, the progress task and the track's marker
        // (1 playing, 2 paused) in step; the card button below does the same steps.
        playPauseButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showNetworkStatus(false);
                if (player.isPlaying())
                {
                    player.pause();
                    stopProgressUpdates();
                    cardPlayPauseButton.setImageResource(R.drawable.ic_play_arrow_black_36dp);
                    playPauseButton.setImageDrawable(playIcon);
                    MainActivity.playedStates[currentIndex]=2;
                }
                else
                {
                    player.start();
                    startProgressUpdates();
                    cardPlayPauseButton.setImageResource(R.drawable.ic_pause_black_36dp);
                    playPauseButton.setImageDrawable(pauseIcon);
                    MainActivity.playedStates[currentIndex]=1;
                }
                playlistAdapter.notifyDataSetChanged();
            }

        });
        // Tapping the mini card opens the full player over the list.
        cardLayout = findViewById(R.id.cardplayer);
        cardLayout.setOnClickListener(new View.OnClickListener()
        {
            @SuppressLint("RestrictedApi")
            @Override
            public void onClick(View v)
            {
                MainActivity.this.hidePlaylist();
                MainActivity.this.showPlayer();
                MainActivity.this.hideCardPlayer();
            }

        });
        cardImage = findViewById(R.id.cardImg);
        cardMusicName = findViewById(R.id.cardMusicName);
        cardMusicGenre = findViewById(R.id.cardMusicGenre);
        cardPlayPauseButton = findViewById(R.id.cardPlayPause);
        // Same toggle as the full player's button, so either control leaves both icons showing the
        // same state.
        cardPlayPauseButton.setOnClickListener(new View.OnClickListener()
        {
            @SuppressLint("RestrictedApi")
            @Override
            public void onClick(View view)
            {
                if (player.isPlaying())
                {
                    player.pause();
                    stopProgressUpdates();
                    cardPlayPauseButton.setImageResource(R.drawable.ic_play_arrow_black_36dp);
                    playPauseButton.setImageDrawable(playIcon);
                    MainActivity.playedStates[currentIndex]=2;
                }
                else
                {
                    player.start();
                    startProgressUpdates();
                    cardPlayPauseButton.setImageResource(R.drawable.ic_pause_black_36dp);
                    playPauseButton.setImageDrawable(pauseIcon);
                    MainActivity.playedStates[currentIndex]=1;
                }
                playlistAdapter.notifyDataSetChanged();
            }

        });
        starOnIcon = ContextCompat.getDrawable(this, R.drawable.ic_star_on);
        starOffIcon = ContextCompat.getDrawable(this, R.drawable.ic_star_off);
        favoriteButton = findViewById(R.id.imgMyfavorite);
        // Adds or removes the current track. favoriteSourceList is updated in memory right away so
        // later star checks are correct without a reload.
        favoriteButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The contains check stops a second insert of a source that is already saved.
                if (MainActivity.favoriteSourceList.contains(MainActivity.sources[MainActivity.currentIndex]))
                {
                    deleteFavorite();
                    MainActivity.favoriteSourceList.remove(MainActivity.sources[MainActivity.currentIndex]);
                    favoriteButton.setImageDrawable(starOffIcon);
                }
                else
                {
                    addFavorite();
                    MainActivity.favoriteSourceList.add(MainActivity.sources[MainActivity.currentIndex]);
                    favoriteButton.setImageDrawable(starOnIcon);
                }
                // When the favorites list is on screen it is reloaded and a new adapter is set, so
                // added or removed rows appear at once.
                if (MainActivity.playlistType == 0)
                {
                    loadFavorites();
                    playlistAdapter = new MediaListAdapter(getBaseContext(), R.layout.media_list_item, MainActivity.favoriteTitles, 0, "MyFavorite", MainActivity.favoriteGenreList);
                    listView.setAdapter(playlistAdapter);
                    playlistAdapter.notifyDataSetChanged();
                }
            }
        });

        headerLayout = findViewById(R.id.layout_header);
        errorText = findViewById(R.id.error_message);

        // The banner loads once at start; the interstitial is configured next and loaded through
        // loadAd.
        AdSdk.initialize(this.getApplicationContext(), getString(R.string.ad_app_id));
        AdViewContainer adView = findViewById(R.id.adView);
        AdRequest adR = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
        .addTestDevice("580B737D0CF6A7632FA03FB6E955E904")
        .addTestDevice("CD822E9D8D2B45FD5AEF37F0F219E6C9")
        .build();
        adView.loadAd(adR);

        adController = new InterstitialAd(this);
        adController.setAdUnitId(getString(R.string.its_ad_unit_id));
        // The ad's close event finishes the track choice that playCurrentTrack put off, then asks
        // for the next ad so a later tap can show one again.
        adController.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed()
            {
                MainActivity.this.playTrack(MainActivity.currentGenre, MainActivity.titles[MainActivity.currentPosition], MainActivity.sources[MainActivity.currentPosition]);
                MainActivity.this.selectTrack(MainActivity.currentGenre, MainActivity.currentPosition, (MainActivity.sources.length - 1));
                MainActivity.this.playlistAdapter.notifyDataSetChanged();
                MainActivity.this.showPlayer();
                MainActivity.this.hidePlaylist();
                MainActivity.this.hideCardPlayer();
                MainActivity.this.loadAd();
            }
        });
        loadAd();
        try
        {
            // versionCode is the integer compared with the server's version tag.
            localVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        }
        catch (Exception e) {}

        // Passing null lets the fetch thread send message 1001 itself when the server version is
        // higher.
        MainActivity.checkForUpdates(null);

        // Handlers created here bind to the main thread; adDelay is read when this line runs, so a
        // later adtime value from the fetch does not change this delay.
        new Handler().postDelayed(new Runnable()
        {
            public void run()
            {
                messageHandler.sendEmptyMessage(1000);
            }
        }, adDelay);
        // showOnline is read when the runnable runs, three minutes on, so it sees whatever the
        // background fetch has stored by then.
        new Handler().postDelayed(new Runnable() {
                public void run()
                {
                    if(MainActivity.showOnline.equals("yes"))
                    {
                        messageHandler.sendEmptyMessage(1002);
                    }
                }}, adShowDelay);
    }

    /**
     * Returns true without inflating a menu, so the toolbar shows no options items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return true;
    }

    /**
     * Stops the progress task, shuts down its thread, and removes any queued progress post so
     * nothing reads the player after release; the sleep timer is cancelled before the player is
     * released.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        stopProgressUpdates();
        scheduler.shutdown();
        updateHandler.removeCallbacks(progressUpdater);
        if (countDownTimer != null)
        {
            countDownTimer.cancel();
        }
        player.release();
    }

    /**
     * Returning false tells MediaPlayer the error was not handled, and MediaPlayer then calls
     * onCompletion, so an error moves on the same way a track end does.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra)
    {
        return false;
    }

    /**
     * Each back key press shows the exit dialog. When the drawer is closed the key is consumed
     * here; when it is open the key also goes to the default handling, which closes the drawer.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if ((keyCode == KeyEvent.KEYCODE_BACK))
        {
            showExitDialog();
            if (!((DrawerLayout) findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START))
            {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The settings item is accepted without any action; every other item goes to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings)
        {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts notification 10 on channel "10" each time the activity leaves the foreground, so the
     * user can return to the player. Both branches build the same notification; they differ only
     * in the channel setup and the PendingIntent flags.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        // 背景通知
        NotificationManager mNManager;
        // Channels exist only from API 26 on, so older versions skip channel creation and use
        // FLAG_UPDATE_CURRENT.
        if (Build.VERSION.SDK_INT < 26)
        {
            mNManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "10").setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(getString(R.string.app_name)).setContentText(getString(R.string.click_to_come_back));
            Intent targetIntent = new Intent(this, MainActivity.class);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addParentStack(MainActivity.class);
            stackBuilder.addNextIntent(targetIntent);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, getIntent(), PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(pendingIntent);
            if (mNManager != null)
            {
                mNManager.notify(10, mBuilder.build());
            }
        }
        else
        {
            mNManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // API 26 and above need the channel before notify; creating a channel with an id that
            // already exists does not add a second one.
            NotificationChannel channel=new NotificationChannel("10", "Notification Head", NotificationManager.IMPORTANCE_LOW);
            if(mNManager != null)
            {
                mNManager.createNotificationChannel(channel);
            }
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "10").setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(getString(R.string.app_name)).setContentText(getString(R.string.click_to_come_back));
            Intent targetIntent = new Intent(this, MainActivity.class);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addParentStack(MainActivity.class);
            stackBuilder.addNextIntent(targetIntent);
            // FLAG_IMMUTABLE is used on these versions, and the intent opens this activity again
            // when the notification is tapped.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, getIntent(), PendingIntent.FLAG_IMMUTABLE);
            mBuilder.setContentIntent(pendingIntent);
            if (mNManager != null)
            {
                mNManager.notify(10, mBuilder.build());
            }
        }
    }
    /**
     * Called once prepareAsync finishes: it hides the loading state, sets the end label and seek
     * bar maximum from the duration in milliseconds, starts playback and the progress ticks, and
     * shows pause on both buttons.
     */
    @Override
    public void onPrepared(MediaPlayer mp)
    {
        progressBar.setVisibility(View.INVISIBLE);
        statusText.setText("");
        int duration = player.getDuration();
        startText.setText("00:00");
        endText.setText(android.text.format.DateUtils.formatElapsedTime(duration / 1000));
        // Makes one seek bar step equal one millisecond, matching getCurrentPosition and seekTo.
        seekBar.setMax(duration);
        player.start();
        startProgressUpdates();
        playPauseButton.setImageDrawable(pauseIcon);
        cardPlayPauseButton.setImageResource(R.drawable.ic_pause_black_36dp);
    }

    /**
     * Does nothing beyond the framework call; the notification posted in onPause is not cleared
     * here.
     */
    @Override
    public void onResume()
    {
        super.onResume();
    }
}
