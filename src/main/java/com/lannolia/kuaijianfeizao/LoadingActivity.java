/*
 * Forwards a game to MainActivity and finishes: a non-empty "gamexml" extra is passed on,
 * otherwise the "url" extra is, even when it is null.
 */
package com.lannolia.kuaijianfeizao;

import android.content.Intent;
import android.os.Bundle;

/**
 * 游戏加载页面
 */
public class LoadingActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, MainActivity.class);

		String xml = getIntent().getStringExtra("gamexml");
		String url = getIntent().getStringExtra("url");
		if (xml != null && !"".equals(xml)) {
			intent.putExtra("gamexml", xml);
		} else {
			intent.putExtra("url", url);
		}
		startActivity(intent);
		finish();
	}

}
