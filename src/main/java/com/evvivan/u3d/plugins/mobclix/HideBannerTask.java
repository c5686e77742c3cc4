/*
 * Hides the banner on the UI thread, setting it GONE and reporting it hidden only if it was
 * VISIBLE, so repeated hides send one message.
 */
package com.evvivan.u3d.plugins.mobclix;

import android.view.View;

class HideBannerTask implements Runnable {
    
    final AdAgent owner;

    HideBannerTask(AdAgent agent) {
        this.owner = agent;
    }

    @Override
    public void run() {
        if (owner.bannerView != null) {                    
            if (owner.bannerView.getVisibility() == View.VISIBLE) {
                owner.bannerView.setVisibility(View.GONE);
                owner.sendUnityMessage(AdAgent.MSG_BANNER_HIDDEN, "");
            }
        }
    }
    
}
