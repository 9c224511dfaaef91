/*
 * Lets a business user edit their company profile and send it to the server. onCreate starts two
 * requests: one for the category tree and one for the region list. Both replies come back through
 * myHandleMessage, which fills parallel lists. A category popup and an area popup each have a left
 * list and a right list: a left pick fills the right list, and a right pick stores the chosen ids
 * or names in YidongApplication.App. Submit sends the form text plus those stored picks, and a
 * success reply copies the edited values back into the application's business bean.
 */
package com.yd.ydqpwang.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elfin.jsonparse.JsonObjectParse;
import com.yd.ydqpwang.R;
import com.yd.ydqpwang.adapter.BsAreaAdapter;
import com.yd.ydqpwang.adapter.BsCatRightAdapter;
import com.yd.ydqpwang.adapter.BsDiquAdapter;
import com.yd.ydqpwang.adapter.BusinessCatAdapter;
import com.yd.ydqpwang.beans.AreaBean;
import com.yd.ydqpwang.beans.DiQuBean;
import com.yd.ydqpwang.beans.LifeCatBean;
import com.yd.ydqpwang.beans.LifeCatDetailBean;
import com.yd.ydqpwang.http.HttpInterface;
import com.yd.ydqpwang.model.BaseActivity;
import com.yd.ydqpwang.model.YidongApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The picker choices are kept in YidongApplication.App rather than in fields of this activity, so
 * submit reads them back from there.
 */
public class UpdateInformationActivity extends BaseActivity implements OnClickListener{

	private EditText et_cname;    //公司名称
	private EditText et_truename; //联系人
	private EditText et_telno;    //联系电话	
	private EditText et_email;    //联系人邮箱
	private EditText et_address;  //公司地址
	private EditText et_postno;   //邮政编码
	private EditText et_content;  //企业简介
	private TextView tv_cat;      //企业分类
	private TextView tv_area;     //企业所在地区
	private TextView map;
	
    /**
     * listcat and listdel are filled together by reply 34, so listdel's entry at index i is the
     * sub-item list of the category at the same index in listcat.
     */
    private List<LifeCatBean> listcat;
    private List<List<LifeCatDetailBean>> listdel;
    private LifeCatBean bean;
    /**
     * Rebuilt for each parsed category that has a "catalog" array, then handed to that category's
     * bean.
     */
    private ArrayList<LifeCatDetailBean>  catList;
    /**
     * Sub-items of the last category picked that had any; MySubItemClickListener indexes it by the
     * row clicked.
     */
    private ArrayList<LifeCatDetailBean> Cat;
	/**
	 * listare and listdq are filled together by reply 34's sibling reply 19, one region list per
	 * province at matching indexes.
	 */
	private List<AreaBean> listare;
	private List<List<DiQuBean>> listdq;
	/**
	 * Regions of the last province picked that had any; DiquItemClickListener indexes it by row.
	 */
	private ArrayList<DiQuBean> region;
	private String prov;
	private BsCatRightAdapter bsCatAdapter ;
	private BusinessCatAdapter bcatAdapter;
	private UpdateInformationActivity mActivity;
	private Button submitBtn;
	private TextView backBtn;
	private ListView lv_sort;
	private ListView lv_rtsort;
	private ListView lv_diqu;
	private ListView lv_prov;
	private BsDiquAdapter diquAdapter;
	private BsAreaAdapter areaAdapter;
	private TextView tv_class;
    private View popView;
    private PopupWindow popupWindow;
    private PopupWindow areaPopWindow;
    /**
     * sdtitle and catTile are joined as "catTile|sdtitle" for the category label.
     */
    private String sdtitle = "";
	private String catTile = "";
	private String catId = "";    //点选的一级分类, stored with its sub-category
	/**
	 * These hold the form values taken at submit, so a success reply writes back exactly what was
	 * sent.
	 */
	private String cname; //名字
	private String truename;
	private String telno;
	private String email;
	private String address;
	private String postno;
	private String content;
	private String lmap;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		listcat = new ArrayList<LifeCatBean>();
		listdel = new ArrayList<List<LifeCatDetailBean>>();
		listare = new ArrayList<AreaBean>();
		listdq = new ArrayList<List<DiQuBean>>();
		// The lists above must exist before these calls, since the replies, tagged 34 and 19, add
		// to them in myHandleMessage.
		HttpInterface.getShengHuoCat(mActivity, mHandler, 1, 34, "");
		HttpInterface.getRegion(mActivity, mHandler, 1, 19);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Unlike the success path in myHandleMessage, finish is not called here, so this
			// activity stays on the back stack.
			Intent intent = new Intent(mActivity,BusinessCenterActivity.class);
	        startActivity(intent);
	        overridePendingTransition(R.anim.zoomin,R.anim.zoomout);
			break;
		//修改信息
		case R.id.submit_update:
		// Read at submit time rather than kept live, so edits made after initUI are included.
		cname = et_cname.getText().toString();
		truename = et_truename.getText().toString();
		telno = et_telno.getText().toString();
		email = et_email.getText().toString();
		address = et_address.getText().toString();
		postno = et_postno.getText().toString();
		content = et_content.getText().toString();
		lmap = map.getText().toString().trim();
		// Category goes out as "catid|sdid" and area as "prov|diqu", built from whatever the
		// pickers last stored in App; for example catid "3" and sdid "12" send "3|12".
		HttpInterface.UpdateInfo(mActivity, mHandler, 0, 46, YidongApplication.App.getUid(), cname, truename, telno, email, address, postno, YidongApplication.App.getCatid_N()+"|"+YidongApplication.App.getSdid_N(), YidongApplication.App.getBsprov()+"|"+YidongApplication.App.getBsdiqu(), lmap, content);
			break;
		case R.id.bs_sort:
			initPopuWindow();
			break;
		case R.id.bs_area:
			initAreaPopWindow();
			break;
		//地图
		case R.id.bs_map:
			Intent mintent = new Intent(mActivity,BmapActivity.class);
	        startActivity(mintent);
	        overridePendingTransition(R.anim.zoomin,R.anim.zoomout);
		break;
		default:
			break;
		}
	}
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Invalidating redraws every row so the highlight moves to the clicked category.
		bcatAdapter.setSelectedPosition(position);
		bcatAdapter.notifyDataSetInvalidated();
		// Subcategories change only when this category has sub-items; the category id is stored
		// with the sub-category picked from them.
		if (listcat.get(position).getCatBean().size()>0) {
			// A new right-hand adapter is built on each pick and given the whole listdel plus the
			// clicked position.
			bsCatAdapter = new BsCatRightAdapter(listdel, mActivity,position);
			bsCatAdapter.notifyDataSetChanged();
			lv_rtsort.setAdapter(bsCatAdapter);
			// Cat is the same list object that reply 34 added to listdel for this category.
			Cat = listcat.get(position).getCatBean();
			tv_class.setText(listcat.get(position).getTitle());
			catTile=listcat.get(position).getTitle();
			catId=listcat.get(position).getId_N();
		}else {
			// Here Cat, catTile, catId and the right-hand adapter keep their earlier values.
			tv_class.setText(listcat.get(position).getTitle());
			Toast.makeText(mActivity, "此一级分类下暂无二级分类,请选择其它分类!", Toast.LENGTH_SHORT).show();
		}
	}
	};
	
	/**
	 * Commits a second-level pick: the stored category id and this sub-item's id go to App
	 * together, and the label shows both titles.
	 */
	class  MySubItemClickListener implements  OnItemClickListener
	{
		PopupWindow pop;
		public  MySubItemClickListener(PopupWindow pop)
		{
			this.pop = pop;
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			//此处关闭当前的popWindow
			sdtitle = Cat.get(position).getTitle();
			YidongApplication.App.setCatid_N(catId);
			YidongApplication.App.setSdid_N(Cat.get(position).getId_N());
			// Example: category "Food" with sub-item "Noodles" gives the label "Food|Noodles".
			tv_cat.setText(catTile+"|"+sdtitle);
			popupWindow.dismiss();
		}
	}
	/**
	 * Builds the area popup once and reuses it; each call after that only re-shows it and
	 * re-attaches listeners.
	 */
	public void initAreaPopWindow(){//查询地区
 		if(areaPopWindow==null){
			popView = LayoutInflater.from(this).inflate(R.layout.bs_area, null);
			lv_prov = (ListView)popView.findViewById(R.id.lv_prov);
			lv_diqu = (ListView)popView.findViewById(R.id.lv_diqu);
			// tv_class is shared by both popups and points at the header of the popup shown last.
			tv_class = (TextView)popView.findViewById(R.id.tv_class);
			tv_class.setText("选择地区");
			areaAdapter = new BsAreaAdapter(mActivity, listare);
			lv_prov.setAdapter(areaAdapter);
			lv_prov.setCacheColorHint(0);
			lv_diqu.setCacheColorHint(0);
			lv_diqu.setDivider(null);
			lv_prov.setFocusableInTouchMode(true);
			lv_prov.setFocusable(true);
			areaPopWindow = new PopupWindow(popView,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		}
			// Taken again from the existing popup because the category popup may have pointed
			// tv_class at its own header since.
			tv_class = (TextView)areaPopWindow.getContentView().findViewById(R.id.tv_class);
			// A non-null background lets touches outside the popup dismiss it on older platform
			// versions.
			ColorDrawable cd = new ColorDrawable(0);
			areaPopWindow.setBackgroundDrawable(cd);
			WindowManager.LayoutParams lp = getWindow().getAttributes();
		    // The activity window is dimmed to 40% while the popup shows; the dismiss listener
		    // below sets it back to full opacity.
		    lp.alpha = 0.4f;
		    getWindow().setAttributes(lp);
		    areaPopWindow.setOutsideTouchable(true);
		    areaPopWindow.setFocusable(true);
		    areaPopWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 5,15);
		    areaPopWindow.update();
		    areaPopWindow.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					WindowManager.LayoutParams lp= mActivity.getWindow().getAttributes();
				    lp.alpha = 1f;
				    mActivity.getWindow().setAttributes(lp);
				}
			});
		    // New listener objects are attached on every show.
		    lv_prov.setOnItemClickListener(new AreaItemClickListener());
		    lv_diqu.setOnItemClickListener(new DiquItemClickListener(areaPopWindow));
	}
	/**
	 * Same lazy build-then-show pattern as initAreaPopWindow, for the category tree.
	 */
	public void initPopuWindow(){
		if(popupWindow==null){
		popView = LayoutInflater.from(this).inflate(R.layout.sort_list, null);
		lv_sort = (ListView)popView.findViewById(R.id.lv_sort);
		lv_rtsort = (ListView)popView.findViewById(R.id.lv_rtsort);
		tv_class = (TextView)popView.findViewById(R.id.tv_class);
		bcatAdapter = new BusinessCatAdapter(mActivity, listcat);
		lv_sort.setAdapter(bcatAdapter);
		lv_sort.setCacheColorHint(0);
		lv_rtsort.setCacheColorHint(0);
		lv_rtsort.setDivider(null);
		lv_sort.setFocusableInTouchMode(true);
		lv_sort.setFocusable(true);
        popupWindow = new PopupWindow(popView,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		}
		tv_class = (TextView)popupWindow.getContentView().findViewById(R.id.tv_class);
		ColorDrawable cd = new ColorDrawable(0);
		popupWindow.setBackgroundDrawable(cd);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
	    lp.alpha = 0.4f;
	    getWindow().setAttributes(lp);
	    popupWindow.setOutsideTouchable(true);
	    popupWindow.setFocusable(true);
	    popupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 5,15);
	    popupWindow.update();
	    popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp= mActivity.getWindow().getAttributes();
			    lp.alpha = 1f;
			    mActivity.getWindow().setAttributes(lp);
			}
		});
	    lv_sort.setOnItemClickListener(onItemClickListener);
		lv_rtsort.setOnItemClickListener(new MySubItemClickListener(popupWindow));
	}
	/**
	 * Handles a province pick: it highlights the row and fills the right-hand list with that
	 * province's areas.
	 */
	class AreaItemClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The province adapter is rebuilt on each click before the selection is set on it.
			areaAdapter = new BsAreaAdapter(mActivity, listare);
        	lv_prov.setAdapter(areaAdapter);
        	areaAdapter.setSelectedPosition(position);
			areaAdapter.notifyDataSetInvalidated();
			if (listare.get(position).getRegions().size()>0) {
				diquAdapter = new BsDiquAdapter(listdq, mActivity,position);
				lv_diqu.setAdapter(diquAdapter);
				prov = listare.get(position).getProv();
				region = listare.get(position).getRegions();
				// The province is stored in App as soon as it is picked, while the area name is
				// stored only on the right-hand pick.
				YidongApplication.App.setBsprov(prov);
				tv_class.setText(listare.get(position).getProv());
			}else {
				tv_class.setText(listare.get(position).getProv());
				Toast.makeText(mActivity, "此区域下暂没有添加地区数据，请选择其它的区域!", Toast.LENGTH_SHORT).show();
			}
		}
	}
	class DiquItemClickListener implements OnItemClickListener{
		PopupWindow pop;
		public DiquItemClickListener(PopupWindow pop){
			this.pop = pop;
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Example: province "A" and area "a1" set App's area to "a1" and the label to "A|a1".
			String diqu = region.get(position).getDiqu();
			YidongApplication.App.setBsdiqu(diqu);
			tv_area.setText(prov+"|"+diqu);
			areaPopWindow.dismiss();
		}
	}
	@Override
	protected int getTitleType()
	{
		return 1;
	}
	@Override
	protected int getTitleLayout() {
		return 0;
	}
	@Override
	protected void initUI() {
		// Binds the form views, tints the submit button, and pre-fills fields from the
		// application's stored profile.
		et_cname = (EditText)findViewById(R.id.et_cname);
		et_truename = (EditText)findViewById(R.id.et_truename);
		et_telno = (EditText)findViewById(R.id.et_telno);
		et_email = (EditText)findViewById(R.id.et_email);
		et_address = (EditText)findViewById(R.id.et_address);
		et_postno = (EditText)findViewById(R.id.et_postno);
		et_content = (EditText)findViewById(R.id.et_content);
		tv_cat = (TextView)findViewById(R.id.tv_cat);
		tv_area = (TextView)findViewById(R.id.tv_area);
		map = (TextView)findViewById(R.id.tv_map);
		lmap = map.getText().toString().trim();
		TextView HeadTitle = (TextView) findViewById(R.id.head_title);
   		HeadTitle.setText("修改资料");
		submitBtn = (Button)findViewById(R.id.submit_update);
		backBtn = (TextView)findViewById(R.id.back);
		RelativeLayout bs_area = (RelativeLayout)findViewById(R.id.bs_area);
		RelativeLayout bs_sort = (RelativeLayout)findViewById(R.id.bs_sort);
		RelativeLayout bs_map = (RelativeLayout)findViewById(R.id.bs_map);
		// The submit button's background must be a GradientDrawable for this cast. Its fill color
		// comes from the last 7 characters of the application's color string, when it has one.
		GradientDrawable gd = (GradientDrawable) submitBtn.getBackground();
		if (YidongApplication.App.getColor().length() > 0) {
			// Example: a color string ending in "#3A7BD5" yields "#3A7BD5", which Color.parseColor
			// accepts.
			gd.setColor(Color.parseColor(YidongApplication.App.getColor().substring(YidongApplication.App.getColor().length() - 7)));
		}
		// Each field is filled only when its stored value is non-null; postal code and description
		// are not pre-filled, so they start with the layout's text.
		if(!(YidongApplication.App.getBsBean().getCname()==null)) //企业名称
		{
			et_cname.setText(YidongApplication.App.getBsBean().getCname());
		}
		if(!(YidongApplication.App.getTruename()==null)) //联系人
		{
			et_truename.setText(YidongApplication.App.getTruename());
		}
		if(!(YidongApplication.App.getBsBean().getTelno()==null)) //联系电话
		{
			et_telno.setText(YidongApplication.App.getBsBean().getTelno());
		}
		if(!(YidongApplication.App.getBsBean().getEmail()==null)) //邮箱
		{			
			et_email.setText(YidongApplication.App.getBsBean().getEmail());
		}
		if(!(YidongApplication.App.getBsBean().getAddress()==null)) //地址
		{			
			et_address.setText(YidongApplication.App.getBsBean().getAddress());
		}
		// A first snapshot of the form; onClick overwrites these values at submit.
		cname = et_cname.getText().toString();
		truename = et_truename.getText().toString();
		telno = et_telno.getText().toString();
		email = et_email.getText().toString();
		address = et_address.getText().toString();
		postno = et_postno.getText().toString();
		content = et_content.getText().toString();		
		// Clicks on these views are routed to onClick, which switches on the view id.
		submitBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		bs_area.setOnClickListener(this);
		bs_sort.setOnClickListener(this);
	}
	@Override
	protected int getLayoutId() {
		return R.layout.updata_info;
	}
	
	/**
	 * Each reply carries its body as the bundle string "msg"; an empty body only shows a toast and
	 * closes the progress display, and anything else is dispatched on msg.what.
	 */
	@Override
	protected void myHandleMessage(Message msg) {
		super.myHandleMessage(msg);
		Bundle bundle = msg.getData();
		String content = bundle.getString("msg");
		if (content.equals("")) {
			makeToast(content);
			closeProgress();
		} else {
			switch (msg.what) {
			// The region reply is a JSON array of provinces. Each province's optional "region"
			// array of names becomes DiQuBean entries on the province bean; listdq gets each
			// province's entries.
			case 19:
				try {
					// Example: [{"prov":"A","region":["a1","a2"]}] adds bean A to listare, appends
					// a1 and a2 to its own region list, and adds that same list to listdq.
					JSONArray jsonArray = new JSONArray(content);
					if (jsonArray.length()>0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject json = jsonArray.getJSONObject(i);
							AreaBean bean = (AreaBean)new JsonObjectParse(json
									.toString(),AreaBean.class).getObj();
							// getString throws JSONException when "prov" is absent, which ends the
							// loop in the catch; provinces added before that point stay in the
							// lists.
							json.getString("prov");
							listare.add(bean);
							if (json.has("region")) {
								JSONArray jsonarraydq = json
										.optJSONArray("region");
								String[] regionNames = new String[jsonarraydq.length()];
								for (int j = 0; j < jsonarraydq.length(); j++) {
									regionNames[j] = (String) jsonarraydq.get(j);
								}
								for (int j = 0; j < regionNames.length; j++) {
									DiQuBean diqu = new DiQuBean();
									diqu.setDiqu(regionNames[j]);
									// This relies on getRegions returning a list the parser can
									// append to.
									bean.getRegions().add(diqu);
								}
							}
							// one entry per province, so a row of the province list finds its own areas
							listdq.add(bean.getRegions());
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					makeToast("地区数据出错了!");
				}
				break;
           // The category reply is an array of top-level categories. A "catalog" array, when
           // present, becomes that category's sub-items; listdel gets each category's sub-items.
           case 34:
			try {
				// Example: [{"title":"T","catalog":[{"title":"s"}]}] adds category T with one
				// sub-item s; a category without "catalog" is still added, with whatever sub-item
				// list its bean holds.
				JSONArray jsonArray = new JSONArray(content);
				for(int i=0; i<jsonArray.length(); i++){
					JSONObject json =  jsonArray.getJSONObject(i);
					// The bean field is reused for each category, so after parsing it holds the
					// last one.
					bean = (LifeCatBean)new JsonObjectParse(json.toString(), LifeCatBean.class).getObj();
					if (json.has("catalog")) {
						JSONArray arry1 = json.getJSONArray("catalog");
						catList = new ArrayList<LifeCatDetailBean>();
						List<String> mylist = new ArrayList<String>();
						for(int j=0; j<arry1.length(); j++){
							JSONObject json1 = arry1.getJSONObject(j);
							JsonObjectParse itembean = new JsonObjectParse(json1.toString(), LifeCatDetailBean.class);
							// Each catalog entry must have a "title", or the JSONException ends
							// parsing of the remaining categories.
							String tlist = json1.getString("title");
						    mylist.add(tlist);
						    LifeCatDetailBean lifebean = (LifeCatDetailBean)itembean.getObj();
						    catList.add(lifebean);
						}
						bean.setCatBean(catList);
					}
					// one entry per category, so a row of the category list finds its own sub-items
					listdel.add(bean.getCatBean());
					listcat.add(bean);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				makeToast("分类数据出错了!");
			}
			break;
           case 46:
   			try {
   				// Success needs State "0" and Message "OK"; a missing key throws and is reported
   				// as a failure, like any other reply.
   				JSONObject oj = new JSONObject(content);
   				String state = oj.getString("State");
   				String message = oj.getString("Message");
   				if("0".equals(state)&&"OK".equals(message)){
   					Toast.makeText(mActivity, "修改资料成功!", Toast.LENGTH_LONG).show();
   					// Only the name, address, phone and email are copied back to the bean, and
   					// then the activity is closed after going to the business center.
   					YidongApplication.App.getBsBean().setCname(cname);
   					YidongApplication.App.getBsBean().setAddress(address);
   					YidongApplication.App.getBsBean().setTelno(telno);
   					YidongApplication.App.getBsBean().setEmail(email);
   					Intent intent = new Intent(mActivity,BusinessCenterActivity.class);
			        startActivity(intent);
			        overridePendingTransition(R.anim.zoomin,R.anim.zoomout);
			        finish();
   				}else {
					Toast.makeText(mActivity, "修改资料失败!", Toast.LENGTH_LONG).show();
				}
   			} catch (JSONException e) {
   				e.printStackTrace();
   				Toast.makeText(mActivity, "修改资料失败!", Toast.LENGTH_LONG).show();
   			}
   			break;
			default:
				break;
			}
		}
    }
}
