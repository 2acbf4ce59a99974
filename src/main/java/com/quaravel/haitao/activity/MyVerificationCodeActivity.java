/*
 * Shows the user's code for the activity in the "activity_id" extra: initData requests it, and on
 * success the code appears as text and as a QR image drawn pixel by pixel from ZXing's bit matrix.
 */
package com.quaravel.haitao.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quaravel.haitao.R;
import com.quaravel.haitao.requestporvider.RequestPersonalInformationPorvider;

/**
 * 我的验证码：显示我在某活动的验证码和它的二维码
 */
public class MyVerificationCodeActivity extends BaseActivity {

    private ImageView mQrcodeIv;
    private TextView mCodeTv;

    @Override
    public void initViewFromXML() throws Exception {
        setContent(R.layout.activity_my_verification_code);
        setTitleBar(R.layout.title_view);
        ((TextView) findViewById(R.id.title_center_textView)).setText("我的验证码");
        mQrcodeIv = (ImageView) findViewById(R.id.qrcode_iv);
        mCodeTv = (TextView) findViewById(R.id.code_tv);
    }

    @Override
    public void initData() throws Exception {
        showLoadingDialog();
        // The action name "myCode" is what handleActionSuccess matches to recognise this reply.
        new RequestPersonalInformationPorvider(this, this).requestMyCode("myCode",
                getIntent().getStringExtra("activity_id"));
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
        if ("myCode".equals(actionName)) {
            String code = (String) object;
            mCodeTv.setText(code);
            try {
                // Square side of two thirds of the screen width from BaseActivity; on a
                // 1080-pixel-wide screen that is 720, giving 518400 pixels.
                int size = deviceWidth * 2 / 3;
                BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, size, size);
                int[] pixels = new int[size * size];
                // The matrix is read as (x, y) and stored row by row at y * size + x, the layout
                // createBitmap expects when the stride equals size.
                for (int y = 0; y < size; y++) {
                    for (int x = 0; x < size; x++) {
                        pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                    }
                }
                mQrcodeIv.setImageBitmap(Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888));
            } catch (Exception e) {
                e.printStackTrace();
            }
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
        // Closes the loading dialog shown in initData.
        dismissDialog();
    }
}
