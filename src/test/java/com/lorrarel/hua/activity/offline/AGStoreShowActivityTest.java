/*
 * Tests a store's own page, its photo explorer and its map under Robolectric against the server
 * rule. The store is handed over through the application's current store with only its id set; the
 * page fetches the detail, fills the store's photo list and a gallery, and caches the photos, all
 * of which page() waits for before any assertion. From the page, tests follow a photo into the
 * picture explorer and the address into the map screen.
 */
package com.lorrarel.hua.activity.offline;

import static com.lorrarel.hua.Screens.follow;
import static com.lorrarel.hua.Screens.text;
import static com.lorrarel.hua.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.ItemizedOverlay;
import com.amap.mapapi.map.MapView;
import com.amap.mapapi.map.MyLocationOverlay;
import com.lorrarel.hua.Screens;
import com.lorrarel.hua.activity.AGPictureExplorer;
import com.lorrarel.hua.activity.R;
import com.lorrarel.hua.activity.helper.NCircleProgressBar;
import com.lorrarel.hua.activity.helper.NImageUtil;
import com.lorrarel.hua.application.NApplication;
import com.lorrarel.hua.module.NStoreInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AGStoreShowActivityTest {

	@Rule
	public Screens.Server server = new Screens.Server();
	private final NApplication app = (NApplication) RuntimeEnvironment.getApplication();

	/** the page of the store, as the tab's grid opens it, once its detail is in and its photos are cached */
	private Activity page(NStoreInfo store) throws Exception {
		// The page reads its store from the application, not from an intent extra, so it must be
		// set before the activity is built.
		app.setCurrentStore(store);
		Activity page = Robolectric.buildActivity(AGStoreShowActivity.class).setup().get();
		Gallery gallery = (Gallery) page.findViewById(R.id.gallery_show_vip_store);
		// Ready means three things have arrived: the remark text, a gallery of three photos and
		// the third photo in external storage.
		waitFor(() -> !text(page, R.id.ms_show_detail_tv_remark).isEmpty() && gallery.getAdapter().getCount() == 3
				&& NImageUtil.getInstance().loadImageFromExternalStorage(app, store.getPhotos().get(2).url) != null);
		return page;
	}

	private static NStoreInfo store() {
		NStoreInfo store = new NStoreInfo();
		// Only the id is set; name, address, remark and photos on the page all come from the
		// server.
		store.setId("1");
		return store;
	}

	@Test
	public void theStorePageShowsTheStoreAndItsPhotos() throws Exception {
		NStoreInfo store = store();
		Activity page = page(store);
		assertEquals("南山茶饮店", text(page, R.id.ms_show_detail_tv_name));
		assertEquals("茶饮九折，会员消费送积分", text(page, R.id.ms_show_detail_tv_salep));
		assertEquals("深圳市南山区科技园南区1栋", text(page, R.id.ms_show_detail_tv_address));
		assertEquals("手作茶饮，现煮现卖", text(page, R.id.ms_show_detail_tv_remark));
		// A 32-pixel intrinsic width matches the picture the server serves, so the logo was loaded
		// from the network.
		assertEquals(32, ((ImageView) page.findViewById(R.id.ms_show_detail_iv_logo)).getDrawable().getIntrinsicWidth());
		NCircleProgressBar bar = (NCircleProgressBar) page.findViewById(R.id.ms_show_detail_pb);
		// The circular progress bar must be full: a positive maximum and progress equal to it.
		assertTrue(bar.getMax() > 0 && bar.getProgress() == bar.getMax());
		// The second photo's url ends in album_1_2.jpg, from store 1 and photo number 2.
		assertEquals("http://www.mall.example/upload/store/album_1_2.jpg", store.getPhotos().get(1).url);

		// The dial button opens the dialer with the store's number as a tel uri; ACTION_DIAL
		// places no call.
		page.findViewById(R.id.ms_show_detail_bt_dial).performClick();
		Intent dial = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0755-26000001", dial.getDataString());

		// Opening the page again for the same store object must not append its photos a second
		// time: the list stays at three.
		page(store);
		assertEquals(3, store.getPhotos().size());
	}

	@Test
	public void aPhotoOpensTheExplorerAtIt() throws Exception {
		Activity page = page(store());
		Gallery gallery = (Gallery) page.findViewById(R.id.gallery_show_vip_store);
		// Clicking gallery position 1 opens the explorer on the second photo.
		gallery.performItemClick(null, 1, 1);
		Activity explorer = follow(page);
		assertTrue(explorer instanceof AGPictureExplorer);
		Gallery photos = (Gallery) explorer.findViewById(R.id.picture_explorer_gallery);
		assertEquals(1, photos.getSelectedItemPosition());
		// The index label is 1-based, so position 1 of 3 reads 2/3.
		assertEquals("2/3", text(explorer, R.id.picture_explorer_tv_index));
		// The selected photo has a drawable, so the explorer shows a picture rather than an empty
		// view.
		assertNotNull(((ImageView) photos.getSelectedView()).getDrawable());
	}

	@Test
	public void theAddressOpensTheMapWithThePinAndTheUsersPlace() throws Exception {
		// Screens.locate gives the device a fix at 22.54, 113.93, which the map reports in
		// microdegrees as 22540000, 113930000.
		Screens.locate(22.54, 113.93, "深圳市");
		Activity page = page(store());
		page.findViewById(R.id.ms_show_detail_tv_address).performClick();
		Activity map = follow(page);
		// 300 ms of main-looper time lets the map's delayed work run, such as showing the pop-up.
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		MapView mapView = (MapView) map.findViewById(R.id.its_map_mapview);
		// Child 0 of the map view is the pop-up naming the store and its address.
		View pop = mapView.getChildAt(0);
		assertEquals(View.VISIBLE, pop.getVisibility());
		assertEquals("南山茶饮店", text(map, R.id.map_pop_tv_title));
		assertEquals("深圳市南山区科技园南区1栋", text(map, R.id.map_pop_tv_msg));
		// Overlay 1 holds the store pin, exactly one item; overlay 0 is the user's location
		// overlay.
		assertEquals(1, ((ItemizedOverlay<?>) mapView.getOverlays().get(1)).size());
		GeoPoint me = new GeoPoint(22540000, 113930000);
		assertEquals(me, ((MyLocationOverlay) mapView.getOverlays().get(0)).getMyLocation());

		// The city button recentres the map on the user's place, checked through the point under
		// the view's centre.
		map.findViewById(R.id.its_map_bt_city).performClick();
		assertEquals(me, mapView.getProjection().fromPixels(mapView.getWidth() / 2, mapView.getHeight() / 2));
	}
}
