/*
 * An EventInfo that also carries alert text, starting empty, behind a getter and setter.
 */
package com.obrovel.driver.business.model.entities.event;

public class OrderUpdate extends EventInfo {

    private String alertContent = "";

    public String getAlertContent() {
        return alertContent;
    }

    public void setAlertContent(String alertContent) {
        this.alertContent = alertContent;
    }
}
