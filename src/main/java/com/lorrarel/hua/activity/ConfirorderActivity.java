/*
 * Shows a buy-now confirmation screen for one item whose details come from the launching Intent,
 * then submits the order and opens ConfirmMoneyActivity. onCreate reads the extras and the stored
 * "unique" value, requests postage through NNetShopSpec, and calls getConfirmOrder to fill adrlist
 * and cartlist. getConfirmOrder also picks a default shipping address. Tapping the address field
 * opens a picker over adrlist through myAdapter, which replaces the shared cadress. The commit
 * button passes cadress's id to getPayStepTwo and forwards the returned order id to the payment
 * screen.
 */
package com.lorrarel.hua.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrarel.hua.activity.helper.NImageUtilEx;
import com.lorrarel.hua.activity.helper.NImageViewEx;
import com.lorrarel.hua.activity.helper.NToast;
import com.lorrarel.hua.activity.pay.ConfirmMoneyActivity;
import com.lorrarel.hua.application.NApplication;
import com.lorrarel.hua.module.SafeList;
import com.lorrarel.hua.module.pay.CAddress;
import com.lorrarel.hua.module.pay.CCart;
import com.lorrarel.hua.netutil.NNetShopSpec;

public class ConfirorderActivity extends Activity {
	/**
	 * getConfirmOrder sets this to the last entry of adrlist, and the picker dialog replaces it;
	 * the commit button refuses to submit while it is null.
	 */
	private CAddress cadress;//订单地址
	private NApplication myApp;
	private NImageUtilEx imageUtil;
	private NNetShopSpec nss;//网络请求类
	/**
	 * reskd is "kd%7C" followed by the postage value, with %7C being a URL-encoded '|'. It is sent
	 * as transport_type when the order is submitted.
	 */
	String reskd,strkd;//快递方式内容
	private String unique;//客户唯一参数
	private SharedPreferences prefs;
	private float goodsprice;//商品价格
	private String goodsnumber;//商品数量
	/**
	 * Quantity times unit price, for example "2" × 9.9 = 19.8; it is passed on to the payment
	 * screen as "sunmoney".
	 */
	float goods_sum;//商品总价
	private String goodsimg;//商品图片地址
	private String goodsname;//商品名字
	private String goodsid;//商品id
	private String goodsspecid;//商品规格id
	private String transport_id;//快递id
	private Button commit;//确认提交按钮
	/**
	 * goods_sum plus postage; it is only displayed here, not forwarded.
	 */
	private float sum;
	/**
	 * Order id returned by doPayStepTwo, or null when submission failed.
	 */
	private String orderid;
	private String order_messgage;
	private String areaid;
	private String store_id;
	//放置地址信息
	private SafeList<CAddress> adrlist=new SafeList<CAddress>();
	//放置购物车信息
	private SafeList<CCart> cartlist=new SafeList<CCart>();
	private TextView takegoods_address;
	private EditText order_msg;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.shop_confiroder);
		myApp=(NApplication)getApplication();
		NApplication.getInstance().addActivity(ConfirorderActivity.this);//管理所有开启的Activity
		imageUtil=new NImageUtilEx(myApp);
		//获取点击的商品信息
		Intent intent=getIntent();
		goodsid=intent.getStringExtra("goodsid");
		goodsname=intent.getStringExtra("goodsname");
		// Falls back to 0 when the launching Intent carries no "price" extra.
		goodsprice=intent.getFloatExtra("price", 0.00f);
		goodsnumber=intent.getStringExtra("number");
		goodsimg=intent.getStringExtra("goodsimg");
		store_id=intent.getStringExtra("store_id");
		transport_id=intent.getStringExtra("transport_id");
		//商品规格id
		goodsspecid=intent.getStringExtra("goodsspecid");
		
		prefs=this.getSharedPreferences("users", Context.MODE_PRIVATE);
		// Null when nothing is stored. It must be read here, before the postage and confirm
		// requests below, because both send it.
		unique = prefs.getString("unique", null);
		nss=new NNetShopSpec();
		//请求运费
		areaid=myApp.getCityInfoByName(myApp.getMyInfo().getLocationInfo().getCity()).getId();
		nss.doGetPostage(myApp, transport_id, goodsnumber, null, areaid, unique);
		
		// The postage is read back from the same nss instance that just ran doGetPostage, so these
		// two calls must stay in this order.
		strkd = nss.getKd();
		reskd = "kd%7C" + strkd;
		
		TextView tvspec_price =(TextView)this.findViewById(R.id.shop_confirorder_orderdetial_method);
		TextView tvspec_method=(TextView)this.findViewById(R.id.shop_confirorder_orderdetial_shipping_two);
		TextView tvsum=(TextView)this.findViewById(R.id.shop_confirorder_detial_sum);
		
		// Float.parseFloat throws if getKd returns null or non-numeric text. The value is final so
		// the commit listener can capture it.
		final float kdsprice = Float.parseFloat(nss.getKd());
		tvspec_method.setText("快递:");
		tvspec_price.setText(kdsprice+"");
		
		order_msg=(EditText)this.findViewById(R.id.shop_confirorder_orderdetial_text_message);
		
		//左上角返回按钮
		ImageView img_back=(ImageView)findViewById(R.id.shop_confirorder_left_back);
		img_back.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				ConfirorderActivity.this.finish();
			}
		});
		
        NImageViewEx nimage=(NImageViewEx)findViewById(R.id.shop_confirorder_orderdetial_img);
		// When no bitmap can be loaded, the card_temp drawable is shown instead.
		Bitmap bmp=imageUtil.loadImageEx(myApp, goodsimg);
		if(bmp!=null)
			nimage.setImageBitmapWidthAjust(bmp);
		else
			nimage.setImageResourceWidthAjust(R.drawable.card_temp);
		
		takegoods_address=(TextView)this.findViewById(R.id.shop_confirorder_takegoods_address);
		
		//提取配送地址
		boolean stepone=getConfirmOrder(goodsspecid,goodsnumber);
		// The address text and its picker are only set up when getConfirmOrder succeeds with an
		// address. Otherwise the field keeps its layout text.
		if(stepone && cadress != null)
		{
		takegoods_address.setText(cadress.getArea_info()+cadress.getAddress());
		
		takegoods_address.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 动态设置布局，每行一个
		        LinearLayout linearLayoutMain = new LinearLayout(ConfirorderActivity.this);
		        linearLayoutMain.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				ListView listView=new ListView(ConfirorderActivity.this);
				listView.setFadingEdgeLength(0);
				// Rows show only getAddress, while the field shows area_info plus address.
				listView.setAdapter(myAdapter);
			    linearLayoutMain.addView(listView);
			    AlertDialog dialog= new AlertDialog.Builder(ConfirorderActivity.this)
					.setTitle("请选择收货地址")
					.setView(linearLayoutMain)
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}	      
					})
					.create();
			    // The dialog closes only through the cancel button or by picking an item.
			    dialog.setCanceledOnTouchOutside(false);
			    dialog.show();
				
				// The listener is attached after show(); it closes the captured dialog once a pick
				// is made.
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					// 监听listView每一项事件的点击事件
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
					    // The picked address is kept for the order; the payment screen receives this
					    // text as goodsaddress.
					    cadress=adrlist.get(position);
					    takegoods_address.setText(adrlist.get(position).getArea_info()+adrlist.get(position).getAddress());
						dialog.cancel();
					}
				});
			}
		});
		}else{
			NToast.showLong(this, "请您在网站上完善个人信息");
		}
		
		commit=(Button)this.findViewById(R.id.shop_confirorder_detial_commit);
        commit.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View v) {
				if (cadress == null) { // no address to send the order to
					NToast.showLong(ConfirorderActivity.this, "请您在网站上完善个人信息");
					return;
				}
				order_messgage=order_msg.getText().toString();
				// The order goes to the chosen address.
				String steptwo=getPayStepTwo(goodsspecid,goodsnumber,
						store_id,cadress.getAddress_id(),order_messgage,reskd);
				orderid=steptwo;
				//提交订单成功,跳转到确认支付界面
				if(steptwo!=null){
					Intent int_one=new Intent(ConfirorderActivity.this,ConfirmMoneyActivity.class);
					int_one.putExtra("goodsname", goodsname);
					// goods_sum is assigned later in onCreate, but clicks only arrive after
					// onCreate returns, so it is already set by then.
					int_one.putExtra("sunmoney", goods_sum);
					int_one.putExtra("kdprice", kdsprice);
					int_one.putExtra("goodsspecid", goodsspecid);
					int_one.putExtra("buynum", goodsnumber);
					int_one.putExtra("store_id", store_id);
					int_one.putExtra("transport_type", nss.getKd());
					int_one.putExtra("orderid", steptwo);
					// The payment screen receives the shown text rather than cadress, so the
					// default and picked addresses both arrive in the same form.
					int_one.putExtra("goodsaddress", takegoods_address.getText().toString());
					startActivity(int_one);
				}else{
					NToast.showShort(ConfirorderActivity.this, "提交订单失败");
				}
			}
		});
			
        //获取商品的相关信息
        TextView tvname=(TextView)this.findViewById(R.id.shop_confirorder_orderdetial_name);
        tvname.setText(goodsname);
        TextView tvprice=(TextView)this.findViewById(R.id.shop_confirorder_orderdetial_text_price);
        tvprice.setText(goodsprice+"");
        TextView tvnum=(TextView)this.findViewById(R.id.shop_confirorder_orderdetial_text_number);
        tvnum.setText(goodsnumber);
        
        TextView tvgoods_sum=(TextView)this.findViewById(R.id.shop_confirorder_orderdetial_text_total);
        // Integer.parseInt throws if the "number" extra is null or not an integer, for example
        // "2.5".
        goods_sum=Integer.parseInt(goodsnumber)*goodsprice;
		tvgoods_sum.setText(goods_sum+"");
		
		//获取总价格
        sum=goods_sum+kdsprice;
        tvsum.setText(sum + "");
        
		//付款页商品总数量
		TextView tvsnum=(TextView)this.findViewById(R.id.shop_confirorder_orderdetial_acount);
		tvsnum.setText(goodsnumber);
	}
    
    /**
     * Fills adrlist and cartlist through getconfirm and takes the last address as the default
     * cadress. cadress is assigned whatever getconfirm returns, and only that boolean is passed
     * back.
     */
    public boolean getConfirmOrder(String buynow_spec_id,
			                       String buy_now_quantity){
		boolean results=false;
		nss=new NNetShopSpec();
		results=nss.getconfirm(buynow_spec_id, buy_now_quantity, unique,adrlist,cartlist);
	    cadress=adrlist.get(adrlist.size()-1);
		return results;
		}
    
    /**
     * Submits the order through doPayStepTwo and toasts the outcome; it returns the order id, or
     * null on failure, in which case the caller shows a second toast.
     */
    public String getPayStepTwo(String buynow_spec_id,
                                String buy_now_quantity,
                                String store_id,
                                String address_options,
                                String order_message,
                                String transport_type){
    	String res=nss.doPayStepTwo(buynow_spec_id, buy_now_quantity, store_id, address_options,
    			                    order_message, transport_type, unique);
		if(res!=null)
			NToast.showShort(ConfirorderActivity.this, "订单提交成功");
		else
			NToast.showShort(ConfirorderActivity.this, "订单提交失败");
		return res;
	}
    
/**
 * Lists adrlist for the address picker dialog; the row index doubles as the item and its id.
 */
private BaseAdapter myAdapter = new BaseAdapter() {
		
		//返回列表中项目的数量
		public int getCount() {
			return adrlist.size();
		}		
		//返回列表中指定位置的项目的View对象
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated only when there is no recycled view to reuse.
			if(convertView == null) {
				convertView = View.inflate(ConfirorderActivity.this, 
						R.layout.shop_confirorder_address_layout_item, null);
			}
			TextView tv = (TextView) convertView.findViewById(R.id.shop_confiroder_address_item);
			tv.setText(adrlist.get(position).getAddress());
			
			return convertView;
		}		
		//返回列表中指定位置的项目的位置
		public Object getItem(int position) {
			// The position is returned instead of the address, so the click handler indexes
			// adrlist directly.
			return position;
		}		
		//返回列表中指定位置的项目的唯一ID
		public long getItemId(int position) {
			return position;
		}
	};
	
}
