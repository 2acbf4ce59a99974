/*
 * Shows a list of users handed over by the caller and opens a user's page when a row is tapped.
 * initData copies the "apply_users" intent extra into mList, which backs the adapter, and
 * refreshes it. A row tap sends that user's uid to TalentActivity.
 */
package com.quaravel.haitao.ui.juba.activity.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaravel.haitao.R;
import com.quaravel.haitao.activity.BaseActivity;
import com.quaravel.haitao.models.MyActivity;
import com.quaravel.haitao.ui.juba.activity.adapter.LikePersonAdapter;
import com.quaravel.haitao.ui.others.activity.TalentActivity;

import java.util.ArrayList;

public class LikePersonsActivity extends BaseActivity {

    private ListView mListView;
    private LikePersonAdapter mAdaper;
    /**
     * Filled in place and never reassigned, because the adapter is built over this list object in
     * initViewFromXML.
     */
    private ArrayList<MyActivity.ApplyUser> mList = new ArrayList<MyActivity.ApplyUser>();


    @Override
    public void initViewFromXML() throws Exception {
        setTitleBar(R.layout.title_view_black);
        setContent(R.layout.activity_like_persons);

        mListView = (ListView) findViewById(R.id.listview);
        mAdaper = new LikePersonAdapter(this, mList, BaseActivity.deviceWidth, BaseActivity.deviceHeight);
        mListView.setAdapter(mAdaper);

        ((TextView) getTitleBar().findViewById(R.id.titlebar_left_viewtxt)).setText("喜欢的人");

        getTitleBar().findViewById(R.id.titlebar_left_view).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void initData() throws Exception {
        mList.clear();
        // Clearing first stops a repeated initData from duplicating rows. The cast assumes the
        // extra is an ArrayList of ApplyUser. If the extra is absent, addAll receives null and
        // throws.
        mList.addAll((ArrayList<MyActivity.ApplyUser>) getIntent().getSerializableExtra("apply_users"));
        mAdaper.notifyDataSetChanged();
    }

    @Override
    public void fillView() throws Exception {

    }

    @Override
    public void initListener() throws Exception {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(LikePersonsActivity.this, TalentActivity.class);
                // Position indexes mList directly, since no header rows are added to this
                // ListView.
                i.putExtra("uid", mList.get(position).getUid());
                startActivity(i);
            }
        });
    }
}
