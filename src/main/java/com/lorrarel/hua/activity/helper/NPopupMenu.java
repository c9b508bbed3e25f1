/*
 * Shows a popup that closes on outside touches, with a map-mode entry, a list-mode entry and a
 * hidden list of NObject rows, and reports the user's choice to an OnMenuItmSelectListener. The
 * constructor inflates the layout and wires the click handlers once, and show then places the
 * popup under the parent view. Tapping either mode entry reports MENU_CHANGE_MAP_MODE or
 * MENU_CHANGE_LIST_MODE with a null object, and tapping a row reports MENU_SELECT_STORE with that
 * row's NObject. Every choice dismisses the popup.
 */
package com.lorrarel.hua.activity.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorrarel.hua.activity.R;
import com.lorrarel.hua.application.NApplication;
import com.lorrarel.hua.module.NObject;

import java.util.ArrayList;
import java.util.List;

public class NPopupMenu {

	public final static int MENU_CHANGE_LIST_MODE = 1;
	public final static int MENU_CHANGE_MAP_MODE = 2;
	public final static int MENU_SELECT_STORE = 3;

	private Context myContext = null;
	private View parentView = null;
	private PopupWindow pop = null;
	private OnMenuItmSelectListener onMenuSelectListener = null;
	private NApplication myApp = null;

	public NPopupMenu(Context context, OnMenuItmSelectListener listener,
			View parent) {
		myContext = context;
		onMenuSelectListener = listener;

		// The application context must be an NApplication, or this cast throws ClassCastException.
		this.myApp = (NApplication) context.getApplicationContext();
		this.parentView = parent;

		// init runs after the field initializers, so myAdapter and onClickListener are already set
		// when it wires them.
		init();
	}

	private void init() {
		View contentView = View.inflate(myContext, R.layout.store_menu_layout,
				null);
		pop = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background drawable lets the popup close on outside touches on older Android versions.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setTouchable(true);

		contentView.findViewById(R.id.store_menu_tv_mapmode)
				.setOnClickListener(onClickListener);
		contentView.findViewById(R.id.store_menu_tv_listmode)
				.setOnClickListener(onClickListener);
		ListView lv = (ListView) contentView.findViewById(R.id.store_menu_lv_item);
		// The list is hidden, so only the two mode entries show.
		lv.setVisibility(View.GONE);
		lv.setCacheColorHint(Color.TRANSPARENT);
		lv.setAdapter(myAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (onMenuSelectListener != null)
				{
					// position indexes list, which is the same list that myAdapter reads.
					onMenuSelectListener.onSelect(MENU_SELECT_STORE,list.get(position));
					
				}
				dismiss();
			}
		});
	}
	
	
	
	private List<NObject> list=new ArrayList<NObject>();
	private BaseAdapter myAdapter=new BaseAdapter() {
		@Override
		public View getView(int position, View cv, ViewGroup parent) {
			if(cv==null)cv=View.inflate(myContext, R.layout.menu_layout_item,null);
			NObject info=list.get(position);
			if(info==null)cv=null;
			else
			{
				TextView tv = (TextView) cv.findViewById(R.id.menu_item_text);
				tv.setText(info.getName());
			}
			
			return cv;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}
		@Override
		public int getCount() {
			return list.size();
		}
	};

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (view.getId() == R.id.store_menu_tv_mapmode) {
				if (onMenuSelectListener != null)
					onMenuSelectListener.onSelect(MENU_CHANGE_MAP_MODE,null);
			} else if (view.getId() == R.id.store_menu_tv_listmode) {
				if (onMenuSelectListener != null)
					onMenuSelectListener.onSelect(MENU_CHANGE_LIST_MODE,null);
			}
			dismiss();
		}
	};

	public void show() {
		// myContext must be an Activity here, because the cast below fails for any other kind of
		// context.
		Rect frame = new Rect();
		((Activity) myContext).getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		// The top of the visible frame is the status bar height; for example, a parent bottom of
		// 120 and a status bar of 50 place the popup at y 170.
		int statusBarHeight = frame.top;

		pop.showAtLocation(parentView, Gravity.TOP | Gravity.CENTER, 0,
				parentView.getBottom() + statusBarHeight);
	}

	public void dismiss() {
		pop.dismiss();
	}

	public Context getMyContext() {
		return myContext;
	}

	/**
	 * A new context is used by later getView inflations and by the Activity cast in show; the
	 * popup that is already built is not rebuilt.
	 */
	public void setMyContext(Context myContext) {
		this.myContext = myContext;
	}

	public View getParentView() {
		return parentView;
	}

	public void setParentView(View parentView) {
		this.parentView = parentView;
	}

	/**
	 * code is one of the MENU_ codes. obj is the selected NObject or null.
	 */
	public interface OnMenuItmSelectListener {
		public void onSelect(int code,Object obj);
	}

}
