/*
 * Drives the app's first screens with Robolectric and provides helpers (launch, follow,
 * splashToNext, startToLanding) that other tests reuse to reach a given screen. Each step takes
 * the intent an activity started and builds the named activity from it, so screens move on as they
 * would for a user. The tests cover the splash's timed hand-off, the one-time privacy agreement
 * stored in the Prefs preferences, the privacy policy web page, and the exit screen reached by
 * back from the landing.
 */
package com.jalretia.text.voice.camera.speach.translator.translation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import com.jalretia.text.voice.camera.speach.translator.translation.activities_generic_app.AppExitActivity;
import com.jalretia.text.voice.camera.speach.translator.translation.activities_generic_app.AppLandingActivity;
import com.jalretia.text.voice.camera.speach.translator.translation.activities_generic_app.AppPrivacyActivity;
import com.jalretia.text.voice.camera.speach.translator.translation.activities_generic_app.AppSplashActivity;
import com.jalretia.text.voice.camera.speach.translator.translation.activities_generic_app.AppWebActivity;
import com.jalretia.text.voice.camera.speach.translator.translation.utils.TranslatorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.common.ViewIds;

/** The app's start as a new user runs it: splash, privacy, web page, landing and exit. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Starts the activity an earlier screen asked for, with that screen's intent. */
    public static Activity follow(Activity from) {
        // Takes the next intent the screen started and removes it from the shadow's queue, so a
        // later call sees the one after it or null. The target class comes from the intent, and
        // setup() runs the new activity through create, start and resume until visible.
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(shadowOf(next).getIntentClass().asSubclass(Activity.class), next)
                .setup().get();
    }

    public static Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        // The activity built is AppSplashActivity whatever the intent names;
        // launcherShowsSplashThenPrivacy checks that the launcher intent points there.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(AppSplashActivity.class, launcher).setup().get();
    }

    /** Splash, then privacy agreement: returns the landing. */
    public static Activity startToLanding() {
        // The screen returned is the privacy one, which on a fresh start waits for this click.
        Activity privacy = splashToNext();
        privacy.findViewById(ViewIds.cvAgree).performClick();
        return follow(privacy);
    }

    public static Activity splashToNext() {
        Activity splash = launch();
        // The splash starts its next screen after a delay, and six seconds of looper time cover
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        return follow(splash);
    }

    @Test
    public void launcherShowsSplashThenPrivacy() {
        Context context = RuntimeEnvironment.getApplication();
        // The test's application is the app's own TranslatorApplication, as the manifest declares.
        assertTrue(context instanceof TranslatorApplication);
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(AppSplashActivity.class.getName(), launcher.getComponent().getClassName());

        Activity splash = launch();
        assertEquals(View.VISIBLE, splash.findViewById(ViewIds.ivSplash).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(ViewIds.tvAppName).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(follow(splash) instanceof AppPrivacyActivity);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashLeftBeforeItMovesOnWaitsUntilItIsBack() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityController<AppSplashActivity> splash = Robolectric.buildActivity(AppSplashActivity.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).create().start().resume();
        // Stopped before the delay passes, so the pending move must not start anything while the
        // splash is in the background.
        splash.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        // Back in the foreground, the splash starts privacy after the delay, and only once: the
        // queue is empty after follow takes that intent.
        splash.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(follow(splash.get()) instanceof AppPrivacyActivity);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void agreementIsAskedOnceThenLandingComesStraight() {
        Activity privacy = splashToNext();
        // On a fresh start the privacy screen stays open until the user agrees.
        assertFalse(privacy.isFinishing());
        privacy.findViewById(ViewIds.cvAgree).performClick();
        // The click stores PrefsFirst as false in the Prefs preferences before the landing starts.
        assertFalse(privacy.getSharedPreferences("Prefs", Context.MODE_PRIVATE).getBoolean("PrefsFirst", true));
        assertTrue(follow(privacy) instanceof AppLandingActivity);

        // Preferences persist within the test, so the second start still passes through the
        // privacy screen. That screen finishes itself and starts the landing without a click.
        Activity second = splashToNext();
        assertTrue(second instanceof AppPrivacyActivity);
        assertTrue(second.isFinishing());
        assertTrue(follow(second) instanceof AppLandingActivity);
    }

    @Test
    public void privacyPolicyOpensTheWebPageAndBackCloses() {
        Activity privacy = splashToNext();
        privacy.findViewById(ViewIds.tvPrivacyPolicy).performClick();
        Activity web = follow(privacy);
        assertTrue(web instanceof AppWebActivity);
        WebView webView = web.findViewById(ViewIds.webView);
        // The web page loads the URL held in the privacy_policy string resource.
        assertEquals(web.getString(R.string.privacy_policy), shadowOf(webView).getLastLoadedUrl());
        web.findViewById(ViewIds.ivBackIcon).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void backOnLandingAsksToExit() {
        Activity landing = startToLanding();
        // The same landing is used three times, and each back press on it starts a new exit
        // screen.
        Activity exit = backToExit(landing);
        exit.findViewById(ViewIds.noBtn).performClick();
        assertTrue(exit.isFinishing());
        // Declining with the no button finishes the exit screen and starts the landing again; back
        // on the exit screen below does the same.
        assertTrue(follow(exit) instanceof AppLandingActivity);

        exit = backToExit(landing);
        exit.onBackPressed();
        assertTrue(exit.isFinishing());
        assertTrue(follow(exit) instanceof AppLandingActivity);

        exit = backToExit(landing);
        // The exit button finishes the exit screen; no next screen is checked here.
        exit.findViewById(ViewIds.exitBtn).performClick();
        assertTrue(exit.isFinishing());
    }

    /**
     * Asserts that back on the landing opens the exit screen, and returns that screen.
     */
    private static Activity backToExit(Activity landing) {
        landing.onBackPressed();
        Activity exit = follow(landing);
        assertTrue(exit instanceof AppExitActivity);
        return exit;
    }
}
