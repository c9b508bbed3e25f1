/*
 * Shows a popup list below an anchor view and reports the tapped row's position to an
 * OnMenuItmSelectListener. The constructor inflates the layout and the list, but the PopupWindow
 * exists only after prepare, so prepare must run before show or dismiss. prepare with an adapter
 * replaces the built-in adapter, which supplies three rows that each read "123".
 */
package com.lorrarel.hua.activity.helper;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorrarel.hua.activity.R;

public class NPopupMenuEx {

	private Context myContext = null;
	private PopupWindow pop = null;
	private OnMenuItmSelectListener onMenuSelectListener = null;
	private ListView listView=null;
	private View backView=null;
	public NPopupMenuEx(Context context,OnMenuItmSelectListener listener,
			View parent) {
		myContext = context;
		onMenuSelectListener = listener;
		init();
	}
	private void init() {
		backView = View.inflate(myContext, R.layout.pop_menu_layout,null);
		listView=(ListView)backView.findViewById(R.id.pop_menu_lv_item);
		// myAdapter is a field initializer, so it is already set when the constructor calls init.
		listView.setAdapter(myAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// pos is the row index in whichever adapter is currently set.
				if (onMenuSelectListener != null)onMenuSelectListener.onSelect(pos);
				dismiss();
			}
			
		});
	}
	public void prepare(int width,int height,BaseAdapter adapter)
	{
		// Each call builds a new PopupWindow around the same backView; width and height take
		// pixels or LayoutParams constants.
		pop = new PopupWindow(backView, width,
				height,
				true);
		
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setTouchable(true);
		
		setAdapter(adapter);
	}
	/**
	 * Works like the other prepare but keeps the current adapter.
	 */
	public void prepare(int width,int height)
	{
		pop = new PopupWindow(backView, width,
				height,
				true);
		
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setTouchable(true);
	}
	private void setAdapter(BaseAdapter adapter)
	{
		this.myAdapter=adapter;
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	private BaseAdapter myAdapter=new BaseAdapter() {
		@Override
		public View getView(int position, View cv, ViewGroup parent) {
			if(cv==null)cv=new TextView(myContext);
			TextView tv=(TextView)cv;
			tv.setText("123");
			return tv;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public Object getItem(int position) {
			return "123";
		}
		@Override
		public int getCount() {
			return 3;
		}
	};
	public void show(View parentView) {
		// Anchors the popup below the lower-left corner of parentView.
		pop.showAsDropDown(parentView);
	}

	public void dismiss() {
		pop.dismiss();
	}

	public Context getMyContext() {
		return myContext;
	}

	public void setMyContext(Context myContext) {
		this.myContext = myContext;
	}

	public interface OnMenuItmSelectListener {
		public void onSelect(int pos);
	}

}
