/*
 * A null list counts the same as an empty one.
 */
package com.elranex.uicommon.util;

import java.util.List;

public class ViewUtil {

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
