/*
 * Shows a list of advertisement images for the "unique" value passed in the starting Intent,
 * loaded ten at a time, and opens a detail screen for a tapped row. getStores runs the network
 * call on a worker thread that fills storelist, then posts to myHandler on the main thread. The
 * handler gives the adapter a copy of the list and queues image loads; each finished image posts a
 * message that redraws the list. Pulling the footer loads the next page, and pulling the header
 * starts again from page 1 with a fresh list. storelist, pages and the loadOver lock are shared
 * between the worker threads and the main thread.
 */
package com.lorrarel.hua.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.lorrarel.hua.activity.helper.NImageUtilEx;
import com.lorrarel.hua.activity.helper.NImageViewEx;
import com.lorrarel.hua.activity.helper.NMessageUtil;
import com.lorrarel.hua.activity.helper.NToast;
import com.lorrarel.hua.activity.helper.PullToRefreshView;
import com.lorrarel.hua.application.NApplication;
import com.lorrarel.hua.module.NBoolean;
import com.lorrarel.hua.module.NLoadImageInfo;
import com.lorrarel.hua.module.SafeList;
import com.lorrarel.hua.module.cadv.CAdvertise;
import com.lorrarel.hua.netutil.NNetModule;

public class CAdvertisementActivity extends Activity {

    /**
     * Message codes for myHandler; MSG_GET_CAT_OVER starts another fetch, MSG_GET_STORE_OVER
     * publishes a loaded page, and MSG_GET_PIC_OVER redraws after an image arrives.
     */
    private final static int MSG_GET_CAT_OVER = 1;
    private final static int MSG_GET_STORE_OVER = 2;
    private final static int MSG_GET_PIC_OVER = 3;
    private NApplication myApp = null;
    /**
     * Overwritten by every getView call with the row being drawn, so it only holds the most
     * recently drawn item.
     */
    private CAdvertise info;
    /**
     * Next page number to request, starting at 1; it is sent as a string and goes up only after a
     * successful load into the current list.
     */
    private Integer pages = 1;

    private NImageUtilEx imgeUtil = null;

    /**
     * Used as the lock that lets only one request run at a time, and also handed to the network
     * call.
     */
    private NBoolean loadOver = new NBoolean(false);
    private AdvertListAdapter myAdapter = new AdvertListAdapter();
    private SafeList<CAdvertise> storelist = new SafeList<CAdvertise>();

    /**
     * Read once from the Intent extra "unique" and passed unchanged to every request.
     */
    private String a_unique = null;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NApplication.getInstance().addActivity(this);
        setContentView(R.layout.main_advertisement);
        myApp = (NApplication) this.getApplication();
        imgeUtil = new NImageUtilEx(myApp);
        Intent intent = getIntent();
        a_unique = intent.getStringExtra("unique");

        // The fetch can start before the views are wired, because its result is handled on the
        // main thread only after onCreate returns, by which point the adapter is set.
        getStores(null, a_unique);
        initGV();
        ImageView img_back = (ImageView) this.findViewById(R.id.main_advertisement_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ListView advertise_list = (ListView) this.findViewById(R.id.main_advertisement_list);
        advertise_list.setAdapter(myAdapter);
        advertise_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                Intent intent = new Intent(CAdvertisementActivity.this,CAdvertListDetialActivity.class);
                Bundle bundle = new Bundle();
                // The position indexes storelist directly, which matches the adapter because the
                // adapter is always given a copy of storelist's items.
                bundle.putSerializable("advertise", storelist.get(pos));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Redraws from the adapter's current copy without a request; any exception from the redraw is
     * ignored.
     */
    public void refeshListNoRequest(){
        try {
            myAdapter.notifyDataSetChanged();
        }
        catch (Exception e) {

        }

    }
    /**
     * Resets the page counter and the flag's isTrue without clearing storelist or starting a
     * request, so the next getStores asks for page "1" again.
     */
    public void refeshStores(){
        pages = 1;
        loadOver.isTrue = false;
        myAdapter.notifyDataSetChanged();
    }

    /**
     * Runs the request on a worker thread. UI updates go only through myHandler. One request at a
     * time holds loadOver's lock, so overlapping pulls ask for successive pages.
     */
    private void getStores(final String key,final String a_unique){
        new Thread(){
            public void run() {
                synchronized (loadOver) {
                    NNetModule netModule = new NNetModule();
                    // The reference is captured before the call so that the check afterwards can
                    // tell whether a header pull replaced storelist while the request ran.
                    SafeList<CAdvertise> page = storelist;
                    // The page size "10" must match the 10 used in the handler to find the first
                    // new row.
                    netModule.doGetAdvertiseStores(myApp, pages.toString(),"10", key, page, loadOver,a_unique);
                    // an error code of 0 marks a failed request, whose page is asked for again
                    // next time; the page counter advances only on success for the list still
                    // shown (a header pull in between put a new one), and the handler reads it
                    // after this increment.
                    if(NNetModule.getErrorCode() == 0)
                        NMessageUtil.sendMessage(myHandler, MSG_NET_FAIL);
                    else if (page == storelist) {
                        pages ++;
                        NMessageUtil.sendMessage(myHandler, MSG_GET_STORE_OVER);
                    }
                }
            }
        }.start();
    }

    /**
     * Wires the pull gestures; each gesture's animation is ended at once rather than when its data
     * arrives.
     */
    private void initGV() {
        final PullToRefreshView refreshView = (PullToRefreshView) findViewById(R.id.main_shop_abean_grid_pv);
        refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                refreshView.onFooterRefreshComplete();
                // Requests the page after the last one loaded; if a request is still running, this
                // one waits for the lock and then reads the counter as it stands.
                getStores(null, a_unique);
            }
        });

        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                refreshView.onHeaderRefreshComplete();
                // The adapter keeps its own reference, so a copy of the new list must also be
                // handed to it or it keeps showing the old rows. A request still running fills
                // the old list.
                storelist = null;
                storelist = new SafeList<CAdvertise>();
                myAdapter.setList(storelist.getSubList(0));
                myAdapter.notifyDataSetChanged();
                pages = 1;
                getStores(null, a_unique);
            }
        });
    }
    /**
     * Kept far from the values 1 to 3 so the switch cannot mistake it for another code.
     */
    private final static int MSG_NET_FAIL = 1000000;
    private Handler myHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_GET_CAT_OVER:
                    getStores(null, a_unique);
                    break;
                // pages has already been incremented past the page just loaded, so (pages - 2) *
                // 10 is that page's first row; for example, after page 3 loads pages is 4 and the
                // start is 20.
                case MSG_GET_STORE_OVER:
                    // A copy, so the next page's request never changes what the list reads.
                    myAdapter.setList(storelist.getSubList(0));
                    myAdapter.notifyDataSetChanged();
                    // start at the first item of the page just loaded
                    initImg((Integer)msg.obj, (pages - 2) * 10);
                    break;
                // Each finished image redraws the whole list, so getView asks loadImageEx again
                // for every visible row.
                case MSG_GET_PIC_OVER:
                    myAdapter.notifyDataSetChanged();
                    break;
                // The rows and the page counter are left as they were, so the next footer pull
                // asks for the same page again.
                case MSG_NET_FAIL :
                    NToast.showShort(CAdvertisementActivity.this, "网络连接错误");
                    break;
                default :
                    break;
            }
        }

    };

    /**
     * Posts MSG_GET_PIC_OVER with no object, unlike the per-row listeners in initImg.
     */
    private NImageUtilEx.OnImageLoadListener listener = new NImageUtilEx
            .OnImageLoadListener(){

        @Override
        public void onLoadOver(NLoadImageInfo loadImageInfo) {
            NMessageUtil.sendMessage(myHandler, MSG_GET_PIC_OVER);
        }

    };

    /**
     * Queues an image load for every row from start to the end. index is only passed along in the
     * completion message.
     */
    private void initImg(final Integer index, int start) {
        // The bound is read from the adapter's copy on each pass, so only rows published by the
        // last setList are queued.
        for (int i = start; i < myAdapter.getCount(); i ++){
            // A row whose item or image address throws is skipped, and the loop continues with the
            // rest.
            try {
                imgeUtil.addTask(new NLoadImageInfo(((CAdvertise) myAdapter.getItem(i)).getC_img(),
                        new NImageUtilEx.OnImageLoadListener() {
                            @Override
                            public void onLoadOver(NLoadImageInfo loadImageInfo) {
                                NMessageUtil.sendMessage(myHandler, MSG_GET_PIC_OVER, index);
                            }
                        }));
            }
            catch (Exception e) {

            }
        }
    }

    /**
     * Queues one image by URL; when it finishes, the list redraws just as it does for images
     * queued by initImg.
     */
    public void addImageTask(String imgUrl){
        imgeUtil.addTask(new NLoadImageInfo(imgUrl, new NImageUtilEx.OnImageLoadListener() {
            @Override
            public void onLoadOver(NLoadImageInfo loadImageInfo) {
                NMessageUtil.sendMessage(myHandler, MSG_GET_PIC_OVER, 0);
            }
        }));
    }
    private class AdvertListAdapter extends BaseAdapter {

        /**
         * Starts empty, so the list shows no rows until the first MSG_GET_STORE_OVER replaces it.
         */
        private SafeList<CAdvertise> list = new SafeList<CAdvertise>();

        public AdvertListAdapter(){

        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflates a new row only when there is no recycled view; a recycled view already
            // carries its holder in its tag.
            if(convertView == null){
                convertView = View.inflate(CAdvertisementActivity.this,
                        R.layout.main_advertisement_list_item, null);
                holder = new ViewHolder();
                holder.imageView = (NImageViewEx) convertView
                        .findViewById(R.id.main_advertisement_list_item_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            info = list.get(position);
            // A null result shows the card_temp placeholder, which the redraw after the image's
            // completion message later replaces.
            Bitmap bmp = imgeUtil.loadImageEx(myApp, info.getC_img());
            if(bmp != null)
                holder.imageView.setImageBitmapWidthAjust(bmp);
            else
                holder.imageView.setImageResourceWidthAjust(R.drawable.card_temp);

            return convertView;

        }

        class ViewHolder{
            public NImageViewEx imageView= null;
        }

        public SafeList<CAdvertise> getList() {
            return list;
        }

        /**
         * Keeps the given reference without copying it; the callers in this class pass
         * getSubList(0) copies of storelist.
         */
        public void setList(SafeList<CAdvertise> list) {
            this.list = list;
        }
    }
}
