/*
 * An abstract message provider base that gives the library's provider callbacks default bodies
 * that do nothing or return null. It adds a content-summary method that also receives a Context
 * and the wrapping UIMessage, which every subclass must implement.
 */
package online.talberex.kim.serviceimpl.rc.ui.message;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.MessageContent;

public abstract class MessageProviderEx<K extends MessageContent> extends IContainerItemProvider.MessageProvider<K> {
    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // Returns no view unless a subclass overrides it.
        return null;
    }

    @Override
    public void onItemClick(View view, int i, K k, UIMessage uiMessage) {

    }

    @Override
    public void bindView(View view, int i, K k, UIMessage uiMessage) {

    }

    @Override
    public Spannable getContentSummary(K k) {
        // The one-argument summary always yields null here; summaries come from the three-argument
        // overload.
        return null;
    }

    public abstract Spannable getContentSummary(Context context, UIMessage uiMessage, K k);
}
