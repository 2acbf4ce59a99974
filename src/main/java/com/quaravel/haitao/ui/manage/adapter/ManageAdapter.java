/*
 * Binds ID-card entries to rows of manage_item in one of two modes chosen by the constructor's
 * tag. With tag 1 a row shows just the ID number at size 18; otherwise it shows the name, a
 * labelled ID number and a radio button for the default card. Row views are reused through a
 * ViewHolder in the view tag, and the holder being bound sits in a shared field that showDefault
 * and showNonDefault write to. Tapping the radio button relabels it, hands the bean to
 * FileHelper.saveData and calls setDefault on the registered ManageFillView with the card's id.
 */
package com.quaravel.haitao.ui.manage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quaravel.haitao.R;
import com.quaravel.haitao.data.manage.ManageRequest;
import com.quaravel.haitao.models.manage.IDcardBean;
import com.quaravel.haitao.utils.FileHelper;

import java.util.List;

/**
 * 我-管理身份信息
 *
 */
public class ManageAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Holds the holder of the row being bound. showDefault and showNonDefault write to it, so they
     * work only during getView.
     */
    private ViewHolder mViewholder;
    /**
     * May be null, in which case getCount reports 0 rows.
     */
    private List<IDcardBean> mList;
    /**
     * A value of 1 shows only the ID number in larger text and hides the name and the default
     * button.
     */
    private int tag;
    /**
     * Receives set-default taps; while it is null, ItemClick does nothing.
     */
    private ManageRequest.ManageFillView manageFillView;

    public ManageAdapter(Context context, List<IDcardBean> list) {
        mContext = context;
        this.mList = list;
    }

    /**
     * @param context
     * @param list
     * @param tag     管理和 添加
     */
    public ManageAdapter(Context context, List<IDcardBean> list, int tag) {
        mContext = context;
        this.mList = list;
        this.tag = tag;
    }

    public void setManageFillView(ManageRequest.ManageFillView mInterFace) {
        this.manageFillView = mInterFace;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList != null ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Uses the row position as the id, or 0 without a list.
        return mList != null ? position : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row stores its holder in the view tag; a recycled row takes the holder back from
        // that tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.manage_item, null);
            mViewholder = new ViewHolder();
            mViewholder.mName = (TextView) convertView.findViewById(R.id.name);
            mViewholder.mIDcard = (TextView) convertView.findViewById(R.id.idcard);
            mViewholder.mSetDefault = (RadioButton) convertView.findViewById(R.id.rb_default);
            convertView.setTag(mViewholder);
        } else {
            mViewholder = (ViewHolder) convertView.getTag();
        }
        IDcardBean mBean = mList.get(position);
        if (tag == 1) {
            mViewholder.mName.setVisibility(View.GONE);
            mViewholder.mSetDefault.setVisibility(View.GONE);
            mViewholder.mIDcard.setText(mBean.getIdcard());
            // setTextSize with a plain float uses scaled pixels, so this is 18sp.
            mViewholder.mIDcard.setTextSize(18);
        } else {
            mViewholder.mName.setText(mBean.getCname());
            mViewholder.mIDcard.setText("身份证：" + mBean.getIdcard());
            // Only "1" marks the default card; every other value gets the set-default label.
            if (mBean.getIs_default().equals("1")) {
                showDefault();
            } else {
                showNonDefault();
            }
            // Rebound on each getView so that a recycled button reports this row's cid and
            // position.
            mViewholder.mSetDefault.setOnClickListener(new ItemClick(mBean.getCid(), position));
        }
        return convertView;
    }

    class ViewHolder {
        TextView mName, mIDcard;
        RadioButton mSetDefault;
    }

    /**
     * 非默认
     */
    private void showNonDefault() {
        mViewholder.mSetDefault.setChecked(false);
        mViewholder.mSetDefault.setText("设为默认");
        mViewholder.mSetDefault.setTextColor(Color.BLACK);
    }

    /**
     * 默认
     */
    private void showDefault() {
        mViewholder.mSetDefault.setChecked(true);
        mViewholder.mSetDefault.setText("默认证件信息");
        mViewholder.mSetDefault.setTag("default");
        mViewholder.mSetDefault.setTextColor(Color.RED);
    }

    public void setDataList(List<IDcardBean> dataList) {
        mList = dataList;
    }

    class ItemClick implements View.OnClickListener {

        private String cid;
        private int position;

        public ItemClick(String cid, int position) {
            this.cid = cid;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (ManageAdapter.this.manageFillView != null) {
                switch (v.getId()) {
                    // 设为默认
                    case R.id.rb_default:
                        ((RadioButton) v).setText("默认证件信息");
                        ((RadioButton) v).setTextColor(Color.RED);
                        // Reads the bean at the position captured when the row was bound, from the
                        // list held at tap time, before the request goes out.
                        FileHelper.saveData(mList.get(position), "idcardbean");
                        manageFillView.setDefault(cid);

                        break;
                    default:
                        break;

                }
            }
        }

    }
}
