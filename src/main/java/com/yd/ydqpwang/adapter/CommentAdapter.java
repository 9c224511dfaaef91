/*
 * Lists review entries showing the user name, content and creation date, and lets long content be
 * folded or unfolded with an arrow. Whether a row is unfolded is kept on the bean's clicked flag.
 * getCommentList asks HttpInterface for one page of comments, and the results go to the given
 * handler.
 */
package com.yd.ydqpwang.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.ydqpwang.activity.R;
import com.yd.ydqpwang.beans.LifeReviewDetail;
import com.yd.ydqpwang.http.HttpInterface;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter {
	public ArrayList<LifeReviewDetail> mDatas=new ArrayList<LifeReviewDetail>();
	Context mContext;
	public CommentAdapter(Context ctxt)
	{
		mContext=ctxt;
	}
		@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup arg2) {
		final LifeReviewDetail bean=mDatas.get(position);
		
		final MyrHolder holder;
		// A recycled view is reused only when it has a tag under the key
		// R.layout.comment_listview_item.
		if(contentView!=null && contentView.getTag(R.layout.comment_listview_item)!=null)
		{
			holder=(MyrHolder)contentView.getTag(R.layout.comment_listview_item);
		}
		else
		{
			holder=new MyrHolder();
			contentView=LayoutInflater.from(mContext).inflate(R.layout.comment_listview_item, null);
			holder.nameTxt=(TextView) contentView.findViewById(R.id.name);
			holder.contentTxt=(TextView) contentView.findViewById(R.id.content);
			holder.timeTxt=(TextView) contentView.findViewById(R.id.time);
			holder.arrowImg=(ImageView) contentView.findViewById(R.id.expand_icon);
			contentView.setTag(R.layout.comment_listview_item);

		}

		holder.nameTxt.setText(bean.getUsername());
		holder.contentTxt.setText(bean.getContent());
		holder.timeTxt.setText(bean.getCreatedate_D());
		// The line count is read inside post, after the TextView has laid out the new text. Before
		// its first layout, getLineCount returns 0.
		holder.contentTxt.post(new Runnable() {
			
			@Override
			public void run() {
				int count = holder.contentTxt.getLineCount();
				Log.i("devlog", "count:" + count);
				// Content longer than one line starts unfolded, with an up arrow, up to 100 lines
				// and clicked set to true. One-line content hides the arrow and is capped at 2
				// lines.
				if (count > 1) {
					holder.arrowImg.setVisibility(View.VISIBLE);
					holder.arrowImg.setImageResource(R.drawable.arrow_up);
					bean.setClicked(true);
					holder.contentTxt.setMaxLines(100);
					holder.arrowImg.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The arrow toggles the row: an unfolded row drops to 2 lines with a
							// down arrow, and a folded row goes back to 100 lines with an up
							// arrow. The state is written to the bean in both cases.
							if (bean.isClicked()) {
								holder.arrowImg.setImageResource(R.drawable.arrow_down);
								mDatas.get(position).setClicked(false);
								holder.contentTxt.setMaxLines(2);
							} else {
								mDatas.get(position).setClicked(true);
								holder.contentTxt.setMaxLines(100);
								holder.arrowImg.setImageResource(R.drawable.arrow_up);
							}
						}
					});
				}else {
					holder.arrowImg.setVisibility(View.GONE);
					bean.setClicked(false);
					holder.contentTxt.setMaxLines(2);
				}

			}
		});
		
		
		return contentView;
	}
	public static class MyrHolder
	{
		TextView nameTxt,contentTxt,timeTxt;
		ImageView arrowImg;
	}
	public void getCommentList(Handler handler,String uid,String eventid,String infoid,int pageindex,int pagesize,String id)
	{
		// The page size sent is always 10, whatever value pagesize holds, and two fixed 1 values
		// go ahead of the user arguments.
		HttpInterface.getComments(mContext, handler, 1,1, uid, eventid, infoid, pageindex, 10, id);
	}
}
