/*
 * Stand-in for the RxPermissions library, which no registry serves here: runtime permission requests
 * as RxJava streams. Own code, written from its callers.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

/**
 * Asks the system for permissions through a headless fragment (RxPermissionsFragment). Subscribe on
 * the main thread: permissions already granted are answered at once, the others when the system
 * answers, all on the main thread.
 */
public class RxPermissions {
    static final String TAG = "RxPermissions";

    private final FragmentActivity activity;
    private final Fragment fragment;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public RxPermissions(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    /**
     * Emits once: true when every permission is granted, false when any is refused.
     */
    public Observable<Boolean> request(String... permissions) {
        // With no names this emits true; the library throws IllegalArgumentException.
        return requestEach(permissions).toList().map(new Function<List<Permission>, Boolean>() {
            @Override
            public Boolean apply(List<Permission> results) {
                for (Permission permission : results) {
                    if (!permission.granted) {
                        return false;
                    }
                }
                return true;
            }
        }).toObservable();
    }

    /**
     * Emits one Permission per name, in the order given, then completes.
     */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(new Callable<ObservableSource<Permission>>() {
            @Override
            public ObservableSource<Permission> call() {
                RxPermissionsFragment headless = getHeadlessFragment();
                List<Observable<Permission>> results = new ArrayList<Observable<Permission>>();
                List<String> toAsk = new ArrayList<String>();
                for (String name : permissions) {
                    // A policy-revoked permission is asked for here; the library answers it
                    // refused without asking.
                    if (ContextCompat.checkSelfPermission(headless.requireContext(), name)
                            == PackageManager.PERMISSION_GRANTED) {
                        results.add(Observable.just(new Permission(true, false)));
                        continue;
                    }
                    // A name already being asked for shares the pending answer.
                    PublishSubject<Permission> subject = headless.pending.get(name);
                    if (subject == null) {
                        subject = PublishSubject.create();
                        headless.pending.put(name, subject);
                        toAsk.add(name);
                    }
                    results.add(subject);
                }
                if (!toAsk.isEmpty()) {
                    headless.ask(toAsk.toArray(new String[0]));
                }
                return Observable.concat(results);
            }
        });
    }

    private RxPermissionsFragment getHeadlessFragment() {
        FragmentManager manager = fragment != null ? fragment.getChildFragmentManager()
                : activity.getSupportFragmentManager();
        RxPermissionsFragment headless = (RxPermissionsFragment) manager.findFragmentByTag(TAG);
        if (headless == null) {
            headless = new RxPermissionsFragment();
            manager.beginTransaction().add(headless, TAG).commitNow();
        }
        return headless;
    }
}
