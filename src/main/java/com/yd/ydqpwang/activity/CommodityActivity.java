/*
 * Shop screen that lists commodities beside an expandable category list, with four sort tabs. When
 * the app style's fanli flag is "On" and no ENTER_MAIL extra is given, onCreate forwards to
 * CommdiyIndexActivity and finishes. Otherwise it requests the category tree for eventid. The
 * category reply (what 1) fills expandAdapter, picks sortId and classId and requests the first
 * commodity page, and each commodity reply (what 9) is appended to mAdapter. The tabs and the
 * bottom-of-list scroll listener share eventid, sortId, classId, px, id and currentPage as the
 * query for getCommodityList, always with a page size of 10.
 */
package com.yd.ydqpwang.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elfin.jsonparse.JsonObjectParse;
import com.yd.ydqpwang.adapter.CommodityAdapter;
import com.yd.ydqpwang.adapter.CommodityListAdapter;
import com.yd.ydqpwang.beans.CommdityCategoryListBean;
import com.yd.ydqpwang.beans.CommodityBean;
import com.yd.ydqpwang.beans.CommodityCategoryBean;
import com.yd.ydqpwang.beans.CustomerNavigationBean;
import com.yd.ydqpwang.beans.SpecBean;
import com.yd.ydqpwang.model.BaseActivity;
import com.yd.ydqpwang.model.YidongApplication;
import com.yd.ydqpwang.tools.MyUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommodityActivity extends BaseActivity implements View.OnClickListener{
	TextView headTitleTv;
	TextView l1,l2,l3,line1,line2,line3,line4;
	ListView mListView;
	CommodityAdapter mAdapter;
	CommodityListAdapter expandAdapter;
	TextView styleTxt,numTxt,categoryTxt;
	ExpandableListView expandListView;
	ImageView shopCarBtn;
	/**
	 * Last seven characters of the app colour string, passed to Color.parseColor, so the stored
	 * value must end in a "#rrggbb" code; a value ending in "#3385ff" yields "#3385ff".
	 */
	String themeColor;
	public String titleName;
	public String eventid="";
	/**
	 * User id from the application, sent with every commodity page request.
	 */
	private String uid;
	CommodityActivity mActivity;
	ArrayList<CommdityCategoryListBean> mainCategoryDatas=new ArrayList<CommdityCategoryListBean>();
	/**
	 * Page of the commodity list; the tabs reset it to 1 and each idle stop at the end of the list
	 * advances it.
	 */
	public int currentPage=1;
	TextView priceTxt;
	private HorizontalScrollView scrollView;
	/**
	 * Sort key sent to the server: "sales" for sales, "" for overall, "price" for price, "visits"
	 * for popularity. The screen opens on the overall tab.
	 */
	public String px="";//销量为sales，综合排序为空，价格为price，人气传 visits
	/**
	 * Never reassigned here, so every commodity request sends an empty id.
	 */
	public String id="";
	public String classId="";
	/**
	 * Both are set in the category reply: sortId to the first category's id, or "" when eventid is
	 * "noeventid", and classId to "" in every case.
	 */
	public String sortId="";
	public CustomerNavigationBean currentNavigaiton;
	public ArrayList<CustomerNavigationBean> navigationDatas=new ArrayList<CustomerNavigationBean>();
	
	int Which = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity=this;
		
		// getExtras() is dereferenced directly, so this screen must be started with extras; a
		// missing or empty ENTER_MAIL value allows the redirect below.
		String enter=getIntent().getExtras().getString("ENTER_MAIL");
		if(YidongApplication.App.getStyleBean().getFanli().equals("On")&&(enter==null||enter.length()==0)){
			Intent intent=new Intent(mActivity,CommdiyIndexActivity.class);
			Bundle b=new Bundle();
			// navigationDatas and currentNavigaiton are the values initUI read from this intent,
			// handed on so the index screen gets the same navigation.
			b.putSerializable("data", navigationDatas);
			b.putSerializable("currentNavigaiton", currentNavigaiton);
			intent.putExtras(b);
			startActivity(intent);
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			finish();
			
		}else{
			eventid=YidongApplication.App.geteventid();
			uid=YidongApplication.App.getUid();
			mAdapter=new CommodityAdapter(this);
			// Overrides the application's event id with the current navigation's id; any non-null
			// "eventid" extra then replaces it with the marker "noeventid", which the category
			// reply checks in order to clear sortId.
			eventid=currentNavigaiton.getId_N();
			if(getIntent().getStringExtra("eventid")!=null){
				eventid="noeventid";
			}
			mListView.setAdapter(mAdapter);
			expandAdapter=new CommodityListAdapter(this,mAdapter);
			showProgress();
			// Categories come back as a what 1 message, and that branch starts the first commodity
			// request, so the commodity list is not requested here.
			expandAdapter.getCommodityCategoryList(mHandler, eventid);
			expandListView.setAdapter(expandAdapter);

			themeColor=YidongApplication.App.getColor().substring(YidongApplication.App.getColor().length() - 7, YidongApplication.App.getColor().length());
			categoryTxt.setTextColor(Color.parseColor(themeColor));
			// The initial styling matches the category tab being selected, with the same colours
			// the category click applies.
			l1.setBackgroundColor(Color.parseColor(themeColor));
			l2.setBackgroundColor(Color.parseColor(themeColor));
			l3.setBackgroundColor(Color.parseColor(themeColor));
			line1.setBackgroundColor(Color.parseColor(themeColor));
			line2.setBackgroundColor(Color.parseColor("#d6d9dd"));
			line3.setBackgroundColor(Color.parseColor("#d6d9dd"));
			line4.setBackgroundColor(Color.parseColor("#d6d9dd"));
			
			categoryTxt.setBackgroundColor(Color.parseColor("#d6d9dd"));
			priceTxt.setTextColor(Color.parseColor("#4a4a4a"));
			priceTxt.setBackgroundDrawable(null);
			styleTxt.setTextColor(Color.parseColor("#4a4a4a"));
			styleTxt.setBackgroundDrawable(null);
			
			numTxt.setTextColor(Color.parseColor("#4a4a4a"));
			numTxt.setBackgroundDrawable(null);
		}
		
	}
	
	public void back(View v){
		finish();
	}
	@Override
	public void onClick(View v) {
		Intent intent=null;
		switch (v.getId()) {
		case R.id.shopcar_btn:
			// A fresh cart key is generated on each tap and passed to ShoppingCarActivity as
			// "cartkey".
			String cartkey = MyUtil.generateCarKey();
			intent=new Intent(mActivity,ShoppingCarActivity.class);
			intent.putExtra("cartkey", cartkey);
			startActivity(intent);
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			break;
		// Across the tabs, the selected one gets a theme-coloured underline, theme-coloured text
		// and a #d6d9dd background; the others get a #d6d9dd underline, #4a4a4a text and no
		// background. line1 to line4 underline category, price, sales and visits in that order.
		case R.id.category:
			line1.setBackgroundColor(Color.parseColor(themeColor));
			line2.setBackgroundColor(Color.parseColor("#d6d9dd"));
			line3.setBackgroundColor(Color.parseColor("#d6d9dd"));
			line4.setBackgroundColor(Color.parseColor("#d6d9dd"));
			
			categoryTxt.setTextColor(Color.parseColor(themeColor));
			categoryTxt.setBackgroundColor(Color.parseColor("#d6d9dd"));
			priceTxt.setTextColor(Color.parseColor("#4a4a4a"));
			priceTxt.setBackgroundDrawable(null);
			styleTxt.setTextColor(Color.parseColor("#4a4a4a"));
			styleTxt.setBackgroundDrawable(null);
			
			numTxt.setTextColor(Color.parseColor("#4a4a4a"));
			numTxt.setBackgroundDrawable(null);
			// The category tab clears both lists and reloads the categories, with px back to ""
			// (overall); the what 1 branch then requests page 1 of commodities with the first
			// category's sortId.
			px="";
			currentPage=1;
			mAdapter.mDatas.clear();
			expandAdapter.mainCategoryDatas.clear();
			showProgress();
			expandAdapter.getCommodityCategoryList(mHandler, eventid);
			break;
		case R.id.price:
			line1.setBackgroundColor(Color.parseColor("#d6d9dd"));
			line2.setBackgroundColor(Color.parseColor(themeColor));
			line3.setBackgroundColor(Color.parseColor("#d6d9dd"));
			line4.setBackgroundColor(Color.parseColor("#d6d9dd"));
			
			categoryTxt.setTextColor(Color.parseColor("#4a4a4a"));
			categoryTxt.setBackgroundDrawable(null);
			
			priceTxt.setTextColor(Color.parseColor(themeColor));
			priceTxt.setBackgroundColor(Color.parseColor("#d6d9dd"));
			styleTxt.setTextColor(Color.parseColor("#4a4a4a"));
			styleTxt.setBackgroundDrawable(null);
			
			numTxt.setTextColor(Color.parseColor("#4a4a4a"));
			numTxt.setBackgroundDrawable(null);
			// The price, sales and visits tabs keep the current sortId and classId, reset to page
			// 1, drop the loaded rows and request page 1 with their own px key.
			px="price";
			currentPage=1;
			// mDatas is cleared without notifyDataSetChanged, so the old rows stay on screen until
			// the what 9 reply notifies the adapter.
			mAdapter.mDatas.clear();
			showProgress();
			mAdapter.getCommodityList(mHandler, uid, eventid, currentPage, 10, sortId, classId, px, id);
			break;
		case R.id.style:
			line1.setBackgroundColor(Color.parseColor("#d6d9dd"));
			line2.setBackgroundColor(Color.parseColor("#d6d9dd"));
			line3.setBackgroundColor(Color.parseColor(themeColor));
			line4.setBackgroundColor(Color.parseColor("#d6d9dd"));
			
			categoryTxt.setTextColor(Color.parseColor("#4a4a4a"));
			categoryTxt.setBackgroundDrawable(null);
			priceTxt.setTextColor(Color.parseColor("#4a4a4a"));
			priceTxt.setBackgroundDrawable(null);
			styleTxt.setTextColor(Color.parseColor(themeColor));
			styleTxt.setBackgroundColor(Color.parseColor("#d6d9dd"));
			numTxt.setTextColor(Color.parseColor("#4a4a4a"));
			numTxt.setBackgroundDrawable(null);
			px="sales";
			currentPage=1;
			mAdapter.mDatas.clear();
			showProgress();
			mAdapter.getCommodityList(mHandler, uid, eventid, currentPage, 10, sortId, classId, px, id);
			break;
		case R.id.num:
			line1.setBackgroundColor(Color.parseColor("#d6d9dd"));
			line2.setBackgroundColor(Color.parseColor("#d6d9dd"));
			line3.setBackgroundColor(Color.parseColor("#d6d9dd"));
			line4.setBackgroundColor(Color.parseColor(themeColor));
			
			categoryTxt.setTextColor(Color.parseColor("#4a4a4a"));
			categoryTxt.setBackgroundDrawable(null);
			priceTxt.setTextColor(Color.parseColor("#4a4a4a"));
			priceTxt.setBackgroundDrawable(null);
			styleTxt.setTextColor(Color.parseColor("#4a4a4a"));
			styleTxt.setBackgroundDrawable(null);
			
			numTxt.setTextColor(Color.parseColor(themeColor));
			numTxt.setBackgroundColor(Color.parseColor("#d6d9dd"));
			px="visits";
			currentPage=1;
			mAdapter.mDatas.clear();
			showProgress();
			mAdapter.getCommodityList(mHandler, uid, eventid, currentPage, 10, sortId, classId, px, id);
			break;

		default:
			break;
		}
	}
	
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_commodity;
	}

	@Override
	protected void initUI() {
		titleName = this.getIntent().getExtras().getString("name");
		navigationDatas = (ArrayList<CustomerNavigationBean>) getIntent().getSerializableExtra("data");
		currentNavigaiton=(CustomerNavigationBean) getIntent().getSerializableExtra("currentNavigaiton");
		if(currentNavigaiton==null){
			currentNavigaiton=navigationDatas.get(0);
			navigationDatas.get(0).setClicked(true);
		}
		headTitleTv= (TextView) findViewById(R.id.head_title);
		l1=(TextView) findViewById(R.id.l1);
		l2=(TextView) findViewById(R.id.l2);
		l3=(TextView) findViewById(R.id.l3);
		line1=(TextView) findViewById(R.id.line1);
		line2=(TextView) findViewById(R.id.line2);
		line3=(TextView) findViewById(R.id.line3);
		line4=(TextView) findViewById(R.id.line4);
		
		headTitleTv.setText("商城");
		mListView=(ListView) findViewById(R.id.listview);
		priceTxt=(TextView) findViewById(R.id.price);
		styleTxt=(TextView) findViewById(R.id.style);
		numTxt=(TextView) findViewById(R.id.num);
		
		categoryTxt=(TextView) findViewById(R.id.category);
		expandListView=(ExpandableListView) findViewById(R.id.expandlist);
		shopCarBtn=(ImageView) findViewById(R.id.shopcar_btn);
		expandListView.setGroupIndicator(null);
		
		priceTxt.setOnClickListener(this);
		styleTxt.setOnClickListener(this);
		numTxt.setOnClickListener(this);
		categoryTxt.setOnClickListener(this);
		shopCarBtn.setOnClickListener(this);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// load the next page once the list comes to rest at its last item
				if(scrollState==SCROLL_STATE_IDLE){
					if(view.getLastVisiblePosition() == view.getCount()-1){
						// Each such stop requests the next page, whose rows are appended in the
						// what 9 branch; currentPage advances even when that page turns out empty.
						currentPage++;
						mAdapter.getCommodityList(mHandler, uid, eventid, currentPage, 10, sortId, classId, px,id);
					}
				}
				
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				
			}
		});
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
	protected void myHandleMessage(Message msg) {
		super.myHandleMessage(msg);
		String content=msg.getData().getString("msg");
		// An empty or "[]" reply of either kind shows a toast and closes the progress dialog
		// without touching the lists; a null reply goes on to the switch.
		if(content!=null&&(content.equals("")||content.equals("[]"))){
			makeToast("暂无数据~");
			closeProgress();
		}else{
			switch (msg.what) {
			case 1:
				try {
					JSONArray array=new JSONArray(content);
					Log.w("arr", array.toString());
					for(int i=0;i<array.length();i++){
						JSONObject obj=array.getJSONObject(i);
						JsonObjectParse parse=new JsonObjectParse(obj.toString(), CommdityCategoryListBean.class);
						CommdityCategoryListBean bean=(CommdityCategoryListBean) parse.getObj();
						// A category's "catalog" array becomes its child beans, and entries the
						// parser returns as null are skipped; a missing or empty catalog is not
						// passed to settCategoryBeans.
						if(obj.has("catalog")){
							JSONArray itemListArray = obj.getJSONArray("catalog");
							if(itemListArray.length() > 0){
								ArrayList<CommodityCategoryBean> itemDatas = new ArrayList<CommodityCategoryBean>();
								for(int j = 0; j < itemListArray.length(); j++){
									JSONObject itemObj = itemListArray.getJSONObject(j);
									JsonObjectParse itemParse = new JsonObjectParse(itemObj.toString(), CommodityCategoryBean.class);
									CommodityCategoryBean itemBean = (CommodityCategoryBean)itemParse.getObj();
									if(itemBean != null){
										itemDatas.add(itemBean);
									}
								}
								bean.settCategoryBeans(itemDatas);
							}
						}
						Log.w("bean", bean.getTitle());
						expandAdapter.mainCategoryDatas.add(bean);
					}
					// A "position" extra chooses which category is marked clicked and must be a
					// valid index into the list just built; without it, the first category is
					// marked.
					if(getIntent().getExtras().get("position")!=null){
						int position=getIntent().getExtras().getInt("position");
						expandAdapter.mainCategoryDatas.get(position).setClicked(true);
					}else{
						expandAdapter.mainCategoryDatas.get(0).setClicked(true);
					}
					expandAdapter.notifyDataSetChanged();
					closeProgress();
					if(expandAdapter.mainCategoryDatas.size()>0){
						// sortId always comes from the first category, even when a "position"
						// extra marked another one.
						sortId=expandAdapter.mainCategoryDatas.get(0).getId_N();
						if(eventid.equals("noeventid")){
							sortId="";
						}
						// Both branches set classId to "", and gettCategoryBeans() is empty for a
						// category without catalog entries.
						if(expandAdapter.mainCategoryDatas.get(0).gettCategoryBeans().size()>0){
							classId="";
						}else{
							classId="";
						}
						// currentPage is 1 on first load and after the category tab resets it, so
						// this fetches the first page of the chosen query.
						mAdapter.getCommodityList(mHandler, uid, eventid, currentPage, 10, sortId, classId, px,id);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 9:
				closeProgress();
				try {
					JSONArray array=new JSONArray(content);
					if(array.length()>0){
						for(int i=0;i<array.length();i++){
							JSONObject obj=array.getJSONObject(i);
							JsonObjectParse parse=new JsonObjectParse(obj.toString(), CommodityBean.class);
							CommodityBean bean=(CommodityBean) parse.getObj();
							// Each commodity's "spec" array is parsed into SpecBeans, which are
							// added as the parser returns them, with no null check.
							if(obj.has("spec")){
								JSONArray itemListArray = obj.getJSONArray("spec");
								if(itemListArray.length() > 0){
									ArrayList<SpecBean> itemDatas = new ArrayList<SpecBean>();
									for(int j = 0; j < itemListArray.length(); j++){
										JSONObject itemObj = itemListArray.getJSONObject(j);
										JsonObjectParse itemParse = new JsonObjectParse(itemObj.toString(), SpecBean.class);
										SpecBean itemBean = (SpecBean)itemParse.getObj();
										itemDatas.add(itemBean);
									}
									bean.setSpecList(itemDatas);
								}
							}
							// Rows are appended, so pages loaded by scrolling accumulate below
							// earlier ones until a tab clears mDatas.
							mAdapter.mDatas.add(bean);
						}
						mAdapter.notifyDataSetChanged();
					}else{
						// Reached only for a non-empty reply that parses to an empty array, since
						// "" and "[]" are caught earlier.
						makeToast("数据c为空!");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Log.w("chen", mActivity.getClass().getName() + " error: " + e.getMessage());
				}
				break;
			default:
				break;
			}
		}
	}
	
	
}
