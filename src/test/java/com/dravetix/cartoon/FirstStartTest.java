/*
 * Covers the app's first start from the launcher: the privacy dialog shown by WelcomeActivity, its
 * two links, agreeing and rejecting. Dialogs are found through ShadowDialog's record of those
 * shown in the test, so counting PrivacyPolicyDialog entries tells how often the dialog has
 * appeared across several launches. assertAgreementPage is shared with AvatarMakerTest to follow
 * an opened UserAgreementActivity and check the asset page its WebView loaded.
 */
package com.dravetix.cartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.WebView;

import com.dravetix.cartoon.dialog.PrivacyPolicyDialog;
import com.dravetix.cartoonhead.activity.UserAgreementActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The first start from the launcher: the privacy dialog, its links, agreeing and rejecting.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {
    @Rule
    public final AppRule app = new AppRule();

    /**
     * The newest dialog must be the privacy dialog and still showing.
     */
    private static Dialog privacyDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyPolicyDialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Counts dismissed dialogs too, so each launch that showed the dialog adds one.
     */
    private static long privacyDialogsShown() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof PrivacyPolicyDialog).count();
    }

    /** Checks that `from` opened the agreement screen on the given asset page. */
    static void assertAgreementPage(AppRule app, Activity from, String page) {
        // Waits for the screen `from` starts, checks it is the agreement screen and starts it.
        UserAgreementActivity screen = app.next(from, UserAgreementActivity.class);
        WebView web = screen.findViewById(R.id.webView);
        assertEquals("file:///android_asset/" + page, shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Both links open their page while the dialog stays up over the welcome screen.
     */
    @Test
    public void dialogLinksOpenTheAgreementAndThePrivacyPolicy() {
        WelcomeActivity welcome = app.launch();
        Dialog dialog = privacyDialog();
        dialog.findViewById(R.id.tvUserAgreement).performClick();
        assertAgreementPage(app, welcome, "user_agreement.html");
        dialog.findViewById(R.id.tvPrivacy).performClick();
        assertAgreementPage(app, welcome, "privacy_policy.html");
        assertTrue(dialog.isShowing());
    }

    /**
     * Agreeing requests storage, which Robolectric also records as a started permission activity;
     * it is consumed here so the next started screen is the main one. A refusal still leads to the
     * main screen, and idling eight seconds starts nothing further. A later launch shows no new
     * dialog, so the count stays 1 and it goes straight on.
     */
    @Test
    public void agreeingAsksForStorageAndGoesOnEvenIfRefused() {
        WelcomeActivity welcome = app.launch();
        privacyDialog().findViewById(R.id.btOpen).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(welcome).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertTrue(shadowOf(welcome).getNextStartedActivity().getAction().endsWith("REQUEST_PERMISSIONS"));
        welcome.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        app.next(welcome, MainActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertNull(shadowOf(welcome).getNextStartedActivity());

        WelcomeActivity later = app.launch();
        assertEquals(1, privacyDialogsShown());
        app.next(later, MainActivity.class);
    }

    /**
     * Rejecting dismisses the dialog and finishes the welcome screen, and the next launch shows
     * the dialog again, making two in the record.
     */
    @Test
    public void rejectingClosesTheAppAndTheDialogShowsAgainNextStart() {
        WelcomeActivity welcome = app.launch();
        Dialog first = privacyDialog();
        first.findViewById(R.id.btClose).performClick();
        assertTrue(welcome.isFinishing());
        assertFalse(first.isShowing());

        app.launch();
        assertEquals(2, privacyDialogsShown());
        privacyDialog();
    }
}
