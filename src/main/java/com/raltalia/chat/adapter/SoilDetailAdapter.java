/*
 * Binds one entry as a nested list whose first line is the title and whose further lines are the
 * content split on "||", drawn by a SoilItemAdapter. For users whose stored is_member flag is "0",
 * only the entry at adapter position 0 is shown in full, and later entries show placeholders.
 */
package com.raltalia.chat.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltalia.chat.R;
import com.raltalia.chat.bean.SoilBean;

import java.util.ArrayList;
import java.util.List;

public class SoilDetailAdapter extends BaseQuickAdapter<SoilBean.DataBean, BaseViewHolder>
{

    Context context;

    public SoilDetailAdapter(Context context, int layoutResId, @Nullable List<SoilBean.DataBean> data)
    {
        super(layoutResId,data);
        this.context=context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SoilBean.DataBean item)
    {
        RecyclerView recyclerView=helper.getView(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        List<String> list=new ArrayList<>();
        // The title always comes first; for example, title "T" with content "a||b" gives ["T",
        // "a", "b"], and null or empty content gives just ["T"].
        list.add(item.getTitle());
        if (!TextUtils.isEmpty(item.getContent()))
        {
            String[] split=item.getContent().split("\\|\\|");
            for (int i = 0; i < split.length; i++)
            {
                list.add(split[i]);
            }
        }

        String isMember = SPUtils.getInstance("userinfo").getString("is_member", "0");
        // Mode "0" hides every line behind a placeholder, the title included; members and position
        // 0 get mode "1".
        if(isMember.equalsIgnoreCase("0")){
            if(helper.getAdapterPosition() > 0){
                SoilItemAdapter itemAdapter=new SoilItemAdapter(context,R.layout.item_soil_detail,list,"0");
                recyclerView.setAdapter(itemAdapter);

            }else{
                SoilItemAdapter itemAdapter=new SoilItemAdapter(context,R.layout.item_soil_detail,list,"1");
                recyclerView.setAdapter(itemAdapter);
            }
        }else{
            SoilItemAdapter itemAdapter=new SoilItemAdapter(context,R.layout.item_soil_detail,list,"1");
            recyclerView.setAdapter(itemAdapter);
        }

    }
}
