/*
 * A delete entry for a message's action menu that shows an icon and a label and forwards the tap
 * to the IDeleteListener it was built with.
 */
package online.talberex.kim.serviceimpl.rc.ui.message;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import online.talberex.kim.R;

public class DeleteClickActionsEx implements IClickActionsEx {

    private IDeleteListener deleteListener;

    /**
     * Package-private, so only classes in this package create it; the listener is required and is
     * never replaced afterwards.
     */
    DeleteClickActionsEx(@NonNull IDeleteListener l) {
        deleteListener = l;
    }

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.icon_message_delete);
    }

    @Override
    public String obtainText(Context context) {
        return "刪除";
    }

    @Override
    public void onClick(Fragment curFragment) {
        // The fragment is ignored; deciding what to delete is left entirely to the listener.
        deleteListener.onDeleteButtonClick();
    }

    public interface IDeleteListener {
        void onDeleteButtonClick();
    }
}
