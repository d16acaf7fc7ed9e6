/*
 * Stand-in for the hot-fix loader, which loads a dex patch into ART (no JVM can). It checks that
 * the patch file is there and records each patch that it is handed in applied.
 */
package com.pritatix.hotfix;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HotFix {
    public static final List<String> applied = new ArrayList<>();

    /** The patch file when it can be loaded, else null. */
    public static Object isSavetoLoad(Context context, String path) {
        File file = new File(path);
        return file.isFile() ? file : null;
    }

    public static synchronized void applyPatch(Context context, String path) {
        applied.add(path);
    }
}
