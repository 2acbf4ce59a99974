/*
 * Lists activities of one type, fetched page by page, under a read-only search bar that shows the
 * text the caller passed in. initData reads typeId, searchText and the stored channel id,
 * registers a callback on ActivityRequest and requests page 1. Only mFilllistViewBytypeId and
 * finishLoad of that callback do any work. Pull-to-refresh resets mPage to 1 and load-more
 * advances it, and both call getListBySearchText. The callback then uses mPage to decide whether
 * to replace or append rows and which loading gesture to end. Tapping a row opens
 * ActivityInfoActivity with that item.
 */
package com.quaravel.haitao.ui.juba.activity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravel.haitao.R;
import com.quaravel.haitao.activity.BaseActivity;
import com.quaravel.haitao.customview.DragListView;
import com.quaravel.haitao.data.juba.activity.ActivityRequest;
import com.quaravel.haitao.data.sql.dao.SearchDao.SearchResultDao;
import com.quaravel.haitao.models.juba.activity.ActivityHeaderDatas;
import com.quaravel.haitao.models.juba.activity.ActivityListItem;
import com.quaravel.haitao.models.juba.activity.ActivitySpecialColumn;
import com.quaravel.haitao.models.juba.activity.ConditionType;
import com.quaravel.haitao.models.search.SearchBean;
import com.quaravel.haitao.ui.search.adapter.SearchActivityAdapter;
import com.quaravel.haitao.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchActivityByTypeId extends BaseActivity implements View.OnClickListener, DragListView.onRefreshAndLoadMoreListener, AdapterView.OnItemClickListener {

    private TextView mBackTv;
    private EditText mSearchTxtEt;
    private Button mSureBt;
    private ImageView mClearIv;
    private DragListView mDragListView;
    private String typeId;
    private String mSearchText;
    private ActivityRequest mRequest;
    /**
     * Page number sent with each request. On page 1 the list is replaced; on any higher page rows
     * are appended.
     */
    private int mPage = 1;
    private SearchActivityAdapter adapter;
    private List<ActivityListItem> mList = new ArrayList<ActivityListItem>();
    /**
     * Page size sent with every request.
     */
    private int mCount = 10;
    /**
     * Passed for every request argument that this screen does not set itself.
     */
    private String zero = "0";
    private String mChannelId;
    private TextView mNoResult;

    @Override
    public void initViewFromXML() throws Exception {
        setTitleBar(R.layout.titlebar_search);
        setContent(R.layout.activity_search_result);

        mBackTv = (TextView) findViewById(R.id.titlebar_left_view);
        mSearchTxtEt = (EditText) findViewById(R.id.titlebar_left_viewtxt);
        mClearIv = (ImageView) findViewById(R.id.clear_iv);
        mClearIv.setVisibility(View.GONE);
        mSureBt = (Button) findViewById(R.id.btn_search);
        mDragListView = (DragListView) findViewById(R.id.draglistview);
        mNoResult = (TextView) findViewById(R.id.no_result);
        // With the search button hidden and the field disabled, the query cannot be edited here,
        // so the field keeps the text from the intent.
        mSureBt.setVisibility(View.GONE);
        mSearchTxtEt.setEnabled(false);
    }

    @Override
    public void initData() throws Exception {
        showLoadingDialog();
        // Falls back to "0" when no channel id has been stored.
        mChannelId=PreferenceHelper.getString("channel_id","0");
        typeId = getIntent().getStringExtra("typeId");
        mSearchText = getIntent().getStringExtra("searchText");
        mSearchTxtEt.setText(mSearchText);
        mRequest = new ActivityRequest(this, BaseActivity.deviceWidth);
        mRequest.setFilllistView(new ActivityRequest.fillListView() {

            @Override
            public void mFilllistViewBytypeId(final List<ActivityListItem> list) {
                // For a non-empty page, page 1 drops the old rows first and later pages append.
                // For example, two loads of 10 leave 20 rows.
                if (null != list && list.size() > 0) {
                    List<ActivityListItem> templist = list;
                    if (mPage == 1) {
                        mList.clear();
                    }
                    mList.addAll(templist);
                    // The adapter is created on the first response and reused afterwards, so later
                    // pages only need notifyDataSetChanged.
                    if (adapter == null) {
                        adapter = new SearchActivityAdapter(SearchActivityByTypeId.this, mList, BaseActivity.deviceHeight, BaseActivity.deviceWidth);
                        mDragListView.setAdapter(adapter);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty or null result still installs the adapter. On page 1 it clears the
                    // list so an empty refresh shows no stale rows. An empty later page leaves the
                    // existing rows untouched.
                    if (adapter == null) {
                        adapter = new SearchActivityAdapter(SearchActivityByTypeId.this, mList, BaseActivity.deviceHeight, BaseActivity.deviceWidth);
                        mDragListView.setAdapter(adapter);
                    }
                    if (mPage == 1) {
                        mList.clear();
                    }
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void fillViewPager(List<ActivitySpecialColumn.Column> column) {
            }

            @Override
            public void fillListViewBody(List<ActivityListItem> list) {
            }

            @Override
            public void fillSort(List<ConditionType> conditionTypeList) {
            }

            @Override
            public void afterRefreshOrLoadmore() {
            }

            @Override
            public void deleteCollect() {
            }

            @Override
            public void collect() {
            }

            @Override
            public void fillImageView(String url) {
            }

            @Override
            public void finishLoad() {
                dismissDialog();

                // The same mPage that chose the request decides which gesture to end. After
                // onLoadMore mPage is above 1, so completeLoadMore runs; after onRefresh or the
                // first load it is 1, so completeRefresh runs.
                if (mPage != 1) {
                    mDragListView.completeLoadMore();

                } else {
                    mDragListView.completeRefresh();
                }
            }

            @Override
            public void fillNewHeaderView(ArrayList<ActivityHeaderDatas.NewSpecialColumn> newColumnList,
                                          ArrayList<ActivityHeaderDatas.SessionAndHot> listNewSessionAndHot) {

            }

            @Override
            public void refreshHeaderView() {

            }

            @Override
            public void dismissLoading() {

            }
        });

        // First load, with mPage still 1.
        getListBySearchText(mSearchText);
    }

    @Override
    public void fillView() throws Exception {
    }

    @Override
    public void initListener() throws Exception {
        mBackTv.setOnClickListener(this);
        mSureBt.setOnClickListener(this);
        // Turns on both pull-to-refresh and load-more; those events arrive in onRefresh and
        // onLoadMore below.
        mDragListView.setRefreshableAndLoadMoreable(true, true);
        mDragListView.setOnRefreshAndLoadMoreListener(this);
        mClearIv.setOnClickListener(this);
        mDragListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_iv:
                mSearchTxtEt.setText("");
                mSearchTxtEt.setHint("请输入商品名称");
                break;
            case R.id.titlebar_left_view:
                finish();
                break;
            case R.id.btn_search:
                // Trimmed so that input made only of spaces counts as empty and shows the toast.
                String searchText = mSearchTxtEt.getText().toString().trim();
                if (null == searchText || searchText.isEmpty()) {
                    showToast("亲,请输入商品名称!");
                    return;
                }
                SearchBean searchBean = new SearchBean();
                searchBean.setSearchStr(searchText);
                // Saves the query to search history before fetching.
                SearchResultDao dao = new SearchResultDao(this);
                dao.add(searchBean);
                getListBySearchText(searchText);
                break;
            default:
                break;
        }
    }

    private void getListBySearchText(String searchText) {
        // Only typeId, mPage, mCount and mChannelId vary between calls; the string literal names
        // the request.
        mRequest.getListViewDatasByTypeId(zero, zero, zero, typeId, zero, zero, mPage, mCount, zero, zero, "getListViewDatasByTypeId", mChannelId);
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the callback replace the list and makes finishLoad end the refresh
        // gesture.
        mPage = 1;
        getListBySearchText(mSearchText);

    }

    @Override
    public void onLoadMore() {
        // mPage is advanced before the request, so page 2 is fetched after page 1. It stays
        // advanced even if that page comes back empty.
        mPage += 1;
        getListBySearchText(mSearchText);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(SearchActivityByTypeId.this, ActivityInfoActivity.class);
        Bundle bundle = new Bundle();
        // List positions run one ahead of mList indexes (the DragListView's own row), so every
        // lookup subtracts 1. Position 1 maps to mList.get(0).
        bundle.putSerializable("activity_info", mList.get(position - 1));
        intent.putExtras(bundle);
        // Besides the whole item in the bundle, its activity id, type id and uid are sent as
        // separate extras.
        intent.putExtra("activity_id", mList.get(position - 1).getActivity_id());
        intent.putExtra("type_id", mList.get(position - 1).getType_id());
        intent.putExtra("uid", mList.get(position - 1).getUid());
        startActivity(intent);
    }

}
