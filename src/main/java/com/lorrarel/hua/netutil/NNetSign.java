/*
 * Sends a sign-in request for the given unique value. The reply's alert, adImg and goodsId fields
 * are stored on the instance, and the caller reads them through the getters after doSign returns
 * true.
 */
package com.lorrarel.hua.netutil;

import org.json.JSONObject;

public class NNetSign extends NNet { // 网络操作模块

    private String result = "";
    private String adImg = "";
    private String goodsid = "";

    public static final String APP_SIGN = "http://www.mall.example/index.php?act=appSign";


    public boolean doSign(String unique) {

        setErrorCode(-1);

        String aurl = APP_SIGN + "&unique=" + unique;
        // Reads the inherited util field directly, so a NHttpUtil set with setUtil is used here
        // too.
        String jsonStr = util.doGet(aurl);
        if (jsonStr == null) {
            setErrorCode(0);
            return false;
        }
        try {
            JSONObject root = new JSONObject(jsonStr);
            // The fields are set in order, so if a later key is missing, the earlier ones stay
            // updated while the method returns false.
            setResult(root.getString("alert"));
            setAdImg(root.getString("adImg"));
            setGoodsid(root.getString("goodsId"));
            return true;
        } catch (Exception e) {
            return false;
        }

    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getAdImg() {
        return adImg;
    }

    public void setAdImg(String adImg) {
        this.adImg = adImg;
    }

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

}
