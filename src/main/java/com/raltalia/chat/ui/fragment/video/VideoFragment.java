/*
 * Shows video search results, one page at a time, in a two-column grid. initView reads the user
 * id, the member flag and the manifest channel. It then wires the search box, the clear icon, the
 * search button and pull-to-refresh/load-more, and finally asks the presenter for page 1. The
 * fields page, keyword, searching and results hold the state that every handler reads and resets.
 * The presenter answers through showLoading, showResults, showError and hideLoading. showResults
 * and showError check whether the refresh layout is refreshing or loading, so they know which
 * header or footer to close and whether the list is replaced or extended.
 */
package com.raltalia.chat.ui.fragment.video;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SPUtils;
import com.raltalia.chat.R;
import com.raltalia.chat.bean.SearchResultBean;
import com.raltalia.chat.util.EventBusUtil;
import com.raltalia.chat.util.EventMessage;
import com.raltalia.chat.ui.mvp.BaseMvpFragment;
import com.raltalia.chat.adapter.VideoAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.footer.ClassicsFooter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class VideoFragment extends BaseMvpFragment<VideoContract.VideoView, VideoPresenter> implements VideoContract.VideoView, View.OnClickListener {
    @BindView(R.id.rlsearch)
    RelativeLayout rlsearch;
    @BindView(R.id.imageclear)
    ImageView imageclear;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    View emptyView;
    /**
     * Items requested per page; initView sets it to 10.
     */
    int pageSize;

    VideoAdapter adapter;
    List<SearchResultBean.DataBeanX.DataBean> results;

    /**
     * initView replaces this with "4" before any search is sent.
     */
    String type = "5";
    String uid = "";
    String keyword = "";
    String channel = "";//渠道

    /**
     * One-based page index. It is reset to 1 for each new query or refresh and stepped back when a
     * load-more fails.
     */
    int page = 1;
    @BindView(R.id.et_search)
    EditText et_search;
    /**
     * True while the list shows results for a typed keyword. Clearing or emptying the box resets
     * it and reloads the unfiltered list only when it is true.
     */
    boolean searching;
    /**
     * Set by any delete key press and cleared once the box becomes empty. It lets afterTextChanged
     * tell a user deleting down to nothing apart from other ways the text becomes empty.
     */
    boolean deleteKeyPressed;

    public VideoFragment() {
        Log.i("appchatexpression", "expression");
    }

    @Override
    public boolean isLazyLoad() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_biaoqing;
    }

    @Override
    protected void onFirstShow() {
    }

    @Override
    protected void onPageHide() {
    }

    @Override
    protected void initView(View view) {
        // Assigns a static field, so the no-more-data text applies to every ClassicsFooter, not
        // only this one.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = getResources().getString(R.string.no_more_data);
        refreshLayout = view.findViewById(R.id.refreshLayout);

        keyword = "";
        // Falls back to "1" when no uid is stored.
        uid = SPUtils.getInstance("userinfo").getString("uid", "1");

        page = 1;

        type = "4";
        pageSize = 10;
        results = new ArrayList<>();

        refreshLayout.setEnableLoadMore(true);
        String is_member = SPUtils.getInstance("userinfo").getString("is_member", "0");
        // Only members may pull to refresh; load-more stays enabled for everyone.
        if (is_member.equalsIgnoreCase("0")) {
            refreshLayout.setEnableRefresh(false);
        } else {
            refreshLayout.setEnableRefresh(true);
        }

        try {
            ApplicationInfo info = getActivity().getPackageManager()
                    .getApplicationInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA);

            channel = info.metaData.getString("JPUSH_CHANNEL");
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while reading the meta-data leaves the channel as "default".
            channel = "default";
        }

        // Inflated against the list's parent without attaching; showResults installs it on the
        // adapter when nothing is returned.
        emptyView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) recyclerview.getParent(), false);
        emptyView.findViewById(R.id.ll_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the empty view retries page 1 with the current keyword.
                page = 1;
                presenter.search(type, keyword, uid, "" + page, "" + pageSize, channel);
            }
        });
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    deleteKeyPressed = true;
                }
                // Returning false lets the EditText still perform the deletion.
                return false;
            }
        });
        et_search.setHint("请输入您想搜索的视频");
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = et_search.getText().toString().trim();
                    if (!TextUtils.isEmpty(keyword)) {
                        page = 1;
                        refreshLayout.setNoMoreData(false);
                        // A new keyword clears the list and ends any running pull or load-more
                        // first. Otherwise showResults, which branches on that state, would clear
                        // the list or close a footer for a reply that is really a fresh page 1.
                        results.clear();
                        if (refreshLayout.getState().equals(RefreshState.Refreshing)) {
                            refreshLayout.finishRefresh();
                        }
                        if (refreshLayout.getState().equals(RefreshState.Loading)) {
                            refreshLayout.finishLoadMore();
                        }
                        searching = true;
                        presenter.search(type, keyword, uid, "" + page, "" + pageSize, channel);
                    } else {
                        searching = false;
                        ToastUtils.showShort("请输入您想搜索的视频");
                    }
                    // Consumes the search action so the keyboard does not handle it again.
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
                String searchKeyword = et_search.getText().toString().trim();
                if (searchKeyword != null && searchKeyword.length() != 0) {   //如果搜索框有字符
                    imageclear.setVisibility(View.VISIBLE);
                } else {      //如果搜索框中字符为空
                    // Only an emptying caused by the delete key restores the default list. The
                    // setText("") from the clear icon merely hides the icon here, because onClick
                    // does its own reset.
                    if (deleteKeyPressed) {
                        deleteKeyPressed = false;
                        if (searching) {
                            // 删除到空时恢复默认列表
                            searching = false;
                            keyword = "";
                            results.clear();
                            page = 1;
                            refreshLayout.setNoMoreData(false);
                            // searchKeyword is empty at this point, so this is the same query as
                            // the first load.
                            presenter.search(type, searchKeyword, uid, "" + page, "" + pageSize, channel);
                        }
                    }
                    imageclear.setVisibility(View.GONE);
                }
            }
        });

        // onRefresh restarts from page 1; onLoadMore requests the next page. For example, after
        // pages 1 and 2 of 10 items, onLoadMore asks for page 3.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                presenter.search(type, keyword, uid, "" + page, "" + pageSize, channel);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                presenter.search(type, keyword, uid, "" + page, "" + pageSize, channel);
            }
        });

        adapter = new VideoAdapter(getActivity(), R.layout.layout_videoitem, results);
        recyclerview.setAdapter(adapter);
        imageclear.setOnClickListener(this);
        rlsearch.setOnClickListener(this);
        // The first request uses an empty keyword, page 1 and the initial page size.
        presenter.search(type, keyword, uid, "" + page, "" + pageSize, channel);
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    @Override
    public void showResults(List<SearchResultBean.DataBeanX.DataBean> dataBeanList) {
        // A reply to a pull-to-refresh replaces the list instead of extending it.
        if (refreshLayout.getState().equals(RefreshState.Refreshing)) {
            results.clear();
            refreshLayout.finishRefresh();
        }
        if (refreshLayout.getState().equals(RefreshState.Loading)) {
            // An empty page during load-more ends it with no more data; a non-empty one just ends it.
            if (dataBeanList.size() == 0) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
        // Each page is appended, so after pages 1 and 2 of 10 items the list holds 20.
        results.addAll(dataBeanList);
        if (results.size() == 0) {
            recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
            adapter.setEmptyView(emptyView);
        } else {
            // The grid is installed only for page 1, so load-more pages are added to the existing
            // grid. For example, 10 items on page 1 show as 5 rows of 2.
            if (page == 1) {
                GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
                recyclerview.setLayoutManager(layoutManager);
            }
        }
        adapter.notifyDataSetChanged();
    }

    //支付结果
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(EventMessage<String> s) {
        if (EventBusUtil.isKeyMatch("pay_result", s)) {
            // A payment result redraws the current items without fetching again.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageclear:
                keyword = "";
                // setText("") fires afterTextChanged. If a delete key press is still pending, that
                // handler resets the list and clears searching first, so this branch is skipped
                // and only one request is sent.
                et_search.setText("");
                if (searching) {
                    searching = false;
                    results.clear();
                    page = 1;
                    refreshLayout.setNoMoreData(false);
                    presenter.search(type, keyword, uid, "" + page, "" + pageSize, channel);
                }
                break;
            case R.id.rlsearch:
                keyword = et_search.getText().toString().trim();
                if (!TextUtils.isEmpty(keyword)) {
                    page = 1;
                    refreshLayout.setNoMoreData(false);
                    results.clear();
                    // The list switches to a single column until the results arrive; showResults
                    // then restores the grid for page 1.
                    recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
                    if (refreshLayout.getState().equals(RefreshState.Refreshing)) {
                        refreshLayout.finishRefresh();
                    }
                    if (refreshLayout.getState().equals(RefreshState.Loading)) {
                        refreshLayout.finishLoadMore();
                    }
                    searching = true;
                    presenter.search(type, keyword, uid, "" + page, "" + pageSize, channel);
                } else {
                    searching = false;
                    ToastUtils.showShort("请输入您想搜索的视频");
                }
                break;

        }
    }

    @Override
    public void showLoading() {
        // While a pull or load-more runs, its header or footer already shows progress, so no
        // dialog is opened.
        if (refreshLayout.getState().equals(RefreshState.Refreshing) || refreshLayout.getState().equals(RefreshState.Loading)) {

        } else {
            showProgress(R.string.loading);
        }
    }

    @Override
    public void showError(int errorCode, String errorMsg) {
        // A failed pull ends its header or footer, and a failed load-more takes its page back.
        if (refreshLayout.getState().equals(RefreshState.Refreshing)) {
            refreshLayout.finishRefresh(false);
        }
        if (refreshLayout.getState().equals(RefreshState.Loading)) {
            refreshLayout.finishLoadMore(false);
            // For example, if the request for page 3 fails, page returns to 2 and the next
            // load-more asks for page 3 again.
            page--;
        }
        // The presenter passes an empty message for network and parse failures, which shows the
        // generic server_error text.
        showToast(TextUtils.isEmpty(errorMsg) ? getResources().getString(R.string.server_error) : errorMsg);
    }
}
