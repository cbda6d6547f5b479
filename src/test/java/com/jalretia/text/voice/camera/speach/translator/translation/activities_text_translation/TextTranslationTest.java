/*
 * Exercises the text translation screen, its history and bookmark lists and their detail screens,
 * and the language picker. Tests open screens from the landing, drive views by id, and check
 * toasts, started intents, the clipboard and the Room tables reached through
 * TranslatorRoomDatabase. The translate helper fixes English as the source and Spanish as the
 * target. A translated result therefore reads as "[es] " followed by the source text. The database
 * is reset after every test, so history and bookmark rows do not carry over.
 */
package com.jalretia.text.voice.camera.speach.translator.translation.activities_text_translation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalretia.text.voice.camera.speach.translator.translation.AppStartTest;
import com.jalretia.text.voice.camera.speach.translator.translation.R;
import com.jalretia.text.voice.camera.speach.translator.translation.Screens;
import com.jalretia.text.voice.camera.speach.translator.translation.TestDatabase;
import com.jalretia.text.voice.camera.speach.translator.translation.activities_generic_app.AppLanguageSelectionActivity;
import com.jalretia.text.voice.camera.speach.translator.translation.utils.TranslatorRoomDatabase;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.billing.FlagCatalog;
import app.common.ViewIds;
import app.common.models.TextHistoryModel;
import app.common.models.TextBookmarkModel;
import translation.standin.TranslationStandInServer;

/** Text translation from the landing, with the translation stand-in server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class TextTranslationTest {

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("translator.endpoint", TranslationStandInServer.start());
    }

    @After
    public void closeDatabase() throws ReflectiveOperationException {
        // Without this reset, rows from earlier tests would change the list sizes and row
        // positions asserted here.
        TestDatabase.reset();
    }

    /**
     * Every call asks getRoomDbInstance again, rather than keeping one reference.
     */
    private static TranslatorRoomDatabase db(Activity activity) {
        return TranslatorRoomDatabase.getRoomDbInstance(activity);
    }

    /** Opens the screen from the landing, picks English to Spanish and translates the text. */
    static Activity translate(String text) {
        Activity screen = Screens.openFromLanding("Text Translation");
        assertTrue(screen instanceof TextTranslationActivity);
        // The source side is picked by tapping its language label, and the target side by tapping
        // its dropdown icon.
        Screens.pickLanguage(screen, ViewIds.tvOriginLanguage, "English", 1);
        Screens.pickLanguage(screen, ViewIds.ivDestinationLanguageDropdown, "Spanish", 2);
        ((EditText) screen.findViewById(ViewIds.tvOriginText)).setText(text);
        // Returns after tapTranslate, so callers can assert on the translated text, the history
        // row or any toast.
        Screens.tapTranslate(screen);
        return screen;
    }


    private static String shown(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void translatesTypedTextAndKeepsHistory() {
        Activity screen = translate("good morning");
        // The result format is the target code in brackets, then the source text.
        assertEquals("[es] good morning", shown(screen, ViewIds.tvDestinationText));
        assertEquals("Spanish", shown(screen, ViewIds.tvDestinationLanguage));
        Context prefs = screen;
        // The chosen pair is stored in MY_PREFS as codes, not as display names.
        assertEquals("en", prefs.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).getString("FIRST_LANG_CODE", null));
        assertEquals("es", prefs.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).getString("SECOND_LANG_CODE", null));

        List<TextHistoryModel> history = db(screen).getTextHistoryDao().getAll();
        assertEquals(1, history.size());
        assertEquals("good morning", history.get(0).getOriginText());
        assertEquals("[es] good morning", history.get(0).getDestinationText());
        // The history row's id is its creation time in milliseconds. The check allows a minute of
        // difference.
        assertTrue(Math.abs(System.currentTimeMillis() - history.get(0).getId()) < 60_000);
    }

    @Test
    public void refusesEmptyTextAndTheSameLanguageOnBothSides() {
        // The full helper runs with empty text, so the toast comes from the screen refusing empty
        // input.
        Activity screen = translate("");
        assertEquals(screen.getString(R.string.please_enter_text), ShadowToast.getTextOfLatestToast());

        // Choosing English as the target while English is also the source sets up the
        // same-language refusal.
        Screens.pickLanguage(screen, ViewIds.ivDestinationLanguage, "English", 2);
        ((EditText) screen.findViewById(ViewIds.tvOriginText)).setText("hello");
        // Clicks the translate card directly, because a toast is expected here instead of a
        // result.
        screen.findViewById(ViewIds.cvTranslate).performClick();
        assertEquals("Translation languages can not be same.", ShadowToast.getTextOfLatestToast());
        // Neither refusal wrote a history row.
        assertTrue(db(screen).getTextHistoryDao().getAll().isEmpty());
    }

    @Test
    public void pastesCopiesSharesAndSpeaks() {
        Activity screen = Screens.openFromLanding("Text Translation");
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText("from the clipboard");
        // The paste icon copies the clipboard text into the source box.
        screen.findViewById(ViewIds.ivSourcePaste).performClick();
        assertEquals("from the clipboard", shown(screen, ViewIds.tvOriginText));

        screen.findViewById(ViewIds.ivDestinationCopy).performClick();
        // Copying with no translation yet only shows a toast.
        assertEquals(screen.getString(R.string.please_some_txt), ShadowToast.getTextOfLatestToast());

        // The variable now points to a freshly opened screen. The earlier one is left on the
        // stack.
        screen = translate("thank you");
        screen.findViewById(ViewIds.ivDestinationCopy).performClick();
        assertEquals("[es] thank you", clipboard.getText().toString());
        screen.findViewById(ViewIds.ivDestinationShare).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is "Language: " plus the target's name, a newline, then the translation.
        assertEquals("Language: Spanish\n[es] thank you", share.getStringExtra(Intent.EXTRA_TEXT));
        screen.findViewById(ViewIds.ivDestinationSpeak).performClick();
        assertEquals("Text to Speech  for Spanish", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bookmarkAndUnbookmarkKeepTheHistoryRowInStep() {
        Activity screen = translate("see you");
        // The history row's id doubles as the bookmark key: the bookmark table is looked up with
        // the same id.
        long id = db(screen).getTextHistoryDao().getAll().get(0).getId();
        screen.findViewById(ViewIds.ivDestinationBookmark).performClick();
        TextBookmarkModel bookmark = db(screen).getTextBookmarkDao().getById(id);
        assertEquals("[es] see you", bookmark.getDestinationText());
        // Bookmarking also flags the history row as saved.
        assertTrue(db(screen).getTextHistoryDao().getById(id).isSaved());

        // A second tap undoes both the bookmark and the saved flag.
        screen.findViewById(ViewIds.ivDestinationBookmark).performClick();
        assertNull(db(screen).getTextBookmarkDao().getById(id));
        assertFalse(db(screen).getTextHistoryDao().getById(id).isSaved());
    }

    @Test
    public void historyListsNewestFirstAndBookmarksAndDeletesRows() {
        Activity screen = translate("first");
        ((EditText) screen.findViewById(ViewIds.tvOriginText)).setText("second");
        Screens.tapTranslate(screen);

        screen.findViewById(ViewIds.tvHistory).performClick();
        Activity history = AppStartTest.follow(screen);
        assertTrue(history instanceof TextHistoryActivity);
        // Positions start at 1 in this list, because it holds one extra item ahead of the entries;
        // a list with a single bookmark reports 2 items elsewhere in this file. Newest comes
        // first, so "second" sits at 1.
        View newest = Screens.row(history, 1);
        assertEquals("second", ((TextView) newest.findViewById(ViewIds.tvOriginText)).getText().toString());
        assertEquals("first", ((TextView) Screens.row(history, 2).findViewById(ViewIds.tvOriginText)).getText().toString());

        newest.findViewById(ViewIds.bookmarkBtn).performClick();
        TextBookmarkModel bookmark = db(history).getTextBookmarkDao().getAll().get(0);
        assertEquals("second", bookmark.getOriginText());
        // The bookmark copies the source flag resource, which is the us drawable for English.
        assertEquals(R.drawable.us, bookmark.getOriginFlagImage());

        newest.performClick();
        Activity view = AppStartTest.follow(history);
        assertTrue(view instanceof TextHistoryViewActivity);
        assertEquals("[es] second", shown(view, ViewIds.tvDestinationText));

        Screens.row(history, 2).findViewById(ViewIds.deleteBtn).performClick();
        // Deleting asks for confirmation, and nothing is removed until yes is tapped in the
        // dialog.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.yesBtn).performClick();
        assertEquals(1, db(history).getTextHistoryDao().getAll().size());
    }

    @Test
    public void historyViewSpeaksTheWholeTextAndStopsWhenClosed() {
        // The ampersand and the spaces test escaping. In the asserted address, spaces become %20
        // and & becomes %26, so the text cannot break the query string.
        Activity screen = translate("salt & pepper");
        screen.findViewById(ViewIds.tvHistory).performClick();
        Activity history = AppStartTest.follow(screen);
        Screens.row(history, 1).performClick();
        Intent view = shadowOf(history).getNextStartedActivity();
        String url = Screens.spokenAddress(view, ViewIds.ivOriginLanguage);
        // tl=en carries the source language of the spoken side.
        assertTrue(url, url.contains("q=salt%20%26%20pepper&tl=en&"));
        // After the view is closed while it is still speaking, the media player is expected to
        // have reached END, meaning it was released.
        assertEquals(ShadowMediaPlayer.State.END, Screens.closedWhileSpeaking(view, ViewIds.ivDestinationLanguage));
    }

    @Test
    public void emptyHistoryShowsTheEmptyLayout() {
        Activity screen = Screens.openFromLanding("Text Translation");
        screen.findViewById(ViewIds.ivHistory).performClick();
        Activity history = AppStartTest.follow(screen);
        // With no rows, the empty layout is shown and the list is hidden.
        assertEquals(View.VISIBLE, history.findViewById(ViewIds.emptyLayout).getVisibility());
        assertEquals(View.GONE, history.findViewById(ViewIds.recyclerView).getVisibility());
    }

    @Test
    public void bookmarksListOpensAndDeletesRows() {
        Activity screen = translate("good night");
        screen.findViewById(ViewIds.ivDestinationBookmark).performClick();
        screen.findViewById(ViewIds.tvBookmark).performClick();
        Activity bookmarks = AppStartTest.follow(screen);
        assertTrue(bookmarks instanceof TextBookmarkActivity);
        View row = Screens.row(bookmarks, 1);
        assertEquals("[es] good night", ((TextView) row.findViewById(ViewIds.tvDestinationText)).getText().toString());
        row.performClick();
        Activity view = AppStartTest.follow(bookmarks);
        assertTrue(view instanceof TextBookmarkViewActivity);
        assertEquals("good night", shown(view, ViewIds.tvOriginText));

        // The row View found before the detail screen opened is still the one on the list, so its
        // delete button can be used here.
        row.findViewById(ViewIds.deleteBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.yesBtn).performClick();
        assertTrue(db(bookmarks).getTextBookmarkDao().getAll().isEmpty());
        // Deleting a bookmark clears the saved flag on the matching history row, which itself
        // stays.
        assertFalse(db(bookmarks).getTextHistoryDao().getAll().get(0).isSaved());
    }

    @Test
    public void unbookmarkingAfterTheHistoryRowIsDeletedEmptiesTheList() {
        Activity screen = translate("good night");
        screen.findViewById(ViewIds.ivDestinationBookmark).performClick();
        screen.findViewById(ViewIds.tvHistory).performClick();
        Activity history = AppStartTest.follow(screen);
        // Deletes the only history row while its bookmark still exists.
        Screens.row(history, 1).findViewById(ViewIds.deleteBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.yesBtn).performClick();
        screen.findViewById(ViewIds.tvBookmark).performClick();
        Activity bookmarks = AppStartTest.follow(screen);
        RecyclerView list = bookmarks.findViewById(ViewIds.recyclerView);
        // The bookmark outlives its history row; the count is the one entry plus the extra leading
        // item.
        assertEquals(2, list.getAdapter().getItemCount());
        Screens.row(bookmarks, 1).findViewById(ViewIds.bookmarkBtn).performClick();
        // Unbookmarking still works with no history row to update, and the list shrinks to just
        // the extra item.
        assertTrue(db(bookmarks).getTextBookmarkDao().getAll().isEmpty());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void theScreenAsksForAReviewAndGoesOnWhenItFails() {
        // No Play Store here: its review service cannot be bound.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE");
        // Opening the screen triggers a review request.
        Activity screen = Screens.openFromLanding("Text Translation");
        // Lets the failed bind run through, so the failure has been handled and logged before the
        // checks.
        Screens.idle();
        assertFalse(screen.isFinishing());
        // The log tag includes the trailing colon.
        assertTrue(ShadowLog.getLogsForTag("NewLogger:").stream().anyMatch(log -> log.msg.equals("Review object Failed")));
    }

    @Test
    public void languagePickerListsFiltersClearsAndReturns() {
        // Built on its own rather than from another screen, so its result is read from the shadow
        // instead of being delivered.
        Activity picker = Robolectric.buildActivity(AppLanguageSelectionActivity.class).setup().get();
        RecyclerView list = picker.findViewById(ViewIds.recyclerView);
        // Unfiltered, the list shows every flag from FlagCatalog.fillAllFlags.
        assertEquals(FlagCatalog.Companion.fillAllFlags().size(), list.getAdapter().getItemCount());
        EditText search = picker.findViewById(ViewIds.editText);
        search.setText("germ");
        assertEquals(1, ((RecyclerView) picker.findViewById(ViewIds.recyclerView)).getAdapter().getItemCount());
        // The clear button empties the query and brings back the full list.
        picker.findViewById(ViewIds.clearBtn_lan).performClick();
        assertEquals("", search.getText().toString());
        assertEquals(FlagCatalog.Companion.fillAllFlags().size(),
                ((RecyclerView) picker.findViewById(ViewIds.recyclerView)).getAdapter().getItemCount());

        search.setText("Japanese");
        View row = Screens.row(picker, 0);
        assertEquals("Japanese", ((TextView) row.findViewById(ViewIds.langTv)).getText().toString());
        row.performClick();
        // Picking a row sets RESULT_OK and puts the chosen LanguageFlag under the "Model" extra.
        // Japanese comes back as code ja.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("ja", ((app.language.LanguageFlag) shadowOf(picker).getResultIntent().getParcelableExtra("Model")).getFlagCode());
    }
}
