/*
 * Starts Mobclix with the given id on the UI thread, then wakes AdAgent.initMobclix, which holds
 * this object's monitor while posting the task and then waits on it.
 */
package com.evvivan.u3d.plugins.mobclix;

import com.mobclix.android.sdk.Mobclix;

class StartTask implements Runnable {
    
    final AdAgent owner;
    
    private final String appId;

    StartTask(AdAgent agent, String appId) {
        owner = agent;
        this.appId = appId;
    }

    @Override
    public void run() {
        Mobclix.onCreateWithApplicationId(owner.activity, appId, false);
        synchronized(this){
            this.notify();
        }
    }
    
}
