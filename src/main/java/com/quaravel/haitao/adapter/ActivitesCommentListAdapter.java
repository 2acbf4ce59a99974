/*
 * Binds a caller-owned list of Comment objects to item_activity_comment rows, reusing rows through
 * the usual convertView and ViewHolder pattern so each row's four views are looked up once when it
 * is inflated.
 */
package com.quaravel.haitao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaravel.haitao.R;
import com.quaravel.haitao.customview.ScoreBar;
import com.quaravel.haitao.models.Comment;

import java.util.List;

/**
 * One row per comment: name, stars, time and text.
 */
public class ActivitesCommentListAdapter extends BaseAdapter {

	private Context context;
	private List<Comment> list;
	private int type;

	public ActivitesCommentListAdapter(Context context, List<Comment> list, int type) {
		this.context = context;
		this.list = list;
		this.type = type;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflated rows keep a ViewHolder in their tag, and recycled rows read it back, so
		// findViewById runs once per inflated row.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_comment, parent, false);
			holder = new ViewHolder();
			holder.uname = (TextView) convertView.findViewById(R.id.comment_uname_tv);
			holder.score = (ScoreBar) convertView.findViewById(R.id.comment_score_bar);
			holder.ctime = (TextView) convertView.findViewById(R.id.comment_ctime_tv);
			holder.content = (TextView) convertView.findViewById(R.id.comment_content_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every view is set on each call, because a recycled row still shows the previous
		// comment's values.
		Comment comment = list.get(position);
		holder.uname.setText(comment.getUname());
		holder.score.setNum(comment.getScore());
		holder.ctime.setText(comment.getCtime());
		holder.content.setText(comment.getContent());
		return convertView;
	}

	private static class ViewHolder {
		TextView uname;
		ScoreBar score;
		TextView ctime;
		TextView content;
	}
}
