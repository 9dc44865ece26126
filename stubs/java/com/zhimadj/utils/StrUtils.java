// Replaces the unserved in-house library class com.zhimadj.utils.StrUtils: string helpers.
package com.zhimadj.utils;

import java.util.UUID;

public class StrUtils {

    /** A new random id: a UUID's 32 hex digits. */
    public static String guid() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
