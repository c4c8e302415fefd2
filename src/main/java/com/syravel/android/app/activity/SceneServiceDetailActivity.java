/*
 * Configures the shared service detail screen with this screen's three tab titles and with its
 * case-list and price-list URLs for the current serviceBean.
 */
package com.syravel.android.app.activity;

import android.os.Bundle;

/**
 * 实景服务-服务详细
 */
public class SceneServiceDetailActivity extends BaseServiceDetailActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Assigned before super.onCreate so the titles are already set when the base onCreate
        // runs; initData follows after the base setup.
        tabTags=new String[]{"作品案例","租棚价格","我要预约"};
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public String getCaseListUrl()
    {
        // The case and price URLs differ only in the type parameter, 6 against 7.
        return String.format("http://app.photo-service.example:80/api/queryServicePhotoList.htm?serviceId=%s&type=6&pageIndex=1&pageSize=1000",
                serviceBean.id);
    }

    @Override
    public String getPriceListUrl() {
        return String.format("http://app.photo-service.example:80/api/queryServicePhotoList.htm?serviceId=%s&type=7&pageIndex=1&pageSize=1000",
                serviceBean.id);
    }
}
