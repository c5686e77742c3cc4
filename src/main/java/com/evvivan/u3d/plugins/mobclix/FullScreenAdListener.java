/*
 * Relays each full-screen ad callback to the AdAgent singleton. Dismiss, fail and present become
 * Unity messages, while finish-load goes through onFullScreenLoaded, which displays the ad at once
 * unless the request set suppressAutoShow.
 */
package com.evvivan.u3d.plugins.mobclix;

import com.mobclix.android.sdk.MobclixFullScreenAdView;
import com.mobclix.android.sdk.MobclixFullScreenAdViewListener;

class FullScreenAdListener implements MobclixFullScreenAdViewListener {

    /**
     * keywords and query return fixed strings.
     */
    @Override
    public String keywords() {
        return "mobclix";
    }

    @Override
    public void onDismissAd(MobclixFullScreenAdView view) {
        AdAgent.getInstance().sendFullScreenDismissed();
    }

    @Override
    public void onFailedLoad(MobclixFullScreenAdView view, int errorCode) {
        AdAgent.getInstance().sendFullScreenFailed(errorCode);
    }

    @Override
    public void onFinishLoad(MobclixFullScreenAdView view) {
        AdAgent.getInstance().onFullScreenLoaded();
    }

    @Override
    public void onPresentAd(MobclixFullScreenAdView view) {
        AdAgent.getInstance().sendFullScreenPresented();
    }

    @Override
    public String query() {
        return "query";
    }

}
