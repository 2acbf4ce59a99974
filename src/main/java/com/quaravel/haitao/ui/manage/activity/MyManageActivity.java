/*
 * Shows either the user's shipping addresses or ID-card entries in one list, chosen by the
 * intent's type string: "address" selects addresses, and any other value selects ID cards.
 * initData starts a ManageRequest, and the results come back through the ManageFillView callbacks.
 * Each callback carries the action name that was passed to the request, so getDataList, addSuccess
 * and refreshData branch on those names. The adapters call setDefault when a row's default button
 * is tapped; that sends a set-default request, and refreshData reloads the list once it succeeds.
 * Tapping a row returns the chosen bean to the caller as a result and closes the screen.
 */
package com.quaravel.haitao.ui.manage.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quaravel.haitao.R;
import com.quaravel.haitao.activity.BaseActivity;
import com.quaravel.haitao.customview.DragListView;
import com.quaravel.haitao.customview.MyDialog;
import com.quaravel.haitao.data.manage.ManageRequest;
import com.quaravel.haitao.models.manage.AdressBean;
import com.quaravel.haitao.models.manage.IDcardBean;
import com.quaravel.haitao.ui.manage.adapter.AdressListAdapter;
import com.quaravel.haitao.ui.manage.adapter.ManageAdapter;

import java.util.List;

/**
 * 个人- 管理身份信息、收货地址
 */
public class MyManageActivity extends BaseActivity implements View.OnClickListener, ManageRequest.ManageFillView,
        AdapterView.OnItemClickListener {

    private DragListView mListView;
    /**
     * Built on the first non-empty ID-card load and kept afterwards; later loads hand it the new
     * list through setDataList.
     */
    private ManageAdapter mAdapter;
    private List<IDcardBean> mIDcardList;
    private List<AdressBean> mAdressList;
    /**
     * Built on the first non-empty address load and then reused, like mAdapter.
     */
    private AdressListAdapter mAdressAdapter;
    /**
     * Created in initData, which runs again after each successful add or returned form, so every
     * reload replaces it with a fresh request bound to this activity.
     */
    private ManageRequest manageRequest;
    private Button mAddBtn;
    private TextView mTitle_center_textView, mNocotent;
    /**
     * Mode string read from the intent type; onActivityResult may overwrite it with the type of
     * the returned intent.
     */
    private String type;
    /**
     * Set by ShowAddDialog; addSuccess dismisses it, so the dialog must have been shown before an
     * "addIdCard" success arrives.
     */
    private MyDialog myDialog;

    @Override
    public void initViewFromXML() throws Exception {
        setContent(R.layout.manager_activiy);
        setTitleBar(R.layout.title_view);

        mListView = (DragListView) findViewById(R.id.listview);
        mAddBtn = (Button) findViewById(R.id.add);
        mTitle_center_textView = (TextView) findViewById(R.id.title_center_textView);
        mNocotent = (TextView) findViewById(R.id.no_content_tv);
        // The intent's type field carries the mode here, not a MIME type; a null type falls into
        // the ID-card branch.
        type = getIntent().getType();
        if ("address".equals(type)) {
            mTitle_center_textView.setText("管理收货地址");
            mAddBtn.setText("添加新地址");
            // onClick reads this tag to decide whether the add button opens the address form or
            // the ID-card dialog.
            mAddBtn.setTag("address");
        } else {
            mTitle_center_textView.setText("管理身份信息");
            mAddBtn.setText("添加身份证件");
            mAddBtn.setTag("idcard");
        }
    }

    @Override
    public void initData() throws Exception {
        // 加载进度条
        showLoadingDialog();

        manageRequest = new ManageRequest(this, this);
        if ("address".equals(type)) {
            // The action names passed here come back in getDataList and choose the list parser:
            // "adressList" means addresses, and any other name means ID cards.
            manageRequest.requestAdressList("adressList");
        } else {

            manageRequest.requestIdcardList("idcardList");
        }
    }

    @Override
    public void fillView() throws Exception {

    }

    @Override
    public void initListener() throws Exception {
        findViewById(R.id.titlebar_left_view).setOnClickListener(this);
        mAddBtn.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.titlebar_left_view:
                finish();
                break;
            // 添加新收货地址、添加身份证件
            case R.id.add:
                if (mAddBtn.getTag().equals("address")) {
                    Intent intent = new Intent(this, AddAdressActivity.class);
                    // Request code 2; onActivityResult reloads only when the form also answers
                    // with result code 2.
                    this.startActivityForResult(intent, 2);
                } else {
                    try {
                        ShowAddDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Created afresh by each ShowAddDialog call and read when the confirm button is pressed.
     */
    private EditText nEditTextIdcard, nEditTextName;

    /**
     * 输入框弹框
     *
     * @throws Exception
     */
    private void ShowAddDialog() throws Exception {
        View contentView = View.inflate(this, R.layout.modify_edittext_view, null);
        nEditTextName = (EditText) contentView.findViewById(R.id.edittext);
        nEditTextIdcard = (EditText) contentView.findViewById(R.id.edittext2);
        nEditTextName.setInputType(InputType.TYPE_CLASS_TEXT);
        nEditTextName.setText("");
        nEditTextName.setHint("请输入姓名");
        nEditTextIdcard.setInputType(InputType.TYPE_CLASS_NUMBER);
        nEditTextIdcard.setVisibility(View.VISIBLE);
        nEditTextIdcard.setText("");
        nEditTextIdcard.setHint("请输入身份证号");
        MyDialog.Builder builder = new MyDialog.Builder(this);
        builder.setTitle("添加身份信息");
        builder.setContentView(contentView);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The confirm button does not close the dialog; it stays open until addSuccess
                // receives "addIdCard". The arguments go as ID number, then name, then the fixed
                // "0".
                manageRequest.requestAddIdcard("addIdCard", nEditTextIdcard.getText().toString(), nEditTextName.getText().toString(), "0");
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        myDialog = builder.create();
        myDialog.setAnimation(R.style.dialog_animation);
        myDialog.setCanceledOnTouchOutside(true);
        myDialog.show();
    }

    @Override
    public void addSuccess(String actionName) {
        // Only an ID-card add closes the dialog and reloads through initData, which shows the
        // loading dialog again; any other successful add just shows a toast.
        if ("addIdCard".equals(actionName)) {
            try {
                myDialog.dismiss();
                initData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showToast("添加成功！");
        }
    }

    @Override
    public void getDataList(String actionName, Object object) {
        // 取消进度条
        dismissDialog();
        // Hidden first so that a non-empty result clears an earlier empty state; the helpers show
        // it again when the list is null or empty.
        mNocotent.setVisibility(View.GONE);
        if ("adressList".equals(actionName)) {
            // The object is cast on the action name alone, so the request must deliver a List of
            // the matching bean type.
            getAdressData((List<AdressBean>) object);
        } else {
            getIDcardData((List<IDcardBean>) object);
        }

    }

    private void getIDcardData(List<IDcardBean> list) {
        mIDcardList = list;
        if (mIDcardList != null && mIDcardList.size() > 0) {
            fillViewByData();
        } else {
            mNocotent.setVisibility(View.VISIBLE);
        }

    }

    private void getAdressData(List<AdressBean> list) {
        mAdressList = list;
        if (mAdressList != null && mAdressList.size() > 0) {
            fillViewByAdressData();
        } else {
            mNocotent.setVisibility(View.VISIBLE);
        }
    }

    private void fillViewByData() {
        // The first non-empty load creates the adapter and registers this activity as its
        // callback, so the default buttons reach setDefault; later loads swap in the list and
        // refresh it.
        if (mAdapter == null) {
            mAdapter = new ManageAdapter(this, mIDcardList);
            mAdapter.setManageFillView(this);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.setDataList(mIDcardList);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void fillViewByAdressData() {
        if (mAdressAdapter == null) {
            mAdressAdapter = new AdressListAdapter(this, mAdressList);
            mAdressAdapter.setManageFillView(this);
            mListView.setAdapter(mAdressAdapter);
        } else {
            mAdressAdapter.setDataList(mAdressList);
            mAdressAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setDefault(String cid) {

        // 加载进度条
        showLoadingDialog();

        if ("address".equals(type)) {
            // The action name chosen here, "setAdrDefult" or "setDefault", comes back in
            // refreshData and picks which list to reload.
            manageRequest.requestSetAdressDefault("setAdrDefult", cid);
        } else {
            // 设为默认身份证
            manageRequest.requestSetDefault("setDefault", cid);
        }
    }

    @Override
    public void refreshData(String actionName, Object object) {
        // The list reloads only when the response object equals this exact string. Any other reply,
        // or a failure, closes the loading dialog shown by setDefault.
        if ("设置成功".equals(object)) {
            // 加载进度条
            showLoadingDialog();
            if ("setAdrDefult".equals(actionName)) {
                manageRequest.requestAdressList("adressList");
            } else {
                manageRequest.requestIdcardList("idcardList");
            }
        } else {
            dismissDialog();
        }

    }

    @Override
    public void getProvices(Object actionName, Object object) {

    }

    @Override
    public void getAreas(Object object) {

    }

    @Override
    public void addFiled(Object object) {
        // The failure payload is shown as text, so the request must pass a String here.
        showToast((String) object);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code from onClick and result code 2 must match; the returned intent's
        // type then becomes the mode before the reload.
        if (requestCode == 2 && resultCode == 2) {
            type = data.getType();
            try {
                initData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // As in initViewFromXML, "address" returns an address with result 102; every other mode,
        // "chooseIdcard" and none included, returns an ID card with result 101.
        if (!"address".equals(type)) {
            // The clicked position is one higher than the list index: position 1 reads element 0.
            bundle.putSerializable("idcardBean", mIDcardList.get(position - 1));
            intent.putExtras(bundle);
            setResult(101, intent);
        } else {
            bundle.putSerializable("adressBean", mAdressList.get(position - 1));
            intent.putExtras(bundle);
            setResult(102, intent);
        }

        finish();
    }
}
