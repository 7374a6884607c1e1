/*
 * Shows a result list in one of two modes, chosen by the launching intent: a category listing
 * fetched with requestHomeSearch when an "id" extra is present, or a keyword search fetched with
 * requestSearchResult otherwise. Result pages arrive in showHomeSearchResults and
 * showSearchResults, which append them to the matching list and close the SmartRefreshLayout's
 * refresh or load-more gesture. Whether searchAdapter is null decides which mode pull-to-refresh,
 * load-more and the empty view's retry act on. Creating searchAdapter on the first keyword search
 * therefore moves the screen to keyword mode, and no shown code resets it. Most keyword paths read
 * the "userinfo" preference "isclose" first; when it equals "0" they send no request and show the
 * empty view.
 */
package com.raltalia.chat.ui.activity.searchresult;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.raltalia.chat.R;
import com.raltalia.chat.adapter.HomeSearchAdapter;
import com.raltalia.chat.adapter.SearchResultAdapter;
import com.raltalia.chat.bean.HomeSearchBean;
import com.raltalia.chat.bean.SearchResultBean;
import com.raltalia.chat.ui.mvp.MVPBaseActivity;
import com.raltalia.chat.util.EventBusUtil;
import com.raltalia.chat.util.EventMessage;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.footer.ClassicsFooter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchresultActivity extends MVPBaseActivity<SearchResultContract.SearchView, SearchResultPresenter> implements SearchResultContract.SearchView, View.OnClickListener {

    @BindView(R.id.rl_back)
    ImageView rl_back;

    @BindView(R.id.tv_huashu)
    TextView tv_huashu;

    @BindView(R.id.tv_tuwei)
    TextView tv_tuwei;

    @BindView(R.id.tv_image)
    TextView tv_image;

    @BindView(R.id.iv_huashu)
    ImageView iv_huashu;

    @BindView(R.id.iv_tuwei)
    ImageView iv_tuwei;

    @BindView(R.id.iv_photo)
    ImageView iv_photo;

    @BindView(R.id.et_search)
    TextView et_search;

    @BindView(R.id.li_content)
    LinearLayout li_content;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    @BindView(R.id.rlsearch)
    RelativeLayout rlsearch;

    @BindView(R.id.imageclear)
    ImageView imageclear;

    /**
     * Parallel arrays filled in onCreate, where entry i of each belongs to the same tab; selectTab
     * relies on that pairing.
     */
    private TextView[] tabTexts;
    private ImageView[] tabIcons;

    /**
     * Keyword state: keyword is the trimmed query last submitted, searchPage is the 1-based page
     * last requested for it, and searchType is the code sent with it ("1" at start, then "1", "3"
     * or "2" by tab); homePage is the separate page counter for category mode.
     */
    String keyword = "";
    int homePage;
    int searchPage = 1;

    String searchType = "";

    /**
     * Inflated once in onCreate and handed to whichever adapter ends up with an empty list;
     * tapping it retries the current mode.
     */
    View emptyView;

    HomeSearchAdapter homeAdapter;
    SearchResultAdapter searchAdapter;
    /**
     * The same list objects are passed to the adapters, and rows are updated by clearing or
     * appending to these lists and then calling notifyDataSetChanged.
     */
    List<HomeSearchBean.DataBean> homeResults;
    List<SearchResultBean.DataBeanX.DataBean> searchResults;

    /**
     * Used only for category requests; keyword requests pass a fixed "10".
     */
    int pageSize;
    String categoryId;

    /**
     * userId falls back to "1" when the preferences hold no "uid"; channel comes from the manifest
     * meta-data read in onCreate.
     */
    String userId = "";
    String channel = "";

    /**
     * Highlights the tab at index and dims the rest. Index follows the order of tabTexts and
     * tabIcons built in onCreate, where 0 is tv_huashu, 1 is tv_tuwei and 2 is tv_image.
     */
    private void selectTab(int index) {
        for (int i = 0; i < tabTexts.length; i++) {
            if (i == index) {
                tabTexts[i].setTextColor(getResources().getColor(R.color.chattitle));
                tabIcons[i].setVisibility(View.VISIBLE);
            } else {
                tabTexts[i].setTextColor(getResources().getColor(R.color.namecolor));
                tabIcons[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void showLoading() {
        // During a pull-to-refresh or load-more the layout's header or footer already shows
        // progress, so the modal dialog is shown only for requests started by taps, the keyboard
        // or onCreate.
        if (!refreshLayout.getState().equals(RefreshState.Refreshing) && !refreshLayout.getState().equals(RefreshState.Loading)) {
            showLoadingDialog(R.string.loading);
        }
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showSearchResults(List<SearchResultBean.DataBeanX.DataBean> results) {
        // A refresh answer replaces the list. Clearing here, and not in onRefresh, keeps the old
        // rows on screen until the new page arrives.
        if (refreshLayout.getState().equals(RefreshState.Refreshing)) {
            searchResults.clear();
            refreshLayout.finishRefresh();
        }

        // A load-more answer with zero rows ends paging. For example, if page 3 comes back empty
        // the footer stops offering more until a tab switch or a new search calls
        // setNoMoreData(false).
        if (refreshLayout.getState().equals(RefreshState.Loading)) {
            if (results.size() == 0) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }


        searchResults.addAll(results);

        // The empty view is attached only when the combined list is empty, so an empty later page
        // leaves existing rows in place.
        if (searchResults.size() == 0) {
            searchAdapter.setEmptyView(emptyView);
        }
        // The adapter is given the current searchType with every answer, so row drawing follows
        // the selected tab.
        searchAdapter.setMode(searchType);
        searchAdapter.notifyDataSetChanged();
    }

    @Override
    public void showHomeSearchResults(List<HomeSearchBean.DataBean> results) {
        // Same refresh, load-more and empty handling as showSearchResults, applied to the category
        // list; no mode is passed to homeAdapter.
        if (refreshLayout.getState().equals(RefreshState.Refreshing)) {
            homeResults.clear();
            refreshLayout.finishRefresh();
        }

        if (refreshLayout.getState().equals(RefreshState.Loading)) {
            if (results.size() == 0) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }

        homeResults.addAll(results);

        if (homeResults.size() == 0) {
            homeAdapter.setEmptyView(emptyView);
        }
        homeAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(EventMessage<String> event) {
        // Only the "pay_result" key redraws the keyword list, and other keys are ignored; the
        // annotation delivers the event on the main thread, where the adapter may be touched.
        if (EventBusUtil.isKeyMatch("pay_result", event)) {
            searchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_searchresult;
    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    @Override
    public void onClick(View view) {
        // The tabs map position to type code out of order: position 0 sends "1", position 1 sends
        // "3" and position 2 sends "2".
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_huashu:

                selectTab(0);
                searchType = "1";

                // A tab switch restarts paging. It sets the page back to 1, clears the
                // no-more-data flag so load-more works again, empties the list and closes any open
                // refresh or load-more gesture before the new request.
                searchPage = 1;
                refreshLayout.setNoMoreData(false);
                searchResults.clear();
                if (refreshLayout.getState().equals(RefreshState.Refreshing)) {
                    refreshLayout.finishRefresh();
                }

                if (refreshLayout.getState().equals(RefreshState.Loading)) {
                    refreshLayout.finishLoadMore();
                }
                if (SPUtils.getInstance("userinfo").getString("isclose", "1").equalsIgnoreCase("0")) {
                    //搜索关闭时只显示空视图
                    searchAdapter.setEmptyView(emptyView);
                } else {
                    presenter.requestSearchResult(searchType, keyword, userId, searchPage + "", "10", channel);
                }
                break;
            case R.id.tv_tuwei:

                selectTab(1);
                searchType = "3";

                searchPage = 1;
                refreshLayout.setNoMoreData(false);
                searchResults.clear();
                if (refreshLayout.getState().equals(RefreshState.Refreshing)) {
                    refreshLayout.finishRefresh();
                }

                if (refreshLayout.getState().equals(RefreshState.Loading)) {
                    refreshLayout.finishLoadMore();
                }

                if (SPUtils.getInstance("userinfo").getString("isclose", "1").equalsIgnoreCase("0")) {
                    searchAdapter.setEmptyView(emptyView);
                } else {
                    presenter.requestSearchResult(searchType, keyword, userId, searchPage + "", "10", channel);
                }
                break;
            case R.id.tv_image:

                selectTab(2);
                searchType = "2";

                searchPage = 1;
                refreshLayout.setNoMoreData(false);
                searchResults.clear();
                if (refreshLayout.getState().equals(RefreshState.Refreshing)) {
                    refreshLayout.finishRefresh();
                }

                if (refreshLayout.getState().equals(RefreshState.Loading)) {
                    refreshLayout.finishLoadMore();
                }

                // This tab sends its request without reading the "isclose" preference.
                presenter.requestSearchResult(searchType, keyword, userId, searchPage + "", "10", channel);
                break;
            case R.id.rlsearch:
                // The field text is trimmed, so " abc " is sent as "abc", and a blank entry only
                // shows a toast.
                keyword = et_search.getText().toString().trim();
                if (!TextUtils.isEmpty(keyword)) {

                    li_content.setVisibility(View.VISIBLE);

                    searchPage = 1;
                    refreshLayout.setNoMoreData(false);

                    searchResults.clear();
                    if (refreshLayout.getState().equals(RefreshState.Refreshing)) {
                        refreshLayout.finishRefresh();
                    }

                    if (refreshLayout.getState().equals(RefreshState.Loading)) {
                        refreshLayout.finishLoadMore();
                    }

                    // In category mode this replaces homeAdapter on the RecyclerView. From then on
                    // refresh, load-more and the empty view's retry take the keyword branch, since
                    // each of them tests searchAdapter for null.
                    if (searchAdapter == null) {
                        searchAdapter = new SearchResultAdapter(this, R.layout.searchcontent_item, searchResults);
                        recyclerview.setAdapter(searchAdapter);
                    }

                    if (SPUtils.getInstance("userinfo").getString("isclose", "1").equalsIgnoreCase("0")) {
                        searchAdapter.setEmptyView(emptyView);
                    } else {
                        presenter.requestSearchResult(searchType, keyword, userId, searchPage + "", "10", channel);
                    }

                } else {
                    ToastUtils.showShort("请输入您想查询的内容");
                }
                break;
            case R.id.imageclear:
                // Clearing the text also hides this button, through the TextWatcher set in
                // onCreate.
                et_search.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // selectTab indexes these arrays, so both must keep the same tab order.
        tabTexts = new TextView[]{tv_huashu, tv_tuwei, tv_image};
        tabIcons = new ImageView[]{iv_huashu, iv_tuwei, iv_photo};

        rl_back.setOnClickListener(this);
        tv_huashu.setOnClickListener(this);
        tv_tuwei.setOnClickListener(this);
        tv_image.setOnClickListener(this);
        rlsearch.setOnClickListener(this);
        imageclear.setOnClickListener(this);

        try {
            // If the app has no meta-data bundle, the lookup throws and the catch uses "default".
            // If the bundle lacks the key, getString returns null and channel stays null.
            ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            channel = appInfo.metaData.getString("JPUSH_CHANNEL");
        } catch (Exception e) {
            e.printStackTrace();
            channel = "default";
        }

        keyword = "";
        homePage = 1;
        searchPage = 1;
        searchType = "1";

        pageSize = 10;

        // REFRESH_FOOTER_NOTHING is a static field, so this text applies to ClassicsFooter across
        // the process, not only on this screen.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = getResources().getString(R.string.no_more_data);

        refreshLayout = findViewById(R.id.refreshLayout);

        userId = SPUtils.getInstance("userinfo").getString("uid", "1");

        homeResults = new ArrayList<>();
        searchResults = new ArrayList<>();

        // Inflated with the RecyclerView's parent for layout parameters, but with attachToRoot
        // false, so it is not added to that parent here.
        emptyView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) recyclerview.getParent(), false);

        // An "id" extra selects category mode: the keyword bar is hidden, searchAdapter stays null
        // and the category's first page is requested.
        if (getIntent().hasExtra("id")) {
            li_content.setVisibility(View.GONE);

            homeResults = new ArrayList<>();
            categoryId = getIntent().getStringExtra("id");

            presenter.requestHomeSearch(categoryId, homePage, pageSize, channel);

            homeAdapter = new HomeSearchAdapter(this, R.layout.searchcontent_item, homeResults);
            recyclerview.setAdapter(homeAdapter);
        } else {
            li_content.setVisibility(View.VISIBLE);
            //设置初始化搜索
            keyword = getIntent().getStringExtra("search");
            et_search.setText(keyword);
            imageclear.setVisibility(View.VISIBLE);

            // In keyword mode the adapter exists from the start, so refresh and load-more never
            // take the category branch.
            searchAdapter = new SearchResultAdapter(this, R.layout.searchcontent_item, searchResults);
            recyclerview.setAdapter(searchAdapter);

            if (SPUtils.getInstance("userinfo").getString("isclose", "1").equalsIgnoreCase("0")) {
                searchAdapter.setEmptyView(emptyView);
            } else {
                presenter.requestSearchResult(searchType, keyword, userId, searchPage + "", "10", channel);
            }
        }

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action is handled, repeating the search button's
                // steps. Returning true consumes it, while other actions return false and keep
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = et_search.getText().toString().trim();
                    if (!TextUtils.isEmpty(keyword)) {

                        li_content.setVisibility(View.VISIBLE);

                        searchPage = 1;
                        refreshLayout.setNoMoreData(false);

                        searchResults.clear();
                        if (refreshLayout.getState().equals(RefreshState.Refreshing)) {
                            refreshLayout.finishRefresh();
                        }

                        if (refreshLayout.getState().equals(RefreshState.Loading)) {
                            refreshLayout.finishLoadMore();
                        }

                        if (searchAdapter == null) {
                            searchAdapter = new SearchResultAdapter(SearchresultActivity.this, R.layout.searchcontent_item, searchResults);
                            recyclerview.setAdapter(searchAdapter);
                        }

                        if (SPUtils.getInstance("userinfo").getString("isclose", "1").equalsIgnoreCase("0")) {
                            searchAdapter.setEmptyView(emptyView);
                        } else {
                            presenter.requestSearchResult(searchType, keyword, userId, searchPage + "", "10", channel);
                        }

                    } else {
                        ToastUtils.showShort(getResources().getString(R.string.searchhint));
                    }
                    return true;
                }
                return false;
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button shows only when the trimmed text is non-empty, so a field holding
                // only spaces hides it.
                String content = et_search.getText().toString().trim();
                if (content == null || content.length() == 0) {
                    imageclear.setVisibility(View.GONE);
                } else {
                    imageclear.setVisibility(View.VISIBLE);
                }
            }
        });

        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);

        // Tapping the empty view retries from page 1 of the list shown: the category's until a
        // keyword search builds searchAdapter. A closed search stays empty.
        emptyView.findViewById(R.id.ll_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchAdapter == null) {
                    homePage = 1;
                    presenter.requestHomeSearch(categoryId, homePage, pageSize, channel);
                } else if (!SPUtils.getInstance("userinfo").getString("isclose", "1").equalsIgnoreCase("0")) {
                    searchPage = 1;
                    presenter.requestSearchResult(searchType, keyword, userId, searchPage + "", "10", channel);
                }
            }
        });

        recyclerview.setLayoutManager(new LinearLayoutManager(this));

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Refresh restarts from page 1, and the old rows are dropped only when the answer
                // arrives. With search closed, the gesture ends at once and no request is sent.
                if (searchAdapter == null) {
                    homePage = 1;
                    presenter.requestHomeSearch(categoryId, homePage, pageSize, channel);
                } else if (SPUtils.getInstance("userinfo").getString("isclose", "1").equalsIgnoreCase("0")) {
                    refreshlayout.finishRefresh();
                } else {
                    searchPage = 1;
                    presenter.requestSearchResult(searchType, keyword, userId, searchPage + "", "10", channel);
                }
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The counter is incremented before the request, so homePage 1 becomes 2 and page
                // 2 of pageSize 10 rows is asked for; it is not rolled back if that page comes
                // back empty. With search closed, the footer goes straight to no-more-data.
                if (searchAdapter == null) {
                    homePage++;
                    presenter.requestHomeSearch(categoryId, homePage, pageSize, channel);
                } else if (SPUtils.getInstance("userinfo").getString("isclose", "1").equalsIgnoreCase("0")) {
                    refreshlayout.finishLoadMoreWithNoMoreData();
                } else {
                    searchPage++;
                    presenter.requestSearchResult(searchType, keyword, userId, searchPage + "", "10", channel);
                }
            }
        });
    }
}
