/*
 * Shows a full-screen picker of four home-screen themes. Tapping one of the four images saves its
 * number under "homescreen" through SharedPreference, starts the matching drawer activity and
 * finishes this one. Back on this screen does nothing, and every resume refreshes the ad area
 * through Drawer_compass_main.load_addFromMain.
 */
package brinoria.compass;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class Theam_Activity extends AppCompatActivity {


    /**
     * The four theme previews from activity_theam_, each tied to one drawer activity.
     */
    ImageView iv1, iv2, iv3, iv4;
    LinearLayout ads_lay;
    SharedPreference sp = new SharedPreference();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar and keeps the screen awake while the picker is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_theam_);
        iv1 = (ImageView) findViewById(R.id.iv1);
        iv2 = (ImageView) findViewById(R.id.iv2);
        iv3 = (ImageView) findViewById(R.id.iv3);
        iv4 = (ImageView) findViewById(R.id.iv4);
        ads_lay = (LinearLayout) findViewById(R.id.ads_lay);

        // Stored values per image: iv1 1, iv2 2, iv3 0, iv4 3. The 0 pairs with
        // Drawer_compass_main and the others with Drawer_compass1 to 3.
        iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sp.putInt(Theam_Activity.this, "homescreen", 1);
                Intent i = new Intent(Theam_Activity.this, Drawer_compass1.class);
                startActivity(i);
                // Finishing removes the picker from the back stack, so Back from the drawer does
                // not return here.
                finish();
            }
        });

        iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sp.putInt(Theam_Activity.this, "homescreen", 2);
                Intent i = new Intent(Theam_Activity.this, Drawer_compass2.class);
                startActivity(i);
                finish();
            }
        });

        iv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sp.putInt(Theam_Activity.this, "homescreen", 0);
                Intent i = new Intent(Theam_Activity.this, Drawer_compass_main.class);
                startActivity(i);
                finish();
            }
        });

        iv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sp.putInt(Theam_Activity.this, "homescreen", 3);
                Intent i = new Intent(Theam_Activity.this, Drawer_compass3.class);
                startActivity(i);
                finish();
            }
        });


    }

    @Override
    public void onBackPressed() {
        // Back is ignored; a theme must be picked to leave this screen.
    }

    @Override
    public void onResume() {

        super.onResume();

        // Runs on every resume, not only after creation, so coming back to this screen reloads the
        // ads into ads_lay.
        Drawer_compass_main.load_addFromMain(Theam_Activity.this, ads_lay);

    }
}
