/*
 * Pages through groups of love lines. onCreate wires up the list and asks for page 1, and each
 * scroll that reaches the bottom asks for the next page. loading stops a second request from
 * starting while one is out, and noMoreData ends paging for good once an empty page arrives. A
 * failed request moves page back, so the same page is asked for again. Every page that loads is
 * added to dataList, the list the adapter was built on, before the adapter is told to redraw.
 */
package com.raltalia.chat.ui.activity.soilwords;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.raltalia.chat.R;
import com.raltalia.chat.adapter.SoilDetailAdapter;
import com.raltalia.chat.api.request.LoveListRequest;
import com.raltalia.chat.bean.SoilBean;
import com.raltalia.chat.ui.common.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import rx.Subscriber;

/**
 * 土味情话: the love lines, one group per row (a title and its lines). The next page is loaded when
 * the list is scrolled to its end, until a page comes back empty.
 */
public class SoilWordsActivity extends BaseActivity {

    /**
     * Page size, sent as text.
     */
    private static final String LIMIT = "10";

    ImageView rl_back;
    TextView texttitle;
    RecyclerView recyclerview;
    SoilDetailAdapter adapter;
    /**
     * Shared with the adapter: add to it and never replace it, or the adapter keeps showing the
     * old list.
     */
    List<SoilBean.DataBean> dataList = new ArrayList<>();
    /**
     * Pages count from 1.
     */
    int page = 1;
    String channel = "";
    /**
     * True from the moment a request is sent until its answer or error arrives.
     */
    boolean loading = false;
    /**
     * Once true, it is never reset while this screen lives.
     */
    boolean noMoreData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_soilwords);
        rl_back = findViewById(R.id.rl_back);
        texttitle = findViewById(R.id.texttitle);
        recyclerview = findViewById(R.id.recyclerview);

        texttitle.setText("土味情话");
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        try {
            // If the manifest has no meta-data, metaData is null; the exception that follows is
            // caught and "default" is used.
            channel = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("JPUSH_CHANNEL");
        } catch (Exception e) {
            e.printStackTrace();
            channel = "default";
        }

        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SoilDetailAdapter(this, R.layout.item_soil_group, dataList);
        recyclerview.setAdapter(adapter);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy > 0 ignores upward scrolls and the dy-0 calls made after layout;
                // canScrollVertically(1) is false once the bottom is reached.
                if (dy > 0 && !recyclerView.canScrollVertically(1) && !loading && !noMoreData) {
                    // page goes up before the request, so the request asks for the new number.
                    page = page + 1;
                    loadLoveList();
                }
            }
        });

        loadLoveList();
    }

    private void loadLoveList() {
        // Set before sending and cleared in both onNext and onError.
        loading = true;
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("limit", LIMIT);
        map.put("channel", "" + channel);
        new LoveListRequest().send(map).subscribe(new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loading = false;
                // The failed page is asked for again by the next scroll to the end.
                if (page > 1) {
                    // E.g. page 3 fails, so page goes back to 2; the next scroll to the end raises
                    // it to 3 and asks again.
                    page = page - 1;
                }
                showToast(getResources().getString(R.string.server_error));
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                loading = false;
                try {
                    // string() reads the body once; empty or invalid JSON ends in the catch with
                    // the generic error.
                    SoilBean soilBean = new GsonBuilder().create().fromJson(responseBody.string(), SoilBean.class);
                    // The code is compared as the text "1"; any other code shows the server's msg,
                    // or the generic error when msg is empty.
                    if ("1".equals(soilBean.getCode())) {
                        showLoveList(soilBean.getData());
                    } else {
                        showToast(TextUtils.isEmpty(soilBean.getMsg()) ? getResources().getString(R.string.server_error) : soilBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getResources().getString(R.string.server_error));
                }
            }
        });
    }

    private void showLoveList(List<SoilBean.DataBean> list) {
        // An empty page ends paging; the toast appears only past page 1, so an empty first page
        // just leaves the list blank.
        if (list == null || list.size() == 0) {
            noMoreData = true;
            if (page > 1) {
                showShortToastMessage(getResources().getString(R.string.no_more_data));
            }
            return;
        }
        dataList.addAll(list);
        // Redraws the whole list, not only the rows just added.
        adapter.notifyDataSetChanged();
    }
}
