/*
 * Exercises FileUtil on real files under Robolectric: saving and loading in a caller's folder,
 * files kept in pritatixSdk under external storage, and appending lines.
 */
package com.pritatix.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Environment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void saveAndLoadDataInAFolder() throws Exception {
        String dir = new File(temp.getRoot(), "a/b").getPath();
        // Loading before anything was saved answers null; the save that follows succeeds although
        // folder a/b didn't exist yet.
        assertNull(FileUtil.loadData(dir, "x.txt"));
        FileUtil.saveData("line1\nline2", dir, "x.txt");
        // Line breaks are dropped on load, so line1, a newline and line2 come back as line1line2.
        assertEquals("line1line2", FileUtil.loadData(dir, "x.txt"));
        FileUtil.saveData("", dir, "x.txt");
        // Once an empty string has been saved, loading answers null rather than an empty string.
        assertNull(FileUtil.loadData(dir, "x.txt"));
    }

    @Test
    public void pritatixDataLivesInExternalStorage() throws Exception {
        assertNull(FileUtil.loadPritatixData("u.txt"));
        FileUtil.savePritatixData("{\"sid\":\"1\"}", "u.txt");
        File file = new File(Environment.getExternalStorageDirectory(), "pritatixSdk/u.txt");
        // Reading the file directly shows where the data lives and that it is stored exactly as
        // given.
        assertEquals("{\"sid\":\"1\"}", new String(Files.readAllBytes(file.toPath())));
        assertEquals("{\"sid\":\"1\"}", FileUtil.loadPritatixData("u.txt"));
        FileUtil.deletePritatixFile("u.txt");
        assertNull(FileUtil.loadPritatixData("u.txt"));
    }

    @Test
    public void writeLineAppends() throws Exception {
        File file = new File(temp.getRoot(), "log.txt");
        FileUtil.writeLine(file, "one");
        FileUtil.writeLine(file, "two");
        // Each line ends in a newline, and earlier content is kept.
        assertEquals("one\ntwo\n", new String(Files.readAllBytes(file.toPath())));
    }
}
