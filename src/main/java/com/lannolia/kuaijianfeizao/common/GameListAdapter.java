/*
 * Feeds a list view from a list of games that it holds by reference, so a caller that adds to that
 * list and then notifies the adapter gets the new rows. Each row view is inflated once and reused,
 * with its name set and its icon loaded asynchronously by the shared image loader.
 */
package com.lannolia.kuaijianfeizao.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannolia.kuaijianfeizao.R;
import com.lannolia.kuaijianfeizao.bean.GameInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 游戏列表适配器：每行一个游戏的图标和名称
 */
public class GameListAdapter extends BaseAdapter {

	private Context context = null;
	private List<GameInfo> games = null;

	public GameListAdapter(Context context, List<GameInfo> games) {
		this.context = context;
		this.games = games;
	}

	@Override
	public int getCount() {
		return games.size();
	}

	@Override
	public Object getItem(int position) {
		return games.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever rows are inserted before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; the name and icon are set again below for every
		// position.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.game_list_item, parent, false);
		}
		GameInfo game = games.get(position);
		((TextView) convertView.findViewById(R.id.tv_game_name)).setText(game.getName());
		// The icon loads asynchronously and needs the loader that the application initialized in
		// onCreate.
		ImageLoader.getInstance().displayImage(game.getIco(),
				(ImageView) convertView.findViewById(R.id.iv_game_icon));
		return convertView;
	}
}
