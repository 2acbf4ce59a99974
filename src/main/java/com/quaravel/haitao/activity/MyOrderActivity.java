/*
 * Lists the user's orders: initData requests them under the action name "myorder", and
 * handleActionSuccess shows the list or the empty hint. Each row's pay button opens
 * PaymentActivity (request 2) for unpaid orders, or ApplyForDrawbackActivity (request 1) for paid
 * ones that may still be refunded. The receive button asks the server to confirm receipt. A
 * confirmed receipt or a payment result of 101 reloads the whole list, while a refund result
 * patches one order in place.
 */
package com.quaravel.haitao.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quaravel.haitao.R;
import com.quaravel.haitao.adaptercell.OrderListAdapterCell;
import com.quaravel.haitao.models.Order;
import com.quaravel.haitao.requestporvider.RequestPersonalInformationPorvider;
import com.quaravel.haitao.ui.payments.activity.PaymentActivity;

import java.util.List;

/**
 * 我的订单：未付款的订单可付款，已付款的订单可申请退款、确认收货
 */
public class MyOrderActivity extends BaseActivity {

    private ListView mListView;
    private TextView mNoContent;
    private RequestPersonalInformationPorvider mPorvider;
    private OrderAdapter mAdapter;
    /**
     * Replaced by each "myorder" result; the adapter reads this field directly on every call.
     */
    private List<Order> orders;

    @Override
    public void initViewFromXML() throws Exception {
        setContent(R.layout.activity_my_order);
        setTitleBar(R.layout.title_view);
        ((TextView) findViewById(R.id.title_center_textView)).setText("我的订单");
        mListView = (ListView) findViewById(R.id.listview);
        mNoContent = (TextView) findViewById(R.id.no_content_tv);
    }

    @Override
    public void initData() throws Exception {
        mPorvider = new RequestPersonalInformationPorvider(this, this);
        showLoadingDialog();
        mPorvider.requestMyOrder("myorder");
    }

    @Override
    public void fillView() throws Exception {
    }

    @Override
    public void initListener() throws Exception {
        findViewById(R.id.titlebar_left_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void handleActionSuccess(String actionName, Object object) {
        super.handleActionSuccess(actionName, object);
        if ("myorder".equals(actionName)) {
            orders = (List<Order>) object;
            if (orders != null && orders.size() > 0) {
                mNoContent.setVisibility(View.GONE);
            } else {
                mNoContent.setVisibility(View.VISIBLE);
            }
            // The adapter is created on the first result only; later loads swap the orders field
            // and just notify, since the adapter reads the field each time.
            if (mAdapter == null) {
                mAdapter = new OrderAdapter();
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
        } else if ("confirmReceived".equals(actionName)) {
            mPorvider.requestMyOrder("myorder");
        }
    }

    @Override
    public void handleActionError(String actionName, Object object) {
        super.handleActionError(actionName, object);
        showToast((String) object);
    }

    @Override
    public void handleActionFinish(String actionName, Object object) {
        super.handleActionFinish(actionName, object);
        // The loading dialog shown in initData is closed here instead of in the success or error
        // handlers.
        dismissDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ApplyForDrawbackActivity returns the new refund state under "allow_cancle"
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // position is the row index sent with the refund request, so that same order object
            // gets the new refund state before the list redraws.
            orders.get(data.getIntExtra("position", -1)).setAllow_cancel(data.getStringExtra("allow_cancle"));
            mAdapter.notifyDataSetChanged();
        } else if (requestCode == 2 && resultCode == 101) {
            // Result 101 from the payment screen triggers a full reload instead of a local edit.
            mPorvider.requestMyOrder("myorder");
        }
    }

    private class OrderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return orders != null ? orders.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return orders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are OrderListAdapterCell views, so a recycled convertView is cast and reused as
            // is.
            OrderListAdapterCell cell;
            if (convertView == null) {
                cell = new OrderListAdapterCell(MyOrderActivity.this);
            } else {
                cell = (OrderListAdapterCell) convertView;
            }
            final Order order = orders.get(position);
            try {
                cell.bindData(order);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Listeners are set anew on every bind so a recycled cell acts on the order it now
            // shows, not the one it showed before.
            cell.pay_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // is_pay "0" means unpaid and goes to payment; is_pay "1" goes to refund only
                    // when allow_cancel is not "0", "2" or "3"; any other state does nothing on
                    // tap.
                    if ("0".equals(order.getIs_pay())) {
                        // 付款
                        Intent intent = new Intent(MyOrderActivity.this, PaymentActivity.class);
                        intent.putExtra("name", order.getActivity_name());
                        intent.putExtra("order_id", order.getOrder_id());
                        intent.putExtra("order", order);
                        startActivityForResult(intent, 2);
                    } else if ("1".equals(order.getIs_pay()) && !"0".equals(order.getAllow_cancel())
                            && !"2".equals(order.getAllow_cancel()) && !"3".equals(order.getAllow_cancel())) {
                        // 退款
                        Intent intent = new Intent(MyOrderActivity.this, ApplyForDrawbackActivity.class);
                        intent.putExtra("order", order);
                        intent.putExtra("myOrderId", order.getOrder_id());
                        // Price and count are strings on Order and are parsed here, so they must
                        // hold a float and an integer respectively.
                        intent.putExtra("priceF", Float.parseFloat(order.getPrice()));
                        intent.putExtra("amountInt", Integer.parseInt(order.getCount()));
                        intent.putExtra("position", position);
                        intent.putExtra("flag", 0);
                        startActivityForResult(intent, 1);
                    }
                }
            });
            cell.receive_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Receipt is confirmed only for paid orders whose is_received is not 2; the
                    // reply comes back as "confirmReceived" and reloads the list.
                    if ("1".equals(order.getIs_pay()) && order.getIs_received() != 2) {
                        mPorvider.confirmReceived("confirmReceived", order.getOrder_id());
                    }
                }
            });
            return cell;
        }
    }
}
