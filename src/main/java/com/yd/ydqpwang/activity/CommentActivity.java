/*
 * Shows a paged list of comments for one item and posts new ones. The code after super.onCreate
 * uses mListView and currentNavigaiton, which only initUI assigns from the views and intent
 * extras, so initUI has to have run by then. onCreate has CommentAdapter fetch page 1 with 10 per
 * page through mHandler. Pulling down clears the list and fetches page 1 again; pulling up fetches
 * currentPage plus one. myHandleMessage turns a what 1 reply into beans appended to the adapter,
 * while a what 15 message only closes the progress dialog.
 */
package com.yd.ydqpwang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elfin.jsonparse.JsonObjectParse;
import com.yd.ydqpwang.adapter.CommentAdapter;
import com.yd.ydqpwang.beans.CommentBean;
import com.yd.ydqpwang.beans.CustomerNavigationBean;
import com.yd.ydqpwang.beans.LifeReviewDetail;
import com.yd.ydqpwang.http.HttpInterface;
import com.yd.ydqpwang.model.BaseActivity;
import com.yd.ydqpwang.model.YidongApplication;
import com.yd.ydqpwang.widget.CopyfPullToRefreshView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentActivity extends BaseActivity implements View.OnClickListener,CopyfPullToRefreshView.OnHeaderRefreshListener, CopyfPullToRefreshView.OnFooterRefreshListener{
	TextView headTitleTv;
	String titleName;
	CopyfPullToRefreshView mainPullToRefreshView;
	ListView mListView;
	CommentAdapter mAdapter;
	TextView backBtn;
	private CommentActivity mActivity;
	EditText inputEdit;
	Button sendBtn;
	CustomerNavigationBean currentNavigaiton;
	String infoid;
	GridView gd;
	LinearLayout horizontalLay;
	private LifeReviewDetail bean;
	
	
	/**
	 * Page number sent to getCommentList: it starts at 1, onFooterRefresh adds one before each
	 * request and onHeaderRefresh sets it back to 1.
	 */
	int currentPage=1;
	/**
	 * Nothing in this class assigns it, so every getCommentList call sends an empty string as its
	 * last argument.
	 */
	String id="";
	String score1="";
	String score2="";
	String score3="";
	String score4="";
	String tid_N="";
	String bid_N="";
	String infoid_N="";
	String userName="";
	
	/**
	 * Starts empty and is replaced in initUI by the "data" extra; its first entry is the fallback
	 * navigation, and the whole list is forwarded to LoginActivity.
	 */
	ArrayList<CustomerNavigationBean> navigationDatas = new ArrayList<CustomerNavigationBean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity=this;
		infoid=getIntent().getStringExtra("infoid");
		mAdapter=new CommentAdapter(this);
		mListView.setAdapter(mAdapter);
		showProgress();
		mAdapter.getCommentList(mHandler, YidongApplication.App.getUid(), currentNavigaiton.getId_N(), infoid, currentPage, 10, id);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			
			finish();
			break;
		case R.id.send:
			// Trimmed so that input made only of spaces counts as empty and gets the prompt toast
			// instead of a request.
			String content=inputEdit.getText().toString().trim();
			if(content!=null&&content.length()>0){
				// With no logged-in user, this screen is closed and the login screen opens with
				// the navigation data, the bean and the title, so login can continue to
				// CommentActivity.
				if(YidongApplication.App.getCurrentBean()==null){
					makeToast(getString(R.string.store_need_login_label));
					Intent intent=new Intent(mActivity,LoginActivity.class);
					Bundle b=new Bundle();
					b.putSerializable("data", navigationDatas);
					b.putSerializable("newsList", bean);
					intent.putExtras(b);
					intent.putExtra("name",titleName);
					intent.putExtra("login_success_activity", CommentActivity.class.getName());
					startActivity(intent);
					overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
					finish();
					return;
				}
				showProgress();
				// As NewsDetailActivity does: the news id in the infoid_N slot and the navigation id
				// in the bid_N slot; score1..score4 and tid_N are still empty strings here.
				infoid_N=infoid;
				bid_N=currentNavigaiton.getId_N();
				userName=YidongApplication.App.getCurrentBean().getTruename();
				// A what 15 message only closes the progress dialog, so nothing here reloads the
				// list after posting; the new comment shows only after a pull-down refresh.
				HttpInterface.postComment(mActivity, mHandler, 0, 15, infoid_N, userName, content, score1, score2, score3, score4, tid_N, bid_N);
			}else{
				makeToast("请输入要评论的内容!");
			}
		default:
			break;
		}
	}

	@Override
	protected int getTitleType() {
		return 0;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_comment;
	}

	@Override
	protected int getTitleLayout() {
		return 0;
	}

	@Override
	protected void initUI() {
		mainPullToRefreshView = (CopyfPullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mainPullToRefreshView.setOnFooterRefreshListener(this);
		mainPullToRefreshView.setOnHeaderRefreshListener(this);
		mListView=(ListView) findViewById(R.id.listview);
		titleName = this.getIntent().getExtras().getString("name");
		
		bean = (LifeReviewDetail) getIntent().getSerializableExtra("bean");
		navigationDatas = (ArrayList<CustomerNavigationBean>) getIntent().getSerializableExtra("data");
		currentNavigaiton=(CustomerNavigationBean) getIntent().getSerializableExtra("currentNavigaiton");
		// Without a "currentNavigaiton" extra, the first navigation entry is used and marked
		// clicked, so the "data" list must then be present and non-empty.
		if(currentNavigaiton==null){
			currentNavigaiton=navigationDatas.get(0);
			navigationDatas.get(0).setClicked(true);
		}
		gd=(GridView) findViewById(R.id.gd);
		headTitleTv= (TextView) findViewById(R.id.head_title);
		headTitleTv.setText(titleName);
		backBtn=(TextView) findViewById(R.id.back);
		// This fixed heading replaces titleName on screen; titleName is still passed on to
		// LoginActivity as "name".
		headTitleTv.setText("点评信息");
		inputEdit=(EditText) findViewById(R.id.input);
		sendBtn=(Button) findViewById(R.id.send);
		sendBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
	}
	
	@Override
	protected void myHandleMessage(Message msg) {
		super.myHandleMessage(msg);
		
		// The "msg" string holds the raw reply text; under what 1 it is parsed as a JSON array of
		// comment objects.
		String content = msg.getData().getString("msg");
		if (content.equals("")) {
			makeToast(content);
			closeProgress();
			mainPullToRefreshView.onHeaderRefreshComplete();
			mainPullToRefreshView.onFooterRefreshComplete();
		} else {
			switch (msg.what) {
			case 1:
				try {
					// Rows are appended, not replaced, so pages accumulate; onHeaderRefresh
					// empties the list first when starting over at page 1.
					JSONArray array = new JSONArray(content);
						if (array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								JSONObject obj = array.getJSONObject(i);
								JsonObjectParse parse = new JsonObjectParse(obj.toString(), CommentBean.class);
								LifeReviewDetail bean = (LifeReviewDetail) parse.getObj();
								mAdapter.mDatas.add(bean);
							}
							// Both refresh indicators are completed because either a pull-down or
							// a pull-up may have started this load.
							mainPullToRefreshView.onHeaderRefreshComplete();
							mainPullToRefreshView.onFooterRefreshComplete();
							mAdapter.notifyDataSetChanged();
						}else{
							// An empty array leaves the list as it is; pulling up past the last
							// page lands here, and currentPage stays at that empty page number.
							makeToast("暂无评论!");
							mainPullToRefreshView.onHeaderRefreshComplete();
							mainPullToRefreshView.onFooterRefreshComplete();
						}
						closeProgress();
				} catch (JSONException e) {
					e.printStackTrace();
					makeToast("出错了!");
					closeProgress();
					mainPullToRefreshView.onHeaderRefreshComplete();
					mainPullToRefreshView.onFooterRefreshComplete();
				}
				break;
			case 15:
				closeProgress();
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public void onFooterRefresh(CopyfPullToRefreshView copyfPullToRefreshView) {
		// currentPage is raised before the request and never lowered, so after an empty or failed
		// page the next pull-up asks for the page after it.
		currentPage++;
		mAdapter.getCommentList(mHandler, YidongApplication.App.getUid(), currentNavigaiton.getId_N(), infoid, currentPage, 10, id);
	}

	@Override
	public void onHeaderRefresh(CopyfPullToRefreshView copyfPullToRefreshView) {
		// Clearing before the request keeps page 1 from being appended below the old rows when the
		// reply arrives.
		mAdapter.mDatas.clear();
		mAdapter.notifyDataSetChanged();
		currentPage=1;
		mAdapter.getCommentList(mHandler, YidongApplication.App.getUid(), currentNavigaiton.getId_N(), infoid, currentPage, 10, id);
	}
	
	
}
