/*
 * Shows the VIP screen: a header with the user's nickname, avatar, membership badge and a list of
 * promotional lines, above a two-column grid of recommended entries that pages in through
 * load-more. On creation it reads the user profile from the "userinfo" SharedPreferences store and
 * looks up the header views by hand. It then asks the presenter for the first page and for the
 * promotional text, and the presenter answers through showVipList and showVipQuan. pageNum and
 * vipList are shared by the load-more listener, the empty-view retry and showVipList, which
 * appends each page it receives. A "pay_result" event re-reads the membership flag and redraws the
 * badge.
 */
package com.raltalia.chat.ui.activity.vip;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltalia.chat.R;
import com.raltalia.chat.adapter.TitleAdapter;
import com.raltalia.chat.adapter.VipAdapter;
import com.raltalia.chat.bean.VIPinfoBean;
import com.raltalia.chat.bean.VipquanBean;
import com.raltalia.chat.ui.activity.charge.ChargeActivity;
import com.raltalia.chat.ui.activity.chatinfo.ChatinfoActivity;
import com.raltalia.chat.ui.activity.search.SearchActivity;
import com.raltalia.chat.ui.mvp.MVPBaseActivity;
import com.raltalia.chat.util.EventBusUtil;
import com.raltalia.chat.util.ImageLoader2;
import com.raltalia.chat.util.EventMessage;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.footer.ClassicsFooter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VIPActivity extends MVPBaseActivity<VipContract.VipView, VipPresenterImpl> implements VipContract.VipView, View.OnClickListener {

    @BindView(R.id.rl_back)
    ImageView rl_back;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.rl_top)
    RelativeLayout rl_top;
    VipAdapter vipAdapter;
    View emptyView;
    @BindView(R.id.texttitle)
    TextView texttitle;
    /**
     * Page to request next: set to 1 in onCreate, raised by one on each load-more, and reset to 1
     * by the empty-view retry.
     */
    int pageNum;
    /**
     * Backing list handed to vipAdapter; showVipList appends each page to it, and the adapter
     * shows changes only after notifyDataSetChanged.
     */
    List<VIPinfoBean.DataBeanX.DataBean> vipList;
    /**
     * Lines parsed from the promotional content, rebuilt from scratch on every showVipQuan call.
     */
    List<String> quanList;
    @Override
    public void showLoading() {
        // Skips the loading message while the refresh layout is already animating a refresh or a
        // load-more, so a page fetch started by scrolling shows only the footer.
        if (!refreshLayout.getState().equals(RefreshState.Refreshing) &&
                !refreshLayout.getState().equals(RefreshState.Loading))
            showMessage(R.string.loading);
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    String memberTime = "";
    String regTime = "";
    /**
     * Membership flag as read from preferences; only "1" counts as a member, and any other value,
     * including the empty default, is treated as non-member.
     */
    String isMember = "";
    String nickname = "";
    String imageUrl = "";
    String channel = "";
    RelativeLayout chargeVipLayout;
    TextView nameText;
    ImageView avatarView;
    ImageView vipImage;
    TextView vipDescText;
    TextView renewText;
    RelativeLayout headerLayout;
    LinearLayout recommendLayout;
    RelativeLayout searchLayout;
    RecyclerView headerRecyclerView;
    TitleAdapter quanAdapter;

    /**
     * Treats the input as Unix time in seconds, multiplying by 1000 to get the milliseconds Date
     * expects, and formats it as year.month.day in the default time zone; the string must be a
     * decimal number, since Long.parseLong throws NumberFormatException otherwise.
     */
    public  String formatDate(String timeString){
        long timeStamp = Long.parseLong(timeString);
        Date date = new Date(timeStamp*1000);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        return sdf.format( date );
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(EventMessage<String> message) {
        // Membership is re-read from preferences rather than taken from the event; memberTime is
        // not re-read, so the expiry text uses the value loaded in onCreate.
        if (EventBusUtil.isKeyMatch("pay_result", message)){
            isMember  = SPUtils.getInstance("userinfo").getString("is_member","");
            if (isMember.equalsIgnoreCase("1")){
                vipAdapter.notifyDataSetChanged();
                vipImage.setBackgroundResource(R.drawable.viptag);
                vipDescText.setText(formatDate(memberTime)+"到期");
                renewText.setText("续费");
            }else {
                vipImage.setBackgroundResource(R.drawable.noviptag);
                vipDescText.setText("当前还未开通VIP会员");
                renewText.setText("去开通");
            }
        }
    }

    @Override
    public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rl_vipseach:
                    ActivityUtils.startActivity(new Intent(this, SearchActivity.class));
                    break;
                case R.id.rl_back:
                    finish();
                    break;
                // Opening the charge screen also finishes this one, so going back from the charge
                // screen does not return here; the search action leaves this screen on the back
                // stack.
                case R.id.rl_chargevip:
                    ActivityUtils.startActivity(new Intent(this, ChargeActivity.class));
                    finish();
                    break;
            }
            }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageNum = 1;
        vipList = new ArrayList<>();
        quanList = new ArrayList<>();
        ApplicationInfo ai;
        try {
            // GET_META_DATA is needed for metaData to be filled in; if metaData is null, the
            // NullPointerException is caught and channel falls back to "default", while a missing
            // key leaves channel null.
            ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            //读取清单 meta-data 中 JPUSH_CHANNEL 的值
            channel = ai.metaData.getString("JPUSH_CHANNEL");
        } catch (Exception e) {
            e.printStackTrace();
            channel = "default";
        }
        // This is a static field of ClassicsFooter, so the text applies to every footer of that
        // class in the process, not only to this screen's footer.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = getResources().getString(R.string.no_more_data);
        refreshLayout = findViewById(R.id.refreshLayout);
        // The header is inflated on its own and attached to the adapter, so its views are found by
        // hand here instead of through the bound fields.
        View headerView = View.inflate(this, R.layout.layout_viphear, null);
        headerRecyclerView = headerView.findViewById(R.id.heardrecyleview);
        avatarView = headerView.findViewById(R.id.imagetou);
        nameText = headerView.findViewById(R.id.textname);
        vipImage = headerView.findViewById(R.id.isvipimage);
        vipDescText = headerView.findViewById(R.id.vipdesc);
        renewText = headerView.findViewById(R.id.isrenewtext);
        chargeVipLayout = headerView.findViewById(R.id.rl_chargevip);
        searchLayout = headerView.findViewById(R.id.rl_vipseach);
        headerLayout = headerView.findViewById(R.id.rl_topheard);
        recommendLayout = headerView.findViewById(R.id.li_tuijian);
        headerRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The RecyclerView's parent is passed only to supply layout parameters; attachToRoot false
        // keeps the view detached until setEmptyView installs it.
        emptyView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) recyclerview.getParent(), false);
        emptyView.findViewById(R.id.ll_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty view retries from the first page.
                pageNum = 1;
                presenter.loadVipList(pageNum + "", channel);
            }
        });

        // Pull-to-refresh is off, so pages arrive only through load-more, and auto load-more
        // starts a load when the list is scrolled to its end.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableRefresh(false);
        GridLayoutManager mgr = new GridLayoutManager(this, 2);
        recyclerview.setLayoutManager(mgr);
        vipAdapter = new VipAdapter(this, R.layout.layout_vipitem, vipList);
        vipAdapter.addHeaderView(headerView);
        recyclerview.setAdapter(vipAdapter);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page is advanced before the request; for example, once page 1 has loaded,
                // the next scroll to the end asks for page 2.
                pageNum++;
                presenter.loadVipList(pageNum + "", channel);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
            }
        });

        rl_back.setOnClickListener(this);
        chargeVipLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);

        memberTime = SPUtils.getInstance("userinfo").getString("member_time","");
        regTime = SPUtils.getInstance("userinfo").getString("reg_time","");
        isMember = SPUtils.getInstance("userinfo").getString("is_member","");
        nickname = SPUtils.getInstance("userinfo").getString("nickname","");
        imageUrl = SPUtils.getInstance("userinfo").getString("imageurl","");
        nameText.setText(nickname);
        ImageLoader2.getInstance().load(avatarView,imageUrl,R.drawable.user_default);
        vipAdapter.setFree(isMember);
        if (isMember.equalsIgnoreCase("1")) {
            vipImage.setBackgroundResource(R.drawable.viptag);
            vipDescText.setText(formatDate(memberTime)+"到期");
            renewText.setText("续费");
        } else {
            vipImage.setBackgroundResource(R.drawable.noviptag);
            vipDescText.setText("当前还未开通VIP会员");
            renewText.setText("去开通");
        }
        vipAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Members open the chat info screen with the tapped entry's path, while
                // non-members are sent to the charge screen and this screen is closed.
                if (isMember.equalsIgnoreCase("1")) {
                    Intent intent = new Intent();
                    intent.putExtra("path", vipList.get(position).getPath());
                    intent.setClass(VIPActivity.this, ChatinfoActivity.class);
                    startActivity(intent);
                }else {
                    ActivityUtils.startActivity(new Intent(VIPActivity.this, ChargeActivity.class));
                    finish();
                }
            }
        });
        recyclerview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Recomputed on every scroll callback: 100 dp converted to pixels with rounding,
                // so at density 2.0 the threshold is (int)(200 + 0.5) = 200 px.
                final float scale = getResources().getDisplayMetrics().density;
                int[] location = new int[2];

                headerLayout.getLocationOnScreen(location);

                // Screen y of the header's top bar; it falls and can turn negative as the list
                // scrolls up, hence the absolute value in the comparison below.
                int headerTop = location[1];

                int threshold = (int) (100 * scale + 0.5f);
                Log.i("vipscroll",threshold+"height"+headerTop);

                // 根据头部在屏幕上的位置切换标题栏配色
                if (threshold < Math.abs(headerTop)) {
                    rl_top.setBackgroundColor(getResources().getColor(R.color.white));
                    texttitle.setTextColor(getResources().getColor(R.color.black));
                } else {
                    rl_top.setBackgroundColor(getResources().getColor(R.color.transparent));
                    texttitle.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
        // A stored isclose of "0" hides the recommendation section and skips the first list
        // request, and the default "1" loads page one; the promotional text is requested in either
        // case.
        if (SPUtils.getInstance("userinfo").getString("isclose","1").equalsIgnoreCase("0")){
            recommendLayout.setVisibility(View.GONE);
        }else {
            presenter.loadVipList(pageNum + "", channel);
        }
        presenter.loadVipQuan();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_vip;
    }

    @Override
    public void showVipList(List<VIPinfoBean.DataBeanX.DataBean> dataBeans) {
        // A refresh clears the old entries so the new page replaces them instead of being
        // appended.
        if (refreshLayout.getState().equals(RefreshState.Refreshing)) {
            vipList.clear();
            refreshLayout.finishRefresh();
        }
        // During load-more, a null or empty page switches the footer to its no-more-data state,
        // which shows the no_more_data text set in onCreate.
        if (refreshLayout.getState().equals(RefreshState.Loading))
            if (dataBeans != null && dataBeans.size() != 0) {
                refreshLayout.finishLoadMore();
            } else {

                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        if (dataBeans != null)
            vipList.addAll(dataBeans);
        // The empty view is installed only when nothing has loaded at all.
        if (vipList.size() == 0) {
            vipAdapter.setEmptyView(emptyView);
        }
        vipAdapter.notifyDataSetChanged();
    }

    @Override
    public void showVipQuan(VipquanBean.DataBean dataBean) {
        // Cleared first so that repeated calls do not stack old lines.
        if (quanList.size() != 0){
            quanList.clear();
        }
        if (dataBean != null){
            String content = dataBean.getContent();
            Log.i("vipdata",""+(content != null && content.contains("|")));
            if (content != null && content.length() != 0){
                // The check looks for one bar but the split uses a double bar: "a||b" gives two
                // lines, while "a|b" stays a single line.
                if (content.contains("|")){
                    String[] split = content.split("\\|\\|");
                    for (int i = 0;i < split.length;i++){
                        quanList.add(split[i]);
                    }
                }else {
                    quanList.add(content);
                }
                // A new adapter is built each time content is present; null or empty content
                // attaches none.
                quanAdapter = new TitleAdapter(this,R.layout.layout_quanitem,quanList);
                headerRecyclerView.setAdapter(quanAdapter);
            }
        }
    }
}
