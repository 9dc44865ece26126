/*
 * Response body for one task: extends ROResp and holds the task plus a list of order-and-merchant
 * entries, both starting empty.
 */
package com.obrovel.driver.business.model.entities.taskdetail;

import com.zhimadj.net.ROResp;
import com.obrovel.driver.business.model.entities.TaskInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaskDetilInfo extends ROResp implements Serializable {
    public TaskInfo task = new TaskInfo();
    public List<DetailChildlInfo> list = new ArrayList<DetailChildlInfo>();

}
