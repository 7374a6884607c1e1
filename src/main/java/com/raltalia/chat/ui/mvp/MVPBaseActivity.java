/*
 * Sets up the layout, bindings, presenter and EventBus in onCreate and releases them in reverse
 * order in onDestroy. One loading dialog serves many helper names. A subclass must call
 * super.onCreate first; initViews runs inside it, so an override of initViews finds the presenter
 * and bound views ready.
 */
package com.raltalia.chat.ui.mvp;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.raltalia.chat.util.EventBusUtil;

/**
 * onCreate sets getLayoutId(), binds the @BindView fields, then creates P from the subclass's
 * second type argument and attaches this as its view, so subclasses can use both right after
 * super.onCreate. A subclass declaring an @Subscribe method is registered on EventBus until
 * onDestroy.
 * <p>
 * It does not extend ui.common.BaseActivity: SetActivity and FeedActivity declare instance
 * showToast(String) / showMessage(String), which cannot override BaseActivity's static ones.
 */
public abstract class MVPBaseActivity<V extends MvpView, P extends BasePresenter<V>> extends AppCompatActivity {
    protected P presenter;
    private Unbinder unbinder;
    /**
     * One dialog behind every loading helper name below.
     */
    private ProgressDialog loadingDialog;

    protected abstract int getLayoutId();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        presenter = MvpSupport.createPresenter(getClass(), MVPBaseActivity.class);
        presenter.attachView((V) this);
        // Only methods declared by the concrete class count, so an @Subscribe method inherited
        // from an intermediate base class does not cause registration here.
        if (MvpSupport.declaresSubscriber(getClass())) {
            EventBusUtil.register(this);
        }
        initViews(savedInstanceState);
    }

    /**
     * Called at the end of onCreate, before the subclass's own onCreate body.
     */
    public void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so a showing dialog does not outlive the activity's
        // window.
        MvpSupport.dismissLoading(loadingDialog);
        EventBusUtil.unregister(this);
        // After this, async presenter callbacks find view null and must stop there.
        presenter.detachView();
        unbinder.unbind();
        super.onDestroy();
    }

    public void showLoadingDialog(int resId) {
        showLoadingDialog(getString(resId));
    }

    public void showLoadingDialog(String msg) {
        // Stored so the next show reuses this dialog and every hide can find it.
        loadingDialog = MvpSupport.showLoading(this, loadingDialog, msg);
    }

    public void hideLoadingDialog() {
        MvpSupport.dismissLoading(loadingDialog);
    }

    public void showLoadingDialogResource(int resId) {
        showLoadingDialog(resId);
    }

    public void dismissLoadingDialog() {
        hideLoadingDialog();
    }

    public void showProgressDialog(int resId) {
        showLoadingDialog(resId);
    }

    public void dismissProgressDialog() {
        hideLoadingDialog();
    }

    /**
     * Shows resId in the loading dialog (VIPActivity passes R.string.loading).
     */
    public void showMessage(int resId) {
        showLoadingDialog(resId);
    }

    public void dismissLoading() {
        hideLoadingDialog();
    }
}
