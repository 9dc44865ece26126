/*
 * A single method that receives each EventInfo passed on to it.
 */
package com.obrovel.driver.common.commoninterface.event;

import com.obrovel.driver.business.model.entities.event.EventInfo;

/**
 * 描述：EventBus事件回调，由BaseActivity / Base3Activity的订阅方法转发
 */

public interface EventCallback {
    void onCallback(EventInfo info);
}
