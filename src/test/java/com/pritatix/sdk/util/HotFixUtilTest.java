/*
 * Drives HotFixUtil end to end: a test publishes a patch zip and its manifest in StandInServer's
 * androidpatch folder, launches the game through AppHarness, and polls until the download and the
 * HotFix loader are done. newProcess resets the statics of HotFixUtil and HotFix so that a later
 * launch or applyPatchOnLaunch behaves as it would in a fresh process. Results are read from
 * HotFix.applied, the files on disk and the PatchInfo preferences.
 */
package com.pritatix.sdk.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import com.pritatix.hotfix.HotFix;
import com.pritatix.standin.StandInServer;

import org.cocos2dx.javascript.AppHarness;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/** Hot-fix patches on patch files that the test makes, served by the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HotFixUtilTest {
    /**
     * Bytes of the classes1.dex that publish puts in the zip by default; a downloaded dex is
     * compared against them byte for byte.
     */
    private static final byte[] DEX = "dex\n035\0patched classes".getBytes();
    private final File patches = new File(StandInServer.FILES, "androidpatch");
    private Application app;
    private File dex;

    /**
     * Two lowercase hex digits per byte, so 0x0f becomes 0f.
     */
    private static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** The token of a dex: its MD5 and the salt, DES-encrypted with the patch key. */
    private static String token(byte[] dex) throws Exception {
        Cipher des = Cipher.getInstance("DES");
        des.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec("YOUR_DES_KEY".getBytes())));
        // The lowercase hex MD5 of the dex, with the salt appended, is encrypted and then
        // hex-encoded; "DES" alone takes the provider's default mode and padding.
        return hex(des.doFinal((hex(MessageDigest.getInstance("MD5").digest(dex)) + "YOUR_TOKEN_SALT").getBytes()));
    }

    private void publish(String zipMd5) throws Exception {
        publish(DEX, zipMd5);
    }

    /**
     * Writes patch1.zip, holding the dex as classes1.dex plus a patchinfo.txt line with its token
     * and version 1, then writes the manifest patchinfo_v1.0.json listing that zip. The manifest
     * carries the zip's real MD5 unless zipMd5 is given, which lets a test publish a zip whose
     * check fails.
     */
    private void publish(byte[] dex, String zipMd5) throws Exception {
        patches.mkdirs();
        File zip = new File(patches, "patch1.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("classes1.dex"));
            out.write(dex);
            out.putNextEntry(new ZipEntry("patchinfo.txt"));
            out.write(("{\"fileName\":\"classes1.dex\",\"token\":\"" + token(dex) + "\",\"version\":\"1\"}\n").getBytes());
        }
        String md5 = zipMd5 != null ? zipMd5 : hex(MessageDigest.getInstance("MD5").digest(Files.readAllBytes(zip.toPath())));
        Files.write(new File(patches, "patchinfo_v1.0.json").toPath(), ("{\"baseUrl\":\"http://127.0.0.1:18231/androidpatch\","
                + "\"patches\":[{\"version\":\"1\",\"fileName\":\"patch1.zip\",\"md5\":\"" + md5 + "\"}]}").getBytes());
    }

    /** What a new process starts with. */
    private static void newProcess() throws Exception {
        // Reflection reaches statics that would otherwise carry over between tests in one JVM:
        // both lists are emptied and isSaveToLoad is set to true.
        for (String name : new String[] {"mDexList", "mBrokenPatchList"}) {
            Field field = HotFixUtil.class.getDeclaredField(name);
            field.setAccessible(true);
            ((List<?>) field.get(null)).clear();
        }
        Field safe = HotFixUtil.class.getDeclaredField("isSaveToLoad");
        safe.setAccessible(true);
        safe.setBoolean(null, true);
        // Cleared under the HotFix class lock, the same lock awaitApplied holds while it reads the
        // list.
        synchronized (HotFix.class) {
            HotFix.applied.clear();
        }
    }

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        dex = new File(app.getFilesDir(), "pritatixSdk/hotfix/patch/classes1.dex");
        newProcess();
    }

    @After
    public void unpublish() {
        for (File file : patches.listFiles() == null ? new File[0] : patches.listFiles()) {
            file.delete();
        }
    }

    private List<String> awaitApplied() throws Exception {
        // Polls for up to 10 s, running the main looper each round. It finishes only when a dex
        // has been applied and PatchInfo holds a token, and it copies the list under the lock
        // before returning.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            AppHarness.idle();
            synchronized (HotFix.class) {
                if (!HotFix.applied.isEmpty() && app.getSharedPreferences("PatchInfo", 0).contains("token")) {
                    return new ArrayList<>(HotFix.applied);
                }
            }
        }
        throw new AssertionError("no patch applied");
    }

    /** Launches the game and waits until the patch check has done what the test waits for. */
    private void launchUntil(BooleanSupplier done) throws Exception {
        AppHarness.launch();
        // Rechecks every 10 ms for up to 10 s; the assert turns a timeout into a failure, and the
        // final idle runs whatever the last round posted.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(10)) {
            AppHarness.idle();
        }
        assertTrue(done.getAsBoolean());
        AppHarness.idle();
    }

    @Test
    public void launchDownloadsVerifiesAndAppliesThePatch() throws Exception {
        publish(null);
        AppHarness.launch();
        // Exactly the unpacked dex was applied, and it holds the published bytes.
        assertEquals(List.of(dex.getPath()), awaitApplied());
        assertArrayEquals(DEX, Files.readAllBytes(dex.toPath()));
        File list = new File(dex.getParent(), "patchesList.txt");
        assertEquals("{\"fileName\":\"classes1.dex\",\"token\":\"" + token(DEX) + "\",\"version\":\"1\"}\n",
                new String(Files.readAllBytes(list.toPath())));
        SharedPreferences saved = app.getSharedPreferences("PatchInfo", 0);
        assertEquals("1", saved.getString("version", null));
        // PatchInfo keeps the version and a token over patchesList.txt's bytes, built the same way
        // as a dex token.
        assertEquals(token(Files.readAllBytes(list.toPath())), saved.getString("token", null));
    }

    @Test
    public void patchThatTheLoaderRefusesIsNotApplied() throws Exception {
        publish("not a dex".getBytes(), null);
        // The wait is on the token because HotFix.applied stays empty here; the dex still lands on
        // disk.
        launchUntil(() -> app.getSharedPreferences("PatchInfo", 0).contains("token"));
        assertTrue(dex.exists());
        assertTrue(HotFix.applied.isEmpty());
    }

    @Test
    public void nextLaunchAppliesTheSavedPatchAgain() throws Exception {
        publish(null);
        AppHarness.launch();
        awaitApplied();
        unpublish();
        newProcess();
        // Runs from what the first launch saved, with the server no longer offering the patch, and
        // applies synchronously, since the list is checked right after the call.
        HotFixUtil.applyPatchOnLaunch(app);
        assertEquals(List.of(dex.getPath()), HotFix.applied);
    }

    @Test
    public void brokenPatchIsDeletedAndDownloadedAgainAndABadZipStops() throws Exception {
        publish(null);
        AppHarness.launch();
        awaitApplied();
        Files.write(dex.toPath(), "tampered".getBytes());
        newProcess();
        HotFixUtil.applyPatchOnLaunch(app);
        assertTrue(HotFix.applied.isEmpty());
        assertFalse(dex.exists());

        // A relaunch in the same process, without newProcess, downloads the dex again but does not
        // apply it.
        launchUntil(dex::exists);
        assertArrayEquals(DEX, Files.readAllBytes(dex.toPath()));
        assertTrue(HotFix.applied.isEmpty());

        File patchDir = dex.getParentFile();
        for (File file : patchDir.listFiles()) {
            file.delete();
        }
        patchDir.delete();
        app.getSharedPreferences("PatchInfo", 0).edit().clear().commit();
        newProcess();
        HotFixUtil.applyPatchOnLaunch(app);
        publish("00000000000000000000000000000000");
        File temp = new File(patchDir.getParent(), "tempPatch");
        // The end of the attempt is marked by the patch folder existing again and tempPatch beside
        // it being gone; by then no dex has been unpacked.
        launchUntil(() -> patchDir.exists() && !temp.exists());
        assertFalse(dex.exists());
        assertTrue(HotFix.applied.isEmpty());
    }
}
