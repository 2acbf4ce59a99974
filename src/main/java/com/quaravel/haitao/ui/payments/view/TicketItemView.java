/*
 * Shows one ticket option. The constructor inflates the ticket price layout and caches its views,
 * setData writes a ticket's price, description, title and status label, and setViewChoiced
 * switches between a selected and an unselected color scheme. The selection flag lives only in
 * this view and is read back through getViewChoiced. Clicks here do not change it, since
 * initListener registers nothing, so selection is changed only by calling setViewChoiced.
 */
package com.quaravel.haitao.ui.payments.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaravel.haitao.R;
import com.quaravel.haitao.models.ActivityInfo;

public class TicketItemView extends LinearLayout {

    private final Context mContext;
    private ActivityInfo.Tick mTickData;
    private View mTicketView;
    public TextView mOriginPriceTv;
    public TextView mNowPriceTv;
    public TextView mSpecialOffersExplainTv;
    public TextView mExplainTv;
    public LinearLayout mPiaojiLl;
    public TextView mJiezhiTv;

    public TicketItemView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    /**
     * Views are looked up before listeners are set, so anything added in initListener can use the
     * cached fields.
     */
    private void init() {
        initView();
        initListener();
    }

    public TicketItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public TicketItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    private TextView mShuomingTitleTv;

    private void initView() {
        mTicketView = LayoutInflater.from(mContext).inflate(R.layout.ticket_price_item, this, true);
        mOriginPriceTv = (TextView) mTicketView.findViewById(R.id.origin_price_tv);
        mNowPriceTv = (TextView) mTicketView.findViewById(R.id.now_price_tv);
        mSpecialOffersExplainTv = (TextView) mTicketView.findViewById(R.id.special_offers_explain_tv);
        mExplainTv = (TextView) mTicketView.findViewById(R.id.explain_tv);
        mJiezhiTv = (TextView) mTicketView.findViewById(R.id.jiezhi_tv);
        mShuomingTitleTv = (TextView) mTicketView.findViewById(R.id.shuoming_title_tv);
        mPiaojiLl = (LinearLayout) mTicketView.findViewById(R.id.piaojia_ll);
    }

    public void setData(ActivityInfo.Tick tickData){
        mTickData = tickData;
        // Status 4 hides the label, and 5, 6 and 7 set it to sold out, closed and not yet on sale.
        // Any other status leaves the label's text and visibility as the layout or an earlier call
        // left them.
        if (mTickData.getStatus() == 4) {
            mJiezhiTv.setVisibility(GONE);
        } else if(mTickData.getStatus() == 5){
            mJiezhiTv.setText("已售完");
        }else if(mTickData.getStatus() == 6){
            mJiezhiTv.setText("已截止");
        }else if(mTickData.getStatus() == 7){
            mJiezhiTv.setText("未开售");
        }
        // Only the original-price field is filled from the ticket; mNowPriceTv keeps whatever text
        // the layout gave it.
        mOriginPriceTv.setText(""+mTickData.getPricestr());
        mSpecialOffersExplainTv.setText(mTickData.getDesc());
        mExplainTv.setText(mTickData.getTitle());
    }

    private void initListener() {
    }

    /**
     * Selection flag that setViewChoiced keeps in step with the view's colors.
     */
    private boolean choiced = false;

    /***
     * 获取View的状态
     *
     * @return  选中 返回true 否则false
     */
    public boolean getViewChoiced(){
        return choiced;
    }

    /**
     * Records the flag and recolors. When selected, the four texts and the notes title turn white
     * on the jiage_fen price background. When not selected, the original price uses
     * text_color_262626, the other texts use dimgrey and the price area turns white. Calling it
     * again with the same value just reapplies the same colors.
     */
    public void setViewChoiced(boolean choiced) {
        this.choiced = choiced;

        if(choiced) {
            mOriginPriceTv.setTextColor(Color.WHITE);
            mNowPriceTv.setTextColor(Color.WHITE);
            mSpecialOffersExplainTv.setTextColor(Color.WHITE);
            mExplainTv.setTextColor(Color.WHITE);
            mPiaojiLl.setBackgroundColor(getResources().getColor(R.color.jiage_fen));
            mShuomingTitleTv.setTextColor(Color.WHITE);
        }else {
            mOriginPriceTv.setTextColor(getResources().getColor(R.color.text_color_262626));
            mNowPriceTv.setTextColor(getResources().getColor(R.color.dimgrey));
            mSpecialOffersExplainTv.setTextColor(getResources().getColor(R.color.dimgrey));
            mExplainTv.setTextColor(getResources().getColor(R.color.dimgrey));
            mPiaojiLl.setBackgroundColor(getResources().getColor(R.color.white));
            mShuomingTitleTv.setTextColor(getResources().getColor(R.color.dimgrey));
        }
    }
}
