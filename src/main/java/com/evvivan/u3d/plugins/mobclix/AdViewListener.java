/*
 * Forwards each banner ad-view callback from the Mobclix SDK to the AdAgent singleton, which turns
 * it into a Unity message or updates the banner's load state.
 */
package com.evvivan.u3d.plugins.mobclix;

import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixAdViewListener;

class AdViewListener implements MobclixAdViewListener {

    /**
     * keywords and query return fixed strings whatever the view.
     */
    @Override
    public String keywords() {
        return "mobclix";
    }

    @Override
    public void onAdClick(MobclixAdView view) {
        AdAgent.getInstance().sendAdClick();
    }

    @Override
    public void onCustomAdTouchThrough(MobclixAdView view, String string) {
        AdAgent.getInstance().onCustomTouchThrough();
    }

    @Override
    public void onFailedLoad(MobclixAdView view, int errorCode) {
        AdAgent.getInstance().sendFailedLoad(errorCode);
    }

    /**
     * Reports the open-allocation event to Unity as a load through onOpenAllocation, then returns
     * false to the SDK.
     */
    @Override
    public boolean onOpenAllocationLoad(MobclixAdView view, int errorCode) {
        AdAgent.getInstance().onOpenAllocation(errorCode);
        return false;
    }

    @Override
    public void onSuccessfulLoad(MobclixAdView view) {
        AdAgent.getInstance().onBannerLoaded();
    }

    @Override
    public String query() {
        return "query";
    }
}
