/*
 * Collects the buyer's contact details and submits an order for one item or for the whole cart.
 * onCreate reads the "flag" extra, which holds the class name of the screen that opened this one.
 * For the single-item screens it also reads shopid, pname, price and num; for the cart it reads
 * totalprice. initUI prefills the form and wires an invoice radio group whose dialog shows or
 * hides the invoice section. onClick validates the form and sends request 22 (buy now) or 18 (cart
 * submit) through HttpInterface with mHandler. myHandleMessage parses the reply and, when it
 * succeeds, opens an order list.
 */
package com.yd.ydqpwang.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.yd.ydqpwang.R;
import com.yd.ydqpwang.beans.PersonInfoBean;
import com.yd.ydqpwang.http.HttpInterface;
import com.yd.ydqpwang.model.BaseActivity;
import com.yd.ydqpwang.model.YidongApplication;
import com.yd.ydqpwang.tools.MyUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WriteUserMsgActivity extends BaseActivity implements View.OnClickListener{
	WriteUserMsgActivity mActivity;
	EditText nameEdit, callEdit, telEdit, memoEdit, addressEdit;
	Button confirmBtn;

	/**
	 * Set from the "flag" extra and compared with equals in onCreate, onClick and myHandleMessage,
	 * so callers must always supply it.
	 */
	String flag = "";
	String shopid = "";
	String pname = "";
	String price = "";
	String num = "";
	String username, tel;
	/**
	 * Set to "是" or "否" by the invoice radio group; it stays null until the user picks one, and
	 * null is what reaches PersonInfoBean in that case.
	 */
	private String ticket_text;
	private RadioButton write_yes;
	private LinearLayout write_ticket_infos;
	private AlertDialog dialog;
	private RadioGroup rg_writeUM_ticket;
	private RadioButton write_no;
	/**
	 * Filled only for the cart flow; the single-item flows leave it at 0.0 and never send it.
	 */
	double totalprice;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = WriteUserMsgActivity.this;

		flag = getIntent().getExtras().getString("flag");
		if(CommodityDetailActivity.class != null || CommoditymanActivity.class != null){
			
			// Both single-item screens read the same four extras, so they differ only in which
			// order list myHandleMessage opens afterwards.
			if (flag.equals(CommodityDetailActivity.class.getName())) {
				shopid = getIntent().getExtras().getString("shopid");
				pname = getIntent().getExtras().getString("pname");
				price = getIntent().getExtras().getString("price");
				num = getIntent().getExtras().getString("num");
			}else if(flag.equals(ShoppingCarActivity.class.getName())){
				totalprice = getIntent().getExtras().getDouble("totalprice");
			}else if(flag.equals(CommoditymanActivity.class.getName())){
				shopid = getIntent().getExtras().getString("shopid");
				pname = getIntent().getExtras().getString("pname");
				price = getIntent().getExtras().getString("price");
				num = getIntent().getExtras().getString("num");
			}
		}
		
		
	}

	@Override
	protected void initUI() {
		ImageView rightBtn = (ImageView) findViewById(R.id.right_btn);
		rightBtn.setVisibility(View.INVISIBLE);
		ImageView backBtn = (ImageView) findViewById(R.id.left_btn);
		TextView titleTxt = (TextView) findViewById(R.id.head_title);
		titleTxt.setText("填写信息");
		
		write_ticket_infos = (LinearLayout) findViewById(R.id.write_ticket_infos);
		rg_writeUM_ticket = (RadioGroup) findViewById(R.id.rg_writeUM_ticket);
		write_yes = (RadioButton) findViewById(R.id.write_yes);
		write_no = (RadioButton) findViewById(R.id.write_no);
		rg_writeUM_ticket.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			private View dialogView;
			private TextView write_one;
			private TextView write_people;

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Choosing yes only opens the dialog; the invoice section becomes visible only
				// after the dialog's write_people entry is tapped.
				if(checkedId == write_yes.getId()){
					ticket_text = "是";
					AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
					builder.setTitle("请选择发票信息");
					dialogView = LayoutInflater.from(mActivity).inflate(R.layout.write_ticket_item,null);
					builder.setView(dialogView);
					dialog = builder.create();
					dialog.show();
					write_one = (TextView) dialogView.findViewById(R.id.write_one);
					write_people = (TextView) dialogView.findViewById(R.id.write_people);
					// Both dialog entries route to this activity's onClick, where the write_one
					// and write_people cases dismiss the stored dialog.
					write_one.setOnClickListener(mActivity);
					write_people.setOnClickListener(mActivity);
				}else if(checkedId == write_no.getId()){
					ticket_text = "否";
					if(write_ticket_infos.getVisibility()== View.VISIBLE){
						write_ticket_infos.setVisibility(View.GONE);
					}
				}
				
			}
		});
		
		
		
		nameEdit = (EditText) findViewById(R.id.username);
		callEdit = (EditText) findViewById(R.id.call);
		telEdit = (EditText) findViewById(R.id.tel);
		memoEdit = (EditText) findViewById(R.id.memo);
		addressEdit = (EditText) findViewById(R.id.address);
		confirmBtn = (Button) findViewById(R.id.confirm);

		backBtn.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
		

		// Saved person info wins over the logged-in account's data. In both branches one phone
		// number fills both the tel and call fields.
		if (YidongApplication.App.getCurrentBean() != null) {
			if (YidongApplication.App.getPesernInfo() != null) {
				nameEdit.setText(YidongApplication.App.getPesernInfo().getName());
				telEdit.setText(YidongApplication.App.getPesernInfo().getPhonenum());
				callEdit.setText(YidongApplication.App.getPesernInfo().getPhonenum());
				addressEdit.setText(YidongApplication.App.getPesernInfo().getAddress());
			}else{
				telEdit.setText(YidongApplication.App.getCurrentBean().getPhone());
				nameEdit.setText(YidongApplication.App.getCurrentBean().getTruename());
				callEdit.setText(YidongApplication.App.getCurrentBean().getPhone());
				addressEdit.setText(YidongApplication.App.getCurrentBean().getAddress());
			}
		}
	

	}

	@Override
	protected int getTitleType() {
		return 1;
	}

	@Override
	protected int getTitleLayout() {
		return 0;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_write_user_msg;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.confirm:
			Log.w("xxx", "xxx");
			username = nameEdit.getText().toString().trim();
			String call = callEdit.getText().toString().trim();
			tel = telEdit.getText().toString().trim();
			String memo = memoEdit.getText().toString().trim();
			String address = addressEdit.getText().toString().trim();
			
			// Only the name and the mobile number (via MyUtil.isMobileNO) are checked; call, memo
			// and address may be empty.
			if (username == null || username.length() <= 0) {
				makeToast("请输入联系人姓名");
			} else if (!MyUtil.isMobileNO(tel)) {
				makeToast("请输入手机号码!");
			} else {
				// A cart key is generated on every confirm, but only the cart branch sends it.
				String cartkey = MyUtil.generateCarKey();
					// Person info is stored only when none exists yet, so edits made on later
					// orders are not written back to the application.
					if(YidongApplication.App.getPesernInfo() == null){
						YidongApplication.App.setPesernInfo(new PersonInfoBean(username, tel, address, ticket_text));
					}
				if (flag.equals(CommodityDetailActivity.class.getName())) {
					// If shopid or pname is empty, nothing is sent and no progress or message is
					// shown.
					if (shopid != null && shopid.length() > 0
							&& pname != null && pname.length() > 0) {
						showProgress();
						// Request code 22 pairs with case 22 in myHandleMessage; both single-item
						// branches send it.
						HttpInterface.buyCommdityRightNow(mActivity, mHandler, 0,
								22, shopid,
								pname, price, num, username, call, tel,
								address, memo, YidongApplication.App.getCurrentBean()
										.getUid());
					}

				} else if (flag.equals(ShoppingCarActivity.class.getName())) {
					if(cartkey != null && cartkey.length() > 0){
						showProgress();
						// Request code 18 pairs with case 18 in myHandleMessage, and totalprice
						// goes out as the double read in onCreate.
						HttpInterface.submitOrder(mActivity, mHandler, 0,
								18, cartkey, totalprice,
								username, tel, call, address, memo, 
								YidongApplication.App.getCurrentBean().getUid());
					}
					
				}else if(flag.equals(CommoditymanActivity.class.getName())){
					
					if (shopid != null && shopid.length() > 0
							&& pname != null && pname.length() > 0) {
						showProgress();
						HttpInterface.buyCommdityRightNow(mActivity, mHandler,
								0,
								22, shopid,
								pname, price, num, username, call, tel,
								address, memo, YidongApplication.App.getCurrentBean()
										.getUid());
					}
				}

			}
			break;
		case R.id.write_one:
			
			dialog.dismiss();
			// write_one hides the invoice section, while write_people shows it; both close the
			// dialog.
			write_ticket_infos.setVisibility(View.GONE);
			break;
		case R.id.write_people:
			write_ticket_infos.setVisibility(View.VISIBLE);
			dialog.dismiss();
			break;
		}
	}

	@Override
	protected void myHandleMessage(Message msg) {
		super.myHandleMessage(msg);
		// The reply body arrives as the "msg" string in the message's data bundle.
		String content = msg.getData().getString("msg");
		if (content.equals("")) { // 说明请求出错了
			makeToast(content);
			closeProgress();
		} else {
			switch (msg.what) {
			// Cart submit reply. As for a single item, the order list opens only for State == 0
			// and Message "OK"; any other reply is shown raw in a toast.
			case 18: {
				boolean ok = false;
				try {
					JSONObject jb = new JSONObject(content);
					ok = jb.getInt("State") == 0 && jb.getString("Message").equals("OK");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				closeProgress();
				if (!ok) {
					makeToast("出现异常: " + content);
					break;
				}
				Intent it = new Intent(mActivity, OrderListActivity.class);
				it.putExtra("username", username);
				it.putExtra("tel", tel);
				startActivity(it);
				overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
				finish();
			}// end case 18
				break;

			case 22: {

				// Progress closes before parsing, so a JSON error still leaves the spinner closed
				// before the toast appears.
				closeProgress();
				try {
					JSONObject jb = new JSONObject(content);
					int state = jb.getInt("State");
					String message = jb.getString("Message");
					if (state == 0 && message.equals("OK")) {
						Intent it;
						// The CommoditymanActivity flow gets its own order list; every other flow
						// reaching case 22 opens OrderListActivity. Both carry the username and
						// tel captured at confirm.
						if(flag.equals(CommoditymanActivity.class.getName())){
							it = new Intent(mActivity, OrderListManActivity.class);
						}else{
							it = new Intent(mActivity, OrderListActivity.class);
						}
						it.putExtra("username", username);
						it.putExtra("tel", tel);
						startActivity(it);
						overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
						finish();
					} else {
						makeToast("出现异常: " + content);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Log.v("chen", e.getMessage());
					makeToast("出现异常: " + content);
				}
			}// end case 22
				break;
			}// end switch
		}

	}// end myhandleMessage

}
