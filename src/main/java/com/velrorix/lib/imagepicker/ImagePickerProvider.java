/*
 * A FileProvider subclass that adds no behaviour of its own.
 */
package com.velrorix.lib.imagepicker;

import android.support.v4.content.FileProvider;

public class ImagePickerProvider extends FileProvider {
}
