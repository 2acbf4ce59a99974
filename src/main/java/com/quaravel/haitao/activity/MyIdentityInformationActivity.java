/*
 * Shows the user's name, sex, phone and ID card number, and lets the user edit three of them
 * before saving. initData requests the current record under the action name "idcard", and
 * handleActionSuccess fills the text views from the reply. The name, sex and ID rows each open a
 * MyDialog whose confirm button writes only to the matching text view and reveals the "完成" button.
 * Nothing is sent until that button is pressed, which posts all three fields under "UPDATEIDCARD".
 * handleActionFinish closes the loading dialog after each request.
 */
package com.quaravel.haitao.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quaravel.haitao.R;
import com.quaravel.haitao.customview.MyDialog;
import com.quaravel.haitao.models.IdentityInformation;
import com.quaravel.haitao.pay.UploadLogTools;
import com.quaravel.haitao.requestporvider.RequestPersonalInformationPorvider;
import com.quaravel.haitao.utils.MLog;

public class MyIdentityInformationActivity extends BaseActivity {
	/**
	 * These views hold the displayed values. They are both the starting text for the edit dialogs
	 * and the payload of the save request, so the screen keeps no separate model of the record.
	 */
	private TextView nameTV, sexTV, phoneTV, idcardTV;
	/**
	 * The title-bar "完成" button: confirming any edit dialog makes it visible, and a successful
	 * save hides it again.
	 */
	private TextView rightTV;
	private RequestPersonalInformationPorvider provider;
	private View backView, nameV, sexV, idcardV;

	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.activity_myidentityinformation);
		setTitleBar(R.layout.title_view);
		TextView tv = (TextView) findViewById(com.quaravel.haitao.R.id.title_center_textView);
		tv.setText("我的身份信息");
		backView = findViewById(R.id.titlebar_left_view);
		rightTV = (TextView) findViewById(R.id.titlebar_right_textview);
		nameTV = (TextView) findViewById(R.id.name_tv);
		sexTV = (TextView) findViewById(R.id.sex_tv);
		phoneTV = (TextView) findViewById(R.id.phone_tv);
		idcardTV = (TextView) findViewById(R.id.idcard_tv);
		nameV = findViewById(R.id.name_view);
		sexV = findViewById(R.id.sex_view);
		idcardV = findViewById(R.id.idcard_view);
		rightTV.setText("完成");
	}

	@Override
	public void initData() throws Exception {
		// The action names passed to this provider's requests are the same strings that
		// handleActionSuccess compares against.
		provider = new RequestPersonalInformationPorvider(this, this);
		provider.requestMyIdCardInfo("idcard");
		showLoadingDialog();
	}

	@Override
	public void fillView() throws Exception {
	}

	@Override
	public void initListener() throws Exception {
		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyIdentityInformationActivity.this.finish();
			}
		});
		rightTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends whatever the three text views show at that moment, including values that
				// were loaded but not edited; the phone number is not part of the save.
				provider.requestSaveMyIdCardInfo(nameTV.getText().toString(),
						sexTV.getText().toString(), idcardTV.getText()
								.toString(), "UPDATEIDCARD");
			}
		});
		nameV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The shared edit layout holds two fields. The name dialog hides edittext and
				// shows edittext2, while the ID card dialog below hides edittext2 and fills
				// edittext.
				View contentView = View.inflate(MyIdentityInformationActivity.this, R.layout.modify_edittext_view, null);
				EditText idcardEditText = (EditText)contentView.findViewById(R.id.edittext);
				idcardEditText.setVisibility(View.GONE);
				final EditText nameEditText = (EditText)contentView.findViewById(R.id.edittext2);
				nameEditText.setVisibility(View.VISIBLE);
				nameEditText.setText(nameTV.getText().toString());
				com.quaravel.haitao.customview.MyDialog.Builder builder = new MyDialog.Builder(MyIdentityInformationActivity.this);
				builder.setTitle("修改姓名");
				builder.setContentView(contentView);
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							                    int which) {
						//更新名字
						nameTV.setText(nameEditText.getText().toString());
						rightTV.setVisibility(View.VISIBLE);
					    dialog.dismiss();
					}
				});
				builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
					    dialog.dismiss();
					}
				});
				MyDialog dialog = builder.create();
				// Touches outside the dialog are ignored, so the user closes it through its
				// buttons.
				dialog.setCanceledOnTouchOutside(false);		
				dialog.show();		
			}
		});
		sexV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				View contentView = View.inflate(MyIdentityInformationActivity.this, R.layout.modify_sex_view, null);
				 final RadioButton maleRadioButton = (RadioButton)contentView.findViewById(R.id.rb_male);
				 final RadioButton femaleRadioButton = (RadioButton)contentView.findViewById(R.id.rb_female);
					// Only an exact "男" preselects male. Any other text, including an empty view
					// before the data has loaded, preselects female.
					if("男".equals(sexTV.getText().toString())){
						maleRadioButton.setChecked(true);
					}else{
						femaleRadioButton.setChecked(true);
					}
					com.quaravel.haitao.customview.MyDialog.Builder builder = new MyDialog.Builder(MyIdentityInformationActivity.this);
					builder.setTitle("修改性别");
					builder.setContentView(contentView);
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
							// The radio choice maps back to one of two strings, so once this
							// dialog is confirmed the sex field holds either "男" or "女".
							sexTV.setText(maleRadioButton.isChecked() ? "男" : "女");
							rightTV.setVisibility(View.VISIBLE);
					        dialog.dismiss();
					}
					});
					builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
					    dialog.dismiss();
					}
					});
			    MyDialog dialog = builder.create();
			    dialog.setCanceledOnTouchOutside(false);		
			    dialog.show();		
			}
		});
		idcardV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				View contentView = View.inflate(MyIdentityInformationActivity.this, R.layout.modify_edittext_view, null);
				EditText nameEditText = (EditText)contentView.findViewById(R.id.edittext2);
				nameEditText.setVisibility(View.GONE);
				final EditText idcardEditText = (EditText)contentView.findViewById(R.id.edittext);
				idcardEditText.setText(idcardTV.getText().toString());
				com.quaravel.haitao.customview.MyDialog.Builder builder = new MyDialog.Builder(MyIdentityInformationActivity.this);
				builder.setTitle("修改身份证");
				builder.setContentView(contentView);
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int which) {
				        rightTV.setVisibility(View.VISIBLE);
				        idcardTV .setText(idcardEditText.getText().toString());  
						dialog.dismiss();
				}
				});
				builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int which) {
					dialog.dismiss();
				}
				});
				MyDialog dialog = builder.create();
				dialog.setCanceledOnTouchOutside(false);		
				dialog.show();		
			}
		});
	}
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		// A failed cast or view update is logged and uploaded here and goes no further.
		try {
			// The "idcard" reply carries an IdentityInformation; a null object leaves the views as
			// they were.
			if ("idcard".equals(actionName)) {
				IdentityInformation info = (IdentityInformation) object;
				if (info != null) {
					nameTV.setText(info.getUname());
					sexTV.setText(info.getSex());
					phoneTV.setText(info.getPhone());
					idcardTV.setText(info.getIdcard());
				}
			} else if ("UPDATEIDCARD".equals(actionName)) {
				showToast("修改成功");
				rightTV.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			MLog.e("xp", "身份信息修改失败");
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e, this, "Identityinfo-error",
					"Identityinfo-erro");
		}
	}

	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		// This runs for every action name, so it also fires after a save, where this screen showed
		// no loading dialog.
		dismissDialog();
	}
}
