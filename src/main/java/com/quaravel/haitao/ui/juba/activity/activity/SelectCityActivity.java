/*
 * Lets the user pick a city from an A-Z sectioned list or from a prefix search, stores the choice
 * in preferences as city_id and city_name, and closes. initData shows a loading dialog and asks
 * RequestActivityPorvider for "gettypes". handleActionSuccess receives a map holding the sectioned
 * list, the section letters and a flat list of all cities, copies them into datalist, azStrings
 * and allcity, and builds a new pinned-header adapter. Typing in the search field filters allcity
 * by prefix into searchcity, which backs the overlay search list. The index bar scrolls the main
 * list to the touched section, and the all-shops button stores city id "0".
 */
package com.quaravel.haitao.ui.juba.activity.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaravel.haitao.Constants;
import com.quaravel.haitao.R;
import com.quaravel.haitao.activity.BaseActivity;
import com.quaravel.haitao.adapter.SelectCityPinnedHeaderAdapter;
import com.quaravel.haitao.adapter.SelectCitySearchAdapter;
import com.quaravel.haitao.customview.MyAZBar;
import com.quaravel.haitao.customview.pinnedheaderlistview.PinnedHeaderListView;
import com.quaravel.haitao.models.juba.activity.ShopType;
import com.quaravel.haitao.pay.UploadLogTools;
import com.quaravel.haitao.requestporvider.RequestActivityPorvider;
import com.quaravel.haitao.utils.FileHelper;
import com.quaravel.haitao.utils.JsonUtils;
import com.quaravel.haitao.utils.MLog;
import com.quaravel.haitao.utils.ParserRequest;
import com.quaravel.haitao.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 城市选择
 */
public class SelectCityActivity extends BaseActivity {

    private View backView, searchView;
    private EditText contentET;
    private ImageView clearView;
    private TextView letterTextView;
    private PinnedHeaderListView listView;
    private MyAZBar azBar;
    private ListView searchListview;
    private SelectCityPinnedHeaderAdapter adapter;
    private SelectCitySearchAdapter searchAdapter;
    private RequestActivityPorvider provider;
    /**
     * Cities grouped by section, one inner list per index letter. The section and position from a
     * list click index into it.
     */
    private List<List<ShopType>> datalist = new ArrayList<List<ShopType>>();
    /**
     * Flat list of every city; the search filter scans this list.
     */
    private List<ShopType> allcity = new ArrayList<ShopType>();
    /**
     * Current prefix matches. It is shared with searchAdapter and refilled in place on each edit.
     */
    private List<ShopType> searchcity = new ArrayList<ShopType>();
    /**
     * Section titles for the pinned-header adapter, kept in the same order as datalist.
     */
    private List<String> azStrings = new ArrayList<String>();
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViewFromXML() throws Exception {
        setContent(R.layout.activity_selectcity);
        setTitleBar(R.layout.titlebar_city);
        backView = findViewById(R.id.titlebar_back_view);
        contentET = (EditText) findViewById(R.id.content_et);
        clearView = (ImageView) findViewById(R.id.clear_iv);
        listView = (PinnedHeaderListView) findViewById(R.id.activity_selectcity_listview);
        azBar = (MyAZBar) findViewById(R.id.activity_selectcity_myazbar);
        letterTextView = (TextView) findViewById(R.id.activity_selectcity_lettertext);
        searchView = findViewById(R.id.search_view);
        searchListview = (ListView) findViewById(R.id.search_listview);

    }

    @Override
    public void initData() throws Exception {
        // Closed in handleActionSuccess or handleActionError once the gettypes request returns.
        showLoadingDialog();
        // Built over searchcity before any result arrives, and attached to searchListview later in
        // fillView.
        searchAdapter = new SelectCitySearchAdapter(this, searchcity);
        provider = new RequestActivityPorvider(this, this);
        provider.requestTypes("gettypes");
    }

    @Override
    public void fillView() throws Exception {
        searchListview.setAdapter(searchAdapter);
    }

    @Override
    protected void fillCacheData() throws Exception {
    }

    /**
     * Rebuilds the index bar and allcity from the requestTypes response saved under
     * Constants.SDFilePath. Any exception is logged and swallowed, so callers never see it despite
     * the throws clause.
     */
    private void loadDataByLocation() throws Exception {
        try {

            String result = FileHelper.getStringFromFile(Constants.SDFilePath,
                    "requestTypes");
            if (result != null) {
                // The saved text is the full response; only its "data" part is handed to
                // ParsCitys.
                String dataStr = JsonUtils.getSuccessData(result, "data");
                Map<String, Object> map = ParserRequest.ParsCitys(dataStr);
                List<List<ShopType>> citylist = new ArrayList<List<ShopType>>();
                citylist.addAll((List<List<ShopType>>) map.get("cityList"));
                List<String> citytype = new ArrayList<String>();
                // "GPS" is placed ahead of the parsed letters, so here the index bar and azStrings
                // have one more entry than the response. For example, A, B become GPS, A, B.
                citytype.add("GPS");
                citytype.addAll((List<String>) map.get("citytype"));

                List<ShopType> alcity = (List<ShopType>) map.get("allcitys");
                azBar.setBarStrings(citytype.toArray(new String[citytype.size()]));
                allcity.clear();
                allcity.addAll(alcity);
                azStrings.clear();
                azStrings.addAll(citytype);
                datalist.clear();

                List<ShopType> temp1 = new ArrayList<ShopType>();
                ShopType city = new ShopType();
                // Uses the stored city name, or a fixed default name when none is saved.
                city.setType_name(PreferenceHelper.getString("city", "北京"));


                // Creating the adapter and calling setAdapter touch views, so they are posted to
                // the UI thread.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        adapter = new SelectCityPinnedHeaderAdapter(SelectCityActivity.this, datalist, azStrings);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        } catch (Exception e) {
            MLog.e("yyg", "读取本地数据有错");
            e.printStackTrace();
        }
    }

    @Override
    public void initListener() throws Exception {
        // Choosing all stores id "0" with the all label, under the same keys a city tap writes.
        findViewById(R.id.btn_allShop).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PreferenceHelper.putString("city_id", "0");
                PreferenceHelper.putString("city_name", "全部");
                finish();
            }
        });
        contentET.addTextChangedListener(new TextWatcher() {
            // Length of the text before the edit. It is captured in beforeTextChanged so that
            // afterTextChanged can detect when the field becomes empty or non-empty.
            int beforeTextLenght = 0;
            boolean isStart = false;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                beforeTextLenght = s.length();
            }

            @Override
            public void afterTextChanged(Editable s) {
                String sStr = s.toString();
                // Visibility flips only on a change of state: empty to non-empty shows the
                // overlay, and non-empty to empty hides it. Typing a second character leaves the
                // overlay as it is.
                if (sStr.length() > 0 && beforeTextLenght == 0) {
                    searchView.setVisibility(View.VISIBLE);
                } else if (sStr.length() == 0 && beforeTextLenght > 0) {
                    searchView.setVisibility(View.GONE);
                }
                if (sStr.length() > 0) {
                    // The filter is posted to mHandler instead of running inline. searchS keeps
                    // the text of this edit, since each edit posts its own pass. When the field
                    // becomes empty no pass runs, and searchcity keeps its last matches behind the
                    // hidden overlay.
                    mHandler.post(new Runnable() {
                        String searchS = sStr;

                        @Override
                        public void run() {
                            searchcity.clear();
                            for (ShopType city : allcity) {
                                // Case-sensitive prefix match on the city name. A query that
                                // matches nothing leaves searchcity empty.
                                if (city.getType_name().startsWith(searchS)) {
                                    searchcity.add(city);
                                }
                            }
                            searchAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });

        azBar.setonTouchChange(new MyAZBar.onTouchChangeListener() {

            @Override
            public void onTouchChange(String s, int section) {
                if (adapter != null) {
                    // Only when the adapter reports more than one row does it show the letter and
                    // jump. The list position it selects comes from
                    // getCountSectionBefore(section).
                    if (adapter.getCount() > 1) {
                        letterTextView.setText(s);
                        letterTextView.setVisibility(View.VISIBLE);
                        int count = adapter.getCountSectionBefore(section);
                        listView.setSelection(count);
                    }
                    // Each touch schedules a hide 1000 ms later, so the letter vanishes about a
                    // second after the touch. Earlier hides are not cancelled.
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            letterTextView.setVisibility(View.GONE);
                        }
                    }, 1000);
                }

            }
        });

        listView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {

            @Override
            public void onSectionClick(AdapterView<?> adapterView, View view, int section, long id) {

            }

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id) {
                // A position of -1 is ignored; any other value indexes datalist by section and
                // then by position.
                if (position != -1) {
                    PreferenceHelper.putString("city_id", datalist.get(section).get(position).getType_id());
                    PreferenceHelper.putString("city_name", datalist.get(section).get(position).getType_name());
                    finish();
                }
            }
        });

        searchListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position indexes searchcity directly, matching the order in which the filter
                // added the matches.
                PreferenceHelper.putString("city_id", searchcity.get(position).getType_id());
                PreferenceHelper.putString("city_name", searchcity.get(position).getType_name());
                finish();
            }
        });

        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        clearView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                contentET.setText("");
            }
        });

    }

    @Override
    public void handleActionSuccess(final String actionName, Object object) {
        super.handleActionSuccess(actionName, object);
        try {
            if (actionName.equals("gettypes")) {
                @SuppressWarnings("unchecked")
                Map<String, Object> map = (Map<String, Object>) object;
                List<List<ShopType>> citylist = new ArrayList<List<ShopType>>();
                citylist.addAll((List<List<ShopType>>) map.get("cityList"));
                List<String> citytype = new ArrayList<String>();
                citytype.addAll((List<String>) map.get("citytype"));

                List<ShopType> alcity = (List<ShopType>) map.get("allcitys");
                azBar.setBarStrings(citytype.toArray(new String[citytype.size()]));
                allcity.clear();
                allcity.addAll(alcity);
                azStrings.clear();
                azStrings.addAll(citytype);
                // The lists are refilled in place, and a new adapter is set each time a result
                // arrives.
                datalist.clear();
                datalist.addAll(citylist);
                adapter = new SelectCityPinnedHeaderAdapter(this, datalist, azStrings);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                dismissDialog();

            }

        } catch (Exception e) {
            e.printStackTrace();
            UploadLogTools.uploadLogMessage(e, this, "SelectCityActivity", "handleActionSuccess");
        }
    }

    @Override
    public void handleActionError(String actionName, Object object) {
        // Closes the loading dialog opened in initData so that a failed request does not leave it
        // on screen.
        super.handleActionError(actionName, object);
        dismissDialog();
    }

}
