/*
 * Integer error codes: two named group-related codes, plus an array of codes that callers skip
 * instead of reporting.
 */
package online.talberex.kim.serviceimpl.rc.constant;

public class RcErrorCode {
    public final static int ERR_GROUP_OVER = 22406;
    public final static int ERR_GROUP_FORBIDDEN = 22408;

    // 不作为错误处理的错误码
    public static final int[] NOT_CARE_CODES = {
            30001,
            30002,
            30004,
            30007,
            30008,
            30012,
            30013,
            30014,
            30015,
            31000,
            31003,
            31006,
            32061,
    };
}
