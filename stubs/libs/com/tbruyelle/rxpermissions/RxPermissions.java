/*
 * Only request() exists; the library's requestEach, ensure and rationale helpers are absent.
 */
package com.tbruyelle.rxpermissions;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;

/**
 * Stand-in for RxPermissions for RxJava 1 (com.tbruyelle.rxpermissions), which no registry
 * serves. request() emits once, then completes: true if every permission is granted. Missing
 * permissions are asked for through a headless fragment, and the answer is emitted when the user
 * has answered.
 */
public class RxPermissions {
    private static final String TAG = "RxPermissionsStandIn";

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                List<String> missing = missingPermissions(activity, permissions);
                if (missing.isEmpty()) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    }
                    return;
                }
                permissionFragment().ask(missing.toArray(new String[0]), permissions, subscriber);
            }
        });
    }

    private PermissionFragment permissionFragment() {
        FragmentManager manager = activity.getSupportFragmentManager();
        PermissionFragment fragment = (PermissionFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            manager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    static List<String> missingPermissions(FragmentActivity activity, String[] permissions) {
        Set<String> missing = new LinkedHashSet<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return new ArrayList<>(missing);
    }

    /**
     * Headless fragment that asks for permissions and answers the waiting subscriber.
     */
    public static class PermissionFragment extends Fragment {
        private final SparseArray<Request> pending = new SparseArray<>();
        private int nextRequestCode = 1;

        void ask(String[] missing, String[] all, Subscriber<? super Boolean> subscriber) {
            int requestCode = nextRequestCode;
            nextRequestCode = nextRequestCode % 0xff + 1;
            pending.put(requestCode, new Request(all, subscriber));
            requestPermissions(missing, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            Request request = pending.get(requestCode);
            if (request == null) {
                return;
            }
            pending.remove(requestCode);
            if (getActivity() == null || request.subscriber.isUnsubscribed()) {
                return;
            }
            // Unlike the library, which reads grantResults, this checks every requested permission
            // again, so the answer also counts permissions that were already granted.
            boolean granted = missingPermissions(getActivity(), request.permissions).isEmpty();
            request.subscriber.onNext(granted);
            request.subscriber.onCompleted();
        }
    }

    private static class Request {
        final String[] permissions;
        final Subscriber<? super Boolean> subscriber;

        Request(String[] permissions, Subscriber<? super Boolean> subscriber) {
            this.permissions = permissions;
            this.subscriber = subscriber;
        }
    }
}
