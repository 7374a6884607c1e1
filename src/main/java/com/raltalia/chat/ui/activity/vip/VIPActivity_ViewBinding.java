/*
 * Connects five VIPActivity fields to views by id when the activity is bound, and sets them back
 * to null on unbind; the header views that the activity looks up itself are not part of this
 * binding.
 */
package com.raltalia.chat.ui.activity.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltalia.chat.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class VIPActivity_ViewBinding<T extends VIPActivity> implements Unbinder {
  protected T target;

  @UiThread
  public VIPActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when a view with the id is missing or has another type, so the
    // bound layout must contain all five views.
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", ImageView.class);
    target.rl_top = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rl_top'", RelativeLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.texttitle = Utils.findRequiredViewAsType(source, R.id.texttitle, "field 'texttitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind can run only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_back = null;
    target.rl_top = null;
    target.refreshLayout = null;
    target.recyclerview = null;
    target.texttitle = null;

    // Clearing target releases the activity and also marks the binding as already cleared.
    this.target = null;
  }
}
