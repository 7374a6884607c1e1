/*
 * Lays out each VIP entry as a square tile whose side is half the screen width less margins and
 * loads its image. It shows the category inside 《》 brackets along with the name, and picks lock or
 * unlock text and background from the shared free flag.
 */
package com.raltalia.chat.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltalia.chat.R;
import com.raltalia.chat.bean.VIPinfoBean.DataBeanX.DataBean;
import com.raltalia.chat.util.ImageLoader2;

import java.util.List;

public class VipAdapter  extends BaseQuickAdapter<DataBean, BaseViewHolder> {
   Context context;
   /**
    * Read on every bind. setFree only affects rows bound later, so rows already shown keep their
    * look until they are rebound.
    */
   String free="";
    public VipAdapter(Context context,int layoutResId, @Nullable List<DataBean> data) {
        super(layoutResId, data);
        this.context=context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, DataBean item) {
        RelativeLayout relativeLayout=holder.getView(R.id.rl_vip);
        ImageView icon=holder.getView(R.id.vipimage);

        // Two square items per row, minus 40dp of margins
        float scale = context.getResources().getDisplayMetrics().density;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
        // Example: a screen 1080 px wide at density 3 turns 40 dp into 120 px, giving a side of
        // (1080 - 120) / 2 = 480 px.
        params.width = (dm.widthPixels- (int)(scale * 40 + 0.5f))/2;
        params.height =params.width;
        relativeLayout.setLayoutParams(params);

        ImageLoader2.getInstance().load(icon,item.getImg(), R.drawable.icon_fail);

        holder.setText(R.id.viptitle,"《"+item.getCate()+"》");
        holder.setText(R.id.vipdesc,item.getName());
        // Only "1", in any letter case, gives the vipjiesuo look. The initial empty string or any
        // other value gives vipsuo.
        if (free.equalsIgnoreCase("1")){
            holder.setText(R.id.isviptext,"免费查看");
            holder.getView(R.id.imagesuo).setBackgroundResource(R.drawable.vipjiesuo);
        }else {
            holder.setText(R.id.isviptext,"VIP会员免费");
            holder.getView(R.id.imagesuo).setBackgroundResource(R.drawable.vipsuo);
        }
    }

    public void setFree(String free) {
        this.free = free;
    }
}
