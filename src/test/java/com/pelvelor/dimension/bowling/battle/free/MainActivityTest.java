/*
 * Robolectric tests that build MainActivity and check what it does through its side effects:
 * messages the SDK classes log under their own tags, messages to Unity read from the
 * "UnitySendMessage" tag, dialogs, toasts and the current Facebook token. The SDK classes keep
 * state in static fields, such as the token, paid and owned skus and loaded ads. For that reason
 * start signs out before each activity is built, and a test that needs an account calls account
 * first. Work posted to the main looper runs only when a test idles it, as unity() and Play.tap
 * do.
 */
package com.pelvelor.dimension.bowling.battle.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Looper;
import android.os.Process;
import android.view.ViewGroup;

import com.common.util.IabHelper;
import com.common.util.Purchase;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        LoginManager.getInstance().logOut();
        System.clearProperty("facebook.account");
        // setup() takes the activity through create, start and resume, so the startup calls
        // checked below have already happened.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Joins every message logged so far under the tag, each ended by a newline, so a check for
     * text plus newline matches any message ending in that text.
     */
    private static String log(String tag) {
        StringBuilder messages = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.append(item.msg).append('\n');
        }
        return messages.toString();
    }

    private static void assertLogged(String tag, String... messages) {
        for (String message : messages) {
            assertTrue(tag + " lacks " + message, log(tag).contains(message + "\n"));
        }
    }

    private static String unity() {
        // Runs the tasks queued on the main looper first, such as a Graph answer, so the messages
        // they send to Unity are included.
        shadowOf(Looper.getMainLooper()).idle();
        return log("UnitySendMessage");
    }

    /**
     * LoginManager reads the file named by facebook.account at each login, so calling this again
     * changes the account only for later logins.
     */
    private static void account(String json) throws Exception {
        File file = File.createTempFile("account", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes("UTF-8"));
        System.setProperty("facebook.account", file.getPath());
    }

    @Test
    public void startSetsUpTheSdksAndPassesTheLifecycleOn() {
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
        assertLogged("SDKAgent", "setDebug false", "setAdListener", "onCreate", "onLoadAds", "show interstitial home");
        assertLogged("Facebook", "sdkInitialize org.robolectric.default", "registerCallback");
        assertLogged("IabHelper", "startSetup");
        assertTrue(log("IabHelper").contains("queryInventory [g7_tgba1805001.diamond.199"));
        controller.pause().resume().destroy();
        assertLogged("SDKAgent", "onPause", "onResume", "onDestroy");
        assertLogged("UnityPlayer", "pause", "resume", "quit");
    }

    @Test
    public void loginSendsTheProfileAndSignedInSendsItWithoutLogin() throws Exception {
        account("{\"id\":\"7\",\"name\":\"Ann\"}");
        activity.isLogin();
        // The second call must send the profile again without a new login: id 7 and name Ann give
        // "7|Ann" twice. Splitting on the call name gives one piece more than it has occurrences,
        // so one login gives 2 pieces, minus 1.
        activity.isLogin();
        assertEquals("EventListener FacebookLoginResult 7|Ann\n".repeat(2), unity());
        assertEquals(1, log("Facebook").split("logInWithReadPermissions").length - 1);
    }

    @Test
    public void loginCancelledOrFailedSendsNothing() throws Exception {
        // With no facebook.account set, LoginManager cancels; "not json" makes the parse throw and
        // the login fail. Neither case may send anything to Unity or leave a token.
        activity.isLogin();
        account("not json");
        activity.isLogin();
        assertLogged("3D Bowling Battle", "facebook login cancel", "facebook login error");
        assertEquals("", unity());
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void logoutDialogSignsOutOnlyOnLogout() throws Exception {
        account("{\"id\":\"7\",\"name\":\"Ann\"}");
        activity.login();
        activity.logout();
        Play.tap("cancel");
        assertNotNull(AccessToken.getCurrentAccessToken());
        activity.logout();
        Play.tap("Logout");
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void friendListAsksTheGraphForFriendsEvenWithNone() throws Exception {
        // Tries an account with two friends, then one with no friends field, then no token, where
        // the Graph request answers with a null object. The last two parts assert nothing and only
        // check that the run gets through.
        account("{\"id\":\"7\",\"name\":\"Ann\",\"friends\":{\"data\":[{\"id\":\"8\"},{\"id\":\"9\"}]}}");
        activity.login();
        MainActivity.getFriendList();
        unity();
        assertTrue(log("Facebook").contains("GraphRequest me fields=friends{id,name}"));
        account("{\"id\":\"7\",\"name\":\"Ann\"}");
        activity.login();
        MainActivity.getFriendList();
        LoginManager.getInstance().logOut();
        MainActivity.getFriendList();
        unity();
    }

    @Test
    public void adsAreShownAndHidden() {
        activity.showBanner();
        activity.hideBanner();
        activity.showInterstitialForGamePage();
        activity.showInterstitialForPausePage();
        activity.showNative();
        activity.hideNative();
        activity.showMoreAd();
        assertEquals("true", activity.nativeAdIsReady());
        assertEquals("true", activity.moreAdIsReady());
        // Each appears as "show" and not "not loaded" because setup already loaded the ads.
        assertLogged("SDKAgent", "show banner gravity=80", "hideBanner", "show interstitial main", "show interstitial pause",
                "show native main 171x88 at -1,188", "hideNative", "show more games");
    }

    @Test
    public void videoRewardsOnceUntilChildProtectionReloadsTheAds() {
        // Setup loaded one video, which this call uses up with a reward; the next call finds none,
        // so Unity gets a single reward.
        activity.showVideo();
        assertEquals("false", activity.videoAdIsReady());
        activity.showVideo();
        assertEquals("EventListener VideoRewardResult Ok\n", unity());
        activity.ChildProtection();
        // In SDKAgent only onLoadAds marks the video loaded again, so true here shows that
        // ChildProtection reloaded the ads.
        assertEquals("true", activity.videoAdIsReady());
    }

    @Test
    public void exitDialogExitsOnYesOnly() {
        activity.Back();
        Play.tap("No");
        assertFalse(activity.isFinishing());
        activity.Back();
        Play.tap("Yes");
        assertTrue(activity.isFinishing());
        // ShadowProcess records the kill instead of performing it.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void progressDialogShowsAndCloses() {
        activity.ShowProgressDialog();
        unity();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Please waiting.....", shadowOf(dialog).getMessage());
        activity.CloseProgressDialog();
        unity();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void unpaidPurchaseClosesTheDialogOnly() {
        // This sku is not marked paid, so the purchase flow answers cancelled with no purchase.
        activity.pay("g7_tgba1805001.diamond.399", "3.99");
        assertEquals("", unity());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void paidPurchaseIsConsumedVerifiedAndSent() {
        // Once marked paid, the sku is bought and consumed, and it passes verification because
        // IabHelper issued its token. The price "1.99" reaches Adjust as revenue in USD.
        IabHelper.markPaid("g7_tgba1805001.diamond.199");
        activity.pay("g7_tgba1805001.diamond.199", "1.99");
        assertEquals("EventListener PurchaseSuccess g7_tgba1805001.diamond.199\n", unity());
        assertEquals("Buy Success!", ShadowToast.getTextOfLatestToast());
        assertLogged("Adjust", "trackEvent cfbzsl revenue 1.99 USD");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void purchaseOwnedAtStartIsConsumedAndASecondConsumeFails() throws Exception {
        IabHelper.markPaid("g7_tgba1805001.battlepass.399");
        Purchase[] owned = new Purchase[1];
        // Buys through a helper of its own, so the purchase stays in the shared static owned map.
        // The restarted activity's inventory query then finds it and consumes it.
        new IabHelper(activity, "").launchPurchaseFlow(activity, "g7_tgba1805001.battlepass.399", 1, (result, info) -> owned[0] = info);
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("EventListener PurchaseSuccess g7_tgba1805001.battlepass.399\n", unity());
        // A second consume of the same purchase finds it no longer owned, and the listener must
        // report a failure. endsWith is used because unity() also returns the earlier success.
        new IabHelper(activity, "").consumeAsync(owned[0], restarted.m_ConsumeFinishedListener);
        assertTrue(unity().endsWith("EventListener PurchaseFailed Failed\n"));
        assertEquals("Buy Failed!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void retentionAndUmengEventsAreTracked() {
        activity.TomorrowTurnOn();
        activity.FiveDaysTurnOn();
        activity.TrackEvent("level_start");
        // The parameters come as key=value lines; the analytics log prints them as a sorted map,
        // so the expected text has a fixed order.
        activity.TrackEvent("level_end", "k1=v1\nk2=v2");
        assertLogged("Adjust", "trackEvent 99yp17", "trackEvent jd1upx");
        assertLogged("UMGameAgent", "onEvent level_start", "onEvent level_end {k1=v1, k2=v2}");
    }

    @Test
    public void activityResultsReachFacebookAndBilling() {
        // Activity.RESULT_OK is -1, and the same result must reach both the Facebook callback
        // manager and the billing helper.
        activity.onActivityResult(64206, Activity.RESULT_OK, null);
        assertLogged("Facebook", "CallbackManager onActivityResult 64206 -1");
        assertLogged("IabHelper", "handleActivityResult 64206 -1 handled=false");
    }
}
