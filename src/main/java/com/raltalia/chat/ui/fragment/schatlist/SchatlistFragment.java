/*
 * Shows a paged, pull-to-refresh list of chat entries for one type, and opens ChatinfoActivity
 * with an entry's path when the entry is tapped. initView reads the type and the manifest channel,
 * wires the list, refresh layout and empty view, and asks the presenter for page 1. The presenter
 * then calls back into showLoading, hideLoading, showChatList or showError. In those callbacks the
 * refresh layout's state decides whether results replace the list, are appended, or roll the page
 * counter back. The page counter and chatList are shared by the listeners and callbacks, and
 * chatList is the same list the adapter draws.
 */
package com.raltalia.chat.ui.fragment.schatlist;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.raltalia.chat.R;
import com.raltalia.chat.bean.ChatListBean;
import com.raltalia.chat.adapter.ChatListAdapter;
import com.raltalia.chat.ui.activity.chatinfo.ChatinfoActivity;
import com.raltalia.chat.ui.mvp.BaseMvpFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.footer.ClassicsFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * The page type is passed through the constructor, which keeps it in the arguments for a page the
 * system re-creates through the no-argument one; this suppresses the lint check on the other.
 */
@SuppressLint("ValidFragment")
public class SchatlistFragment extends BaseMvpFragment<ChatListContract.ChatListView, ChatListPresenterImpl> implements ChatListContract.ChatListView {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;


    ChatListAdapter adapter;
    /**
     * This is the same list instance handed to the adapter, so filling it and calling
     * notifyDataSetChanged updates the rows.
     */
    List<ChatListBean.DataBeanX.DataBean> chatList;
    private String type = "";
    /**
     * This is the next page to request. Refresh resets it to 1, load-more increments it, and a
     * failed load-more decrements it.
     */
    int page = 1;
    String limit = "10";
    String channel = "";
    View emptyView;

    public SchatlistFragment() {
    }

    @SuppressLint("ValidFragment")
    public SchatlistFragment(String type) {
        this.type = type;
        Bundle arguments = new Bundle();
        arguments.putString("type", type);
        setArguments(arguments);
        Log.i("appchatlist", "appchatlist");


    }

    @Override
    protected void initView(View view) {
        // The type is read back from the arguments rather than the field, so it survives the
        // fragment being re-created through the no-argument constructor.
        type = getArguments().getString("type");
        page = 1;
        limit = "10";
        try {

            ApplicationInfo appInfo = getActivity().getPackageManager().getApplicationInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA);
            // The channel comes from the manifest meta-data. Any exception here, such as missing
            // meta-data, falls back to "default".
            channel = appInfo.metaData.getString("JPUSH_CHANNEL");

        } catch (Exception e) {
            e.printStackTrace();
            channel = "default";

        }
        // This assigns a static field, so the no-more-data text changes for every ClassicsFooter
        // in the app, not just this one.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = getResources().getString(R.string.no_more_data);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        chatList = new ArrayList<>();
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);

        // The view is inflated against the list's parent without attaching it, so it gets the
        // parent's layout params. It is handed to the adapter only when the list turns out empty.
        emptyView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) recyclerview.getParent(), false);
        emptyView.findViewById(R.id.ll_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the empty view reloads from the first page.
                page = 1;
                presenter.loadChatList(type, page + "", limit, channel);
            }
        });
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter = new ChatListAdapter(R.layout.chatlist_item, chatList);
        recyclerview.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                //刷新
                page = 1;
                presenter.loadChatList(type, page + "", limit, channel);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                //加载更多
                page++;
                // For example, after pages 1 and 2 have loaded, this requests page 3. If that
                // request fails, showError brings the counter back to 2.
                presenter.loadChatList(type, page + "", limit, channel);
            }
        });

        presenter.loadChatList(type, page + "", limit, channel);
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // position indexes chatList directly, which works because the adapter draws that
                // same list.
                intent.putExtra("path", chatList.get(position).getPath());
                intent.setClass(getActivity(), ChatinfoActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void setupListeners() {

    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chatlist;
    }


    @Override
    public void showLoading() {
        // The progress dialog is shown only when neither the pull header nor the load-more footer
        // is already showing progress, such as on the first load or an empty-view tap.
        if (!refreshLayout.getState().equals(com.scwang.smart.refresh.layout.constant.RefreshState.Refreshing) && ! refreshLayout.getState().equals(com.scwang.smart.refresh.layout.constant.RefreshState.Loading)) {
            showProgressDialog(R.string.loading);
        }
    }

    @Override
    public void showError(int code, String err) {
        // A failed pull ends its header or footer, and a failed load-more takes its page back.
        if (refreshLayout.getState().equals(com.scwang.smart.refresh.layout.constant.RefreshState.Refreshing)) {
            refreshLayout.finishRefresh(false);
        }
        if (refreshLayout.getState().equals(com.scwang.smart.refresh.layout.constant.RefreshState.Loading)) {
            refreshLayout.finishLoadMore(false);
            // The page counter is rolled back so the next load-more asks for the same page again.
            page--;
        }
        // An empty message, as sent for request or parse failures, is replaced by the server_error
        // string.
        showToast(TextUtils.isEmpty(err) ? getResources().getString(R.string.server_error) : err);
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    public void showChatList(List<ChatListBean.DataBeanX.DataBean> dataList) {
        if (refreshLayout.getState().equals(com.scwang.smart.refresh.layout.constant.RefreshState.Refreshing)) {
            // On a pull-to-refresh the old rows are dropped before page 1 is added, so the result
            // replaces the list instead of extending it.
            chatList.clear();
            refreshLayout.finishRefresh();
        }
        if (refreshLayout.getState().equals(com.scwang.smart.refresh.layout.constant.RefreshState.Loading)) {
            if (dataList.size() == 0) {
                // An empty page while loading more tells the footer that nothing is left to load.
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
        // In every case the new page is appended: after a clear on refresh, onto the existing rows
        // on load-more, or onto the list for the first load.
        chatList.addAll(dataList);
        if (chatList.size() == 0) {
            adapter.setEmptyView(emptyView);
        }
        adapter.notifyDataSetChanged();
    }
}
