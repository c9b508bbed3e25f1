/*
 * Reuses the order list screen for orders awaiting payment: only the title and the network call
 * that fills the list are replaced.
 */
package com.lorrarel.hua.activity.person;

import com.lorrarel.hua.module.CMyOrderList;
import com.lorrarel.hua.module.SafeList;
import com.lorrarel.hua.netutil.NNetPersonalCenter;

/**
 * 个人中心--待付款：等待付款的订单
 */
public class CanMoneyActivity extends CMyOrderListActivity {

	@Override
	protected String getTitleText() {
		return "待付款";
	}

	@Override
	protected void load(NNetPersonalCenter netCenter, SafeList<CMyOrderList> into) {
		netCenter.doGetMoney(unique, into, loadOver);
	}
}
