/*
 * Shows one city name in a city picker list; initView caches the text view and bindData casts its
 * argument to String, so any other type throws ClassCastException.
 */
package com.quaravel.haitao.adaptercell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quaravel.haitao.R;

public class SelectCityAdapterCell extends BaseCell {

	private TextView cityNameTextView;

	public SelectCityAdapterCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SelectCityAdapterCell(Context context) {
		super(context);
	}

	@Override
	public void initView() {
		this.setcontent(R.layout.cell_selectcity);
		cityNameTextView = (TextView) findViewById(R.id.cell_selectcity_cityname_text);
	}

	@Override
	public void bindData(Object object) throws Exception {
		cityNameTextView.setText((String) object);
	}

}
