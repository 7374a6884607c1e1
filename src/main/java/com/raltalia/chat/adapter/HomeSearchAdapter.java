/*
 * Binds one text search result: a title, a copy button and a nested list of the result's content
 * lines. The content string is split on "||" into lines that a HomeDescAdapter draws. For users
 * whose stored is_member flag is "0", only the row at layout position 0 shows real lines and the
 * copy button, while later rows show placeholders. A member sees every row in full.
 */
package com.raltalia.chat.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltalia.chat.R;
import com.raltalia.chat.bean.HomeDescBean;
import com.raltalia.chat.bean.HomeSearchBean;

import java.util.ArrayList;
import java.util.List;

public class HomeSearchAdapter extends BaseQuickAdapter<HomeSearchBean.DataBean, BaseViewHolder>
{
    Context context;

    public HomeSearchAdapter(Context context, int layoutResId, @Nullable List<HomeSearchBean.DataBean> data)
    {
        super(layoutResId,data);
        this.context=context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HomeSearchBean.DataBean item)
    {
        // Forces the text layout and hides the image area, since the same item layout also carries
        // an image view.
        helper.getView(R.id.rl_content).setVisibility(View.VISIBLE);
        helper.getView(R.id.li_image).setVisibility(View.GONE);

        RecyclerView recyclerView = helper.getView(R.id.recyclerview);
        LinearLayoutManager manager=new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        helper.setText(R.id.title, item.getTitle());
        helper.getView(R.id.rl_copy).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Builds the copied text as the title, a newline, then the content with each "||"
                // turned into a line break and trimmed; for example, title "T" and content "a||b "
                // give "T\na\nb". Empty or null content copies the title alone.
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
                cmb.setPrimaryClip(ClipData.newPlainText("Label", strCopy));
                ToastUtils.showShort("复制成功");


            }
        });
        // Membership is read from the "userinfo" preferences on every bind, with "0" as the
        // default when nothing is stored.
        String isMember = SPUtils.getInstance("userinfo").getString("is_member", "0");
        String content = item.getContent();
        try
        {
            if(item.getContent() != null && item.getContent().length() != 0){
                // Every segment becomes a line, and empty segments between separators are kept;
                // for example, "a||b" gives the lines "a" and "b", while "a||||b" gives "a", ""
                // and "b".
                String[] split = content.split("\\|\\|");
                List<HomeDescBean> list=new ArrayList<>();
                for (int i = 0; i < split.length; i++)
                {
                    HomeDescBean homeDescBean = new HomeDescBean();
                    homeDescBean.setName(split[i]);
                    list.add(homeDescBean);
                }


                if(isMember.equalsIgnoreCase("0")){
                    // Layout position 0 is the one free row. Each later row gets mode "0", so its
                    // lines become placeholders and its copy button is hidden.
                    if(helper.getLayoutPosition() > 0){
                        helper.getView(R.id.rl_copy).setVisibility(View.GONE);
                        HomeDescAdapter descAdapter = new HomeDescAdapter(context, R.layout.searchcontent_newitem, list, "0");
                        recyclerView.setAdapter(descAdapter);
                    }else{
                        HomeDescAdapter descAdapter = new HomeDescAdapter(context, R.layout.searchcontent_newitem, list, "1");
                        recyclerView.setAdapter(descAdapter);
                        helper.getView(R.id.rl_copy).setVisibility(View.VISIBLE);
                    }
                }else{
                    HomeDescAdapter descAdapter = new HomeDescAdapter(context, R.layout.searchcontent_newitem, list, "1");
                    recyclerView.setAdapter(descAdapter);
                    helper.getView(R.id.rl_copy).setVisibility(View.VISIBLE);
                }
            }else{
                // No lines: a reused row drops the lines and the hidden copy button of its last item.
                recyclerView.setAdapter(null);
                helper.getView(R.id.rl_copy).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
