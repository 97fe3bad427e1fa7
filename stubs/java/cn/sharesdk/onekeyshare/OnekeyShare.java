package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * Stand-in for the share SDK's share screen, which can't be had here. show() hands the title,
 * text and url to Android's share sheet. The callback hears onComplete when a target is chosen
 * and onError when there is nothing to share or no sheet opens; the share sheet tells nothing
 * when it is dismissed, so onCancel never comes.
 */
public class OnekeyShare {

	private static final String CHOSEN = "cn.sharesdk.onekeyshare.CHOSEN";

	private String title = null;
	private String text = null;
	private String url = null;
	private PlatformActionListener callback = null;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/** Single sign-on is not part of the share sheet. */
	public void disableSSOWhenAuthorize() {
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		final Platform platform = new Platform();
		if (text == null && url == null) {
			callback.onError(platform, 0, new IllegalStateException("nothing to share"));
			return;
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, (text == null ? "" : text + " ") + url);

		final Context app = context.getApplicationContext();
		BroadcastReceiver chosen = new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				app.unregisterReceiver(this);
				ComponentName target = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
				HashMap<String, Object> res = new HashMap<String, Object>();
				res.put("target", target == null ? null : target.flattenToString());
				callback.onComplete(platform, 0, res);
			}
		};
		app.registerReceiver(chosen, new IntentFilter(CHOSEN), Context.RECEIVER_NOT_EXPORTED);
		// The real OnekeyShare shows its own platform grid. Here the only signal back is this
		// PendingIntent, which Android fires with EXTRA_CHOSEN_COMPONENT once a chooser target is
		// picked.
		PendingIntent picked = PendingIntent.getBroadcast(app, 0,
				new Intent(CHOSEN).setPackage(app.getPackageName()),
				PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		Intent chooser = Intent.createChooser(send, title, picked.getIntentSender());
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(chooser);
		} catch (ActivityNotFoundException e) {
			app.unregisterReceiver(chosen);
			callback.onError(platform, 0, e);
		}
	}
}
