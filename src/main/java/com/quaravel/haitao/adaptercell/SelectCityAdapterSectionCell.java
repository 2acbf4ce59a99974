package com.quaravel.haitao.adaptercell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quaravel.haitao.R;

public class SelectCityAdapterSectionCell extends BaseCell {

	private TextView sectionTextView;

	public SelectCityAdapterSectionCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SelectCityAdapterSectionCell(Context context) {
		super(context);
	}

	@Override
	public void initView() {
		this.setcontent(R.layout.cell_selectcitysection);
		sectionTextView = (TextView) findViewById(R.id.cell_selectcitysection_cityname_text);
	}

	@Override
	public void bindData(Object object) throws Exception {
		String sectionTxt = (String)object;
		// "$" is the key for the hot-city header and "GPS" for the located-city header. Any other
		// key, e.g. "B", is shown as is.
		if ("$".equals(sectionTxt)) {
			sectionTxt = "热门城市";
		} else if ("GPS".equals(sectionTxt)) {
			sectionTxt = "GPS定位城市";
		}
		sectionTextView.setText(sectionTxt+"");
	}

}
