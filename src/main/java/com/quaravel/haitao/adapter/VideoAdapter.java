/*
 * Feeds a grid whose first tile is a fixed camera tile and whose other tiles show the caller's
 * videos, shifted by one; getCount is therefore list.size() + 1, and getItem returns null for
 * position 0. Each tile is made square from a third of the width passed in. Video tiles take a
 * thumbnail from MediaStore by the item's imageId and print its duration as minutes and seconds.
 */
package com.quaravel.haitao.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravel.haitao.R;
import com.quaravel.haitao.models.ImageItem;

import java.util.List;

/**
 * Square tiles for a three-column grid: position 0 is the recorder tile, every other position
 * shows the video list.get(position - 1) with its thumbnail and duration.
 */
public class VideoAdapter extends BaseAdapter {

	private Context context;
	private List<ImageItem> list;
	private int width;

	public VideoAdapter(Context context, List<ImageItem> list, int width) {
		this.context = context;
		this.list = list;
		this.width = width;
	}

	@Override
	public int getCount() {
		// One extra for the camera tile, so an empty list still shows that tile.
		return list.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position == 0 ? null : list.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_video_grid, parent, false);
			// Set once, on inflation; with width 1080 each tile is 360 by 360 pixels.
			int side = width / 3;
			convertView.setLayoutParams(new AbsListView.LayoutParams(side, side));
			holder = new ViewHolder();
			holder.thumb = (ImageView) convertView.findViewById(R.id.video_thumb_iv);
			holder.duration = (TextView) convertView.findViewById(R.id.video_duration_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Tile 0 overwrites both views, because a recycled video tile may be reused here.
		if (position == 0) {
			holder.thumb.setImageResource(android.R.drawable.ic_menu_camera);
			holder.duration.setText("拍摄视频");
		} else {
			ImageItem item = list.get(position - 1);
			Bitmap bitmap = null;
			try {
				// imageId is parsed as the MediaStore video id. A failure to parse or to query is
				// caught and leaves bitmap null.
				bitmap = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(),
						Long.parseLong(item.imageId), MediaStore.Video.Thumbnails.MINI_KIND, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (bitmap != null) {
				holder.thumb.setImageBitmap(bitmap);
			} else {
				// Clearing the image stops a recycled tile from showing another video's thumbnail.
				holder.thumb.setImageDrawable(null);
			}
			holder.duration.setText(formatDuration(item.duration));
		}
		return convertView;
	}

	/**
	 * Milliseconds as "mm:ss".
	 */
	private String formatDuration(String duration) {
		// Integer division drops the remainder: 125500 ms gives 125 s, shown as 02:05. 3600000 ms
		// gives 60:00, since minutes are not carried into hours.
		long seconds = Long.parseLong(duration) / 1000;
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}

	private static class ViewHolder {
		ImageView thumb;
		TextView duration;
	}
}
