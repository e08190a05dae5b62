/*
 * Tests each NotificationHelper method by posting through it and reading the result back from the
 * NotificationManager shadow. A local HTTP server serves a picture, so the bitmap width tells a
 * downloaded big picture apart from the built-in fallback. Helpers check the "default" channel,
 * the style class name, the picture width and the intent a tap would open. The "bt" or "bp"
 * argument picks between text and picture forms.
 */
package brinoria.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    /**
     * Started fresh before each test and stopped after it.
     */
    HttpServer server;
    /** A 96 px picture served on this machine; compass_logo, the fallback, is 64 px. */
    String picture;
    NotificationHelper helper;
    NotificationManager manager;

    @Before
    public void setUp() throws Exception {
        // The body served is the app's own compass_trans.png, read from the source tree.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/compass_trans.png"));
        // Port 0 lets the system pick a free port, read back below; a backlog of 0 uses the system
        // default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/picture.png", exchange -> {
            // The JVM's URL.getContent() turns image/* into an ImageProducer, where Android gives a stream.
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            // The length is known, so the body goes out with a fixed Content-Length.
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        picture = "http://127.0.0.1:" + server.getAddress().getPort() + "/picture.png";
        // Built on the Robolectric application, whose NotificationManager the checks read.
        helper = new NotificationHelper(RuntimeEnvironment.getApplication());
        manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    }

    @After
    public void tearDown() {
        // stop(0) closes at once without waiting for open exchanges.
        server.stop(0);
    }

    /** The notification posted under id, on the "default" channel. */
    Notification posted(int id) {
        // Null if nothing was posted under id, and the next line then fails.
        Notification notification = shadowOf(manager).getNotification(id);
        assertEquals("default", notification.getChannelId());
        // The channel must also exist in the manager, not just be named.
        assertTrue(manager.getNotificationChannel("default") != null);
        return notification;
    }

    static String style(Notification notification) {
        // The style's class name, for example android.app.Notification$BigTextStyle.
        return notification.extras.getString(Notification.EXTRA_TEMPLATE);
    }

    static int pictureWidth(Notification notification) {
        // 96 for the served picture, 64 for the compass_logo fallback.
        return ((Bitmap) notification.extras.getParcelable(Notification.EXTRA_PICTURE)).getWidth();
    }

    /** What a tap opens: the last intent over the parent stack. */
    static Intent tapOpens(Notification notification) {
        // A PendingIntent for several activities saves them all, parent stack first; one for a
        // single activity saves just that one.
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        return intents[intents.length - 1];
    }

    static void assertOpensScreen(Notification notification, String message, String title, int id) {
        Intent intent = tapOpens(notification);
        assertEquals(Drawer_compass1.class.getName(), intent.getComponent().getClassName());
        assertEquals(message, intent.getStringExtra("message"));
        assertEquals(title, intent.getStringExtra("title"));
        // Missing extras read as 0, so each of these checks fails when its extra is absent.
        assertEquals(id, intent.getIntExtra("idd", 0));
        assertEquals(1, intent.getIntExtra("Noti_add", 0));
    }

    @Test
    public void normalPostsBigTextOrThePicture() {
        // Big text repeats the message, and the tap carries the message, title and id.
        helper.Notification_normal(1, "North found", "Calibrated", picture, "bt", "", 0, Drawer_compass1.class);
        Notification text = posted(1);
        assertEquals("North found", text.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Calibrated", text.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("android.app.Notification$BigTextStyle", style(text));
        assertEquals("Calibrated", text.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertOpensScreen(text, "Calibrated", "North found", 1);

        helper.Notification_normal(2, "North found", "Calibrated", picture, "bp", "", 0, Drawer_compass1.class);
        assertEquals("android.app.Notification$BigPictureStyle", style(posted(2)));
        assertEquals(96, pictureWidth(posted(2)));
        // "none" cannot be fetched as a picture, so the fallback is used.
        helper.Notification_normal(3, "North found", "Calibrated", "none", "bp", "", 0, Drawer_compass1.class);
        assertEquals(64, pictureWidth(posted(3)));
    }

    @Test
    public void bmShowsTheMatter() {
        // With "bt", Notification_bm's title is "Compass", and its last text argument is both the
        // big text and the tap's title; the body is the tap's message.
        helper.Notification_bm(4, "group", "Body", picture, "bt", "New dial", 0, Drawer_compass1.class);
        Notification text = posted(4);
        assertEquals("Compass", text.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New dial", text.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertOpensScreen(text, "Body", "New dial", 4);

        // With "bp", that same argument becomes the title.
        helper.Notification_bm(5, "group", "Body", picture, "bp", "New dial", 0, Drawer_compass1.class);
        Notification big = posted(5);
        assertEquals("New dial", big.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(96, pictureWidth(big));
        assertOpensScreen(big, "Body", "New dial", 5);
    }

    @Test
    public void notification1OpensTheScreenOrTheMatterUri() {
        // A plain last text argument opens the screen with it as the title; a URL instead makes
        // the tap view that address, with no component set.
        helper.Notification1(6, "Update", "Body", picture, "bt", "matter", Drawer_compass1.class);
        Notification text = posted(6);
        assertEquals("Update", text.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("android.app.Notification$BigTextStyle", style(text));
        assertOpensScreen(text, "Body", "matter", 6);

        helper.Notification1(7, "Update", "Body", picture, "bp", "https://link.example/news", Drawer_compass1.class);
        Notification link = posted(7);
        assertEquals(96, pictureWidth(link));
        Intent intent = tapOpens(link);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://link.example/news"), intent.getData());
        assertNull(intent.getComponent());
    }

    @Test
    public void customUsesItsLayouts() {
        // "bt" gives only the notification_shown_st view, auto-cancelled on tap; "bp" adds
        // notification_shown_bi as the expanded view.
        helper.Notification_custom(8, "group", "Body", picture, "bt", "Heading saved", 0, Drawer_compass1.class);
        Notification standard = posted(8);
        assertEquals(R.layout.notification_shown_st, standard.contentView.getLayoutId());
        assertNull(standard.bigContentView);
        assertTrue((standard.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertOpensScreen(standard, "Body", "Heading saved", 8);

        helper.Notification_custom(9, "group", "Body", picture, "bp", "Heading saved", 0, Drawer_compass1.class);
        Notification big = posted(9);
        assertEquals(R.layout.notification_shown_st, big.contentView.getLayoutId());
        assertEquals(R.layout.notification_shown_bi, big.bigContentView.getLayoutId());
    }
}
