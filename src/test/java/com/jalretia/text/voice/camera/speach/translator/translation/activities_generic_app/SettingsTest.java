/*
 * Drives the settings screen through the app's own activities. It covers the history checkbox, the
 * rows that send outside intents, the overlay-permission flow behind the widget switch, the
 * app-language picker and the feature tour. Each test reaches screens from the landing through the
 * Screens and AppStartTest helpers, and follows each started activity with AppStartTest.follow. It
 * then checks shared preferences, intents and rows in the Room database. After every test the
 * database is reset and the default locale is restored, so one test's rows or locale do not leak
 * into the next.
 */
package com.jalretia.text.voice.camera.speach.translator.translation.activities_generic_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.jalretia.text.voice.camera.speach.translator.translation.AppStartTest;
import com.jalretia.text.voice.camera.speach.translator.translation.R;
import com.jalretia.text.voice.camera.speach.translator.translation.Screens;
import com.jalretia.text.voice.camera.speach.translator.translation.TestDatabase;
import com.jalretia.text.voice.camera.speach.translator.translation.utils.TranslatorRoomDatabase;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.Locale;

import app.billing.FlagCatalog;
import app.common.ViewIds;
import translation.standin.TranslationStandInServer;

/** Settings, the app language and the feature tour, reached from the landing. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * JUnit builds a fresh instance for each test method, so this holds the locale in force when
     * each test starts. tearDown puts it back.
     */
    private final Locale initialLocale = Locale.getDefault();

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once, before any test in the class, so every screen opened later already finds the
        // endpoint address in this system property.
        System.setProperty("translator.endpoint", TranslationStandInServer.start());
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        // Clears stored rows, such as translation history, so each test starts with empty tables.
        // The ReflectiveOperationException comes from this call.
        TestDatabase.reset();
        Locale.setDefault(initialLocale);
    }

    /**
     * Clicks the view and pops the next started intent from Robolectric's queue. Because it is
     * popped, each call sees only what its own click started. If the click started nothing, this
     * returns null.
     */
    private static Intent clicked(Activity screen, int id) {
        screen.findViewById(id).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void historySwitchStaysOffAndRowsSendTheirIntents() {
        Activity landing = AppStartTest.startToLanding();
        Activity settings = Screens.openFromLanding(landing, "Settings");
        assertTrue(settings instanceof AppSettingActivity);
        // History starts switched on.
        assertTrue(((CheckBox) settings.findViewById(ViewIds.checkboxHistory)).isChecked());
        settings.findViewById(ViewIds.historyLayout).performClick();
        // The fallback is true, so this passes only if the click actually wrote false under
        // TRANSLATOR_HISTORY_KEY, not merely if the key is absent.
        assertFalse(settings.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).getBoolean("TRANSLATOR_HISTORY_KEY", true));
        // A second settings screen opened from the same landing reads the stored value back, so
        // the unchecked state survives reopening.
        assertFalse(((CheckBox) Screens.openFromLanding(landing, "Settings").findViewById(ViewIds.checkboxHistory)).isChecked());

        String pkg = settings.getPackageName();
        Intent rate = clicked(settings, ViewIds.rateLayout);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("market://details?id=" + pkg), rate.getData());
        // The share row sends an outer intent that carries the real one under EXTRA_INTENT, the
        // way a chooser does. The inner intent is unwrapped here.
        Intent share = clicked(settings, ViewIds.shareBtn).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + pkg, share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.parse("market://search?q=pub:Translator"), clicked(settings, ViewIds.moreLayout).getData());
        assertEquals(Uri.parse(settings.getString(R.string.privacy_policy)), clicked(settings, ViewIds.privacyLayout).getData());
        // The feedback row wraps its mail intent the same way.
        Intent mail = clicked(settings, ViewIds.feedbackBtn).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:" + settings.getString(R.string.feedback_email)), mail.getData());
        assertEquals("I've feedback for your app.", mail.getStringExtra(Intent.EXTRA_TEXT));

        settings.findViewById(ViewIds.ivBackIcon).performClick();
        // The back icon finishes settings, and follow picks up the landing it started.
        assertTrue(settings.isFinishing());
        Activity back = AppStartTest.follow(settings);
        assertTrue(back instanceof AppLandingActivity);

        // With history off, a translation keeps no history row.
        Activity text = Screens.openFromLanding(back, "Text Translation");
        ((EditText) text.findViewById(ViewIds.tvOriginText)).setText("no trace");
        Screens.tapTranslate(text);
        // No languages were picked in this test. The translation therefore goes to the screen's
        // default target, which this expectation pins as af: the code in brackets, then the source
        // text.
        assertEquals("[af] no trace", ((TextView) text.findViewById(ViewIds.tvDestinationText)).getText().toString());
        // The empty table shows that the text screen honours the history switch turned off above.
        assertTrue(TranslatorRoomDatabase.getRoomDbInstance(text).getTextHistoryDao().getAll().isEmpty());
    }

    @Test
    public void widgetTurnsOnWhenTheOverlayIsAllowedInSystemSettings() {
        // This overload starts the app itself and opens the row with that title.
        Activity settings = Screens.openFromLanding("Settings");
        settings.findViewById(ViewIds.widgetLayout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the dialog's positive button, so the permission request has been
        // started before it is read.
        Screens.idle();
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        ShadowSettings.setCanDrawOverlays(true);   // allowed there; that screen returns no result
        // The result comes back as RESULT_CANCELED. The checkbox can only turn on if the screen
        // checks the overlay permission itself rather than the result code.
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertTrue(((CheckBox) settings.findViewById(ViewIds.checkboxService)).isChecked());
        // The fallback is false, so only a stored true passes.
        assertTrue(settings.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).getBoolean("TRANSLATOR_WIDGET_KEY", false));
    }

    @Test
    public void chosenAppLanguageAppliesToTheScreensOpenedAfter() {
        Activity settings = Screens.openFromLanding("Settings");
        settings.findViewById(ViewIds.languageLayout).performClick();
        // The language row finishes settings instead of stacking the picker on top of it.
        assertTrue(settings.isFinishing());
        Activity picker = AppStartTest.follow(settings);
        assertTrue(picker instanceof AppLocalePreferenceActivity);
        RecyclerView grid = picker.findViewById(ViewIds.recyclerView);
        // The grid starts with one row for each locale in FlagCatalog's list.
        assertEquals(FlagCatalog.Companion.getLanguagesAvailableLocales().size(), grid.getAdapter().getItemCount());

        ((EditText) picker.findViewById(ViewIds.editText)).setText("fren");
        // Lets the filter triggered by the text change finish before rows are counted.
        Screens.idle();
        // The query narrows the grid to a single row, French.
        assertEquals(1, grid.getAdapter().getItemCount());
        View french = Screens.row(picker, 0);
        assertEquals("French", ((TextView) french.findViewById(ViewIds.langTv)).getText().toString());
        french.performClick();
        // The choice is stored as a language code in LANGPREFS, a separate file from MY_PREFS.
        assertEquals("fr", picker.getSharedPreferences("LANGPREFS", Context.MODE_PRIVATE).getString("TRANS_APP_LANGUAGE", null));
        assertTrue(picker.isFinishing());

        Activity again = AppStartTest.follow(picker);
        assertTrue(again instanceof AppSettingActivity);
        // The picker reopens settings, and that screen already runs under the chosen locale.
        assertEquals("fr", again.getResources().getConfiguration().getLocales().get(0).getLanguage());
        again.findViewById(ViewIds.ivBackIcon).performClick();
        Activity landing = AppStartTest.follow(again);
        // Screens opened after settings, such as the landing, also come up in French.
        assertEquals("fr", landing.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    private static String title(Activity tour) {
        return ((TextView) tour.findViewById(ViewIds.title)).getText().toString();
    }

    /**
     * True only for VISIBLE; both INVISIBLE and GONE count as hidden.
     */
    private static boolean shows(Activity tour, int id) {
        return tour.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void featureTourShowsSevenSlidesAndLeadsToSettings() {
        Activity settings = Screens.openFromLanding("Settings");
        settings.findViewById(ViewIds.helpLayout).performClick();
        Activity tour = AppStartTest.follow(settings);
        assertTrue(tour instanceof MyAppIntro);
        // Expected slide titles in order, seven in all.
        int[] titles = {R.string.text_translation, R.string.voice_translation, R.string.camera_translation,
                R.string.voice_chat_translation_activity, R.string.widget_translation, R.string.main_premium_version,
                R.string.rate_this_app};
        // On the first slide, skip is shown and back is hidden.
        assertTrue(shows(tour, ViewIds.skip));
        assertFalse(shows(tour, ViewIds.back));
        for (int i = 0; i < titles.length; i++) {
            assertEquals(tour.getString(titles[i]), title(tour));
            // Done is visible only on the last slide, index 6.
            assertEquals(i == titles.length - 1, shows(tour, ViewIds.done));
            if (i < titles.length - 1) {
                tour.findViewById(ViewIds.next).performClick();
                // After any move forward, back replaces skip.
                assertTrue(shows(tour, ViewIds.back));
                assertFalse(shows(tour, ViewIds.skip));
            }
        }
        assertEquals(tour.getString(R.string.help_us_with_a_5_star_rating),
                ((TextView) tour.findViewById(ViewIds.description)).getText().toString());

        // A system back press neither finishes the tour nor changes the slide: the title stays on
        // the last one.
        tour.onBackPressed();
        assertEquals(tour.getString(R.string.rate_this_app), title(tour));
        assertFalse(tour.isFinishing());
        // The on-screen back button does step one slide back.
        tour.findViewById(ViewIds.back).performClick();
        assertEquals(tour.getString(R.string.main_premium_version), title(tour));
        // Returns to the last slide, so done is shown again.
        tour.findViewById(ViewIds.next).performClick();

        tour.findViewById(ViewIds.done).performClick();
        // Done finishes the tour, which then starts settings again.
        assertTrue(tour.isFinishing());
        settings = AppStartTest.follow(tour);
        assertTrue(settings instanceof AppSettingActivity);

        settings.findViewById(ViewIds.helpLayout).performClick();
        tour = AppStartTest.follow(settings);
        // Skip, available only on the first slide, also leads back to settings.
        tour.findViewById(ViewIds.skip).performClick();
        assertTrue(tour.isFinishing());
        assertTrue(AppStartTest.follow(tour) instanceof AppSettingActivity);
    }
}
