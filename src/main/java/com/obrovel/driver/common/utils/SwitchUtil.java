/*
 * Reports whether the current account is in test mode by reading the isTest flag from the
 * AccountDao singleton.
 */
package com.obrovel.driver.common.utils;

import com.obrovel.driver.business.model.dao.AccountDao;

/**
 * 开关状态工具类
 *
 */
public class SwitchUtil {
    /**
     * 判断当前账户是否处于测试状态
     *
     * @return
     */
    public static boolean isTestState() {
        return AccountDao.getInstance().isTest();
    }
}
