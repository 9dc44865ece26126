/*
 * Serializable holder of five public string fields, all null until set: name, description, icon
 * link, file name and download link.
 */
package com.obrovel.driver.business.model.entities;

import java.io.Serializable;

public class Apk implements Serializable {
    public String name;
    public String desc;
    public String iconUrl;
    public String filename;
    public String downloadUrl;
}
