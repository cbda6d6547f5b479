package com.jalretia.text.voice.camera.speach.translator.translation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalretia.text.voice.camera.speach.translator.translation.activities_generic_app.AppLanguageSelectionActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.common.ViewIds;

/** What a user's taps do across screens, for the feature tests. */
public final class Screens {
    private Screens() {
    }

    /** The landing entry whose label is the given text opens its screen. */
    public static Activity openFromLanding(String label) {
        return openFromLanding(AppStartTest.startToLanding(), label);
    }

    public static Activity openFromLanding(Activity landing, String label) {
        // Idling first lets the list bind its rows. Only attached children are searched, so an
        // entry that was never laid out is not found and the search throws.
        RecyclerView entries = landing.findViewById(ViewIds.recyclerView);
        idle();
        for (int i = 0; i < entries.getChildCount(); i++) {
            View entry = entries.getChildAt(i);
            // contentEquals also matches styled text, not just plain strings.
            if (label.contentEquals(((android.widget.TextView) entry.findViewById(ViewIds.itemTextView)).getText())) {
                entry.performClick();
                return AppStartTest.follow(landing);
            }
        }
        throw new AssertionError("No landing entry " + label);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps Translate and waits while the translation runs off the main thread. */
    public static void tapTranslate(Activity screen) {
        screen.findViewById(ViewIds.cvTranslate).performClick();
        // The progress bar going away marks the end of the translation.
        waitFor(() -> screen.findViewById(ViewIds.progressBar).getVisibility() != View.VISIBLE);
    }

    /** Runs the main looper until work that a screen handed to another thread has shown. */
    public static void waitFor(java.util.function.BooleanSupplier shown) {
        // At most 400 rounds of 50 ms, about 20 seconds of real time. Idling after each sleep runs
        // what the other thread posted back. The final assertion fails if the condition never
        // held.
        for (int i = 0; i < 400 && !shown.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);   // real time: the other thread waits on the network
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            idle();
        }
        assertTrue(shown.getAsBoolean());
    }

    /** The row at a list position, laid out as the user sees it. */
    public static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(ViewIds.recyclerView);
        // A 4000 px tall layout binds more rows; findViewHolderForAdapterPosition returns null for
        // a row that is not bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Taps a view that opens the language picker, picks the language named there and hands the
     * picker's result back to the screen.
     */
    public static void pickLanguage(Activity screen, int viewId, String name, int requestCode) {
        screen.findViewById(viewId).performClick();
        // The picker must have been started for a result with the given request code.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(AppLanguageSelectionActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(requestCode, request.requestCode);
        Activity picker = org.robolectric.Robolectric.buildActivity(AppLanguageSelectionActivity.class, request.intent)
                .setup().get();
        ((android.widget.EditText) picker.findViewById(ViewIds.editText)).setText(name);
        idle();
        // Typing the name filters the list, so row 0 is the first match.
        row(picker, 0).performClick();
        Intent result = shadowOf(picker).getResultIntent();
        shadowOf(screen).receiveResult(request.intent, shadowOf(picker).getResultCode(), result);
    }

    /** Opens a fresh copy of the screen that this intent starts, taps a speak control there and
     *  returns the address that the speech player streams once it plays; closing the screen then
     *  stops and frees the player. */
    public static String spokenAddress(Intent screen, int speakId) {
        // The listener is set before the screen opens so the player made on the speech thread is
        // caught.
        AtomicReference<ShadowMediaPlayer> player = speechPlayer(null);
        ActivityController<? extends Activity> controller = open(screen);
        controller.get().findViewById(speakId).performClick();
        waitFor(() -> player.get() != null && player.get().getState() == ShadowMediaPlayer.State.STARTED);
        // Closing the screen must release the player, which leaves it in END.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, player.get().getState());
        return player.get().getSourceUri().toString();
    }

    /** Taps a speak control on a fresh copy of the screen and closes the screen while the speech
     *  thread is still making its player; returns the state that player is left in. */
    public static ShadowMediaPlayer.State closedWhileSpeaking(Intent screen, int speakId) {
        CountDownLatch closed = new CountDownLatch(1);
        AtomicReference<ShadowMediaPlayer> player = speechPlayer(closed);
        ActivityController<? extends Activity> controller = open(screen);
        controller.get().findViewById(speakId).performClick();
        // The speech thread is now held inside the player's constructor. The screen is destroyed
        // while it waits, then the thread is let go.
        waitFor(() -> player.get() != null);
        controller.pause().stop().destroy();
        closed.countDown();
        // END means the thread saw the screen close and freed the player; STARTED means it played
        // after the close.
        waitFor(() -> player.get().getState() == ShadowMediaPlayer.State.END
                || player.get().getState() == ShadowMediaPlayer.State.STARTED);
        return player.get().getState();
    }

    /** The screen, laid out so that list rows (such as chat bubbles) can be found. */
    private static ActivityController<? extends Activity> open(Intent screen) {
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(shadowOf(screen).getIntentClass().asSubclass(Activity.class), screen).setup();
        View root = controller.get().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        return controller;
    }

    /** The player that a speech thread makes; with a latch, the thread waits in its constructor
     *  until the latch opens. */
    private static AtomicReference<ShadowMediaPlayer> speechPlayer(CountDownLatch hold) {
        // Every source reports 60,000 ms of duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        AtomicReference<ShadowMediaPlayer> player = new AtomicReference<>();
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> {
            // Only players made off the main thread, the speech thread's, are captured.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                return;
            }
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);   // as a device does
            player.set(shadow);
            try {
                if (hold != null) {
                    // Waits at most 10 seconds for the latch; the assertion fails on the speech
                    // thread if it never opens.
                    assertTrue(hold.await(10, TimeUnit.SECONDS));
                }
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        return player;
    }
}
