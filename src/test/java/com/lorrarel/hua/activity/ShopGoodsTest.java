/*
 * Covers the goods list screens and the detail screens they open, against the test server's store.
 * Lists load in pages of ten: grid waits for a count, pullUp asks for the next page, and a page
 * shorter than ten ends the paging. Each detail screen is checked for its fields, its web page
 * URL, and the intent its buy popup starts. order reads that intent without taking it, so follow
 * can still open the order screen. Banner screens reach their goods through a URL extra rather
 * than a goods id.
 */
package com.lorrarel.hua.activity;

import static com.lorrarel.hua.Screens.buy;
import static com.lorrarel.hua.Screens.follow;
import static com.lorrarel.hua.Screens.pullUp;
import static com.lorrarel.hua.Screens.text;
import static com.lorrarel.hua.Screens.texts;
import static com.lorrarel.hua.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;

import com.lorrarel.hua.Screens;
import com.lorrarel.hua.activity.helper.NImageViewEx;
import com.lorrarel.hua.application.NApplication;
import com.lorrarel.hua.module.CFlowPrice;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopGoodsTest {

	@Rule
	public Screens.Server server = new Screens.Server();

	/** a goods list screen, once it shows n goods */
	private static GridView grid(Activity list, int gv, int n) throws Exception {
		GridView g = (GridView) list.findViewById(gv);
		// Counts arrive after the server replies, so reaching n also marks a finished page.
		waitFor(() -> g.getCount() == n);
		return g;
	}

	private static String cell(GridView g, int pos) {
		return texts(g.getAdapter().getView(pos, null, g));
	}

	/** the detail screen a goods of the list opens */
	private static Activity open(Activity list, GridView g, int pos) throws Exception {
		// Clicks by position; the list screen then starts the detail screen, which follow returns.
		g.performItemClick(null, pos, pos);
		return follow(list);
	}

	private static String page(Activity a, int webview) {
		return shadowOf((WebView) a.findViewById(webview)).getLastLoadedUrl();
	}

	private static Intent order(Activity detail, View popup) {
		popup.findViewById(R.id.confirmButton).performClick();
		// peek leaves the intent queued, so a later follow can still take it.
		return shadowOf(detail).peekNextStartedActivity();
	}

	private static String extras(Intent in) {
		// Joins the short class name, goods id, name, price, number, spec id, transport id, store
		// id and image URL; a missing price reads as 0.0.
		return String.join("|", in.getComponent().getShortClassName(), in.getStringExtra("goodsid"), in.getStringExtra("goodsname"),
				"" + in.getFloatExtra("price", 0), in.getStringExtra("number"), in.getStringExtra("goodsspecid"),
				in.getStringExtra("transport_id"), in.getStringExtra("store_id"), in.getStringExtra("goodsimg"));
	}

	@Test
	public void lowPriceGoodsComeAPageAtATimeAndOpenTheirDetail() throws Exception {
		Activity list = Robolectric.buildActivity(CShopFlowActivity.class).setup().get();
		// The first page of the low-price list holds ten goods.
		GridView g = grid(list, R.id.main_shop_flow_gv, 10);
		assertEquals("五常大米|￥|49.9|  流量：|5|", cell(g, 0));
		assertEquals("山西老陈醋|￥|8.5|  流量：|1|", cell(g, 9));
		// A footer pull loads page two, here a single goods, giving 11 in all.
		pullUp((ViewGroup) list.findViewById(R.id.main_shop_flow_grid_pv));
		grid(list, R.id.main_shop_flow_gv, 11);
		assertEquals("手工挂面|￥|12.0|  流量：|1|", cell(g, 10));

		g.performItemClick(null, 10, 10);
		// The eleventh goods reaches its detail screen as a CFlowPrice extra, with goods id 21.
		assertEquals("21", ((CFlowPrice) shadowOf(list).getNextStartedActivity().getSerializableExtra("cflowprice")).getGoods_id());
	}

	@Test
	public void aDetailShowsTheServersGoodsAndOrdersItThroughTheSpecPopup() throws Exception {
		Screens.login();
		((NApplication) RuntimeEnvironment.getApplication()).getMyInfo().getLocationInfo().setCity("深圳市");
		Activity list = Robolectric.buildActivity(CShopFlowActivity.class).setup().get();
		Activity detail = open(list, grid(list, R.id.main_shop_flow_gv, 10), 2);
		waitFor(() -> text(detail, R.id.shop_flow_detial_name).length() > 0); // the detail comes on a worker thread
		// Name, price, ibean, points, a stock of 80 and 36 sold.
		assertEquals("东北黑木耳|19.9|2|1|80|36", shown(detail));
		assertEquals("http://www.shop.example/index.php?act=appgoods&op=goodsDetail&goods_id=13", page(detail, R.id.shop_flow_detial_webview));
		detail.findViewById(R.id.shop_flow_detial_add).performClick();
		// Plus takes the count from 1 to 2, and minus brings it back to 1.
		assertEquals("2", text(detail, R.id.shop_flow_detial_edit_num));
		detail.findViewById(R.id.shop_flow_detial_del).performClick();
		assertEquals("1", text(detail, R.id.shop_flow_detial_edit_num));

		View popup = buy(detail, R.id.shop_flow_detail_buy);
		// The popup opens at the detail's price and stock, with a quantity of 1.
		assertEquals("19.9|80|1|", texts(popup.findViewById(R.id.shop_popupwindow_money)) + texts(popup.findViewById(R.id.shop_popupwindow_stock))
				+ texts(popup.findViewById(R.id.shop_popupwindow_edit_num)));
		popup.findViewById(R.id.spec_add).performClick();
		// After spec_add, the order intent carries number 2 and spec id 131.
		assertEquals(".ConfirorderActivity|13|东北黑木耳|19.9|2|131|1|1|http://www.shop-server.example/upload/goods/muer.jpg",
				extras(order(detail, popup)));
		// Commits on the order screen the popup started, placing an order for 2.
		follow(detail).findViewById(R.id.shop_confirorder_detial_commit).performClick();
		// A new detail screen for the same goods loads it again from the server.
		Activity again = Robolectric.buildActivity(CFlowDetialActivity.class, detail.getIntent()).setup().get();
		waitFor(() -> text(again, R.id.shop_flow_detial_name).length() > 0);
		// The order of 2 moves stock from 80 to 78 and sold from 36 to 38.
		assertEquals("东北黑木耳|19.9|2|1|78|38", shown(again));
	}

	private static String shown(Activity d) {
		return String.join("|", text(d, R.id.shop_flow_detial_name), text(d, R.id.shop_flow_detial_agprice), text(d, R.id.shop_flow_detial_ibean),
				text(d, R.id.shop_flow_detial_proint), text(d, R.id.shop_flow_detial_stock_num), text(d, R.id.shop_flow_detial_sell_num));
	}

	@Test
	public void aPageShorterThanThePageSizeEndsThePaging() throws Exception {
		// The low-price list starts with three ids; each id added below repeats one of those three
		// in turn.
		JSONArray ids = server.s.store().getJSONObject("goodsLists").getJSONArray("appReturn");
		for (int i = 0; i < 10; i++) {
			ids.put(ids.getString(i % 3)); // 13 goods: a full page, then a short one
		}
		Activity list = Robolectric.buildActivity(CShopIBeanActivity.class).setup().get();
		// Ten goods on page one; the pull below brings the short page of three.
		GridView g = grid(list, R.id.main_shop_abean_gv, 10);
		ViewGroup pv = (ViewGroup) list.findViewById(R.id.main_shop_abean_grid_pv);
		pullUp(pv);
		grid(list, R.id.main_shop_abean_gv, 13);
		for (int i = 0; i < 10; i++) {
			ids.put("31"); // the server now has a third page
		}
		// This pull must add nothing, even though the server now holds more goods, because the
		// short page ended the paging.
		pullUp(pv);
		Thread.sleep(300);
		// The sleep and the looper run give any late page time to land before the count is
		// checked.
		ShadowLooper.idleMainLooper();
		assertEquals(13, g.getCount());
	}

	@Test
	public void iBeanGoodsOpenTheirDetail() throws Exception {
		Activity list = Robolectric.buildActivity(CShopIBeanActivity.class).setup().get();
		GridView g = grid(list, R.id.main_shop_abean_gv, 3);
		assertEquals("真丝围巾|￥|168.0|  爱豆：|25|", cell(g, 1));
		Activity detail = open(list, g, 1);
		assertEquals("真丝围巾|168.0|25|8|9", String.join("|", text(detail, R.id.shop_ibean_detial_name),
				text(detail, R.id.shop_ibean_detial_agprice), text(detail, R.id.shop_ibean_detial_ibean),
				text(detail, R.id.shop_ibean_detial_proint), text(detail, R.id.shop_ibean_detial_sell_num)));
		assertEquals("http://www.mall.example/index.php?act=appgoods&op=goodsDetail&goods_id=32", page(detail, R.id.shop_ibean_detial_webview));
		assertEquals(".ConfirorderActivity|32|真丝围巾|168.0|1|321|1|1|http://www.shop-server.example/upload/goods/weijin.jpg",
				extras(order(detail, buy(detail, R.id.shop_ibean_detail_buy))));
	}

	@Test
	public void hotelGoodsComeAPageAtATimeWithTheirImagesAndOpenTheirDetail() throws Exception {
		JSONArray ids = server.s.store().getJSONObject("goodsLists").getJSONArray("apphotel");
		for (int i = 11; i <= 20; i++) {
			ids.put("" + i); // 13 goods: the second page holds 18, 19 and 20
		}
		Activity list = Robolectric.buildActivity(CShopHotelActivity.class).setup().get();
		GridView g = grid(list, R.id.main_shop_hotel_gv, 10);
		assertEquals("山景客栈|￥|238.0|  爱豆：|20|", cell(g, 2));
		pullUp((ViewGroup) list.findViewById(R.id.main_shop_hotel_grid_pv));
		grid(list, R.id.main_shop_hotel_gv, 13);
		assertEquals("山西老陈醋|￥|8.5|  爱豆：|1|", cell(g, 12));
		// The last cell's image loads later; the row is rebuilt until its NImageViewEx adjustWidth
		// reads 32.
		waitFor(() -> ((NImageViewEx) g.getAdapter().getView(12, null, g).findViewById(R.id.main_shop_hotel_grid_item_img)).adjustWidth == 32);

		Activity detail = open(list, g, 2);
		waitFor(() -> text(detail, R.id.shop_hotel_detial_name).length() > 0); // the detail comes on a worker thread
		assertEquals("山景客栈|238.0", text(detail, R.id.shop_hotel_detial_name) + "|" + text(detail, R.id.shop_hotel_detial_agprice));
		View popup = buy(detail, R.id.shop_hotel_detail_buy);
		// A hotel popup opens with no spec chosen, a stock of 12, and the select prompt.
		assertEquals("238.0|12|请选择规格|", texts(popup.findViewById(R.id.shop_popupwindow_money))
				+ texts(popup.findViewById(R.id.shop_popupwindow_stock)) + texts(popup.findViewById(R.id.shop_popupwindow_select_text)));
		// Even with no spec picked, the order intent carries spec 431, quantity 1 and store 4.
		assertEquals(".ConfirorderActivity|43|山景客栈|238.0|1|431|1|4|http://www.shop-server.example/upload/goods/shanjing.jpg",
				extras(order(detail, popup)));
	}

	@Test
	public void theSignInPrizeAndTheBannerShowTheirGoods() throws Exception {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), CShopDetailActivity.class).putExtra("goodsid", "42");
		Activity prize = Robolectric.buildActivity(CShopDetailActivity.class, in).setup().get();
		waitFor(() -> !text(prize, R.id.shop_shop_detial_name).isEmpty());
		// The prize screen's title is 商品详情; the remaining fields come from goods 42.
		assertEquals("商品详情|海景度假村|598.0|60|25|8|27", shop(prize));
		assertEquals("http://www.shop.example/index.php?act=appgoods&op=goodsDetail&goods_id=42", page(prize, R.id.shop_shop_detial_webview));
		assertEquals(".ConfirorderActivity|42|海景度假村|598.0|1|421|1|4|http://www.shop-server.example/upload/goods/haijing.jpg",
				extras(order(prize, buy(prize, R.id.shop_shop_detail_buy))));

		in = new Intent(RuntimeEnvironment.getApplication(), CMainPicShopDetailActivity.class)
				.putExtra("goodsurl", "http://www.shop-server.example/index.php?act=appgoods&goods_id=15");
		// The banner screen gets a goods URL instead of an id, and the goods it shows is 15, the
		// one that URL names.
		Activity banner = Robolectric.buildActivity(CMainPicShopDetailActivity.class, in).setup().get();
		waitFor(() -> !text(banner, R.id.shop_shop_detial_name).isEmpty());
		assertEquals("爱购广告区|云南小粒咖啡|39.0|4|2|40|21", shop(banner));
		assertEquals("http://www.mall.example/index.php?act=appgoods&op=goodsDetail&goods_id=15", page(banner, R.id.shop_shop_detial_webview));
		assertEquals(".ConfirorderActivity|15|云南小粒咖啡|39.0|1|151|1|1|http://www.shop-server.example/upload/goods/coffee.jpg",
				extras(order(banner, buy(banner, R.id.shop_shop_detail_buy))));
	}

	/**
	 * Joins the fields of the two shop-style detail screens, title first, so both can be compared
	 * as one string through the same view ids.
	 */
	private static String shop(Activity d) {
		return String.join("|", text(d, R.id.shop_shop_detial_title), text(d, R.id.shop_shop_detial_name), text(d, R.id.shop_shop_detial_agprice),
				text(d, R.id.shop_shop_detial_shop), text(d, R.id.shop_shop_detial_proint), text(d, R.id.shop_shop_detial_stock_num),
				text(d, R.id.shop_shop_detial_sell_num));
	}

	@Test
	public void aBannersGoodsListShowsItsLastGoods() throws Exception {
		// The param is a list URL, and the screen shows goods 33 from it.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), CMainPicContentActivity.class)
				.putExtra("param", "http://www.mall.example/index.php?act=appReturn&pageSize=10&curpage=1");
		Activity a = Robolectric.buildActivity(CMainPicContentActivity.class, in).setup().get();
		waitFor(() -> !text(a, R.id.main_pic_detial_name).isEmpty());
		assertEquals("紫砂茶壶|268.0|40|12|5", String.join("|", text(a, R.id.main_pic_detial_name), text(a, R.id.main_pic_detial_agprice),
				text(a, R.id.main_pic_detial_ibean), text(a, R.id.main_pic_detial_proint), text(a, R.id.main_pic_detial_sell_num)));
		assertEquals("http://www.mall.example/index.php?act=appgoods&op=goodsDetail&goods_id=33", page(a, R.id.main_pic_detial_webview));
		a.findViewById(R.id.main_pic_detail_buy).performClick();
		// This screen's buy button only shows the upgrade toast.
		assertEquals("系统升级中。。。", ShadowToast.getTextOfLatestToast());
	}
}
