/*
 * Integer group state codes and three group-related string prefixes; only GROUP_NOT_IN is
 * negative, and no constant uses the value 2.
 */
package online.talberex.kim.serviceimpl.rc.constant;

public class GroupState {
    public final static int GROUP_NOT_IN = -1;         //未加入
    public final static int GROUP_NORMAL = 0;
    public final static int GROUP_OVER = 1;
    public final static int GROUP_FORBIDDEN = 3;

    public final static String GROUP_IN_PREFIX = "GroupIn_";
    public final static String GROUP_OVER_PREFIX = "GroupOver_";
    public final static String GROUP_FORBIDDEN_PREFIX = "GroupForbidden_";
}
