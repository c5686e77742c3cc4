/*
 * Sets webViewFocused and sends the web-focused message when the focused view's exact class name
 * is the SDK web view; a subclass doesn't match, and consumeWebFocus later reads and clears the
 * flag.
 */
package com.evvivan.u3d.plugins.mobclix;

import android.view.View;

class FocusCheckTask implements Runnable {
    
    final AdAgent owner;
    
    FocusCheckTask(AdAgent agent) {
        this.owner = agent;
    }

    @Override
    public void run() {
        View focusedView = owner.activity.getCurrentFocus();
        if (focusedView != null) {
            String viewClassName = focusedView.getClass().getName();
            if (viewClassName.equals(AdAgent.WEB_VIEW_CLASS_NAME)) {
                owner.webViewFocused = true;
                owner.sendUnityMessage(AdAgent.MSG_WEB_FOCUSED, "");
            }
        }
    }
    
}
