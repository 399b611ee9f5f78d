/*
 * Checks that whatever activity the manifest marks as launcher has a settings button that starts
 * Settings.
 */
package com.zalvafen.binocualrhd.dsrlzoomcamera.hdcamera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.zalvafen.binocualrhd.LanguageUtility.Settings;
import com.zalvafen.binocualrhd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as its launcher does and taps through to Settings. */
@RunWith(RobolectricTestRunner.class)
public class AppLandingActivityTest {

    @Test
    public void launcherActivityOpensSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher activity is looked up through the package manager rather than named, so the
        // test follows the manifest; asSubclass throws ClassCastException if that class is not an
        // Activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity landing = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        landing.findViewById(R.id.settings_button).performClick();

        // Only the target class of the started intent is checked, not its flags or extras.
        assertEquals(Settings.class.getName(),
                shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
    }
}
