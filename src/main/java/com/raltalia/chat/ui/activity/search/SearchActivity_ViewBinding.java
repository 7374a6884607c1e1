/*
 * Connects SearchActivity's view fields to views found by id in a source hierarchy and releases
 * them on unbind. The constructor fills every field, and unbind sets them back to null once,
 * rejecting a second call.
 */
package com.raltalia.chat.ui.activity.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltalia.chat.R;
import com.raltalia.chat.weight.LabelsView;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
    protected T target;

    @UiThread
    public SearchActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws with the quoted field name if the id is absent or the view
        // is not of the given class, so the layout must contain all nine ids with matching types.
        target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", ImageView.class);
        target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
        target.rlsearch = Utils.findRequiredViewAsType(source, R.id.rlsearch, "field 'rlsearch'", RelativeLayout.class);
        target.clearhis = Utils.findRequiredViewAsType(source, R.id.clearhis, "field 'clearhis'", TextView.class);
        target.labels_resou = Utils.findRequiredViewAsType(source, R.id.labels_resou, "field 'labels_resou'", LabelsView.class);
        target.labels_hissou = Utils.findRequiredViewAsType(source, R.id.labels_hissou, "field 'labels_hissou'", LabelsView.class);
        target.li_hissou = Utils.findRequiredViewAsType(source, R.id.li_hissou, "field 'li_hissou'", LinearLayout.class);
        target.image_vip = Utils.findRequiredViewAsType(source, R.id.image_vip, "field 'image_vip'", ImageView.class);
        target.imageclear = Utils.findRequiredViewAsType(source, R.id.imageclear, "field 'imageclear'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails here because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        // Nulling the fields keeps the activity from holding on to the views once the binding is
        // released.
        target.rl_back = null;
        target.et_search = null;
        target.rlsearch = null;
        target.clearhis = null;
        target.labels_resou = null;
        target.labels_hissou = null;
        target.li_hissou = null;
        target.image_vip = null;
        target.imageclear = null;

        this.target = null;
    }
}
