/*
 * Immutable holder for the token string that the API returns and that is sent back as the
 * access_token parameter.
 */
package com.lannolia.kuaijianfeizao.bean;

public class AccessToken {

	private String accessToken = null;

	public AccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getAccessToken() {
		return accessToken;
	}
}
