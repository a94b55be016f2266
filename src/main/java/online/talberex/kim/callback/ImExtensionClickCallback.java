/*
 * Listener interface notified when the image plugin of the input extension is tapped.
 */
package online.talberex.kim.callback;

public interface ImExtensionClickCallback {

    void onImagePluginClick();
}
