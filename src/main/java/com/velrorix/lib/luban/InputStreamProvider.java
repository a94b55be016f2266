/*
 * Source of image data with an id and a path; its abstract methods are package-private, so
 * subclasses must live in this package.
 */
package com.velrorix.lib.luban;

import java.io.IOException;
import java.io.InputStream;

public abstract class InputStreamProvider {
    abstract InputStream open() throws IOException;

    abstract String getId();

    abstract String getPath();
}
