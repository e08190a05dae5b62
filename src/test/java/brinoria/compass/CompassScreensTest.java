/*
 * Drives the compass screens under Robolectric and checks their behaviour through views, shadows
 * and the saved settings: the privacy dialog, heading and lock, location and navigation, theme
 * picker, banner, info and share dialogs, drawer items, Back and feedback forms. Most tests loop
 * over SCREENS and reopen each screen with open(), which resets the settings and marks the terms
 * agreed. Started intents are read newest first, dialogs through the latest-dialog shadows, and
 * posted or timed work runs by idling or advancing the main looper. Network state is faked with
 * setOnline, and the Geocoder's answer with GeocoderAnswer.
 */
package brinoria.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity;

/**
 * Tests of the compass screens, run on each screen that holds its own copy of the logic.
 */
@RunWith(RobolectricTestRunner.class)
public class CompassScreensTest {

    /**
     * Only these two run: Drawer_compass2 and Drawer_compass_main both extend Drawer_compass1, so
     * they share its code.
     */
    static final Class[] SCREENS = {Drawer_compass1.class, Drawer_compass3.class};
    /**
     * The Robolectric application whose settings, permissions and package manager the tests
     * change.
     */
    Application app;
    /**
     * Reads and writes the same preferences file the screens use.
     */
    SharedPreference sp = new SharedPreference();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** Opens a screen whose privacy terms were agreed to, with fresh settings. */
    AppCompatActivity open(Class screen) {
        // Runs tasks still queued on the main looper from an earlier screen before the settings
        // are reset.
        idle();
        // commit() writes at once, so the cleared settings are in place before the screen reads
        // them; every key then reads as 0.
        app.getSharedPreferences(SharedPreference.PREFS_NAME, Context.MODE_PRIVATE).edit().clear().commit();
        // 1 marks the terms agreed, so the screen shows no privacy dialog, as
        // privacyDialogStaysUntilAgreed checks.
        sp.putInt(app, "pp_verification", 1);
        // setupActivity takes the screen through create, start and resume and makes it visible.
        return (AppCompatActivity) Robolectric.setupActivity(screen);
    }

    static void idle() {
        // Runs every task already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the drawer's slide run to its end, as the frames of a device would. */
    static void settle(DrawerLayout drawer) {
        // Moves the looper clock on by 1 s, running the delayed steps of the drawer's slide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Steps the drawer's settling scroller, whose time is now over, so the drawer reaches its
        // end position; idle then runs what that posts.
        drawer.computeScroll();
        idle();
    }

    /** The Geocoder's answer: Robolectric's own keeps it per instance, and the screens make a new one a fix. */
    @Implements(Geocoder.class)
    public static class GeocoderAnswer {
        /**
         * Static because each Geocoder gets its own shadow instance; set once, it answers every
         * Geocoder the screens create.
         */
        static List<Address> addresses;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // The same list for any coordinates and maxResults.
            return addresses;
        }
    }

    static String nextStarted(AppCompatActivity activity) {
        // Takes the newest started intent off the shadow's queue, so repeated calls give intents
        // newest first. A null intent here would throw, so tests that expect none call
        // getNextStartedActivity directly.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Explicit intents give their class name, such as Main_policy's; others give the action
        // followed by a space and the data.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction() + " " + intent.getData();
    }

    static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (online) {
            // A connected Wi-Fi NetworkInfo makes Utils.isNetworkAvailable return true.
            shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                    android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        } else {
            // No active network makes Utils.isNetworkAvailable return false.
            shadowOf(cm).setActiveNetworkInfo(null);
        }
    }

    /**
     * With the terms not agreed, the dialog comes back after each decline, and only its positive
     * button saves pp_verification as 1. Offline, the negative button toasts and shows a new
     * dialog; online, it opens Main_policy but leaves the value at 0, so the next screen asks
     * again.
     */
    @Test
    public void privacyDialogStaysUntilAgreed() {
        for (Class screen : SCREENS) {
            // Cleared here rather than through open(), which would mark the terms agreed.
            app.getSharedPreferences(SharedPreference.PREFS_NAME, Context.MODE_PRIVATE).edit().clear().commit();
            setOnline(false);
            AppCompatActivity activity = (AppCompatActivity) Robolectric.setupActivity(screen);
            AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Privacy & Terms", shadowOf(first).getTitle().toString());
            // The negative button leads to the policy page.
            first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
            AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
            // The screen shows a new dialog rather than keeping the first one.
            assertNotSame(first, again);
            assertTrue(again.isShowing());
            assertEquals("Check the Internet Connection", ShadowToast.getTextOfLatestToast());

            setOnline(true);
            again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
            assertEquals(Main_policy.class.getName(), nextStarted(activity));
            assertEquals(0, sp.getInt(app, "pp_verification"));

            // pp_verification is still 0, so a new screen shows the dialog again.
            Robolectric.setupActivity(screen);
            AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
            last.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertFalse(last.isShowing());
            assertEquals(1, sp.getInt(app, "pp_verification"));
            Robolectric.setupActivity(screen);
            // The latest dialog is still the agreed one, so the newest screen showed none.
            assertEquals(last, ShadowAlertDialog.getLatestAlertDialog());
        }
    }

    /**
     * A value of 123.6 is rounded to a whole number but shown as a float, 124.0. While locked,
     * events leave the heading unchanged; unlocking makes it follow the sensor again.
     */
    @Test
    public void headingFollowsSensorUnlessLocked() {
        for (Class screen : SCREENS) {
            AppCompatActivity activity = open(screen);
            SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
            TextView heading = activity.findViewById(R.id.tvHeading);
            TextView lock = activity.findViewById(R.id.lock_textview);
            // Events from this sensor reach every listener registered with the SensorManager
            // shadow.
            Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[]{123.6f, 0, 0}).build());
            assertEquals("Heading: 124.0 degrees", heading.getText().toString());
            // The dial gets a rotation animation for the new heading.
            assertTrue(activity.findViewById(R.id.imageViewCompass).getAnimation() != null);

            // Each tap flips the label between LOCK and UNLOCK.
            lock.performClick();
            assertEquals("UNLOCK", lock.getText().toString());
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[]{200f, 0, 0}).build());
            assertEquals("Heading: 124.0 degrees", heading.getText().toString());

            lock.performClick();
            assertEquals("LOCK", lock.getText().toString());
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[]{10f, 0, 0}).build());
            assertEquals("Heading: 10.0 degrees", heading.getText().toString());
        }
    }

    /**
     * The map button opens the store page of the maps package when that package is absent, and a
     * navigation intent to the last fix when it is installed; offline it only toasts. Fixes fill
     * in the latitude, longitude and address texts.
     */
    @Test
    @Config(shadows = GeocoderAnswer.class)
    public void locationFixIsShownAndNavigatedTo() {
        // Granted before any screen opens, so a screen can ask for updates when it starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, "1 Market Street");
        // Set once before the loop; because it is static, it answers every Geocoder each screen
        // creates.
        GeocoderAnswer.addresses = Collections.singletonList(address);
        for (Class screen : SCREENS) {
            AppCompatActivity activity = open(screen);
            ImageView map = activity.findViewById(R.id.map_imageview);
            setOnline(true);
            map.performClick();
            // With no fix yet and no maps package installed, the tap opens that package's store
            // page.
            assertEquals("android.intent.action.VIEW https://play.google.com/store/apps/details?id=com.google.android.apps.maps", nextStarted(activity));

            Location fix = new Location(LocationManager.NETWORK_PROVIDER);
            fix.setLatitude(12.5);
            fix.setLongitude(77.25);
            // simulateLocation hands the fix to the listeners registered for updates; idle runs
            // what their handling posts.
            shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
            idle();
            assertEquals("Latitude: 12.5", ((TextView) activity.findViewById(R.id.latitude)).getText().toString());
            assertEquals("Longitude: 77.25", ((TextView) activity.findViewById(R.id.lantitude)).getText().toString());
            assertEquals("1 Market Street", ((TextView) activity.findViewById(R.id.tv)).getText().toString());

            android.content.pm.PackageInfo maps = new android.content.pm.PackageInfo();
            maps.packageName = "com.google.android.apps.maps";
            shadowOf(app.getPackageManager()).installPackage(maps);
            map.performClick();
            Intent navigation = shadowOf(activity).getNextStartedActivity();
            // Navigation targets the fix's latitude, then its longitude: q=12.5,77.25.
            assertEquals(Uri.parse("google.navigation:q=12.5,77.25"), navigation.getData());
            assertEquals("com.google.android.apps.maps", navigation.getPackage());

            setOnline(false);
            map.performClick();
            assertEquals("Check the Internet Connection ", ShadowToast.getTextOfLatestToast());
            // Offline, the tap starts nothing.
            assertEquals(null, shadowOf(activity).getNextStartedActivity());
            // Removed so the next screen in the loop starts with no maps package, as its first tap
            // expects.
            shadowOf(app.getPackageManager()).removePackage("com.google.android.apps.maps");

            // A screen that is gone gets no more fixes.
            LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            // The screen itself is the listener, so after destroy it must no longer be among the
            // LocationManager's listeners.
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
            assertFalse(shadowOf(locations).getLocationUpdateListeners().contains(activity));
        }
    }

    /**
     * The theme button opens Theam_Activity and finishes the screen. In the picker, Back leaves it
     * open, and each image saves a homescreen value and opens the matching screen.
     */
    @Test
    public void themePickerSavesAndOpensTheScreen() {
        for (Class screen : SCREENS) {
            AppCompatActivity activity = open(screen);
            activity.findViewById(R.id.theam_imageview).performClick();
            assertEquals(Theam_Activity.class.getName(), nextStarted(activity));
            assertTrue(activity.isFinishing());
        }
        int[] images = {R.id.iv1, R.id.iv2, R.id.iv3, R.id.iv4};
        // Same order as Drawer_compass_main.homescreens: iv3 saves 0, which opens the launcher's
        // own screen, and iv4 saves 3, which opens Drawer_compass3.
        int[] homescreens = {1, 2, 0, 3};
        Class[] opened = {Drawer_compass1.class, Drawer_compass2.class, Drawer_compass_main.class, Drawer_compass3.class};
        for (int i = 0; i < images.length; i++) {
            // A new picker for each image, since every tap finishes the picker it is on.
            Theam_Activity picker = Robolectric.setupActivity(Theam_Activity.class);
            picker.onBackPressed();
            assertFalse(picker.isFinishing());
            picker.findViewById(images[i]).performClick();
            assertEquals(homescreens[i], sp.getInt(app, "homescreen"));
            assertEquals(opened[i].getName(), nextStarted(picker));
            assertTrue(picker.isFinishing());
        }
    }

    /**
     * Each resume calls load_addFromMain, which empties ads_lay and adds a new AdView, so a pause
     * and resume still leaves one child, but a different one. Theam_Activity is included because
     * it shows the same banner.
     */
    @Test
    public void bannerIsPutInOnEveryResume() {
        for (Class screen : new Class[]{Drawer_compass1.class, Drawer_compass3.class, Theam_Activity.class}) {
            ActivityController controller = Robolectric.buildActivity(screen).setup();
            LinearLayout ads = ((AppCompatActivity) controller.get()).findViewById(R.id.ads_lay);
            assertEquals(1, ads.getChildCount());
            AdView banner = (AdView) ads.getChildAt(0);
            controller.pause().resume();
            assertEquals(1, ads.getChildCount());
            // A different instance: the banner was replaced, not reused.
            assertNotSame(banner, ads.getChildAt(0));
        }
    }

    /**
     * info_icon shows a dialog, and that dialog's btnrelease button dismisses it.
     */
    @Test
    public void infoDialogClosesOnItsButton() {
        for (Class screen : SCREENS) {
            AppCompatActivity activity = open(screen);
            activity.findViewById(R.id.info_icon).performClick();
            Dialog info = ShadowDialog.getLatestDialog();
            assertTrue(info.isShowing());
            info.findViewById(R.id.btnrelease).performClick();
            assertFalse(info.isShowing());
        }
    }

    /**
     * With storage denied, the first tap shows a rationale dialog; its positive button asks the
     * system (request code 132) and saves first_time_permission_call as 1. With that flag set, the
     * next tap offers the app's settings page instead. Once storage is granted, the tap shows a
     * dialog with the current heading, and that dialog's share button writes compass.jpg and
     * starts a chooser. Native graphics mode makes the drawn dial compress into real JPEG bytes.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareAsksForStorageThenSharesTheDialAsJpeg() throws Exception {
        for (Class screen : SCREENS) {
            // Denied at the start of each round, since the previous round granted it.
            shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            AppCompatActivity activity = open(screen);
            activity.findViewById(R.id.share).performClick();
            AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Allow Storage permission to share your location.", shadowOf(ask).getMessage().toString());
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            assertEquals(132, request.requestCode);
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
            // This flag is what makes the second tap show the settings dialog.
            assertEquals(1, sp.getInt(app, "first_time_permission_call"));

            activity.findViewById(R.id.share).performClick();
            AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("To share your location, enable storage permission in Settings menu.", shadowOf(settings).getMessage().toString());
            settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
            // The settings page for this app's own package.
            assertEquals(Uri.parse("package:brinoria.compass"), intent.getData());

            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
            // A heading of 90 gives the share dialog a known value to show.
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION), new float[]{90f, 0, 0}).build());
            activity.findViewById(R.id.share).performClick();
            Dialog share = ShadowDialog.getLatestDialog();
            assertEquals("Heading: 90.0 degrees", ((TextView) share.findViewById(R.id.tvHeading)).getText().toString());
            // The dial turns against the heading: 90 degrees gives a rotation of -90.
            assertEquals(-90f, share.findViewById(R.id.imageViewCompass).getRotation(), 0f);
            // Runs work the share dialog posted while showing, before its button is tapped.
            idle();
            File picture = new File(Environment.getExternalStorageDirectory(), "compass.jpg");
            // Deleted so the read below checks the file this tap writes, not one left by the
            // earlier screen.
            picture.delete();
            share.findViewById(R.id.share).performClick();
            byte[] head = new byte[2];
            try (FileInputStream in = new FileInputStream(picture)) {
                assertEquals(2, in.read(head));
            }
            // 0xFF 0xD8 is the start-of-image marker that every JPEG file begins with.
            assertEquals((byte) 0xFF, head[0]);
            assertEquals((byte) 0xD8, head[1]);
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
            // The chooser wraps the intent that carries the picture as EXTRA_STREAM, along with
            // the message text.
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("image/*", send.getType());
            assertEquals(Uri.fromFile(picture), send.getParcelableExtra(Intent.EXTRA_STREAM));
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("To find the right direction"));
        }
    }

    /**
     * Every item closes the drawer when tapped. Online, Rating, Share_app, More_app and Privacy
     * each start one activity, while Feed_back shows the feedback form; offline, Privacy only
     * toasts.
     */
    @Test
    public void drawerItemsOpenTheirPagesAndCloseTheDrawer() {
        for (Class screen : SCREENS) {
            AppCompatActivity activity = open(screen);
            setOnline(true);
            DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
            NavigationView nav = activity.findViewById(R.id.nav_view);
            int[] items = {R.id.Rating, R.id.Feed_back, R.id.Share_app, R.id.More_app, R.id.Privacy};
            for (int item : items) {
                // Opened without animation, so the drawer is open at once.
                drawer.openDrawer(GravityCompat.START, false);
                idle();
                assertTrue(drawer.isDrawerOpen(GravityCompat.START));
                nav.getMenu().performIdentifierAction(item, 0);
                // Closing animates, so the slide is run to its end before the check.
                settle(drawer);
                assertFalse(drawer.isDrawerOpen(GravityCompat.START));
            }
            // Most recent first.
            assertEquals(Main_policy.class.getName(), nextStarted(activity));
            // Second newest: More_app's developer page on the store.
            assertTrue(nextStarted(activity).startsWith("android.intent.action.VIEW https://play.google.com/store/apps/developer?id="));
            // Third: Share_app's chooser, wrapping a text/plain send.
            Intent shareApp = shadowOf(activity).getNextStartedActivity();
            assertEquals("Share using", shareApp.getStringExtra(Intent.EXTRA_TITLE));
            assertEquals("text/plain", ((Intent) shareApp.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
            // Oldest: Rating's page for this app on the store.
            assertEquals("android.intent.action.VIEW https://play.google.com/store/apps/details?id=brinoria.compass", nextStarted(activity));
            // Feed_back started nothing; its form, which holds btnSend, is the latest dialog.
            assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btnSend) != null);

            setOnline(false);
            nav.getMenu().performIdentifierAction(R.id.Privacy, 0);
            assertEquals("Check the Internet Connection", ShadowToast.getTextOfLatestToast());
            assertEquals(null, shadowOf(activity).getNextStartedActivity());
        }
    }

    /**
     * Back first closes an open drawer. With ratecheckval at 0, Back shows the rate prompt: its
     * button2 saves 1 and shows a store prompt that opens the market page, while its button1 opens
     * the feedback form. With ratecheckval at 1, Back shows an exit confirmation instead.
     */
    @Test
    public void backRatesOnceThenConfirmsExit() {
        for (Class screen : SCREENS) {
            AppCompatActivity activity = open(screen);
            DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
            drawer.openDrawer(GravityCompat.START, false);
            // With the drawer open, Back closes it and the screen stays.
            activity.onBackPressed();
            settle(drawer);
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
            assertFalse(activity.isFinishing());

            // Rate prompt, then the store prompt and its market link.
            activity.onBackPressed();
            Dialog rate = ShadowDialog.getLatestDialog();
            // button2 in the rate prompt leads on to the store prompt.
            rate.findViewById(R.id.button2).performClick();
            assertFalse(rate.isShowing());
            assertEquals(1, sp.getInt(app, "ratecheckval"));
            Dialog store = ShadowDialog.getLatestDialog();
            assertTrue(store.isShowing());
            store.findViewById(R.id.button2).performClick();
            assertEquals("android.intent.action.VIEW market://details?id=brinoria.compass", nextStarted(activity));
            assertFalse(store.isShowing());

            // From now on Back asks before it exits.
            activity = open(screen);
            // Set after open(), which clears the settings; the screen reads it on the next Back.
            sp.putInt(app, "ratecheckval", 1);
            activity.onBackPressed();
            Dialog confirm = ShadowDialog.getLatestDialog();
            // btnrelease closes the confirmation without leaving.
            confirm.findViewById(R.id.btnrelease).performClick();
            assertFalse(confirm.isShowing());
            activity.onBackPressed();
            // btnrates confirms the exit, which ends the screen after a delay.
            ShadowDialog.getLatestDialog().findViewById(R.id.btnrates).performClick();
            // After 1.1 s the screen is still open with a dialog showing; by 1.3 s in all it has
            // finished, so the delay falls between the two.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            assertFalse(activity.isFinishing());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertTrue(activity.isFinishing());

            // The rate prompt's feedback way ends the screen when the form closes (no ad loads here).
            activity = open(screen);
            activity.onBackPressed();
            // ratecheckval is 0 again after open(), so Back shows the rate prompt, and its button1
            // opens the feedback form.
            ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
            Dialog form = ShadowDialog.getLatestDialog();
            assertTrue(form.findViewById(R.id.btnSend) != null);
            form.dismiss();
            // Dismissing the form ends the screen once idle runs the work it posted.
            idle();
            assertTrue(activity.isFinishing());
        }
    }

    /** Where stubs/FeedbackServer.java appends each form it receives. */
    static final File FORMS = new File("target/feedback.log");

    /** Sends the form with the given feedback text and gives what the feedback server stored of it. */
    static String send(Dialog form, String feedback) throws Exception {
        // The log's length before sending, so only what this form appends is returned.
        long before = FORMS.length();
        ((EditText) form.findViewById(R.id.editText1)).setText(feedback);
        ((EditText) form.findViewById(R.id.edit_email)).setText("reader@mail.example");
        ((EditText) form.findViewById(R.id.edit_mobile)).setText("98765");
        // Cleared so the wait below sees only the toast from this send.
        ShadowToast.reset();
        form.findViewById(R.id.btnSend).performClick();
        assertFalse(form.isShowing());
        // Polls up to 100 times, 100 ms apart (about 10 s), idling the main looper each turn so a
        // result posted there can show its toast.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(100);
            idle();
        }
        assertEquals("feedback successfully send", ShadowToast.getTextOfLatestToast());
        byte[] forms = java.nio.file.Files.readAllBytes(FORMS.toPath());
        // Decodes as UTF-8 only the bytes appended since before.
        return new String(forms, (int) before, (int) (forms.length - before), "UTF-8");
    }

    /**
     * The form's privacy link opens Main_policy when online and nothing when offline. Empty
     * feedback and an offline send only toast, keep the form open and store nothing; an online
     * send stores one record. The form opened from the rate prompt is sent the same way.
     */
    @Test
    public void feedbackFormsReachTheServer() throws Exception {
        for (Class screen : SCREENS) {
            AppCompatActivity activity = open(screen);
            setOnline(true);
            ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.Feed_back, 0);
            Dialog form = ShadowDialog.getLatestDialog();
            form.findViewById(R.id.privacy_link).performClick();
            assertEquals(Main_policy.class.getName(), nextStarted(activity));

            // Compared after the failed sends to show that nothing reached the server.
            long before = FORMS.length();
            form.findViewById(R.id.btnSend).performClick();
            assertEquals("Please enter your feedback", ShadowToast.getTextOfLatestToast());
            ((EditText) form.findViewById(R.id.editText1)).setText("Needs a bigger dial");
            setOnline(false);
            form.findViewById(R.id.btnSend).performClick();
            assertEquals("Check the Internet Connection...", ShadowToast.getTextOfLatestToast());
            form.findViewById(R.id.privacy_link).performClick();
            assertEquals(null, shadowOf(activity).getNextStartedActivity());
            assertTrue(form.isShowing());
            assertEquals(before, FORMS.length());

            setOnline(true);
            // The stored feedback is the text, then a newline, " Ph NO: " and the mobile number,
            // all URL-encoded: "Needs a bigger dial" with 98765 becomes
            // Needs+a+bigger+dial%0A+Ph+NO%3A+98765. The model is Utils.getDeviceName().
            assertEquals("stored type=COMPASS feedback=" + URLEncoder.encode("Needs a bigger dial\n Ph NO: 98765", "UTF-8")
                    + " email=reader@mail.example vcode=1 model=" + Utils.getDeviceName() + "\n", send(form, "Needs a bigger dial"));

            activity.onBackPressed();
            // The rate prompt's button1 opens the form that is sent next.
            ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
            assertEquals("stored type=COMPASS feedback=" + URLEncoder.encode("Rated\n Ph NO: 98765", "UTF-8")
                    + " email=reader@mail.example vcode=1 model=" + Utils.getDeviceName() + "\n", send(ShadowDialog.getLatestDialog(), "Rated"));
        }
    }

    /**
     * The first child of content is the WebView that Main_policy set as its content.
     */
    @Test
    public void policyPageLoadsThePolicy() {
        Main_policy policy = Robolectric.setupActivity(Main_policy.class);
        android.view.ViewGroup content = policy.findViewById(android.R.id.content);
        assertEquals(Main_policy.POLICY_URL, shadowOf((android.webkit.WebView) content.getChildAt(0)).getLastLoadedUrl());
    }
}
