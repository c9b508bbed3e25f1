/*
 * Tests three network modules against the stub server's goods, hotel and phone card data. It
 * checks that parsed goods take the store price, that hotel goods carry their keywords and
 * description, and that card passwords reach the server unchanged.
 */
package com.lorrarel.hua.netutil;

import static org.junit.Assert.assertEquals;

import com.lorrarel.hua.Screens;
import com.lorrarel.hua.application.NApplication;
import com.lorrarel.hua.module.CDetialFM;
import com.lorrarel.hua.module.CFlowPrice;
import com.lorrarel.hua.module.CHotel;
import com.lorrarel.hua.module.CSHopDetial;
import com.lorrarel.hua.module.NBoolean;
import com.lorrarel.hua.module.SafeList;
import com.lorrarel.hua.module.pay.CSpec;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NNetModuleTest {

	@Rule
	public Screens.Server server = new Screens.Server();
	private final NApplication app = (NApplication) RuntimeEnvironment.getApplication();

	@Test
	public void goodsCarryTheirStorePriceNotTheMarketPrice() {
		SafeList<CFlowPrice> clothes = new SafeList<CFlowPrice>();
		new NNetModule().doGetClothes(app, clothes, "http://www.mall.example/index.php?act=appClassify&classId=3");
		// The seed goods' store price for class 3 is 359.0.
		assertEquals(359.0f, clothes.get(0).getGoods_store_price(), 0.001f);

		SafeList<CDetialFM> detail = new SafeList<CDetialFM>();
		new NNetModule().doGetFlowPriceDetial(app, detail, "13", null, new NBoolean());
		// The detail and shop views of goods 13 must both carry the store price of 19.9.
		assertEquals(19.9f, detail.get(0).getGoods_store_price(), 0.001f);

		SafeList<CSHopDetial> shop = new SafeList<CSHopDetial>();
		new NNetShopSpec().doGetShopDetial(app, "1", null, shop, new SafeList<CSpec>(), new NBoolean(), "13", null);
		assertEquals(19.9f, shop.get(0).getGoods_store_price(), 0.001f);
	}

	@Test
	public void hotelGoodsCarryTheirKeywordsAndDescription() throws Exception {
		JSONArray goods = server.s.store().getJSONArray("shopGoods");
		for (int i = 0; i < goods.length(); i++) {
			JSONObject g = goods.getJSONObject(i);
			if ("41".equals(g.getString("goods_id"))) {
				// Goods 41 is changed in the store before the request, so the reply contains the
				// new values.
				g.put("goods_keywords", "温泉").put("goods_description", "山景房");
			}
		}
		SafeList<CHotel> hotels = new SafeList<CHotel>();
		new NNetModule().doGetHotel(app, hotels, "10", "1", null, new NBoolean());
		assertEquals("温泉", hotels.get(0).getGoods_keywords());
		assertEquals("山景房", hotels.get(0).getGoods_description());
	}

	@Test
	public void aCardPasswordTypedWithASpaceReachesTheServer() throws Exception {
		// The seed password is 123456. 123 456 fails with ERR4, which shows the space is sent as
		// typed and not stripped.
		assertEquals("ERR4", new NNetModule().doGetCharge(app, "13800000001", "80010001", "123 456"));
		// A password with &, =, # and % breaks the request unless each character is encoded.
		server.s.store().getJSONArray("phoneCards").put(new JSONObject().put("cardid", "80010003").put("cardpwd", "1&2=3#4%5")
				.put("amount", "30").put("used", false));
		// A reply of 30 (the card's amount) shows the password arrived intact.
		assertEquals("30", new NNetModule().doGetCharge(app, "13800000001", "80010003", "1&2=3#4%5"));
	}
}
