/*
 * Inflates a three-column row layout into this LinearLayout and exposes its three TextViews, which
 * setData fills in order with three strings.
 */
package com.quaravel.haitao.ui.payments.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaravel.haitao.R;

public class NameListItemView extends LinearLayout {

    private final Context mContext;
    private View mNameListView;
    public TextView mNameTv1;
    public TextView mNameTv2;
    public TextView mNameTv3;
    public NameListItemView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public NameListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public NameListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    mContext = context;
    init();
    }

    /**
     * Every constructor calls this, so the three TextView fields are set before setData can be
     * used; the layout is attached to this view, so the lookups run on its inflated children.
     */
    private void init() {
        mNameListView = LayoutInflater.from(mContext).inflate(R.layout.name_list_item,this,true);
        mNameTv1 = (TextView) mNameListView.findViewById(R.id.name_tv1);
        mNameTv2 = (TextView) mNameListView.findViewById(R.id.name_tv2);
        mNameTv3 = (TextView) mNameListView.findViewById(R.id.name_tv3);

    }
    /**
     * Writes the strings to the first, second and third TextView in that order, and relies on init
     * having run in the constructor.
     */
    public void setData(String name1,String name2,String name3){
        mNameTv1.setText(name1);
        mNameTv2.setText(name2);
        mNameTv3.setText(name3);
    }
}
