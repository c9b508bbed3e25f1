/*
 * Download area that shows nine fixed apps in a grid. Each entry pairs a drawable from images with
 * a string resource from names at the same index. SimpleAdapter binds the "image" key to
 * cdownload_item_image and the "text" key to cdownload_item_text.
 */
package com.lorrarel.hua.activity.download;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.lorrarel.hua.activity.R;
import com.lorrarel.hua.application.NApplication;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 下载专区：九个应用的图标和名称
 */
public class CDownLoadActivity extends Activity {

	/**
	 * Drawables and names are matched by index, so both arrays must keep the same length and
	 * order; the loop runs over images.length.
	 */
	private int[] images = new int[]{R.drawable.cdownload_item0, R.drawable.cdownload_item1, R.drawable.cdownload_item3,
			R.drawable.cdownload_item4, R.drawable.cdownload_item5, R.drawable.cdownload_item6,
			R.drawable.cdownload_item7, R.drawable.cdownload_item8, R.drawable.cdownload_item9};
	private int[] names = new int[]{R.string.cdownload_item1, R.string.cdownload_item2, R.string.cdownload_item3,
			R.string.cdownload_item4, R.string.cdownload_item5, R.string.cdownload_item6,
			R.string.cdownload_item7, R.string.cdownload_item8, R.string.cdownload_item9};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cdownload_grid);
		NApplication.getInstance().addActivity(this);

		findViewById(R.id.cdownload_grid_title_bt_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < images.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("image", images[i]);
			// Each name is resolved to text here, because SimpleAdapter would show an int left in
			// the map as the number itself.
			map.put("text", getString(names[i]));
			items.add(map);
		}
		GridView grid = (GridView) findViewById(R.id.cdownload_grid);
		grid.setAdapter(new SimpleAdapter(this, items, R.layout.cdownload_grid_item, new String[]{"image", "text"},
				new int[]{R.id.cdownload_item_image, R.id.cdownload_item_text}));
	}
}
