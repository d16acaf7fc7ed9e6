/*
 * Fetches, verifies and loads hot-fix dex patches, keeping all progress in static fields.
 * applyPatchOnLaunch must run first: it sets the SDK version, the patch directory and the last
 * applied patch version, then reloads the patches listed in patchesList.txt after checking their
 * tokens. checkPatchInfo then fetches the remote patch list on a worker thread and marks which
 * patches to download. getPatch downloads the marked patches, MD5-checks and unzips them,
 * token-checks them into the patch directory and collects new entries in mDexList. applyPatch
 * loads those entries by reflection, appends them to the list file and stores the new version and
 * the list file's token in SharedPreferences.
 */
package com.pritatix.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pritatix.sdk.bean.PatchInfoBean;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class HotFixUtil {

    /**
     * This is the default base address for the patch list, used when the patchInfoUrl property is
     * empty.
     */
    private static final String patchInfoUrl = "https://cfg.sdk-vendor.example/androidpatch/";

    /**
     * The key and salt are used only by getFileToken, where a token is the DES encryption of a
     * file's MD5 followed by MOBILE_KEY.
     */
    private static final String DES_KEY = "YOUR_DES_KEY";
    private static final String MOBILE_KEY = "YOUR_TOKEN_SALT";
    /**
     * The list file lives in the patch directory and holds one DexInfoBean JSON entry per line.
     * applyPatch appends to it and applyPatchOnLaunch reads it.
     */
    private static final String DEX_INFO_FILE = "patchesList.txt";

    /**
     * These are the what codes sent to the caller's Handler: 0 after checkPatchInfo finds work,
     * and 1 after getPatch finishes.
     */
    public static final int STATE_CHECK_COMPLETELY = 0;  //检测远程配置文件完毕
    public static final int STATE_DOWNLOAD_COMPLETELY = 1;  // 下载patch文件完毕


    /**
     * checkPatchInfo fills this and sets downloadOption on its entries. getPatch reads both, so
     * getPatch must run only after STATE_CHECK_COMPLETELY has arrived.
     */
    private static PatchInfoBean mPatchInfo = null;

    private static String mPatchPath = null;
    /**
     * This is the highest patch version applied so far, as a decimal string compared through
     * Integer.parseInt. When nothing valid is stored, it falls back to the SDK version code.
     */
    private static String mPatchVersion = null;

    /**
     * This holds the full version from sdkConfig.properties. For example, "1.2.3" gives the main
     * version "1.2" used in the patch list URL, and the version code "3".
     */
    private static String mSdkVersion = null;
    private static String mSdkVersionCode = null;


    /**
     * This is cleared once a patch fails a check. After that, no further patch is loaded in this
     * process.
     */
    private static boolean isSaveToLoad = true;

    /**
     * Entries are the raw JSON lines from each patch's patchinfo.txt. Only first-time downloads
     * (option 1) are added.
     */
    private static List<String> mDexList = new ArrayList<>();  // 需要加载热补丁的文件列表，不包含已经修复了的patch
    /**
     * These are the versions whose saved dex failed its token check at launch. checkPatchInfo
     * marks them for download again.
     */
    private static List<String> mBrokenPatchList = null;    //校验失败的patch列表

    static {
        mBrokenPatchList = new ArrayList<>();
    }

    public static void checkPatchInfo(Context context, final Handler handler) {
        // This needs mSdkVersion to have been set by applyPatchOnLaunch. "1.2.3" yields "1.2", so
        // the file fetched is patchinfo_v1.2.json.
        String mainVersion = mSdkVersion.substring(0, mSdkVersion.lastIndexOf("."));
        if (!TextUtils.isEmpty(mainVersion)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 先获取patchinfo.json文件
                    StringBuffer url = new StringBuffer();
                    String baseUrl = PropertiesUtil.getPropertiesValue("patchInfoUrl");
                    // The configured base is used as is, with the file name appended directly, so
                    // it has to end with a separator.
                    url.append(TextUtils.isEmpty(baseUrl) ? patchInfoUrl : baseUrl).append("patchinfo_v").append(mainVersion).append(".json");
                    mPatchInfo = HttpUtil.httpGetJson(PatchInfoBean.class, url.toString(),5000);
                        if (mPatchInfo != null) {
                            PatchInfoBean.PatchBean[] patches = mPatchInfo.getPatches();
                            boolean needDownload = false;
                            for (PatchInfoBean.PatchBean patch : patches) {
                                // Example: with mPatchVersion "3" and remote versions 2, 3 and 4,
                                // versions 2 and 3 are skipped unless they are listed as broken
                                // (option 2), and version 4 gets option 1.
                                if (mPatchVersion != null && Integer.parseInt(patch.getVersion()) <= Integer.parseInt(mPatchVersion)) {
                                    // 已加载过的版本，仅在补丁损坏时重新下载
                                    if (mBrokenPatchList.contains(patch.getVersion())) {
                                        // 标记为需要重新下载
                                        patch.setDownloadOption(2);
                                        needDownload = true;
                                    }
                                    continue;
                                }
                                patch.setDownloadOption(1);
                                needDownload = true;
                            }
                            // The Handler hears nothing when the request or parse fails or nothing
                            // needs downloading.
                            if (needDownload) {
                                handler.sendEmptyMessage(STATE_CHECK_COMPLETELY);
                            }
                        }
                }
            }).start();
        }
    }

    public static void getPatch(final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {


                File patchDir = new File(mPatchPath);
                if (!patchDir.exists()) {
                    patchDir.mkdirs();
                } else {
                    // The stored version equals the SDK version code only when no patch has been
                    // applied, so stale files left in the patch directory are removed while the
                    // directory itself is kept.
                    if (mPatchVersion.equals(mSdkVersionCode)) {
                        cleanDirectory(patchDir, false);
                    }
                }
                // tempPatch sits beside the patch directory and holds the zips and their unzipped
                // folders. It is deleted whole once the loop ends.
                File zipDir = new File(patchDir.getParent() + File.separator + "tempPatch");
                if (!zipDir.exists()) {
                    zipDir.mkdir();
                }

                PatchInfoBean.PatchBean patch;
                PatchInfoBean.PatchBean[] patches = mPatchInfo.getPatches();
                for (int i = 0; i < patches.length; i++) {
                    patch = patches[i];
                    // Entries whose option was never set by checkPatchInfo are skipped.
                    if (patch.getDownloadOption() == 1 || patch.getDownloadOption() == 2) {
                        StringBuffer url = new StringBuffer();
                        url.append(mPatchInfo.getBaseUrl()).append("/").append(patch.getFileName());
                        File zipFile = HttpUtil.httpGetFile(zipDir.getPath() + File.separator + patch.getFileName(), url.toString(),5000);

                        if (zipFile != null) {
                            // verify patch by md5
                            if (validateFile(zipFile, patch.getMd5())) {
                                // This strips the extension, so ".../tempPatch/p4.zip" unzips into
                                // ".../tempPatch/p4".
                                String desPath = zipFile.getPath().substring(0, zipFile.getPath().lastIndexOf("."));
                                try {
                                    ZipUtil.unzip(zipFile.getPath(), desPath);
                                } catch (Exception e) {
                                    // A failed unzip is only logged; the verifyAndSavePatch check
                                    // below decides whether the loop continues.
                                    e.printStackTrace();
                                }
                                // 校验单独的补丁token并保存到patch文件夹
                                if (verifyAndSavePatch(desPath, patch.getDownloadOption())) {
                                    // The version moves up only after a patch is saved. For
                                    // example, if patch 4 succeeds and patch 5 fails,
                                    // mPatchVersion stays "4".
                                    if (mPatchVersion == null || Integer.parseInt(patch.getVersion()) > Integer.parseInt(mPatchVersion)) {
                                        mPatchVersion = patch.getVersion();
                                    }
                                } else {
                                    // Any failure stops the loop, so later patches are not tried
                                    // in this round.
                                    break;
                                }
                            } else {
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
                // This message is sent even when the loop stopped early; mDexList holds only the
                // patches that succeeded.
                handler.sendEmptyMessage(STATE_DOWNLOAD_COMPLETELY);
                cleanDirectory(zipDir, true);
            }
        }).start();
    }

    /**
     * Reads the first line of patchinfo.txt in the unzipped folder as a DexInfoBean, checks the
     * named dex file against its token, and moves the file into the patch directory. Returns true
     * only when the token matches.
     */
    private static boolean verifyAndSavePatch(String path, int downloadOption) {
        boolean result = true;
        Gson gson = new Gson();
        File patchDir = new File(mPatchPath);
        if (!patchDir.exists()) {
            patchDir.mkdir();
        }
        // Try-with-resources closes the stream. A missing patchinfo.txt, bad JSON or any other
        // exception leads to false.
        try (FileInputStream dexInfoStream = new FileInputStream(path + File.separator + "patchinfo.txt" )) {
            InputStreamReader inputReader = new InputStreamReader(dexInfoStream);
            BufferedReader br = new BufferedReader(inputReader);
            String strDexInfo;
            strDexInfo = br.readLine();
            if (strDexInfo != null && !"".equals(strDexInfo)) {
                PatchInfoBean.DexInfoBean dexInfo = gson.fromJson(strDexInfo, PatchInfoBean.DexInfoBean.class);
                File dexFile = new File(path + File.separator + dexInfo.getFileName());
                if (verifyFile(dexFile, dexInfo.getToken())) {
                    File desFile = new File(mPatchPath + File.separator + dexInfo.getFileName());
                    dexFile.renameTo(desFile);

                    // Option 2 replaces a broken file that is already recorded in the list file,
                    // so it is not added again and not loaded again.
                    if (downloadOption == 1) {
                        // downloadOption == 2指重新下载且已经有加载成功过，因此无需重复加载
                        mDexList.add(strDexInfo);
                    }
                    br.close();
                    return result;
                }
            }
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public static void applyPatch(Context context) {

        // When nothing new was saved, the stored version and token stay unchanged.
        if (mDexList == null || mDexList.size() == 0) {
            return;
        }
        Gson gson = new Gson();
        // 加载patch并记录patchesList文件
        File dexInfoFile = new File(mPatchPath + File.separator + DEX_INFO_FILE);

        try {
            // 创建patchesList文件
            if (!dexInfoFile.exists()) {
                // The list file is appended to, not recreated, so entries from earlier runs remain
                // and the file grows with each applied patch.
                dexInfoFile.createNewFile();
            }

            // 反射调用 热补丁包 函数
            Class<?> hotFixClazz = Class.forName("com.pritatix.hotfix.HotFix");
            // Both are static methods taking a Context and a dex path, so they are invoked with a
            // null receiver.
            Method isSavetoLoadMethod = hotFixClazz.getMethod("isSavetoLoad", Context.class, String.class);
            Method applyPatchMethod = hotFixClazz.getMethod("applyPatch", Context.class, String.class);

            for (int i = 0; i < mDexList.size(); i++) {
                // After one patch is refused, later patches are no longer loaded but are still
                // written to the list, so the next launch retries them after verification.
                if (isSaveToLoad) {
                    PatchInfoBean.DexInfoBean dexInfo = gson.fromJson(mDexList.get(i), PatchInfoBean.DexInfoBean.class);
                    File dexFile = new File(mPatchPath + File.separator + dexInfo.getFileName());
                    Boolean isSaveToLoadStatus = (Boolean) isSavetoLoadMethod.invoke(null, context, dexFile.getPath());
                    if (isSaveToLoadStatus) {
                        applyPatchMethod.invoke(null, context, dexFile.getPath());
                    }else{
                        isSaveToLoad =false;
                    }
                }
                // 把需要加载的热补丁信息记录到patchesList.txt文件
                savePatchInfo(dexInfoFile, mDexList.get(i));
            }

        } catch (Exception e) {
            // If HotFix cannot be found or a call throws, the method returns before saving, so the
            // stored version and token keep their old values.
            e.printStackTrace();
            return;
        }

        // The token is taken after all appends and covers the whole list file, so
        // applyPatchOnLaunch rejects the list if any entry changes.
        String token = getFileToken(dexInfoFile);
        SharedPreferences preference = context.getSharedPreferences("PatchInfo",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("version", mPatchVersion);
        editor.putString("token", token);
        // commit writes the preferences synchronously before returning.
        editor.commit();

    }

    public static void applyPatchOnLaunch(Context context) {
        mSdkVersion = getSdkVersion(context);
        // "1.2.3" gives "3".
        mSdkVersionCode = mSdkVersion.substring(mSdkVersion.lastIndexOf(".") + 1);

        // Patches live under the app's internal files directory, in pritatixSdk/hotfix/patch.
        String parentPath = context.getFilesDir() + File.separator + "pritatixSdk";
        File parentDir = new File(parentPath,"hotfix");
        mPatchPath = parentDir.getPath() + File.separator + "patch";

        SharedPreferences preference = context.getSharedPreferences("PatchInfo",Context.MODE_PRIVATE);
        mPatchVersion = preference.getString("version", null);
        // Each fallback sets the version to the SDK version code, so checkPatchInfo treats every
        // remote patch above that code as new.
        if (mPatchVersion == null) {
            mPatchVersion = mSdkVersionCode;
            return;
        }
        File patchInfoFile = new File(mPatchPath + File.separator + DEX_INFO_FILE);
        if (!patchInfoFile.exists()) {
            mPatchVersion = mSdkVersionCode;
            return;
        }
        String token = preference.getString("token",  null);
        // A missing stored token also fails here, because verifyFile returns false for null.
        if (!verifyFile(patchInfoFile, token)) {
            mPatchVersion = mSdkVersionCode;
            return;
        }
        // 校验通过，加载补丁包
        Gson gson =  new Gson();
        try (FileInputStream dexInfoStream = new FileInputStream(mPatchPath + File.separator + DEX_INFO_FILE)) {
            InputStreamReader inputReader = new InputStreamReader(dexInfoStream);
            BufferedReader br = new BufferedReader(inputReader);
            String strDexInfo;

            Class<?> hotFixClazz = Class.forName("com.pritatix.hotfix.HotFix");
            Method applyPatchMethod = hotFixClazz.getMethod("applyPatch", Context.class, String.class);
            while (( strDexInfo = br.readLine()) != null) {
                if (strDexInfo != null && !"".equals(strDexInfo)) {
                    PatchInfoBean.DexInfoBean dexInfo = gson.fromJson(strDexInfo, PatchInfoBean.DexInfoBean.class);
                    File dexFile = new File(mPatchPath + File.separator + dexInfo.getFileName());
                    if (verifyFile(dexFile, dexInfo.getToken())) {
                        if (isSaveToLoad) {
                            // Only patches newer than this SDK's own version code are loaded.
                            // Entries from an older SDK stay in the list but are skipped.
                            if (Integer.parseInt(dexInfo.getVersion()) > Integer.parseInt(mSdkVersionCode)) {
                                applyPatchMethod.invoke(null, context, dexFile.getPath());
                            }
                        }
                    } else {
                        // 补丁文件校验失败，标记为不能继续加载，防止后面加载时报错
                        isSaveToLoad = false;
                        if (dexFile.exists()) {
                            dexFile.delete();
                        }
                        // Recording the version lets checkPatchInfo mark this patch with option 2
                        // for download again.
                        mBrokenPatchList.add(dexInfo.getVersion());
                    }
                } else {
                    // 遇到空行即停止读取
                    break;
                }
            }
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Recursively deletes the contents of dir. The directory itself is removed only when self is
     * true.
     */
    private static void cleanDirectory(File dir, boolean self) {
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (File f : files) {
                if (f.isDirectory()) {
                    cleanDirectory(f, true);
                } else {
                    f.delete();
                }
            }
        }
        if (self) {
            dir.delete();
        }
    }

    /**
     * Appends one JSON entry as a line. Errors are only logged, so applyPatch keeps going.
     */
    private static void savePatchInfo(File dexInfoFile, String info) {
        try {
            FileOutputStream dexInfoOs = new FileOutputStream(dexInfoFile , true);
            OutputStreamWriter os = new OutputStreamWriter(dexInfoOs);
            BufferedWriter br = new BufferedWriter(os);
            br.write(info);
            br.newLine();
            br.flush();
            br.close();//记得关流
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean validateFile(File localFile, String checkSum) {
        // A null expected checksum always gives false.
        if (checkSum != null && checkSum.equals(MD5Util.getMD5(localFile))) {
            return true;
        }
        return false;
    }

    private static boolean verifyFile(File localFile, String encode) {
        boolean result = false;
        // A null expected token always gives false, as does a null computed token.
        if (encode != null) {
            String currentToken = getFileToken(localFile);
            if (encode.equals(currentToken)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Returns null when encryption throws, which verifyFile then treats as a mismatch.
     */
    private static String getFileToken(File file) {
        String encode = null;
        String md5 = MD5Util.getMD5(file);
        try {
            DesUtil des = new DesUtil(DES_KEY);
            encode = des.encrypt(md5 + MOBILE_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encode;
    }

    /**
     * Reads hotfixVersion from assets/sdkConfig.properties. A missing file, missing property or
     * empty value yields "9.9.9", which gives main version "9.9" and version code "9".
     */
    public static String getSdkVersion(Context context) {
        String sdkVersion;
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open("sdkConfig.properties")) {
            properties.load(in);
            sdkVersion = properties.getProperty("hotfixVersion");
            if (!TextUtils.isEmpty(sdkVersion)) {
                return sdkVersion;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  "9.9.9";
    }

}
