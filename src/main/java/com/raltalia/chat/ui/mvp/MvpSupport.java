/*
 * Holds the reflection and dialog logic behind both MVP base classes. createPresenter reads the
 * subclass's generic superclass to build P. declaresSubscriber decides whether EventBus
 * registration is allowed. showLoading and dismissLoading manage the single dialog each host keeps
 * in a field. All methods are static and keep no state of their own; the dialog instance lives in
 * the caller.
 */
package com.raltalia.chat.ui.mvp;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.raltalia.chat.App;

import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Shared by MVPBaseActivity and BaseMvpFragment: the presenter made from the type argument, the
 * EventBus subscriber test, and the one loading dialog and toast behind their many helper names.
 */
final class MvpSupport {

    private MvpSupport() {
    }

    /**
     * Instantiates the second type argument that the host class (or its nearest ancestor below
     * base) gives base, e.g. ChargePresenterImpl for
     * ChargeActivity extends MVPBaseActivity&lt;ChargeView, ChargePresenterImpl&gt;.
     */
    @SuppressWarnings("unchecked")
    static <P> P createPresenter(Class<?> hostClass, Class<?> baseClass) {
        Class<?> cls = hostClass;
        // Example: for A extends ChargeActivity extends MVPBaseActivity, the walk starts at A,
        // moves to ChargeActivity and stops, because that class's superclass is base.
        while (cls.getSuperclass() != baseClass) {
            cls = cls.getSuperclass();
        }
        // The class just below base must give base concrete type arguments. args[0] is V and
        // args[1] is P.
        Type[] args = ((ParameterizedType) cls.getGenericSuperclass()).getActualTypeArguments();
        try {
            // getConstructor finds only public constructors, so every presenter needs a public
            // no-argument one.
            return ((Class<P>) args[1]).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            // Wraps the checked reflection exceptions, so a bad presenter type fails in onCreate
            // or onCreateView rather than later.
            throw new RuntimeException("Cannot create presenter " + args[1], e);
        }
    }

    /**
     * EventBus throws when registering an object without @Subscribe methods, so only classes that
     * declare one are registered.
     */
    static boolean declaresSubscriber(Class<?> cls) {
        // getDeclaredMethods includes private methods but not inherited ones.
        for (Method method : cls.getDeclaredMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reuses dialog when given one and returns the dialog now showing. Back cancels it, a touch
     * outside does not.
     */
    static ProgressDialog showLoading(Context context, ProgressDialog dialog, CharSequence message) {
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            // Set only when the dialog is created; a reused dialog keeps its settings.
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.setMessage(message);
        // When the dialog is already up, only its message changes.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return dialog;
    }

    static void dismissLoading(ProgressDialog dialog) {
        // Tolerates null and non-showing dialogs. The instance is not cleared, so a later
        // showLoading reuses it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    static void toast(String message, int duration) {
        Toast.makeText(App.appContext, message, duration).show();
    }
}
