/*
 * Shows the comments of either an activity or a point, chosen by the "num" extra, with an average
 * score bar above the list. refreshData asks for page 0 under "comment" or "point_comment", whose
 * replies replace the list; moreData asks for the next page under "morecomment", whose reply
 * appends and decides whether more can load, and handleActionError steps the page back on failure.
 * The score first comes from the "score" extra and is replaced by each reply's average. In
 * activity mode a logged-in user can publish a comment, and a RESULT_OK return reloads from page
 * 0.
 */
package com.quaravel.haitao.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravel.haitao.Constants;
import com.quaravel.haitao.R;
import com.quaravel.haitao.adapter.ActivitesCommentListAdapter;
import com.quaravel.haitao.customview.DragListView;
import com.quaravel.haitao.customview.ScoreBar;
import com.quaravel.haitao.models.Comment;
import com.quaravel.haitao.models.CommentList;
import com.quaravel.haitao.models.UserInfo;
import com.quaravel.haitao.requestporvider.RequestActivityPorvider;
import com.quaravel.haitao.ui.registerandlogin.activity.LoginWithCacheActivity;
import com.quaravel.haitao.ui.registerandlogin.activity.LoginWithoutCacheActivity;
import com.quaravel.haitao.utils.FileHelper;
import com.quaravel.haitao.utils.MLog;

import java.util.ArrayList;
import java.util.List;

public class ActivityCommentListActivity extends BaseActivity {
    /**
     * Used as the request code when opening the publish screen; onActivityResult matches it
     * against requestCode.
     */
    private static final int RESULT_FLAG_COMMENT_EVENT = 1;

    private View backView;
    private TextView fnameTV;
    private ScoreBar commentScoreAverageSb;
    private TextView commentScoreAverageTV;
    private ActivitesCommentListAdapter adapter;
    private RequestActivityPorvider porvider;
    /**
     * Zero-based page index; refreshData resets it to 0 and moreData advances it before each
     * request.
     */
    private int page = 0;
    private int count = 20;
    private ImageView sent_comment_message = null;
    /**
     * Handed to the adapter at creation, so it is cleared and appended in place, each change
     * followed by notifyDataSetChanged.
     */
    private List<Comment> datalist = new ArrayList<Comment>();
    private DragListView listView;
    private String activity_id = null;
    /**
     * Only one of activity_id and point_id is set, depending on commentType; the other stays null.
     */
    private String point_id = null;
    /**
     * 1 selects point comments; any other value, including the default 0 when "num" is absent,
     * selects activity comments.
     */
    private int commentType;

    @Override
    public void initViewFromXML() throws Exception {
        setContent(R.layout.activity_commentlist);
        setTitleBar(R.layout.titlebar_commentlist);

        backView = findViewById(R.id.titlebar_back_view);
        fnameTV = (TextView) findViewById(R.id.fname_tv);
        commentScoreAverageSb = (ScoreBar) findViewById(R.id.comment_score_average_bar);
        commentScoreAverageTV = (TextView) findViewById(R.id.comment_score_average_tv);
        listView = (DragListView) findViewById(R.id.comment_list);
        sent_comment_message = (ImageView) findViewById(R.id.sent_comment_message);
        commentType = getIntent().getIntExtra("num", 0);
        // Point mode hides the publish button and the name, so publishing is only reachable for
        // activities.
        if(commentType == 1){
            sent_comment_message.setVisibility(View.GONE);
            fnameTV.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() throws Exception {
        if(commentType == 1){
            point_id = getIntent().getStringExtra("point_id");
        } else{
            activity_id = getIntent().getStringExtra("activity_id");
        }

        porvider = new RequestActivityPorvider(this, this);
        adapter = new ActivitesCommentListAdapter(this, datalist, 1);
        refreshData();
    }

    @Override
    public void fillView() throws Exception {
        if(commentType != 1){
            // Concatenating with "" turns a missing "fname" into the text "null" rather than
            // failing.
            fnameTV.setText("" + getIntent().getStringExtra("fname"));
        }
        commentScoreAverageSb.setNum(getIntent().getFloatExtra("score", 0));

        // A score of 0, also the default when "score" is absent, hides the number and leaves only
        // the bar; a score of 4.5 shows both the bar and "4.5".
        if (getIntent().getFloatExtra("score", 0) == 0) {
            commentScoreAverageTV.setVisibility(View.GONE);
        } else {
            commentScoreAverageTV.setText("" + getIntent().getFloatExtra("score", 0));
        }

        listView.setAdapter(adapter);
    }

    @Override
    public void initListener() throws Exception {
        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only load-more is enabled; the onRefresh handler below is left empty.
        listView.setRefreshableAndLoadMoreable(false, true);
        listView.setOnRefreshAndLoadMoreListener(new DragListView.onRefreshAndLoadMoreListener() {

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                moreData();
            }
        });

        sent_comment_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserInfo.getInstance().isLogin()) {
                    // A saved phone number picks LoginWithCacheActivity; without one
                    // LoginWithoutCacheActivity opens.
                    String myPhoneNumber = FileHelper.getStringFromFile(Constants.REGISTER_AND_LOGIN, "myPhoneNumber");
                    if (myPhoneNumber != null) {
                        startActivity(new Intent(ActivityCommentListActivity.this, LoginWithCacheActivity.class));
                    } else {
                        startActivity(new Intent(ActivityCommentListActivity.this, LoginWithoutCacheActivity.class));

                    }
                } else {
                    Intent intent = new Intent(ActivityCommentListActivity.this, PublishActivityCommentActivity.class);
                    intent.putExtra("activity_id", activity_id);
                    // A successful publish reloads page 0.
                    startActivityForResult(intent, RESULT_FLAG_COMMENT_EVENT);
                }

            }
        });
    }

    @Override
    public void handleActionSuccess(String actionName, Object object) {
        super.handleActionSuccess(actionName, object);
        try {
            // "comment" and "point_comment" replace the list; moreData asks for "morecomment",
            // which appends.
            if ("comment".equals(actionName)) {
                if (!datalist.isEmpty()) {
                    datalist.clear();
                }
                // The reply object is cast to CommentList; any other type is caught below and
                // logged.
                CommentList commentList = (CommentList) object;

                if (commentList != null) {
                    commentScoreAverageSb.setNum(commentList.getScore_average());
                }
                // An average of 0 hides the number, while the bar is still set to it.
                if (commentList.getScore_average() == 0) {
                    commentScoreAverageTV.setVisibility(View.GONE);
                } else {
                    if (commentList != null) {
                        commentScoreAverageTV.setText("" + commentList.getScore_average());
                    }
                }

                List<Comment> list = commentList.getList();

                // Only the first comment gets "刚刚" when its time is missing. An empty list
                // leaves the list cleared.
                if (!list.isEmpty() && (list.get(0).getCtime() == null || list.get(0).getCtime().equals("null") || list.get(0).getCtime().equals(""))) {
                    list.get(0).setCtime("刚刚");
                }

                datalist.addAll(list);
                adapter.notifyDataSetChanged();

            } else if ("point_comment".equals(actionName)) {
                if (!datalist.isEmpty()) {
                    datalist.clear();
                }
                CommentList commentList = (CommentList) object;

                // Same handling as "comment", for point replies.
                commentScoreAverageSb.setNum(commentList.getScore_average());
                if (commentList.getScore_average() == 0) {
                    commentScoreAverageTV.setVisibility(View.GONE);
                } else {
                    commentScoreAverageTV.setText("" + commentList.getScore_average());
                }

                List<Comment> list = commentList.getList();

                if (!list.isEmpty() && (list.get(0).getCtime() == null||list.get(0).getCtime().equals("null")||list.get(0).getCtime().equals(""))) {
                    list.get(0).setCtime("刚刚");
                }

                datalist.addAll(list);
                adapter.notifyDataSetChanged();

            } else if ("morecomment".equals(actionName)) {
                CommentList commentList = (CommentList) object;

                commentScoreAverageSb.setNum(commentList.getScore_average());
                if (commentList.getScore_average() == 0) {
                    commentScoreAverageTV.setVisibility(View.GONE);
                } else {
                    commentScoreAverageTV.setText("" + commentList.getScore_average());
                }

                // Appended rows keep whatever time they came with; the "刚刚" fallback is applied
                // only to first pages.
                datalist.addAll(commentList.getList());
                adapter.notifyDataSetChanged();

                // page_num is a total while page is zero-based, so page + 1 is the number of pages
                // now loaded: with page_num 3, page 1 gives 3 > 2 and keeps load-more, page 2
                // gives 3 > 3, false, and calls noMore.
                if (commentList.getPage_num() > page + 1) {
                    listView.completeLoadMore();
                } else {
                    listView.noMore();
                }

            }

        } catch (Exception e) {
            MLog.e("xp", "获取活动评论出错");
            e.printStackTrace();
        }
    }

    @Override
    public void handleActionError(String actionName, Object object) {
        super.handleActionError(actionName, object);
        // A failed later page is asked for again by the next load-more.
        if ("morecomment".equals(actionName)) {
            page--;
            listView.completeLoadMore();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from the publish screen reloads; a cancelled publish leaves the list as
        // it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT_FLAG_COMMENT_EVENT:
                    refreshData();
                    break;

                default:
                    break;
            }
        }

    }

    private void refreshData() {
        // Resets to the first page; the reply replaces datalist, so nothing is cleared here.
        page = 0;
        if (commentType == 1){
            porvider.requestPointComment(point_id,page,count, "point_comment");
        } else {
            porvider.requestActivityComment(activity_id, page, count, "comment");
        }


    }

    private void moreData() {
        // Advanced before the request, so the "morecomment" reply is checked against the page it
        // asked for.
        page++;
        if (commentType == 1){
            porvider.requestPointComment(point_id,page,count, "morecomment");
        } else {
            porvider.requestActivityComment(activity_id, page, count, "morecomment");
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
