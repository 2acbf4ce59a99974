/*
 * Holds references to every view of one chat row, where the text, picture, location, voice, file
 * and video layouts for sent and received messages all sit in a single inflated layout. initView
 * inflates that layout and fills each field by ID lookup; hiddenAll then sets all of them to GONE,
 * so a caller can reveal just the group that fits a message. Fields start null and stay null until
 * initView runs. An ID lookup that fails also leaves null, which hiddenView tolerates.
 */
package com.quaravel.haitao.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaravel.haitao.R;
import com.quaravel.haitao.customview.RoundImageView;

public class ChatShowView {

	/**
	 * 文字
	 **/
	public RelativeLayout row_sent_message_layout = null;
	/**
	 * Text rows: each side has a container, avatar, content and timestamp, and only the received
	 * side has a sender-name view.
	 */
	public ImageView iv_userhead_sent_message = null;
	public TextView tv_chatcontent_sent_message = null;
	public TextView send_text_timestamp = null;
	public RelativeLayout row_received_message_layout = null;
	public ImageView iv_userhead_received_message = null;
	public TextView tv_chatcontent_received_message = null;
	public TextView received_text_timestamp = null;
	public TextView tv_received_user_name_text = null;

	/** 图片 **/
	public RelativeLayout row_sent_picture_layout = null;
	/**
	 * Picture rows mirror the text rows, with an image view in place of the text content.
	 */
	public ImageView iv_userhead_sent_picture = null;
	public ImageView iv_sendPicture_sent_picture = null;
	public TextView send_picture_timestamp = null;

	public RelativeLayout row_received_picture_layout = null;
	public ImageView iv_userhead_received_picture = null;
	public ImageView iv_sendPicture_received_picture = null;
	public TextView received_picture_timestamp = null;

	public TextView tv_received_user_name_picture = null;

	/** 语音 **/
	public RelativeLayout row_sent_voice_layout = null;
	/**
	 * Voice rows add a duration text next to the voice icon on each side.
	 */
	public ImageView iv_userhead_sent_voice = null;
	public ImageView iv_voice_sent_voice = null;
	public TextView sent_voice_timestamp = null;
	public TextView send_voice_time_value = null;

	public RelativeLayout row_received_voice_layout = null;
	public ImageView iv_userhead_received_voice = null;
	public ImageView iv_voice_received_voice = null;
	public TextView received_voice_timestamp = null;

	public TextView tv_received_user_name_voice = null;
	public TextView received_voice_time_value = null;

	/** 文件 **/
	public LinearLayout row_received_file_layout = null;
	/**
	 * File rows use LinearLayout containers, not RelativeLayout as the text, picture and voice
	 * rows do, so initView casts them to match.
	 */
	public ImageView iv_userhead_received_file = null;
	public TextView tv_file_name_received_file = null;
	public TextView tv_file_size_received_file = null;
	public TextView received_file_timestamp = null;
	public TextView tv_received_user_name_file = null;

	public LinearLayout row_sent_file_layout = null;
	public ImageView iv_userhead_sent_file = null;
	public TextView tv_file_name_sent_file = null;
	public TextView tv_file_size_sent_file = null;
	public TextView sent_file_timestamp = null;

	/** 视频 **/
	public TextView send_video_timestamp = null;
	public RoundImageView iv_userhead_sent_video = null;
	public RelativeLayout rl_video_sent_video = null;
	public ImageView iv_sendVideo_sent_thumb = null;

	public TextView received_video_timestamp = null;
	public RoundImageView iv_userhead_received_video = null;
	public TextView tv_received_user_name_video = null;
	public RelativeLayout row_recv_pic_received_video = null;
	public ImageView iv_sendVideo_received_video = null;

	/** 地址 **/
	public LinearLayout row_sent_location_layout = null;
	public ImageView iv_sent_location_userhead = null;
	/**
	 * pb_sending is the only progress bar held here and belongs to the sent location row.
	 */
	public ProgressBar pb_sending = null;
	public TextView tv_sent_location = null;
	public TextView sent_location_text_timestamp = null;

	public LinearLayout row_received_location_layout = null;
	/**
	 * tv_received_user_name, with no type suffix, is the sender-name view of the received location
	 * row.
	 */
	public TextView tv_received_user_name = null;
	public ImageView iv_received_location_userhead = null;
	public TextView tv_received_location = null;
	public TextView received_location_text_timestamp = null;

	/**
	 * The convertView argument is overwritten before it is read, so every call inflates a new row
	 * and returns it, and the fields then point into that new row only. Passing null as the parent
	 * means the root's layout_ attributes are not applied until the view is attached.
	 */
	public View initView(View convertView, LayoutInflater inflater) {

		convertView = inflater.inflate(R.layout.row_sent_message, null);

		// All lookups run on the one inflated view, so every group must exist in row_sent_message;
		// a missing ID leaves its field null.
		row_sent_message_layout = (RelativeLayout) convertView.findViewById(R.id.row_sent_message_layout);
		// 基本的属性
		iv_userhead_sent_message = (ImageView) convertView.findViewById(R.id.iv_userhead_sent_message);

		tv_chatcontent_sent_message = (TextView) convertView.findViewById(R.id.tv_chatcontent_sent_message);
		send_text_timestamp = (TextView) convertView.findViewById(R.id.send_text_timestamp);

		// Received views come from the same layout as the sent ones; which side shows is decided
		// only by visibility changes made elsewhere.
		row_received_message_layout = (RelativeLayout) convertView.findViewById(R.id.row_received_message_layout);
		// 基本的属性
		iv_userhead_received_message = (ImageView) convertView.findViewById(R.id.iv_userhead_received_message);
		tv_chatcontent_received_message = (TextView) convertView.findViewById(R.id.tv_chatcontent_received_message);
		received_text_timestamp = (TextView) convertView.findViewById(R.id.received_text_timestamp);

		tv_received_user_name_text = (TextView) convertView.findViewById(R.id.tv_received_user_name_text);

		/** 图片 **/
		row_sent_picture_layout = (RelativeLayout) convertView.findViewById(R.id.row_sent_picture_layout);

		iv_userhead_sent_picture = (ImageView) convertView.findViewById(R.id.iv_userhead_sent_picture);
		iv_sendPicture_sent_picture = (ImageView) convertView.findViewById(R.id.iv_sendPicture_sent_picture);
		send_picture_timestamp = (TextView) convertView.findViewById(R.id.send_picture_timestamp);

		row_received_picture_layout = (RelativeLayout) convertView.findViewById(R.id.row_received_picture_layout);

		iv_userhead_received_picture = (ImageView) convertView.findViewById(R.id.iv_userhead_received_picture);
		iv_sendPicture_received_picture = (ImageView) convertView.findViewById(R.id.iv_sendPicture_received_picture);
		received_picture_timestamp = (TextView) convertView.findViewById(R.id.received_picture_timestamp);

		tv_received_user_name_picture = (TextView) convertView.findViewById(R.id.tv_received_user_name_picture);

		/** 地址 **/
		row_sent_location_layout = (LinearLayout) convertView.findViewById(R.id.row_sent_location_layout);

		// Each cast must match the view type declared in the layout, or ClassCastException is
		// thrown here.
		iv_sent_location_userhead = (ImageView) convertView.findViewById(R.id.iv_sent_location_userhead);
		pb_sending = (ProgressBar) convertView.findViewById(R.id.pb_sending);
		tv_sent_location = (TextView) convertView.findViewById(R.id.tv_sent_location);
		sent_location_text_timestamp = (TextView) convertView.findViewById(R.id.sent_location_text_timestamp);

		row_received_location_layout = (LinearLayout) convertView.findViewById(R.id.row_received_location_layout);

		tv_received_user_name = (TextView) convertView.findViewById(R.id.tv_received_user_name);
		tv_received_location = (TextView) convertView.findViewById(R.id.tv_received_location);
		iv_received_location_userhead = (ImageView) convertView.findViewById(R.id.iv_received_location_userhead);
		received_location_text_timestamp = (TextView) convertView.findViewById(R.id.received_location_text_timestamp);

		/** 语音 **/
		row_sent_voice_layout = (RelativeLayout) convertView.findViewById(R.id.row_sent_voice_layout);

		iv_userhead_sent_voice = (ImageView) convertView.findViewById(R.id.iv_userhead_sent_voice);
		iv_voice_sent_voice = (ImageView) convertView.findViewById(R.id.iv_voice_sent_voice);
		sent_voice_timestamp = (TextView) convertView.findViewById(R.id.sent_voice_timestamp);
		send_voice_time_value = (TextView) convertView.findViewById(R.id.send_voice_time_value);

		row_received_voice_layout = (RelativeLayout) convertView.findViewById(R.id.row_received_voice_layout);

		iv_userhead_received_voice = (ImageView) convertView.findViewById(R.id.iv_userhead_received_voice);
		iv_voice_received_voice = (ImageView) convertView.findViewById(R.id.iv_voice_received_voice);
		received_voice_timestamp = (TextView) convertView.findViewById(R.id.received_voice_timestamp);

		tv_received_user_name_voice = (TextView) convertView.findViewById(R.id.tv_received_user_name_voice);
		// This field binds to the ID receive_voice_time_value, spelled differently from the field.
		received_voice_time_value = (TextView) convertView.findViewById(R.id.receive_voice_time_value);

		/** 文件 **/
		row_received_file_layout = (LinearLayout) convertView.findViewById(R.id.row_received_file_layout);

		// The file group is looked up after voice, though the fields declare it in another order;
		// order does not matter, since each lookup is independent.
		iv_userhead_received_file = (ImageView) convertView.findViewById(R.id.iv_userhead_received_file);
		tv_file_name_received_file = (TextView) convertView.findViewById(R.id.tv_file_name_received_file);
		tv_file_size_received_file = (TextView) convertView.findViewById(R.id.tv_file_size_received_file);
		received_file_timestamp = (TextView) convertView.findViewById(R.id.received_file_timestamp);

		tv_received_user_name_file = (TextView) convertView.findViewById(R.id.tv_received_user_name_file);

		row_sent_file_layout = (LinearLayout) convertView.findViewById(R.id.row_sent_file_layout);

		iv_userhead_sent_file = (ImageView) convertView.findViewById(R.id.iv_userhead_sent_file);
		tv_file_name_sent_file = (TextView) convertView.findViewById(R.id.tv_file_name_sent_file);
		tv_file_size_sent_file = (TextView) convertView.findViewById(R.id.tv_file_size_sent_file);
		sent_file_timestamp = (TextView) convertView.findViewById(R.id.sent_file_timestamp);

		send_video_timestamp = (TextView) convertView.findViewById(R.id.send_video_timestamp);
		// The video avatars are cast to RoundImageView; a plain ImageView at these IDs would throw
		// ClassCastException.
		iv_userhead_sent_video = (RoundImageView) convertView.findViewById(R.id.iv_userhead_sent_video);
		rl_video_sent_video = (RelativeLayout) convertView.findViewById(R.id.rl_video_sent_video);
		iv_sendVideo_sent_thumb = (ImageView) convertView.findViewById(R.id.iv_sendVideo_sent_thumb);

		received_video_timestamp = (TextView) convertView.findViewById(R.id.received_video_timestamp);
		iv_userhead_received_video = (RoundImageView) convertView.findViewById(R.id.iv_userhead_received_video);
		tv_received_user_name_video = (TextView) convertView.findViewById(R.id.tv_received_user_name_video);
		row_recv_pic_received_video = (RelativeLayout) convertView.findViewById(R.id.row_recv_pic_received_video);
		iv_sendVideo_received_video = (ImageView) convertView.findViewById(R.id.iv_sendVideo_received_video);

		return convertView;
	}

	/**
	 * 隐藏所有东西
	 */
	public void hiddenAll() {
		// Sets every view field to GONE, location first, then text, picture, voice, file and
		// video, so no group from an earlier message stays visible. Containers and their children
		// are both hidden, so making a container visible alone does not reveal its children.
		hiddenView(row_sent_location_layout);
		hiddenView(iv_sent_location_userhead);
		hiddenView(pb_sending);
		hiddenView(tv_sent_location);
		hiddenView(sent_location_text_timestamp);

		hiddenView(row_received_location_layout);
		hiddenView(tv_received_user_name);
		hiddenView(iv_received_location_userhead);
		hiddenView(tv_received_location);
		hiddenView(received_location_text_timestamp);

		// For a text message to appear, these children must be made visible again together with
		// their row container.
		hiddenView(row_sent_message_layout);
		hiddenView(iv_userhead_sent_message);
		hiddenView(tv_chatcontent_sent_message);
		hiddenView(send_text_timestamp);

		hiddenView(row_received_message_layout);
		hiddenView(iv_userhead_received_message);
		hiddenView(tv_chatcontent_received_message);
		hiddenView(received_text_timestamp);
		hiddenView(tv_received_user_name_text);

		hiddenView(row_sent_picture_layout);
		hiddenView(iv_userhead_sent_picture);
		hiddenView(iv_sendPicture_sent_picture);
		hiddenView(send_picture_timestamp);

		hiddenView(row_received_picture_layout);
		hiddenView(iv_userhead_received_picture);
		hiddenView(iv_sendPicture_received_picture);
		hiddenView(received_picture_timestamp);
		hiddenView(tv_received_user_name_picture);

		hiddenView(row_sent_voice_layout);
		hiddenView(iv_userhead_sent_voice);
		hiddenView(iv_voice_sent_voice);
		hiddenView(sent_voice_timestamp);
		hiddenView(send_voice_time_value);

		hiddenView(row_received_voice_layout);
		hiddenView(iv_userhead_received_voice);
		hiddenView(iv_voice_received_voice);
		hiddenView(received_voice_timestamp);
		hiddenView(tv_received_user_name_voice);
		hiddenView(received_voice_time_value);

		// Here the received file group is hidden before the sent one, the reverse of the other
		// groups; this has no effect, since each call changes only its own view.
		hiddenView(row_received_file_layout);

		hiddenView(iv_userhead_received_file);
		hiddenView(tv_file_name_received_file);
		hiddenView(tv_file_size_received_file);
		hiddenView(received_file_timestamp);
		hiddenView(tv_received_user_name_file);

		hiddenView(row_sent_file_layout);
		hiddenView(iv_userhead_sent_file);
		hiddenView(tv_file_name_sent_file);
		hiddenView(tv_file_size_sent_file);
		hiddenView(sent_file_timestamp);

		hiddenView(send_video_timestamp);
		hiddenView(iv_userhead_sent_video);
		hiddenView(rl_video_sent_video);
		hiddenView(iv_sendVideo_sent_thumb);

		hiddenView(received_video_timestamp);
		hiddenView(iv_userhead_received_video);
		hiddenView(tv_received_user_name_video);
		hiddenView(row_recv_pic_received_video);
		// Video views end the list; any view field added to the class also needs a call here, or
		// it keeps the visibility it last had.
		hiddenView(iv_sendVideo_received_video);
	}

	/**
	 * Tolerates null, so hiddenAll works before initView and for any ID findViewById did not find
	 * in the layout.
	 */
	private void hiddenView(View view) {
		if (view != null) {
			// GONE rather than INVISIBLE, so hidden views take no layout space.
			view.setVisibility(View.GONE);
		}
	}
}
