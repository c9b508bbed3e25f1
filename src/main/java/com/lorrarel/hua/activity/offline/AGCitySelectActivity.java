/*
 * Lets the user pick the current city from the application's full city list, which has a side
 * index bar for jumping through it. A row at the top shows the located city and can select it if
 * the application has city info under that name. Selecting a new city stores it in NApplication
 * and finishes with result 1. Picking the city that is already current just closes the screen.
 */
package com.lorrarel.hua.activity.offline;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrarel.hua.activity.R;
import com.lorrarel.hua.activity.helper.NCityListAdapter;
import com.lorrarel.hua.activity.helper.NSideBar;
import com.lorrarel.hua.activity.helper.NToast;
import com.lorrarel.hua.application.NApplication;
import com.lorrarel.hua.module.NCityInfo;
import com.lorrarel.hua.module.SafeList;

public class AGCitySelectActivity extends Activity 
{
	private NApplication myApp = null;
	private ListView mListView;
	private NSideBar indexBar;

	@Override  
    protected void onCreate(Bundle savedInstanceState) {  
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	        myApp = (NApplication)this.getApplication();
	        NApplication.getInstance().addActivity(this);
	        super.onCreate(savedInstanceState);  
	        setContentView(R.layout.city_select_layout);
	        
	        mListView = (ListView)findViewById(R.id.city_select_listview);
	        indexBar = (NSideBar)findViewById(R.id.sideBar);
	        adapter = new NCityListAdapter(this,myApp.getAllCityInfo());
	        
	        mListView.setAdapter(adapter);
	        indexBar.setListView(mListView);
	        mListView.setOnItemClickListener(new CitySelectListViewClickListener());
	        // The current-location row shows the located city followed by " >" only when a city is
	        // known; otherwise it keeps its layout text.
	        if(myApp.getMyInfo().getLocationInfo().getCity() != null)
	        	((TextView)findViewById(R.id.city_select_tv_current)).setText(myApp.getMyInfo().getLocationInfo().getCity() + " >");
	        findViewById(R.id.city_select_ll_current).setOnClickListener(new View.OnClickListener()
	        {
				@Override
				public void onClick(View arg0) 
				{
					// This works only when getCityInfoByName finds the located name; otherwise a
					// toast is shown, the current city is left unchanged, and the screen stays
					// open.
					if(myApp.getMyInfo().getLocationInfo().getCity() != null)
					{
						String cityName = myApp.getMyInfo().getLocationInfo().getCity();
						NCityInfo cityInfo = myApp.getCityInfoByName(cityName);
						if(cityInfo == null)
						{
							cityName = myApp.getLastCity();
							cityInfo = myApp.getCityInfoByName(cityName);
							NToast.showShort(AGCitySelectActivity.this, "无此城市信息");
						}
						else
						{
							myApp.setCurrentCity(cityInfo);
							AGCitySelectActivity.this.setResult(1);
							AGCitySelectActivity.this.finish(); 
						}
					}
				}
	        	
	        });
	 }  
	
	class CitySelectListViewClickListener implements AdapterView.OnItemClickListener
	{
		public void onItemClick(AdapterView<?> parent, View view, int pos,long id) 
		{	
			SafeList<NCityInfo> list = null;
			// An empty listSearch means no filter, so pos indexes the full city list; otherwise
			// pos indexes listSearch, which must match the rows the adapter shows.
			if(listSearch.size() == 0)
				list = myApp.getAllCityInfo();
			else
				list = listSearch;
			// Choosing the city that is already current finishes without setResult, so the caller
			// gets the default cancelled result; any other city becomes current and returns result
			// 1.
			if(myApp.getCurrentCity() != null && myApp.getCurrentCity().getId().equals(list.get(pos).getId()))
				AGCitySelectActivity.this.finish();
			else
			{
				AGCitySelectActivity.this.setResult(1);
				myApp.setCurrentCity(list.get(pos));
				AGCitySelectActivity.this.finish(); 
			}
		}
	}
	/**
	 * Filtered cities used for row clicks; while it is empty, clicks go to the full list.
	 */
	public SafeList<NCityInfo> listSearch = new SafeList<NCityInfo>();
	NCityListAdapter adapter = null;
}
