/*
 * Asks the launcher to install a home-screen shortcut for a game. The shortcut is named after the
 * game, uses its icon scaled to 96 by 96, and opens the LoadingActivityAlias component with the
 * game serialized to XML.
 */
package com.lannolia.kuaijianfeizao.d;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lannolia.kuaijianfeizao.R;
import com.lannolia.kuaijianfeizao.bean.GameInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.thoughtworks.xstream.XStream;

public class ShortcutCreator {

	public void createShortcut(GameInfo game, Context context) {

		Intent shortcut = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");

		// 快捷方式名称
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, game.getName());
		shortcut.putExtra("duplicate",
				false); // 不允许重复创建

		// 快捷方式的图标
		Bitmap bitmap = ImageLoader.getInstance().loadImageSync(game.getIco());
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.logo);
		} 
		bitmap = ImageUtils.scaleIcon(bitmap);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);

		// 快捷方式的动作
		Intent shortcutIntent = new Intent();

		shortcutIntent.setComponent(new ComponentName(context.getPackageName(),
				context.getPackageName() + ".LoadingActivityAlias"));

		XStream xstream = new XStream();
		// The launched component receives the whole GameInfo as an XStream XML string under the
		// gamexml extra.
		shortcutIntent.putExtra("gamexml", xstream.toXML(game));

		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		context.sendBroadcast(shortcut);
	}
}
