/*
 * Fills the activity's four @BindView fields from a root view and clears them again. The
 * constructor looks up each id in source and casts it to the field's type, failing if a view is
 * missing or has the wrong type. unbind nulls the fields and the target, so a second unbind throws
 * IllegalStateException.
 */
package com.raltalia.chat.ui.activity.searchimage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltalia.chat.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SearchImageActivity_ViewBinding<T extends SearchImageActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SearchImageActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The description string names the field in the exception message if the lookup fails.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", ImageView.class);
    target.texttitle = Utils.findRequiredViewAsType(source, R.id.texttitle, "field 'texttitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshLayout = null;
    target.recyclerview = null;
    target.rl_back = null;
    target.texttitle = null;

    this.target = null;
  }
}
