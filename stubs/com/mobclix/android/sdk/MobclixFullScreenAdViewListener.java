// Stand-in for the Mobclix ad SDK (an ad service, not rebuilt): the full-screen ad events that it
// reports.
package com.mobclix.android.sdk;

public interface MobclixFullScreenAdViewListener {

    String keywords();

    void onDismissAd(MobclixFullScreenAdView view);

    void onFailedLoad(MobclixFullScreenAdView view, int errorCode);

    void onFinishLoad(MobclixFullScreenAdView view);

    void onPresentAd(MobclixFullScreenAdView view);

    String query();
}
