package com.evvivan.u3d.plugins.mobclix;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixFullScreenAdView;
import com.unity3d.player.UnityPlayer;

/**
 * Mobclix Ad agent
 * 
 */
public class AdAgent {
    /**
     * The name of the Unity GameObject that gets every callback; it must match the scene object.
     */
    private static final String UNITY_OBJECT_NAME = "MobclixAdAgent";
    
    static final String WEB_VIEW_CLASS_NAME = "com.mobclix.android.sdk.MobclixWebView";
    
    /**
     * Short method names on the Unity side. They must match the receiving script.
     */
    private static final String MSG_AD_CLICK = "a9";
    private static final String MSG_FAILED_LOAD = "a0";
    private static final String MSG_AD_LOADED = "a";
    private static final String MSG_AD_DISMISSED = "a7";
    private static final String MSG_FULLSCREEN_FAILED = "a5";
    private static final String MSG_FULLSCREEN_LOADED = "a4";
    private static final String MSG_FULLSCREEN_PRESENTED = "a6";
    static final String MSG_WEB_FOCUSED = "a3";
    static final String MSG_BANNER_SHOWN = "b";
    static final String MSG_BANNER_HIDDEN = "c";
    
    /**
     * Lazy singleton without locking; getInstance is expected to be called from a single thread.
     */
    private static AdAgent instance = null;
    
    RelativeLayout bannerContainer;
    MobclixAdView bannerView;
    MobclixFullScreenAdView fullScreenView;
    
    /**
     * Once false, every public action does nothing. Nothing in this class sets it back to true.
     */
    private boolean enabled = true;
    
    /**
     * Taken when the singleton is built, so it stays tied to that activity.
     */
    Activity activity = UnityPlayer.currentActivity;
    AdViewListener bannerListener = new AdViewListener();
    FullScreenAdListener fullScreenListener = new FullScreenAdListener();
    
    private String applicationId = null;
    
    boolean bannerHidden = false;
    boolean suppressAutoShow = false;
    boolean fullScreenRequested = false;
    boolean webViewFocused = false;
    boolean fullScreenShowing = false;
    
    private boolean bannerLoaded = false;
    
    boolean bannerAdRequested = false;
    
    DisplayMetrics displayMetrics = new DisplayMetrics();
    
    /**
     * Any missing permission or browser activity disables the agent, and each miss gets its own
     * error toast. Screen metrics are read only when the agent stays enabled.
     */
    private AdAgent() {
        // Pre-checks
        if (!ManifestHelper.checkPermission(
                android.Manifest.permission.INTERNET, 
                true, "ad won't display")) {
            enabled = false;
        }
        if (!ManifestHelper.checkPermission(
                android.Manifest.permission.READ_PHONE_STATE, 
                true, "ad won't display")) {
            enabled = false;
        }
        if (!ManifestHelper.checkActivityDeclared(
                "com.mobclix.android.sdk.MobclixBrowserActivity", 
                true, "ad won't display")) {
            enabled = false;
        }
        if (enabled) {
            // The size of the smart banner is later computed from these metrics.
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        }
    }
    
    final void sendUnityMessage(String methodName, String value) {
        UnityPlayer.UnitySendMessage(UNITY_OBJECT_NAME, methodName, value);
    }
    
    /**
     * Blocks the calling thread until StartTask has run on the UI thread. The wait and the notify
     * share the task's monitor, and the lock is released only inside wait, so the notify cannot
     * come first. Calling this from the UI thread would deadlock.
     */
    private void initMobclix(String applicationId) {
        if (applicationId != null) {            
            StartTask task = new StartTask(this, applicationId);
            synchronized (task) {
                activity.runOnUiThread(task);
                try {
                    task.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    public static AdAgent getInstance() {
        if (instance == null) {
            instance = new AdAgent();
        }
        return instance;
    }

    /**
     * Like destroyBanner, but Unity gets no hidden message.
     */
    private void destroyBannerSilently() {
        if (!enabled) return;
        
        bannerLoaded = false;
        if (bannerView != null) {
            activity.runOnUiThread(new DestroyBannerSilentTask(this));
        }
    }
    
    /**
     * Falls back to the manifest key. A missing, blank or placeholder value disables the agent and
     * says why; a valid value only passes the check and does not start Mobclix here.
     */
    private void validateAppId() {
        // Check application id
        String id = ManifestHelper.readMetaData("com.mobclix.APPLICATION_ID");
        if (id != null) {
            id = id.trim();
            if (id.equals("") || id.equalsIgnoreCase("your-mobclix-application-id")) {
                enabled = false;
                ManifestHelper.logInfo("Error: Invalid com.mobclix.APPLICATION_ID in AndroidManifest.xml, ad won't display.");
            }
        } else {
            enabled = false;
            ManifestHelper.logInfo("Error: MetaData com.mobclix.APPLICATION_ID is not declared in AndroidManifest.xml, ad won't display.");
        }
    }
    
    void sendAdClick() {
        sendUnityMessage(MSG_AD_CLICK, "");
    }
    
    void sendFailedLoad(int errorCode) {
        sendUnityMessage(MSG_FAILED_LOAD, String.valueOf(errorCode));
    }

    /**
     * Set the Mobclix application id at runtime and start Mobclix with it.
     * If the id is null or empty, the id in AndroidManifest.xml is validated instead.
     * @param applicationId Mobclix application id
     */
    public void setApplicationId(String applicationId) {
        // The id is trimmed first, so a value of only spaces uses the manifest path.
        if (applicationId != null) {
            this.applicationId = applicationId.trim();
            if (!this.applicationId.equals("")) {
                initMobclix(this.applicationId);
            } else {
                validateAppId();
            }
        } else {
            validateAppId();
        }
    }

    void onCustomTouchThrough() {
    }

    /**
     * The error code is dropped; Unity only learns that something loaded.
     */
    void onOpenAllocation(int code) {
        sendUnityMessage(MSG_AD_LOADED, "");
    }
    
    /**
     * Show a banner ad
     * @param mode 0=Smart banner, 1=320x50 banner
     * @param alignment 0=Top-Center, 1=Top-Left, 2=Top-Right, 3=Bottom-Center, 
     * 4=Bottom-Left, 5=Bottom-Right, 6=Center, 7=Center-Left, 8=Center-Right
     */
    public void showBanner(int mode, int alignment) {
        showBanner(mode, alignment, false);
    }

    /**
     * Show a banner ad
     * @param mode 0=Smart banner, 1=320x50 banner
     * @param yOffset top margin in pixels
     * @param xOffset left margin in pixels, ignored for the smart banner
     * @param hideAfterShow hide banner after it is ready to show
     */
    public void showBannerAt(int mode, int yOffset, int xOffset, boolean hideAfterShow) {
        // Clearing both flags makes the next onBannerLoaded report the banner as shown.
        if (enabled) {
            bannerLoaded = false;
            bannerAdRequested = false;
            activity.runOnUiThread(new BannerWithMarginTask(this, hideAfterShow, mode, xOffset, yOffset));
        }
    }
    
    /**
     * Show a banner ad
     * @param mode 0=Smart banner, 1=320x50 banner
     * @param alignment 0=Top-Center, 1=Top-Left, 2=Top-Right, 3=Bottom-Center, 
     * 4=Bottom-Left, 5=Bottom-Right, 6=Center, 7=Center-Left, 8=Center-Right
     * @param hideAfterShow hide banner after it is ready to show
     */
    public void showBanner(int mode, int alignment, boolean hideAfterShow) {
        if (enabled) {
            bannerLoaded = false;
            bannerAdRequested = false;
            activity.runOnUiThread(new BannerShowTask(this, hideAfterShow, mode, alignment));
        }
    }
    
    /**
     * Show a hidden banner ad
     */
    public void showHiddenBanner() {
        // Ignored until the first load callback after a show request, since bannerLoaded stays
        // false until then.
        if (enabled && bannerLoaded) {
            if (bannerView != null) {
                activity.runOnUiThread(new ShowBannerTask(this));
            }
        }
    }
    
    void sendFullScreenFailed(int errorCode) {
        sendUnityMessage(MSG_FULLSCREEN_FAILED, String.valueOf(errorCode));
    }
    
    /**
     * Hide current banner
     */
    public void hideBanner() {
        if (enabled && bannerLoaded) {
            if (bannerView != null) {
                activity.runOnUiThread(new HideBannerTask(this));
            }
        }
    }
    
    /**
     * Runs on the SDK's callback thread. "Shown" is sent only on the first load after a show
     * request, and only if the view is visible; refreshes set bannerAdRequested, so they do not
     * send it again.
     */
    void onBannerLoaded() {
        bannerLoaded = true;
        sendUnityMessage(MSG_AD_LOADED, "");
        
        if (bannerView != null) {
            if (!bannerAdRequested) {
                if (bannerView.getVisibility() == View.VISIBLE) {
                    fullScreenShowing = false;
                    sendUnityMessage(MSG_BANNER_SHOWN, "");
                }
                bannerAdRequested = true;
            }
        }
    }
    
    /**
     * Refresh current banner ad
     */
    public void refreshBanner() {
        if (enabled && bannerLoaded) {
            if (bannerView != null) {
                activity.runOnUiThread(new RefreshBannerTask(this));
            }
        }
    }
    
    /**
     * Destroy current banner
     */
    public void destroyBanner() {
        if (enabled) {
            bannerLoaded = false;
            if (bannerView != null) {
                activity.runOnUiThread(new DestroyBannerTask(this));
            }
        }
    }

    /**
     * Request a fullscreen ad
     */
    public void showFullScreen() {
        showFullScreen(false);
    }
    
    /**
     * Request a fullscreen ad
     * @param hideAfterShow don't display the ad automatically once it is loaded
     */
    public void showFullScreen(boolean hideAfterShow) {
        if (enabled) {
            activity.runOnUiThread(new RequestFullScreenTask(this, hideAfterShow));
        }
    }
    
    /**
     * Show a previously requested fullscreen ad
     */
    public void displayFullScreen() {
        if (enabled && fullScreenRequested) {
            if (fullScreenView != null) {
                activity.runOnUiThread(new ShowFullScreenTask(this));
            }
        }
    }
    
    void sendFullScreenDismissed() {
        sendUnityMessage(MSG_AD_DISMISSED, "");
    }
    
    /**
     * Destroy current banner without notifying Unity
     */
    public void releaseBanner() {
        destroyBannerSilently();
    }
    
    void onFullScreenLoaded() {
        if (fullScreenView != null) {
            if (fullScreenView.hasAd()) {
                // Auto display happens only when the last request did not ask to hide. Otherwise
                // fullScreenRequested stays true, so displayFullScreen can show the ad later.
                if (!suppressAutoShow) {
                    fullScreenView.displayRequestedAd();
                    fullScreenRequested = false;
                    fullScreenShowing = true;
                }
            }
        }
        // Sent in every case, even when no ad is present.
        sendUnityMessage(MSG_FULLSCREEN_LOADED, "");
    }
    
    /**
     * Does nothing.
     */
    public void verifyEnabled() {
        if (!enabled) return;
    }
    
    void sendFullScreenPresented() {
        sendUnityMessage(MSG_FULLSCREEN_PRESENTED, "");
    }
    
    /**
     * Check current focus for webview.
     */
    public void checkWebViewFocus() {
        if (enabled) {
            activity.runOnUiThread(new FocusCheckTask(this));
        }
    }
    
    /**
     * Get and reset web focus. Set false if focus is consumed.
     * @return true if focus on webview.
     */
    public boolean consumeWebFocus() {
        // Read and clear, so one focus event is reported only once.
        boolean focus = webViewFocused;
        webViewFocused = false;
        return focus;
    }
    
    /**
     * Check wether fullscreen ad is showing.
     * @return true if the fullscreen ad is showing.
     */
    public boolean isFullScreenShowing() {
        return fullScreenShowing;
    }

}
