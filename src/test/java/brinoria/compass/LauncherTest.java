/*
 * Checks both paths the launcher takes. With homescreen unset it reads 0 and keeps its own compass
 * screen, lock label and drawer. With homescreen 3 it starts Drawer_compass3 and finishes itself.
 */
package brinoria.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherShowsItsCompassOrTheSavedTheme() {
        Drawer_compass_main main = Robolectric.setupActivity(Drawer_compass_main.class);
        assertEquals("LOCK", ((TextView) main.findViewById(R.id.lock_textview)).getText().toString());
        assertTrue(main.findViewById(R.id.nav_view).isAttachedToWindow());

        // Saved after the first launch, so that screen was built with the default 0;
        // Drawer_compass_main.homescreens[3] is Drawer_compass3.
        new SharedPreference().putInt(RuntimeEnvironment.getApplication(), "homescreen", 3);
        Drawer_compass_main launcher = Robolectric.setupActivity(Drawer_compass_main.class);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Drawer_compass3.class.getName(), started.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }
}
