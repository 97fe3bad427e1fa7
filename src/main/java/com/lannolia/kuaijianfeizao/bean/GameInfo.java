/*
 * Immutable record of one game as the list API reports it. It is Serializable, so the whole object
 * can travel in an Intent extra to the game screen.
 */
package com.lannolia.kuaijianfeizao.bean;

import java.io.Serializable;

public class GameInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Every field holds the raw string from the reply. The parser fills a missing key with an
	 * empty string rather than null.
	 */
	private String id = null;
	private String name = null;
	private String url = null;
	private String ico = null;
	/**
	 * "1" plays the game in landscape.
	 */
	private String landscape = null;
	private String shareContent = null;

	public GameInfo(String id, String name, String url, String ico,
			String landscape, String shareContent) {
		this.id = id;
		this.name = name;
		this.url = url;
		this.ico = ico;
		this.landscape = landscape;
		this.shareContent = shareContent;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public String getIco() {
		return ico;
	}

	public String getLandscape() {
		return landscape;
	}

	public String getShareContent() {
		return shareContent;
	}
}
