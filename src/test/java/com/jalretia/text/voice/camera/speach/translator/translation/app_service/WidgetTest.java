package com.jalretia.text.voice.camera.speach.translator.translation.app_service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalretia.text.voice.camera.speach.translator.translation.AppStartTest;
import com.jalretia.text.voice.camera.speach.translator.translation.Screens;
import com.jalretia.text.voice.camera.speach.translator.translation.TestDatabase;
import com.jalretia.text.voice.camera.speach.translator.translation.activities_generic_app.WidgetTextTranslationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import app.common.ViewIds;
import translation.standin.TranslationStandInServer;

/** The floating voice widget, switched on in settings with the overlay permission granted. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    /**
     * The shadow of this application records started and stopped services, and its shared
     * preferences hold the widget flag that widgetOn reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("translator.endpoint", TranslationStandInServer.start());
    }

    @Before
    public void grantOverlay() {
        // This runs before every test, so each test starts with permission to draw overlays.
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void closeDatabase() throws ReflectiveOperationException {
        // Database state is reset after every test so that it does not carry into the next one.
        TestDatabase.reset();
    }

    /** Taps the widget row in settings and runs the service it starts. */
    private ServiceController<VoiceTranslationWidgetService> switchOn(Activity settings) {
        // Robolectric queues the service start requested by this click instead of running it, so
        // the loop below picks the start out of that queue.
        settings.findViewById(ViewIds.widgetLayout).performClick();
        Intent started;
        do {  // the screens before may have started other services
            // Each call removes one intent from the queue in order. If the queue runs out, null is
            // returned and started.getComponent() throws, which fails the test.
            started = shadowOf(app).getNextStartedService();
        } while (started.getComponent() == null || !started.getComponent().getClassName().equals(VoiceTranslationWidgetService.class.getName()));
        // The recorded intent is used to run onCreate and then onStartCommand with flags 0 and
        // startId 1.
        return Robolectric.buildService(VoiceTranslationWidgetService.class, started).create().startCommand(0, 1);
    }

    /**
     * A missing key reads as false, so the widget counts as off until the app stores the flag.
     */
    private boolean widgetOn() {
        return app.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).getBoolean("TRANSLATOR_WIDGET_KEY", false);
    }

    private static String shown(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsSwitchesTheWidgetOnAndOffAndCloseStopsIt() {
        Activity settings = Screens.openFromLanding("Settings");
        VoiceTranslationWidgetService service = switchOn(settings).get();
        assertTrue(widgetOn());
        assertTrue(((CheckBox) settings.findViewById(ViewIds.checkboxService)).isChecked());
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // The shadow of the service's window manager lists the views added to it, which shows
        // whether the floating view is attached.
        ShadowWindowManagerImpl windows = Shadow.extract(service.getWidgetWindowManager());
        assertTrue(windows.getViews().contains(service.getWidgetFloatingView()));

        settings.findViewById(ViewIds.widgetLayout).performClick();
        assertFalse(widgetOn());
        assertFalse(((CheckBox) settings.findViewById(ViewIds.checkboxService)).isChecked());
        // Robolectric also records stop requests, so the next one must name the widget service.
        assertEquals(VoiceTranslationWidgetService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        ServiceController<VoiceTranslationWidgetService> again = switchOn(settings);
        // This is the widget's own finish button, which the test expects to clear the flag and
        // stop the service itself.
        again.get().getWidgetFloatingView().findViewById(ViewIds.cvFinish).performClick();
        assertTrue(shadowOf(again.get()).isStoppedBySelf());
        assertFalse(widgetOn());
        // onDestroy runs here, and only after it is the floating view expected to be gone from the
        // window manager.
        again.destroy();
        windows = Shadow.extract(again.get().getWidgetWindowManager());
        assertFalse(windows.getViews().contains(again.get().getWidgetFloatingView()));
    }

    @Test
    public void speechIsTranslatedIntoTheSecondLanguageAndTheWidgetDrags() {
        Activity landing = AppStartTest.startToLanding();
        Activity text = Screens.openFromLanding(landing, "Text Translation");
        // The languages picked on the text screen, German as origin and Spanish as destination,
        // carry over into the widget.
        Screens.pickLanguage(text, ViewIds.tvOriginLanguage, "German", 1);
        Screens.pickLanguage(text, ViewIds.ivDestinationLanguageDropdown, "Spanish", 2);
        VoiceTranslationWidgetService service = switchOn(Screens.openFromLanding(landing, "Settings")).get();
        View widget = service.getWidgetFloatingView();
        assertEquals("German", shown(widget, ViewIds.tvSourceLanguage));

        widget.findViewById(ViewIds.ivSourceVoice).performClick();
        // Running the main looper for 10 ms of fake time lets the work posted by the click create
        // and start the recognizer before its shadow is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        assertEquals("de-DE", recognizer.getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        recognizer.triggerOnReadyForSpeech(new Bundle());
        assertEquals(View.VISIBLE, widget.findViewById(ViewIds.voiceAnimation).getVisibility());
        // A results bundle with no recognition list arrives first, and the widget must still
        // accept the later bundle that has one.
        recognizer.triggerOnResults(new Bundle());
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Collections.singletonList("guten Morgen")));
        recognizer.triggerOnResults(results);
        recognizer.triggerOnEndOfSpeech();
        Screens.idle();
        assertEquals(View.GONE, widget.findViewById(ViewIds.voiceAnimation).getVisibility());
        assertEquals("guten Morgen", shown(widget, ViewIds.tvSourceText));
        Intent heard = recognizer.getLastRecognizerIntent();
        widget.findViewById(ViewIds.ivSourceVoice).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        // A second tap must start a new recognition with a new intent object rather than reuse the
        // previous one.
        assertNotSame(heard, recognizer.getLastRecognizerIntent());

        widget.findViewById(ViewIds.cvTranslate).performClick();
        // The translate tap starts an activity from the service with the heard text in the "Model"
        // extra and clears the widget's source text.
        Intent open = shadowOf(service).getNextStartedActivity();
        assertEquals("guten Morgen", open.getStringExtra("Model"));
        assertEquals("", shown(widget, ViewIds.tvSourceText));
        // Robolectric does not launch activities from intents, so the screen is built from the
        // recorded intent and taken through setup.
        Activity translation = Robolectric.buildActivity(WidgetTextTranslationActivity.class, open).setup().get();
        assertEquals("guten Morgen", shown(translation.getWindow().getDecorView(), ViewIds.tvOriginText));
        assertEquals("Spanish", shown(translation.getWindow().getDecorView(), ViewIds.tvDestinationLanguage));
        Screens.waitFor(() -> !shown(translation.getWindow().getDecorView(), ViewIds.tvDestinationText).isEmpty());
        assertEquals("[es] guten Morgen", shown(translation.getWindow().getDecorView(), ViewIds.tvDestinationText));

        View root = widget.findViewById(ViewIds.root_container);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
        assertEquals(0, params.x);
        assertEquals(100, params.y);
        long now = SystemClock.uptimeMillis();
        // Worked drag: touching down at (50,50) and moving to (120,80) gives a delta of (70,30).
        // The window therefore moves from (0,100) to (70,130).
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 120, 80, 0));
        assertEquals(70, params.x);
        assertEquals(130, params.y);
    }

    @Test
    public void aDetectedLanguageSwitchesTheWidgetFlag() {
        VoiceTranslationWidgetService service = switchOn(Screens.openFromLanding("Settings")).get();
        View widget = service.getWidgetFloatingView();
        assertEquals("English", shown(widget, ViewIds.tvSourceLanguage));
        ((TextView) widget.findViewById(ViewIds.tvSourceText)).setText("Das ist ein schöner Tag und ich bin sehr glücklich");
        Screens.idle();
        assertEquals("German", shown(widget, ViewIds.tvSourceLanguage));
        assertEquals("Language Detected: de", ShadowToast.getTextOfLatestToast());
    }
}
