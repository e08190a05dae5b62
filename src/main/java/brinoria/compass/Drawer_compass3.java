/*
 * Runs the compass screen. onCreate wires the views, the drawer and the click listeners and starts
 * network location updates, while onResume and onPause register and drop the orientation sensor,
 * so onSensorChanged turns the dial only while the screen is in front. Location fixes fill the
 * coordinate fields that the map button reuses, and currentDegree carries the last rotation
 * between sensor events and into the share snapshot. Back presses close the drawer, or run the
 * rating flow in ratefun until it is answered, or show the exit prompt in back_dia; each exit
 * shows the interstitial when one is loaded. SharedPreference flags decide whether the privacy
 * dialog, the rating prompt and the first permission request still appear.
 */
package brinoria.compass;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Acts as its own listener for drawer items, sensor events and location updates, so each of those
 * callbacks below runs on this activity's instance and shares its fields.
 */
public class Drawer_compass3 extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, SensorEventListener, LocationListener {
    Toolbar toolbar1;
    private SensorManager mSensorManager;
    // define the display assembly compass picture
    private ImageView image;
    /**
     * Holds the last fix from onLocationChanged. Both stay 0.0 until the first fix arrives, and
     * the map button builds its navigation query from them as they are.
     */
    double long1, lat1;
    TextView longitude, latitude, lock_textview;
    RotateAnimation ra;
    TextView tvHeading;
    /**
     * onBackPressed reads ratecheckval through sp, while ratefun reads and writes that same key
     * through sp1. sp also holds the privacy and permission flags.
     */
    static SharedPreference sp = new SharedPreference();
    static SharedPreference sp1 = new SharedPreference();

    ImageView map_imageview;
    ImageView theam_imageview;
    ImageView share;
    int noti_add;
    // lock == 1 freezes the compass rotation
    int lock = 0, go_back = 0;
    LinearLayout ads_lay;
    TextView thani, tv;
    int back_flag;
    ImageView info_icon;
    /**
     * feedcheck decides which dialog's dismissal in ratefun leads on to the exit ad: 0 for the
     * store prompt, 1 for the feedback form.
     */
    int counter = 0, feedcheck;
    boolean GpsStatus;
    /**
     * Holds the privacy dialog that is on screen, so its agree button can dismiss it.
     */
    AlertDialog alertDialog = null;
    AlertDialog alertDialog1 = null;
    AlertDialog alertDialog2 = null;
    AlertDialog alertDialog3 = null;
    LocationManager locationManager;
    /**
     * The last azimuth from the orientation sensor, rounded to whole degrees. It is shown in the
     * heading text and reused by the share dialog.
     */
    float degree;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen plus keep-screen-on keeps the dial visible, with no screen timeout, while the
        // user follows a heading.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The consent dialog is raised before setContentView. It appears on every launch while the
        // stored pp_verification is 0, until the user agrees.
        if (sp.getInt(Drawer_compass3.this, "pp_verification") == 0) {
            first_privacy();
        }
        setContentView(R.layout.activity_drawer_compass3);

        image = (ImageView) findViewById(R.id.imageViewCompass);
        map_imageview = (ImageView) findViewById(R.id.map_imageview);
        theam_imageview = (ImageView) findViewById(R.id.theam_imageview);
        share = (ImageView) findViewById(R.id.share);
        lock_textview = (TextView) findViewById(R.id.lock_textview);
        tv = (TextView) findViewById(R.id.tv);
        latitude = (TextView) findViewById(R.id.latitude);
        longitude = (TextView) findViewById(R.id.lantitude);
        ads_lay = (LinearLayout) findViewById(R.id.ads_lay);
        share = (ImageView) findViewById(R.id.share);
        info_icon = (ImageView) findViewById(R.id.info_icon);
        // The local toolbar, not the field toolbar1, becomes the action bar and anchors the drawer
        // toggle.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Updates come from the network provider at most every 5000 ms and after 5 m of movement.
        // Without the location permission a SecurityException is printed and the screen runs with
        // no coordinates or address.
        try {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000, 5, this);
            System.out.println("gfhjg" + locationManager);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // The interstitial is loaded once here and reused by every exit path in ratefun and
        // back_dia; each of them shows it only when isLoaded() is true.
        interstitialAd = new InterstitialAd(Drawer_compass3.this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest ad2 = new AdRequest.Builder().build();
        interstitialAd.loadAd(ad2);
        info_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From API 23 on, storage needs a runtime grant before the snapshot file can be
                // written. Older versions go straight to the share dialog.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    storagePermissionCheck();
                } else {
                    show_share_dialog();
                }
            }
        });
        theam_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Drawer_compass3.this, Theam_Activity.class);
                startActivity(intent);
                // finish() ends this screen, so the theme screen replaces it instead of stacking
                // above it.
                finish();
            }
        });
        map_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three outcomes: with the maps app installed and a network, navigation starts to
                // the last fix; with the app but no network, only a toast appears; without the
                // app, its store page opens.
                if (appInstalledOrNot("com.google.android.apps.maps")) {
                    if (isNetworkAvailable()) {
                        // The query is latitude then longitude from the stored fix; for example
                        // lat1 12.5 and long1 77.25 give q=12.5,77.25.
                        Uri gmmIntentUri = Uri.parse("google.navigation:q=" + lat1 + "," + long1 + "");
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                        mapIntent.setPackage("com.google.android.apps.maps");
                        startActivity(mapIntent);
                    } else {
                        Toast.makeText(Drawer_compass3.this, "Check the Internet Connection ", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.maps"));
                    startActivity(intent);
                }
            }

        });
        // initialize your android device sensor capabilities
        tvHeading = (TextView) findViewById(R.id.tvHeading);
        // Only the manager is fetched here. Registering the listener waits for onResume, so the
        // sensor runs only while the screen is visible.
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        lock_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The label's text is the state that the toggle checks. "LOCK" means rotation is
                // live, so a tap freezes it and starts the pulsing zoom; any other text unlocks
                // and stops the pulse.
                if (lock_textview.getText().toString().equals("LOCK")) {
                    lock_textview.setText("UNLOCK");
                    lock = 1;
                    lock_textview.startAnimation(zoomAnim());


                } else {
                    lock = 0;

                    lock_textview.setText("LOCK");
                    lock_textview.clearAnimation();

                }

            }
        });


    }

    /**
     * Builds the first-run consent dialog. Cancelable is false on both the builder and the dialog,
     * so back presses and outside taps can't close it, and agreeing is the only way to store
     * pp_verification = 1.
     */
    public void first_privacy() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setIcon(R.drawable.compass_trans);
        alertDialogBuilder.setTitle("Privacy & Terms");
        alertDialogBuilder.setMessage("Thanks for downloading Compass\n\n" + "By clicking privacy tab you can read our privacy policy and agree to the terms of privacy policy to continue using Compass.");
        alertDialogBuilder.setPositiveButton("AGREE & CONTINUE",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        sp.putInt(Drawer_compass3.this, "pp_verification", 1);
                        alertDialog.dismiss();
                    }
                });
        alertDialogBuilder.setNegativeButton("PRIVACY POLICY",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // The policy button also closes the dialog, so a fresh dialog from the
                        // same builder is shown again, behind the policy page or without a
                        // connection, to keep the user from passing it without agreeing.
                        // alertDialog is replaced here, so the agree button always dismisses
                        // the dialog that is currently on screen.
                        alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                        if (isNetworkAvailable()) {
                            Intent intent = new Intent(Drawer_compass3.this, Main_policy.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(Drawer_compass3.this, "Check the Internet Connection", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);

    }

    @Override
    public void onBackPressed() {
        // Order on back: an open drawer is closed first. Otherwise the rating flow runs while
        // ratecheckval is 0, and the exit prompt runs once it has been set.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (sp.getInt(getApplicationContext(), "ratecheckval") == 0) {
                ratefun();
            } else {
                back_dia();

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is loaded into ads_lay again on each resume, through a static helper of
        // Drawer_compass_main.
        Drawer_compass_main.load_addFromMain(Drawer_compass3.this, ads_lay);

        // SENSOR_DELAY_GAME sends frequent events, and each event starts a 210 ms rotation, so the
        // dial tracks the device closely. Unregistering in onPause stops the events while the
        // screen is hidden.
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The updates requested in onCreate end with the screen.
        locationManager.removeUpdates(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Each event replaces the running rotation with a new one that starts from the previous
     * target, so the dial moves smoothly from one reading to the next.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // While locked the event is ignored entirely. degree and currentDegree keep their last
        // values, so the dial stays put, and the share dialog shows that frozen heading.
        if (lock == 0) {
            // values[0] of the orientation sensor is the azimuth in degrees. Rounding gives whole
            // readings: for example 87.6 becomes 88.0, and the text reads "Heading: 88.0 degrees".
            degree = Math.round(event.values[0]);
            tvHeading.setText("Heading: " + Float.toString(degree) + " degrees");
            // Rotation animation for image
            ra = new RotateAnimation(currentDegree, -degree, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // Duration of the animation
            ra.setDuration(210);
            // Set the img to stay at given degree we have rotated
            ra.setFillAfter(true);
            // Set animation to image

            image.startAnimation(ra);
            // The image turns by -degree so that north on the dial points to real north. Keeping
            // that value as the next start avoids a jump; for example, headings 30 then 45 animate
            // from -30 to -45.
            currentDegree = -degree;
        }

    }

    /**
     * Pulses the lock label between 90% and 83% of its size around its centre, 500 ms per
     * half-cycle with easing, reversing again and again until clearAnimation runs in the unlock
     * branch.
     */
    public Animation zoomAnim() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 0.83f, 0.9f, 0.83f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
        scaleAnimation.setInterpolator(interpolator);
        scaleAnimation.setDuration(500);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        return scaleAnimation;
    }

    /**
     * Looks the package up in the package manager. A found package returns true, and
     * NameNotFoundException returns false.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Online only if an active network exists and reports connected. A null from
     * getActiveNetworkInfo counts as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * Shows a full-screen translucent exit layout and finishes the activity 1200 ms later. It is
     * non-cancelable, so it can't be closed before that. A failure to show it is swallowed, and
     * the posted finish still runs.
     */
    public void exit_dia() {
        final Dialog dialog = new Dialog(Drawer_compass3.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setContentView(R.layout.exit_lay);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1200);

        try {
            dialog.show();
        } catch (Exception e) {
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // The fix is stored for the map button before the text fields are filled from the same
        // location.
        long1 = location.getLongitude();
        lat1 = location.getLatitude();
        longitude.setText("Longitude: " + location.getLongitude());
        latitude.setText("Latitude: " + location.getLatitude());

        // Reverse geocoding asks for one address. If the lookup throws, or the result is null or
        // empty (get(0) then throws), the exception is swallowed and tv keeps its previous text.
        try {
            Geocoder gcd = new Geocoder(Drawer_compass3.this, Locale.getDefault());
            List<Address> addresses = gcd.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

            tv.setText(addresses.get(0).getAddressLine(0) + "");
        } catch (Exception e) {

        }


    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * The rotation the dial was last animated to, in the image's frame, so it is the negative of
     * the heading. It starts at 0, so the first event animates from the unrotated image.
     */
    private float currentDegree = 0f;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item is consumed without any action; every other item goes to the
        // superclass.
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each known item maps to one action. The drawer closes after any item, including unknown
        // ids, and returning true marks the item as handled.
        if (id == R.id.Rating) {
            rate_fun();
        } else if (id == R.id.Feed_back) {
            send_feed();
        } else if (id == R.id.Share_app) {
            Share_app();
        } else if (id == R.id.More_app) {
            More_apps();
        } else if (id == R.id.Privacy) {
            if (isNetworkAvailable()) {
                Intent intent = new Intent(Drawer_compass3.this, Main_policy.class);
                startActivity(intent);
            } else {
                Toast.makeText(Drawer_compass3.this, "Check the Internet Connection", Toast.LENGTH_SHORT).show();
            }

        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Shares a fixed plain-text message through the system chooser, titled with share_using.
     */
    public void Share_app() {
        Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject Here");
        sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Compass App finds you the right directions wherever you are and whenever you need it. Click here to download:\n\nhttp://bit.ly/2vNx4Sv");
        startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_using)));
    }

    public void More_apps() {
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Brinoria"));
        startActivity(viewIntent);
    }

    /**
     * Chooses between opening the share dialog directly and showing a permission dialog. When
     * storage is not granted, the dialog's text and its Ok action depend on whether a request has
     * been made before (first_time_permission_call) and whether the system still offers the
     * rationale.
     */
    public void storagePermissionCheck() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("Permission Request");
            alertDialog.setMessage("Allow Storage permission to share your location.");
            // After a request has been made, a false rationale means the system will not show its
            // own prompt again, so the text points the user to Settings instead.
            if (sp.getInt(Drawer_compass3.this, "first_time_permission_call") == 1 && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                alertDialog.setMessage("To share your location, enable storage permission in Settings menu.");
            }
            //going to the setting
            alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // The first Ok asks the system for both storage permissions with request code
                    // 132 and records the attempt, so later taps take the branches below.
                    if (sp.getInt(Drawer_compass3.this, "first_time_permission_call") == 0) {
                        ActivityCompat.requestPermissions(Drawer_compass3.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 132);
                        sp.putInt(Drawer_compass3.this, "first_time_permission_call", 1);
                    } else if (ContextCompat.checkSelfPermission(Drawer_compass3.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {

                        // Should we show an explanation?
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(Drawer_compass3.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Denied with no rationale means a new request would be refused
                            // without a prompt, so the app details page in Settings opens.
                            // NO_HISTORY and EXCLUDE_FROM_RECENTS keep that page out of the back
                            // stack and out of recents.
                            Intent intent = new Intent();
                            intent.setAction(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            ActivityCompat.requestPermissions(Drawer_compass3.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 132);
                        }
                    } else {
                        // The permission was granted in the meantime, for example in Settings, so
                        // sharing goes ahead at once.
                        show_share_dialog();
                    }

                }
            });
            //exiting from the result dialogue before taking the decision.
            alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alert = alertDialog.create();
            alert.show();
        } else {
            show_share_dialog();
        }
    }

    /**
     * Shows a full-screen copy of the dial set to the current rotation and heading. A tap on its
     * share button captures the dialog window as a bitmap, writes it as a JPEG and sends it with a
     * text through the chooser.
     */
    public void show_share_dialog() {
        final Dialog shareDialog = new Dialog(Drawer_compass3.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        shareDialog.setContentView(R.layout.share_layout3);
        TextView tvHeading5 = (TextView) shareDialog.findViewById(R.id.tvHeading);
        ImageView image5 = (ImageView) shareDialog.findViewById(R.id.imageViewCompass);
        final ImageView share_image = (ImageView) shareDialog.findViewById(R.id.share);
        final RelativeLayout rl = (RelativeLayout) shareDialog.findViewById(R.id.rl);

        // setRotation takes the same negative angle that the main dial animated to, so heading 88
        // gives -88 and both dials match.
        image5.setRotation(currentDegree);
        tvHeading5.setText("Heading: " + Float.toString(degree) + " degrees");
        shareDialog.show();


        share_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share button is hidden first so that it stays out of the snapshot; it is
                // shown again after the chooser starts or the write fails.
                share_image.setVisibility(View.GONE);
                // The root view of the dialog window is captured, not only rl, so the whole dialog
                // is in the image. createBitmap copies the cache before caching is turned off,
                // because turning it off destroys the cached bitmap.
                View view1 = rl.getRootView();
                view1.setDrawingCacheEnabled(true);
                Bitmap bitmap1 = Bitmap.createBitmap(view1.getDrawingCache());
                view1.setDrawingCacheEnabled(false);
                // Every share overwrites the same file on external storage.
                String path = Environment.getExternalStorageDirectory().toString() + "/compass.jpg";
                File imageFile = new File(path);

                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
                    // JPEG at quality 85 on the 0–100 scale.
                    int quality = 85;
                    bitmap1.compress(Bitmap.CompressFormat.JPEG, quality, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();

                } catch (Exception e) {
                    e.printStackTrace();
                    // Nothing is shared when the image could not be written.
                    share_image.setVisibility(View.VISIBLE);
                    return;
                }
                Uri uri = Uri.fromFile(imageFile);


                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("image/*");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "To find the right direction in any location, click here to download\n\nhttp://bit.ly/2MVq50g");
                sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(sendIntent, "Share via"));
                share_image.setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * Exit flow when the rating has not been answered: the first dialog leads either to the store
     * dialog or to feedback; dismissing the store dialog, or the feedback dialog with feedcheck set,
     * shows the interstitial, then exits.
     */
    public void ratefun() {

        // All three dialogs are built first, and their listeners link them: ratedia asks,
        // yesratedialog leads to the store, and feedratedialog collects feedback. Only ratedia, or
        // the ad, is shown at the end.
        final Dialog ratedia = new Dialog(Drawer_compass3.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        ratedia.setContentView(R.layout.rate);
        TextView txtmostrate = (TextView) ratedia.findViewById(R.id.button2);
        TextView txtmostname = (TextView) ratedia.findViewById(R.id.button1);
        TextView txtinnernothanks = (TextView) ratedia.findViewById(R.id.textView1);
        FrameLayout framebg = (FrameLayout) ratedia.findViewById(R.id.FrameLayout1);
        // A backdrop tap closes ratedia without exiting. Its dismiss listener still stores
        // ratecheckval = 1, so the prompt is not offered again.
        framebg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ratedia.dismiss();
            }

        });

        final Dialog yesratedialog = new Dialog(Drawer_compass3.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        yesratedialog.setContentView(R.layout.rate1);
        // Back presses are ignored, so the prompt is left only through a dismiss, which runs the
        // exit listener below.
        yesratedialog.setCancelable(false);
        yesratedialog.setCanceledOnTouchOutside(false);


        TextView button2 = (TextView) yesratedialog.findViewById(R.id.button2);
        TextView button1 = (TextView) yesratedialog.findViewById(R.id.button1);
        TextView textView1 = (TextView) yesratedialog.findViewById(R.id.textview1);
        TextView textView2 = (TextView) yesratedialog.findViewById(R.id.textView2);


        FrameLayout framebg1 = (FrameLayout) yesratedialog.findViewById(R.id.FrameLayout1);
        framebg1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                yesratedialog.dismiss();
            }

        });

        // A default-styled dialog with a transparent window background. ADJUST_NOTHING keeps the
        // layout from resizing when the rating buttons force the keyboard up.
        final Dialog feedratedialog = new Dialog(this);
        feedratedialog.setCanceledOnTouchOutside(false);
        feedratedialog.setContentView(R.layout.send_feedback);
        feedratedialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        feedratedialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        final TextView sentbut1 = (TextView) feedratedialog.findViewById(R.id.btnSend);
        final EditText edit_email = (EditText) feedratedialog.findViewById(R.id.edit_email);
        final EditText edit_mobile = (EditText) feedratedialog.findViewById(R.id.edit_mobile);
        TextView privacy = (TextView) feedratedialog.findViewById(R.id.privacy_link);
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvailable(Drawer_compass3.this)) {
                    Intent intent = new Intent(Drawer_compass3.this, Main_policy.class);
                    startActivity(intent);
                } else {
                    Utils.toast_normal(Drawer_compass3.this, "Check the Internet Connection...");
                }
            }
        });
        final EditText editText1 = (EditText) feedratedialog.findViewById(R.id.editText1);
        RelativeLayout feed_main_layout = (RelativeLayout) feedratedialog.findViewById(R.id.feed_main_layout);
        // A tap on the form's background only repeats setCanceledOnTouchOutside(false), so the
        // form stays open.
        feed_main_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedratedialog.setCanceledOnTouchOutside(false);
            }

        });

        // Typing clears any error mark left on the feedback field.
        editText1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editText1.setError(null);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        sentbut1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty feedback only shows a toast and keeps the form open; the phone and email
                // fields may be empty.
                if (editText1.getText().toString().length() == 0) {
                    Utils.toast_normal(Drawer_compass3.this, "Please enter your feedback");
                } else {
                    if (Utils.isNetworkAvailable(Drawer_compass3.this)) {
                        // Sending runs on a background thread; the handler toasts its result back on
                        // the main thread.
                        final Handler handler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 0 when the server took the feedback, 1 when sending it failed.
                                        Utils.toast_normal(Drawer_compass3.this, msg.what == 0 ? "feedback successfully send" : "Check the Internet Connection...");
                                    }

                                });
                            }

                        };
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    // The phone number is added to the feedback text, since the
                                    // server form has no separate field for it; an exception is
                                    // reported to the handler as a failure.
                                    send_feedback(editText1.getText().toString() + "\n Ph NO: " + edit_mobile.getText().toString(), edit_email.getText().toString());
                                } catch (Exception e) {
                                    handler.sendEmptyMessage(1);
                                    return;
                                }
                                handler.sendEmptyMessage(0);
                            }
                        }.start();
                        // The keyboard is hidden through the send button's window token before the
                        // form closes.
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(sentbut1.getWindowToken(), 0);
                        // The dismiss happens right away; the handler toasts once the send is done.
                        feedratedialog.dismiss();
                        feedratedialog.setCanceledOnTouchOutside(false);
                    } else {
                        Utils.toast_normal(Drawer_compass3.this, "Check the Internet Connection...");
                    }
                }
            }
        });


        txtmostrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // feedcheck = 0 lets the store prompt's dismiss listener lead on to the exit ad;
                // the feedback path sets it to 1 so that the form's dismiss does instead.
                feedcheck = 0;
                // Either answer in the first dialog stores ratecheckval = 1, so later back presses
                // go straight to back_dia.
                sp1.putInt(Drawer_compass3.this.getApplicationContext(), "ratecheckval", 1);
                ratedia.dismiss();
                yesratedialog.show();
            }
        });

        txtmostname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sp1.putInt(Drawer_compass3.this.getApplicationContext(), "ratecheckval", 1);
                feedcheck = 1;
                ratedia.dismiss();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // SHOW_FORCED raises the keyboard for the form's text fields before the form
                // appears.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                feedratedialog.show();
            }
        });
        // Switches from the store prompt to feedback. feedcheck is set to 1 before yesratedialog
        // is dismissed, so that dialog's dismiss listener does nothing and the form's own
        // dismissal drives the exit.
        button1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                feedcheck = 1;

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                feedratedialog.show();
                yesratedialog.dismiss();


            }
        });

        // Opens this app's store listing through the market: scheme. If no app handles it, the
        // exception is swallowed, and the dismiss that follows still runs the exit path.
        button2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    final String appPackageName = getPackageName();
                    Intent viewIntent =
                            new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + appPackageName));
                    startActivity(viewIntent);
                } catch (Exception e) {
                    System.out.println();
                }
                yesratedialog.dismiss();
            }

        });
        yesratedialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (feedcheck == 0) {
                    // The ad listener is set right after show(), so onAdClosed leads to exit_dia.
                    // When no ad is loaded, the activity finishes at once.
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                exit_dia();

                            }
                        });
                    } else {
                        finish();
                    }
                }
            }
        });
        ratedia.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Any close of the first dialog, whether by an answer or a backdrop tap, marks the
                // rating as asked.
                sp1.putInt(Drawer_compass3.this.getApplicationContext(), "ratecheckval", 1);

            }
        });
        feedratedialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (feedcheck == 1) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                exit_dia();
                            }
                        });
                    } else {
                        finish();
                    }
                }
            }
        });
        // If ratecheckval is already 1 when this runs, the dialogs are skipped and the exit ad or
        // finish follows directly.
        if (sp1.getInt(getApplicationContext(), "ratecheckval") == 0) {
            ratedia.show();
        } else {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        exit_dia();
                    }
                });
            } else {
                finish();
            }
        }

    }


    /**
     * A blocking HTTP form POST of the feedback. Callers run it on a worker thread and treat any
     * exception as failure. An IOException is printed and rethrown, and the connection manager is
     * shut down in every case.
     */
    public void send_feedback(String feedback, String mail) throws IOException {
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The integer versionCode is sent as text in the vcode field.
        String version = pInfo.versionCode + "";
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost("https://feedback.example/apps/appfeedback.php");

        try {

            // The text is URL-encoded here and again by UrlEncodedFormEntity. After one form
            // decoding the field still holds the once-encoded text; for example "a b" arrives as
            // "a+b".
            String encoded_msg = URLEncoder.encode(feedback, "UTF-8");

            // Five fields are sent; 6 is only the list's starting capacity.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(6);
            nameValuePairs.add(new BasicNameValuePair("type", "COMPASS"));
            nameValuePairs.add(new BasicNameValuePair("feedback", encoded_msg));
            nameValuePairs.add(new BasicNameValuePair("email", mail));
            nameValuePairs.add(new BasicNameValuePair("vcode", version));
            nameValuePairs.add(new BasicNameValuePair("model", Utils.getDeviceName()));

            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            // Execute HTTP Post Request
            HttpResponse response = httpclient.execute(httppost);
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(response.getEntity().getContent()));
            String line;
            // The response body is only logged line by line. Its content does not decide anything,
            // so any request that completes without an exception counts as sent.
            while ((line = in.readLine()) != null) {
                Log.e("HttpResponse", line);
            }
            in.close();


        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
    }

    /**
     * Opens this app's store page through an https link.
     */
    public void rate_fun() {
        Intent viewIntent =
                new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
        startActivity(viewIntent);
    }

    /**
     * Standalone feedback form for the drawer. Tapping its background closes it, and unlike the
     * rating flow its dismissal leads to no exit.
     */
    public void send_feed() {
        final Dialog rating_dialog = new Dialog(Drawer_compass3.this);
        rating_dialog.setContentView(R.layout.send_feedback);
        rating_dialog.setCanceledOnTouchOutside(false);
        rating_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        rating_dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        final TextView btnSent = (TextView) rating_dialog.findViewById(R.id.btnSend);
        final EditText txtFeedBack = (EditText) rating_dialog.findViewById(R.id.editText1);
        TextView tit = (TextView) rating_dialog.findViewById(R.id.rep_heading);
        RelativeLayout feed_main_layout = (RelativeLayout) rating_dialog.findViewById(R.id.feed_main_layout);
        final EditText edit_email = (EditText) rating_dialog.findViewById(R.id.edit_email);
        final EditText edit_mobile = (EditText) rating_dialog.findViewById(R.id.edit_mobile);

        TextView privacy = (TextView) rating_dialog.findViewById(R.id.privacy_link);
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvailable(Drawer_compass3.this)) {
                    Intent intent = new Intent(Drawer_compass3.this, Main_policy.class);
                    startActivity(intent);
                } else {
                    Utils.toast_normal(Drawer_compass3.this, "Check the Internet Connection...");
                }
            }
        });

        feed_main_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rating_dialog.dismiss();
            }
        });
        btnSent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Same send path as in ratefun: empty text or no network only toasts; otherwise a
                // worker thread posts the feedback, and the handler toasts 0 as success and 1 as
                // failure.
                if (txtFeedBack.getText().toString().length() == 0) {
                    Utils.toast_normal(Drawer_compass3.this, "Please enter your feedback");
                } else {
                    if (Utils.isNetworkAvailable(Drawer_compass3.this)) {
                        final Handler handler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 0 when the server took the feedback, 1 when sending it failed.
                                        Utils.toast_normal(Drawer_compass3.this, msg.what == 0 ? "feedback successfully send" : "Check the Internet Connection...");
                                    }

                                });
                            }

                        };
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    send_feedback(txtFeedBack.getText().toString() + "\n Ph NO: " + edit_mobile.getText().toString(), edit_email.getText().toString());
                                } catch (Exception e) {
                                    handler.sendEmptyMessage(1);
                                    return;
                                }
                                handler.sendEmptyMessage(0);
                            }
                        }.start();
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(btnSent.getWindowToken(), 0);
                        rating_dialog.dismiss();
                    } else {
                        Utils.toast_normal(Drawer_compass3.this, "Check the Internet Connection...");
                    }
                }
            }
        });


        rating_dialog.show();

    }


    /**
     * Shows the info layout full screen; its button cancels it.
     */
    public void info() {
        final Dialog dia = new Dialog(Drawer_compass3.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dia.setContentView(R.layout.info_dia);
        TextView txtcontent = (TextView) dia.findViewById(R.id.txtcontent);

        Button btnrelease = (Button) dia.findViewById(R.id.btnrelease);
        btnrelease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.cancel();
            }
        });

        dia.show();
    }

    /**
     * Exit prompt used once the rating has been handled. btnrelease only closes it. btnrates exits
     * through the ad when online and loaded, and otherwise goes straight to exit_dia.
     */
    public void back_dia() {
        final Dialog dialog = new Dialog(Drawer_compass3.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.rateus);

        TextView txtcontent = (TextView) dialog.findViewById(R.id.txtcontent);
        TextView txthead = (TextView) dialog.findViewById(R.id.txthead);
        Button btnrelease = (Button) dialog.findViewById(R.id.btnrelease);
        btnrelease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button btnrates = (Button) dialog.findViewById(R.id.btnrates);

        btnrates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isNetworkAvailable()) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                exit_dia();
                            }
                        });
                    } else {
                        exit_dia();
                    }
                } else {
                    exit_dia();
                }
                // cancel() runs right after the ad or exit layout is started, so the prompt is
                // gone behind them.
                dialog.cancel();
            }
        });

        dialog.show();
    }


    /**
     * Fetches the location service into locationManager again and stores in GpsStatus whether the
     * GPS provider is enabled.
     */
    public void GPSStatus() {
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        GpsStatus = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Created and loaded in onCreate. Its listener is set again at each show, so the latest exit
     * path decides what onAdClosed does.
     */
    InterstitialAd interstitialAd;

    /**
     * Same package lookup as appInstalledOrNot, written with early returns.
     */
    private boolean appInstalledOrNot1(String uri) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return false;
    }

}
