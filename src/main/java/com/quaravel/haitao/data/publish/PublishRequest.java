/*
 * Publishes a party activity and reports either the share image and share URL from the reply or a
 * failure to a DataControl listener. publishParty sends the request through HttpRequestProvider;
 * its parse step forwards the "data" field on code 0, and handleActionSuccess reads share_img and
 * share_url from it. A provider error, a non-zero code, a null payload and a failed extraction all
 * end in faile(), so setDataControl must be called before publishing.
 */
package com.quaravel.haitao.data.publish;

import android.content.Context;

import com.quaravel.haitao.core.HttpActionHandle;
import com.quaravel.haitao.http.HttpRequestProvider;
import com.quaravel.haitao.models.UserInfo;
import com.quaravel.haitao.request.utils.Apis;
import com.quaravel.haitao.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class PublishRequest implements HttpActionHandle {
    private Context mContext;

    public void setDataControl(DataControl dataControl) {
        mDataControl = dataControl;
    }

    private DataControl mDataControl;

    public PublishRequest(Context context) {
        this.mContext = context;
    }

    @Override
    public void handleActionStart(String flag, Object object) {

    }

    @Override
    public void handleActionFinish(String flag, Object object) {

    }

    @Override
    public void handleActionError(String flag, Object object) {
        // Any provider error is reported as a failure, whatever the flag.
        mDataControl.faile();

    }

    @Override
    public void handleActionSuccess(String flag, Object object) {
        // A failed cast or parse here is logged and reported as faile().
        try {
            // The object is the "data" string forwarded by publishParty's parser, and the share
            // fields are read from inside it.
            String content = (String) object;
            if (content != null) {

                String share_img = JsonUtils.getSuccessData(content, "share_img");
                String share_url = JsonUtils.getSuccessData(content, "share_url");
                mDataControl.success(share_img, share_url);
            } else {
                mDataControl.faile();

            }
        } catch (Exception e) {
            e.printStackTrace();
            mDataControl.faile();
        }
    }




    //发布聚会
    public void publishParty(final String httpFlag, String city, String sound,String address, String new_price, String sTime, String pay_way, String longitude, String latitude) {


        // Sends the party with the current user's uid; price, time, payment method and coordinates
        // are passed through as the caller's strings.
        Map<String, String> params = new HashMap<String, String>();

        // An empty sound is replaced by a default invitation sentence, so the server never
        // receives an empty one.
        String soundText = sound.equals("") ? "这位聚友正在酝酿酝酿最华丽的词藻，邀请你参加聚会。" : sound;

        params.put("mod", "Activity");
        params.put("act", "add_party_act");
        params.put("uid", UserInfo.getInstance().getUid());
        params.put("city", city);
        params.put("sound", soundText);
        params.put("address", address);
        params.put("new_price", new_price);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("sTime", sTime);
        params.put("pay_way", pay_way);

        HttpRequestProvider client = new HttpRequestProvider(mContext, this,
                httpFlag);
        // Unlike most payment requests, this one goes to Apis.HOST rather than a fixed URL.
        client.request(1, params, Apis.HOST,
                new HttpRequestProvider.DataParse() {

                    @Override
                    public void onParse(String result) throws Exception {
                        int successCode = JsonUtils.getSuccessCode(result, "code");
                        // Only code 0 forwards the "data" field. Any other code is a failure.
                        if (successCode == 0) {
                            String data = JsonUtils.getSuccessData(result, "data");
                            handleActionSuccess(httpFlag, data);
                        } else {
                            mDataControl.faile();
                        }

                    }
                });

    }

    public interface DataControl {
        public void success(String img, String url);
        public void faile();
    }
}
