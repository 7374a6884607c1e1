/*
 * Binds HomeFragment's annotated view fields to their ids when constructed and nulls them on
 * unbind. The header views that the fragment looks up itself are not handled here.
 */
package com.raltalia.chat.ui.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltalia.chat.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.header.TwoLevelHeader;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HomeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws when the inflated layout lacks the id or holds a view of another type, so
    // that layout must contain all six views.
    target.rl_top = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rl_top'", RelativeLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.twolevel_header = Utils.findRequiredViewAsType(source, R.id.twolevel_header, "field 'twolevel_header'", TwoLevelHeader.class);
    target.twolevel_header_bg = Utils.findRequiredViewAsType(source, R.id.twolevel_header_bg, "field 'twolevel_header_bg'", ImageView.class);
    target.ll_header = Utils.findRequiredViewAsType(source, R.id.ll_header, "field 'll_header'", LinearLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding a second time throws because target is already null. After unbind, the fragment's
    // six bound fields are null and must not be used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_top = null;
    target.refreshLayout = null;
    target.twolevel_header = null;
    target.twolevel_header_bg = null;
    target.ll_header = null;
    target.recyclerview = null;

    this.target = null;
  }
}
