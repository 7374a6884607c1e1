/*
 * Binds the fragment's seven view fields from a root view and clears them again. The constructor
 * looks up each id with findRequiredViewAsType, which fails if a view is missing or of another
 * type. unbind sets every field to null and drops the target, so a second unbind throws
 * IllegalStateException.
 */
package com.raltalia.chat.ui.fragment.lovers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltalia.chat.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class LoversFragment_ViewBinding<T extends LoversFragment> implements Unbinder {
  protected T target;

  @UiThread
  public LoversFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The field name passed with each lookup goes into the message when the view cannot be found
    // or cast.
    target.rlsearch = Utils.findRequiredViewAsType(source, R.id.rlsearch, "field 'rlsearch'", RelativeLayout.class);
    target.imageclear = Utils.findRequiredViewAsType(source, R.id.imageclear, "field 'imageclear'", ImageView.class);
    target.foundmore = Utils.findRequiredViewAsType(source, R.id.foundmore, "field 'foundmore'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.rl_top = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rl_top'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlsearch = null;
    target.imageclear = null;
    target.foundmore = null;
    target.refreshLayout = null;
    target.recyclerview = null;
    target.et_search = null;
    target.rl_top = null;

    // Clearing target means each binder can be unbound only once.
    this.target = null;
  }
}
