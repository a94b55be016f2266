/*
 * Holds a single navigation URI string constant in the app's custom scheme.
 */
package com.velrorix.lib.reconsitution.navigate;

public class NavigateConst {
    public static final String MoreAppTeacherPhoto = "hhixnative://m.ixue.local/teacher/moreapp/teacherfacecollect";
}
