// Stand-in for the Mobclix ad SDK (an ad service, not rebuilt): a full-screen ad that holds one
// blank ad per request until it is displayed.
package com.mobclix.android.sdk;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;

public class MobclixFullScreenAdView {

    private final List<MobclixFullScreenAdViewListener> listeners = new ArrayList<MobclixFullScreenAdViewListener>();
    private boolean hasAd = false;

    public MobclixFullScreenAdView(Activity activity) {
    }

    public void addMobclixAdViewListener(MobclixFullScreenAdViewListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void requestAd() {
        hasAd = true;
        for (MobclixFullScreenAdViewListener listener : listeners) {
            listener.onFinishLoad(this);
        }
    }

    public boolean hasAd() {
        return hasAd;
    }

    public void displayRequestedAd() {
        if (hasAd) {
            hasAd = false;
            for (MobclixFullScreenAdViewListener listener : listeners) {
                listener.onPresentAd(this);
            }
        }
    }
}
