/*
 * Tests the ad agent that Unity scripts call, starting each test from a launched game activity and
 * a freshly built agent singleton. Calls go through UnityHost.call, which runs them off the main
 * thread and returns only the Unity messages logged during that call, with the MobclixAdAgent
 * prefix stripped. The tests read these as a() for a load, b() for shown and c() for hidden. Other
 * checks read the agent's views, listeners and layout params directly, or read the toasts and the
 * Mobclix log.
 */
package com.evvivan.u3d.plugins.mobclix;

import static com.android.UnityHost.call;
import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;

import android.Manifest;
import android.content.ComponentName;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.AndroidNativeBridge;
import com.android.UnityHost;
import com.mobclix.android.sdk.MobclixIABRectangleMAdView;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdAgentTest {

    private AndroidNativeBridge activity;
    private AdAgent agent;

    @Before
    public void launch() throws Exception {
        activity = UnityHost.launch();
        agent = restart();
    }

    /** A new agent, as the singleton is built on a fresh start of the game. */
    private static AdAgent restart() throws Exception {
        // Clearing the private static instance field makes getInstance build a new agent, so the
        // construction that raises the pre-check toasts below runs again instead of an earlier
        // agent being handed back.
        Field instance = AdAgent.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AdAgent[] agent = new AdAgent[1];
        // The agent is built from a non-main thread, as Unity would build it. The one-slot array
        // carries the result out, because the lambda can only capture effectively final locals.
        call(() -> agent[0] = AdAgent.getInstance());
        return agent[0];
    }

    /**
     * Converts dp to pixels, rounded to the nearest pixel: at density 1.5, 25 dp gives 37.5 + 0.5,
     * which truncates to 38 px.
     */
    private int dp(int size) {
        return (int) (size * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The cast holds only while the banner sits in a RelativeLayout, which these tests rely on to
     * read its rules and margins.
     */
    private RelativeLayout.LayoutParams bannerParams() {
        return (RelativeLayout.LayoutParams) agent.bannerView.getLayoutParams();
    }

    @Test
    public void eachMissingPreCheckDisablesTheAgentWithAnErrorToast() throws Exception {
        String browser = "com.mobclix.android.sdk.MobclixBrowserActivity";
        // Relaunching grants both permissions again, so each pass removes exactly one
        // prerequisite: either one denied permission or the unregistered browser activity.
        for (String missing : asList(Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE, browser)) {
            activity = UnityHost.launch();
            if (missing.equals(browser)) {
                shadowOf(activity.getPackageManager()).removeActivity(new ComponentName(activity, browser));
            } else {
                shadowOf(activity.getApplication()).denyPermissions(missing);
            }
            // The count is taken before restart because the toast must come from building the
            // agent. The missing name doubles as the assertion message, to tell the passes apart.
            int toasts = ShadowToast.shownToastCount();
            agent = restart();
            assertEquals(missing, toasts + 1, ShadowToast.shownToastCount());
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("Error")
                    && ShadowToast.getTextOfLatestToast().contains("\"" + missing + "\" is not declared"));
            // A disabled agent ignores banner, full-screen and focus calls, and sends Unity
            // nothing.
            assertEquals(emptyList(), call(() -> {
                agent.showBanner(1, 3);
                agent.showFullScreen();
                agent.checkWebViewFocus();
            }));
        }
    }

    @Test
    public void setApplicationIdStartsMobclixWithTheTrimmedId() throws Exception {
        // Leading spaces and the trailing tab are trimmed before the id is passed on. The first
        // Mobclix log line shows which id started it.
        call(() -> agent.setApplicationId("  game-id \t"));
        assertEquals("started with application id game-id", ShadowLog.getLogsForTag("Mobclix").get(0).msg);
    }

    @Test
    public void withoutAnIdTheManifestIdIsCheckedAndAnInvalidOneDisablesTheAgent() throws Exception {
        // Editing this live metadata bundle changes what the agent reads as the manifest's
        // application id.
        Bundle metaData = shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
        // A blank given id falls back to the manifest id. A missing, placeholder or blank manifest
        // id disables the agent with a toast, while "manifest-id" keeps it enabled and raises no
        // toast.
        String[][] cases = {
            // given id, manifest id, toast or null when the agent stays enabled
            {null, null, "Error: MetaData com.mobclix.APPLICATION_ID is not declared"},
            {" ", "your-mobclix-application-id", "Error: Invalid com.mobclix.APPLICATION_ID"},
            {null, "  ", "Error: Invalid com.mobclix.APPLICATION_ID"},
            {"", "manifest-id", null},
        };
        for (String[] c : cases) {
            metaData.putString("com.mobclix.APPLICATION_ID", c[1]);
            // Restarting before counting toasts keeps start-up toasts out of the count, so only
            // the toast from setApplicationId is compared.
            agent = restart();
            int toasts = ShadowToast.shownToastCount();
            call(() -> agent.setApplicationId(c[0]));
            if (c[2] == null) {
                assertEquals(toasts, ShadowToast.shownToastCount());
                assertEquals(asList("a()", "b()"), call(() -> agent.showBanner(1, 3)));
            } else {
                // Only a prefix is checked, since the toast text may continue after the error.
                assertTrue(ShadowToast.getTextOfLatestToast().startsWith(c[2]));
                assertEquals(emptyList(), call(() -> agent.showBanner(1, 3)));
            }
        }
        // No case starts Mobclix, so falling back to the manifest id only validates that id.
        assertTrue(ShadowLog.getLogsForTag("Mobclix").isEmpty());
    }

    @Test
    public void showBannerLoadsAndShowsTheBannerOfTheModeWhereTheAlignmentPlacesIt() throws Exception {
        // Mode 1 with alignment 3 gives a 320x50 dp banner at bottom centre of the content view,
        // sending a() and then b().
        assertEquals(asList("a()", "b()"), call(() -> agent.showBanner(1, 3)));
        assertTrue(agent.bannerView instanceof MobclixMMABannerXLAdView);
        assertSame(activity.findViewById(android.R.id.content), agent.bannerContainer.getParent());
        assertEquals(View.VISIBLE, agent.bannerView.getVisibility());
        assertEquals(dp(320), bannerParams().width);
        assertEquals(dp(50), bannerParams().height);
        int[] rules = bannerParams().getRules();
        assertTrue(rules[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0 && rules[RelativeLayout.CENTER_HORIZONTAL] != 0);
    }

    @Test
    public void bannerModesGiveTheirSizeAndAnUnknownModeA320x50Banner() throws Exception {
        // Modes 2 and 5 (300x250 and 120x600) use the rectangle view. Mode 9 is unknown and falls
        // back to 320x50.
        int[][] modes = {
            // mode, width and height in dp, 1 for the rectangle view
            {2, 300, 250, 1}, {3, 468, 60, 0}, {4, 728, 90, 0}, {5, 120, 600, 1}, {9, 320, 50, 0},
        };
        for (int[] mode : modes) {
            call(() -> agent.showBanner(mode[0], 0));
            assertEquals(mode[3] == 1, agent.bannerView instanceof MobclixIABRectangleMAdView);
            assertEquals(dp(mode[1]), bannerParams().width);
            assertEquals(dp(mode[2]), bannerParams().height);
        }
        // Five shows leave a single child, so each show replaces the earlier banner.
        assertEquals("one banner at a time", 1, agent.bannerContainer.getChildCount());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void theSmartBannerSpansTheScreenOnADenseScreen() throws Exception {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        call(() -> agent.showBanner(0, 0));
        assertTrue(agent.bannerView instanceof MobclixMMABannerXLAdView);
        // The smart banner's width is the screen width in raw pixels, not converted from dp. Its
        // height is 60 dp when the screen is wider than 480 px and 50 dp otherwise, and
        // showBannerAt keeps the same width.
        assertEquals(width, bannerParams().width);
        assertEquals(dp(width > 480 ? 60 : 50), bannerParams().height);
        call(() -> agent.showBannerAt(0, 40, 30, false));
        assertEquals(width, bannerParams().width);
    }

    @Test
    public void alignmentsPlaceTheBannerAndAnUnknownOneCentresItAtTheTop() throws Exception {
        int top = RelativeLayout.ALIGN_PARENT_TOP, bottom = RelativeLayout.ALIGN_PARENT_BOTTOM;
        int left = RelativeLayout.ALIGN_PARENT_LEFT, right = RelativeLayout.ALIGN_PARENT_RIGHT;
        int centre = RelativeLayout.CENTER_HORIZONTAL, middle = RelativeLayout.CENTER_VERTICAL;
        // The index is the alignment. Alignment 6 centres the banner in its parent, 7 and 8 centre
        // it vertically at the left or right, and 9 is unknown and falls back to top centre, like
        // 0.
        int[][] rules = {
            {top, centre}, {top, left}, {top, right}, {bottom, centre}, {bottom, left}, {bottom, right},
            {RelativeLayout.CENTER_IN_PARENT}, {middle, left}, {middle, right}, {top, centre},
        };
        for (int alignment = 0; alignment < rules.length; alignment++) {
            // Copied into a new local so the lambda captures an effectively final value.
            int given = alignment;
            call(() -> agent.showBanner(1, given));
            int[] set = bannerParams().getRules();
            // Counting every set rule, not just the expected ones, catches leftovers. For example,
            // alignment 7 must set exactly CENTER_VERTICAL and ALIGN_PARENT_LEFT, a count of 2.
            int count = 0;
            for (int rule = 0; rule < set.length; rule++) {
                count += set[rule] != 0 ? 1 : 0;
            }
            assertEquals("alignment " + alignment, rules[alignment].length, count);
            for (int rule : rules[alignment]) {
                assertTrue("alignment " + alignment, set[rule] != 0);
            }
        }
    }

    @Test
    public void aBannerHiddenAfterShowLoadsWithoutShown() throws Exception {
        // The trailing true hides the banner once it has loaded, so only a() arrives and the view
        // is GONE.
        assertEquals(asList("a()"), call(() -> agent.showBanner(1, 3, true)));
        assertEquals(View.GONE, agent.bannerView.getVisibility());
        assertEquals(asList("a()"), call(() -> agent.showBannerAt(1, 0, 0, true)));
        assertEquals(View.GONE, agent.bannerView.getVisibility());
    }

    @Test
    public void showBannerAtPlacesTheBannerByPixelMarginsButNoneOnTheLeftOfTheSmartBanner() throws Exception {
        // Margins are taken as raw pixels, not dp: top 40 and left 30. The mode 0 smart banner
        // keeps the top margin but has its left margin set to 0, since it spans the width.
        assertEquals(asList("a()", "b()"), call(() -> agent.showBannerAt(2, 40, 30, false)));
        assertTrue(agent.bannerView instanceof MobclixIABRectangleMAdView);
        assertEquals(dp(300), bannerParams().width);
        assertEquals(40, bannerParams().topMargin);
        assertEquals(30, bannerParams().leftMargin);
        call(() -> agent.showBannerAt(0, 40, 30, false));
        assertEquals(40, bannerParams().topMargin);
        assertEquals(0, bannerParams().leftMargin);
    }

    @Test
    public void hideAndShowHiddenBannerSayOnlyRealChanges() throws Exception {
        // Hiding with no banner sends nothing. Repeating hide or showHiddenBanner sends only one
        // message, because the second call finds the state already set.
        assertEquals(emptyList(), call(() -> agent.hideBanner()));
        call(() -> agent.showBanner(1, 3));
        assertEquals(asList("c()"), call(() -> {
            agent.hideBanner();
            agent.hideBanner();
        }));
        assertEquals(View.GONE, agent.bannerView.getVisibility());
        assertEquals(asList("b()"), call(() -> {
            agent.showHiddenBanner();
            agent.showHiddenBanner();
        }));
        assertEquals(View.VISIBLE, agent.bannerView.getVisibility());
    }

    @Test
    public void refreshBannerLoadsANewAdWithoutASecondShown() throws Exception {
        call(() -> agent.showBanner(1, 3));
        // A refresh loads a new ad, sending a() but no b() for a banner that is already visible.
        assertEquals(asList("a()"), call(() -> agent.refreshBanner()));
    }

    @Test
    public void destroyBannerSaysHiddenOnlyForAVisibleBannerAndReleaseSaysNothing() throws Exception {
        call(() -> agent.showBanner(1, 3));
        // Destroying removes the view from the container and nulls it, reporting c() only if the
        // banner was visible. Release also hides the container, after which showHiddenBanner has
        // nothing to show.
        assertEquals(asList("c()"), call(() -> agent.destroyBanner()));
        assertNull(agent.bannerView);
        assertEquals(0, agent.bannerContainer.getChildCount());

        call(() -> agent.showBanner(1, 3, true));
        assertEquals(emptyList(), call(() -> agent.destroyBanner()));
        assertNull(agent.bannerView);

        call(() -> agent.showBanner(1, 3));
        assertEquals(emptyList(), call(() -> agent.releaseBanner()));
        assertNull(agent.bannerView);
        assertEquals(View.GONE, agent.bannerContainer.getVisibility());
        assertEquals(emptyList(), call(() -> agent.showHiddenBanner()));
    }

    @Test
    public void showFullScreenDisplaysTheAdAtOnce() throws Exception {
        // The expected order is a6() before a4(). Afterwards displayFullScreen finds no waiting ad
        // and sends nothing.
        assertEquals(asList("a6()", "a4()"), call(() -> agent.showFullScreen()));
        assertTrue(agent.isFullScreenShowing());
        assertEquals(emptyList(), call(() -> agent.displayFullScreen()));
    }

    @Test
    public void aFullScreenAdHiddenAfterShowWaitsForDisplayFullScreen() throws Exception {
        // Displaying before any request sends nothing. showFullScreen(true) sends only a4() and
        // holds the ad back until displayFullScreen sends a6().
        assertEquals(emptyList(), call(() -> agent.displayFullScreen()));
        assertEquals(asList("a4()"), call(() -> agent.showFullScreen(true)));
        assertFalse(agent.isFullScreenShowing());
        assertEquals(asList("a6()"), call(() -> agent.displayFullScreen()));
        assertTrue(agent.isFullScreenShowing());
        // A banner shown after the full-screen ad makes isFullScreenShowing false.
        call(() -> agent.showBanner(1, 3));
        assertFalse("a shown banner covers it", agent.isFullScreenShowing());
    }

    @Test
    public void theAdsWebViewFocusIsSaidAndReadOnce() throws Exception {
        call(() -> agent.showBanner(1, 3));
        // The player touches the ad; on Robolectric the host gives the focus.
        shadowOf(activity).setCurrentFocus(agent.bannerView);
        // Focus on the ad view itself does not count. Only focus on its first child, the web view,
        // sends a3().
        assertEquals("not the web view", emptyList(), call(() -> agent.checkWebViewFocus()));
        shadowOf(activity).setCurrentFocus(agent.bannerView.getChildAt(0));
        assertEquals(asList("a3()"), call(() -> agent.checkWebViewFocus()));
        // consumeWebFocus reads and clears the flag, so a second read returns false.
        assertTrue(agent.consumeWebFocus());
        assertFalse(agent.consumeWebFocus());
    }

    @Test
    public void sdkEventsReachUnityThroughThePluginsListeners() throws Exception {
        call(() -> {
            agent.showBanner(1, 3);
            agent.showFullScreen(true);
        });
        boolean[] openAllocationResult = new boolean[1];
        // One message per event, in call order: click gives a9(), banner failure gives a0 with its
        // code, open allocation gives a() without its code, full-screen failure gives a5 with its
        // code, present gives a6() and dismiss gives a7(). The open-allocation handler also
        // returns false.
        assertEquals(asList("a9()", "a0(301)", "a()", "a5(302)", "a6()", "a7()"), call(() -> {
            agent.bannerListener.onAdClick(agent.bannerView);
            agent.bannerListener.onFailedLoad(agent.bannerView, 301);
            openAllocationResult[0] = agent.bannerListener.onOpenAllocationLoad(agent.bannerView, 303);
            agent.fullScreenListener.onFailedLoad(agent.fullScreenView, 302);
            agent.fullScreenListener.onPresentAd(agent.fullScreenView);
            agent.fullScreenListener.onDismissAd(agent.fullScreenView);
        }));
        assertFalse(openAllocationResult[0]);
    }
}
