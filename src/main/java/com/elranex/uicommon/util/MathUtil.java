package com.elranex.uicommon.util;

import java.math.BigDecimal;

public class MathUtil {

    /**
     * Rounds half up to the given number of decimals, e.g. round(12.35f, 1) = 12.4.
     */
    public static double round(float value, int decimals) {
        return new BigDecimal(Float.toString(value)).setScale(decimals, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
