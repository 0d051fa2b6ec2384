/*
 * Immutable holder for one download: the source url, the target path and whether to resume, set
 * once in the constructor and only read afterwards.
 */
package com.xh.common.http;

/**
 * 下载参数：地址、保存路径、是否断点续传
 */
public class DownloadParams {
	private String url;
	private String target;
	private boolean resume;

	public DownloadParams(String url, String target, boolean resume) {
		this.url = url;
		this.target = target;
		this.resume = resume;
	}

	public String getUrl() {
		return url;
	}

	public String getTarget() {
		return target;
	}

	public boolean isResume() {
		return resume;
	}
}
