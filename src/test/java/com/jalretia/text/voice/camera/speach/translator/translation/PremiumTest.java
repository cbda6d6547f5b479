/*
 * Checks the premium card on the landing. Each purchase choice opens a billing flow whose log
 * reports it cancelled and stores nothing. A purchase recorded before start marks the user
 * premium, so interstitial and native ads are not shown.
 */
package com.jalretia.text.voice.camera.speach.translator.translation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.StandInPlayStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.billing.AdUtils;
import app.common.ViewIds;

/** Premium from the landing: the purchase choices, and no ads once premium is bought. */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    /**
     * Clears recorded purchases after each test so a premium purchase does not carry into the next
     * one.
     */
    @After
    public void forgetPurchases() {
        StandInPlayStore.clear();
    }

    @Test
    public void eachChoiceOpensABillingFlowThatEndsUnpaid() {
        Activity landing = AppStartTest.startToLanding();
        // Runs work the landing posted to the main looper before its views are checked.
        shadowOf(Looper.getMainLooper()).idle();
        View premium = landing.findViewById(ViewIds.cvPurchase);
        // The card stays hidden until the premium icon in the header is tapped.
        assertEquals(View.GONE, premium.getVisibility());
        landing.findViewById(ViewIds.premiumHeaderIcon).performClick();
        assertEquals(View.VISIBLE, premium.getVisibility());

        int[] choices = {ViewIds.lifeTimePurchase, ViewIds.subOneMonth, ViewIds.subThreeMonth, ViewIds.subSixMonth};
        for (int choice : choices) {
            landing.findViewById(choice).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Each of the four clicks should log one Billing Cancelled under this tag, so the count
        // must equal choices.length, which is 4.
        long cancelled = ShadowLog.getLogsForTag("BillingTransLogger:").stream()
                .filter(log -> log.msg.equals("Billing Cancelled")).count();
        assertEquals(choices.length, cancelled);
        assertFalse(landing.isFinishing());
        assertEquals(View.VISIBLE, premium.getVisibility());
        // An empty BillingPrefs shows that no choice was stored as bought.
        assertTrue(landing.getSharedPreferences("BillingPrefs", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void aPremiumUserSeesNoAds() {
        // Recorded before launch, so the purchase is already there when the app starts and reads
        // it.
        StandInPlayStore.recordPurchase("translator_premium", BillingClient.SkuType.INAPP);
        Activity landing = AppStartTest.startToLanding();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(landing.getSharedPreferences("BillingPrefs", Context.MODE_PRIVATE)
                .getBoolean("translator_premium", false));

        // A premium user gets null from loadInnerInterstitialAd instead of an ad.
        assertNull(AdUtils.loadInnerInterstitialAd(landing));

        landing.onBackPressed();
        // Back on the landing opens the exit screen, whose native ad container must stay gone and
        // empty.
        FrameLayout nativeAd = AppStartTest.follow(landing).findViewById(ViewIds.nativeAd);
        assertEquals(View.GONE, nativeAd.getVisibility());
        assertEquals(0, nativeAd.getChildCount());
    }
}
