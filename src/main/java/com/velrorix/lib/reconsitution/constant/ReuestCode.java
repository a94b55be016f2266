package com.velrorix.lib.reconsitution.constant;

public class ReuestCode {
    // Request code for camera permission request.
    public static final int RC_CAMERA_PERM = 123;
    /**
     * Distinct from RC_CAMERA_PERM so permission results can be told apart.
     */
    public static final int PERMISSION_REQUEST_LOCATION = 0;
}
