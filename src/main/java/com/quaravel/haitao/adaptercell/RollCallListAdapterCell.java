/*
 * Shows one place in a roll-call list, with name, time, one of two icons and a call button, all
 * restyled by whether roll has already been called there. initView caches the views from
 * rollcall_listitem; bindData casts its argument to Place and needs those fields set first.
 */
package com.quaravel.haitao.adaptercell;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravel.haitao.R;
import com.quaravel.haitao.models.Place;

public class RollCallListAdapterCell extends BaseCell {

	private int position = 0;

	private ImageView my_imageview;
	private ImageView my_imageview2;
	private TextView name_textview;
	public TextView distance_textview;
	private TextView time_textview;
	public Button sign_button;

	private Context context;

	public RollCallListAdapterCell(Context context) {
		super(context);
		this.context = context;
	}

	public RollCallListAdapterCell(Context context, int position) {
		super(context);
		this.context = context;
		this.position = position;
	}

	public RollCallListAdapterCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void initView() {
		setcontent(R.layout.rollcall_listitem);
		sign_button = (Button) findViewById(R.id.sign_button);
		my_imageview = (ImageView) findViewById(R.id.my_imageview);
		name_textview = (TextView) findViewById(R.id.name_textview);
		time_textview = (TextView) findViewById(R.id.time_textview);
		my_imageview2 = (ImageView) findViewById(R.id.my_imageview2);
	}

	@Override
	public void bindData(Object object) throws Exception {
		Place place = (Place) object;
		sign_button = (Button) findViewById(R.id.sign_button);
		name_textview.setText(place.getPlace_name());
		time_textview.setText(place.getCtime());
		// is_pointed "1" marks a place already called: the second icon replaces the first, both
		// texts turn #b4b4b4, and the button shows the called label on btn_refunded. Every other
		// value shows the first icon, #01a108 texts and the call label on common_red_bt_selector.
		// Both branches set every view they touch, so the result depends only on the current
		// place.
		if(place.getIs_pointed().equals("1")){
			my_imageview2.setVisibility(ImageView.VISIBLE);
			my_imageview.setVisibility(ImageView.GONE);
			name_textview.setTextColor(Color.parseColor("#b4b4b4"));
			time_textview.setTextColor(Color.parseColor("#b4b4b4"));
			sign_button.setText("已点名");
			sign_button.setBackgroundResource(R.drawable.btn_refunded);
		}else{
			my_imageview2.setVisibility(ImageView.GONE);
			my_imageview.setVisibility(ImageView.VISIBLE);
			name_textview.setTextColor(Color.parseColor("#01a108"));
			time_textview.setTextColor(Color.parseColor("#01a108"));
			sign_button.setText("点名");
			sign_button.setBackgroundResource(R.drawable.common_red_bt_selector);
		}
	}

}
