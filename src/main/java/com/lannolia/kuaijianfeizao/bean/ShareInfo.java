/*
 * Immutable title, text and link for sharing, built by the parser from a reply that holds all
 * three keys.
 */
package com.lannolia.kuaijianfeizao.bean;

public class ShareInfo {

	private String title = null;
	private String content = null;
	private String url = null;

	public ShareInfo(String title, String content, String url) {
		this.title = title;
		this.content = content;
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getUrl() {
		return url;
	}
}
