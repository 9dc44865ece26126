/*
 * Push message with title, content, sound, an action code defaulting to 1, and a string params
 * map.
 */
package com.obrovel.driver.business.model.entities;

import java.util.HashMap;
import java.util.Map;

public class PushData {
    public String title = "";
    public String content = "";
    public int action = 1;//0代表查看,1代表动作,2代表没有跳转,一般客服的小红点使用它
    public String sound = "";
    public Map<String, String> params = new HashMap<>();
}
