/*
 * Serializable name and money pair, both strings defaulting to empty.
 */
package com.obrovel.driver.business.model.entities.goods;

import java.io.Serializable;

public class SubInfo implements Serializable {

    public String name = "";
    public String money = "";

}
