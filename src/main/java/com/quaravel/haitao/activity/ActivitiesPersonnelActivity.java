/*
 * Lists the people enrolled in one activity, named by the "activity_id" extra, and lets the
 * organizer act on them. refreshData and moreData send "requestActSee" requests through porvider,
 * twenty rows a page starting at page 1. Replies return to handleActionSuccess or
 * handleActionError by action name, where the "info" array is parsed into Promoters, merged into
 * datalist and saved with FileHelper so fillCacheData can show it later. datalist is the same list
 * the adapter draws from, so each change is followed by notifyDataSetChanged, and SignActivity's
 * replies arrive through onActivityResult, which marks rows used or reloads.
 */
package com.quaravel.haitao.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaravel.haitao.R;
import com.quaravel.haitao.adapter.ActivitiesPersonnelListAdapter;
import com.quaravel.haitao.core.DialogOnitem;
import com.quaravel.haitao.core.MyGsonBuilder;
import com.quaravel.haitao.customview.BottomSslideDialog;
import com.quaravel.haitao.customview.DragListView;
import com.quaravel.haitao.customview.MyDialog;
import com.quaravel.haitao.models.Promoters;
import com.quaravel.haitao.requestporvider.RequestPersonalInformationPorvider;
import com.quaravel.haitao.ui.others.activity.TalentActivity;
import com.quaravel.haitao.utils.FileHelper;
import com.quaravel.haitao.utils.JsonUtils;
import com.quaravel.haitao.utils.MLog;
import com.quaravel.haitao.utils.PreferenceHelper;
import com.quaravel.haitao.utils.Util;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class ActivitiesPersonnelActivity extends BaseActivity implements View.OnClickListener, ActivitiesPersonnelListAdapter.OnViewClickListener {

    /**
     * Sends both the list and multi-device-login requests; this screen is passed as its callback,
     * so replies arrive in handleActionSuccess and handleActionError by action name.
     */
    private RequestPersonalInformationPorvider porvider;

    /**
     * Last page asked for, counted from 1; refreshData resets it and moreData advances it before
     * each request.
     */
    private int page = 1;
    /**
     * Page size sent with every list request; handleActionSuccess checks the returned row count
     * against the same value, 20.
     */
    private int count = 20;

    private String activity_id;

    private TextView titlebar_right_textview;

    ActivitiesPersonnelListAdapter adapter;

    /**
     * Handed to the adapter by reference, so it is cleared and refilled in place rather than
     * reassigned.
     */
    List<Promoters> datalist = new ArrayList<Promoters>();

    DragListView listView;

    /**
     * Empty-state view, shown instead of the list when a reply has no rows and nothing is loaded
     * yet.
     */
    private LinearLayout null_member;

    @Override
    public void initViewFromXML() throws Exception {
        setContent(R.layout.activities_personnel);
        setTitleBar(R.layout.title_view);
        ((TextView) findViewById(R.id.title_center_textView)).setText("查看活动人员");

        titlebar_right_textview = (TextView) findViewById(R.id.titlebar_right_textview);
        // This "点名" button opens RollCallActivity; it is hidden whenever the empty state is shown.
        titlebar_right_textview.setText("点名");
        titlebar_right_textview.setOnClickListener(this);
        titlebar_right_textview.setVisibility(View.VISIBLE);

        null_member = (LinearLayout) findViewById(R.id.null_member);
        listView = (DragListView) findViewById(R.id.comment_list);
    }

    @Override
    public void initData() throws Exception {
        porvider = new RequestPersonalInformationPorvider(this, this);
        adapter = new ActivitiesPersonnelListAdapter(this, datalist);

        activity_id = getIntent().getStringExtra("activity_id");

        refreshData();
    }

    @Override
    public void fillView() throws Exception {
        listView.setAdapter(adapter);
    }

    @Override
    protected void fillCacheData() throws Exception {
        super.fillCacheData();
        // Reads back the list that handleActionSuccess saves after each page; a null result leaves
        // datalist untouched. Clearing and adding in place keeps the adapter on the same list
        // object.
        List<Promoters> cachelist = (List<Promoters>) FileHelper.getPromoters();
        if (cachelist != null) {
            datalist.clear();
            datalist.addAll(cachelist);
        }

    }

    @Override
    public void initListener() throws Exception {
        findViewById(R.id.titlebar_left_view).setOnClickListener(this);
        findViewById(R.id.check_ticket).setOnClickListener(this);
        findViewById(R.id.login_more).setOnClickListener(this);
        adapter.setonViewClickListener(this);

        // Only load-more is enabled, so rows beyond the first page come through onLoadMore and
        // moreData.
        listView.setRefreshableAndLoadMoreable(false, true);
        listView.setOnRefreshAndLoadMoreListener(new DragListView.onRefreshAndLoadMoreListener() {

            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
                moreData();
            }
        });
    }

    /**
     * A failed "loginmore" stores "0" and returns early, so the loading dialog and load-more state
     * are left as they are. A failed later page is asked for again by the next load-more.
     */
    @Override
    public void handleActionError(String actionName, Object object) {
        super.handleActionError(actionName, object);
        if (actionName.equals("loginmore")) {
            PreferenceHelper.putString("foreignland", "0");
            return;
        }

        // page is kept at 1 or above, so a failed first page stays page 1.
        if (page > 1) {
            page--;
        }
        // Ends the load-more state and closes the loading dialog that refreshData opened.
        listView.completeLoadMore();
        dismissDialog();
    }

    @Override
    public void handleActionSuccess(String actionName, Object object) {
        super.handleActionSuccess(actionName, object);
        // Closes the loading dialog for any successful action, including "loginmore".
        dismissDialog();
        try {
            if (object != null) {

                if (actionName.equals("loginmore")) {
                    // A successful "loginmore" stores "1" under "foreignland", whichever button
                    // sent it; handleActionError stores "0".
                    PreferenceHelper.putString("foreignland", "1");
                }
                // "page_num" is read as the total number of pages, compared with page below.
                int totalPage = JsonUtils.getSuccessCode(object.toString(), "page_num");
                String info = JsonUtils.getSuccessData(object.toString(), "info");
                // The empty state is chosen only when the reply has no rows and no earlier rows
                // are loaded.
                if (TextUtils.isEmpty(info) && datalist.isEmpty()) {
                    listView.setVisibility(View.GONE);
                    null_member.setVisibility(View.VISIBLE);
                    titlebar_right_textview.setVisibility(View.INVISIBLE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    null_member.setVisibility(View.GONE);
                    titlebar_right_textview.setVisibility(View.VISIBLE);

                    // The TypeToken keeps the generic element type, so Gson builds Promoters
                    // objects for each array entry.
                    Type type = new TypeToken<List<Promoters>>() {
                    }.getType();
                    Gson gson = new MyGsonBuilder().createGson();
                    List<Promoters> list = gson.fromJson(info, type);
                    // Load-more stops only when the last page is reached and came back short: page
                    // 3 of 3 with 7 rows calls noMore, while page 3 of 3 with exactly 20 rows does
                    // not.
                    if (page >= totalPage && list.size() < 20) {
                        listView.noMore();
                    }
                    // A first page replaces what is shown; later pages append to it.
                    if (page == 1) {
                        datalist.clear();
                    }
                    datalist.addAll(list);
                    // Saves the whole merged list, not just this page, so the cache matches what
                    // the screen shows.
                    FileHelper.savePromoters(datalist);
                    adapter.notifyDataSetChanged();
                    listView.completeRefresh();
                    listView.completeLoadMore();
                }
            } else {
                // A null reply is treated as an activity with no members.
                listView.setVisibility(View.GONE);
                null_member.setVisibility(View.VISIBLE);
                titlebar_right_textview.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            MLog.e("xp", "活动人员信息出错");
            e.printStackTrace();
        }
    }

    private void refreshData() {
        showLoadingDialog();
        // Rows are cleared at once, so members from an earlier load are not shown while the first
        // page loads.
        datalist.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        porvider.requestActSee("requestActSee", activity_id, page, count);
    }

    /**
     * The page is incremented before the request, and stepped back when the request fails, so page
     * holds the last page loaded or being asked for.
     */
    private void moreData() {
        page++;
        porvider.requestActSee("requestActSee", activity_id, page, count);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.check_ticket:
                // Collects the code of every row loaded so far, in list order; rows on pages not
                // yet loaded are not included.
                String[] codes = new String[datalist.size()];
                for (int i = 0; i < datalist.size(); i++) {
                    codes[i] = datalist.get(i).getCode();
                }
                intent.putExtra("codes", codes);
                intent.putExtra("activity_id", activity_id);
                intent.putExtra("tag", 2);
                intent.setClass(ActivitiesPersonnelActivity.this, SignActivity.class);
                // SignActivity's reply is handled by result code in onActivityResult.
                startActivityForResult(intent, 1);
                break;
            case R.id.login_more:
                showLoginMoreDialog("允许本帐号同时在多台设备登录");
                break;

            case R.id.titlebar_left_view:
                finish();
                break;
            case R.id.titlebar_right_textview:
                // Roll call is started without waiting for a result, so the list is not reloaded
                // on return.
                intent.setClass(ActivitiesPersonnelActivity.this, RollCallActivity.class);
                intent.putExtra("activity_id", activity_id);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    private void showLoginMoreDialog(String message) {
        MyDialog.Builder builder = new MyDialog.Builder(this);
        builder.setTitleVisibility(View.GONE);
        builder.setMessage(message);
        builder.setPositiveButton("开启", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // "开启" sends "1" and "关闭" sends "0"; both replies come back under "loginmore".
                porvider.requestLoginMore("loginmore", "1");
            }
        });
        builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                porvider.requestLoginMore("loginmore", "0");
            }
        });


        MyDialog dialog = builder.create();
        dialog.setAnimation(R.style.dialog_animation);
        // Touching outside does not close the dialog, so one of its two buttons settles it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onClick(View view, int position, int flag) {

        try {
            if (flag == 0) {
                final String phone = datalist.get(position).getContact();
                // The sheet lists "电话" and the number; tapping any item dials, because the click
                // handler ignores its position.
                new BottomSslideDialog(this, true, null, new String[]{"电话", phone}, new DialogOnitem() {

                    @Override
                    public void onItemClickListener(int position) {
                        Util.call(phone);
                    }
                }).create();
            } else if (flag == 1) {
                // For flag 1 the tapped view is the label TextView, whose text tells whether the
                // row is already signed in.
                String content = ((TextView) view).getText().toString();
                Intent intent = new Intent();
                // An already signed-in row shows a toast but still opens SignActivity, only
                // without "activity_id".
                if (content.equals("已签到")) {
                    showToast("已经签到");
                } else {
                    intent.putExtra("activity_id", activity_id);
                }
                intent.putExtra("code", datalist.get(position).getCode());
                // position is sent so that a result with code 2 can mark the same row.
                intent.putExtra("position", position);
                intent.setClass(ActivitiesPersonnelActivity.this, SignActivity.class);
                startActivityForResult(intent, 1);
            } else if (flag == 2) {
                Intent intent = new Intent(ActivitiesPersonnelActivity.this, TalentActivity.class);
                intent.putExtra("uid", datalist.get(position).getUid());
                intent.putExtra("name", datalist.get(position).getUname());
                startActivity(intent);
            }
        } catch (Exception e) {
            MLog.e("xp", "点击事件出错");
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on resultCode alone, whatever the request code: 1 reloads from page 1, 2
        // marks the row at the returned "position" used, 3 marks every returned index used.
        if (resultCode == 1) {
            refreshData();
        } else if (resultCode == 2) {
            // A missing "position" falls back to row 0; the index must lie within the rows loaded
            // now.
            datalist.get(data.getIntExtra("position", 0)).setIs_used("1");
            adapter.notifyDataSetChanged();
        } else if (resultCode == 3) {
            ArrayList<Integer> codeIndexs = data.getIntegerArrayListExtra("codeIndexs");
            // Each index is read as a position in datalist, the order in which onClick built the
            // codes array.
            for (int i = 0; i < codeIndexs.size(); i++) {
                datalist.get(codeIndexs.get(i)).setIs_used("1");
                Log.d("position", "" + codeIndexs.get(i));
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
