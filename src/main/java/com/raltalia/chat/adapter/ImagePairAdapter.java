/*
 * Binds a result row holding two images side by side, each sized to a quarter of the screen width
 * less a margin. For users whose stored is_member flag is "0", rows after adapter position 1 show
 * lock overlays and send taps to the membership screen. Other taps pass the tapped image's URL to
 * the listener set through setListener. Membership is read again at tap time, so a user who has
 * become a member meanwhile is no longer sent to VipInfoActivity.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltalia.chat.R;
import com.raltalia.chat.bean.SearchResultBean;
import com.raltalia.chat.ui.activity.vipinfo.VipInfoActivity;
import com.raltalia.chat.util.ImageLoader2;

import java.util.List;

public class ImagePairAdapter extends BaseQuickAdapter<SearchResultBean.DataBeanX.DataBean, BaseViewHolder>
{

    Context context;
    /**
     * Set by setListener. It has to be set before any unlocked image is tapped, because taps call
     * it without a check.
     */
    private ExpressionGroupAdapter.ExpressionSelectListener listener;

    public ImagePairAdapter(Context context, int layoutResId, @Nullable List<SearchResultBean.DataBeanX.DataBean> data)
    {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SearchResultBean.DataBeanX.DataBean item)
    {

        // The density converts the 35dp margin to pixels, and the metrics give the full screen
        // width used below.
        float density = context.getResources().getDisplayMetrics().density; //屏幕密度
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        //先实例化一个DisplayMetrics对象来接收从manager.getDefaultDisplay()获得的屏幕参数。
        DisplayMetrics metric = new DisplayMetrics();
        //把屏幕参数set(接收)到metric这个DisplayMetrics对象里面。
        manager.getDefaultDisplay().getMetrics(metric);
        ImageView imageone= helper.getView(R.id.imageone);
        ImageView imagetwo= helper.getView(R.id.imagetwo);
        RelativeLayout rl_imageone=helper.getView(R.id.rl_imageone);
        RelativeLayout rl_imagetwo=helper.getView(R.id.rl_imagetwo);
        ImageLoader2.getInstance().load(imageone,item.getImg1(),R.drawable.icon_fail);
        ImageLoader2.getInstance().load(imagetwo,item.getImg2(),R.drawable.icon_fail);
        LinearLayout.LayoutParams imageOneParams = (LinearLayout.LayoutParams) rl_imageone.getLayoutParams();
        // Cell width is (screen width − round(35dp)) / 4; for example, 1080 px at density 3 gives
        // (1080 − 105) / 4 = 243 px, and the height copies the width.
        imageOneParams.width = (metric.widthPixels - (int) (density * 35 + 0.5f))/4;
        imageOneParams.height = imageOneParams.width;
        rl_imageone.setLayoutParams(imageOneParams);
        LinearLayout.LayoutParams imageTwoParams = (LinearLayout.LayoutParams) rl_imagetwo.getLayoutParams();
        imageTwoParams.width = (metric.widthPixels - (int) (density * 35 + 0.5f))/4;
        // The second cell takes its height from the first cell's width, which is the same value,
        // so both cells stay equal squares.
        imageTwoParams.height = imageOneParams.width;
        rl_imagetwo.setLayoutParams(imageTwoParams);




        String isMember = SPUtils.getInstance("userinfo").getString("is_member", "0");
        if(isMember.equalsIgnoreCase("0")){
            // Adapter positions 0 and 1 stay open for everyone; from position 2 on, a non-member
            // sees both lock overlays. Both branches set visibility, so a recycled row never keeps
            // the previous item's overlay state.
            if(helper.getAdapterPosition() > 1){
                helper.getView(R.id.rl_suotwo).setVisibility(View.VISIBLE);
                helper.getView(R.id.rl_suoone).setVisibility(View.VISIBLE);

            }else{
                helper.getView(R.id.rl_suotwo).setVisibility(View.GONE);
                helper.getView(R.id.rl_suoone).setVisibility(View.GONE);


            }
        }else{

            helper.getView(R.id.rl_suotwo).setVisibility(View.GONE);
            helper.getView(R.id.rl_suoone).setVisibility(View.GONE);
        }


        imageone.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Membership is read again here instead of reusing the bind-time value, and the
                // position check matches the overlay rule above.
                String isMember = SPUtils.getInstance("userinfo").getString("is_member", "0");
                if(isMember.equalsIgnoreCase("0")){
                    if(helper.getAdapterPosition() > 1){
                        ActivityUtils.startActivity(new Intent(context, VipInfoActivity.class));
                    }else{
                        listener.onExpressionSelected(item.getImg1());
                    }
                }else{
                    listener.onExpressionSelected(item.getImg1());
                }

            }
        });

        imagetwo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Follows the same rule as the first image but reports the second image's URL.
                String isMember = SPUtils.getInstance("userinfo").getString("is_member", "0");
                if(isMember.equalsIgnoreCase("0")){
                    if(helper.getAdapterPosition() > 1){
                        ActivityUtils.startActivity(new Intent(context, VipInfoActivity.class));
                    }else{
                        listener.onExpressionSelected(item.getImg2());
                    }
                }else{
                    listener.onExpressionSelected(item.getImg2());
                }

            }


        });
    }

    public void setListener(ExpressionGroupAdapter.ExpressionSelectListener listener)
    {
        this.listener = listener;
    }

    public interface OnImageClickListener{
        void onImageClick(String expression);
    }
}
