/*
 * Tears down the banner on the UI thread without any Unity message. It hides a visible view,
 * cancels and destroys it and clears the reference, then empties and hides the container, which
 * stays allocated for the show tasks to reuse.
 */
package com.evvivan.u3d.plugins.mobclix;

import android.view.View;

class DestroyBannerSilentTask implements Runnable {
    
    final AdAgent owner;

    DestroyBannerSilentTask(AdAgent owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.bannerView != null) {                    
            if (owner.bannerView.getVisibility() == View.VISIBLE) {
                owner.bannerView.setVisibility(View.GONE);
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
