/*
 * Shows one person in a roll-call list, with avatar, name and a check-in button. initView caches
 * the views from rollcalpersonnellist_listitem and has to run before bindData, which casts its
 * argument to SignList.
 */
package com.quaravel.haitao.adaptercell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravel.haitao.R;
import com.quaravel.haitao.models.SignList;
import com.quaravel.haitao.utils.ImageLoaderUtils;

public class RollCalPersonnelListAdapterCell extends BaseCell {

	private ImageView my_imageview;
	private TextView name_textview;
	public TextView distance_textview;
	public TextView details_textview;
	public TextView phone_textview;
	public Button sign_button;

	private Context context;

	public RollCalPersonnelListAdapterCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public RollCalPersonnelListAdapterCell(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void initView() {
		setcontent(R.layout.rollcalpersonnellist_listitem);
		my_imageview = (ImageView) findViewById(R.id.my_imageview);
		name_textview = (TextView) findViewById(R.id.name_textview);
		distance_textview = (TextView) findViewById(R.id.distance_textview);

		sign_button = (Button) findViewById(R.id.sign_button);

	}

	@Override
	public void bindData(Object object) throws Exception {
		SignList person = (SignList) object;
		
		ImageLoaderUtils.getinstance(context).getImage(my_imageview, person.getAvatar());
		name_textview.setText(person.getUname());

		// is_pointed "1" means already checked in: the time from getMtime goes into
		// distance_textview and the button gets btn_refunded. Any other value clears that text, so
		// no earlier time stays in the row, and shows the check-in label on
		// common_red_bt_selector.
		if(person.getIs_pointed().equals("1")){
			distance_textview.setText(person.getMtime());
			sign_button.setText("已点到");
			sign_button.setBackgroundResource(R.drawable.btn_refunded);
		}else{
			distance_textview.setText("");
			sign_button.setText("点到");
			sign_button.setBackgroundResource(R.drawable.common_red_bt_selector);
		}
	}

}
