package com.obrovel.driver.business.model.entities;

/**
 * @描述 小红点数据封装类
 * <pre>
 * 0->不显示小红点
 * 1->显示小红点
 * </pre>
 *
 */
public class RedPointInfo {
    /**
     * Defaults to 0, so the red dot stays hidden until set to 1.
     */
    public int appearState = 0;
}
