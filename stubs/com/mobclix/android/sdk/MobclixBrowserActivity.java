// Stand-in for the Mobclix ad SDK (an ad service, not rebuilt): the activity that opens a clicked
// ad, which the game's manifest declares.
package com.mobclix.android.sdk;

import android.app.Activity;

public class MobclixBrowserActivity extends Activity {
}
