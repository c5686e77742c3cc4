/*
 * Builds or rebuilds the banner on the UI thread. It detaches and empties the shared container,
 * destroys any previous banner view, creates a new view sized for the requested mode, attaches the
 * container to the activity and positions the banner by an alignment code. It then sets visibility
 * from the hide flag, registers the agent's listener and starts loading, so AdAgent.onBannerLoaded
 * later reports the load and, if the view is visible, the shown state. AdAgent.showBanner posts
 * this task after resetting bannerLoaded and bannerAdRequested.
 */
package com.evvivan.u3d.plugins.mobclix;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mobclix.android.sdk.MobclixIABRectangleMAdView;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;

class BannerShowTask implements Runnable {

    final AdAgent owner;
    
    private final boolean hide;
    private final int mode;
    private final int alignment;
    
    BannerShowTask(AdAgent agent, boolean hide, int mode, int alignment) {
        owner = agent;
        this.hide = hide;
        this.mode = mode;
        this.alignment = alignment;
    }

    @Override
    public void run() {
        // Create banner container
        if (owner.bannerContainer != null) {
            // The container must leave its current parent first because addContentView below
            // re-adds it, and a view that already has a parent cannot be added again.
            FrameLayout parent = (FrameLayout) owner.bannerContainer.getParent();
            if (parent != null) {
                parent.removeView(owner.bannerContainer);
            }
            owner.bannerContainer.removeAllViews();
        } else {
            // The first run creates the container; later runs reuse the same object.
            owner.bannerContainer = new RelativeLayout(owner.activity);
        }
        
        // Create banner view
        if (owner.bannerView != null) {
            // The old view is cancelled, unhooked from the shared listener and destroyed, so it no
            // longer feeds callbacks into AdAgent once it is replaced.
            owner.bannerView.cancelAd();
            owner.bannerView.removeMobclixAdViewListener(owner.bannerListener);
            owner.bannerView.destroy();
            owner.bannerView = null;
        }
        
        // Recorded on the agent and read just below to choose the banner's initial visibility.
        owner.bannerHidden = hide;
        
        RelativeLayout.LayoutParams params;
        switch (mode) {
            case 0: // SMART
                // bannerView is null at this point after the block above, so every case builds a
                // fresh view.
                if (owner.bannerView == null) {
                    owner.bannerView = new MobclixMMABannerXLAdView(owner.activity);
                }
                // Smart banner
                int heightInDp = (owner.displayMetrics.widthPixels > 480) ? 60 : 50;
                // The smart banner spans the screen width in pixels and is 60 dp tall when that
                // width exceeds 480 px, else 50 dp; for example a 720 px wide screen at density
                // 2.0 gives 60 × 2.0 + 0.5 = 120.5, truncated to 120 px tall and 720 px wide.
                params = new RelativeLayout.LayoutParams(
                       owner.displayMetrics.widthPixels,
                       (int)(heightInDp * owner.displayMetrics.density + 0.5f));
                break;
            case 1: // BANNER320x50
                if (owner.bannerView == null) {
                    owner.bannerView = new MobclixMMABannerXLAdView(owner.activity);
                }
                // Fixed sizes are dp scaled by density, with +0.5 rounding before the int cast;
                // 320×50 at density 1.5 becomes 480×75 px.
                params = new RelativeLayout.LayoutParams(
                        (int)(320f * owner.displayMetrics.density + 0.5f),
                        (int)(50f * owner.displayMetrics.density + 0.5f));
                break;
            case 2: // IAB_MEDIUM_RECTANGLE
                if (owner.bannerView == null) {
                    // Modes 2 and 5 use the rectangle view class; modes 0, 1, 3, 4 and unknown
                    // codes use the banner view class.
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
            // Any unlisted mode code falls back to 320×50.
            default: // BANNER320x50
                if (owner.bannerView == null) {
                    owner.bannerView = new MobclixMMABannerXLAdView(owner.activity);
                }
                params = new RelativeLayout.LayoutParams(
                        (int)(320f * owner.displayMetrics.density + 0.5f),
                        (int)(50f * owner.displayMetrics.density + 0.5f));
                break;
        }
        // The container fills the content area, so the RelativeLayout rules below place the banner
        // against the whole screen.
        owner.activity.addContentView(owner.bannerContainer, 
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        
        // Codes 0–8 map to the edge and centering rules listed in AdAgent.showBanner; any other
        // value is treated as top-center.
        switch (alignment) {
            case 0: // ALIGN_TOP_CENTER
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                break;
            case 1: // ALIGN_TOP_LEFT
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case 2: // ALIGN_TOP_RIGHT
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            case 3: // ALIGN_BOTTOM_CENTER
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                break;
            case 4: // ALIGN_BOTTOM_LEFT
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case 5: // ALIGN_BOTTOM_RIGHT
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            case 6: // ALIGN_CENTER
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                break;
            case 7: // ALIGN_CENTER_LEFT
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case 8: // ALIGN_CENTER_RIGHT
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            default: // ALIGN_TOP_CENTER
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        owner.bannerContainer.addView(owner.bannerView, params);
        owner.bannerContainer.setVisibility(View.VISIBLE);
        
        // Show or hide banner after display
        if (!owner.bannerHidden) {
            owner.bannerView.setVisibility(View.VISIBLE);
        } else {
            // A hidden banner is set GONE, the state ShowBannerTask checks before making it
            // visible and reporting it shown.
            owner.bannerView.setVisibility(View.GONE);
        }
        // The listener is attached before getAd so this request's load callbacks reach AdAgent.
        owner.bannerView.addMobclixAdViewListener(owner.bannerListener);
        owner.bannerView.getAd();
    }

}
