/*
 * Reveals a GONE banner and reports it shown; fullScreenShowing is cleared whenever a banner view
 * exists, even if it was already visible.
 */
package com.evvivan.u3d.plugins.mobclix;

import android.view.View;

class ShowBannerTask implements Runnable {

    final AdAgent owner;
    
    ShowBannerTask(AdAgent agent) {
        this.owner = agent;
    }

    @Override
    public void run() {
        if (owner.bannerView != null) {                    
            if (owner.bannerView.getVisibility() == View.GONE) {
                owner.bannerView.setVisibility(View.VISIBLE);
                owner.sendUnityMessage(AdAgent.MSG_BANNER_SHOWN, "");
            }
            owner.fullScreenShowing = false;
        }
    }
    
}
