/*
 * Shows each AllFoodsBean in the given list as one row holding its food name, and keeps the row's
 * text view in a view holder so recycled rows skip the lookup.
 */
package com.seldabex.go.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldabex.go.R;
import com.seldabex.go.log.bean.AllFoodsBean;

import java.util.List;

public class AllFoodAdapter extends BaseAdapter {

	/**
	 * A single holder field reused by every getView call as a scratch reference; each row's own
	 * holder lives in its tag.
	 */
	ViewHolder holder;
	private Context context;
	private List<AllFoodsBean> mFoodsBeansArray;

	public AllFoodAdapter(Context context, List<AllFoodsBean> mFoodsBeansArray) {
		this.context = context;
		this.mFoodsBeansArray = mFoodsBeansArray;
	}

	@Override
	public int getCount() {
		// The count follows the live size of the list, which is held by reference.
		return mFoodsBeansArray.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (convertView == null) {
			// Inflated without a parent, so layout params from the row's root XML element are not
			// applied.
			convertView = inflater.inflate(R.layout.food_stub, null);
			holder = new ViewHolder();
			holder.textViewFoodName = (TextView) convertView
					.findViewById(R.id.textViewFoodName);
			// The holder is stored as the tag so a recycled row gets its text view back without
			// findViewById.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.textViewFoodName.setText(mFoodsBeansArray.get(position)
				.getFoodName());

		return convertView;
	}

	private class ViewHolder {
		TextView textViewFoodName;
	}

}
