/*
 * Holds the absolute endpoint addresses of the game service as static strings. ShareHelper appends
 * an access_token query parameter to SHARE_URL before issuing a GET.
 */
package com.lannolia.kuaijianfeizao.common;

public class ApiUrls {

    public static String ACCESS_TOKEN_URL = "https://api.gamehub.example/oauth/access-token";

    public static String GAMES_URL = "https://api.gamehub.example/res/games";

    public static String STATS_URL= "https://api.gamehub.example/res/stats";
	
    public static String SHARE_URL = "https://api.gamehub.example/res/share";
	
    public static String REVIEW_STATUS_URL = "https://api.gamehub.example/res/review-status";
}
