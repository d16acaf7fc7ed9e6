package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.pritatix.standin.StandInServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SDKToolsTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    /**
     * Capacity 4: a test here waits on at most three results, and add throws IllegalStateException
     * once four are left unread.
     */
    private final BlockingQueue<String> results = new ArrayBlockingQueue<>(4);
    private final DownloadCallback callback = new DownloadCallback() {
        @Override
        public void onSuccess(String content) {
            // The prefix "ok:" is three characters long, which is why tests strip results with
            // substring(3).
            results.add("ok:" + content);
        }

        @Override
        public void onFailure(String content) {
            results.add("fail:" + content);
        }
    };

    @Before
    public void server() throws Exception {
        StandInServer.start();
    }

    private String result() throws InterruptedException {
        // Gives null after ten seconds without a result, which then fails the assertion or the
        // substring call that follows.
        return results.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void copyFileCopiesOrAnswersEmpty() throws Exception {
        File source = temp.newFile("a.txt");
        Files.write(source.toPath(), "abc".getBytes());
        String target = new File(temp.getRoot(), "b.txt").getPath();
        // copyFile answers with the target path on success, and with "" both for an empty source
        // path and for a source that does not exist.
        assertEquals(target, SDKTools.copyFile(source.getPath(), target));
        assertEquals("abc", new String(Files.readAllBytes(new File(target).toPath())));
        assertEquals("", SDKTools.copyFile("", target));
        assertEquals("", SDKTools.copyFile(new File(temp.getRoot(), "none").getPath(), target));
    }

    @Test
    public void downloadFileSavesTheBody() throws Exception {
        // A zero byte in the middle shows the body is saved as raw bytes, not as text.
        byte[] body = {1, 2, 3, 0, 4};
        Files.write(new File(StandInServer.FILES, "data.bin").toPath(), body);
        File saved = new File(temp.getRoot(), "data.bin");
        SDKTools.downloadFile("http://127.0.0.1:18231/data.bin", saved.getPath(), callback);
        assertEquals("ok:download success.", result());
        assertArrayEquals(body, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void downloadResourcesSavesTheImageInTheGivenFormat() throws Exception {
        // An 8x8 red bitmap encoded as PNG serves as the image for all three downloads.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        Files.write(new File(StandInServer.FILES, "icon.png").toPath(), png.toByteArray());
        String dir = temp.getRoot().getPath();

        // compressFormat PNG gives a .png file inside dir whose first byte, 0x89, opens the PNG
        // signature; the callback text after "ok:" is that path.
        SDKTools.downloadResources(new JSONObject("{\"image\":\"http://127.0.0.1:18231/icon.png\",\"compressFormat\":\"PNG\"}"), dir, callback);
        String pngPath = result().substring(3);
        assertTrue(pngPath.startsWith(dir + "/") && pngPath.endsWith(".png"));
        assertEquals((byte) 0x89, Files.readAllBytes(new File(pngPath).toPath())[0]);

        // With quality 40 and no compressFormat, the same image is saved as JPEG; FF D8 is the
        // JPEG start-of-image marker.
        SDKTools.downloadResources(new JSONObject("{\"image\":\"http://127.0.0.1:18231/icon.png\",\"quality\":40}"), dir, callback);
        byte[] jpeg = Files.readAllBytes(new File(result().substring(3)).toPath());
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);

        // No dot in the path: the file gets no extension, not the host's.
        Files.write(new File(StandInServer.FILES, "avatar").toPath(), png.toByteArray());
        SDKTools.downloadResources(new JSONObject("{\"image\":\"http://127.0.0.1:18231/avatar\"}"), dir, callback);
        assertTrue(new File(result().substring(3)).getName().matches("[0-9]+"));
    }

    @Test
    public void intToIpReadsTheLowByteFirst() {
        // 0x0100A8C0 holds bytes C0, A8, 00, 01 from low to high, that is 192, 168, 0, 1, so
        // reading the low byte first gives 192.168.0.1.
        assertEquals("192.168.0.1", SDKTools.intToIp(0x0100A8C0));
    }
}
