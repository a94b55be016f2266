/*
 * Adds a per-context text label to the library's click-action contract.
 */
package online.talberex.kim.serviceimpl.rc.ui.message;

import android.content.Context;

import io.rong.imkit.actions.IClickActions;

public interface IClickActionsEx extends IClickActions {
    String obtainText(Context context);
}
