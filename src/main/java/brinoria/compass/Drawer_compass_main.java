package brinoria.compass;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * The launcher, and theme 0's compass screen. A saved "homescreen" of 1, 2 or 3 opens that
 * theme's screen in its place (the map is in Theam_Activity).
 */
public class Drawer_compass_main extends Drawer_compass1 {

    /**
     * Indexed by the saved "homescreen", so the order must match what the theme picker saves: 0 is
     * this screen, then 1, 2 and 3. An unsaved value reads 0, so a first launch stays here.
     */
    static final Class[] homescreens = {Drawer_compass_main.class, Drawer_compass1.class, Drawer_compass2.class, Drawer_compass3.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Class homescreen = homescreens[sp.getInt(this, "homescreen")];
        // The redirect still falls through to super.onCreate, so this screen is built once even
        // while it closes.
        if (homescreen != Drawer_compass_main.class) {
            startActivity(new Intent(this, homescreen));
            finish();
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Puts a fresh banner into ads_lay and loads it; the screens call this on every resume.
     */
    public static void load_addFromMain(Activity activity, LinearLayout ads_lay) {
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Clearing first keeps exactly one banner, the newest, as the layout's only child however
        // often the screens resume.
        ads_lay.removeAllViews();
        ads_lay.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
