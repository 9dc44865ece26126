/*
 * Upload result extending ROResp with uri, prefix and pid strings, empty by default.
 */
package com.obrovel.driver.business.model.entities;

import com.zhimadj.net.ROResp;

public class PicUploadInfo extends ROResp {
    public String uri = "";
    public String prefix = "";
    public String pid = "";
}
