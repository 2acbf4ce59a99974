/*
 * Lets the user ask for a refund on one order. Unit price and quantity come from the "priceF" and
 * "amountInt" extras and the activity name from the serialized "order" extra, and fillView shows
 * them with a computed total. Submitting needs a non-blank reason and sends "applyDrawback" with
 * myOrderId; a non-null reply shows a toast and finishes with RESULT_OK, handing position, flag
 * and allow_cancel back to the caller.
 */
package com.quaravel.haitao.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quaravel.haitao.R;
import com.quaravel.haitao.models.Order;
import com.quaravel.haitao.pay.UploadLogTools;
import com.quaravel.haitao.requestporvider.RequestPersonalInformationPorvider;
import com.quaravel.haitao.utils.MLog;

import java.text.DecimalFormat;

/**
 * 申请退款界面
 */

public class ApplyForDrawbackActivity extends BaseActivity implements android.view.View.OnClickListener {

    LayoutInflater inflaters;

    private EditText edt_reason;
    private Order order;
    private String myOrderId = null;
    /**
     * initData overwrites this with "amountInt", which defaults to 0 when the extra is absent.
     */
    private int number = 1;
    private float price = 0;
    private TextView title_tv;
    private TextView price_tv;
    private TextView number_tv;
    private TextView total_tv;
    private RequestPersonalInformationPorvider userporvider;

    /**
     * The caller's position and flag, defaulting to -1, are returned unchanged in the result
     * Intent.
     */
    private int position = -1;
    private int flag = -1;

    @Override
    public void initViewFromXML() throws Exception {
        setContent(R.layout.activity_apply_for_drawback);
        setTitleBar(R.layout.title_view);
        ((TextView) findViewById(R.id.title_center_textView)).setText("申请退款");

        inflaters = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        title_tv = (TextView) findViewById(R.id.title_tv);
        price_tv = (TextView) findViewById(R.id.price_tv);
        number_tv = (TextView) findViewById(R.id.number_tv);
        total_tv = (TextView) findViewById(R.id.total_tv);
        edt_reason = (EditText) findViewById(R.id.reason_et);
    }

    @Override
    public void initData() throws Exception {
        userporvider = new RequestPersonalInformationPorvider(this, this);
        order = (Order) getIntent().getSerializableExtra("order");
        myOrderId = getIntent().getStringExtra("myOrderId");
        price = getIntent().getFloatExtra("priceF", 0);
        number = getIntent().getIntExtra("amountInt", 0);

        position = getIntent().getIntExtra("position", -1);
        flag = getIntent().getIntExtra("flag", -1);
    }

    @Override
    public void fillView() throws Exception {
        // Nothing is filled when the "order" extra is missing; price and count come from their own
        // extras, not from the order.
        if (order != null) {
            title_tv.setText(order.getActivity_name());
            price_tv.setText("￥" + formatFloat(price));
            number_tv.setText("" + number);
            // The total is price times count, for example 12.5 × 3 gives "￥37.50".
            total_tv.setText("￥" + formatFloat(price * number));
        }
    }

    private String formatFloat(float value) throws Exception {
        // Always two decimals, using DecimalFormat's default half-even rounding, so 5 becomes
        // "5.00" and 3.456 becomes "3.46".
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(value);
    }

    @Override
    public void initListener() throws Exception {
        findViewById(R.id.submit).setOnClickListener(this);
        findViewById(R.id.titlebar_left_view).setOnClickListener(this);
    }

    @Override
    public void handleActionError(String actionName, Object object) {
        super.handleActionError(actionName, object);
    }

    @Override
    public void handleActionFinish(String actionName, Object object) {
        super.handleActionFinish(actionName, object);
    }

    @Override
    public void handleActionSuccess(String actionName, Object object) {
        super.handleActionSuccess(actionName, object);
        try {
            if ("applyDrawback".equals(actionName)) {
                Order orderdata = (Order) object;
                // A null reply leaves the screen open with no message.
                if (orderdata != null) {
                    showToast("已提交您的退款申请，我们马上处理！");
                    Intent data = new Intent(ApplyForDrawbackActivity.this, MyOrderActivity.class);
                    data.putExtra("position", position);
                    data.putExtra("flag", flag);
                    // allow_cancel comes from the server's reply and travels back with the
                    // caller's own position and flag.
                    data.putExtra("allow_cancle", orderdata.getAllow_cancel());
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        } catch (Exception e) {
            MLog.e("xp", "退款申请出错");
            e.printStackTrace();
            // Besides the local log, the exception is uploaded with "Drawback-error" as its
            // labels.
            UploadLogTools.uploadLogMessage(e, this, "Drawback-error", "Drawback-error");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {//提交申请退款
            case R.id.submit:
                // A reason of only spaces counts as empty, but the text sent on the next step is
                // the untrimmed input.
                if (edt_reason.getText().toString().trim().length() == 0) {
                    showToast("请输入退款原因...");
                    return;
                }
                userporvider.applyDrawback("applyDrawback", myOrderId, edt_reason.getText().toString());
                break;

            case R.id.titlebar_left_view:
                finish();
                break;

            default:
                break;
        }
    }


}
