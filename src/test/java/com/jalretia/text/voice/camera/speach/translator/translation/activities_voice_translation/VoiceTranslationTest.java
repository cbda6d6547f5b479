/*
 * Exercises the voice translation screen. A speech recognizer shadow supplies what was heard, and
 * the tests check the shown text, the spinner, toasts, the clipboard, share intents, bookmark
 * icons and the voice history and bookmark tables. speak delivers the recognizer callbacks in
 * session order. translate opens the screen, fixes English to Spanish, speaks and then translates.
 * paste is a second way to fill the source text that skips the recognizer. One test points the
 * translator.endpoint property at a missing path and restores it in a finally block, and the
 * database is reset after every test.
 */
package com.jalretia.text.voice.camera.speach.translator.translation.activities_voice_translation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.common.ViewIds;
import app.common.models.VoiceBookmarkModel;
import app.common.models.VoiceHistoryModel;
import translation.standin.TranslationStandInServer;

/** Voice translation from the landing: Robolectric's recognizer shadow hears, the stand-in server translates. */
@RunWith(RobolectricTestRunner.class)
public class VoiceTranslationTest {
    /**
     * Multi-word sentences used as source text. Expected translations are "[es] " followed by
     * them.
     */
    private static final String MARKET = "We are going to the market this morning";
    private static final String COFFEE = "Please bring me a cup of coffee and the newspaper";

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("translator.endpoint", TranslationStandInServer.start());
    }

    @After
    public void closeDatabase() throws ReflectiveOperationException {
        // Clears voice history and bookmarks so row counts and positions hold in the next test.
        TestDatabase.reset();
    }

    private static TranslatorRoomDatabase db(Activity activity) {
        return TranslatorRoomDatabase.getRoomDbInstance(activity);
    }

    /**
     * Searches the whole window through the decor view. The View overload serves list rows, whose
     * ids are searched within the row only.
     */
    private static String shown(Activity screen, int id) {
        return shown(screen.getWindow().getDecorView(), id);
    }

    private static String shown(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the microphone and lets the recognizer hear the text; returns the recognizer's intent. */
    private static Intent speak(Activity screen, String text) {
        screen.findViewById(ViewIds.ivSourceVoice).performClick();
        // Lets 10 ms of posted main-looper work run, so a recognizer exists before the latest one
        // is fetched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        recognizer.triggerOnReadyForSpeech(new Bundle());
        // The voice bar is shown once the recognizer reports it is ready for speech.
        assertEquals(View.VISIBLE, screen.findViewById(ViewIds.barSourceVoice).getVisibility());
        recognizer.triggerOnEndOfSpeech();
        // A results bundle with no RESULTS_RECOGNITION list arrives first. The screen has to cope
        // with no list before the real one comes.
        recognizer.triggerOnResults(new Bundle());
        Bundle results = new Bundle();
        // Two candidates are given. The tests expect the screen to show the first, since the
        // source box ends up equal to text.
        ArrayList<String> heard = new ArrayList<>(List.of(text, "not the top result"));
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, heard);
        recognizer.triggerOnResults(results);
        Screens.idle();
        // The intent the screen used to start listening. Tests read its EXTRA_LANGUAGE.
        return recognizer.getLastRecognizerIntent();
    }

    /** Opens the screen from the landing, picks the languages, speaks the text and translates it. */
    private static Activity translate(String text) {
        Activity screen = Screens.openFromLanding("Voice Translation");
        assertTrue(screen instanceof VoiceTranslationActivity);
        Screens.pickLanguage(screen, ViewIds.tvOriginLanguage, "English", 1);
        Screens.pickLanguage(screen, ViewIds.ivDestinationLanguageDropdown, "Spanish", 2);
        speak(screen, text);
        Screens.tapTranslate(screen);
        return screen;
    }


    /**
     * An empty string is allowed here. The screen then reports an empty clipboard instead of
     * pasting.
     */
    private static void paste(Activity screen, String text) {
        clipboard(screen).setText(text);
        screen.findViewById(ViewIds.ivSourcePaste).performClick();
        Screens.idle();
    }

    private static ClipboardManager clipboard(Activity screen) {
        return (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * Returns the resource id the drawable was created from, which tells the bookmarked icon from
     * the unbookmarked one.
     */
    private static int icon(Activity screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void speaksInTheSourceLanguageTranslatesAndKeepsHistory() {
        Activity screen = Screens.openFromLanding("Voice Translation");
        Screens.pickLanguage(screen, ViewIds.tvOriginLanguage, "Dutch", 1);
        Screens.pickLanguage(screen, ViewIds.ivDestinationLanguageDropdown, "Spanish", 2);
        Intent listening = speak(screen, "Goedemorgen, hoe gaat het vandaag");
        // The recognizer is asked for the language with its region, nl-NL, while the history row
        // below stores only nl.
        assertEquals("nl-NL", listening.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // Once results arrive, the voice bar is hidden again.
        assertEquals(View.GONE, screen.findViewById(ViewIds.barSourceVoice).getVisibility());
        assertEquals("Goedemorgen, hoe gaat het vandaag", shown(screen, ViewIds.tvOriginText));

        // Clicks directly instead of calling tapTranslate, so the state before the answer can be
        // seen: spinner shown and target text cleared.
        screen.findViewById(ViewIds.cvTranslate).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(ViewIds.progressBar).getVisibility());
        assertEquals("", shown(screen, ViewIds.tvDestinationText));
        // Polls until the spinner is hidden, which marks that the answer has been handled.
        Screens.waitFor(() -> screen.findViewById(ViewIds.progressBar).getVisibility() == View.GONE);
        assertEquals("[es] Goedemorgen, hoe gaat het vandaag", shown(screen, ViewIds.tvDestinationText));
        List<VoiceHistoryModel> history = db(screen).getVoiceHistoryDao().getAll();
        assertEquals(1, history.size());
        assertEquals("nl", history.get(0).getOriginFlagCode());
        // New history rows start unsaved.
        assertFalse(history.get(0).isSaved());
    }

    @Test
    public void refusesEmptyTextAndTheSameLanguageAndKeepsNoHistoryWhenItIsOff() {
        Activity landing = AppStartTest.startToLanding();
        // Turns history off before the screen opens. apply() updates the in-memory preferences at
        // once, so the screen already reads false.
        landing.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).edit().putBoolean("TRANSLATOR_HISTORY_KEY", false).apply();
        Activity screen = Screens.openFromLanding(landing, "Voice Translation");
        screen.findViewById(ViewIds.cvTranslate).performClick();
        // With no spoken text, the translate button only asks the user to speak.
        assertEquals("User voice Button to Speak Text.", ShadowToast.getTextOfLatestToast());

        Screens.pickLanguage(screen, ViewIds.ivOriginLanguage, "Spanish", 1);
        // Both sides are set to Spanish, this time through the other pair of views, to trigger the
        // same-language refusal.
        Screens.pickLanguage(screen, ViewIds.tvDestinationLanguage, "Spanish", 2);
        paste(screen, "Buenos días a todos");
        screen.findViewById(ViewIds.cvTranslate).performClick();
        assertEquals("Translation languages can not be same.", ShadowToast.getTextOfLatestToast());

        Screens.pickLanguage(screen, ViewIds.tvDestinationLanguage, "English", 2);
        Screens.tapTranslate(screen);
        // Now the pair differs, so the translation goes through; the history switch still keeps it
        // out of the table.
        assertEquals("[en] Buenos días a todos", shown(screen, ViewIds.tvDestinationText));
        assertTrue(db(screen).getVoiceHistoryDao().getAll().isEmpty());
    }

    @Test
    public void aFailedTranslationHidesTheSpinnerAndSaysSo() {
        Activity screen = Screens.openFromLanding("Voice Translation");
        paste(screen, MARKET);
        // start() is called again to get the address, and the extra path makes requests fail.
        System.setProperty("translator.endpoint", TranslationStandInServer.start() + "/none");   // answers 404
        try {
            Screens.tapTranslate(screen);
        } finally {
            // Restored in finally so the later tests in this class, which share the property,
            // still reach the server even if the tap throws.
            System.setProperty("translator.endpoint", TranslationStandInServer.start());
        }
        assertEquals("Translation failed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDetectedLanguageSwitchesTheSourceFlag() {
        Activity screen = Screens.openFromLanding("Voice Translation");
        paste(screen, "xyzzy");
        // Pasted text does not change the source language.
        assertEquals("English", shown(screen, ViewIds.tvOriginLanguage));
        speak(screen, "Das ist ein schönes Haus und wir wohnen gern hier");
        // Recognized speech does: the German sentence switches the source flag to German.
        assertEquals("German", shown(screen, ViewIds.tvOriginLanguage));
    }

    @Test
    public void pastesClearsSpeaksSharesCopiesAndBookmarks() {
        Activity screen = Screens.openFromLanding("Voice Translation");
        paste(screen, "");
        assertEquals(screen.getString(R.string.clipboard_empty), ShadowToast.getTextOfLatestToast());
        screen.findViewById(ViewIds.ivDestinationBookmark).performClick();
        // Bookmarking with no translation only shows a toast.
        assertEquals(screen.getString(R.string.please_some_txt), ShadowToast.getTextOfLatestToast());

        screen = translate(COFFEE);
        screen.findViewById(ViewIds.ivDestinationCopy).performClick();
        assertEquals("[es] " + COFFEE, clipboard(screen).getText().toString());
        screen.findViewById(ViewIds.ivDestinationShare).performClick();
        // The share text is "Language: " plus the target's name, a newline, then the translation.
        assertEquals("Language: Spanish\n[es] " + COFFEE, shadowOf(screen).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        screen.findViewById(ViewIds.ivDestinationSpeak).performClick();
        // The speak button answers with this toast, spacing included as asserted.
        assertEquals("Text to Speech  for Spanish", ShadowToast.getTextOfLatestToast());

        long id = db(screen).getVoiceHistoryDao().getAll().get(0).getId();
        screen.findViewById(ViewIds.ivDestinationBookmark).performClick();
        // The icon swaps to the bookmarked drawable, and the bookmark reuses the history row's id.
        assertEquals(R.drawable.ic_bookmarked_icon, icon(screen, ViewIds.ivDestinationBookmark));
        assertEquals("[es] " + COFFEE, db(screen).getVoiceBookmarkDao().getById(id).getDestinationText());
        assertTrue(db(screen).getVoiceHistoryDao().getById(id).isSaved());
        screen.findViewById(ViewIds.ivDestinationBookmark).performClick();
        // A second tap swaps the icon back and removes the bookmark.
        assertEquals(R.drawable.ic_unbookmarked_icon, icon(screen, ViewIds.ivDestinationBookmark));
        assertNull(db(screen).getVoiceBookmarkDao().getById(id));
        assertFalse(db(screen).getVoiceHistoryDao().getById(id).isSaved());

        // Clear all empties both the source box and the target box.
        screen.findViewById(ViewIds.ivClearAll).performClick();
        assertEquals("", shown(screen, ViewIds.tvOriginText));
        assertEquals("", shown(screen, ViewIds.tvDestinationText));
    }

    @Test
    public void historyListsNewestFirstAndBookmarksDeletesAndOpensRows() {
        Activity screen = translate(MARKET);
        paste(screen, COFFEE);
        Screens.tapTranslate(screen);

        screen.findViewById(ViewIds.tvHistory).performClick();
        Activity history = AppStartTest.follow(screen);
        assertTrue(history instanceof VoiceHistoryActivity);
        // Newest first after the extra leading item, so the coffee translation sits at position 1.
        View newest = Screens.row(history, 1);
        assertEquals(COFFEE, shown(newest, ViewIds.tvOriginText));
        newest.findViewById(ViewIds.bookmarkBtn).performClick();
        VoiceBookmarkModel bookmark = db(history).getVoiceBookmarkDao().getAll().get(0);
        assertEquals("[es] " + COFFEE, bookmark.getDestinationText());
        // The bookmark carries the us flag drawable for the English source.
        assertEquals(R.drawable.us, bookmark.getOriginFlagImage());
        assertTrue(db(history).getVoiceHistoryDao().getById(bookmark.getId()).isSaved());

        newest.performClick();
        Activity view = AppStartTest.follow(history);
        assertTrue(view instanceof VoiceHistoryViewActivity);
        assertEquals("[es] " + COFFEE, shown(view, ViewIds.tvDestinationText));
        view.findViewById(ViewIds.ivOriginShare).performClick();
        // The source side's share text has its own format: the language name, two spaces, "Text:",
        // a newline, then the source.
        assertEquals("English  Text:\n" + COFFEE,
                shadowOf(view).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

        Screens.row(history, 2).findViewById(ViewIds.deleteBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.yesBtn).performClick();
        // Confirming the delete removes the older row and leaves one.
        assertEquals(1, db(history).getVoiceHistoryDao().getAll().size());
    }

    @Test
    public void bookmarksListOpensUnbookmarksAndDeletesRows() {
        Activity screen = translate(MARKET);
        long first = db(screen).getVoiceHistoryDao().getAll().get(0).getId();
        screen.findViewById(ViewIds.ivDestinationBookmark).performClick();
        paste(screen, COFFEE);
        Screens.tapTranslate(screen);
        screen.findViewById(ViewIds.ivDestinationBookmark).performClick();

        screen.findViewById(ViewIds.tvBookmark).performClick();
        Activity bookmarks = AppStartTest.follow(screen);
        assertTrue(bookmarks instanceof VoiceBookmarkActivity);
        // Both rows were bookmarked, the market one first. It therefore sits at position 2, behind
        // the newer coffee bookmark.
        View row = Screens.row(bookmarks, 2);
        assertEquals("[es] " + MARKET, shown(row, ViewIds.tvDestinationText));
        row.performClick();
        Activity view = AppStartTest.follow(bookmarks);
        assertTrue(view instanceof VoiceBookmarkViewActivity);
        assertEquals("Spanish", shown(view, ViewIds.tvDestinationLanguage));

        // Unbookmarking from the list removes the bookmark and clears the saved flag on the first
        // history row.
        row.findViewById(ViewIds.bookmarkBtn).performClick();
        assertNull(db(bookmarks).getVoiceBookmarkDao().getById(first));
        assertFalse(db(bookmarks).getVoiceHistoryDao().getById(first).isSaved());

        Screens.row(bookmarks, 1).findViewById(ViewIds.deleteBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.yesBtn).performClick();
        assertTrue(db(bookmarks).getVoiceBookmarkDao().getAll().isEmpty());
        // Deleting the last bookmark leaves both history rows in place.
        assertEquals(2, db(bookmarks).getVoiceHistoryDao().getAll().size());
    }
}
