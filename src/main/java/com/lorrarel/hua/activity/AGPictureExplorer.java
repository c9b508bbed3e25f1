/*
 * Full-screen gallery over the photo list held by NApplication. Each item is decoded from external
 * storage by its url when the Gallery asks for it, and the counter shows the selected position as
 * "n/total". The list is fetched once in onCreate and only read afterwards; if it is null, the
 * adapter reports zero items.
 */
package com.lorrarel.hua.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrarel.hua.activity.helper.NImageUtil;
import com.lorrarel.hua.application.NApplication;
import com.lorrarel.hua.module.PhotoInfo;

import java.util.List;

/**
 * 图片浏览：显示 NApplication 的图片列表（已缓存在本地），从 extra "index" 那张开始，显示 "第几张/共几张"
 */
public class AGPictureExplorer extends Activity {
	private NApplication myApp = null;
	private List<PhotoInfo> photos = null;
	private TextView tvIndex = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.picture_explorer_layout);
		myApp = (NApplication) getApplication();
		photos = myApp.getPhotoInfos();
		tvIndex = (TextView) findViewById(R.id.picture_explorer_tv_index);
		Gallery gallery = (Gallery) findViewById(R.id.picture_explorer_gallery);
		gallery.setAdapter(imageAdapter);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Positions are zero-based, so selecting the third of eight photos shows "3/8".
				tvIndex.setText((position + 1) + "/" + photos.size());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// Falls back to the first photo when the intent carries no "index".
		gallery.setSelection(getIntent().getIntExtra("index", 0));
	}

	private BaseAdapter imageAdapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return photos == null ? 0 : photos.size();
		}

		@Override
		public Object getItem(int position) {
			return photos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view is reused as it is; a new ImageView fills the gallery cell and
			// scales its picture to fit inside it without cropping.
			if (convertView == null) {
				convertView = new ImageView(AGPictureExplorer.this);
				convertView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				((ImageView) convertView).setScaleType(ImageView.ScaleType.FIT_CENTER);
			}
			// The bitmap for this position replaces whatever the recycled view showed before.
			Bitmap bmp = NImageUtil.getInstance().loadImageFromExternalStorage(myApp, photos.get(position).url);
			((ImageView) convertView).setImageBitmap(bmp);
			return convertView;
		}
	};
}
