/*
 * Tests the two-person chat screen with Robolectric. openChat reaches it from the landing and
 * picks English for person one and Spanish for person two. say taps a microphone, feeds a
 * recognition result and waits for the translated message to join the list. The tests then read
 * bubbles, stored preferences and the Room history and bookmark rows. They also play and stop
 * speech and walk the history and bookmark screens. The server address is set once per class in
 * translator.endpoint, and the database singleton is reset after each test so no test sees
 * another's rows.
 */
package com.jalretia.text.voice.camera.speach.translator.translation.activities_chat_translation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.common.ViewIds;
import app.common.models.ConversationDraft;
import app.common.models.ConversationMessage;
import app.common.models.ConversationSession;
import translation.standin.TranslationStandInServer;

/** The two-person chat from the landing, translated through the stand-in server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class ChatTranslationTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Set once for all tests in the class. Results below are expected as the target code in
        // brackets before the text, such as [es] good morning.
        System.setProperty("translator.endpoint", TranslationStandInServer.start());
    }

    @After
    public void closeDatabase() throws ReflectiveOperationException {
        // Runs after each test, passed or failed, so every test starts with no cached database
        // instance.
        TestDatabase.reset();
    }

    private static TranslatorRoomDatabase db(Activity activity) {
        return TranslatorRoomDatabase.getRoomDbInstance(activity);
    }

    /** Opens the chat from the landing with English for person one and Spanish for person two. */
    static Activity openChat() {
        Activity chat = Screens.openFromLanding("Chat Translation");
        assertTrue(chat instanceof ChatTranslationActivity);
        // Request codes 1 and 2 belong to person one's and person two's language pickers. The
        // tests below rely on the en and es these picks set.
        Screens.pickLanguage(chat, ViewIds.userOneLayout, "English", 1);
        Screens.pickLanguage(chat, ViewIds.userTwoLayout, "Spanish", 2);
        return chat;
    }

    /** The person taps their microphone and says the sentence. */
    static void say(Activity chat, int micId, String sentence) {
        chat.findViewById(micId).performClick();
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(sentence)));
        RecyclerView.Adapter<?> messages = ((RecyclerView) chat.findViewById(ViewIds.rvChat)).getAdapter();
        // The count is read before the result is triggered, so the wait ends only when this
        // sentence's message is added, not on an earlier one.
        int before = messages.getItemCount();
        // The result goes to the newest recognizer, the one the mic tap above created.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        Screens.waitFor(() -> messages.getItemCount() > before);   // translated off the main thread
    }

    /** The message bubble at a position of the screen's chat list. */
    static View bubble(Activity screen, int position) {
        RecyclerView list = screen.findViewById(ViewIds.rvChat);
        // Measured and laid out at 720 by 4000 pixels so the adapter's holders exist for the first
        // rows. A position that is not laid out gives a null holder and a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void assertMessages(List<ConversationMessage> messages, String... userAndText) {
        // Values come in pairs of user id then origin text, so "1", "hi", "2", "hola" expects two
        // messages from users 1 and 2. The integer division drops an odd trailing value.
        assertEquals(userAndText.length / 2, messages.size());
        for (int i = 0; i < messages.size(); i++) {
            assertEquals(Integer.parseInt(userAndText[2 * i]), messages.get(i).getUserId());
            assertEquals(userAndText[2 * i + 1], messages.get(i).getOriginText());
        }
    }

    @Test
    public void personOneAndPersonTwoConverseInTheirLanguages() {
        Activity chat = openChat();
        // Picking Spanish for person two stores es under SECOND_LANG_CODE in the MY_PREFS
        // preferences.
        assertEquals("es", chat.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).getString("SECOND_LANG_CODE", null));
        chat.findViewById(ViewIds.ivSourceLanguageMic).performClick();
        assertEquals("en", shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).getLastRecognizerIntent()
                .getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // The listening animation shows after the first tap. A second tap stops listening, and a
        // no-match error then hides it.
        assertEquals(View.VISIBLE, chat.findViewById(ViewIds.userOneAnimation).getVisibility());
        chat.findViewById(ViewIds.ivSourceLanguageMic).performClick();   // stops listening again
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertEquals(View.GONE, chat.findViewById(ViewIds.userOneAnimation).getVisibility());

        say(chat, ViewIds.ivSourceLanguageMic, "good morning");
        say(chat, ViewIds.ivDestinationLanguageMic, "buenos dias");
        // Person two's speech is recognised as es-ES while person one's was en. Each message is
        // translated into the other person's language.
        assertEquals("es-ES", shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).getLastRecognizerIntent()
                .getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

        RecyclerView list = chat.findViewById(ViewIds.rvChat);
        assertEquals(2, list.getAdapter().getItemCount());
        // Item view type 1 marks person one's bubbles and 2 marks person two's.
        assertEquals(1, list.getAdapter().getItemViewType(0));
        assertEquals(2, list.getAdapter().getItemViewType(1));
        View one = bubble(chat, 0);
        assertEquals("good morning", text(one, ViewIds.tvChatOne));
        // Person one's bubble shows the spoken words, their Spanish translation and a non-empty
        // time.
        assertEquals("[es] good morning", text(one, ViewIds.tvChatTwo));
        assertFalse(text(one, ViewIds.tvTime).isEmpty());
        assertEquals("[en] buenos dias", text(bubble(chat, 1), ViewIds.tvChatTwo));

        // After a swap person one speaks Spanish.
        chat.findViewById(ViewIds.ivShuffle).performClick();
        // The swap exchanges the two languages, so the origin label reads Spanish and person one's
        // next words are translated to English.
        assertEquals("Spanish", text(chat.getWindow().getDecorView(), ViewIds.tvOriginLanguage));
        say(chat, ViewIds.ivSourceLanguageMic, "hola");
        assertEquals("[en] hola", text(bubble(chat, 2), ViewIds.tvChatTwo));
    }

    @Test
    public void aMessageIsSpokenAndStoppedWhilePlaying() throws InterruptedException {
        // A 60-second media length keeps the player in STARTED long enough to check it. The
        // listener records each player created.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        AtomicReference<ShadowMediaPlayer> player = new AtomicReference<>();
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player.set(shadow));
        Activity chat = openChat();
        say(chat, ViewIds.ivSourceLanguageMic, "thank you");

        bubble(chat, 0).findViewById(ViewIds.ivSpeak).performClick();
        // Waits up to 100 times for 50 ms, five seconds in all, while the speech thread prepares
        // and starts the player.
        for (int i = 0; i < 100 && (player.get() == null || player.get().getState() != ShadowMediaPlayer.State.STARTED); i++) {
            Thread.sleep(50);
            Screens.idle();   // the player reports on the main looper
        }
        assertEquals(ShadowMediaPlayer.State.STARTED, player.get().getState());
        String url = player.get().getSourceUri().toString();
        // The spoken address carries the translated text, with the brackets of [es] encoded as %5B
        // and %5D, and asks for the es-ES voice.
        assertTrue(url, url.contains("q=%5Bes%5D%20thank%20you") && url.contains("tl=es-ES"));

        // Tapping the speaker again while it plays stops it: a Stopped toast appears and the
        // player is released to END.
        bubble(chat, 0).findViewById(ViewIds.ivSpeak).performClick();
        assertEquals("Stopped", ShadowToast.getTextOfLatestToast());
        assertEquals(ShadowMediaPlayer.State.END, player.get().getState());
    }

    @Test
    public void theConversationIsKeptInHistoryAndBookmarkedInOrder() {
        Activity chat = openChat();
        say(chat, ViewIds.ivSourceLanguageMic, "where is the station");
        say(chat, ViewIds.ivDestinationLanguageMic, "a la derecha");

        List<ConversationDraft> history = db(chat).getChatHistoryDao().getAll();
        // Both messages belong to one conversation, so there is one history row holding them in
        // spoken order.
        assertEquals(1, history.size());
        assertMessages(history.get(0).getList(), "1", "where is the station", "2", "a la derecha");
        ConversationMessage answer = history.get(0).getList().get(1);
        assertEquals("[en] a la derecha", answer.getDestinationText());
        // Person two spoke Spanish, so their message keeps Spanish as its origin flag name and en
        // as its speech code.
        assertEquals("Spanish", answer.getOriginFlagName());
        assertEquals("en", answer.getDestinationTtsCode());

        chat.findViewById(ViewIds.cvSave).performClick();
        // Saving bookmarks the conversation under the history row's id, confirmed by the
        // tans_is_bookmarked toast.
        assertEquals(chat.getString(R.string.tans_is_bookmarked), ShadowToast.getTextOfLatestToast());
        ConversationSession bookmark = db(chat).getChatBookmarkDao().getById(history.get(0).getId());
        assertMessages(bookmark.getList(), "1", "where is the station", "2", "a la derecha");

        // A later message reaches the same history row and, saved again, the same bookmark.
        say(chat, ViewIds.ivSourceLanguageMic, "thanks");
        // A later message updates the same history row, and saving again updates the one bookmark,
        // so both end up holding 3 messages.
        chat.findViewById(ViewIds.cvSave).performClick();
        assertEquals(3, db(chat).getChatHistoryDao().getAll().get(0).getList().size());
        assertEquals(1, db(chat).getChatBookmarkDao().getAll().size());
        assertEquals(3, db(chat).getChatBookmarkDao().getAll().get(0).getList().size());
    }

    @Test
    public void anEmptyConversationAndHistoryOffSaveNothing() {
        Activity chat = Screens.openFromLanding("Chat Translation");
        // With no languages picked and nothing said, saving shows the please_some_txt toast and
        // stores no bookmark.
        chat.findViewById(ViewIds.cvSave).performClick();
        assertEquals(chat.getString(R.string.please_some_txt), ShadowToast.getTextOfLatestToast());
        assertTrue(db(chat).getChatBookmarkDao().getAll().isEmpty());

        // TRANSLATOR_HISTORY_KEY is turned off before the chat is reopened. The message is still
        // shown, but no history row is written.
        chat.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).edit().putBoolean("TRANSLATOR_HISTORY_KEY", false).apply();
        chat = openChat();
        say(chat, ViewIds.ivSourceLanguageMic, "no trace");
        assertEquals(1, ((RecyclerView) chat.findViewById(ViewIds.rvChat)).getAdapter().getItemCount());
        assertTrue(db(chat).getChatHistoryDao().getAll().isEmpty());
    }

    @Test
    public void chatHistoryListsNewestFirstOpensDeletesAndGoesBack() {
        Activity chat = openChat();
        // Each openChat begins a new conversation, so the history gets two rows.
        say(chat, ViewIds.ivSourceLanguageMic, "first");
        chat = openChat();
        say(chat, ViewIds.ivSourceLanguageMic, "second");
        say(chat, ViewIds.ivDestinationLanguageMic, "segundo");

        chat.findViewById(ViewIds.tvHistory).performClick();
        Activity history = AppStartTest.follow(chat);
        assertTrue(history instanceof ChatHistoryActivity);
        // The newest conversation is at position 1 and the older one at position 2.
        View newest = Screens.row(history, 1);
        assertEquals("second", text(newest, ViewIds.tvOriginText));
        assertEquals("first", text(Screens.row(history, 2), ViewIds.tvOriginText));

        newest.performClick();
        Activity view = AppStartTest.follow(history);
        assertTrue(view instanceof ChatHistoryViewActivity);
        // The history view replays both bubbles of the opened conversation.
        assertEquals("second", text(bubble(view, 0), ViewIds.tvChatOne));
        assertEquals("[en] segundo", text(bubble(view, 1), ViewIds.tvChatTwo));
        // Speech in the history view is checked on fresh copies built from its intent: first
        // played to the end, then closed while the player is being made.
        Screens.spokenAddress(view.getIntent(), ViewIds.ivSpeak);
        assertEquals(ShadowMediaPlayer.State.END, Screens.closedWhileSpeaking(view.getIntent(), ViewIds.ivSpeak));

        // Deleting the older row after confirmation leaves only the newest conversation.
        Screens.row(history, 2).findViewById(ViewIds.deleteBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.yesBtn).performClick();
        assertEquals(1, db(history).getChatHistoryDao().getAll().size());

        history.findViewById(ViewIds.ivBackIcon).performClick();
        // The back icon finishes the history list and returns to the chat screen.
        assertTrue(history.isFinishing());
        assertTrue(AppStartTest.follow(history) instanceof ChatTranslationActivity);
    }

    @Test
    public void chatBookmarksListOpensAndDeletes() {
        Activity chat = openChat();
        say(chat, ViewIds.ivSourceLanguageMic, "good night");
        say(chat, ViewIds.ivDestinationLanguageMic, "buenas noches");
        chat.findViewById(ViewIds.cvSave).performClick();

        chat.findViewById(ViewIds.ivBookmark).performClick();
        Activity bookmarks = AppStartTest.follow(chat);
        assertTrue(bookmarks instanceof ChatBookmarkActivity);
        View row = Screens.row(bookmarks, 1);
        // The bookmarks row shows the first message's translation.
        assertEquals("[es] good night", text(row, ViewIds.tvDestinationText));
        row.performClick();
        Activity view = AppStartTest.follow(bookmarks);
        assertTrue(view instanceof ChatBookmarkViewActivity);
        assertEquals("good night", text(bubble(view, 0), ViewIds.tvChatOne));
        // In the bookmark view, each bubble's tvChatOne shows what its own speaker said.
        assertEquals("buenas noches", text(bubble(view, 1), ViewIds.tvChatOne));
        Screens.spokenAddress(view.getIntent(), ViewIds.ivSpeak);
        assertEquals(ShadowMediaPlayer.State.END, Screens.closedWhileSpeaking(view.getIntent(), ViewIds.ivSpeak));

        // The row found before opening the view is reused to delete the bookmark after
        // confirmation; back then finishes the list.
        row.findViewById(ViewIds.deleteBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.yesBtn).performClick();
        assertTrue(db(bookmarks).getChatBookmarkDao().getAll().isEmpty());
        bookmarks.findViewById(ViewIds.ivBackIcon).performClick();
        assertTrue(bookmarks.isFinishing());
    }
}
