/*
 * Ties a presenter, ButterKnife bindings, EventBus registration and one loading dialog to the
 * lifetime of a fragment's view. It also folds four independent Android signals into one shown or
 * hidden state. Every signal (view creation, resume, user-visible hint, hidden change) goes
 * through updateShown. updateShown fires hooks only when the computed state flips, then makes
 * child BaseMvpFragments recompute theirs so nested pages follow their parent. The presenter's
 * view is attached only from onCreateView to onDestroyView, so presenter callbacks outside that
 * window see a null view.
 */
package com.raltalia.chat.ui.mvp;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.raltalia.chat.util.EventBusUtil;

/**
 * onCreateView inflates getLayoutId(), binds the @BindView fields, creates P from the subclass's
 * second type argument and attaches this as its view, then runs the setup hooks in this order:
 * initView, initViews, initContent, initListener, setupListeners, initData. onDestroyView undoes
 * it all after releaseResources.
 * <p>
 * Visibility: the fragment counts as shown while its view exists, its user-visible hint is set
 * (FragmentPagerAdapter), it is not hidden (tab bar) and its parent fragment is shown. On becoming
 * shown it calls onFirstShow and lazyLoad (first time per view) and onVisible; on ceasing it calls
 * onInvisible and onPageHide. With isLazyLoad() true this waits for onResume, otherwise it may
 * happen as soon as the view is created.
 */
public abstract class BaseMvpFragment<V extends MvpView, P extends BasePresenter<V>> extends Fragment {
    protected P presenter;
    private Unbinder unbinder;
    private ProgressDialog loadingDialog;
    /**
     * Without this flag, a setUserVisibleHint call that arrives before the view exists would run
     * onVisible and lazyLoad on a fragment with no bound views.
     */
    private boolean viewCreated;
    /**
     * Last result of updateShown. Comparing against it keeps repeated onResume or hint calls from
     * running onVisible twice.
     */
    private boolean shown;
    /**
     * Cleared in onDestroyView, so a fragment whose view is recreated runs onFirstShow and
     * lazyLoad again.
     */
    private boolean shownOnce;

    public abstract int getLayoutId();

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        // Created before any hook runs, so every init hook below may use presenter.
        presenter = MvpSupport.createPresenter(getClass(), BaseMvpFragment.class);
        presenter.attachView((V) this);
        initView(view);
        initViews(view);
        initContent();
        initListener();
        setupListeners();
        initData();
        // The subscribers touch adapters that the hooks above create.
        if (isEventEnabled() || MvpSupport.declaresSubscriber(getClass())) {
            EventBusUtil.register(this);
        }
        // Set only after the hooks and the EventBus registration. With isLazyLoad false and a true
        // visible hint, lazyLoad therefore runs here, before onResume.
        viewCreated = true;
        updateShown();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateShown();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateShown();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateShown();
    }

    @Override
    public void onDestroyView() {
        // Cleared first so that updateShown sees a transition to hidden. onInvisible and
        // onPageHide then run while bindings, presenter and subscriptions still work.
        viewCreated = false;
        updateShown();
        shownOnce = false;
        releaseResources();
        MvpSupport.dismissLoading(loadingDialog);
        loadingDialog = null;
        EventBusUtil.unregister(this);
        presenter.detachView();
        unbinder.unbind();
        super.onDestroyView();
    }

    private void updateShown() {
        // For example, an off-screen ViewPager page has a false visible hint, so now stays false
        // even though the page is resumed.
        boolean now = viewCreated && (!isLazyLoad() || isResumed())
                && getUserVisibleHint() && !isHidden() && isParentShown();
        if (now == shown) {
            return;
        }
        // Assigned before the loop below, because each child's isParentShown reads this field.
        shown = now;
        if (now) {
            if (!shownOnce) {
                shownOnce = true;
                onFirstShow();
                lazyLoad();
            }
            onVisible();
        } else {
            onInvisible();
            onPageHide();
        }
        // Pages of a nested pager (FoundFragment's) follow their parent.
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof BaseMvpFragment) {
                    ((BaseMvpFragment) child).updateShown();
                }
            }
        }
    }

    /**
     * A parent outside this hierarchy is judged only by its own hint and hidden flag, not by its
     * ancestors.
     */
    private boolean isParentShown() {
        Fragment parent = getParentFragment();
        if (parent == null) {
            return true;
        }
        if (parent instanceof BaseMvpFragment) {
            return ((BaseMvpFragment) parent).shown;
        }
        return parent.getUserVisibleHint() && !parent.isHidden();
    }

    protected void initView(View view) {
    }

    protected void initViews(View view) {
    }

    protected void initContent() {
    }

    protected void initListener() {
    }

    protected void setupListeners() {
    }

    protected void initData() {
    }

    protected void releaseResources() {
    }

    protected void lazyLoad() {
    }

    protected void onFirstShow() {
    }

    protected void onPageHide() {
    }

    protected void onVisible() {
    }

    protected void onInvisible() {
    }

    /**
     * True delays the visibility hooks until the fragment is resumed.
     */
    protected boolean isLazyLoad() {
        return false;
    }

    /**
     * True registers the fragment on EventBus while its view exists. A fragment whose class
     * declares an @Subscribe method is registered anyway.
     */
    protected boolean isEventEnabled() {
        return false;
    }

    public void showLoadingDialog(int resId) {
        // Once the fragment is detached there is no context for a dialog, so the request is
        // dropped.
        if (getActivity() != null) {
            // Passing the current dialog back in means repeated calls change the message instead
            // of stacking dialogs.
            loadingDialog = MvpSupport.showLoading(getActivity(), loadingDialog, getString(resId));
        }
    }

    public void dismissLoadingDialog() {
        MvpSupport.dismissLoading(loadingDialog);
    }

    /**
     * All the show and hide aliases here reach the same dialog, so any hide closes what any show
     * opened.
     */
    public void hideLoadingDialog() {
        dismissLoadingDialog();
    }

    public void showProgressDialog(int resId) {
        showLoadingDialog(resId);
    }

    public void dismissProgressDialog() {
        dismissLoadingDialog();
    }

    public void showProgress(int resId) {
        showLoadingDialog(resId);
    }

    public void hideProgress() {
        dismissLoadingDialog();
    }

    public void showLoadingMessage(int resId) {
        showLoadingDialog(resId);
    }

    public void dismissLoading() {
        dismissLoadingDialog();
    }

    public void showToast(String msg) {
        MvpSupport.toast(msg, Toast.LENGTH_SHORT);
    }

    /**
     * duration is a Toast length: 0 short, 1 long.
     */
    public void showToast(String msg, int duration) {
        MvpSupport.toast(msg, duration);
    }

    public void showTip(String msg) {
        showToast(msg);
    }

    public void showMessage(String msg) {
        showToast(msg);
    }
}
