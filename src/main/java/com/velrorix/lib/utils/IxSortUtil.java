/*
 * Compares two names for sorting by turning both into lowercase pinyin and scanning them character
 * by character over their shared length. Each position is classed as an ASCII digit, an ASCII
 * letter or anything else. Two digits or two letters decide by their difference, and mixed classes
 * decide by rank. sort ranks digits before letters before other characters, while sortOther puts
 * digits last, after letters and then others. When the scan settles nothing, the shorter string
 * comes first, and identical strings give 0.
 */
package com.velrorix.lib.utils;

import com.github.promeg.pinyinhelper.Pinyin;

/**
 * 姓名组合排序
 */
public class IxSortUtil {
    //1,-1,0
    public static int sort(String o1, String o2) {
        // Both sides are compared as pinyin text, so Chinese characters order by their romanised
        // spelling, and toLowerCase keeps the letter comparison case-blind.
        o1 = Pinyin.toPinyin(o1, "").toLowerCase();
        o2 = Pinyin.toPinyin(o2, "").toLowerCase();
        //判断那个最长
        int flagStatus = 1;
        // top is the shorter length. Characters beyond it are never compared; only the lengths
        // are.
        int top = 0;
        if (o1.length() > o2.length()) {
            top = o2.length();
        } else {
            top = o1.length();
        }
        int status = 0;
        for (int i = 0; i < top; i++) {
            String iterator1 = String.valueOf(o1.charAt(i));
            String iterator2 = String.valueOf(o2.charAt(i));
            // A digit on either side is handled first, so a digit against a letter is ranked by
            // the digit rule and never reaches the letter rule.
            if (isPureNumber(iterator1) || isPureNumber(iterator2)) {
                if (isPureNumber(iterator1) && isPureNumber(iterator2)) {
                    //进行数字之间的比对
                    if (!iterator1.equals(iterator2)) {
                        // Digits are compared one at a time, not as whole numbers. '7' vs '3'
                        // returns 4, and "10" vs "9" returns 1 - 9 = -8, so "10" sorts first.
                        status = Integer.valueOf(iterator1) - Integer.valueOf(iterator2);
                        return status;
                    } else {
                        //再判断末尾
                        if (i == top - 1) {
                            // When the last shared character matches, the longer string goes
                            // after. For example "ab" vs "a" gives 1, the same sign the length
                            // fallback below would give.
                            if (o1.length() > top) {
                                status = flagStatus;
                                break;
                            } else if (o2.length() > top) {
                                status = -flagStatus;
                                break;
                            }
                        }
                    }
                } else {
                    // A digit against a non-digit puts the digit side first. For example "a1" vs
                    // "ab" gives -1 at the second character.
                    if (isPureNumber(iterator1) && !isPureNumber(iterator2)) {
                        status = -flagStatus;
                        break;
                    } else if (!isPureNumber(iterator1) && isPureNumber(iterator2)) {
                        status = flagStatus;
                        break;
                    }
                }
            } else if (isPureWords(iterator1) || isPureWords(iterator2)) {
                if (isPureWords(iterator1) && isPureWords(iterator2)) {
                    if (!iterator1.equals(iterator2)) {
                        // Returns the gap between the char codes, so 'a' vs 'c' gives -2.
                        status = iterator1.compareTo(iterator2);
                        return status;
                    } else {
                        //再判断末尾
                        if (i == top - 1) {
                            if (o1.length() > top) {
                                status = flagStatus;
                                break;
                            } else if (o2.length() > top) {
                                status = -flagStatus;
                                break;
                            }
                        }
                    }
                } else {
                    // A letter against a symbol or any other character puts the letter side first.
                    if (isPureWords(iterator1) && !isPureWords(iterator2)) {
                        status = -flagStatus;
                        break;
                    } else if (!isPureWords(iterator1) && isPureWords(iterator2)) {
                        status = flagStatus;
                        break;
                    }
                }
            } else {
                // Two characters that are neither digits nor letters count as equal whatever they
                // are, such as '-' and '_', and the scan moves on.
                status = 0;
            }
        }
        // With an empty string on either side, or a shared prefix ending in a symbol, nothing above
        // decides, so the longer name is ordered after the shorter one.
        if (status == 0) {
            // Equal lengths give 0, so such names tie.
            status = Integer.compare(o1.length(), o2.length());
        }
        return status;
    }

    //1,-1,0
    public static int sortOther(String o1, String o2) {
        // Runs the same scan as sort and differs only in how a digit ranks against a non-digit.
        o1 = Pinyin.toPinyin(o1, "").toLowerCase();
        o2 = Pinyin.toPinyin(o2, "").toLowerCase();
        //判断那个最长
        int flagStatus = 1;
        int top = 0;
        if (o1.length() > o2.length()) {
            top = o2.length();
        } else {
            top = o1.length();
        }
        int status = 0;
        for (int i = 0; i < top; i++) {
            String iterator1 = String.valueOf(o1.charAt(i));
            String iterator2 = String.valueOf(o2.charAt(i));
            if (isPureNumber(iterator1) || isPureNumber(iterator2)) {
                if (isPureNumber(iterator1) && isPureNumber(iterator2)) {
                    //进行数字之间的比对
                    if (!iterator1.equals(iterator2)) {
                        // The digit regex admits only 0-9, so parsing one character here cannot
                        // throw.
                        status = Integer.valueOf(iterator1) - Integer.valueOf(iterator2);
                        return status;
                    } else {
                        //再判断末尾
                        if (i == top - 1) {
                            if (o1.length() > top) {
                                status = flagStatus;
                                break;
                            } else if (o2.length() > top) {
                                status = -flagStatus;
                                break;
                            }
                        }
                    }
                } else {
                    // This is reversed from sort: the digit side goes after, so "a1" vs "ab" gives
                    // 1, and digits follow both letters and symbols.
                    if (isPureNumber(iterator1) && !isPureNumber(iterator2)) {
                        status = flagStatus;
                        break;
                    } else if (!isPureNumber(iterator1) && isPureNumber(iterator2)) {
                        status = -flagStatus;
                        break;
                    }
                }
            } else if (isPureWords(iterator1) || isPureWords(iterator2)) {
                if (isPureWords(iterator1) && isPureWords(iterator2)) {
                    if (!iterator1.equals(iterator2)) {
                        status = iterator1.compareTo(iterator2);
                        return status;
                    } else {
                        //再判断末尾
                        if (i == top - 1) {
                            if (o1.length() > top) {
                                status = flagStatus;
                                break;
                            } else if (o2.length() > top) {
                                status = -flagStatus;
                                break;
                            }
                        }
                    }
                } else {
                    if (isPureWords(iterator1) && !isPureWords(iterator2)) {
                        status = -flagStatus;
                        break;
                    } else if (!isPureWords(iterator1) && isPureWords(iterator2)) {
                        status = flagStatus;
                        break;
                    }
                }
            } else {
                status = 0;
            }
        }
        if (status == 0) {
            status = Integer.compare(o1.length(), o2.length());
        }
        return status;
    }

    /**
     * Only ever called on single characters. Accented or full-width letters fall outside the ASCII
     * range, so they are ranked with symbols.
     */
    private static boolean isPureWords(String iterator) {
        if (iterator.matches("[a-zA-Z]+")) {
            return true;
        }
        return false;
    }


    /**
     * Only ASCII digits match; any other numeral form is ranked with symbols.
     */
    private static boolean isPureNumber(String iterator) {
        if (iterator.matches("[0-9]+")) {
            return true;
        }
        return false;
    }
}
