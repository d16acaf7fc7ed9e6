/*
 * Read-only holder for a patch list: a base URL and an array of patch entries, each with version,
 * file name, md5 and a download option, plus a separate dex entry type with file name, token and
 * version. Nothing here sets baseUrl or patches, so they stay null unless filled from outside.
 * Only downloadOption has a setter, so it is the one field code can change once an entry exists.
 */
package com.pritatix.sdk.bean;

/**
 * 描述:补丁列表patchinfo_v*.json，及补丁包里的patchinfo.txt
 */
public class PatchInfoBean {
	private String baseUrl;
	private PatchBean[] patches;

	public String getBaseUrl() {
		return baseUrl;
	}

	public PatchBean[] getPatches() {
		return patches;
	}

	public static class PatchBean {
		private String version;
		private String fileName;
		private String md5;
		private int downloadOption;// 1下载新补丁，2重新下载损坏的补丁

		public String getVersion() {
			return version;
		}

		public String getFileName() {
			return fileName;
		}

		public String getMd5() {
			return md5;
		}

		public int getDownloadOption() {
			return downloadOption;
		}

		public void setDownloadOption(int downloadOption) {
			this.downloadOption = downloadOption;
		}
	}

	public static class DexInfoBean {
		private String fileName;
		private String token;
		private String version;

		public String getFileName() {
			return fileName;
		}

		public String getToken() {
			return token;
		}

		public String getVersion() {
			return version;
		}
	}
}
