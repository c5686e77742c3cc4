// Stand-in for the Mobclix ad SDK (an ad service, not rebuilt): the banner view class.
package com.mobclix.android.sdk;

import android.app.Activity;

public class MobclixMMABannerXLAdView extends MobclixAdView {

    public MobclixMMABannerXLAdView(Activity activity) {
        super(activity);
    }
}
