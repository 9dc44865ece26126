/*
 * Holds a popup's url plus width and height, defaulting to an empty url and zero size.
 */
package com.obrovel.driver.business.model.entities.activity;

import com.zhimadj.net.ROResp;

public class PopupInfo extends ROResp {

    public String url = "";
    public int width = 0;
    public int height = 0;

}
