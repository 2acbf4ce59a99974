/*
 * Abstract LinearLayout base for list cells that adapters fill through bindData. initView runs
 * inside the superclass constructor, before any subclass field initialisers, so it must not depend
 * on them. setcontent inflates a layout directly as children of this view.
 */
package com.quaravel.haitao.adaptercell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

/**
 * 列表行基类: each constructor calls initView once; setcontent inflates the row into this view.
 */
public abstract class BaseCell extends LinearLayout {

	public BaseCell(Context context) {
		super(context);
		initView();
	}

	public BaseCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	protected abstract void initView();

	public abstract void bindData(Object object) throws Exception;

	protected void setcontent(int layoutResId) {
		// attachToRoot true adds the inflated views as children of this cell, so this LinearLayout
		// lays them out.
		LayoutInflater.from(getContext()).inflate(layoutResId, this, true);
	}
}
