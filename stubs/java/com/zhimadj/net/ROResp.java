// Replaces the unserved in-house library class com.zhimadj.net.ROResp:
// the base of every backend answer (code and msg beside the entity's own fields).
package com.zhimadj.net;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ROResp implements Serializable {
    public int code;
    public String msg;
}
