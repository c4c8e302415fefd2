/*
 * Shows a paged grid of models in one of three sort orders, with pull-down to reload page 1,
 * pull-up to fetch the next page, and a keyword search mode that uses the same grid. Loads go
 * through loadModelList with the current sortType and pageIndex, and ModelListResponseListener
 * merges each reply into the adapter. Search keeps its own searchPageIndex and
 * SearchResultCallback; entering search saves the adapter's list so that leaving search can put it
 * back. Tapping a model opens the user's own album, another user's detail page, or the login
 * screen when nobody is signed in.
 */
package app.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;

import com.ab.http.AbHttpUtil;
import com.ab.util.AbAppUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import com.syravel.android.app.activity.LoginActivity;
import com.syravel.android.app.activity.ModelDetailActivity;
import com.syravel.android.app.activity.ModelDetailAlbumActivity;
import com.syravel.android.app.activity.ModelShowActivity;
import com.syravel.android.app.bean.ModelBean;
import com.syravel.android.app.view.GridViewWithHeaderAndFooter;

import adapter.ModelAdapter;
import app.util2.ProgressHelper;
import app.util2.RequestTask;
import app.util2.UiUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class ModelShowListFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<GridViewWithHeaderAndFooter> {
    /**
     * Package-visible so the response listeners can read, append to and replace its items.
     */
    ModelAdapter adapter;
    private AbHttpUtil httpUtil;
    /**
     * Shown for every list load, and also used by searchModels, which sends nothing while it is
     * visible.
     */
    View loadingView;
    /**
     * Starts at 1; ModelListResponseListener reads it to choose between appending and replacing.
     */
    int pageIndex = 1;
    private int itemWidth;
    private int spacing;
    /**
     * Holds 1, 2 or 3, which map to the sort_type_0, sort_type_1 and sort_type_2 tabs and are sent
     * as the sortType parameter.
     */
    private int sortType = 1;
    private View rootView;
    @ViewInject(R.id.mGridView)
    PullToRefreshGridView gridView;
    @ViewInject(R.id.sort_type_0)
    private View sortAllView;
    @ViewInject(R.id.sort_type_1)
    private View sortNewView;
    @ViewInject(R.id.sort_type_2)
    private View sortHotView;
    @ViewInject(R.id.serach_finish)
    private View searchFinishView;
    @ViewInject(R.id.sub_search_layout)
    private View subSearchLayout;
    @ViewInject(R.id.sub_tab_layout)
    private View subTabLayout;
    @ViewInject(R.id.searchBox)
    private EditText searchBox;
    /**
     * The list returned by the adapter's getItems when search mode opens; it is put back when
     * search is finished.
     */
    private ArrayList<ModelBean> savedModels;
    /**
     * Reset to 1 each time search mode opens; SearchResultCallback appends results when it is
     * above 1.
     */
    int searchPageIndex = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_model_show_content, container, false);
        ViewUtils.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Both the indicator and httpUtil must be set before the first loadModelList call below,
        // which uses them.
        loadingView = ProgressHelper.showActivityIndicator(getActivity());
        httpUtil = AbHttpUtil.getInstance(getActivity());

        spacing = UiUtils.dpToPx(getActivity(), 4.0F);
        // computeImageSizes fills this array, and only sizes[0] (item width) and sizes[2] (column
        // count) are read here.
        int[] sizes = new int[3];
        MyApplication.computeImageSizes(getActivity(), sizes);
        itemWidth = sizes[0];

        gridView.getRefreshableView().setNumColumns(sizes[2]);
        gridView.getRefreshableView().setHorizontalSpacing(1);
        gridView.getRefreshableView().setVerticalSpacing(1);
        // BOTH enables both pull directions, which are routed to onPullDownToRefresh and
        // onPullUpToRefresh.
        gridView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new ModelAdapter(getActivity(), itemWidth);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnRefreshListener(this);
        loadModelList();
        updateSortTabs();
        searchBox.setOnEditorActionListener(new SearchEditorActionListener(this));

        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Clears all three tab highlights, highlights the tab that matches sortType, then resets to
     * page 1 at the top and reloads, so a sort change replaces the grid instead of appending to
     * it.
     */
    private void updateSortTabs() {
        sortAllView.setBackgroundColor(Color.TRANSPARENT);
        sortNewView.setBackgroundColor(Color.TRANSPARENT);
        sortHotView.setBackgroundColor(Color.TRANSPARENT);
        switch (sortType){
            case 1:
                sortAllView.setBackgroundColor(getResources().getColor(R.color.main_color));
                break;
            case 2:
                sortNewView.setBackgroundColor(getResources().getColor(R.color.main_color));
                break;
            case 3:
                sortHotView.setBackgroundColor(getResources().getColor(R.color.main_color));
                break;
        }
        pageIndex = 1;
        gridView.getRefreshableView().setSelection(0);
        loadModelList();
    }

    public void scrollToTop() {
        gridView.getRefreshableView().setSelection(0);
    }

    /**
     * Reloads page 1 of the current sort from the top.
     */
    public void refresh() {
        pageIndex = 1;
        scrollToTop();
        loadModelList();
    }

    /**
     * Requests a fixed page size of 20 for the current sortType and pageIndex; unlike
     * searchModels, it sends whatever state the indicator is in.
     */
    private void loadModelList() {
        loadingView.setVisibility(View.VISIBLE);
        String url = String.format("http://app.example:80/mtp/queryModelList.htm?sortType=%s&pageIndex=%s&pageSize=%s",
                sortType, pageIndex, 20);
        httpUtil.get(url, new ModelListResponseListener(this));
    }

    /**
     * The position indexes the adapter's items directly, and any exception is caught and printed.
     * When the model's userId equals the logged-in user's id the album activity opens, otherwise
     * the detail activity; both receive userId and the nickName as userName.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            if (MyApplication.isLoggedIn()) {
                ModelBean model = adapter.getItems().get(position);
                Intent intent;
                if (TextUtils.equals(MyApplication.getLoginUserId(), model.userId)) {
                    intent = new Intent(getActivity(), ModelDetailAlbumActivity.class);
                    intent.putExtra("userId", model.userId);
                    intent.putExtra("userName", model.nickName);
                } else {
                    intent = new Intent(getActivity(), ModelDetailActivity.class);
                    intent.putExtra("userId", model.userId);
                    intent.putExtra("userName", model.nickName);
                }
                startActivity(intent);
            }
            else {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the adapter's items only for a non-null list; any exception from the adapter is
     * ignored.
     */
    public void setModels(ArrayList<ModelBean> models) {
        if (models != null) {
            try {
                adapter.setItems(models);
            } catch (Exception e) {
            }
        }
    }

    @Override
    @OnClick({R.id.right_title, R.id.serach_finish, R.id.title_layout, R.id.left_title, R.id.sort_type_0,
            R.id.sort_type_1, R.id.sort_type_2, R.id.search_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_layout:
                scrollToTop();
                break;
            // Enters search mode: the tab bar is swapped for the search bar, the keyboard is
            // forced open, the box is cleared, the current list is saved and search paging
            // restarts at 1.
            case R.id.right_title: {
                rootView.findViewById(R.id.right_title).setVisibility(View.GONE);
                searchFinishView.setVisibility(View.VISIBLE);
                subSearchLayout.setVisibility(View.VISIBLE);
                subTabLayout.setVisibility(View.GONE);
                InputMethodManager inputManager = (InputMethodManager)getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(searchBox, InputMethodManager.SHOW_FORCED);
                searchBox.setText("");
                savedModels = adapter.getItems();
                searchPageIndex = 1;
            }
            break;
            case R.id.left_title: {
                ((ModelShowActivity) getActivity()).toggle();
            }
            break;
            // Leaves search mode and restores the saved list if there is one; pageIndex is
            // untouched, so the next pull-up continues the sorted listing from where it was.
            case R.id.serach_finish: {
                rootView.findViewById(R.id.right_title).setVisibility(View.VISIBLE);
                searchFinishView.setVisibility(View.GONE);
                new AbAppUtil().closeSoftInput(getActivity());
                subTabLayout.setVisibility(View.VISIBLE);
                subSearchLayout.setVisibility(View.GONE);
                if (savedModels != null) {
                    adapter.setItems(savedModels);
                }
                break;
            }
            // Each tab reloads only when it changes sortType, so tapping the tab that is already
            // active does nothing.
            case R.id.sort_type_0:
                if (sortType != 1) {
                    sortType = 1;
                    updateSortTabs();
                }
                break;
            case R.id.sort_type_1:
                if (sortType != 2) {
                    sortType = 2;
                    updateSortTabs();
                }
                break;
            case R.id.sort_type_2:
                if (sortType != 3) {
                    sortType = 3;
                    updateSortTabs();
                }
                break;
            case R.id.search_btn:
                performSearch();
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
        // A pull-down always starts again at page 1, so the reply replaces the items.
        pageIndex = 1;
        loadModelList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
        // The page is advanced before the request goes out: from page 3 a pull-up asks for page 4,
        // and if that fails the listener steps pageIndex back to 3.
        pageIndex++;
        loadModelList();
    }

    /**
     * Package-visible so SearchEditorActionListener can call it. An empty box only shows a prompt
     * toast; otherwise the keyboard is hidden and the search is sent.
     */
    final void performSearch() {
        if (searchBox.getText().length() == 0) {
            UiUtils.showToast("请输入要查询的优兔号，昵称或者手机号码");
        } else {
            //取消键盘
            InputMethodManager inputManager = (InputMethodManager)getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);

            searchModels();
        }
    }

    private void searchModels() {
        // Only one search at a time: a visible indicator means a request is already pending.
        if (loadingView.getVisibility() == View.GONE) {
            loadingView.setVisibility(View.VISIBLE);
            String keyword = searchBox.getText().toString();
            try {
                // The keyword is URL-encoded as UTF-8; if encoding threw, the raw text would be
                // sent.
                keyword = URLEncoder.encode(keyword, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
            // Uses searchPageIndex with a page size of 20, and leaves the userId, userName and
            // loginName parameters empty.
            String url = String.format("http://app.example:80/mtp/modelSearch.htm?keyword=%s&userId=&&userName=&loginName=&pageIndex=%s&pageSize=%s",
                    keyword, searchPageIndex, 20);
            new RequestTask(url, new SearchResultCallback(this)).execute();
        }
    }
}
