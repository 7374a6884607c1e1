/*
 * Binds search results in one of two layouts, chosen by the mode string set through setMode. In
 * mode "2", each item is a square thumbnail that opens a full-screen viewer holding every listed
 * image. In any other mode, each item is a titled text card whose content, split on "||", is drawn
 * by a nested HomeDescAdapter with a copy button. For users whose stored is_member flag is "0",
 * only the card at adapter position 0 shows real lines, and later cards show placeholders.
 */
package com.raltalia.chat.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltalia.chat.R;
import com.raltalia.chat.bean.HomeDescBean;
import com.raltalia.chat.bean.SearchResultBean;
import com.raltalia.chat.ui.activity.searchresult.ShowWebImageActivity;
import com.raltalia.chat.ui.activity.vipinfo.VipInfoActivity;
import com.raltalia.chat.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends BaseQuickAdapter<SearchResultBean.DataBeanX.DataBean, BaseViewHolder>
{

    Context context;

    public SearchResultAdapter(Context context, int layoutResId, @Nullable List<SearchResultBean.DataBeanX.DataBean> data)
    {
        super(layoutResId, data);
        this.context = context;
    }

    /**
     * Starts empty, so items render as text cards until setMode("2") is called. The mode applies
     * to every item, and a later change only shows on rows bound after it.
     */
    String mode = "";
    /**
     * Shared by all thumbnails and refilled on each tap, so it always matches the adapter's data
     * at the moment of the tap.
     */
    ArrayList<String> imageUrls = new ArrayList<>();

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SearchResultBean.DataBeanX.DataBean item)
    {
        float density = context.getResources().getDisplayMetrics().density; //屏幕密度
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        //先实例化一个DisplayMetrics对象来接收从manager.getDefaultDisplay()获得的屏幕参数。
        DisplayMetrics metric = new DisplayMetrics();
        //把屏幕参数set(接收)到metric这个DisplayMetrics对象里面。
        manager.getDefaultDisplay().getMetrics(metric);
        if (mode.equalsIgnoreCase("2"))
        {
            ImageView searchimage = helper.getView(R.id.searchimage);
            helper.getView(R.id.rl_content).setVisibility(View.GONE);
            helper.getView(R.id.li_image).setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().load(searchimage, item.getImg(), R.drawable.icon_fail);

            LinearLayout.LayoutParams searchimageparams = (LinearLayout.LayoutParams) searchimage.getLayoutParams();
            // Thumbnail width is a third of the screen width less round(16dp); for example, 1080
            // px at density 3 gives 360 − 48 = 312 px, and the height equals the width.
            searchimageparams.width = metric.widthPixels / 3-(int) (density * 16 + 0.5f);
            searchimageparams.height = searchimageparams.width;
            searchimage.setLayoutParams(searchimageparams);
            searchimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The viewer gets the images of the listed items, in list order.
                    imageUrls.clear();
                    for (SearchResultBean.DataBeanX.DataBean result : getData()) {
                        imageUrls.add(result.getImg());
                    }
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("image",imageUrls);
                    // The viewer receives the whole list under "image" and the tapped item's URL
                    // under "imgurl"; a null URL is sent as the text "null".
                    intent.putExtra("imgurl",item.getImg()+"");
                    ActivityUtils.startActivity(intent.setClass(context, ShowWebImageActivity.class));
                }
            });
        }
        else
        {
            RecyclerView recyclerView = helper.getView(R.id.recyclerview);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            Log.i("appchatsearch",helper.getAdapterPosition()+"---"+helper.getLayoutPosition());
            // Membership is read once per bind from the "userinfo" preferences, defaulting to "0".
            String isMember = SPUtils.getInstance("userinfo").getString("is_member", "0");
            // The charge-VIP button on every card opens the membership screen, whatever the
            // membership flag says.
            helper.getView(R.id.rl_chargevip).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.startActivity(new Intent(context,VipInfoActivity.class));
                }
            });
            helper.getView(R.id.rl_content).setVisibility(View.VISIBLE);
            helper.getView(R.id.li_image).setVisibility(View.GONE);
            helper.setText(R.id.title, item.getTitle()+"");

            helper.getView(R.id.rl_copy).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The copied text is the title, a newline, and the content with "||" turned
                    // into line breaks, then trimmed; for example, "T" and "a||b" give "T\na\nb".
                    // Without content, only the title is copied.
                    String strCopy = "";
                    if (item.getContent() != null && item.getContent().length() != 0 )
                    {
                        if(item.getContent().contains("|")){
                            strCopy = item.getTitle()+"\n"+item.getContent().replaceAll("\\|\\|","\n").trim();
                        }else{
                            strCopy = item.getTitle()+"\n"+item.getContent().trim();
                        }
                    }else{
                        strCopy = item.getTitle();
                    }
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    cmb.setPrimaryClip(ClipData.newPlainText("Label", strCopy.toString()));
                    ToastUtils.showShort("复制成功");
                }
            });

            String content = item.getContent();
            try
            {
                List<HomeDescBean> list=new ArrayList<>();
                if (item.getContent() != null && item.getContent().length() != 0 )
                {

                    Log.i("vipdata",""+content.contains("|"));
                    // With "||" separators, each non-empty segment becomes a line, so "a||||b"
                    // gives two lines; content without any "|" becomes a single line.
                    if(content.contains("|")){
                        String[] split = content.split("\\|\\|");

                        for (int i = 0; i < split.length; i++)
                        {
                            if(split[i] != null && split[i].length() !=0){
                                HomeDescBean homeDescBean = new HomeDescBean();
                                homeDescBean.setName(split[i]);
                                list.add(homeDescBean);
                            }

                        }
                    }else{
                        HomeDescBean homeDescBean = new HomeDescBean();
                        homeDescBean.setName("" + content);
                        list.add(homeDescBean);
                    }


                }
                // The list is set even when empty, so a recycled card drops its previous lines. A
                // non-member's card above adapter position 0 gets mode "0" placeholders and a
                // hidden copy button; position 0 and all members get the real lines.
                if(isMember.equalsIgnoreCase("0")){
                    if(helper.getAdapterPosition() > 0){
                        helper.getView(R.id.rl_copy).setVisibility(View.GONE);
                        HomeDescAdapter descAdapter = new HomeDescAdapter(context, R.layout.searchcontent_newitem, list, "0");
                        recyclerView.setAdapter(descAdapter);

                    }else{
                        helper.getView(R.id.rl_copy).setVisibility(View.VISIBLE);
                        HomeDescAdapter descAdapter = new HomeDescAdapter(context, R.layout.searchcontent_newitem, list, "1");
                        recyclerView.setAdapter(descAdapter);
                    }
                }else{
                    helper.getView(R.id.rl_copy).setVisibility(View.VISIBLE);
                    HomeDescAdapter descAdapter = new HomeDescAdapter(context, R.layout.searchcontent_newitem, list, "1");
                    recyclerView.setAdapter(descAdapter);
                }


            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any value other than "2", compared ignoring case, selects the text card layout.
     */
    public void setMode(String searchType)
    {
        mode = searchType;
    }

}
