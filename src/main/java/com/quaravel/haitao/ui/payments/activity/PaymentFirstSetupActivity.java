/*
 * Runs the first step of buying tickets for an activity. It shows the ticket types passed in the
 * launching intent, lets the user pick a buyable one and a quantity, and shows the ID card and
 * delivery address to use. Count, unit price and selected index live in fields shared by the
 * ticket listeners, the plus and minus buttons and checkTicket. Pressing next leads either to the
 * form step, to a direct order post through PaymentsRequest, or first to a server check for free
 * tickets. Callbacks from PaymentsRequest and ManageRequest carry the results back.
 */
package com.quaravel.haitao.ui.payments.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaravel.haitao.R;
import com.quaravel.haitao.activity.BaseActivity;
import com.quaravel.haitao.activity.MyOrderActivity;
import com.quaravel.haitao.customview.MyDialog;
import com.quaravel.haitao.data.manage.ManageRequest;
import com.quaravel.haitao.data.payments.PaymentsRequest;
import com.quaravel.haitao.models.ActivityInfo;
import com.quaravel.haitao.models.Coupon;
import com.quaravel.haitao.models.Order;
import com.quaravel.haitao.models.UserInfo;
import com.quaravel.haitao.models.manage.AdressBean;
import com.quaravel.haitao.models.manage.IDcardBean;
import com.quaravel.haitao.ui.manage.activity.MyManageActivity;
import com.quaravel.haitao.ui.manage.adapter.AdressListAdapter;
import com.quaravel.haitao.ui.manage.adapter.ManageAdapter;
import com.quaravel.haitao.ui.payments.view.TicketItemView;
import com.quaravel.haitao.utils.FileHelper;
import com.quaravel.haitao.utils.PreferenceHelper;
import com.quaravel.haitao.utils.Util;
import com.quaravel.haitao.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes PaymentsRequest results through PayThings and ManageRequest results through
 * ManageFillView, and handles clicks both on its own views and on the two single-row lists.
 */
@SuppressLint("SetTextI18n")
public class PaymentFirstSetupActivity extends BaseActivity implements View.OnClickListener, PaymentsRequest.PayThings, ManageRequest.ManageFillView, AdapterView.OnItemClickListener {
    private TextView mSumTv;
    private LinearLayout mContainerLl;
    private TextView mCountTv;
    private ImageView mMinusIv;
    private ImageView mAddIv;
    /**
     * Current quantity. It is always set from a ticket's minorder and then changed only by steps
     * of one in onClick.
     */
    private Integer mNowCount;
    /**
     * Unit price of the ticket whose values were last applied. In initData it is the first
     * ticket's price even when that ticket is not buyable. A value of 0 marks a free ticket in
     * onClick and postOderSucceess.
     */
    private float mSingleMoney;
    private float mSumMoney;
    private Button mNextSetupBtn;
    private List<TicketItemView> mTicketItemViewList = new ArrayList<>();
    private PaymentsRequest mPaymentsRequest;
    private ActivityInfo mActivityInfo;
    private ArrayList<ActivityInfo.Tick> mTicksList;
    /**
     * Index into both mTicksList and mTicketItemViewList. It stays 0 until another buyable ticket
     * is tapped, so the count limits and currency read ticket 0 by default.
     */
    private int mSelectedTicketIndex; // 选择的票种id:
    private UserInfo mUserInfo;
    private static final int SECONDACTIVITY = 2; //到第二步填表界面
    private static final int FINIALACTIVYT = 3; //到第三步票种界面
    public static PaymentFirstSetupActivity instance;
    private TextView mAddIdcard;
    private TextView mAddAdress;
    private NoScrollListView mAddress_listView;
    private NoScrollListView mIdcard_listview;
    public ManageRequest manageRequest;
    private IDcardBean iDcardBean;
    private AdressBean adressBean;
    /**
     * Ids of the shown address and ID card, sent with a direct order post.
     */
    private String aid;
    private String cid;
    private MyDialog myDialog;

    @Override
    public void initViewFromXML() throws Exception {
        instance = this;
        mUserInfo = UserInfo.getInstance();
        // Both extras must be present. initData reads element 0 of the tick list, so the list must
        // not be empty.
        mActivityInfo = (ActivityInfo) getIntent().getSerializableExtra("info");
        mTicksList = (ArrayList<ActivityInfo.Tick>) getIntent().getSerializableExtra("ticklist");
        setTitleBar(R.layout.title_view);
        setContent(R.layout.activity_payment_first);
        mSumTv = (TextView) findViewById(R.id.sum_tv);
        mContainerLl = (LinearLayout) findViewById(R.id.container_ll);
        mCountTv = (TextView) findViewById(R.id.count_textview);
        mMinusIv = (ImageView) findViewById(R.id.minus_img);
        mAddIv = (ImageView) findViewById(R.id.add_img);
        mNextSetupBtn = (Button) findViewById(R.id.next_setup_btn);
        TextView title = (TextView) findViewById(R.id.title_center_textView);
        title.setText("购买");
        manageRequest = new ManageRequest(this, this);
        mAddIdcard = (TextView) findViewById(R.id.add_card);
        mAddAdress = (TextView) findViewById(R.id.add_adress);
        mAddress_listView = (NoScrollListView) findViewById(R.id.address_listview);
        mIdcard_listview = (NoScrollListView) findViewById(R.id.idcard_listview);
    }

    @Override
    public void initData() throws Exception {
        // Builds one TicketItemView per ticket, in list order. This keeps the two lists the same
        // length and index-aligned, which later loops over mTicksList rely on when they index
        // mTicketItemViewList.
        mPaymentsRequest = new PaymentsRequest(this, deviceWidth);
        mPaymentsRequest.setPayThings(this);
        mContainerLl.removeAllViews();
        mTicketItemViewList.clear();
        for (int i = 0; i < mTicksList.size(); i++) {
            TicketItemView ticketItemView = new TicketItemView(this);
            ticketItemView.setData(mTicksList.get(i));
            mContainerLl.addView(ticketItemView);
            mTicketItemViewList.add(ticketItemView);
        }
        //  设置默认数量
        mCountTv.setText(mTicksList.get(0).getMinorder() + "");
        // The count is read back from the text just set. For example, a minorder of 2 gives
        // mNowCount 2, and a price of 50 gives a total of Util.total(2, 50).
        mNowCount = Integer.valueOf(mCountTv.getText().toString());
        mSingleMoney = mTicksList.get(0).getPrice();
        mSumMoney = Util.total(mNowCount, mTicksList.get(0).getPrice());
        // Only RMB totals get the ¥ prefix.
        mSumTv.setText(mTicksList.get(0).getCurrency().equals("RMB") ? "\u00a5 " + mSumMoney : mSumMoney + "");
    }

    @Override
    public void fillView() throws Exception {
        // Shows whatever ID card and address were last saved to file, or the add links when
        // nothing is saved.
        fillIDCardNoscrollView();
        fillAdressNoscrollView();

    }

    @Override
    public void initListener() throws Exception {
        findViewById(R.id.titlebar_left_view).setOnClickListener(this);
        mAddIdcard.setOnClickListener(this);
        mAddAdress.setOnClickListener(this);
        mAddress_listView.setOnItemClickListener(this);
        mIdcard_listview.setOnItemClickListener(this);
        mNextSetupBtn.setOnClickListener(this);
        mMinusIv.setOnClickListener(this);
        mAddIv.setOnClickListener(this);
        // The first ticket is chosen only when it can be bought (status 4).
        mTicketItemViewList.get(0).setViewChoiced(mTicksList.get(0).getStatus() == 4);

        for (int i = 0; i < mTicketItemViewList.size(); i++) {
            final int finalI = i;
            mTicketItemViewList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only status 4 selects a ticket. Status 5 reports it as sold out, 6 as past
                    // the booking time, and any other status as not yet open.
                    if (mTicksList.get(finalI).getStatus() == 4) {
                        // Clears every row first, so at most one ticket shows as chosen.
                        for (int j = 0; j < mTicketItemViewList.size(); j++) {
                            mTicketItemViewList.get(j).setViewChoiced(false);
                        }
                        mTicketItemViewList.get(finalI).setViewChoiced(true);
                        mSingleMoney = mTicksList.get(finalI).getPrice();
                        // Switching tickets resets the quantity to the new ticket's minimum rather
                        // than keeping the old count.
                        mNowCount = mTicksList.get(finalI).getMinorder();
                        mCountTv.setText(String.valueOf(mNowCount));
                        mSumMoney = Util.total(mNowCount, mSingleMoney);
                        if (mTicksList.get(finalI).getCurrency().equals("RMB")) {
                            mSumTv.setText("\u00a5 " + mSumMoney);
                        } else {
                            mSumTv.setText(mSumMoney + "");
                        }
                        mSelectedTicketIndex = finalI; // 选择的票种id
                    } else if (mTicksList.get(finalI).getStatus() == 5) {
                        showToast("名额满，票已售卖完!");
                    } else if (mTicksList.get(finalI).getStatus() == 6) {
                        showToast("超过预定时间了!");
                    } else {
                        showToast("未到预定时间了!");
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Built before the switch because the add links need it. The plus, minus, back and next
        // branches ignore it.
        Intent intent = new Intent(this, MyManageActivity.class);
        switch (v.getId()) {
            case R.id.titlebar_left_view:
                onBackPressed();
                break;
            case R.id.add_card:
                // The intent type tells MyManageActivity whether to pick an ID card or an address.
                // Both use request code 1, and onActivityResult tells them apart by result code.
                intent.setType("chooseIdcard");
                startActivityForResult(intent, 1);
                break;
            case R.id.add_adress:
                intent.setType("address");
                startActivityForResult(intent, 1);
                break;
            case R.id.minus_img:
                // Lowers the count only while it is above the selected ticket's minorder. With
                // minorder 2, a count of 3 drops to 2, and another tap shows the minimum-quantity
                // toast.
                if (mNowCount>mTicksList.get(mSelectedTicketIndex).getMinorder()){
                    mNowCount -= 1;
                    mCountTv.setText(String.valueOf(mNowCount));
                    mSumMoney = Util.total(mNowCount, mSingleMoney);
                    if (mTicksList.get(mSelectedTicketIndex).getCurrency().equals("RMB")) {
                        mSumTv.setText("\u00a5 " + mSumMoney);
                    } else {
                        mSumTv.setText(mSumMoney + "");
                    }
                }else {
                    showToast("该商品最低购买数量为" + mTicksList.get(mSelectedTicketIndex).getMinorder() + "件");
                }

                break;
            case R.id.add_img:
                boolean isFreeTicketChoodsed = false;
                // A zero unit price never raises the count. If any ticket row is chosen, it
                // reports that only one free ticket may be bought, otherwise it asks for a ticket
                // first.
                if (mSingleMoney == 0 ) {
                    for (int i = 0; i < mTicksList.size(); i++) {
                        if (mTicketItemViewList.get(i).getViewChoiced()) {
                            isFreeTicketChoodsed = mTicketItemViewList.get(i).getViewChoiced();
                            break;
                        }
                    }
                    if (!isFreeTicketChoodsed){
                        showToast("请先选择一个票种!");
                    }else {
                        showToast("免费票中只能购买一张");
                    }

                }else{
                    // Compares the maximum with the displayed count. At the maximum it shows the
                    // customs limit message instead of adding.
                    if (mTicksList.get(mSelectedTicketIndex).getMaxorder() == Integer.valueOf(mCountTv.getText().toString())) {
                        showToast("根据中国海关要求，该商品一次最多购买" + mTicksList.get(mSelectedTicketIndex).getMaxorder() + "件");
                    }else {
                        mNowCount += 1;
                        mCountTv.setText(String.valueOf(mNowCount));
                        mSumMoney = Util.total(mNowCount, mSingleMoney);
                        if (mTicksList.get(mSelectedTicketIndex).getCurrency().equals("RMB")) {
                            mSumTv.setText("\u00a5 " + mSumMoney);
                        } else {
                            mSumTv.setText(mSumMoney + "");
                        }
                    }
                }
                break;
            case R.id.next_setup_btn:
                checkTicket();
                break;
        }
    }

    /**
     * Checks in order: a ticket row is chosen, then an ID card, then an address. Only the first
     * missing item is reported.
     */
    private void checkTicket() {
        //  检测是否选择了票种
        boolean isTicketChoodsed = false;
        for (int i = 0; i < mTicksList.size(); i++) {
            if (mTicketItemViewList.get(i).getViewChoiced()) {
                isTicketChoodsed = mTicketItemViewList.get(i).getViewChoiced();
                break;
            }
        }
        if (!isTicketChoodsed) {
            showToast("请选择一个票种!");
        } else {
            if (iDcardBean == null) {
                showToast("请选择身份信息");
            } else if (adressBean == null) {
                showToast("请选择收货地址");
            } else  if (mTicksList.get(mSelectedTicketIndex).getPrice() == 0) { //选择了一个免费票种
                mPaymentsRequest.checkFreeTick(mActivityInfo.getActivity_id(),mTicksList.get(mSelectedTicketIndex).getSn(),"checkFreeTick");
                showLoadingDialog();
            } else {   //选择了收费票种
                goToPaymentSecondSetup();
            }
        }

    }

    private void goToPaymentSecondSetup() {
        // The form extra must be present. Any required item routes to the form step, and a form
        // with no required items posts the order straight away.
        ActivityInfo.Form activityForm = (ActivityInfo.Form) getIntent().getSerializableExtra("form");
        //  判断是去填表单页面，还是确认页面
        int nextActivity = FINIALACTIVYT;
        for (int i = 0; i < activityForm.getItems().size(); i++) {
            if (activityForm.getItems().get(i).getRequired()) {
                nextActivity = SECONDACTIVITY;
                break;
            }
        }
        switch (nextActivity) {
            case SECONDACTIVITY:
                Intent intent = new Intent(this, PaymentSecondSetupActivity.class);
                // The form step gets the count as an int parsed from the display, along with the
                // unit price, form, info and the chosen ticket object.
                intent.putExtra("payment_count",Integer.valueOf(mCountTv.getText().toString()));
                intent.putExtra("payment_singlemoney", mSingleMoney);
                intent.putExtra("form", getIntent().getSerializableExtra("form"));
                intent.putExtra("info", getIntent().getSerializableExtra("info"));
                intent.putExtra("tick_paied", mTicksList.get(mSelectedTicketIndex));
                startActivity(intent);
                break;
            case FINIALACTIVYT:
                // Sends the count as displayed, an empty string, and the address and ID card ids.
                // The answer comes back in postOderSucceess.
                mPaymentsRequest.postOder("postOder",mActivityInfo.getActivity_id(), mTicksList.get(mSelectedTicketIndex).getSn(), mCountTv.getText().toString(), "", aid, cid);
                break;
        }
    }


    @Override
    public void fillCouponListView(List<Coupon> coupons) {

    }

    @Override
    public void afterRefreshOrLoadmore() {
        // Closes the loading dialog shown before a request.
        dismissDialog();
    }

    @Override
    public void leadPaymentSecondSetup() {
        // Server allowed the free ticket, so the flow goes on as it does for paid ones.
        dismissDialog();
        goToPaymentSecondSetup();
    }

    @Override
    public void showNoFreeTicket(Object object, String actionName) {  // 提示免费票只能买一张
        dismissDialog();
        // Only the free-ticket check shows this message. Other action names just close the dialog.
        if (actionName.equals("checkFreeTick")){
            showToast("免费票只有一张,您已经购买过了！");
        }
    }

    @Override
    public void postOderSucceess(Object object) {
        // A free purchase opens the order list and closes this screen. A paid one expects an Order
        // object and carries it to the final payment step.
        if (mSingleMoney == 0){
            showToast("您已经成功购买免费商品");
            toMyOrderActivty();
            finish();
        }else {
            Order order = (Order) object;
            goToPaymentFinalSetup(order);
        }
    }

    //  到订单界面
    private void toMyOrderActivty() {
        Intent intent = new Intent(this,MyOrderActivity.class);
        startActivity(intent);
    }

    private void goToPaymentFinalSetup(Order order) {
        Intent intent = new Intent(this, PaymentFinalSetupActivity.class);
        // Sends the same count, price, info and ticket as the form step, plus the created order.
        intent.putExtra("payment_count",Integer.valueOf(mCountTv.getText().toString()));
        intent.putExtra("payment_singlemoney", mSingleMoney);
        intent.putExtra("info", getIntent().getSerializableExtra("info"));
        intent.putExtra("tick_paied", mTicksList.get(mSelectedTicketIndex));
        intent.putExtra("order",order);
        startActivity(intent);
    }

    @Override
    public void getPrePaymentbean(Object object) {

    }

    @Override
    public void aijubaPay(Object object) {

    }

    @Override
    public void addSuccess(String actionName) {
        // An added ID card refreshes the ID card row. Any other action name refreshes the address
        // row.
        if ("addIdCard".equals(actionName)) {
            // This screen opens no add dialog of its own, so there may be none to close.
            if (myDialog != null) {
                myDialog.dismiss();
            }
            fillIDCardNoscrollView();
        } else {
            fillAdressNoscrollView();
        }
    }

    private void fillIDCardNoscrollView() {
        // Loads the ID card saved under the "idcardbean" key. It may be null, and then the add
        // link is shown.
        iDcardBean = (IDcardBean) FileHelper.getData("idcardbean");
        fillViewByIdcardBean(iDcardBean);
    }

    private void fillViewByIdcardBean(IDcardBean iDcardBean) {
        List<IDcardBean> list = new ArrayList<>();
        // With a card, its cid is kept in preferences and the card is shown as a single-row list
        // that replaces the add link. The checks in checkTicket still read the iDcardBean field.
        if (iDcardBean != null) {
            cid = iDcardBean.getCid();
            PreferenceHelper.putString("cid", cid);
            mAddIdcard.setVisibility(View.GONE);
            mIdcard_listview.setVisibility(View.VISIBLE);
            list.add(iDcardBean);
            ManageAdapter manageAdapter = new ManageAdapter(this, list, 1);
            mIdcard_listview.setAdapter(manageAdapter);
        } else {
            mIdcard_listview.setVisibility(View.GONE);
            mAddIdcard.setVisibility(View.VISIBLE);
        }
    }

    private void fillAdressNoscrollView() {
        // This reads the "adressbean" key. fillViewByAdressBean saves the shown address under
        // "chooseAdressBean", which the final step reads.
        adressBean = (AdressBean) FileHelper.getData("adressbean");
        // Stores the result in the field that checkTicket tests, so a null here blocks the next
        // step.
        fillViewByAdressBean(adressBean);
    }

    private void fillViewByAdressBean(AdressBean adressBean) {
        List<AdressBean> list = new ArrayList<>();

        if (adressBean != null) {
            // The aid goes to preferences and the field used by postOder. The address row then
            // replaces the add link.
            aid = adressBean.getAid();
            PreferenceHelper.putString("aid", aid);
            FileHelper.saveData(adressBean,"chooseAdressBean");
            mAddAdress.setVisibility(View.GONE);
            mAddress_listView.setVisibility(View.VISIBLE);
            list.add(adressBean);
            AdressListAdapter adressListAdapter = new AdressListAdapter(this, list, 1);
            mAddress_listView.setAdapter(adressListAdapter);
        } else {
            mAddress_listView.setVisibility(View.GONE);
            mAddAdress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getDataList(String actionName, Object object) {

    }

    @Override
    public void setDefault(String aid) {
    }

    @Override
    public void refreshData(String actionName, Object object) {
    }

    @Override
    public void getProvices(Object provives, Object provicesCode) {
    }

    @Override
    public void getAreas(Object areas) {
    }

    @Override
    public void addFiled(Object message) {
        // The message object is cast to String, so ManageRequest must pass text here.
        showToast((String) message);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 covers both pickers. 101 carries an ID card and 102 an address, and a
        // null data intent leaves the current choice unchanged.
        if (requestCode == 1) {
            if (resultCode == 101) { // 身份信息已选择
                if (data != null) {
                    iDcardBean = (IDcardBean) data.getSerializableExtra("idcardBean");
                    fillViewByIdcardBean(iDcardBean);
                }
            } else if (resultCode == 102) { // 收货地址已选择
                if (data != null) {
                    adressBean = (AdressBean) data.getSerializableExtra("adressBean");
                    // The shown address is written to file. A chosen ID card is kept in
                    // memory, with just its cid stored in preferences.
                    fillViewByAdressBean(adressBean);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the shown card or address reopens the same picker as the add links, so the user
        // can change the choice.
        Intent intent = new Intent(this, MyManageActivity.class);
        switch (parent.getId()) {
            case R.id.idcard_listview:
                intent.setType("chooseIdcard");
                startActivityForResult(intent, 1);
                break;
            case R.id.address_listview:
                intent.setType("address");
                startActivityForResult(intent, 1);
                break;

        }
    }

}
