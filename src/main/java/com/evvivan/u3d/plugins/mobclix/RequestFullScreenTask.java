/*
 * Requests a full-screen ad on the UI thread, creating the view once and reusing it. The
 * suppressAutoShow value taken from hide decides whether AdAgent.onFullScreenLoaded displays the
 * ad at once or leaves it for displayFullScreen, which requires fullScreenRequested.
 */
package com.evvivan.u3d.plugins.mobclix;

import com.mobclix.android.sdk.MobclixFullScreenAdView;

class RequestFullScreenTask implements Runnable {
    
    final AdAgent owner;
    
    private final boolean hide;

    RequestFullScreenTask(AdAgent agent, boolean hide) {
        this.owner = agent;
        this.hide = hide;
    }

    @Override
    public void run() {
        owner.suppressAutoShow = hide;
        if (owner.fullScreenView == null) {
            owner.fullScreenView = new MobclixFullScreenAdView(owner.activity);
        }
        owner.fullScreenRequested = true;
        owner.fullScreenView.addMobclixAdViewListener(owner.fullScreenListener);
        owner.fullScreenView.requestAd();
    }
    
}
