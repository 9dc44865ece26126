/*
 * Holds the receiver's contact, name and address strings, each empty until set rather than null.
 */
package com.obrovel.driver.business.model.entities.taskdetail;

import java.io.Serializable;

public class DetailReceiverInfo implements Serializable {
    public String mob_phone = "";
    public String true_name = "";
    public String role = "";
    public String name = "";
    public String address = "";
    public String gender = "";
}
