/*
 * Parses with BigDecimal, so there is no float rounding: the fen value moves two places left and
 * is rounded half up to two decimals.
 */
package com.ixderia.sgsdkproject.sgtool;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Converts amounts between fen and yuan.
 */
public class AmountUtils {

    /**
     * Fen to yuan with two decimals, e.g. "600" gives "6.00". A null or non-numeric value gives
     * "0.00".
     */
    public static String changeF2Y(String fen) {
        if (fen == null) {
            return "0.00";
        }
        try {
            // For example, "1234.5" gives 12.345, rounded to "12.35". " 600 " is trimmed first. ""
            // or "abc" throw and give "0.00".
            BigDecimal yuan = new BigDecimal(fen.trim()).movePointLeft(2);
            return yuan.setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return "0.00";
        }
    }
}
