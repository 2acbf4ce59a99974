/*
 * Builds a form of labelled inputs from an ActivityInfo.Form, with one inflated row per form item
 * added to a container in item order. Only the constructor taking a form builds rows; the other
 * constructors leave mItems null, so checkItem and getItemContent depend on the form constructor.
 * checkItem reports the first required item left blank. getItemContent maps each item's key to its
 * trimmed input.
 */
package com.quaravel.haitao.ui.payments.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaravel.haitao.R;
import com.quaravel.haitao.models.ActivityInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PersionInfoItemView extends LinearLayout {

    private final Context mContext;
    private LinearLayout mContainerLl;
    public PersionInfoItemView(Context context) {
        super(context);
        mContext = context;
    }

    public PersionInfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public PersionInfoItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    private ActivityInfo.Form mForm;
    private View mPersonInfoItemView;
    /**
     * Parallel lists to mItems: entry i holds the title view and the input view of form item i.
     */
    private List<TextView> mTitleTvList = new ArrayList<TextView>();
    private List<EditText> mInputEtList = new ArrayList<EditText>();
    ArrayList<ActivityInfo.Form.Items> mItems;
    public PersionInfoItemView(Context context,ActivityInfo.Form form) {
        super(context);
        mContext = context;
        mForm = form;
        init(mForm);
    }

    private void init(ActivityInfo.Form form) {
        initView(form);
    }

    private void initView(ActivityInfo.Form form) {
        // The layout is attached to this view, and the rows go into its container_ll rather than
        // straight into this LinearLayout.
        mPersonInfoItemView = LayoutInflater.from(mContext).inflate(R.layout.item_apply_person_info,this,true);
        mContainerLl = (LinearLayout) mPersonInfoItemView.findViewById(R.id.container_ll);
        // Clearing the container and both lists keeps index i of mItems, mTitleTvList and
        // mInputEtList on the same form item. checkItem and getItemContent rely on that pairing.
        mContainerLl.removeAllViews();
        mTitleTvList.clear();
        mInputEtList.clear();
        mItems = form.getItems();
        for (int i = 0; i < mItems.size(); i++) {
            // Each row is inflated with no parent and is added to the container at the end of the
            // loop.
            View rowView = View.inflate(mContext, R.layout.item_apply_person_info_one, null);
            TextView titleTv = (TextView) rowView.findViewById(R.id.title_tv);
            EditText  inputEt = (EditText) rowView.findViewById(R.id.input_et);

            // A full-width colon is appended, so a title 姓名 shows as 姓名：. Required items get the
            // hint 必填 (required), others 非必填 (optional).
            titleTv.setText(mItems.get(i).getTitle()+"：");
            if(mItems.get(i).getRequired()){
                inputEt.setHint("必填");
            }else {
                inputEt.setHint("非必填");
            }
            // The keyboard comes from the item's type title: the number box gets a numeric
            // keyboard, the email box text with the email variation, and the date picker the
            // datetime class. Every other listed type gets plain text, and a title matching no
            // case leaves the input type as the layout set it.
            switch (mItems.get(i).getTypetitle()){
                case "单行文本框":
                    inputEt.setInputType(InputType.TYPE_CLASS_TEXT);
                    break;
                case "多行文本框":
                    inputEt.setInputType(InputType.TYPE_CLASS_TEXT);
                    break;
                case "单选按钮框":
                    inputEt.setInputType(InputType.TYPE_CLASS_TEXT);
                    break;
                case "多选按钮框":
                    inputEt.setInputType(InputType.TYPE_CLASS_TEXT);
                    break;
                case "下拉选择框":
                    inputEt.setInputType(InputType.TYPE_CLASS_TEXT);
                    break;
                case "数字输入框":
                    inputEt.setInputType(InputType.TYPE_CLASS_NUMBER);
                    break;
                case "邮箱输入框":
                    inputEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    break;
                case "附件":
                    inputEt.setInputType(InputType.TYPE_CLASS_TEXT);
                    break;
                case "日期选择框":
                    inputEt.setInputType(InputType.TYPE_CLASS_DATETIME);
                    break;
            }
            mTitleTvList.add(titleTv);
            mInputEtList.add(inputEt);
            mContainerLl.addView(rowView);
        }

    }

    /**
     * Walks the items in order and stops at the first required item whose input is empty after
     * trimming, showing a short toast that names that item's title and returning false. With item
     * A optional and blank and item B required and blank, only B is reported. Returns true when no
     * required item is blank, including when the form has no items.
     */
    public boolean checkItem(int pos){
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).getRequired()&& (mInputEtList.get(i).getText().toString().trim()).equals("")) {
                Toast.makeText(mContext,"请填写联系人的"+mItems.get(i).getTitle(),Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }
    /**
     * Builds a new map from each item's key to the trimmed text of its input, with blank strings
     * included; if two items share a key, the later item's text replaces the earlier one.
     */
    public HashMap<String, String> getItemContent() {
        HashMap<String, String> personInfo = new HashMap<String, String>();
        for (int i = 0; i < mItems.size(); i++) {
            personInfo.put(mItems.get(i).getKey(),mInputEtList.get(i).getText().toString().trim());
        }
        return personInfo;
    }
}
