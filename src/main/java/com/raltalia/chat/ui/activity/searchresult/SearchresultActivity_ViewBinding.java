/*
 * Connects the activity's view fields to the inflated layout and later releases them. The
 * constructor looks up each field's view by id under source and assigns it, cast to the field's
 * type. unbind sets the same fields to null and drops target, so each binding can be unbound once.
 */
package com.raltalia.chat.ui.activity.searchresult;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltalia.chat.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SearchresultActivity_ViewBinding<T extends SearchresultActivity> implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; null marks the binding as already cleared.
     */
    protected T target;

    @UiThread
    public SearchresultActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup is required: the string names the field in the exception raised when the id
        // is missing under source, so a layout lacking any of these views stops construction.
        target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", ImageView.class);
        target.tv_huashu = Utils.findRequiredViewAsType(source, R.id.tv_huashu, "field 'tv_huashu'", TextView.class);
        target.tv_tuwei = Utils.findRequiredViewAsType(source, R.id.tv_tuwei, "field 'tv_tuwei'", TextView.class);
        target.tv_image = Utils.findRequiredViewAsType(source, R.id.tv_image, "field 'tv_image'", TextView.class);
        target.iv_huashu = Utils.findRequiredViewAsType(source, R.id.iv_huashu, "field 'iv_huashu'", ImageView.class);
        target.iv_tuwei = Utils.findRequiredViewAsType(source, R.id.iv_tuwei, "field 'iv_tuwei'", ImageView.class);
        target.iv_photo = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'iv_photo'", ImageView.class);
        target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", TextView.class);
        target.li_content = Utils.findRequiredViewAsType(source, R.id.li_content, "field 'li_content'", LinearLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        target.rlsearch = Utils.findRequiredViewAsType(source, R.id.rlsearch, "field 'rlsearch'", RelativeLayout.class);
        target.imageclear = Utils.findRequiredViewAsType(source, R.id.imageclear, "field 'imageclear'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws instead of silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After this the activity holds no view references, and any later use of these fields
        // meets null.
        target.rl_back = null;
        target.tv_huashu = null;
        target.tv_tuwei = null;
        target.tv_image = null;
        target.iv_huashu = null;
        target.iv_tuwei = null;
        target.iv_photo = null;
        target.et_search = null;
        target.li_content = null;
        target.refreshLayout = null;
        target.recyclerview = null;
        target.rlsearch = null;
        target.imageclear = null;

        this.target = null;
    }
}
