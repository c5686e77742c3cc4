/*
 * Reloads the existing banner; setting bannerAdRequested first makes AdAgent.onBannerLoaded skip
 * resending the banner-shown message.
 */
package com.evvivan.u3d.plugins.mobclix;

class RefreshBannerTask implements Runnable {
    
    final AdAgent owner;

    RefreshBannerTask(AdAgent agent) {
        this.owner = agent;
    }

    @Override
    public void run() {
        if (owner.bannerView != null) {
            owner.bannerAdRequested = true;
            owner.bannerView.getAd();
        }
    }
    
}
