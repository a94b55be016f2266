/*
 * Checks, requests and reports Android runtime permissions for an Activity or support Fragment
 * host. The public request methods all lead into request. It resolves the host's Activity and
 * reports an immediate full grant when nothing is missing. Otherwise it asks the system, either
 * directly or after a rationale dialog whose OK button asks the system. The system reports its
 * answer to the host's own onRequestPermissionsResult, and passing those arrays to
 * onRequestPermissionsResult here splits them into granted and denied lists. It then notifies
 * PermissionCallbacks receivers and, on a full grant, runs their annotated methods for that
 * request code by reflection.
 */
package com.velrorix.lib.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;

/**
 * 运行时权限：检查、申请（必要时先说明理由）、分发申请结果。
 * <p>
 * A host is an Activity or a support Fragment. After a result, receivers that are
 * PermissionCallbacks hear which permissions were granted and which denied; when all were granted,
 * their methods marked {@code @AfterPermissionGranted(requestCode)} run again.
 */
public class PermissionUtils {

    /**
     * Receiver side of the dispatch: onPermissionsGranted gets the granted list when it isn't
     * empty and onPermissionsDenied gets the denied list when that isn't empty, so one result can
     * trigger both. Extending ActivityCompat's callback gives an implementing Activity the
     * system's onRequestPermissionsResult to forward from.
     */
    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {
        void onPermissionsGranted(int requestCode, @NonNull List<String> perms);

        void onPermissionsDenied(int requestCode, @NonNull List<String> perms);
    }

    public static boolean hasPermissions(Context context, String... perms) {
        // Before Android 6.0 (M) permissions are granted at install time, so every check passes;
        // request then always reports an immediate full grant on such devices.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // A null context can't be checked, so it counts as not granted instead of throwing.
        if (context == null) {
            return false;
        }
        // An empty perms array never enters the loop and returns true.
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asking through the Fragment makes the system's answer arrive at that Fragment's
     * onRequestPermissionsResult; theme 0 gives the rationale dialog the default theme.
     */
    public static void requestPermissions(Fragment host, String rationale, int requestCode, String... perms) {
        request(host, rationale, requestCode, 0, perms);
    }

    /**
     * Activity host, rationale dialog in the default theme (theme 0).
     */
    public static void requestPermissions(Activity host, String rationale, int requestCode, String... perms) {
        request(host, rationale, requestCode, 0, perms);
    }

    /**
     * As requestPermissions, with the rationale dialog in the given theme.
     */
    public static void requestWithTheme(Activity host, String rationale, int requestCode, @StyleRes int theme, String... perms) {
        request(host, rationale, requestCode, theme, perms);
    }

    /**
     * Whether, after a denial, one of the permissions can no longer be asked for (the user chose
     * not to be asked again), so only the system settings can grant it.
     */
    public static boolean somePermissionPermanentlyDenied(Fragment host, List<String> perms) {
        // shouldShowRequestPermissionRationale is false both for a permission never asked and for
        // one denied with don't-ask-again, so the answer only means "permanently denied" when
        // checked after a denial.
        for (String perm : perms) {
            if (!host.shouldShowRequestPermissionRationale(perm)) {
                return true;
            }
        }
        return false;
    }

    public static boolean somePermissionPermanentlyDenied(Activity host, List<String> perms) {
        // Same test through ActivityCompat for an Activity host.
        for (String perm : perms) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(host, perm)) {
                return true;
            }
        }
        return false;
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // The loop stops at the shorter array, so mismatched lengths drop trailing entries instead
        // of throwing; empty arrays leave both lists empty, which triggers no callback and no
        // annotated method.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // Every receiver gets the same two list instances. Example: permissions [A, B] with
        // results [GRANTED, DENIED] call onPermissionsGranted([A]) and then
        // onPermissionsDenied([B]), and skip the annotated methods.
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                if (!granted.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
                }
            }
            // Annotated methods run for any receiver, whether or not it is a PermissionCallbacks,
            // but only when at least one permission was asked and none was denied.
            if (!granted.isEmpty() && denied.isEmpty()) {
                runAnnotatedMethods(receiver, requestCode);
            }
        }
    }

    private static void request(final Object host, String rationale, final int requestCode, @StyleRes int theme,
                                final String... perms) {
        // A detached Fragment has no Activity; the request is then dropped with no callback at
        // all.
        Activity activity = host instanceof Fragment ? ((Fragment) host).getActivity() : (Activity) host;
        if (activity == null) {
            return;
        }
        // Everything already granted: a result of all PERMISSION_GRANTED is built and dispatched
        // to the host at once, so the host gets onPermissionsGranted and its annotated methods
        // without a system round trip.
        if (hasPermissions(activity, perms)) {
            int[] results = new int[perms.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            onRequestPermissionsResult(requestCode, perms, results, host);
            return;
        }
        // The rationale is shown if any single permission wants one; |= evaluates every permission
        // rather than stopping early.
        boolean showRationale = false;
        for (String perm : perms) {
            showRationale |= host instanceof Fragment
                    ? ((Fragment) host).shouldShowRequestPermissionRationale(perm)
                    : ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
        }
        // No permission wants a rationale (a first request or don't-ask-again), or there is no
        // text to show: go straight to the system dialog.
        if (!showRationale || rationale == null || rationale.length() == 0) {
            askSystem(host, requestCode, perms);
            return;
        }
        // A theme of 0 or below selects the builder that uses the Activity's default dialog theme.
        AlertDialog.Builder builder = theme > 0 ? new AlertDialog.Builder(activity, theme) : new AlertDialog.Builder(activity);
        // Not cancelable, so the dialog only closes through OK, which asks the system, or cancel,
        // which reports the denial.
        builder.setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        askSystem(host, requestCode, perms);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling the explanation counts as a denial of every permission.
                        if (host instanceof PermissionCallbacks) {
                            ((PermissionCallbacks) host).onPermissionsDenied(requestCode, Arrays.asList(perms));
                        }
                    }
                })
                .show();
    }

    /**
     * Goes through the Fragment when the host is one, so the result returns to that Fragment; any
     * other host is cast to Activity.
     */
    private static void askSystem(Object host, int requestCode, String... perms) {
        if (host instanceof Fragment) {
            ((Fragment) host).requestPermissions(perms, requestCode);
        } else {
            ActivityCompat.requestPermissions((Activity) host, perms, requestCode);
        }
    }

    private static void runAnnotatedMethods(Object receiver, int requestCode) {
        // Walks the class and every superclass, because getDeclaredMethods returns only the
        // methods a class itself declares, private ones included.
        for (Class<?> clazz = receiver.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            for (Method method : clazz.getDeclaredMethods()) {
                AfterPermissionGranted ann = method.getAnnotation(AfterPermissionGranted.class);
                // Only no-argument methods whose annotation value equals the request code run;
                // when several match, all of them run.
                if (ann != null && ann.value() == requestCode && method.getParameterTypes().length == 0) {
                    try {
                        // Lets private and other non-public annotated methods be invoked.
                        method.setAccessible(true);
                        method.invoke(receiver);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        // Any failure, including an exception thrown inside the annotated method,
                        // is rethrown unchecked with the cause kept.
                        throw new RuntimeException("Cannot run " + method.getName() + " after permissions granted", e);
                    }
                }
            }
        }
    }
}
