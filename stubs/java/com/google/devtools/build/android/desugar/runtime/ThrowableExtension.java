// Stand-in for the desugar runtime's ThrowableExtension (injected by Android's build tool, not served):
// only printStackTrace(Throwable) and printStackTrace(Throwable, PrintWriter), which the code calls.
package com.google.devtools.build.android.desugar.runtime;

import java.io.PrintWriter;

public final class ThrowableExtension {

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }

    public static void printStackTrace(Throwable throwable, PrintWriter writer) {
        throwable.printStackTrace(writer);
    }
}
