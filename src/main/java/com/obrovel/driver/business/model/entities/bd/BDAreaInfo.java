/*
 * One selectable store entry; checked starts false and is toggled by BDAreaListInfo.selectItem.
 */
package com.obrovel.driver.business.model.entities.bd;

public class BDAreaInfo {

    public String store_id;
    public String store_name;
    public boolean checked = false;

}
