/*
 * Builds the home screen: a RecyclerView whose shared header holds a banner, entry rows and a
 * small chat list, followed by either trick items or expressions depending on the userinfo
 * preference isclose. initView picks the adapter and asks the presenter for data, which comes back
 * through showHomeData or showExpressions. showHomeData starts a Handler loop that replays each
 * sweet's title and content lines into the chat list, then moves to the next sweet; the same
 * Handler rotates the pull-down header background. A scroll listener shows the top search bar once
 * the header's search row nears the top of the screen.
 */
package com.raltalia.chat.ui.fragment.home;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.raltalia.chat.AppConfig;
import com.raltalia.chat.R;
import com.raltalia.chat.adapter.ChatBubbleAdapter;
import com.raltalia.chat.adapter.ExpressionAdapter;
import com.raltalia.chat.adapter.HomeTrickAdapter;
import com.raltalia.chat.bean.ExpressionDataBean;
import com.raltalia.chat.bean.HomeBean;
import com.raltalia.chat.ui.activity.main.MainActivity;
import com.raltalia.chat.ui.activity.search.SearchActivity;
import com.raltalia.chat.ui.activity.soilwords.SoilWordsActivity;
import com.raltalia.chat.ui.mvp.BaseMvpFragment;
import com.raltalia.chat.util.LogUtil;
import com.raltalia.chat.weight.GlideImageLoader;
import com.raltalia.chat.weight.SmoothScrollLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.header.TwoLevelHeader;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseMvpFragment<HomeContract.HomeView, HomePresenter> implements HomeContract.HomeView, View.OnClickListener {

    /**
     * These header views are looked up by hand in initView, because they live in the inflated
     * header and not in the fragment layout.
     */
    private RelativeLayout searchLayout;
    private RelativeLayout dayLayout;
    private TextView descText;
    private ProgressBar progressBar;
    private RecyclerView chatRecycler;



    Banner banner;
    @BindView(R.id.rl_top)
    RelativeLayout rl_top;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.twolevel_header)
    TwoLevelHeader twolevel_header;
    @BindView(R.id.twolevel_header_bg)
    ImageView twolevel_header_bg;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    HomeTrickAdapter homeAdapter;
    List<HomeBean.DataBean.TrickListBean> trickList;
    List<ExpressionDataBean.DataBeanX.DataBean> expressions;

    @BindView(R.id.ll_header)
    LinearLayout ll_header;

    /**
     * Chat replay state: sweets is the current feed and titles holds every line of the sweet at
     * sweetIndex. messages is the adapter's list of lines shown so far, and it grows until
     * messageIndex reaches titles.size().
     */
    private List<HomeBean.DataBean.SweetsBean> sweets = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private List<String> messages = new ArrayList<>();
    private ChatBubbleAdapter chatAdapter;
    private int messageIndex = 0;
    private int sweetIndex = 0;
    private int[] bgResIds = new int[]{R.drawable.header_bg_1, R.drawable.header_bg_2, R.drawable.header_bg_3};

    /**
     * Starts at 2 so that the first background change wraps to index 0.
     */
    private int bgIndex = 2;
    View emptyView;
    TextView titleText;
    TextView smileText;
    ExpressionAdapter expressionAdapter;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_soil:
                ActivityUtils.startActivity(new Intent(getActivity(), SoilWordsActivity.class));
                break;
            case R.id.rl_smile:
                // The index extra is 1 when isclose is "0" and 2 otherwise. Setting selectedIndex
                // to 0 makes FoundFragment.onResume select its first tab and then reset the value.
                if (SPUtils.getInstance("userinfo").getString("isclose","1").equalsIgnoreCase("0")) {
                    ActivityUtils.startActivity(new Intent(getActivity(), MainActivity.class).putExtra("index", 1));
                } else {
                    ActivityUtils.startActivity(new Intent(getActivity(), MainActivity.class).putExtra("index", 2));

                }
                AppConfig.selectedIndex=0;
                break;
            //搜索
            case R.id.rl_search:
            // The header's search row and the floating top bar open the same search screen.
            case R.id.rl_top:
                ActivityUtils.startActivity(new Intent(getActivity(), SearchActivity.class));

                break;
            default:
                break;
        }

    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }


    /**
     * Drives the chat replay and the header backgrounds by message code: 0 shows the next line, 4
     * shows the progress bar, 1 loads the next sweet and 3 advances the background. Any message
     * that arrives after the activity has finished is dropped by the alive check.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!ActivityUtils.isActivityAlive(getActivity())) return;
            switch (msg.what) {
                case 0:
                    // When titles is empty nothing further is scheduled, so the loop stops.
                    if (titles.size() > 0) {
                        messages.add(0, titles.get(messageIndex));
                        chatAdapter.notifyItemInserted(0);
                        chatRecycler.smoothScrollToPosition(0);
                        messageIndex++;
                        // Lines arrive 3.5 s apart. After the last one, the progress bar appears 2
                        // s later and the next sweet loads 7 s later. For example, a title plus
                        // three content parts gives four lines, so the fourth message 0 schedules
                        // 4 and 1.
                        if (messageIndex == titles.size()) {
                            handler.sendEmptyMessageDelayed(4, 2000);
                            handler.sendEmptyMessageDelayed(1, 7000);
                        } else {
                            handler.sendEmptyMessageDelayed(0, 3500);
                        }
                    }
                    break;
                //进度条
                case 4:

                    progressBar.setVisibility(View.VISIBLE);

                    break;

                // Advances to the next sweet and wraps to 0 past the end, so three sweets play in
                // the order 0, 1, 2, 0. It rebuilds titles the same way showHomeData does and
                // restarts the line loop at once.
                case 1:
                    messages.clear();
                    titles.clear();
                    messageIndex = 0;
                    sweetIndex++;
                    chatAdapter.notifyDataSetChanged();
                    progressBar.setVisibility(View.GONE);
                    if (sweetIndex >= sweets.size()) {
                        sweetIndex = 0;
                    }
                    String title = sweets.get(sweetIndex).getTitle();
                    titles.add(title);
                    // Content lines are separated by a literal "||", so "Hi||How are you" yields
                    // two lines; split drops trailing empty parts.
                    String[] content = sweets.get(sweetIndex).getContent().split("\\|\\|");
                    for (int i = 0; i < content.length; i++) {
                        titles.add(content[i]);
                    }
                    // The title must have at least two characters or substring throws; its first
                    // two characters become the adapter's self name.
                    String selfName = title.substring(0, 2);
                    chatAdapter.setSelfName(selfName);
                    chatAdapter.setLeftAvatarUrl(sweets.get(sweetIndex).getImg1());
                    chatAdapter.setRightAvatarUrl(sweets.get(sweetIndex).getImg2());
                    handler.sendEmptyMessage(0);
                    break;

                // Cycles bgIndex through 0, 1, 2, 0 over bgResIds; showHomeData posts one of these
                // messages on each call.
                case 3:
                    bgIndex++;
                    if (bgIndex > 2) {
                        bgIndex = 0;
                    }
                    twolevel_header_bg.setImageResource(bgResIds[bgIndex]);
                    break;
            }
        }
    };

    /**
     * Removes pending chat messages 0, 1 and 4 so the replay loop stops with the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeMessages(0);
        handler.removeMessages(1);
        handler.removeMessages(4);


    }

    /**
     * Filled in initView from the manifest meta-data and reused for every fetchHomeData call.
     */
    String channelName = "";


    @Override
    public void showExpressions(List<ExpressionDataBean.DataBeanX.DataBean> expressionlist) {
        // Appends; only a list still empty after the append is passed on with emptyView to
        // expressionAdapter.setEmptyView.
        expressions.addAll(expressionlist);
        if (expressions.size() == 0) {
            expressionAdapter.setEmptyView(emptyView);
        }
        Log.i("homechat",expressions.size()+"");
        expressionAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initView(View inflate) {
        rl_top.setOnClickListener(this);
        trickList = new ArrayList();
        expressions=new ArrayList<>();

        // When the meta-data bundle is missing, getString is called on null and the failure lands
        // in the catch.
        try {
            channelName = getActivity().getPackageManager().getApplicationInfo(getActivity().getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("JPUSH_CHANNEL");
        } catch (Exception e) {
            e.printStackTrace();
            channelName = "default";
        }



        refreshLayout.setEnableAutoLoadMore(false);
        //没数据的时候显示
        emptyView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) recyclerview.getParent(), false);
        // Tapping the empty view fetches the home feed again with the same channel.
        emptyView.findViewById(R.id.ll_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.fetchHomeData(channelName);
            }
        });

        // One header view serves both modes and is attached to whichever adapter is created below.
        View headerview = View.inflate(getActivity(), R.layout.header_view, null);

        banner = headerview.findViewById(R.id.imageslid);
        progressBar=headerview.findViewById(R.id.progressBar);
        RelativeLayout rl_soil = headerview.findViewById(R.id.rl_soil);
        RelativeLayout rl_smile = headerview.findViewById(R.id.rl_smile);
        searchLayout = headerview.findViewById(R.id.rl_search);
        chatRecycler = headerview.findViewById(R.id.recycler_chat);
        dayLayout = headerview.findViewById(R.id.rl_daysolid);
        descText = headerview.findViewById(R.id.biaoqindesc);
        titleText = headerview.findViewById(R.id.textbiao);
        smileText = headerview.findViewById(R.id.text_smile);
        LinearLayoutManager layoutManager = new SmoothScrollLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setStackFromEnd(true);
        layoutManager.setReverseLayout(true);
        chatRecycler.setLayoutManager(layoutManager);
        // The adapter shares the messages list, so the Handler's inserts and clears show up after
        // its notify calls.
        chatAdapter = new ChatBubbleAdapter(R.layout.item_chat, messages);
        chatRecycler.setAdapter(chatAdapter);

        String isclose = SPUtils.getInstance("userinfo").getString("isclose", "1");
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));

        // In expression mode (isclose "0") homeAdapter stays null, refresh is off and expressions
        // load instead of tricks. showHomeData checks the same preference before it touches
        // homeAdapter.
        if (isclose.equalsIgnoreCase("0")) {
            expressionAdapter = new ExpressionAdapter(getActivity(), getActivity(), R.layout.layout_expressionitem, expressions);
            expressionAdapter.addHeaderView(headerview);
            recyclerview.setAdapter(expressionAdapter);
            rl_soil.setVisibility(View.GONE);
            dayLayout.setVisibility(View.GONE);
            searchLayout.setVisibility(View.GONE);
            refreshLayout.setEnableRefresh(false);
            descText.setText("有了表情包  妈妈再也不担心～");
            titleText.setText("表情包");
            smileText.setText("EXPRESSION");

            rl_smile.setBackgroundResource(R.drawable.closebiao);
            //加载表情包
            presenter.loadExpressions();

        } else {

            homeAdapter = new HomeTrickAdapter(getActivity(), R.layout.layout_homeitem, trickList);
            homeAdapter.addHeaderView(headerview);
            recyclerview.setAdapter(homeAdapter);
            refreshLayout.setEnableRefresh(true);
            descText.setText("恋爱黑科技");


        }


        rl_soil.setOnClickListener(this);
        rl_smile.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        refreshLayout.setHeaderHeight(70);

        refreshLayout.setDragRate(.8f);
        twolevel_header.setEnableTwoLevel(false);
        twolevel_header.setMaxRate(3.75f);


        refreshLayout.setOnMultiListener(new com.scwang.smart.refresh.layout.simple.SimpleMultiListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                // A pull only closes the refresh indicator and starts no fetch, so showHomeData's
                // refresh branch runs only if its data arrives while the layout is still
                // refreshing.
                if(refreshLayout.getState().equals(com.scwang.smart.refresh.layout.constant.RefreshState.Refreshing)){
                    refreshLayout.finishRefresh();
                }


            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onHeaderMoving(com.scwang.smart.refresh.layout.api.RefreshHeader header, boolean isDragging, float percent, int offset,
                          int headerHeight, int maxDragHeight) {

                // Translation is min(offset - header, layout - header): header 100, offset
                // 300, layout 1000 gives 200; an offset of 1200 is capped at 900.
                try {
                    // 头部随下拉偏移，最多偏移到整个刷新布局的高度
                    ll_header.setTranslationY(Math.min(offset - ll_header.getHeight(), refreshLayout.getLayout().getHeight() - ll_header.getHeight()));
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });


        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                float density = getResources().getDisplayMetrics().density;
                int height = 0;
                int[] location = new int[2];
                searchLayout.getLocationOnScreen(location);
                height = location[1];
                // This is 75 dp in pixels, rounded; at density 3 it is (int) 225.5 = 225.
                int dimens = (int) (75 * density + 0.5f);

                LogUtil.debug("hel", dimens + "height" + height);

                String isClose = SPUtils.getInstance("userinfo").getString("isclose","1");
                // The top bar shows when the search row's bottom edge is within that distance of
                // the screen top, and only when isclose is "1". For example, a row at y 150 that
                // is 60 px tall gives 210 ≤ 225, so the bar appears.
                if (height + searchLayout.getMeasuredHeight() <= dimens&&isClose.equalsIgnoreCase("1")) {
                    rl_top.setVisibility(View.VISIBLE);
                } else {
                    rl_top.setVisibility(View.GONE);
                }

            }
        });


        presenter.fetchHomeData(channelName);

    }


    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showLoading() {
        // The loading dialog is skipped while the refresh layout is already showing its own
        // refresh or load-more state.
        if (!refreshLayout.getState().equals(com.scwang.smart.refresh.layout.constant.RefreshState.Refreshing)&&!refreshLayout.getState().equals(com.scwang.smart.refresh.layout.constant.RefreshState.Loading)){
            showLoadingDialog(R.string.loading);

        }
    }

    @Override
    public void showHomeData(String[] banners, List<HomeBean.DataBean.TrickListBean> trickLists, List<HomeBean.DataBean.SweetsBean> sweetsBeans) {


        // A non-empty titles means a replay is running, so its lines, queued messages and sweets
        // are discarded before the new feed is added.
        if (titles.size() > 0) {
            messageIndex = 0;
            titles.clear();
            messages.clear();
            sweets.clear();
            handler.removeMessages(0);
            handler.removeMessages(1);
            handler.removeMessages(4);
            chatAdapter.notifyDataSetChanged();
        }
        sweets.addAll(sweetsBeans);
        // sweetIndex is not reset here, so the cycle resumes at the same position, or at the
        // first sweet when the new list is shorter.
        if (sweets.size() > 0) {
            if (sweetIndex >= sweets.size()) {
                sweetIndex = 0;
            }
            String title = sweets.get(sweetIndex).getTitle();
            titles.add(title);
            String[] content = sweets.get(sweetIndex).getContent().split("\\|\\|");
            for (int i = 0; i < content.length; i++) {
                titles.add(content[i]);
            }
            String selfName = title.substring(0, 2);
            chatAdapter.setSelfName(selfName);
            chatAdapter.setLeftAvatarUrl(sweets.get(sweetIndex).getImg1());
            chatAdapter.setRightAvatarUrl(sweets.get(sweetIndex).getImg2());
            // The first line appears after 2 s; later lines follow the Handler's own timing.
            handler.sendEmptyMessageDelayed(0, 2000);
        }

        // The old trick list is replaced only while the layout is refreshing; otherwise new tricks
        // are appended to it.
        if(refreshLayout.getState().equals(com.scwang.smart.refresh.layout.constant.RefreshState.Refreshing)){
            trickList.clear();
            refreshLayout.finishRefresh();
        }

        Log.i("appchat",trickList.size()+"datal");
        String isClose = SPUtils.getInstance("userinfo").getString("isclose", "1");
        // Tricks are shown only outside expression mode, where homeAdapter exists; an empty list
        // shows emptyView.
        if (!isClose.equalsIgnoreCase("0")) {
            this.trickList.addAll(trickLists);
            if (trickList.size() == 0) {
                homeAdapter.setEmptyView(emptyView);
            }
            homeAdapter.notifyDataSetChanged();
        }

        if (banners != null && banners.length != 0) {
            //图片
            banner.setVisibility(View.VISIBLE);
            banner.setImageLoader(new GlideImageLoader());
            // Banner images are copied into a new list in order before the banner starts.
            List images = new ArrayList<>();
            for (int i = 0; i < banners.length; i++) {

                images.add(banners[i]);
            }
            banner.setImages(images);
            banner.start();
        } else {
            //图片
            banner.setVisibility(View.GONE);
        }

        // Each call queues one header background change for one second later.
        handler.sendEmptyMessageDelayed(3, 1000);


    }

    @Override
    public void showError(int errorCode, String errorMsg) {
        // A null or empty message falls back to the server_error string.
        if (TextUtils.isEmpty(errorMsg)) {
            showToast(getResources().getString(R.string.server_error));
        } else {
            showToast(errorMsg);
        }
    }

    @Override
    protected void initListener() {


    }

    @Override
    protected void initData() {

    }


}
