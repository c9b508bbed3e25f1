/*
 * Holds one purchased item together with its order's fields, every value a string kept as given.
 * The order list screen reads only order_sn, add_time, goods_name, goods_price, goods_num, the
 * points and aidou fields, order_amount, state_info and goods_image for each row. Many fields have
 * only setters, so they are stored but never read back through this class. All fields start as
 * null.
 */
package com.lorrarel.hua.module;

import java.io.Serializable;

/**
 * 我的订单中的一件商品（订单信息与商品信息合在一起）
 */
public class CMyOrderList extends NObject implements Serializable {

	/**
	 * Fixed, so objects serialized earlier still read back after fields are added; removed or
	 * retyped fields can still break that.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Every field is a String, so numbers, times and flags keep whatever text their setters
	 * receive, including empty text.
	 */
	private String order_id = null;
	private String order_sn = null;// 订单编号
	private String seller_id = null;
	private String store_id = null;
	private String store_name = null;
	private String buyer_id = null;
	private String buyer_name = null;
	private String buyer_email = null;
	/**
	 * Handed unchanged to DateUtils.getStrTime by the order list for display, so it must be in the
	 * format that method expects.
	 */
	private String add_time = null;// 下单时间，秒数文本
	private String order_type = null;
	private String payment_id = null;
	private String payment_name = null;
	private String payment_code = null;
	private String payment_direct = null;
	private String out_sn = null;
	private String payment_time = null;
	private String pay_message = null;
	private String shipping_time = null;
	private String shiping_code = null;// 物流单号，来自键 shipping_code
	private String out_payment_code = null;
	private String finnshed_time = null;
	private String invoice = null;
	private String goods_amount = null;
	private String discount = null;
	/**
	 * Shown as the row total on the order list, as text with no formatting.
	 */
	private String order_amount = null;// 订单金额
	private String shipping_fee = null;
	private String shipping_tui_fee = null;
	private String shipping_fee_status = null;
	private String evaluation_status = null;// 来自键 evalseller_status
	private String evalseller_time = null;// 来自键 evaluation_time
	private String order_message = null;
	private String order_state = null;
	private String order_pointscount = null;
	private String voucher_id = null;
	private String voucher_price = null;
	private String voucher_code = null;
	private String refund_state = null;
	private String return_state = null;
	private String refund_amount = null;
	private String return_num = null;
	private String group_id = null;
	private String group_count = null;
	private String xianshi_id = null;
	private String xianshi_explain = null;
	private String mansong_id = null;
	private String mansong_explain = null;
	private String order_from = null;
	/**
	 * Shown unchanged in the points column of an order row.
	 */
	private String goods_jifens = null;// 积分
	private String goods_aidous = null;// 爱豆
	private String jk_time = null;
	private String jk_state = null;
	private String jk_user = null;
	private String shipping_express_id = null;
	private String shipping_name = null;
	private String bunding_id = null;
	private String bundling_explain = null;
	private String deliver_explain = null;
	private String daddress_id = null;
	private String o_aidous = null;
	private String o_jifens = null;
	private String rec_id = null;
	private String goods_id = null;
	private String goods_name = null;
	private String spec_id = null;
	private String spec_info = null;
	private String goods_price = null;// 单价
	private String goods_num = null;// 数量
	/**
	 * Given to NImageUtilEx.loadImage; when no bitmap comes back, the row shows a placeholder
	 * image.
	 */
	private String goods_image = null;// 商品图片
	private String goods_returnnum = null;
	private String goods_price_cb = null;
	private String stores_id = null;
	private String spec_info_arr = null;
	/**
	 * The order list calls replaceAll on this value before display, so any item it shows needs a
	 * non-null state_info.
	 */
	private String state_info = null;// 订单状态说明，可能带 HTML
	private String member_id = null;
	private String member_name = null;
	private String store_qq = null;
	private String store_ww = null;
	private String able_evaluate = null;

	/**
	 * Setter only: the order id is stored, but this class has no getter for it.
	 */
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	/**
	 * Shown as the order number in each order row.
	 */
	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public void setSeller_id(String seller_id) {
		this.seller_id = seller_id;
	}

	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public void setBuyer_id(String buyer_id) {
		this.buyer_id = buyer_id;
	}

	public void setBuyer_name(String buyer_name) {
		this.buyer_name = buyer_name;
	}

	public void setBuyer_email(String buyer_email) {
		this.buyer_email = buyer_email;
	}

	/**
	 * Returns null until setAdd_time runs; the order list passes the value on without checks.
	 */
	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}

	/**
	 * payment_id and payment_name can be read back, while payment_code, payment_direct and
	 * payment_time can only be set.
	 */
	public String getPayment_id() {
		return payment_id;
	}

	public void setPayment_id(String payment_id) {
		this.payment_id = payment_id;
	}

	public String getPayment_name() {
		return payment_name;
	}

	public void setPayment_name(String payment_name) {
		this.payment_name = payment_name;
	}

	public void setPayment_code(String payment_code) {
		this.payment_code = payment_code;
	}

	public void setPayment_direct(String payment_direct) {
		this.payment_direct = payment_direct;
	}

	public void setOut_sn(String out_sn) {
		this.out_sn = out_sn;
	}

	public void setPayment_time(String payment_time) {
		this.payment_time = payment_time;
	}

	public void setPay_message(String pay_message) {
		this.pay_message = pay_message;
	}

	public void setShipping_time(String shipping_time) {
		this.shipping_time = shipping_time;
	}

	/**
	 * The setter keeps the single-p spelling of its field, so code that fills this object must
	 * call it by that name.
	 */
	public void setShiping_code(String shiping_code) {
		this.shiping_code = shiping_code;
	}

	public void setOut_payment_code(String out_payment_code) {
		this.out_payment_code = out_payment_code;
	}

	public void setFinnshed_time(String finnshed_time) {
		this.finnshed_time = finnshed_time;
	}

	public void setInvoice(String invoice) {
		this.invoice = invoice;
	}

	public void setGoods_amount(String goods_amount) {
		this.goods_amount = goods_amount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getOrder_amount() {
		return order_amount;
	}

	public void setOrder_amount(String order_amount) {
		this.order_amount = order_amount;
	}

	public void setShipping_fee(String shipping_fee) {
		this.shipping_fee = shipping_fee;
	}

	public void setShipping_tui_fee(String shipping_tui_fee) {
		this.shipping_tui_fee = shipping_tui_fee;
	}

	public void setShipping_fee_status(String shipping_fee_status) {
		this.shipping_fee_status = shipping_fee_status;
	}

	public void setEvaluation_status(String evaluation_status) {
		this.evaluation_status = evaluation_status;
	}

	public void setEvalseller_time(String evalseller_time) {
		this.evalseller_time = evalseller_time;
	}

	public void setOrder_message(String order_message) {
		this.order_message = order_message;
	}

	public void setOrder_state(String order_state) {
		this.order_state = order_state;
	}

	public void setOrder_pointscount(String order_pointscount) {
		this.order_pointscount = order_pointscount;
	}

	public void setVoucher_id(String voucher_id) {
		this.voucher_id = voucher_id;
	}

	public void setVoucher_price(String voucher_price) {
		this.voucher_price = voucher_price;
	}

	public void setVoucher_code(String voucher_code) {
		this.voucher_code = voucher_code;
	}

	public void setRefund_state(String refund_state) {
		this.refund_state = refund_state;
	}

	public void setReturn_state(String return_state) {
		this.return_state = return_state;
	}

	public void setRefund_amount(String refund_amount) {
		this.refund_amount = refund_amount;
	}

	public void setReturn_num(String return_num) {
		this.return_num = return_num;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public void setGroup_count(String group_count) {
		this.group_count = group_count;
	}

	public void setXianshi_id(String xianshi_id) {
		this.xianshi_id = xianshi_id;
	}

	public void setXianshi_explain(String xianshi_explain) {
		this.xianshi_explain = xianshi_explain;
	}

	public void setMansong_id(String mansong_id) {
		this.mansong_id = mansong_id;
	}

	public void setMansong_explain(String mansong_explain) {
		this.mansong_explain = mansong_explain;
	}

	public void setOrder_from(String order_from) {
		this.order_from = order_from;
	}

	/**
	 * The points and aidou values both reach the screen as the raw strings they were set with.
	 */
	public String getGoods_jifens() {
		return goods_jifens;
	}

	public void setGoods_jifens(String goods_jifens) {
		this.goods_jifens = goods_jifens;
	}

	public String getGoods_aidous() {
		return goods_aidous;
	}

	public void setGoods_aidous(String goods_aidous) {
		this.goods_aidous = goods_aidous;
	}

	public void setJk_time(String jk_time) {
		this.jk_time = jk_time;
	}

	public void setJk_state(String jk_state) {
		this.jk_state = jk_state;
	}

	public void setJk_user(String jk_user) {
		this.jk_user = jk_user;
	}

	public void setShipping_express_id(String shipping_express_id) {
		this.shipping_express_id = shipping_express_id;
	}

	public void setShipping_name(String shipping_name) {
		this.shipping_name = shipping_name;
	}

	public void setBunding_id(String bunding_id) {
		this.bunding_id = bunding_id;
	}

	public void setBundling_explain(String bundling_explain) {
		this.bundling_explain = bundling_explain;
	}

	public void setDeliver_explain(String deliver_explain) {
		this.deliver_explain = deliver_explain;
	}

	public void setDaddress_id(String daddress_id) {
		this.daddress_id = daddress_id;
	}

	public void setO_aidous(String o_aidous) {
		this.o_aidous = o_aidous;
	}

	public void setO_jifens(String o_jifens) {
		this.o_jifens = o_jifens;
	}

	public void setRec_id(String rec_id) {
		this.rec_id = rec_id;
	}

	/**
	 * goods_id, spec_id and store_id can be read back; order_id, rec_id and buyer_id cannot.
	 */
	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	/**
	 * Shown in the row's name field, and null until set.
	 */
	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getSpec_id() {
		return spec_id;
	}

	public void setSpec_id(String spec_id) {
		this.spec_id = spec_id;
	}

	public void setSpec_info(String spec_info) {
		this.spec_info = spec_info;
	}

	/**
	 * Unit price text, shown unchanged; nothing here checks that it is numeric.
	 */
	public String getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	/**
	 * Count text, shown unchanged beside the price.
	 */
	public String getGoods_num() {
		return goods_num;
	}

	public void setGoods_num(String goods_num) {
		this.goods_num = goods_num;
	}

	public String getGoods_image() {
		return goods_image;
	}

	public void setGoods_image(String goods_image) {
		this.goods_image = goods_image;
	}

	public void setGoods_returnnum(String goods_returnnum) {
		this.goods_returnnum = goods_returnnum;
	}

	public void setGoods_price_cb(String goods_price_cb) {
		this.goods_price_cb = goods_price_cb;
	}

	public void setStores_id(String stores_id) {
		this.stores_id = stores_id;
	}

	public void setSpec_info_arr(String spec_info_arr) {
		this.spec_info_arr = spec_info_arr;
	}

	public String getState_info() {
		return state_info;
	}

	public void setState_info(String state_info) {
		this.state_info = state_info;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	/**
	 * member_name can be read back, while member_id has only a setter.
	 */
	public String getMember_name() {
		return member_name;
	}

	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}

	public void setStore_qq(String store_qq) {
		this.store_qq = store_qq;
	}

	public void setStore_ww(String store_ww) {
		this.store_ww = store_ww;
	}

	/**
	 * Stored only: no getter reads able_evaluate back.
	 */
	public void setAble_evaluate(String able_evaluate) {
		this.able_evaluate = able_evaluate;
	}
}
