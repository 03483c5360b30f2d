/*
 * Lists a goods item's attributes, one row per GoodsAttribute, each with its name and a
 * TagFlowLayout of selectable values. Each bind builds a new TagAdapter over the attribute's
 * values and pre-selects the value at selectedSure. On a tap it stores the position in selected
 * and reports the attribute name and the chosen GoodsParam through setSelect, which a subclass
 * must supply.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.GoodsAttribute;
import com.selbenia.dedian.http.Bean.GoodsParam;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.view.flowlayout.FlowLayout;
import com.selbenia.dedian.view.flowlayout.TagAdapter;
import com.selbenia.dedian.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Set;

public abstract class GoodsAttrSelectAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<GoodsAttribute> arrayList;

	public GoodsAttrSelectAdapter(Context context, ArrayList<GoodsAttribute> arrayList) {
		super();
		this.context = context;
		this.arrayList = arrayList;
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder=new ViewHolder();
			convertView=View.inflate(context, R.layout.item_lv_attr_select, null);
			holder.tvAttrName = (TextView) convertView.findViewById(R.id.tv_attr_name);
			holder.idFlowLayout = (TagFlowLayout) convertView.findViewById(R.id.id_flowlayout);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		final GoodsAttribute item=arrayList.get(position);
		TLog.e("GoodsAttrSelectAdapter","attr_name"+item.attr_name);
		holder.tvAttrName.setText(item.attr_name);

		// A null or empty value list skips the whole tag setup.
		if (item.attr_value != null && item.attr_value.size() > 0) {
			final LayoutInflater mInflater = LayoutInflater.from(context);
			// Copies holder into a local the anonymous TagAdapter can capture, since captured
			// locals must be effectively final.
			ViewHolder finalViewHolder = holder;
			final TagAdapter<GoodsParam> tagAdapter = new TagAdapter<GoodsParam>(item.attr_value) {
				@Override
				public View getView(FlowLayout parent, int position, GoodsParam s) {
					// Inflated with the flow layout as parent but not attached (false), so the
					// layout params from item_text_attr_select are applied and the view is only
					// returned.
					TextView tv = (TextView) mInflater.inflate(R.layout.item_text_attr_select,
							finalViewHolder.idFlowLayout, false);
					tv.setText(s.attr_value_name);
					return tv;
				}
			};
			holder.idFlowLayout.setAdapter(tagAdapter);
			holder.idFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

				@Override
				public boolean onTagClick(View view, int position, FlowLayout parent) {
					// The tap updates selected, not selectedSure, so the tag highlighted on the
					// next bind still comes from selectedSure.
					item.selected = position;
					setSelect(item.attr_name,item.attr_value.get(position));
					return true;
				}
			});

			holder.idFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {

				@Override
				public void onSelected(Set<Integer> selectPosSet) {
				}
			});

			// A one-element array marks exactly one tag as selected; for example, selectedSure 2
			// highlights the third value.
			int[] intedex = new int[1];
			intedex[0] = item.selectedSure;
			tagAdapter.setSelectedList(intedex);

		}


		return convertView;
	}


	public class ViewHolder {
		public TextView tvAttrName;
		public TagFlowLayout idFlowLayout;
	}

	/**
	 * Called on each tag tap with the attribute's name and the tapped value; the subclass decides
	 * what the choice does.
	 */
	public abstract void setSelect(String attr_name,GoodsParam goodsParam);


}
