/*
 * Fetches the app's latest version information and stores version, url and tips on the instance.
 * The return value of doUpdate says whether all three were read. doUpdate never fills result, so
 * it keeps "0" unless setResult is called.
 */
package com.lorrarel.hua.netutil;

import org.json.JSONObject;

public class NUpdateVersion extends NNet { // 网络操作模块


    /**
     * These defaults stay until a successful doUpdate replaces them.
     */
    private String result = "0";
    private String version = "0.0";
    private String url = "0";
    private String tips = "null";

    public static final String UPDATE_VERSION = "http://www.mall.example/index.php?act=appuser&op=version";


    public boolean doUpdate() {

        setErrorCode(-1);
        String jsonStr = util.doGet(UPDATE_VERSION);

        if (jsonStr == null) {
            // A null reply sets code 0 and returns false, leaving every field unchanged.
            setErrorCode(0);
            return false;
        }
        try {
            JSONObject root = new JSONObject(jsonStr);
            // The fields are set one at a time, so a missing url or tips key leaves version
            // already updated while the method returns false.
            setVersion(root.getString("version"));
            setUrl(root.getString("url"));
            setTips(root.getString("tips"));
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

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
