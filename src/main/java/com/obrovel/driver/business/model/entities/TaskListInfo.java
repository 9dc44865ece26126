/*
 * Response extending ROResp that holds a TaskInfo list, starting empty rather than null.
 */
package com.obrovel.driver.business.model.entities;

import com.zhimadj.net.ROResp;

import java.util.ArrayList;
import java.util.List;

public class TaskListInfo extends ROResp {
    public List<TaskInfo> list = new ArrayList<>();
}
