/*
 * Price tab of a service detail screen: a list with the shared header at the top, filled once from
 * the host's price list URL through PriceListCallback, which writes into the package-visible
 * adapter.
 */
package app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import com.syravel.android.app.activity.BaseServiceDetailActivity;

import adapter.ServiceItemAdapter;
import app.util2.RequestTask;

public class PriceFragment extends BaseServiceFragment {
    @ViewInject(R.id.mListView)
    private PullToRefreshListView listView;
    ServiceItemAdapter adapter;
    private String listUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_service_price, container, false);
        ViewUtils.inject(this, rootView);
        // Tab 2 is the highlighted tab and the one the base onClick ignores.
        selectedTab = 2;
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        listUrl = ((BaseServiceDetailActivity) getActivity()).getPriceListUrl();

        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // The header is added before setAdapter, the order ListView requires on older Android
        // versions.
        listView.getRefreshableView().addHeaderView(headerView);
        adapter = new ServiceItemAdapter(getActivity(), MyApplication.getScreenWidth(getActivity()));
        listView.setAdapter(adapter);
        // Ends in DISABLED, so neither pull direction refreshes; the list loads only through
        // loadServices.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);

        updateTabs();
        loadServices();
        super.onActivityCreated(savedInstanceState);
    }

    private void loadServices() {
        // Sends one request per call, with no loading view shown and no guard against repeats.
        new RequestTask(listUrl, new PriceListCallback(this)).execute();
    }
}
