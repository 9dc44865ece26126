/*
 * Help entries of title and content, each with an expand flag that starts false.
 */
package com.obrovel.driver.business.model.entities;

import com.zhimadj.net.ROResp;

import java.util.List;

public class HelpInfo extends ROResp {
    public List<ListBean> list;

    public static class ListBean {
        public String title;
        public String content;
        public boolean isExpand = false;
    }
}
