/*
 * Checks under Robolectric the first-run privacy dialog of MainActivity and the PrivacyActivity
 * pages it opens. Each test starts from a fresh install with the receivers registered under 1 in
 * MessageFlow dropped; consent is read back from the canShowPolicy flag in PrefsCache and from
 * ADEasy log lines. Footer links and messages sent under 1 with codes 1 and 2 each start an
 * intent, which opens() resolves, builds into a PrivacyActivity, checks for title and page, and
 * closes.
 */
package com.ixtafen.mcase.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import app.log.PrefsCacheTest;

import com.ew.unity.android.MessageFlow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.log.PrefsCache;

@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {

    @Before
    public void setUp() throws Exception {
        AppStartTest.freshInstall();
        MessageFlow.unregister(1); // the receivers of earlier tests' activities
    }

    @After
    public void tearDown() throws Exception {
        PrefsCacheTest.awaitWrites();
    }

    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Both times are now, so a DOWN followed by an UP at (1, 1) reads as one quick tap.
     */
    private static MotionEvent touch(int action) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0);
    }

    @Test
    public void firstRunDialogStaysOnBackAndYesGivesConsentOnce() {
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A full back press is sent and the looper drained, yet the dialog must still show.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());

        View yes = dialog.findViewById(R.id.btYes);
        // Real touches rather than performClick, so the button's touch handling runs as well as
        // its click.
        yes.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        yes.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the bounce-back ends, then consent is given
        assertFalse(dialog.isShowing());
        // The default true means the check passes only if false was stored.
        assertFalse(PrefsCache.instance.getBoolean("canShowPolicy", true));
        assertEquals(1, AppStartTest.logged("ADEasy", "privacy agreed in MainActivity"));

        // A relaunch must not show a new dialog once consent is stored.
        launch();
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void koreanOrJapaneseLocaleConsentsWithoutDialog() {
        // The default locale is process-wide, so it is restored in finally for later tests.
        Locale locale = Locale.getDefault();
        try {
            Locale.setDefault(Locale.JAPAN);
            launch();
            assertNull(ShadowDialog.getLatestDialog());
            assertFalse(PrefsCache.instance.getBoolean("canShowPolicy", true));
            assertEquals(1, AppStartTest.logged("ADEasy", "privacy agreed in MainActivity"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    /** Opens the page the intent names, as Android would, checks it and closes it. */
    private static void opens(Intent intent, String title, String page) {
        // Resolving through the package manager checks that the intent matches PrivacyActivity as
        // Android would match it, not just that it names it.
        assertEquals(PrivacyActivity.class.getName(), intent.resolveActivity(
                RuntimeEnvironment.getApplication().getPackageManager()).getClassName());
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        assertEquals(title, ((TextView) privacy.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("file:///android_asset/policy_html/" + page,
                shadowOf((WebView) privacy.findViewById(R.id.webView)).getLastLoadedUrl());
        privacy.findViewById(R.id.ivClose).performClick();
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void tappingCloseClicksItOnce() {
        // Built with no intent; its close view then gets a counting listener in place of its own.
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        View close = privacy.findViewById(R.id.ivClose);
        // An array so the lambda can change the count.
        int[] clicks = {0};
        close.setOnClickListener(v -> clicks[0]++);
        close.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        close.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        ShadowLooper.idleMainLooper();
        // The DOWN and UP pair must give exactly one click.
        assertEquals(1, clicks[0]);
    }

    @Test
    public void footerLinksAndTheGamesMessageOpenPolicyOrTerms() {
        MainActivity activity = launch();
        TextView footer = ShadowDialog.getLatestDialog().findViewById(R.id.ewc_pp_footer);
        Spanned text = (Spanned) footer.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Two spans in text order: the first opens the policy, the second the terms.
        assertEquals(2, links.length);
        links[0].onClick(footer);
        opens(shadowOf(activity).getNextStartedActivity(), "Privacy Policy", "privacypolicy.html");
        links[1].onClick(footer);
        opens(shadowOf(activity).getNextStartedActivity(), "Terms of Service", "termsofservice.html");

        // The text sent becomes the page title; code 1 opens the policy page, code 2 the terms
        // page.
        MessageFlow.sendMessage(1, 1, "Policy");
        // The message is handled on the main looper, so it is drained before the started intent is
        // read.
        ShadowLooper.idleMainLooper();
        opens(shadowOf(activity).getNextStartedActivity(), "Policy", "privacypolicy.html");
        MessageFlow.sendMessage(1, 2, "Terms");
        ShadowLooper.idleMainLooper();
        opens(shadowOf(activity).getNextStartedActivity(), "Terms", "termsofservice.html");
    }
}
