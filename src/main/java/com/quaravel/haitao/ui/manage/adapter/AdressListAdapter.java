/*
 * Binds shipping addresses to rows of the shared manage_item layout, showing a name, a joined
 * address and a phone number, plus a radio button that marks or sets the default address. Rows are
 * recycled through a ViewHolder kept in the view's tag, and the holder being bound is held in a
 * field that showDefault and showNonDefault read. Tapping the radio button relabels it, passes the
 * bean to FileHelper.saveData and asks the registered ManageFillView to make that address id the
 * default. setDataList only swaps the backing list, so the caller must then notify the adapter.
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
import com.quaravel.haitao.models.manage.AdressBean;
import com.quaravel.haitao.utils.FileHelper;

import java.util.List;

/**
 * 收货地址列表
 *
 */
public class AdressListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Holds the holder of the row currently being bound. showDefault and showNonDefault act on it,
     * so they may be called only inside getView after it is set.
     */
    private ViewHolder mViewholder;
    /**
     * May be null; the count then reads 0 and getItem returns null.
     */
    private List<AdressBean> mList;
    /**
     * A value of 1 hides the set-default button, and no click listener is attached.
     */
    private int tag;
    /**
     * Receives set-default taps; while it is null, ItemClick ignores them.
     */
    private ManageRequest.ManageFillView manageFillView;

    public AdressListAdapter(Context context, List<AdressBean> list) {
        mContext = context;
        this.mList = list;
    }

    /**
     * @param context
     * @param list
     * @param tag     管理和 添加
     */
    public AdressListAdapter(Context context, List<AdressBean> list, int tag) {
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
        // The id is the row position itself, or 0 when there is no list.
        return mList != null ? position : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row gets a new holder stored as the view's tag; a recycled row reuses the holder
        // from that tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.manage_item, null);
            mViewholder = new ViewHolder();
            mViewholder.mName = (TextView) convertView.findViewById(R.id.name);
            mViewholder.mAddress = (TextView) convertView.findViewById(R.id.idcard);
            mViewholder.mPhone = (TextView) convertView.findViewById(R.id.phone);
            mViewholder.mSetDefault = (RadioButton) convertView.findViewById(R.id.rb_default);
            convertView.setTag(mViewholder);
        } else {
            mViewholder = (ViewHolder) convertView.getTag();
        }
        AdressBean mBean = mList.get(position);
        mViewholder.mName.setText(mBean.getSname());
        // The parts are joined with no separator, so province "A" and city "B" give "AB", followed
        // by area, street and address.
        mViewholder.mAddress.setText(mBean.getProvince() + mBean.getCity() + mBean.getArea() + mBean.getStreet() + mBean.getAddress());
        if (tag == 1) {
            mViewholder.mSetDefault.setVisibility(View.GONE);
        } else {
            // Only the string "1" marks the default; any other value shows the plain set-default
            // label.
            if (mBean.getIs_default().equals("1")) {
                showDefault();
            } else {
                showNonDefault();
            }
            // A new listener is attached on every bind so that a recycled button carries this
            // row's id and position.
            mViewholder.mSetDefault.setOnClickListener(new ItemClick(mBean.getAid(), position));
        }
        // The phone view is made visible and filled for every row; the ID-card adapter uses the
        // same layout and never touches it.
        mViewholder.mPhone.setVisibility(View.VISIBLE);
        mViewholder.mPhone.setText(mBean.getPhone());
        return convertView;
    }

    class ViewHolder {
        TextView mName, mAddress, mPhone;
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

    public void setDataList(List<AdressBean> dataList) {
        mList = dataList;
    }

    class ItemClick implements View.OnClickListener {

        private String aid;
        private int position;

        public ItemClick(String aid, int position) {
            this.aid = aid;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (AdressListAdapter.this.manageFillView != null) {
                switch (v.getId()) {
                    // 设为默认
                    case R.id.rb_default:
                        ((RadioButton) v).setText("默认证件信息");
                        ((RadioButton) v).setTextColor(Color.RED);
                        // The bean is looked up by the position captured at bind time, in whatever
                        // list the adapter holds when the tap happens.
                        FileHelper.saveData(mList.get(position), "adressbean");
                        manageFillView.setDefault(aid);

                        break;
                    default:
                        break;

                }
            }
        }

    }
}
