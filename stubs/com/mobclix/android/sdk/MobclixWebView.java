// Stand-in for the Mobclix ad SDK (an ad service, not rebuilt): the web view that shows an ad.
package com.mobclix.android.sdk;

import android.content.Context;
import android.webkit.WebView;

public class MobclixWebView extends WebView {

    public MobclixWebView(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }
}
