/*
 * Shows one order as a list row with image, title, count and price, plus action buttons whose
 * visibility, text and background follow the order's payment, receipt and refund codes. initView
 * inflates order_listitem and caches its views, and it has to run before bindData, which reads
 * those fields and casts its argument to Order.
 */
package com.quaravel.haitao.adaptercell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravel.haitao.R;
import com.quaravel.haitao.activity.BaseActivity;
import com.quaravel.haitao.models.Order;
import com.quaravel.haitao.utils.ImageLoaderUtils;
import com.quaravel.haitao.utils.ImageUrlUtils;

public class OrderListAdapterCell extends BaseCell {

	//商品
	private TextView title_textview;
	private TextView count_textview;
	private TextView price_textview;
	private ImageView my_imageview;

	//总计
	public View parent_linearlayout;
	/**
	 * pay_button is bound to the view with ID status_button, because the same button is relabeled
	 * for paying or for the refund states. These fields are public, so code outside the cell can
	 * reach them.
	 */
	public Button pay_button;
	public Button logistics_button;
	public Button receive_button;


	private Context context;

	public OrderListAdapterCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public OrderListAdapterCell(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void initView() {
		setcontent(R.layout.order_listitem);
		pay_button = (Button) findViewById(R.id.status_button);
		my_imageview =(ImageView) findViewById(R.id.my_imageview);
		title_textview = (TextView) findViewById(R.id.title_textview);
		count_textview = (TextView) findViewById(R.id.count_textview);
		price_textview = (TextView) findViewById(R.id.price_textview);

		parent_linearlayout = findViewById(R.id.parent_linearlayout);
		logistics_button = (Button) findViewById(R.id.logistics_button);
		receive_button = (Button) findViewById(R.id.receive_button);
	}

	@Override
	public void bindData(Object object) throws Exception {
		Order order = (Order) object;
		// The image address comes from ImageUrlUtils.getQiNiuUrl, which gets the order's picture,
		// the value 12 and the screen size held statically on BaseActivity; the rounded loader
		// also gets sorts_background and 5.
		ImageLoaderUtils.getinstance(context).getRoundedImage(my_imageview, ImageUrlUtils.getQiNiuUrl(order.getCpic(), 12, BaseActivity.deviceWidth, BaseActivity.deviceHeight),
                 R.drawable.sorts_background, 5);

		title_textview.setText(order.getActivity_name());
		count_textview.setText("数量:" + order.getCount());
		price_textview.setText("￥" + order.getPrice());

		// is_pay is compared as a string. "0" shows only the pay button, labeled to pay; "1" shows
		// the logistics and receive buttons and leaves the pay button to allow_cancel. Any other
		// value, such as "2", changes no button, and a null code throws NullPointerException out
		// of bindData.
		if(order.getIs_pay().equals("0")){//未付款
			pay_button.setVisibility(Button.VISIBLE);
			logistics_button.setVisibility(Button.GONE);
			receive_button.setVisibility(Button.GONE);
			pay_button.setText("付款");
			pay_button.setBackgroundResource(R.drawable.btn_payment);
		}else if(order.getIs_pay().equals("1")){//已付款
			logistics_button.setVisibility(Button.VISIBLE);
			receive_button.setVisibility(Button.VISIBLE);
			// is_received is an int. 0 and 1 both label the receive button to confirm receipt and
			// differ only in the logistics background; 2 shows it as received with btn_refunded.
			// Another value keeps the text and backgrounds the buttons already had.
			if(order.getIs_received() == 0){//否
				logistics_button.setBackgroundResource(R.drawable.btn_refunded);
				receive_button.setBackgroundResource(R.drawable.btn_payment);
				receive_button.setText("确认收货");
			}else if(order.getIs_received() == 1){//发货
				logistics_button.setBackgroundResource(R.drawable.btn_payment);
				receive_button.setBackgroundResource(R.drawable.btn_payment);
				receive_button.setText("确认收货");
			}else if(order.getIs_received() == 2){//收货
				receive_button.setText("已收货");
				receive_button.setBackgroundResource(R.drawable.btn_refunded);
				logistics_button.setBackgroundResource(R.drawable.btn_payment);
			}
			// allow_cancel reuses the pay button for refunds: "0" hides it, "3" shows refunded,
			// "2" shows refund in progress, and every other value, including "1", offers a refund
			// on the turnclose background.
			if(order.getAllow_cancel().equals("0")){//不允许退款
				pay_button.setVisibility(Button.GONE);
			}else if(order.getAllow_cancel().equals("3")){//已经退款
				pay_button.setVisibility(Button.VISIBLE);
				pay_button.setText("已退款");
				pay_button.setBackgroundResource(R.drawable.btn_refunded);
			}else if(order.getAllow_cancel().equals("2")){//退款中
				pay_button.setVisibility(Button.VISIBLE);
				pay_button.setText("退款中");
				pay_button.setBackgroundResource(R.drawable.btn_refunded);
			}else{
				pay_button.setVisibility(Button.VISIBLE);
				pay_button.setText("退款");
				pay_button.setBackgroundResource(R.drawable.turnclose);
			}
		}
	}

}
