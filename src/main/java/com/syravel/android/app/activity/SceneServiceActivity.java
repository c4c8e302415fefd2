/*
 * Lists the services fetched for serviceType 2 and opens a detail screen for the tapped one.
 * onCreate attaches a ServiceAdapter to a pull-to-refresh list with pulling turned off, then
 * requests the whole list once. SceneServiceResponseHandler receives the reply. onItemClick reads
 * the chosen bean back from the adapter and passes it on as the "bean" extra.
 */
package com.syravel.android.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.syravel.android.app.R;
import adapter.ServiceAdapter;
import com.syravel.android.app.bean.BaseServiceBean;
import app.util2.RequestTask;

/**
 * 实景服务
 */
public class SceneServiceActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
    @ViewInject(R.id.mListView)
    private PullToRefreshListView listView;
    ServiceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_service);
        ViewUtils.inject(this);
        setMiddleTitle("实景服务");
        adapter = new ServiceAdapter(this);
        listView.setAdapter(adapter);
        // Pull gestures are disabled, so the list is loaded only once, in onCreate.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setOnItemClickListener(this);
        loadServiceList();
    }

    private void loadServiceList()
    {
        // loadingView acts as the busy flag: the request is made only while it is GONE, and it is
        // shown before the task starts.
        if (loadingView.getVisibility() == View.GONE)
        {
            loadingView.setVisibility(View.VISIBLE);
            // A single page of up to 1000 entries is requested, so no further paging happens.
            RequestTask task = new RequestTask("http://app.photo-service.example:80/api/queryServiceList.htm?serviceType=2&pageIndex=1&pageSize=1000",
                    new SceneServiceResponseHandler(this));
            task.execute();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Any failure ends in the empty catch and opens nothing; a tap on the header at position
        // 0, for example, gives index -1.
        try
        {
            // the list view counts its header as position 0
            BaseServiceBean bean = adapter.getItems().get(position - 1);
            Intent intent = new Intent(this, SceneServiceDetailActivity.class);
            intent.putExtra("bean", bean);
            startActivity(intent);
        } catch (Exception e)
        {
        }
    }

    @Override
    @OnClick({R.id.title_left})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.title_left:
                finish();
                break;
        }
        super.onClick(view);
    }
}
