/*
 * Lists LifeCatBean titles for the right column of the class picker, one text row per entry, each
 * at least minimumHeight tall. The caller fills CatDatas, and getView binds only the title.
 */
package com.yd.ydqpwang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yd.ydqpwang.activity.R;
import com.yd.ydqpwang.beans.LifeCatBean;

import java.util.ArrayList;

public class ClasPopRightAdapter extends BaseAdapter {
	
	public ArrayList<LifeCatBean>CatDatas=new ArrayList<LifeCatBean>();
	ClasViewLfet vcf;
	int groupposition;
	int minimumHeight;
	Context ctxt;

	public ClasPopRightAdapter(Context cxt,int groupposition,int minimumHeight)
	{
		this.ctxt=cxt;
		this.groupposition=groupposition;
		this.minimumHeight=minimumHeight;
	}
	@Override
	public int getCount() {
		return CatDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return CatDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent) {
		// A new row is inflated, given its minimum height and tagged with its holder as the
		// default tag; recycled rows read the holder back from that tag.
		if(convertView==null)
		{
			convertView = LayoutInflater.from(ctxt).inflate(R.layout.clas_right, null);
			convertView.setMinimumHeight(minimumHeight);
			vcf=new ClasViewLfet();
			vcf.tv=(TextView) convertView.findViewById(R.id.tv_clas_right);
			convertView.setTag(vcf);
			
		}else {
			vcf=(ClasViewLfet) convertView.getTag();
		}
		vcf.tv.setText(CatDatas.get(position).getTitle());
		return convertView;
	}
	
	class ClasViewLfet
	{
		TextView tv;
	}

}
