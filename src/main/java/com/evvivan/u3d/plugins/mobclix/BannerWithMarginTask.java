/*
 * Rebuilds the banner through the same sequence as the alignment-based show task, but places it by
 * pixel margins from the container's top-left corner instead of alignment rules. It runs on the UI
 * thread, posted by AdAgent.showBannerAt after it resets the loaded and requested flags. It ends
 * by registering the listener and requesting an ad.
 */
package com.evvivan.u3d.plugins.mobclix;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mobclix.android.sdk.MobclixIABRectangleMAdView;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;

class BannerWithMarginTask implements Runnable {

    final AdAgent owner;
    
    private final boolean hide;
    private final int mode;
    private final int xOffset;
    private final int yOffset;
    
    BannerWithMarginTask(AdAgent agent, boolean hide, int mode, int xOffset, int yOffset) {
        this.owner = agent;
        this.hide = hide;
        this.mode = mode;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }

    @Override
    public void run() {
        // Create banner container
        if (owner.bannerContainer != null) {
            // Detaching here is needed because addContentView below re-adds the container, and a
            // view with a parent cannot be added again.
            FrameLayout parent = (FrameLayout) owner.bannerContainer.getParent();
            if (parent != null) {
                parent.removeView(owner.bannerContainer);
            }
            owner.bannerContainer.removeAllViews();
        } else {
            owner.bannerContainer = new RelativeLayout(owner.activity);
        }
        
        // Create banner view
        if (owner.bannerView != null) {
            // The old view is cancelled, unhooked and destroyed, and the reference is left null,
            // so each case below creates a new view.
            owner.bannerView.cancelAd();
            owner.bannerView.removeMobclixAdViewListener(owner.bannerListener);
            owner.bannerView.destroy();
            owner.bannerView = null;
        }
        
        owner.bannerHidden = hide;
        
        RelativeLayout.LayoutParams params;
        switch (mode) {
            case 0: // SMART
                if (owner.bannerView == null) {
                    owner.bannerView = new MobclixMMABannerXLAdView(owner.activity);
                }
                // Smart banner
                int heightInDp = (owner.displayMetrics.widthPixels > 480) ? 60 : 50;
                // The smart width is the screen width in pixels, with a height of 50 or 60 dp
                // depending on whether that width exceeds 480 px; 1080 px at density 3.0 gives 60
                // × 3.0 + 0.5, truncated to 180 px.
                params = new RelativeLayout.LayoutParams(
                       owner.displayMetrics.widthPixels,
                       (int)(heightInDp * owner.displayMetrics.density + 0.5f));
                break;
            case 1: // BANNER320x50
                if (owner.bannerView == null) {
                    owner.bannerView = new MobclixMMABannerXLAdView(owner.activity);
                }
                // dp sizes are scaled by density and rounded with +0.5; 468×60 at density 2.0
                // gives 936×120 px.
                params = new RelativeLayout.LayoutParams(
                        (int)(320f * owner.displayMetrics.density + 0.5f),
                        (int)(50f * owner.displayMetrics.density + 0.5f));
                break;
            case 2: // IAB_MEDIUM_RECTANGLE
                if (owner.bannerView == null) {
                    owner.bannerView = new MobclixIABRectangleMAdView(owner.activity);
                }
                params = new RelativeLayout.LayoutParams(
                        (int)(300f * owner.displayMetrics.density + 0.5f),
                        (int)(250f * owner.displayMetrics.density + 0.5f));
                break;
            case 3: // IAB_FULL_BANNER
                if (owner.bannerView == null) {
                    owner.bannerView = new MobclixMMABannerXLAdView(owner.activity);
                }
                params = new RelativeLayout.LayoutParams(
                        (int)(468f * owner.displayMetrics.density + 0.5f),
                        (int)(60f * owner.displayMetrics.density + 0.5f));
                break;
            case 4: // IAB_LEADERBOARD
                if (owner.bannerView == null) {
                    owner.bannerView = new MobclixMMABannerXLAdView(owner.activity);
                }
                params = new RelativeLayout.LayoutParams(
                        (int)(728f * owner.displayMetrics.density + 0.5f),
                        (int)(90f * owner.displayMetrics.density + 0.5f));
                break;
            case 5: // IAB_SKYSCRAPER
                if (owner.bannerView == null) {
                    owner.bannerView = new MobclixIABRectangleMAdView(owner.activity);
                }
                params = new RelativeLayout.LayoutParams(
                        (int)(120f * owner.displayMetrics.density + 0.5f),
                        (int)(600f * owner.displayMetrics.density + 0.5f));
                break;
            // Unmatched mode codes fall back to 320×50.
            default:
                if (owner.bannerView == null) {
                    owner.bannerView = new MobclixMMABannerXLAdView(owner.activity);
                }
                params = new RelativeLayout.LayoutParams(
                       (int)(320f * owner.displayMetrics.density + 0.5f),
                       (int)(50f * owner.displayMetrics.density + 0.5f));
                break;
        }
        // The container fills the content area, so the margins count from the screen's top-left
        // corner.
        owner.activity.addContentView(owner.bannerContainer, 
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        
        // The smart banner keeps no horizontal offset
        if (mode != 0) {
            // With no alignment rules, the view starts at the container's top-left and the margins
            // shift it; xOffset 40 and yOffset 100 put its corner 40 px right and 100 px down.
            params.leftMargin = xOffset;
        }
        // The top margin applies in every mode, including smart.
        params.topMargin = yOffset;
        owner.bannerContainer.addView(owner.bannerView, params);
        owner.bannerContainer.setVisibility(View.VISIBLE);
        
        // Show or hide banner after display
        if (!owner.bannerHidden) {
            owner.bannerView.setVisibility(View.VISIBLE);
        } else {
            // GONE is the state ShowBannerTask looks for when it reveals the banner.
            owner.bannerView.setVisibility(View.GONE);
        }
        // Registered before getAd so this request's callbacks reach AdAgent.onBannerLoaded.
        owner.bannerView.addMobclixAdViewListener(owner.bannerListener);
        owner.bannerView.getAd();
    }

}
