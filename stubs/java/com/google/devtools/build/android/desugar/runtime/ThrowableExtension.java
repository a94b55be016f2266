/*
 * Replacement for desugar's runtime ThrowableExtension (not served by any registry here):
 * the one member the code calls, handing on to Throwable itself.
 */
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
