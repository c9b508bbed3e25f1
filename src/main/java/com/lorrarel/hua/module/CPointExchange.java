/*
 * Holds one gift that can be exchanged for points. It has String fields that start as null, a
 * nullable Float price, a primitive int point cost that starts at 0, and a list of photos for a
 * detail page. Each field has a plain getter and setter with no checks, so callers own all
 * validation. Unlike the other beans it declares no serialVersionUID, so Java computes one from
 * the class structure, and any member change alters it and makes earlier serialized forms
 * unreadable.
 */
package com.lorrarel.hua.module;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 积分礼品
 *
 */
public class CPointExchange extends NObject implements Serializable {
    private String p_id = null;
    private String p_name = null;
    /**
     * Boxed Float, so an unset price is null and unboxing it throws NullPointerException.
     */
    private Float p_price = null;
    /**
     * Primitive int, so it can't be null: a gift whose points were never set reads as 0, the same
     * as a gift that costs no points.
     */
    private int p_points = 0;
    private String p_imgage = null;
    private String logo = null;
    private String bigLogo = null;
    private String p_tag = null;
    private String p_serial = null;
    /**
     * Stock is held as text, so reducing it on exchange means parsing, subtracting and setting the
     * new text back.
     */
    private String p_storgage = null;
    private String p_show = null;
    private String p_commend = null;
    private String p_add_time = null;
    private String p_keywords = null;
    private String p_description = null;
    private String p_body = null;
    private String p_state = null;
    private String p_colse_reason = null;
    private String p_salenum = null;
    private String p_view = null;
    /**
     * The limit flag, limit count and time-window fields are independent Strings; nothing here
     * ties p_limitnum to p_islimit or requires start to precede end.
     */
    private String p_islimit = null;
    private String p_limitnum = null;
    private String p_freightcharge = null;
    private String p_freightprice = null;
    private String p_islimittime = null;
    private String p_starttime = null;
    private String p_endtime = null;
    private String p_sort = null;
    private String p_image_more = null;
    private String img_rute = null;

    /**
     * Starts as an empty ArrayList, so getPhotos returns a list rather than null unless setPhotos
     * was given null. Serializing the bean with photos in it needs PhotoInfo to be Serializable,
     * or NotSerializableException is thrown.
     */
    private List<PhotoInfo> photos = new ArrayList<>();  /**展示详情页面商品图*/

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getBigLogo() {
        return bigLogo;
    }

    public void setBigLogo(String bigLogo) {
        this.bigLogo = bigLogo;
    }

    /**
     * Returns the field itself, not a copy, so adding to or clearing the result changes this
     * bean's photos.
     */
    public List<PhotoInfo> getPhotos() {
        return photos;
    }

    /**
     * Stores the reference passed in, so later changes to that list show through this bean, and
     * passing null makes getPhotos return null.
     */
    public void setPhotos(List<PhotoInfo> photos) {
        this.photos = photos;
    }

    public String getP_id() {
        return p_id;
    }

    public void setP_id(String p_id) {
        this.p_id = p_id;
    }

    public String getP_name() {
        return p_name;
    }

    public void setP_name(String p_name) {
        this.p_name = p_name;
    }

    public Float getP_price() {
        return p_price;
    }

    public void setP_price(Float p_price) {
        this.p_price = p_price;
    }

    /**
     * Returns 0 for a bean whose points were never set.
     */
    public int getP_points() {
        return p_points;
    }

    /**
     * No range check, so zero or negative point costs are stored as given.
     */
    public void setP_points(int p_points) {
        this.p_points = p_points;
    }

    public String getP_imgage() {
        return p_imgage;
    }

    public void setP_imgage(String p_imgage) {
        this.p_imgage = p_imgage;
    }

    public String getP_tag() {
        return p_tag;
    }

    public void setP_tag(String p_tag) {
        this.p_tag = p_tag;
    }

    public String getP_serial() {
        return p_serial;
    }

    public void setP_serial(String p_serial) {
        this.p_serial = p_serial;
    }

    public String getP_storgage() {
        return p_storgage;
    }

    public void setP_storgage(String p_storgage) {
        this.p_storgage = p_storgage;
    }

    public String getP_show() {
        return p_show;
    }

    public void setP_show(String p_show) {
        this.p_show = p_show;
    }

    public String getP_commend() {
        return p_commend;
    }

    public void setP_commend(String p_commend) {
        this.p_commend = p_commend;
    }

    public String getP_add_time() {
        return p_add_time;
    }

    public void setP_add_time(String p_add_time) {
        this.p_add_time = p_add_time;
    }

    public String getP_keywords() {
        return p_keywords;
    }

    public void setP_keywords(String p_keywords) {
        this.p_keywords = p_keywords;
    }

    public String getP_description() {
        return p_description;
    }

    public void setP_description(String p_description) {
        this.p_description = p_description;
    }

    public String getP_body() {
        return p_body;
    }

    public void setP_body(String p_body) {
        this.p_body = p_body;
    }

    public String getP_state() {
        return p_state;
    }

    public void setP_state(String p_state) {
        this.p_state = p_state;
    }

    public String getP_colse_reason() {
        return p_colse_reason;
    }

    public void setP_colse_reason(String p_colse_reason) {
        this.p_colse_reason = p_colse_reason;
    }

    public String getP_salenum() {
        return p_salenum;
    }

    public void setP_salenum(String p_salenum) {
        this.p_salenum = p_salenum;
    }

    public String getP_view() {
        return p_view;
    }

    public void setP_view(String p_view) {
        this.p_view = p_view;
    }

    public String getP_islimit() {
        return p_islimit;
    }

    public void setP_islimit(String p_islimit) {
        this.p_islimit = p_islimit;
    }

    public String getP_limitnum() {
        return p_limitnum;
    }

    public void setP_limitnum(String p_limitnum) {
        this.p_limitnum = p_limitnum;
    }

    public String getP_freightcharge() {
        return p_freightcharge;
    }

    public void setP_freightcharge(String p_freightcharge) {
        this.p_freightcharge = p_freightcharge;
    }

    public String getP_freightprice() {
        return p_freightprice;
    }

    public void setP_freightprice(String p_freightprice) {
        this.p_freightprice = p_freightprice;
    }

    public String getP_islimittime() {
        return p_islimittime;
    }

    public void setP_islimittime(String p_islimittime) {
        this.p_islimittime = p_islimittime;
    }

    public String getP_starttime() {
        return p_starttime;
    }

    public void setP_starttime(String p_starttime) {
        this.p_starttime = p_starttime;
    }

    public String getP_endtime() {
        return p_endtime;
    }

    public void setP_endtime(String p_endtime) {
        this.p_endtime = p_endtime;
    }

    public String getP_sort() {
        return p_sort;
    }

    public void setP_sort(String p_sort) {
        this.p_sort = p_sort;
    }


    public String getImg_rute() {
        return img_rute;
    }

    public void setImg_rute(String img_rute) {
        this.img_rute = img_rute;
    }


    /**
     * Returns the raw text; nothing in this class splits it into separate images.
     */
    public String getP_image_more() {
        return p_image_more;
    }

    public void setP_image_more(String p_image_more) {
        this.p_image_more = p_image_more;
    }
}
