/*
 * Case tab of a service detail screen: a grid with the shared header on top. Its column width and
 * count come from MyApplication.computeImageSizes, and it is filled once from the host's case list
 * URL through SimpleListCallback. Tapping a cell opens SceneAlbumDetailActivity with the whole
 * item list and a start position. Setup runs inside one try, so a failure partway leaves the grid
 * partly configured and is only logged.
 */
package app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import com.syravel.android.app.activity.BaseServiceDetailActivity;
import com.syravel.android.app.activity.SceneAlbumDetailActivity;
import com.syravel.android.app.view.GridViewWithHeaderAndFooter;

import adapter.ServiceItemHeightAdapter;
import app.util2.RequestTask;

public class SimpleServiceFragment extends BaseServiceFragment implements AdapterView.OnItemClickListener {

    private int columnWidth;
    @ViewInject(R.id.mGridView)
    private PullToRefreshGridView gridView;
    ServiceItemHeightAdapter adapter;
    private String listUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_service_simple, container, false);
        ViewUtils.inject(this, rootView);
        // Tab 1 is highlighted and ignored by the base onClick.
        selectedTab = 1;
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        try {
            listUrl = ((BaseServiceDetailActivity) getActivity()).getCaseListUrl();
            // computeImageSizes fills this array: index 0 is used as the column width and index 2
            // as the number of columns; index 1 is not read here.
            int[] ratios = new int[3];
            MyApplication.computeImageSizes(getActivity(), ratios);
            columnWidth = ratios[0];
            ((GridViewWithHeaderAndFooter) gridView.getRefreshableView()).setNumColumns(ratios[2]);
            ((GridViewWithHeaderAndFooter) gridView.getRefreshableView()).setHorizontalSpacing(1);
            ((GridViewWithHeaderAndFooter) gridView.getRefreshableView()).setVerticalSpacing(1);

            gridView.setMode(PullToRefreshBase.Mode.BOTH);
            ((GridViewWithHeaderAndFooter) gridView.getRefreshableView()).addHeaderView(headerView);
            adapter = new ServiceItemHeightAdapter(getActivity(), columnWidth);
            gridView.setAdapter(adapter);
            // Pull to refresh ends disabled, so the grid loads only through loadServices.
            gridView.setMode(PullToRefreshBase.Mode.DISABLED);
            gridView.setOnItemClickListener(this);

            updateTabs();
            loadServices();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onActivityCreated(savedInstanceState);
    }

    private void loadServices() {
        new RequestTask(listUrl, new SimpleListCallback(this)).execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            Intent intent = new Intent(getActivity(), SceneAlbumDetailActivity.class);
            // Sends the adapter's full item list, not just the tapped item.
            intent.putExtra("list", adapter.getItems());
            // The grid position is lowered by 3 before it is sent, e.g. a tap at grid position 5
            // sends 2.
            intent.putExtra("position", position - 3);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
