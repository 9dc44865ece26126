/*
 * Name and checked flag pair; the constructor sets both, so the field defaults are always
 * overwritten.
 */
package com.obrovel.driver.business.model.entities;

public class CarModelInfo {
    public String name = "";
    public boolean isChecked = false;

    public CarModelInfo(String name, boolean isChecked) {
        this.name = name;
        this.isChecked = isChecked;
    }
}
