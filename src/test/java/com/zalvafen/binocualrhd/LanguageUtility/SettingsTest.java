/*
 * Robolectric tests drive the Settings screen: they read its language spinner and pick entries,
 * then check the toast, the code stored through LocaleHelper, the restart intent and the locale of
 * a reopened screen, plus the home and back routes to the landing screen.
 */
package com.zalvafen.binocualrhd.LanguageUtility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import com.zalvafen.binocualrhd.R;
import com.zalvafen.binocualrhd.dsrlzoomcamera.hdcamera.AppLandingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * setup takes the activity through create, start and resume, and idling the main looper then
     * runs work it posted, so assertions see its settled state.
     */
    private Settings open() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    private Spinner spinner(Settings settings) {
        return settings.findViewById(R.id.spinner);
    }

    /**
     * Idling after setSelection lets the selection reach the screen before the outcome is checked.
     */
    private Settings select(int position) {
        Settings settings = open();
        spinner(settings).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    @Test
    public void opensWithCurrentLanguageThenTheLanguages() {
        Spinner spinner = spinner(open());

        // Fifteen entries: index 0 is the current language, English while nothing is stored,
        // indexes 1 to 13 name the languages, and index 14 is blank.
        assertEquals(15, spinner.getCount());
        assertEquals("English", spinner.getItemAtPosition(0));
        assertEquals("English", spinner.getItemAtPosition(1));
        assertEquals("中文", spinner.getItemAtPosition(13));
        assertEquals("", spinner.getItemAtPosition(14));
    }

    @Test
    public void choosingALanguageStoresItAndRestartsSettings() {
        // Index 3 is Deutsch, whose code is "de".
        Settings settings = select(3);

        assertEquals("Language changed successfully to: Deutsch", ShadowToast.getTextOfLatestToast());
        assertEquals("de", LocaleHelper.getLanguage(RuntimeEnvironment.getApplication()));
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(Settings.class.getName(), next.getComponent().getClassName());
        assertStartsAFreshTask(next);
        assertTrue(settings.isFinishing());

        // A fresh instance lists the stored language first and runs with a German locale, so the
        // saved choice is applied when the screen is created.
        Settings reopened = open();
        assertEquals("Deutsch", spinner(reopened).getItemAtPosition(0));
        assertEquals("de", reopened.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void theCurrentAndBlankEntriesChangeNothing() {
        // Index 0 and the blank index 14 are no-ops: no restart and no finish, and afterwards
        // nothing is stored.
        for (int position : new int[] {0, 14}) {
            Settings settings = select(position);
            assertNull(shadowOf(settings).getNextStartedActivity());
            assertFalse(settings.isFinishing());
        }
        assertNull(LocaleHelper.getLanguage(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void homeAndBackLeadToTheLandingScreen() {
        Settings home = open();
        home.findViewById(R.id.imageView).performClick();
        Settings back = open();
        back.onBackPressed();

        for (Settings settings : new Settings[] {home, back}) {
            Intent next = shadowOf(settings).getNextStartedActivity();
            assertEquals(AppLandingActivity.class.getName(), next.getComponent().getClassName());
            assertStartsAFreshTask(next);
            assertTrue(settings.isFinishing());
        }
    }

    /** CLEAR_TASK only takes effect together with NEW_TASK. */
    private static void assertStartsAFreshTask(Intent intent) {
        // Masking with both flags checks that both are set while ignoring any other flags the
        // intent carries.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(flags, intent.getFlags() & flags);
    }

    @Test
    public void languageNamesIgnoreCaseAndFallBackToEnglish() {
        Settings settings = open();

        assertEquals("Deutsch", settings.getLanguageNameFromShortCode("DE"));
        assertEquals("English", settings.getLanguageNameFromShortCode("xx"));
        // This is the four-letter text "null", not a null reference; like the unknown "xx", it
        // yields English.
        assertEquals("English", settings.getLanguageNameFromShortCode("null"));
    }
}
