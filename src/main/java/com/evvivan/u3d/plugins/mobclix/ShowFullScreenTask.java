/*
 * Displays a loaded full-screen ad and marks it showing; if none is loaded yet, it clears
 * suppressAutoShow so AdAgent.onFullScreenLoaded displays the ad once loading finishes.
 */
package com.evvivan.u3d.plugins.mobclix;

class ShowFullScreenTask implements Runnable {

    final AdAgent owner;
    
    ShowFullScreenTask(AdAgent agent) {
        this.owner = agent;
    }

    @Override
    public void run() {                    
        if (owner.fullScreenView != null) {
            if (owner.fullScreenView.hasAd()) {
                owner.fullScreenView.displayRequestedAd();
                owner.fullScreenRequested = false;
                owner.fullScreenShowing = true;
            } else {
                owner.suppressAutoShow = false;
            }
        }
    }
    
}
