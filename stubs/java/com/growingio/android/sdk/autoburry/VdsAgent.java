/*
 * Stand-in for GrowingIO analytics (not served by any registry here): the VdsAgent hooks that the
 * instrumented code calls beside each real call (click, visibility, show, fragment transaction...).
 * The caller has already done the real work, and no analytics are collected here, so each hook
 * does nothing.
 */
package com.growingio.android.sdk.autoburry;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.Toast;

/**
 * Every method body here is empty, so all arguments are ignored and nothing is recorded, whereas
 * the GrowingIO agent records the click, visibility, show or fragment event it is handed.
 */
public final class VdsAgent {

    private VdsAgent() {
    }

    public static void onClick(Object listener, View view) {
    }

    public static void onCheckedChanged(Object listener, CompoundButton button, boolean isChecked) {
    }

    public static void onCheckedChanged(Object listener, RadioGroup group, int checkedId) {
    }

    public static void onSetViewVisibility(View view, int visibility) {
    }

    public static void onBroadcastReceiver(Object receiver, android.content.Context context,
                                           android.content.Intent intent) {
    }

    public static void onServiceStartCommand(Object service, android.content.Intent intent, int flags,
                                             int startId) {
    }

    public static void onFragmentResume(Object fragment) {
    }

    public static void onFragmentPause(Object fragment) {
    }

    public static void onFragmentHiddenChanged(Object fragment, boolean hidden) {
    }

    public static void setFragmentUserVisibleHint(Object fragment, boolean isVisibleToUser) {
    }

    public static void onFragmentTransactionAdd(FragmentTransaction transaction, Fragment fragment, String tag,
                                                FragmentTransaction result) {
    }

    public static void onFragmentTransactionReplace(FragmentTransaction transaction, int containerViewId,
                                                    Fragment fragment, FragmentTransaction result) {
    }

    public static void showDialog(Dialog dialog) {
    }

    public static void showDialogFragment(DialogFragment fragment, FragmentManager manager, String tag) {
    }

    public static void showToast(Toast toast) {
    }

    public static void showAtLocation(PopupWindow window, View parent, int gravity, int x, int y) {
    }

    public static void showAsDropDown(PopupWindow window, View anchor) {
    }
}
