/*
 * Performs blocking HTTP GET and POST requests with HttpURLConnection and turns the responses into
 * strings, Gson objects or a downloaded file. Each call opens its own connection with one timeout
 * used for both connect and read, counts only status 200 as success, and disconnects in finally.
 * The GET helpers report exceptions through ExceptionReportUtil and return null. httpPost always
 * returns a string, building an error JSON with makeErrorInfo on failure. Being blocking network
 * calls, they have to run off the Android main thread, as HotFixUtil does.
 */
package com.pritatix.sdk.util;

import android.util.Log;

import com.google.gson.Gson;
import com.pritatix.sdk.channel.ConstantUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

public class HttpUtil<T>{
	/**
	 * This delegates each check to the platform default verifier, looked up at call time.
	 */
	final static HostnameVerifier DEFAULT_VERIFIER = new HostnameVerifier() {
		public boolean verify(String hostname, SSLSession session) {
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		}
	};

	public static String httpGet(String strUrl,int timeout){
		HttpURLConnection connection = null;
		String strJson=null;
		try {
			URL url =new URL(strUrl);
			// Lowercasing the protocol makes "HTTPS" match as well.
			if (url.getProtocol().toLowerCase().equals("https")) {
				HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
				https.setHostnameVerifier(DEFAULT_VERIFIER);
				connection = https;
			} else {
				connection = (HttpURLConnection)url.openConnection();
			}
			// The timeout is in milliseconds and applies separately to connecting and to each
			// read; for example, 5000 means 5 s each.
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			connection.setRequestMethod("GET");
			connection.connect();
			Log.d("zy", ""+connection.getResponseCode());
			// Any status other than 200 returns null without reading the body.
			if(200==connection.getResponseCode()){
				InputStream in = connection.getInputStream();
				StringBuilder sb = new StringBuilder();
				// The body is decoded as UTF-8 and its lines are joined without breaks.
				BufferedReader  br = new BufferedReader(new InputStreamReader(in,"UTF-8"));
				String line;
				while((line = br.readLine())!=null){
					sb.append(line);
				}
				strJson = sb.toString();
				br.close();
				if(connection!=null){
					connection.disconnect();
				}
				// An empty body is treated the same as a failed request.
				if(strJson==null || "".equals(strJson)){
					Log.d(ConstantUtil.TAG,"网络连接异常");
					return null;
				}
				BaseUtil.logDebugMsg(ConstantUtil.TAG,strJson);
				return strJson;

			}else{
				//网络异常
				Log.d(ConstantUtil.TAG,"网络读取失败");
				return null;
			}
		} catch (SSLPeerUnverifiedException e) {
			ExceptionReportUtil.report(strUrl+","+e.getMessage());
			return null;
		} catch (final Exception e) {
			ExceptionReportUtil.report(strUrl+","+e.getMessage());
			return null;
		} finally {
			if(connection!=null){
				connection.disconnect();
			}
		}
	}

	public static <T> T  httpGetJson(Class<T> clazz, String strUrl, int timeout){
		String strJson=httpGet(strUrl, timeout);
		T t=null;
		if(strJson==null || "".equals(strJson)){
			Log.d(ConstantUtil.TAG,"网络连接异常");
			return null;
		}else{
			try{
				Gson gson = new Gson();
				BaseUtil.logDebugMsg(ConstantUtil.TAG,strJson);
				// A Gson parse failure is logged and leaves t null.
				t = gson.fromJson(strJson,clazz);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		return t;
	}

	/**
	 * Saves the response body to strFilePath, overwriting any existing file, and returns that File
	 * on status 200 or null otherwise.
	 */
	public static File httpGetFile(String strFilePath,String strUrl,int timeout){
		HttpURLConnection connection = null;
		try {
			URL url =new URL(strUrl);

			if (url.getProtocol().toLowerCase().equals("https")) {
				HttpsURLConnection https = (HttpsURLConnection) url.openConnection();

				https.setHostnameVerifier(DEFAULT_VERIFIER);
				connection = https;
			} else {
				connection = (HttpURLConnection)url.openConnection();
			}
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			connection.setRequestMethod("GET");
			connection.connect();
			Log.d("zy", ""+connection.getResponseCode());
			if(200==connection.getResponseCode()){
				InputStream in = connection.getInputStream();
				File file = new File(strFilePath);

				try (FileOutputStream out = new FileOutputStream(file)) {
					byte[] buffer = new byte[1024];
					int count;
					// The body is copied in 1024-byte chunks until read returns -1.
					while((count = in.read(buffer)) != -1){
						out.write(buffer, 0, count);
					}
				}

				if(connection!=null){
					connection.disconnect();
				}
				return file;

			}else{
				//网络异常
				Log.d(ConstantUtil.TAG,"网络读取失败");
				return null;
			}
		} catch (SSLPeerUnverifiedException e) {
			ExceptionReportUtil.report(strUrl+","+e.getMessage());
			return null;
		} catch (final Exception e) {
			ExceptionReportUtil.report(strUrl+","+e.getMessage());
			return null;
		} finally {
			if(connection!=null){
				connection.disconnect();
			}
		}
	}

	/**
	 * On failure, httpPost returns makeErrorInfo JSON, which is parsed into clazz as well, so a
	 * non-null result does not by itself mean success.
	 */
	public static <T> T  httpPostJson(Class<T> clazz, String strUrl, String strJson, int timeout){
		String strReturn = httpPost(strUrl, strJson, timeout);
		T t = null;
		try {
			Gson gson = new Gson();
			t = gson.fromJson(strReturn,clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}

	// 返回响应内容，失败时返回错误信息json
	public static String httpPost(String strUrl, String strJson, int timeout) {
		HttpURLConnection connection = null;
		String strReturn;
		try {
			URL url =new URL(strUrl);

			if (url.getProtocol().toLowerCase().equals("https")) {
				HttpsURLConnection https = (HttpsURLConnection) url.openConnection();

				https.setHostnameVerifier(DEFAULT_VERIFIER);
				connection =https;
			} else {
				connection = (HttpURLConnection)url.openConnection();
			}
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			// Every "=null" in the body becomes "=" before sending, so "a=null&b=1" goes out as
			// "a=&b=1", encoded in UTF-8.
			connection.getOutputStream().write(strJson.replace("=null","=").getBytes("utf-8"));
			connection.getOutputStream().flush();
			connection.getOutputStream().close();
			// Reading the response code sends the request written above and waits for the reply.
			if(200==connection.getResponseCode()){
				InputStream in = connection.getInputStream();
				StringBuilder sb = new StringBuilder();
				BufferedReader  br = new BufferedReader(new InputStreamReader(in,"UTF-8"));
				String line;
				while((line = br.readLine()) != null){
					sb.append(line);
				}
				strReturn=sb.toString();
				br.close();
				if(connection!=null){
					connection.disconnect();
				}
				if("".equals(strReturn)||strReturn==null){
					// The type codes are -9 for an empty body, -8 for an exception, and otherwise
					// the HTTP status.
					strReturn=makeErrorInfo(-9,"获取数据失败，请重试");
				}else{
					BaseUtil.logDebugMsg("httpPostOrder", strReturn);
				}
			}else{
				strReturn=makeErrorInfo(connection.getResponseCode(),"网络请求异常，请稍后重试");
			}
		} catch (Exception e) {
			ExceptionReportUtil.report(strUrl + "," + e.getMessage());
			strReturn=makeErrorInfo(-8,"网络异常，请检查您的网络后重试");
			return strReturn;
		} finally {
			if(connection!=null){
				connection.disconnect();
			}
		}
		return strReturn;
	}

	/**
	 * Builds a fixed-shape JSON string with type quoted as text. For example, (-8, "x") gives
	 * {"status": "error","type": "-8","message": "x"}.
	 */
	public static String makeErrorInfo(int type,String message){
		StringBuffer msg = new StringBuffer();
		msg.append("{\"status\": \"").append("error").append("\",\"type\": \"")
				.append(type).append("\",\"message\": \"").append(message).append("\"}");
		return msg.toString();
	}
}
