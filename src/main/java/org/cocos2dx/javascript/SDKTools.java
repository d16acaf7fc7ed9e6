/*
 * Static helpers: logging gated by the debug flag, string and IP formatting, file copy, and three
 * asynchronous OkHttp GET requests. Each request builds its own OkHttpClient and reports through
 * DownloadCallback. Those callbacks run on OkHttp's worker thread, so callers must switch threads
 * themselves, as ChannelSDK does. A null callback makes a request method return without doing
 * anything.
 */
package org.cocos2dx.javascript;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class SDKTools {
	public static final int BUF_SIZE = 8192;

	/**
	 * sdkLog prints only after openAndroidLog sets this to true, while log and jsLog always print.
	 */
	public static boolean debug = false;

	public static void openAndroidLog() {
		debug = true;
	}

	public static void sdkLog(String str) {
		if (debug) {
			Log.i("SDKTools", "[SDKTools Android]-" + str);
		}
	}

	public static void jsLog(String str) {
		Log.i("cc.log", str);
	}

	public static void log(String str) {
		Log.i("SDKTools", "[SDKTools Android Force]-" + str);
	}

	// 把一个整形转换成IP字符串。
	public static String intToIp(int ipInt) {
		StringBuilder sb = new StringBuilder();
		sb.append(ipInt & 0xFF).append(".");
		sb.append((ipInt >> 8) & 0xFF).append(".");
		sb.append((ipInt >> 16) & 0xFF).append(".");
		sb.append((ipInt >> 24) & 0xFF);
		return sb.toString();
	}

	// 字符串是否为空
	public static boolean isEmpty(String path) {
		return path == null || "".equals(path);
	}

	// 文件copy
	public static String copyFile(String sourcePath, String targetPath) {
		if (isEmpty(sourcePath) || isEmpty(targetPath)) {
			return "";
		}
		String copySuccPath = "";
		// The target is created or overwritten. Returns targetPath only after every chunk has been
		// written; an empty argument or any exception yields "".
		try (InputStream ins = new FileInputStream(sourcePath);
				OutputStream out = new BufferedOutputStream(new FileOutputStream(
						targetPath))) {
			BufferedInputStream inBuff = new BufferedInputStream(ins);

			byte[] buffer = new byte[BUF_SIZE];
			int len;
			// Copies in chunks of up to BUF_SIZE bytes and stops when read returns -1 at end of
			// stream.
			while ((len = inBuff.read(buffer, 0, BUF_SIZE)) > 0) {
				out.write(buffer, 0, len);
			}
			out.close();
			inBuff.close();
			ins.close();
			copySuccPath = targetPath;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return copySuccPath;
	}

	// http get
	public static void okHttpGet(final String url, final DownloadCallback callback) {
		if (callback == null) {
			return;
		}
		// An empty or null url fails immediately, before any client is built.
		if (url == null || "".equalsIgnoreCase(url)) {
			callback.onFailure("url is null");
			return;
		}

		OkHttpClient client = new OkHttpClient();
		Call call = client.newCall(new Request.Builder().get().url(url).build());
		call.enqueue(new Callback() {

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if (response.isSuccessful()) {
					// string() reads the whole body into memory and closes the response.
					callback.onSuccess(response.body().string());
				} else {
					// On a non-2xx status the body is discarded and only a fixed message reaches
					// the caller.
					response.close();
					callback.onFailure("okhttp onResponse fail");
				}
			}

			@Override
			public void onFailure(Call call, IOException e) {
				e.printStackTrace();
				callback.onFailure("okhttp onFailure");
			}
			
		});
	}

	//http download
	public static void downloadFile(final String url, final String savePath, final DownloadCallback callback) {
		if (callback == null) {
			return;
		}
		if (url == null || "".equalsIgnoreCase(url)) {
			callback.onFailure("url is null");
			return;
		}
		// Every failure path gives a distinct message: a bad url, a bad savePath, a network error,
		// a non-2xx status, or a write error.
		if (savePath == null || "".equalsIgnoreCase(savePath)) {
			callback.onFailure("savePath is null");
			return;
		}

		OkHttpClient client = new OkHttpClient();
		Call call = client.newCall(new Request.Builder().get().url(url).build());
		call.enqueue(new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				e.printStackTrace();
				callback.onFailure("okhttp onFailure");
			}

			@Override
			public void onResponse(Call call, Response response) {
				if (response.isSuccessful()) {
					//write file
					try (InputStream inputStream = response.body().byteStream();
							BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(savePath))) {
						// Streams the body to savePath in 2048-byte chunks; a partly written file
						// may remain if writing fails.
						byte[] buffer = new byte[2048];
						int length;  
				        while ((length = inputStream.read(buffer)) != -1) {  
				        	out.write(buffer, 0, length);  
				        }
				        out.flush();  
				        out.close();
				        inputStream.close();
				        
						callback.onSuccess("download success.");
					} catch (Exception e) {
						e.printStackTrace();
						callback.onFailure("okhttp onResponse success,but save file fail.");
					}
				} else {
					response.close();
					callback.onFailure("okhttp onResponse fail");
				}
			}
		});
	}

	public static void downloadResources(JSONObject param, final String dir, final DownloadCallback callback) {
		if (callback == null) {
			return;
		}
		// The source URL is read from the "image" key of param.
		final String url = param.optString("image");
		if (url == null || "".equalsIgnoreCase(url)) {
			callback.onFailure("image url is null");
			return;
		}
		// Only null is rejected, so an empty dir yields a path such as "/1700000000000.jpg".
		if (dir == null) {
			callback.onFailure("dir is null");
			return;
		}

		int quality = 100;
		Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

		if (param.has("quality")) {
			// quality changes only when the key is present; optInt returns 0 if the value is not a
			// number.
			quality = param.optInt("quality");
		}
		
		if (param.has("compressFormat")) {
			String compressFormatStr = param.optString("compressFormat");
			// Any compressFormat other than JPEG or PNG (case-insensitive) leaves the JPEG
			// default.
			if ("JPEG".equalsIgnoreCase(compressFormatStr)) {
				compressFormat = Bitmap.CompressFormat.JPEG;
			}
			if ("PNG".equalsIgnoreCase(compressFormatStr)) {
				compressFormat = Bitmap.CompressFormat.PNG;
			}
		}
		// Final copies let the anonymous Callback capture the settings.
		final Bitmap.CompressFormat pCompressFormat = compressFormat;
		final int pQuality = quality;
		
		OkHttpClient client = new OkHttpClient();
		Call call = client.newCall(new Request.Builder().get().url(url).build());
		call.enqueue(new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				e.printStackTrace();
				callback.onFailure("okhttp onFailure");
			}

			@Override
			public void onResponse(Call call, Response response) {
				if (response.isSuccessful()) {
					try {
						// ext below keeps everything from the last dot of url's last path segment,
						// whatever compressFormat is: ".../a.png?x=1" gives ".png?x=1", ".../a" none.
						byte[] bytes = response.body().bytes();
						// decodeByteArray returns null for bytes it cannot decode; compress then
						// throws, and the catch reports failure.
						Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
						// save file
						int dot = url.lastIndexOf(".");
						String ext = dot > url.lastIndexOf("/") ? url.substring(dot) : "";
						// The file name is the current time in milliseconds plus ext, so two
						// downloads in the same millisecond with the same ext share one path.
						String imgSavePath = dir + "/" + System.currentTimeMillis() + ext;
						
						try (FileOutputStream fout = new FileOutputStream(imgSavePath)) {
							bitmap.compress(pCompressFormat, pQuality, fout);
						}

						// On success the caller receives the saved file path rather than a
						// message.
						callback.onSuccess(imgSavePath);
					} catch (Exception e) {
						callback.onFailure("okhttp onResponse success,but process resource exception");
						e.printStackTrace();
					}
				} else {
					response.close();
					callback.onFailure("okhttp onResponse fail");
				}
			}
		});
	}
}
