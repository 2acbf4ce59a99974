/*
 * Lets the user pick a place near a stored address and returns the choice to the caller through
 * setResult. initData reads the "address" preference, starts a POI search with it and registers
 * this activity as the static result receiver; onDestroy clears that registration. The results
 * arrive in mapSearch, which builds infoPoi with a city row first and posts message 0, so the
 * handler fills the ListView. A row tap or the "my address" row sets a result carrying a
 * select_position and finishes. The caller can pass that position back as an extra to preselect
 * the same row.
 */
package com.quaravel.haitao.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.quaravel.haitao.R;
import com.quaravel.haitao.adapter.AddressPosition;
import com.quaravel.haitao.utils.MLog;
import com.quaravel.haitao.utils.PoiSearchAaround;
import com.quaravel.haitao.utils.PoiSearchData;
import com.quaravel.haitao.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class MyLocationActivity extends BaseActivity implements PoiSearchData {	
	
	private List<PoiInfo> searchResults;
	private View backView,view;
	private PreferenceHelper preferencehelper;	
	private LinearLayout my_address,null_order;	
	private TextView titlebar,titlebar_right_tv;
	private ImageView titlebar_back_view;   
	private ImageView check_iv;
	private AddressPosition adapter;	
	private PoiSearchAaround mPoisearch;	
	private List<PoiInfo> infoPoi;
	private int flag;
	private boolean mPicked;
	/**
	 * This equals RESULT_OK, and every result this screen sets uses it.
	 */
	private static final int SELECT_MY_LOCATION_RESULT = RESULT_OK;
	private ListView listView;
	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.activity_myloaction);
		setTitleBar(R.layout.titlebar_pictrueupload);
		backView = findViewById(R.id.titlebar_back_view);
		titlebar = (TextView) findViewById(R.id.titlebar_title_tv);
		titlebar_right_tv = (TextView) findViewById(R.id.titlebar_right_tv);
		titlebar_right_tv.setVisibility(View.INVISIBLE);
		titlebar.setText("所在位置");	
		listView = (ListView) findViewById(R.id.activity_listView);		
		my_address = (LinearLayout) findViewById(R.id.my_address_range);
		check_iv  = (ImageView) findViewById(R.id.my_visible_range_value);
		check_iv.setVisibility(View.INVISIBLE);;
		titlebar_back_view = (ImageView) findViewById(R.id.titlebar_back_view);
		null_order = (LinearLayout) findViewById(R.id.null_order);
	}

	@Override
	public void initData() throws Exception {	
		    String key = PreferenceHelper.getString("address", "");
			mPoisearch = new PoiSearchAaround(this,key);
			// A failed search is only logged, and initData still goes on to register the receiver
			// and build the first adapter.
			try {
               mPoisearch.mapPoiSearch();
			} catch (Exception e) {
				MLog.d("Tag", "POI搜索出错");
			}
            // This static hook delivers the search results to this screen. onDestroy clears it
            // only while it still points here, so a newer instance stays hooked.
            PoiSearchAaround.poisearch = this;
           adapter = new AddressPosition(this,searchResults);
	}

	@Override
	public void fillView() {
	}

	@Override
	public void initListener() throws Exception {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {	
				// mPicked makes the first tap final. Taps arriving while the activity finishes are
				// ignored.
				if (!mPicked) {
					// Tapping the row that is already selected sets the position to -1.
					// infoPoi.get(-1) then throws, the empty catch swallows it, and the screen
					// finishes without setting a result.
					if (adapter.getSelectPos() == position) {
						adapter.setSelectPos(-1);
					} else {
						adapter.setSelectPos(position);
					}
					try {
						PoiInfo place = infoPoi.get(adapter.getSelectPos());
						Intent intent = new Intent();
						intent.putExtra("name", place.name);
						// The raw list position is returned, with the city row counted as 0, so
						// the same number can be sent back as the select_position extra to
						// highlight this row.
						intent.putExtra("select_position", position);
						intent.setClass(MyLocationActivity.this, PictureUploadActivity.class);
					   setResult(SELECT_MY_LOCATION_RESULT, intent);
					} catch (Exception e) {
					}
					finish();
					mPicked = true;
				}
			}
		});
		my_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {			
				check_iv.setVisibility(View.INVISIBLE);
				Intent intent = new Intent();
				// -1 marks the "my address" row rather than a list position. This matches the
				// handler, which shows check_iv when the extra is -1 or absent.
				intent.putExtra("select_position", -1);
				intent.putExtra("flag", "1");
				intent.setClass(MyLocationActivity.this, PictureUploadActivity.class);
			    setResult(SELECT_MY_LOCATION_RESULT, intent);
				finish();
			}
		});
		
		 titlebar_back_view.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * mapSearch posts message 0 here, so the adapter is built and the list updated on the main
	 * thread that created this activity.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 0:
	
				if (infoPoi != null && !infoPoi.equals("")) {					
					adapter = new AddressPosition(MyLocationActivity.this,infoPoi);
					listView.setAdapter(adapter);
					listView.setDividerHeight(0);
					if (MyLocationActivity.this.getIntent().getIntExtra("select_position", -1) == -1) {
						check_iv.setVisibility(View.VISIBLE);
					} else {
						check_iv.setVisibility(View.INVISIBLE);
						// The default of 0 never applies here, because this branch runs only when
						// the extra is present and not -1.
						adapter.setSelectPos(MyLocationActivity.this.getIntent().getIntExtra("select_position", 0));
					}					
				} else {					
					null_order.setVisibility(View.VISIBLE);
				}
				break;			
			}
		}
	};
	@Override
	public void mapSearch(List<PoiInfo> dataInfo) {
		// dataInfo must hold at least one entry, since its first item's city becomes row 0 with a
		// null address. The results follow shifted by one, so three results give infoPoi four
		// rows, and tapping position 2 returns the second result.
		infoPoi = new ArrayList<PoiInfo>();
		this.searchResults = dataInfo;
		PoiInfo cityEntry = new PoiInfo();
		cityEntry.name = searchResults.get(0).city;
		cityEntry.address = null;
		infoPoi.add(cityEntry);
		for(int i=0;i<searchResults.size();i++)
			infoPoi.add(searchResults.get(i));
		mHandler.sendEmptyMessage(0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The search's receiver is let go once this screen is gone.
		if (PoiSearchAaround.poisearch == this) {
			PoiSearchAaround.poisearch = null;
		}
	}
	
	/**
	 * Sleeps for 100 ms and then ends, ignoring any interrupt.
	 */
	class WaitingThread extends Thread {
		public void run() {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
		}
	}

}
