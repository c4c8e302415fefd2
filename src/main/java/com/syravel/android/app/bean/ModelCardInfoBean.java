/*
 * Serializable card profile of a model: location codes, job state, body measurements, rate and
 * photos. bwh packs three measurements into one String that getB, getW and getH split apart, and
 * getJobStateStr maps the job code to a label.
 */
package com.syravel.android.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ModelCardInfoBean implements Serializable {

    private static final long serialVersionUID = 1409987524797149534L;
    // 地址
    public String address;
    public int country;
    public int province;
    public int city;
    public int district;
    // 认证身份
    public int authType;
    // 工作状态 1:兼职 2:全职
    public int jobState;
    // 风格
    public String style;
    // bwh
    public String bwh;
    // cup杯
    public String cup;
    // 身高
    public int height;
    // 体重
    public int weight;
    // 肩宽
    public int shoulderBreadth;
    // 鞋码
    public int shoesCode;
    // 刊例价格
    public float price;
    // 单位 1：天 2：半天 3：小时
    public String unit;
    // 照片模型
    public ArrayList<PhotoItem> photoList;

    /**
     * Splits on '-' when present, otherwise on ','; for "86-60-88" or "86,60,88" this returns
     * "86". A null bwh, or one with fewer than three parts, throws in these getters.
     */
    public String getB() {
        return bwh.contains("-") ? bwh.split("-")[0] : bwh.split(",")[0];
    }

    public String getW() {
        return bwh.contains("-") ? bwh.split("-")[1] : bwh.split(",")[1];
    }

    public String getH() {
        return bwh.contains("-") ? bwh.split("-")[2] : bwh.split(",")[2];
    }

    public static class PhotoItem {
        public String id;
        public String path;
        public int sort;
    }

    /**
     * Any code other than 1 or 2, including the default 0, falls through to the 无业 label.
     */
    public String getJobStateStr() {
        String jobStateStr;

        switch (jobState) {
            case 1:
                jobStateStr = "兼职";
                break;
            case 2:
                jobStateStr = "全职";
                break;
            default:
                jobStateStr = "无业";
                break;
        }

        return jobStateStr;
    }

}
