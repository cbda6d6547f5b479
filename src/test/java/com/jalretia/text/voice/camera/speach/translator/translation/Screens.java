package com.jalretia.text.voice.camera.speach.translator.translation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalretia.text.voice.camera.speach.translator.translation.activities_generic_app.AppLanguageSelectionActivity;

import org.robolectric.shadows.ShadowActivity;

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
        RecyclerView entries = landing.findViewById(ViewIds.recyclerView);
        idle();
        for (int i = 0; i < entries.getChildCount(); i++) {
            View entry = entries.getChildAt(i);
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

    /** The row at a list position, laid out as the user sees it. */
    public static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(ViewIds.recyclerView);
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
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(AppLanguageSelectionActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(requestCode, request.requestCode);
        Activity picker = org.robolectric.Robolectric.buildActivity(AppLanguageSelectionActivity.class, request.intent)
                .setup().get();
        ((android.widget.EditText) picker.findViewById(ViewIds.editText)).setText(name);
        idle();
        row(picker, 0).performClick();
        Intent result = shadowOf(picker).getResultIntent();
        shadowOf(screen).receiveResult(request.intent, shadowOf(picker).getResultCode(), result);
    }
}
