package com.android;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * The game's launcher activity. It hosts the Unity player, which makes it the current Unity
 * activity that the ad agent works through; the alarm's notification opens it again.
 */
public class AndroidNativeBridge extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set on every creation, so a recreated activity replaces the earlier one the agent would
        // use.
        UnityPlayer.currentActivity = this;
    }
}
