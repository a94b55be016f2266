/*
 * Replacement for EasyPermissions 1.x/2.x (not served by any registry here): marks a no-argument
 * method (private allowed) to run again once every permission asked with that request code is
 * granted. The app's own com.velrorix.lib.permissions.PermissionUtils.onRequestPermissionsResult
 * runs it (kept at run time for that).
 */
package pub.devrel.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    int value();
}
