/*
 * Sends coupon, ticket-check, order, WeChat prepayment and money_pay requests to the server and
 * routes each reply back to a PayThings listener. Every request method builds a parameter map
 * keyed by mod and act, hands it to an HttpRequestProvider that reports back to this object under
 * the caller's flag, and parses the reply inside its DataParse callback. Parsed results go to
 * handleActionSuccess, which picks the PayThings method by matching the flag string, so callers
 * must pass the exact flags compared there. The listener must be set with setPayThings before any
 * reply arrives.
 */
package com.quaravel.haitao.data.payments;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaravel.haitao.core.HttpActionHandle;
import com.quaravel.haitao.core.MyGsonBuilder;
import com.quaravel.haitao.http.HttpRequestProvider;
import com.quaravel.haitao.models.Coupon;
import com.quaravel.haitao.models.Order;
import com.quaravel.haitao.models.UserInfo;
import com.quaravel.haitao.models.WXPayParseData_bean;
import com.quaravel.haitao.request.utils.Apis;
import com.quaravel.haitao.utils.JsonUtils;
import com.quaravel.haitao.utils.MLog;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentsRequest implements HttpActionHandle {
    private Context mContext;
    public PayThings getPayThings() {
        return mPayThings;
    }

    public void setPayThings(PayThings payThings) {
        this.mPayThings = payThings;
    }

    /**
     * Receives every parsed result; the finish, error and success handlers call it directly, so it
     * has to be set before a request is sent.
     */
    private PayThings mPayThings;
    private int deviceWidth;

    /**
     * @param deviceWidth 屏幕宽度
     */
    public PaymentsRequest(Context context, int deviceWidth) {
        this.mContext = context;
        this.deviceWidth = deviceWidth;
    }

    @Override
    public void handleActionStart(String flag, Object object) {

    }

    /**
     * Only the coupon request is reported on finish; other flags are ignored here.
     */
    @Override
    public void handleActionFinish(String flag, Object object) {
        if (flag.equals("mycoupon")) {
            mPayThings.afterRefreshOrLoadmore();
        }
    }

    @Override
    public void handleActionError(String flag, Object object) {
        // Only the ticket check and the order request report errors to the listener, and the flag
        // is passed along so it can tell the two apart; errors for other flags are dropped.
        if (flag.equals("checkFreeTick") || flag.equals("postOder")) {
            mPayThings.showNoFreeTicket(object, flag);
        }
    }

    @Override
    public void handleActionSuccess(String flag, Object object) {
        // A flag matching none of these branches is ignored, so a request sent with an unknown
        // flag never reaches the listener.
        if (flag.equals("mycoupon")) {
            // The object is the list built by requestMyCoupon's parser when the "mycoupon" flag is
            // used.
            List<Coupon> coupons = (List<Coupon>) object;
            mPayThings.fillCouponListView(coupons);
        }else if (flag.equals("checkFreeTick")){
            // The reply string is not forwarded; the listener receives only the call itself.
            mPayThings.leadPaymentSecondSetup();
        }else if (flag.equals("postOder")){
            mPayThings.postOderSucceess(object);
        }else if (flag.equals("weixinPay")){
            mPayThings.getPrePaymentbean(object);
        }else if (flag.equals("aijubaPay")){
            mPayThings.aijubaPay(object);
        }
    }

    /**
     * Requests one page of the current user's coupons for an activity; page and count are sent as
     * decimal strings, e.g. page 2 with count 10 becomes "2" and "10".
     */
    public void requestMyCoupon(final String httpFlag, int page, int count, String activityId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mod", "User");
        params.put("act", "my_coupon");
        params.put("uid", UserInfo.getInstance().getUid());
        params.put("page", String.valueOf(page));
        params.put("count", String.valueOf(count));
        params.put("activity_id", activityId);

            HttpRequestProvider client = new HttpRequestProvider(mContext, this,
                    httpFlag);
            client.request(1, params, Apis.HOST,
                    new HttpRequestProvider.DataParse() {

                        @Override
                        public void onParse(String result) throws Exception {
                            String data = JsonUtils.getSuccessData(result, "data");
                            // The TypeToken subclass keeps the List<Coupon> element type, which
                            // List.class would lose to erasure, so Gson builds Coupon objects
                            // rather than generic maps.
                            Type type = new TypeToken<List<Coupon>>() {
                            }.getType();
                            Gson gson = new MyGsonBuilder().createGson();
                            List<Coupon> coupons = gson.fromJson(data, type);
                            // Results go straight to handleActionSuccess, so the flag must be
                            // "mycoupon" for the list to reach fillCouponListView.
                            handleActionSuccess(httpFlag, coupons);
                        }
                    });
    }

    //检查领票
    public void checkFreeTick(String activity_id, int sn, String httpFlag) {
        // Sends the ticket check to a fixed URL instead of Apis.HOST, and the raw reply is
        // forwarded unparsed.
        Map<String, String> params = new HashMap<>();
        params.put("mod", "Activity");
        params.put("act", "isregister");
        params.put("uid", UserInfo.getInstance().getUid());
        params.put("activity_id", activity_id);
        params.put("sn", String.valueOf(sn));
        HttpRequestProvider client = new HttpRequestProvider(mContext, this,
                httpFlag);
        client.request(1, params, "https://shop.example/index.php",
                new HttpRequestProvider.DataParse() {
                    @Override
                    public void onParse(String result) throws Exception {
                        handleActionSuccess(httpFlag, result);
                    }
                });
    }
    /**
     * Reserves an order for the current user; count is sent as given and sn as its decimal string.
     * The "data" field is parsed into an Order and delivered under the caller's flag, which must
     * be "postOder" to reach postOderSucceess.
     */
    public void postOder(final String httpFlag, String activity_id, int sn, String count, String form,String aid, String cid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mod", "User");
        params.put("act", "reserveorder");
        params.put("uid", UserInfo.getInstance().getUid());
        params.put("activity_id", activity_id);
        params.put("sn", String.valueOf(sn));
        params.put("form", form);
        params.put("count", count);
        params.put("aid", aid);
        params.put("cid", cid);
        HttpRequestProvider client = new HttpRequestProvider(mContext, this,
                httpFlag);
        client.request(1, params, "https://shop.example/index.php",
                new HttpRequestProvider.DataParse() {
                    @Override
                    public void onParse(String result) throws Exception {
                       String data = JsonUtils.getSuccessData(result, "data");
                        Gson gson = new MyGsonBuilder().createGson();
                        Order order = gson.fromJson(data, Order.class);
                        handleActionSuccess(httpFlag, order);

                    }
                });

    }
    //  微信生产预支付订单
    public void getPrePayment(final String httpFlag, String desc ,String total_fee ,String uid , String order_id, String coupon_id, String monery) throws Exception{
        // Unlike the coupon, ticket and order requests, the uid here comes from the caller rather
        // than UserInfo, and the monery argument is sent under the key "money".
        Map<String, String> params = new HashMap<String, String>();
        params.put("mod", "Wx");
        params.put("act", "get_prepare");
        // desc is left out of the request when null or empty, while the other fields are always
        // put, even when null.
        if(!TextUtils.isEmpty(desc)){
            params.put("desc", desc);
        }
        params.put("total_fee", total_fee);
        params.put("uid", uid);
        params.put("order_id", order_id);
        params.put("coupon_id", coupon_id);
        params.put("money", monery);

        HttpRequestProvider cilent = new HttpRequestProvider(mContext,this,httpFlag);
        // Logs the full parameter map at error level before sending.
        MLog.e("yyg","【微信支付生成预支付订单参数】"+params.toString());
        cilent.request(1, params, "https://shop.example/index.php",
                new HttpRequestProvider.DataParse() {

                    @Override
                    public void onParse(String result) throws Exception {
                        // Only a desc of "success" forwards the parsed WXPayParseData_bean; any
                        // other desc ends the parse without calling the listener.
                        if (JsonUtils.getSuccessData(result, "desc").equals("success")){
                            String data = JsonUtils.getSuccessData(result, "data");
                            Gson gson = new MyGsonBuilder().createGson();
                            WXPayParseData_bean dataBean = gson.fromJson(data,WXPayParseData_bean.class);
                            handleActionSuccess(httpFlag, dataBean);
                        }
                    }
                });
    }
    //  爱聚吧 支付
    public void aijubabipay(final String httpFlag,String uid ,String orderid,String coupon_id ,String money){
        // Pays for an order through the money_pay action, with the uid supplied by the caller.
        Map<String, String> params = new HashMap<String, String>();

        params.put("mod", "User");
        params.put("act", "money_pay");
        params.put("uid", uid);
        params.put("orderid", orderid);
        params.put("coupon_id", coupon_id);
        params.put("money", money);

        HttpRequestProvider cilent = new HttpRequestProvider(mContext,this,httpFlag);

        cilent.request(1, params, "https://shop.example/index.php",
                new HttpRequestProvider.DataParse() {

                    @Override
                    public void onParse(String result) throws Exception {
                        if (JsonUtils.getSuccessData(result,"desc").equals("success")) {
                            // The numeric code becomes a string by concatenation, so a code of 0
                            // reaches aijubaPay as "0", and only when desc is "success".
                            String code = JsonUtils.getSuccessCode(result, "code")+"";
                            handleActionSuccess(httpFlag,code);
                        }


                    }
                });

    }


    /**
     * Each method is called from one branch of the handlers above, chosen by the request flag.
     */
    public interface PayThings {
        void fillCouponListView(List<Coupon> coupons);
        void afterRefreshOrLoadmore();
        void showNoFreeTicket(Object object, String flag);
        void leadPaymentSecondSetup();
        void postOderSucceess(Object object);
        void getPrePaymentbean(Object object);
        void aijubaPay(Object object);
    }



}
