/*
 * Stand-in for the hot-fix loader, which loads a dex patch into ART (no JVM can). It loads only a
 * file that starts as a dex file does, and records each patch that it is handed in applied.
 */
package com.pritatix.hotfix;

import android.content.Context;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HotFix {
    public static final List<String> applied = new ArrayList<>();

    /** Whether the patch file can be loaded: a dex file's first bytes are "dex\n". */
    public static boolean isSavetoLoad(Context context, String path) {
        byte[] magic = new byte[4];
        try (FileInputStream in = new FileInputStream(path)) {
            return in.read(magic) == 4 && Arrays.equals(magic, "dex\n".getBytes());
        } catch (Exception e) {
            return false;
        }
    }

    public static synchronized void applyPatch(Context context, String path) {
        applied.add(path);
    }
}
