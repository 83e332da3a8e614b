/*
 * Tests how MainActivity reacts to the configuration page it reads over HTTPS at startup. A higher
 * version brings an update notice, and showOnline and adtime schedule recommendation dialogs.
 * Missing tags keep earlier values, and a page without a version, or no server at all, leaves the
 * tested values unchanged. A local HTTPS server answers with the stub page, edited per test, using
 * a certificate made once per class and installed as the default for HTTPS connections. start
 * waits for MainActivity's own threads before running the looper, and after each test the server
 * stops and the statics the page can set are put back.
 */
package tw.com.obderen.tspregnancy;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tw.com.obderen.tspregnancy.MainActivityDriver.click;
import static tw.com.obderen.tspregnancy.MainActivityDriver.idleFor;
import static tw.com.obderen.tspregnancy.MainActivityDriver.play;
import static tw.com.obderen.tspregnancy.MainActivityDriver.press;
import static tw.com.obderen.tspregnancy.MainActivityDriver.select;
import static tw.com.obderen.tspregnancy.MainActivityDriver.text;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ServerConfigTest {
    /**
     * Built once by trustBannerExample and given to every server this class starts.
     */
    private static SSLContext tls;
    private HttpsServer server;

    private static String page() throws IOException {
        // Each test edits this stub by plain text replacement, such as the version 1 tag becoming
        // 2, so the stub must contain those tags exactly as the replace calls spell them.
        return new String(Files.readAllBytes(Paths.get("stubs/TSPregnancy.html")), UTF_8);
    }

    // A new certificate for banner.example, made by the JDK's keytool, that the test JVM's HTTPS connections trust
    @BeforeClass
    public static void trustBannerExample() throws Exception {
        Path keyStore = Paths.get("target/banner.example.p12");
        // A store left from an earlier run is removed, so keytool writes a new one with a fresh
        // key pair.
        Files.deleteIfExists(keyStore);
        // waitFor blocks until keytool has finished writing the store that is loaded just below.
        new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair", "-keystore", keyStore.toString(),
                "-storepass", "password", "-keyalg", "RSA", "-dname", "CN=banner.example", "-ext", "SAN=dns:banner.example").inheritIO().start().waitFor();
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(Files.newInputStream(keyStore), "password".toCharArray());
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, "password".toCharArray());
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The same store serves as both key and trust material, so the server presents the
        // generated certificate and clients accept it.
        trust.init(store);
        tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        // Connections that keep HttpsURLConnection's default socket factory then accept the
        // generated certificate.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    }

    // Serves the page where MainActivity reads its configuration: the test JVM's hosts file points banner.example here
    private void serve(String page) throws IOException {
        byte[] body = page.getBytes(UTF_8);
        // Bound to the loopback address on the default HTTPS port, with the system's default
        // backlog.
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        // Only this path is answered, with status 200 and the body's exact length, and the
        // exchange is closed after writing it.
        server.createContext("/Android/TSPregnancy.html", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    // Starts the app and waits until it has read its configuration
    private static MainActivity start() throws InterruptedException {
        MainActivity activity = MainActivityDriver.start();
        // The app reads the page on threads of MainActivity's inner classes, and joining each one
        // still alive means the page has been read before the looper runs what those threads
        // posted.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().startsWith(MainActivity.class.getName() + "$")) {
                thread.join();
            }
        }
        // The looper then runs whatever those threads posted, such as a dialog.
        idleFor(0);
        return activity;
    }

    // What the page set stays for the app's process: the next tests start without it
    @After
    public void forgetThePage() throws Exception {
        if (server != null) {
            server.stop(0);
        }
        // latestVersion is private, so reflection is used to reset it.
        Field latestVersion = MainActivity.class.getDeclaredField("latestVersion");
        latestVersion.setAccessible(true);
        latestVersion.set(null, "");
        MainActivity.showOnline = "";
        // adDelay goes back to 60 × 1000 = 60000 ms, the value
        // aPageWithoutTheOptionalTagsKeepsTheirValues expects when a page has no adtime.
        MainActivity.adDelay = 60 * 1000;
    }

    /**
     * Checks the latest dialog's title and the app it names, presses its positive button and
     * expects a view intent for url; the dialog is returned for identity checks.
     */
    private static AlertDialog recommendation(MainActivity activity, int title, String app, String url) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(title), shadowOf(dialog).getTitle().toString());
        assertEquals(app, text(shadowOf(dialog).getView(), R.id.textRecommend));
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
        return dialog;
    }

    @Test
    public void aNewerVersionShowsTheUpdateNotice() throws Exception {
        serve(page().replace("<version>1</version>", "<version>2</version>"));
        MainActivity activity = start();
        // Version 2 on the page brings the update notice for this app, whose positive button opens
        // its market page.
        recommendation(activity, R.string.e_string_update, activity.getString(R.string.app_name), "market://details?id=tw.com.obderen.tspregnancy");
    }

    @Test
    public void noUpdateNoticeForTheSameVersionOrWithoutAServer() throws Exception {
        serve(page());
        start();
        // With the same version, no dialog appears at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        server.stop(0);
        server = null;
        // With the server stopped, the read fails and the app starts without any dialog.
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theOnlineRecommendationShowsAfterItsDelay() throws Exception {
        serve(page().replace("<showOnline>no</showOnline>", "<showOnline>yes</showOnline>"));
        // With recommendShown set, only the online recommendation is left, and it shows
        // adShowDelay after start.
        MainActivity.recommendShown = true;
        MainActivity activity = start();
        idleFor(MainActivity.adShowDelay);
        recommendation(activity, R.string.e_otherapp, "My Music Player", "market://details?id=tw.com.obderen.mymusicplayer");
    }

    @Test
    public void theRelatedAppIsRecommendedOnceAfterItsDelay() throws Exception {
        serve(page().replace("<adtime>60000</adtime>", "<adtime>30000</adtime>"));
        MainActivity.recommendShown = false;
        MainActivity activity = start();
        // After 30 s there is still no dialog: this first start keeps the adDelay that was in
        // force before the page was read.
        idleFor(30 * 1000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        idleFor(30 * 1000);
        // At 60 s the related-app dialog appears, and its positive button opens
        // recommendMarketUrl.
        AlertDialog dialog = recommendation(activity, R.string.e_otherapp, activity.getString(R.string.MainRecommend), MainActivity.recommendMarketUrl);

        // the page's adtime is the delay of the next starts
        assertEquals(30 * 1000, MainActivity.adDelay);
        // A second start waits the new 30000 ms, yet the latest dialog is still the first one, so
        // the related app is not recommended twice.
        start();
        idleFor(MainActivity.adDelay);
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void noRecommendationOnceTheAppIsLeft() {
        MainActivity.recommendShown = false;
        // The activity is paused, stopped and destroyed before any delay passes, and no dialog may
        // appear afterwards.
        MainActivityDriver.launch().pause().stop().destroy();
        idleFor(MainActivity.adShowDelay);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    // A device with no app store: the three links open nothing, and the app goes on
    @Test
    public void aLinkThatNoAppOpensLeavesTheAppRunning() throws Exception {
        serve(page().replace("<version>1</version>", "<version>2</version>").replace("<showOnline>no</showOnline>", "<showOnline>yes</showOnline>"));
        MainActivity.recommendShown = false;
        MainActivity activity = start();
        // With checkActivities on, Robolectric throws when an intent has no activity to handle it,
        // as on a device without an app store.
        shadowOf(activity.getApplication()).checkActivities(true);
        // The waits are cumulative. The update notice shows at once and the related-app dialog
        // after adDelay. The online recommendation shows adShowDelay after start, which is why the
        // third wait is the difference. Each positive press must leave the app running.
        for (long delay : new long[] { 0, MainActivity.adDelay, MainActivity.adShowDelay - MainActivity.adDelay }) {
            idleFor(delay);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            press(dialog, DialogInterface.BUTTON_POSITIVE);
        }
    }

    @Test
    public void aPageWithNoVersionChangesNothing() throws Exception {
        // Sentinel values show whether the page overwrote these statics.
        MainActivity.updateUrl = "before";
        MainActivity.recTitleOnline = "before";
        serve(page().replace("<version>1</version>", "").replace("<showOnline>no</showOnline>", "<showOnline>yes</showOnline>"));
        start();

        assertEquals("before", MainActivity.updateUrl);
        assertEquals("before", MainActivity.recTitleOnline);
        // Without a version tag the whole page is ignored, so showOnline keeps its reset value
        // even though the page says yes.
        assertEquals("", MainActivity.showOnline);
    }

    @Test
    public void aPageWithoutTheOptionalTagsKeepsTheirValues() throws Exception {
        MainActivity.updateUrl = "before";
        MainActivity.recTitleOnline = "before";
        // A page with only a version tag still brings the update notice, which then links to the
        // unchanged updateUrl.
        serve("<version>2</version>");
        MainActivity activity = start();

        assertEquals("before", MainActivity.updateUrl);
        assertEquals("before", MainActivity.recTitleOnline);
        assertEquals(60 * 1000, MainActivity.adDelay);
        recommendation(activity, R.string.e_string_update, activity.getString(R.string.app_name), "before");
    }

    @Test
    public void theHeaderShowsWhenNoNetworkIsConnected() {
        MainActivity activity = MainActivityDriver.start();
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // The original network is kept so it can be restored, and with none active, playing a
        // track shows the no-connection header.
        shadowOf(manager).setActiveNetworkInfo(null);
        select(activity, R.id.nav_genre0001);
        play(activity, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_header).getVisibility());
        assertEquals(activity.getString(R.string.error_no_connection), text(activity.getWindow().getDecorView(), R.id.error_message));

        shadowOf(manager).setActiveNetworkInfo(network);
        // With the network back, the next play or pause tap hides the header again.
        click(activity, R.id.play_pause);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_header).getVisibility());
    }
}
