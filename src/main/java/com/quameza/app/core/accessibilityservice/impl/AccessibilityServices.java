/*
 * Android accessibility service that keeps no state of its own. It passes its connect and destroy
 * callbacks, and each accessibility event, to the AccessibilityHandler from ServiceLocator,
 * looking the handler up anew on every callback.
 */
package com.quameza.app.core.accessibilityservice.impl;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

import app.boost.logic.service.ServiceLocator;
import app.booster.core.service.boost.access.AccessibilityHandler;

public class AccessibilityServices extends AccessibilityService {

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        ServiceLocator.getInstance().getService(AccessibilityHandler.class).handleEvent(event);
    }

    /**
     * Interrupts are ignored and are not passed to the handler.
     */
    @Override
    public void onInterrupt() {

    }

    @Override
    public void onDestroy() {
        ServiceLocator.getInstance().getService(AccessibilityHandler.class).onServiceDestroy();
    }

    /**
     * 服务成功开启监听
     */
    @Override
    public void onServiceConnected() {
        super.onServiceConnected();
        ServiceLocator.getInstance().getService(AccessibilityHandler.class).onServiceConnected();
    }

}
