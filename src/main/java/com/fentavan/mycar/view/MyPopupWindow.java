/*
 * Shows a list of strings in a focusable popup with an optional title, highlighting one
 * preselected row. The constructor builds the whole popup: height is the row count times one item
 * height, and width comes from an integer resource. Tapping a row passes its index and the
 * caller's type byte to the onClickDialog listener, then dismisses the popup. The two show methods
 * only forward to the wrapped PopupWindow.
 */
package com.fentavan.mycar.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavan.mycar.R;

public class MyPopupWindow{
	private PopupWindow popupWindow;
	private String title;
	private int position;
	private ListView mListView;
	private TextView mTitle;
	private Resources resources;

	/**
	 * A title of 0 means no title; position is the row to highlight and scroll to, and type is
	 * handed back unchanged in every click callback.
	 */
	public MyPopupWindow(Context context, String[] array,
			final onClickDialog listener, final byte type, int position,
			int title) {
		resources = context.getResources();
		if (title != 0) {
			this.title = resources.getString(title);
		}
		this.position = position;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		//动态设置popuwindow的高度和宽度
		View layout = inflater.inflate(R.layout.popu_layout, null, false);
		// Example: 4 items with a 60 px item height give a 240 px tall popup; the title's height
		// is not added.
		final PopupWindow popWindow = new PopupWindow(layout,
				resources.getInteger(R.integer.popu_width),
				array.length*context.getResources().getDimensionPixelOffset(R.dimen.popup_item_height),
				true);
		// Setting a background drawable lets the focusable popup close on outside touches and the
		// back key.
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setFocusable(true);

		popupWindow = popWindow;

		mListView = (ListView) layout.findViewById(R.id.mListView);
		mTitle = (TextView) layout.findViewById(R.id.mTitle);
		if (title != 0) {
			mTitle.setText(this.title);
		} else {
			mTitle.setVisibility(View.GONE);
		}
		mListView.setAdapter(new ListViewAdapter(context, array));
		mListView.setSelection(position);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				listener.onClick(position, type);
				popWindow.dismiss();
			}
		});
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		popupWindow.showAtLocation(parent, gravity, x, y);
	}

	public void showAsDropDown(View anchor) {
		popupWindow.showAsDropDown(anchor);
	}

	public interface onClickDialog {
		void onClick(int position, byte type);
	}

	/**
	 * Adapter over the string array that reuses row views through a tag holder.
	 */
	private class ListViewAdapter extends BaseAdapter {
		private LayoutInflater listContainer;
		private String[] array;

		public ListViewAdapter(Context context, String[] array) {
			listContainer = LayoutInflater.from(context);
			this.array = array;
		}

		@Override
		public int getCount() {
			return array.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the index itself rather than the string.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final int selectID = position;
			ListItemView listItemView = null;


			if (convertView == null) {

				// 获取list_item布局文件的视图
				convertView = listContainer.inflate(
						R.layout.popu_listview_item, null);

				listItemView = new ListItemView();
				// 获取控件对象
				listItemView.info = (TextView) convertView
						.findViewById(R.id.tv_text);
				listItemView.mListItemBg = (RelativeLayout) convertView.findViewById(R.id.mListItemBg);
				// 设置控件集到convertView
				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}
			// Both branches set the background, so a recycled row never keeps the highlight of the
			// row it last showed.
			if(position==MyPopupWindow.this.position){
				listItemView.mListItemBg.setBackgroundResource(R.drawable.popu_pressed);
			}else{
				listItemView.mListItemBg.setBackgroundResource(android.R.color.transparent);
			}
			// 设置文字
			listItemView.info.setText(array[selectID]);

			return convertView;
		}

		/**
		 * ListView Item设置
		 */
		public final class ListItemView {

			public TextView info;
			public RelativeLayout mListItemBg;
		}
	}

}
