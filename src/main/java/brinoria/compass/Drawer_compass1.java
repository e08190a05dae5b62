/*
 * The main compass screen. It turns a dial against the device heading, shows the coordinates and
 * street address from network location updates, and offers a lock that freezes the reading. It can
 * share a snapshot of the reading, start Maps navigation to the current position, and open drawer
 * items for rating, feedback, sharing and the privacy policy. Sensor callbacks write degree and
 * currentDegree, which the share dialog copies; location callbacks write lat1 and long1, which the
 * map button reads; the lock label sets lock, which gates the sensor callback. Pressing back runs
 * a rating and exit flow, which may show the interstitial loaded in onCreate before the activity
 * finishes. The privacy prompt is built before setContentView, and the sensor listener is attached
 * in onResume and removed in onPause.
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
 * Acts as its own listener for drawer item clicks, orientation sensor events and location updates,
 * so the callbacks below are driven by those three sources.
 */
public class Drawer_compass1 extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,SensorEventListener, LocationListener
{
	/**
	 * Compass dial that onSensorChanged animates to the negative of the heading.
	 */
	private ImageView image;
	/**
	 * Angle the dial was last animated to, equal to minus the rounded heading. The next animation
	 * starts from it, and the share dialog copies it.
	 */
	private float currentDegree = 0f;
	private SensorManager mSensorManager;
	/**
	 * Static, so every instance shares it. It stores the flags pp_verification, ratecheckval and
	 * first_time_permission_call through getInt and putInt with a context.
	 */
	static SharedPreference sp = new SharedPreference();
	static SharedPreference sp1 = new SharedPreference();
	TextView tvHeading,lock_textview;
	/**
	 * Last rounded heading. It keeps its value while the lock is on, and the share dialog shows
	 * it.
	 */
	float degree;
	ImageView theam_imageview,map_imageview,share,info_icon;
	boolean GpsStatus;
	LocationManager locationManager;
	RotateAnimation ra;
	/**
	 * Last fix written by onLocationChanged. Both stay 0.0 until the first update arrives, and the
	 * map button uses them as they are.
	 */
	double lat1,long1;
	TextView longitude,latitude,tv;
	LinearLayout ads_lay;
	int noti_add;
	Toolbar toolbar1;
	/**
	 * Loaded once in onCreate. The exit paths check isLoaded before showing it, and otherwise
	 * finish or show the exit screen directly.
	 */
	InterstitialAd interstitialAd;
	/**
	 * alertDialog holds the privacy prompt so that its button handlers can dismiss or recreate it.
	 */
	AlertDialog alertDialog=null,alertDialog1=null,alertDialog2=null,alertDialog3=null;int back_flag,go_back=0;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Hides the status bar and keeps the screen on while this window is visible.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The prompt is built before the content view is set, and it appears on every launch until
		// the stored flag becomes 1.
		if(sp.getInt(this,"pp_verification")==0)
		{first_privacy();}
		setContentView(R.layout.activity_drawer_compass1);
		image=(ImageView)findViewById(R.id.imageViewCompass);
		map_imageview=(ImageView)findViewById(R.id.map_imageview);
		theam_imageview=(ImageView)findViewById(R.id.theam_imageview);
		share=(ImageView)findViewById(R.id.share);
		lock_textview=(TextView)findViewById(R.id.lock_textview);
		tv=(TextView)findViewById(R.id.tv);
		latitude=(TextView)findViewById(R.id.latitude);
		longitude=(TextView)findViewById(R.id.lantitude);
		ads_lay=(LinearLayout)findViewById(R.id.ads_lay);
		share=(ImageView)findViewById(R.id.share);
		info_icon=(ImageView)findViewById(R.id.info_icon);

		Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar1);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());

		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
				this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawer.addDrawerListener(toggle);
		// Makes the toolbar icon match the drawer's current open or closed state.
		toggle.syncState();

		NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);

		try
		{
			locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
			// Asks for network-provider fixes at most every 5000 ms and after moves of at least 5
			// m. Without location permission the SecurityException is caught, no updates arrive,
			// and the coordinate and address views stay unset.
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000,5, this);
			System.out.println("gfhjg"+locationManager);
		}
		catch(SecurityException e)
		{
			e.printStackTrace();
		}

		//=================addmob interstital
		interstitialAd=new InterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdRequest adRequest1 = new AdRequest.Builder().build();
		// Only one load is requested, here; each exit path checks whether it has finished loading.
		interstitialAd.loadAd(adRequest1);

		info_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				info();
			}
		});

		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// From Android 6.0 storage access is a runtime permission, so it is checked first;
				// earlier releases grant it at install.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				{
					storagePermissionCheck();
				}
				else
				{
					show_share_dialog();
				}
			}
		});

		theam_imageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// Finishing removes this screen from the back stack when the theme screen opens.
				Intent i=new Intent(Drawer_compass1.this,Theam_Activity.class);
				startActivity(i);
				finish();
			}
		});

		map_imageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{

				// Three outcomes: Maps installed and online starts navigation; installed but
				// offline shows a toast; not installed opens the Maps store page.
				if (appInstalledOrNot("com.google.android.apps.maps"))
				{
					if(isNetworkAvailable())
					{
						// For example, lat1 12.5 and long1 77.25 give the URI
						// google.navigation:q=12.5,77.25.
						Uri gmmIntentUri = Uri.parse("google.navigation:q="+lat1+","+long1);
						Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
						mapIntent.setPackage("com.google.android.apps.maps");
						startActivity(mapIntent);
					}
					else
					{
						Toast.makeText(Drawer_compass1.this,"Check the Internet Connection ",Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.maps")));
				}

			}
		});
		tvHeading = (TextView) findViewById(R.id.tvHeading);
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		lock_textview.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The lock state is read from the label text. "LOCK" means the dial is following
				// the sensor, so a tap sets lock to 1, shows UNLOCK and starts the pulse; any
				// other text reverses this. Changing these strings breaks the toggle.
				if(lock_textview.getText().toString().equals("LOCK"))
				{
					lock_textview.setText("UNLOCK");
					lock=1;lock_textview.startAnimation(zoomAnim());
				}
				else
				{
					lock=0;lock_textview.setText("LOCK");lock_textview.clearAnimation();
				}
			}
		});
	}

	public void first_privacy()
	{
		AlertDialog.Builder alertDialogBuilder=new AlertDialog.Builder(this);
		// The prompt cannot be closed by back or by an outside touch; only the agree button stores
		// the flag.
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setIcon(R.drawable.compass_trans);
		alertDialogBuilder.setTitle("Privacy & Terms");
		alertDialogBuilder.setMessage("Thanks for downloading Compass\n\nBy clicking privacy tab you can read our privacy policy and agree to the terms of privacy policy to continue using Compass.");

		alertDialogBuilder.setPositiveButton("AGREE & CONTINUE", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				// Storing 1 keeps the prompt from being built on later launches.
				sp.putInt(Drawer_compass1.this,"pp_verification",1);
				alertDialog.dismiss();
			}
		});

		alertDialogBuilder.setNegativeButton("PRIVACY POLICY", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				// Tapping a dialog button dismisses the dialog. It is recreated and shown again,
				// behind the policy page or offline, so the user cannot get past it without agreeing.
				alertDialog = alertDialogBuilder.create();
				alertDialog.show();
				if(isNetworkAvailable())
				{
					Intent i=new Intent(Drawer_compass1.this,Main_policy.class);
					startActivity(i);
				}
				else
				{
					Toast.makeText(Drawer_compass1.this,"Check the Internet Connection",Toast.LENGTH_SHORT).show();
				}

			}
		});

		// Create Alert Dialog
		alertDialog = alertDialogBuilder.create();

		// Show Alert Dialog
		alertDialog.show();
		// Set on the created dialog as well, so outside taps and the back key leave it open.
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setCancelable(false);

	}

	@Override
	public void onBackPressed()
	{
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		// An open drawer takes the back press and is only closed.
		if (drawer.isDrawerOpen(GravityCompat.START))
		{
			drawer.closeDrawer(GravityCompat.START);
		}
		else
		{
			// super.onBackPressed is never called, so leaving the screen goes through these
			// dialogs. While ratecheckval reads 0 the rating flow runs; after that the back dialog
			// runs.
			if(sp.getInt(getApplicationContext(),"ratecheckval")==0)
			{
				ratefun();
			}
			else
			{
				back_dia();
			}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Fills ads_lay with a banner on every resume, through a helper in Drawer_compass_main.
		Drawer_compass_main.load_addFromMain(this,ads_lay);
		// values[0] of the orientation sensor is the azimuth in degrees. Registering here and
		// unregistering in onPause keeps the sensor off while the screen is hidden.
		mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
				SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		mSensorManager.unregisterListener(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The updates requested in onCreate end with the screen.
		locationManager.removeUpdates(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event)
	{
		// When lock is 1, events are dropped, so the dial, degree and the heading text keep their
		// last values.
		if(lock==0)
		{
			// Example: a reading of 90.4 rounds to 90. With currentDegree at -80 the dial animates
			// from -80 to -90 over 210 ms, and currentDegree becomes -90.
			degree = Math.round(event.values[0]);
			tvHeading.setText("Heading: " + Float.toString(degree) + " degrees");

			ra = new RotateAnimation(
					currentDegree,
					-degree,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF,
					0.5f);

			ra.setDuration(210);
			// Keeps the dial at the end angle once the animation finishes; without it the image
			// would jump back to its unrotated state.
			ra.setFillAfter(true);
			image.startAnimation(ra);
			// Stored so that the next animation starts where this one ended.
			currentDegree = -degree;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int i)
	{

	}

	/**
	 * 0 means the dial follows the sensor and 1 means it is frozen. Only the lock label's click
	 * handler changes it.
	 */
	int lock=0;
	@Override
	public void onLocationChanged(Location location)
	{
		// Stored before the views are updated, for the map button's navigation URI.
		long1=location.getLongitude();
		lat1=location.getLatitude();
		longitude.setText("Longitude: "+location.getLongitude());
		latitude.setText("Latitude: "+location.getLatitude());
		try
		{
			Geocoder geocoder = new Geocoder(this, Locale.getDefault());
			// Asks for at most one address, and the lookup blocks the main thread. An empty list
			// makes get(0) throw; that, and any other failure, is swallowed and the address text
			// keeps its previous value.
			List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			tv.setText(""+addresses.get(0).getAddressLine(0));
		}
		catch(Exception e)
		{

		}
	}

	public Animation  zoomAnim()
	{
		// Pulses the lock label between 90% and 83% of its size around its centre, 500 ms each
		// way, until clearAnimation stops it.
		ScaleAnimation zoom = new ScaleAnimation(0.90f, 0.83f, 0.90f, 0.83f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		zoom.setInterpolator(new AccelerateDecelerateInterpolator());
		zoom.setDuration(500);
		zoom.setRepeatCount(Animation.INFINITE);
		zoom.setRepeatMode(Animation.REVERSE);
		return zoom;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{

	}

	@Override
	public void onProviderEnabled(String provider)
	{

	}

	@Override
	public void onProviderDisabled(String provider)
	{

	}

	int a=0;

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();

		// The settings item is consumed without any action; other items go to the superclass.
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

		// Each drawer item maps to one helper; Privacy opens the policy screen only when a network
		// is connected.
		if (id == R.id.Rating) {
			rate_fun();
		} else if (id == R.id.Feed_back) {
			send_feed();
		} else if (id == R.id.Share_app) {
			Share_app();
		} else if (id == R.id.More_app) {
			More_apps();
		} else if (id == R.id.Privacy) {
			if(isNetworkAvailable())
			{
				Intent i=new Intent(this,Main_policy.class);
				startActivity(i);
			}
			else
			{
				Toast.makeText(this,"Check the Internet Connection",Toast.LENGTH_SHORT).show();
			}
		}

		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		// The drawer closes after any item, and returning true marks the item as selected.
		drawer.closeDrawer(GravityCompat.START);
		return true;
	}

	public void Share_app()
	{
		// Shares a plain-text promotion through the system chooser.
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String shareSub = "Subject Here";
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
		sharingIntent.putExtra(Intent.EXTRA_TEXT, "Compass App finds you the right directions wherever you are and whenever you need it. Click here to download:\n\nhttp://link.example/app");
		startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_using)));
	}

	public void More_apps()
	{
		Intent i = new Intent(Intent.ACTION_VIEW);
		// Opens the developer's page in the store.
		i.setData(Uri.parse("https://play.google.com/store/apps/developer?id=SampleDeveloper"));
		startActivity(i);
	}

	public void storagePermissionCheck()
	{
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Permission Request");
			builder.setMessage("Allow Storage permission to share your location.");

			// The wording changes once the permission has been requested before and the system no
			// longer shows a rationale, since asking again would not show the system prompt.
			if(sp.getInt(this,"first_time_permission_call")==1&&!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
			{
				builder.setMessage("To share your location, enable storage permission in Settings menu.");
			}

			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i)
				{
					// The first Ok asks the system for both storage permissions with request code
					// 132 and records that the request was made.
					if(sp.getInt(Drawer_compass1.this,"first_time_permission_call")==0)
					{
						ActivityCompat.requestPermissions(Drawer_compass1.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
								Manifest.permission.READ_EXTERNAL_STORAGE},132);
						sp.putInt(Drawer_compass1.this,"first_time_permission_call",1);
					}
					else
					{
						if (ContextCompat.checkSelfPermission(Drawer_compass1.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
						{
							// A denial without a rationale sends the user to this app's system
							// settings page; otherwise the request is made again.
							if (!ActivityCompat.shouldShowRequestPermissionRationale(Drawer_compass1.this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
							{
								Intent myAppSettings = new Intent();
								myAppSettings.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

								myAppSettings.addCategory(Intent.CATEGORY_DEFAULT);
								myAppSettings.setData(Uri.parse("package:" + getPackageName()));

								// Settings opens in a new task and stays out of the history and
								// the recent-apps list.
								myAppSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								myAppSettings.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
								myAppSettings.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

								startActivity(myAppSettings);
							}
							else
							{
								ActivityCompat.requestPermissions(Drawer_compass1.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
										Manifest.permission.READ_EXTERNAL_STORAGE}, 132);
							}
						}
						else
						{
							show_share_dialog();
						}
					}
				}
			});
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					dialogInterface.dismiss();
				}
			});
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		}
		else {
			// Permission already granted: the snapshot dialog opens at once.
			show_share_dialog();
		}
	}

	public void show_share_dialog()
	{
		// Full-screen dialog that repeats the compass reading so that it can be captured as an
		// image.
		final Dialog dialog=new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.setContentView(R.layout.share_layout1);
		TextView heading=(TextView)dialog.findViewById(R.id.tvHeading);
		ImageView compassImage=(ImageView)dialog.findViewById(R.id.imageViewCompass);
		final ImageView share_image=(ImageView)dialog.findViewById(R.id.share);
		final RelativeLayout rl=(RelativeLayout)dialog.findViewById(R.id.rl);

		// Copies the dial angle and the heading, so the snapshot matches the main screen,
		// including a locked reading.
		compassImage.setRotation(currentDegree);
		heading.setText("Heading: " + Float.toString(degree) + " degrees");

		dialog.show();

		share_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hidden first so that the share button does not appear in the captured image.
				share_image.setVisibility(View.GONE);
				View v1 = rl.getRootView();
				v1.setDrawingCacheEnabled(true);
				// The cache is copied before it is disabled, because disabling the drawing cache
				// releases its bitmap.
				Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
				v1.setDrawingCacheEnabled(false);

				String extr = Environment.getExternalStorageDirectory().toString();
				// Fixed file name in the external storage root, so each share overwrites the
				// previous image.
				File myPath = new File(extr, "compass" + ".jpg");
				try {
					FileOutputStream fos = new FileOutputStream(myPath);
					// Writes the image as JPEG at quality 85.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
					fos.flush();
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
					// Nothing is shared when the image could not be written.
					share_image.setVisibility(View.VISIBLE);
					return;
				}

				Uri contentUri = Uri.fromFile(myPath);

				Intent shareint = new Intent();
				shareint.setAction(Intent.ACTION_SEND);
				shareint.setType("image/*");
				shareint.putExtra(Intent.EXTRA_SUBJECT, "");
				shareint.putExtra(Intent.EXTRA_TEXT, "To find the right direction in any location, click here to download\n\nhttp://link.example/share");
				shareint.putExtra(Intent.EXTRA_STREAM, contentUri);

				startActivity(Intent.createChooser(shareint, "Share via"));
				share_image.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Chooses which dialog's dismissal ends the activity: 0 means the store prompt, 1 means the
	 * feedback form.
	 */
	int feedcheck;
	/**
	 * Builds three dialogs: a rate prompt, a store prompt and a feedback form. button2 leads to
	 * the store prompt and button1 to the feedback form. The dismiss listeners then show the ad or
	 * finish, depending on feedcheck. When ratecheckval is already 1, it goes straight to the ad
	 * or finish.
	 */
	public void ratefun()
	{
		final Dialog ratedia=new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		ratedia.setContentView(R.layout.rate);
		TextView button2=(TextView)ratedia.findViewById(R.id.button2);
		TextView button1=(TextView)ratedia.findViewById(R.id.button1);
		TextView textView1=(TextView)ratedia.findViewById(R.id.textView1);
		FrameLayout FrameLayout1=(FrameLayout)ratedia.findViewById(R.id.FrameLayout1);
		// A tap on the backdrop only dismisses the prompt; its dismiss listener records
		// ratecheckval and the activity stays open.
		FrameLayout1.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ratedia.dismiss();
			}
		});

		final Dialog yesratedialog=new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		yesratedialog.setContentView(R.layout.rate1);
		// The store prompt ignores back and outside touches; only its buttons and backdrop close
		// it.
		yesratedialog.setCancelable(false);
		yesratedialog.setCanceledOnTouchOutside(false);
		TextView yesButton2=(TextView)yesratedialog.findViewById(R.id.button2);
		TextView yesButton1=(TextView)yesratedialog.findViewById(R.id.button1);
		TextView yesTextview1=(TextView)yesratedialog.findViewById(R.id.textview1);
		TextView yesTextView2=(TextView)yesratedialog.findViewById(R.id.textView2);
		FrameLayout FrameLayout2=(FrameLayout)yesratedialog.findViewById(R.id.FrameLayout1);
		FrameLayout2.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				yesratedialog.dismiss();
			}
		});

		final Dialog feedratedialog=new Dialog(this);
		feedratedialog.setCanceledOnTouchOutside(false);
		feedratedialog.setContentView(R.layout.send_feedback);
		feedratedialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		// The keyboard is drawn over the form instead of resizing it.
		feedratedialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		TextView sentbut1=(TextView)feedratedialog.findViewById(R.id.btnSend);
		final EditText edit_email=(EditText)feedratedialog.findViewById(R.id.edit_email);
		final EditText edit_mobile=(EditText)feedratedialog.findViewById(R.id.edit_mobile);
		TextView privacy_link_tv=(TextView)feedratedialog.findViewById(R.id.privacy_link);
		privacy_link_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Utils.isNetworkAvailable(Drawer_compass1.this))
				{
					Intent i=new Intent(Drawer_compass1.this,Main_policy.class);
					startActivity(i);
				}
				else
				{
					Utils.toast_normal(Drawer_compass1.this,"Check the Internet Connection...");
				}
			}
		});
		final EditText editText1=(EditText)feedratedialog.findViewById(R.id.editText1);
		RelativeLayout feed_main_layout =(RelativeLayout)feedratedialog.findViewById(R.id.feed_main_layout);
		feed_main_layout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A backdrop tap only sets again that outside touches do not cancel the form, so
				// unlike in send_feed it leaves the form open.
				feedratedialog.setCanceledOnTouchOutside(false);
			}
		});

		editText1.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Clears any error marker as soon as the text changes.
				editText1.setError(null);
			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});

		sentbut1.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Only the feedback text is required; email and mobile may be empty.
				if(editText1.getText().toString().length()==0)
				{
					Utils.toast_normal(Drawer_compass1.this,"Please enter your feedback");
				}
				else
				{
					if(Utils.isNetworkAvailable(Drawer_compass1.this))
					{
						// Created inside a click handler, so it is bound to the main thread's
						// looper.
						Handler handler = new Handler()
						{
							@Override
							public void handleMessage(Message msg)
							{
								Drawer_compass1.this.runOnUiThread(new Runnable()
								{
									@Override
									public void run()
									{
										// 0 when the server took the feedback, 1 when sending it failed.
										Utils.toast_normal(Drawer_compass1.this,msg.what==0?"feedback successfully send":"Check the Internet Connection...");
									}
								});

							}
						};

						new Thread()
						{
							public void run()
							{
								try
								{
									// The send runs off the main thread. The handler toasts
									// its result.
									send_feedback(""+editText1.getText().toString()+"\n Ph NO: "+edit_mobile.getText().toString(),""+edit_email.getText().toString());
								}
								catch(Exception e)
								{
									handler.sendEmptyMessage(1);
									return;
								}
								handler.sendEmptyMessage(0);
							}
						}.start();

						// The form closes at once while the send continues. With feedcheck at 1,
						// that dismissal starts the ad or finish path.
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(sentbut1.getWindowToken(), 0);
						feedratedialog.dismiss();
						feedratedialog.setCanceledOnTouchOutside(false);
					}
					else
					{
						Utils.toast_normal(Drawer_compass1.this,"Check the Internet Connection...");
					}
				}

			}
		});

		yesButton2.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					String appPackageName = getPackageName();
					// The market: scheme opens the store app. If nothing handles it, the exception
					// is swallowed and the dialog still closes, which runs the exit path.
					Intent intent= new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
					startActivity(intent);

				}
				catch (Exception anfe)
				{
					System.out.println();
				}
				yesratedialog.dismiss();
			}
		});

		yesButton1.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				feedcheck=1;
				InputMethodManager keyboard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// Forces the soft keyboard up for the feedback form about to appear.
				keyboard.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
				feedratedialog.show();
				yesratedialog.dismiss();
			}
		});

		button2.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// feedcheck 0 makes the store prompt's dismissal end the activity.
				feedcheck=0;
				sp1.putInt(getApplicationContext(),"ratecheckval",1);
				ratedia.dismiss();
				yesratedialog.show();
			}
		});

		button1.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// feedcheck 1 makes the feedback form's dismissal end the activity. Dismissing
				// ratedia runs its own listener, which only stores the flag.
				sp1.putInt(getApplicationContext(),"ratecheckval",1);
				feedcheck=1;
				ratedia.dismiss();
				InputMethodManager keyboard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				keyboard.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
				feedratedialog.show();
			}
		});

		yesratedialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Only acts when feedcheck is still 0. The store prompt's feedback button sets it to 1
				// before it opens the feedback form.
				if(feedcheck==0)
				{
					if(interstitialAd.isLoaded())
					{
						interstitialAd.show();
						// The listener is attached after show, and onAdClosed leads to the timed
						// exit screen.
						interstitialAd.setAdListener(new AdListener() {
							public void onAdClosed() {
								exit_dia();
							}
						});
					}
					else
					{
						finish();
					}
				}
			}
		});

		ratedia.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Any way of closing the prompt records that it was seen, so later back presses go
				// to back_dia.
				sp1.putInt(getApplicationContext(),"ratecheckval",1);
			}
		});

		feedratedialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if(feedcheck==1)
				{
					if(interstitialAd.isLoaded())
					{
						interstitialAd.show();
						interstitialAd.setAdListener(new AdListener() {
							public void onAdClosed() {
								exit_dia();
							}
						});
					}
					else
					{
						finish();
					}
				}
			}
		});

		// Reads the same key through sp1. 0 shows the rate prompt; otherwise the method skips to
		// the ad, or to finish when no ad is loaded.
		if(sp1.getInt(getApplicationContext(),"ratecheckval")==0)
		{
			ratedia.show();
		}
		else if(interstitialAd.isLoaded())
		{
			interstitialAd.show();
			interstitialAd.setAdListener(new AdListener()
			{
				public void onAdClosed()
				{
					exit_dia();
				}
			});
		}
		else
		{
			finish();
		}
	}

	/**
	 * Blocking HTTP POST of the feedback form, run from the worker threads in ratefun and
	 * send_feed. An IOException is rethrown so the caller reports failure, and the connection
	 * manager is shut down in every case.
	 */
	public void send_feedback(String msg,String em) throws IOException
	{
		PackageInfo pInfo= null;
		try
		{
			// The package's versionCode is sent as the vcode field.
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		}
		catch (PackageManager.NameNotFoundException e1)
		{
			e1.printStackTrace();
		}
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost("https://feedback.example/apps/appfeedback.php");
		try
		{
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(6);
			String email=em;
			// The message is URL-encoded as UTF-8 before it goes into the form body.
			String feedback= URLEncoder.encode(msg,"UTF-8");
			String type="COMPASS";
			String vcode=String.valueOf(pInfo.versionCode);
			String model= Utils.getDeviceName();
			nameValuePair.add(new BasicNameValuePair("type",type));
			nameValuePair.add(new BasicNameValuePair("feedback",feedback));
			nameValuePair.add(new BasicNameValuePair("email", email));
			nameValuePair.add(new BasicNameValuePair("vcode",vcode));
			nameValuePair.add(new BasicNameValuePair("model",model));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePair));
			// Blocks until the server answers or the request fails.
			HttpResponse response = httpclient.execute(httppost);

			BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			String line = "";
			while ((line = rd.readLine()) != null)
			{
				// Response lines are only logged; their content is not checked, so any completed
				// response counts as success for the caller.
				Log.e("HttpResponse", line);
			}
			rd.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			httpclient.getConnectionManager().shutdown();
		}
	}

	public void rate_fun()
	{
		// Opens this app's store page over https.
		Intent intent= new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+getPackageName()));
		startActivity(intent);
	}

	public void send_feed()
	{
		// Feedback form opened from the drawer. Unlike the form in ratefun, closing it leaves the
		// activity running.
		final Dialog rating_dialog=new Dialog(this);
		rating_dialog.setContentView(R.layout.send_feedback);
		rating_dialog.setCanceledOnTouchOutside(false);
		rating_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		rating_dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		final TextView btnSent=(TextView)rating_dialog.findViewById(R.id.btnSend);
		final EditText txtFeedBack=(EditText)rating_dialog.findViewById(R.id.editText1);
		TextView view1=(TextView)rating_dialog.findViewById(R.id.rep_heading);
		TextView privacy_link_tv=(TextView)rating_dialog.findViewById(R.id.privacy_link);
		RelativeLayout feed_main_layout =(RelativeLayout)rating_dialog.findViewById(R.id.feed_main_layout);
		final EditText edit_email=(EditText)rating_dialog.findViewById(R.id.edit_email);
		final EditText edit_mobile=(EditText)rating_dialog.findViewById(R.id.edit_mobile);

		privacy_link_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Utils.isNetworkAvailable(Drawer_compass1.this))
				{
					Intent i=new Intent(Drawer_compass1.this,Main_policy.class);
					startActivity(i);
				}
				else
				{
					Utils.toast_normal(Drawer_compass1.this,"Check the Internet Connection...");
				}
			}
		});

		feed_main_layout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A tap on the backdrop closes the form without sending.
				rating_dialog.dismiss();
			}
		});

		btnSent.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (txtFeedBack.getText().toString().length() == 0)
				{
					Utils.toast_normal(Drawer_compass1.this,"Please enter your feedback");
				}
				else
				{
					if(Utils.isNetworkAvailable(Drawer_compass1.this))
					{
						Handler handler = new Handler()
						{
							@Override
							public void handleMessage(Message msg)
							{
								Drawer_compass1.this.runOnUiThread(new Runnable()
								{
									@Override
									public void run()
									{
										// 0 when the server took the feedback, 1 when sending it failed.
										Utils.toast_normal(Drawer_compass1.this,msg.what==0?"feedback successfully send":"Check the Internet Connection...");
									}
								});

							}
						};

						new Thread()
						{
							public void run()
							{
								try
								{
									send_feedback(""+txtFeedBack.getText().toString()+"\n Ph NO: "+edit_mobile.getText().toString(),""+edit_email.getText().toString());
								}
								catch(Exception e)
								{
									handler.sendEmptyMessage(1);
									return;
								}
								handler.sendEmptyMessage(0);
							}
						}.start();

						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(btnSent.getWindowToken(), 0);
						// Closes the form at once while the worker thread sends, and the toast
						// follows when it finishes.
						rating_dialog.dismiss();
					}
					else
					{
						Utils.toast_normal(Drawer_compass1.this,"Check the Internet Connection...");
					}
				}

			}
		});
		rating_dialog.show();
	}

	public void info()
	{
		// Full-screen info dialog; its button cancels it.
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		// set the layout of dialog
		dialog.setContentView(R.layout.info_dia);
		TextView txt = (TextView) dialog.findViewById(R.id.txtcontent);
		Button ok = (Button) dialog.findViewById(R.id.btnrelease);
		ok.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.cancel();
			}
		});
		// now that the dialog is set up, it's time to show it
		dialog.show();
	}

	//=============================================rate dialog==================
	public void back_dia()
	{
		// Back dialog: btnrelease only closes it and keeps the screen, while btnrates starts the
		// exit.
		final Dialog dialog = new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		// set the layout of dialog
		dialog.setContentView(R.layout.rateus);
		TextView txt = (TextView) dialog.findViewById(R.id.txtcontent);
		TextView head = (TextView) dialog.findViewById(R.id.txthead);
		Button ok = (Button) dialog.findViewById(R.id.btnrelease);
		Button rates = (Button) dialog.findViewById(R.id.btnrates);
		ok.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});

		rates.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// All three branches reach exit_dia; the network and isLoaded checks decide only
				// whether the ad is shown first.
				if(isNetworkAvailable())
				{
					if(interstitialAd.isLoaded())
					{
						interstitialAd.show();
						interstitialAd.setAdListener(new AdListener() {
							public void onAdClosed()
							{
								exit_dia();
							}
						});
					}
					else
					{
						exit_dia();
					}
				}
				else
				{
					exit_dia();
				}

				dialog.cancel();
			}
		});
		// now that the dialog is set up, it's time to show it
		dialog.show();
	}

	public void exit_dia()
	{
		// Full-screen exit layout that ignores back and outside touches while the activity winds
		// down.
		final Dialog dialog = new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		dialog.setContentView(R.layout.exit_lay);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		// The Handler is bound to the caller's looper, the main thread here, and finishes the
		// activity 1200 ms later.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				finish();
			}
		}, 1200);
		// A failure to show is ignored; the posted finish still runs.
		try {
			dialog.show();
		} catch (Exception e) {

		}
	}
	//=====================GPS Check
	public void GPSStatus()
	{
		// Stores whether the GPS provider is enabled in GpsStatus, replacing locationManager with
		// a fresh service lookup.
		locationManager = (LocationManager)this.getSystemService(Context.LOCATION_SERVICE);
		GpsStatus = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	private boolean appInstalledOrNot(String uri)
	{
		PackageManager pm = getPackageManager();
		boolean app_installed;
		try
		{
			// The package counts as installed when getPackageInfo returns; NameNotFoundException
			// means it is absent.
			pm.getPackageInfo(uri,PackageManager.GET_ACTIVITIES);
			app_installed = true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			app_installed = false;
		}
		return app_installed;
	}

	//===============check the conection
	private boolean isNetworkAvailable()
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no default network, so no network and a
		// not-yet-connected one both give false.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Same check as appInstalledOrNot.
	 */
	private boolean appInstalledOrNot1(String uri) {
		PackageManager pm = getPackageManager();
		boolean app_installed;
		try {
			pm.getPackageInfo(uri,PackageManager.GET_ACTIVITIES);
			app_installed = true;
		}
		catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

}
