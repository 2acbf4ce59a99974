/*
 * Lets the user pick a stored video or record a new one, and returns its path and duration to the
 * caller. A worker thread queries MediaStore for external videos and posts the list to a
 * main-thread handler. The handler appends the list to itemDatas, which the adapter also holds,
 * and refreshes the grid. A tapped video under 10 MB ends the screen with RESULT_OK carrying
 * "path" and "dur". A recording comes back through onActivityResult and is returned the same way.
 * fillView relies on the adapter built in initData, so initData must run first.
 */
package com.quaravel.haitao.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.quaravel.haitao.R;
import com.quaravel.haitao.adapter.VideoAdapter;
import com.quaravel.haitao.models.ImageItem;
import com.quaravel.haitao.pay.UploadLogTools;
import com.quaravel.haitao.utils.MLog;

import java.util.ArrayList;
import java.util.List;

public class VideoGridActivity extends BaseActivity {
	
	/**
	 * Request code for RecorderVideoActivity; onActivityResult resolves the recorded video only
	 * for this code.
	 */
	public static final int request_video = 0;
	
	private GridView mGridView = null;
	private VideoAdapter adapter = null;
	/**
	 * Used only inside getVideoFile, and set back to null once it is closed.
	 */
	private Cursor cursor;
	/**
	 * This is the list passed to the adapter's constructor; it is changed only on the main thread,
	 * by the handler.
	 */
	private List<ImageItem> itemDatas = new ArrayList<ImageItem>();
	@Override
	public void initViewFromXML() throws Exception {
		hideTitleBar();
		setContent(R.layout.video_grid_fragment_layout);
		
		mGridView = (GridView) findViewById(R.id.gridView);
		// A transparent selector, so tapping a cell shows no default highlight.
		mGridView.setSelector(new ColorDrawable(0));
		
	}

	@Override
	public void initData() throws Exception {
		
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		// The adapter gets the screen width in pixels.
		adapter = new VideoAdapter(this,itemDatas, display.getWidth());
	}

	@Override
	public void fillView() throws Exception {
		mGridView.setAdapter(adapter);
		// The MediaStore query runs off the main thread; the handler publishes its result.
		new Thread(loadVideos).start();
	}

	
	@Override
	public void initListener() throws Exception {
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				try
				{
					// Position 0 opens the recorder; position n selects itemDatas[n-1]. For
					// example, position 3 gives the third loaded video.
					if (position>0) {
						ImageItem item = itemDatas.get(position-1);
						//判断视频文件是否小于10MB
						if (Long.parseLong(item.size)>10*1024*1024) {
							showToast("视频文件不能超过10MB");
						}else {
							
							// Reuses the launching intent, so any extras it came with are returned
							// along with "path" and "dur" (duration in milliseconds).
							Intent intent = getIntent()
									.putExtra("path", item.imagePath)
									.putExtra("dur",
											Integer.parseInt(item.duration));
							setResult(RESULT_OK, intent);
							finish();
						}
					}else {
						Intent intent = new Intent(VideoGridActivity.this, RecorderVideoActivity.class);
						startActivityForResult(intent,request_video);
					}
				}catch(Exception e)
				{
					MLog.e("yyg", "系统奔溃了");
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e, VideoGridActivity.this, "选择视频文件有错", "选择视频文件有错");
				}
			}

		
		});
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case request_video:
				Uri uri = data.getParcelableExtra("uri"); 
				String filePath = null;
				int duration = 0;
				String[] projection = { MediaStore.Video.Media.DATA,
						MediaStore.Video.Media.DURATION, };

				// Looks up the file path and duration of the recording from the uri the recorder
				// returned.
				Cursor cursor = getContentResolver().query(uri, projection, null,
						null, null);

				if (cursor != null && cursor.moveToFirst()) {
					filePath = cursor.getString(cursor
							.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));

					duration = cursor
							.getInt(cursor
									.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));

				}
				if (cursor != null) {
					cursor.close();
				}
				// If the uri matched no row, the result still returns, with a null path and a
				// duration of 0.
				MLog.e("ph", "------filePath = " + filePath
						+ "---------duration = " + duration);
				setResult(RESULT_OK,
						getIntent().putExtra("path", filePath).putExtra("dur", duration));
				finish();

				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Reads external video storage into a new list, sorted by display name. Runs on the worker
	 * thread; the handler adds the list to itemDatas on the main thread. An empty store gives an
	 * empty list.
	 */
	private List<ImageItem> getVideoFile() throws Exception {
		List<ImageItem> found = new ArrayList<ImageItem>();
		ContentResolver resolver = getContentResolver();
		cursor = resolver.query(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.MediaColumns.DISPLAY_NAME);

		if (cursor != null && cursor.moveToFirst()) {
			do {
				
				// The query passed a null projection, so all columns are present; each one is
				// looked up by name for every row.
				int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns._ID));
				String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
		        String url = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
				int duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
				long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.SIZE));
				
				ImageItem entty = new ImageItem();
				entty.imageId = id+ "";
				entty.title = title;
				entty.imagePath = url;
				entty.duration = duration + "";
				entty.size = size + "";
				found.add(entty);
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
		return found;
	}
	/**
	 * Any exception is only printed, so a failed query leaves the grid with no videos.
	 */
	Runnable loadVideos = new Runnable() {
		@Override
		public void run() {
			try {
				handler.obtainMessage(0, getVideoFile()).sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Created with the activity, so messages are handled on the main thread, where the list is
	 * filled and the adapter is refreshed.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				itemDatas.addAll((List<ImageItem>) msg.obj);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};
}
