/*
 * Generic event payload: an int action code that is -1 until set, a message, a string map and an
 * arbitrary object.
 */
package com.obrovel.driver.business.model.entities.event;

import java.util.HashMap;
import java.util.Map;

public class EventInfo {
    public int action = -1;// type
    public String msg = "";
    /**
     * Each instance gets its own map, so params can be filled right away without a null check.
     */
    public Map<String, String> params = new HashMap<>();
    public Object obj = null;

    public EventInfo() {
    }

    public EventInfo(int action) {
        this.action = action;
    }
}
