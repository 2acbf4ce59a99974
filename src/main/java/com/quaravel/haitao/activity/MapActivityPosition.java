/*
 * Keyword search for a place. The search button clears the list and starts a PoiSearchAaround with
 * this screen as its static receiver, and mapSearch then replaces the list contents. Tapping a row
 * sends its city, address, longitude and latitude to the static callback_map, when one is set, and
 * closes the screen.
 */
package com.quaravel.haitao.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.quaravel.haitao.R;
import com.quaravel.haitao.adapter.AddressPosition;
import com.quaravel.haitao.utils.Callback_Map;
import com.quaravel.haitao.utils.PoiSearchAaround;
import com.quaravel.haitao.utils.PoiSearchData;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds a place by keyword near the stored location; a tapped place goes back through the static
 * callback_map.
 */
public class MapActivityPosition extends BaseActivity implements PoiSearchData, View.OnClickListener {

	/**
	 * Static and set by whoever opens the screen; left null, a tap on a row only closes the
	 * screen.
	 */
	public static Callback_Map callback_map;

	private EditText keywordET;
	private Button searchBT;
	private ListView poiList;

	private List<PoiInfo> places = new ArrayList<PoiInfo>();
	private AddressPosition adapter;

	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.activity_map_position);
		setTitleBar(R.layout.titlebar_discover);
		findViewById(R.id.left_iv).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.discover_title_tv)).setText("聚会地点");

		keywordET = (EditText) findViewById(R.id.map_keyword_et);
		searchBT = (Button) findViewById(R.id.map_search_bt);
		poiList = (ListView) findViewById(R.id.map_poi_list);
	}

	@Override
	public void initData() throws Exception {
		// The adapter is given this same list object, which is later cleared and refilled in place
		// rather than replaced.
		adapter = new AddressPosition(this, places);
	}

	@Override
	public void fillView() throws Exception {
		poiList.setAdapter(adapter);
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.left_iv).setOnClickListener(this);
		searchBT.setOnClickListener(this);
		poiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PoiInfo place = places.get(position);
				if (callback_map != null) {
					callback_map.getmap(place.city, place.address, place.location.longitude, place.location.latitude);
				}
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_iv:
				finish();
				break;
			case R.id.map_search_bt:
				String keyword = keywordET.getText().toString().trim();
				if (keyword.equals("")) {
					showToast("请输入地点关键字");
				} else {
					places.clear();
					adapter.setSelectPos(-1);
					// The receiver is a static field, so it is set again before each search; the
					// last screen to set it gets the results.
					PoiSearchAaround.poisearch = this;
					new PoiSearchAaround(this, keyword).mapPoiSearch();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void mapSearch(List<PoiInfo> dataInfo) {
		places.clear();
		places.addAll(dataInfo);
		// -1 clears any earlier row selection now that the rows have changed.
		adapter.setSelectPos(-1);
	}
}
