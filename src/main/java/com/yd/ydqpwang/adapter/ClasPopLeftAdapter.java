/*
 * Lists LifeCatDetailBean titles for the left column of a two-column class picker and highlights
 * one chosen row. The caller fills bean, picks the row with setSelectedPosition, and every row is
 * at least minimumHeight tall.
 */
package com.yd.ydqpwang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yd.ydqpwang.activity.R;
import com.yd.ydqpwang.beans.LifeCatDetailBean;

import java.util.ArrayList;

public class ClasPopLeftAdapter extends BaseAdapter{
	
	ArrayList<LifeCatDetailBean>bean=new ArrayList<LifeCatDetailBean>();
	/**
	 * -1 matches no row, because positions start at 0, so nothing is highlighted until a position
	 * is set.
	 */
	private int selectedPosition = -1;
	ClasViewLfet vcf;
	int minimumHeight;
	Context ctxt;

	public ClasPopLeftAdapter(Context cxt,int minimumHeight)
	{
		this.ctxt=cxt;
		this.minimumHeight=minimumHeight;
	}
	/**
	 * This only stores the index. The highlight changes when getView next runs for the affected
	 * rows.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}
	@Override
	public int getCount() {
		return bean.size();
	}

	@Override
	public Object getItem(int position) {
		return bean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null)
		{
			convertView = LayoutInflater.from(ctxt).inflate(R.layout.clas_left, null);
			convertView.setMinimumHeight(minimumHeight);
			vcf=new ClasViewLfet();
			vcf.tv=(TextView) convertView.findViewById(R.id.tv_clas_left);
			convertView.setTag(vcf);
			
		}else {
			vcf=(ClasViewLfet) convertView.getTag();
		}
		vcf.tv.setText(bean.get(position).getTitle());
		// Both branches set the selected state, the pressed state and the background, so a
		// recycled row never keeps the highlight of the position it showed before.
		if (selectedPosition==position) {
			vcf.tv.setSelected(true);
			vcf.tv.setPressed(true);
			convertView.setBackgroundResource(R.drawable.pop_left);
		
		}else {
			vcf.tv.setSelected(false);
			vcf.tv.setPressed(false);
			convertView.setBackgroundResource(0);
		}
		return convertView;
	}
	
	class ClasViewLfet
	{
		TextView tv;
	}

}
