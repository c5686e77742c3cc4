// Stand-in for the Mobclix ad SDK (an ad service, not rebuilt): a banner that serves blank ads,
// each reported to the listeners as a successful load.
package com.mobclix.android.sdk;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.widget.FrameLayout;

public class MobclixAdView extends FrameLayout {

    private final List<MobclixAdViewListener> listeners = new ArrayList<MobclixAdViewListener>();
    private final MobclixWebView webView;

    public MobclixAdView(Activity activity) {
        super(activity);
        webView = new MobclixWebView(activity);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addMobclixAdViewListener(MobclixAdViewListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMobclixAdViewListener(MobclixAdViewListener listener) {
        listeners.remove(listener);
    }

    public void getAd() {
        webView.loadData("<html><body></body></html>", "text/html", "utf-8");
        for (MobclixAdViewListener listener : listeners) {
            listener.onSuccessfulLoad(this);
        }
    }

    public void cancelAd() {
        webView.stopLoading();
    }

    public void destroy() {
        listeners.clear();
        removeView(webView);
        webView.destroy();
    }
}
