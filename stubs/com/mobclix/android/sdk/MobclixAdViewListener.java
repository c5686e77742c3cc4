// Stand-in for the Mobclix ad SDK (an ad service, not rebuilt): the banner events that it reports.
package com.mobclix.android.sdk;

public interface MobclixAdViewListener {

    String keywords();

    void onAdClick(MobclixAdView view);

    void onCustomAdTouchThrough(MobclixAdView view, String string);

    void onFailedLoad(MobclixAdView view, int errorCode);

    boolean onOpenAllocationLoad(MobclixAdView view, int errorCode);

    void onSuccessfulLoad(MobclixAdView view);

    String query();
}
