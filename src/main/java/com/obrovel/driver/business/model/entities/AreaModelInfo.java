/*
 * Area id and text pair plus a selection flag that starts false.
 */
package com.obrovel.driver.business.model.entities;

public class AreaModelInfo {
    public String area_id;
    public String area_text;
    //辅助字段，用于判断是不是已经被选中
    public boolean isSelect = false;
}
