/*
 * Works like the silent teardown but sends the banner-hidden message, and only when the view was
 * visible, so Unity hears of a hide only if the banner was on screen. The container is emptied and
 * hidden but kept for the next show task.
 */
package com.evvivan.u3d.plugins.mobclix;

import android.view.View;

class DestroyBannerTask implements Runnable {
    
    final AdAgent owner;

    DestroyBannerTask(AdAgent agent) {
        this.owner = agent;
    }

    @Override
    public void run() {
        if (owner.bannerView != null) {                    
            if (owner.bannerView.getVisibility() == View.VISIBLE) {
                owner.bannerView.setVisibility(View.GONE);
                owner.sendUnityMessage(AdAgent.MSG_BANNER_HIDDEN, "");
            }
            owner.bannerView.cancelAd();
            owner.bannerView.removeMobclixAdViewListener(owner.bannerListener);
            owner.bannerView.destroy();
            owner.bannerView = null;
        }
        if (owner.bannerContainer != null) {
            owner.bannerContainer.removeAllViews();
            owner.bannerContainer.setVisibility(View.GONE);
        }
    }
    
}
