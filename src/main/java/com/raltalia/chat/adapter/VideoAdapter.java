/*
 * Binds a video result as a rounded thumbnail with its title and its post_hits value. A tap opens
 * VideoPlayActivity with the item id. For users whose stored is_member flag is "0", items after
 * adapter position 1 show a lock overlay and open the membership screen instead. Membership is
 * checked again at tap time, so the tap follows the current flag even if the overlay was drawn
 * earlier.
 */
package com.raltalia.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltalia.chat.R;
import com.raltalia.chat.bean.SearchResultBean;
import com.raltalia.chat.ui.activity.videoplay.VideoPlayActivity;
import com.raltalia.chat.ui.activity.vipinfo.VipInfoActivity;
import com.raltalia.chat.weight.RoundedCornerTransform;

import java.util.List;

public class VideoAdapter extends BaseQuickAdapter<SearchResultBean.DataBeanX.DataBean, BaseViewHolder>
{
    Context context;

    public VideoAdapter(Context context, int layoutResId, @Nullable List<SearchResultBean.DataBeanX.DataBean> data)
    {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SearchResultBean.DataBeanX.DataBean item)
    {
        float density = context.getResources().getDisplayMetrics().density; //屏幕密度
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        //先实例化一个DisplayMetrics对象来接收从manager.getDefaultDisplay()获得的屏幕参数。
        DisplayMetrics metric = new DisplayMetrics();
        //把屏幕参数set(接收)到metric这个DisplayMetrics对象里面。
        manager.getDefaultDisplay().getMetrics(metric);

        ImageView image = helper.getView(R.id.image_video);
        helper.setText(R.id.texttitle, item.getTitle() + "");
        // Both values are appended to "", so a null comes out as the text "null" and a number as
        // its decimal text.
        helper.setText(R.id.videonum, item.getPost_hits() + "");

        helper.getView(R.id.rl_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String isMember = SPUtils.getInstance("userinfo").getString("is_member", "0");
                Intent intent=new Intent();
                if(isMember.equalsIgnoreCase("0")){
                    // Positions 0 and 1 play for everyone, and the same "> 1" rule drives the lock
                    // overlay below.
                    if(helper.getAdapterPosition() > 1){
                        intent.setClass(context,VipInfoActivity.class);
                        context.startActivity(intent);
                    }else{
                        intent.putExtra("id", item.getId()+"");
                        intent.setClass(context,VideoPlayActivity.class);
                        context.startActivity(intent);
                    }
                }else{
                    intent.putExtra("id", item.getId()+"");
                    intent.setClass(context,VideoPlayActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        // The corner radius is round(6dp) in pixels; for example, density 3 gives 18 px.
        RoundedCornerTransform roundedCornerTransform = new RoundedCornerTransform(context, (int) (density * 6 + 0.5f));
        roundedCornerTransform.setSquareCorners(false,false,false,false);
        // Center-crop runs before the corner transform, and icon_fail shows both while loading and
        // on error.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .transform(roundedCornerTransform)
                .placeholder(R.drawable.icon_fail)
                .error(R.drawable.icon_fail);

        // Glide loads into the view as a bitmap, and binding a new item to the same view replaces
        // the earlier request.
        Glide.with(context).asBitmap().load(item.getImg()).apply(options).into(image);

        // Visibility is set in every branch, so a recycled row never keeps the previous item's
        // overlay.
        String isMember = SPUtils.getInstance("userinfo").getString("is_member", "0");
        if(isMember.equalsIgnoreCase("0")){
            if(helper.getAdapterPosition() > 1){
                helper.getView(R.id.rl_suo).setVisibility(View.VISIBLE);

            }else{
                helper.getView(R.id.rl_suo).setVisibility(View.GONE);

            }
        }else{

            helper.getView(R.id.rl_suo).setVisibility(View.GONE);
        }
    }
}
