/*
 * Stand-in for the RxPermissions library, which no registry serves here: the headless fragment that
 * makes the system request. Own code, written from its callers.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.subjects.PublishSubject;

/**
 * Added by RxPermissions under the tag "RxPermissions"; calls requestPermissions and hands each answer
 * of onRequestPermissionsResult to the waiting subscriber.
 */
public class RxPermissionsFragment extends Fragment {
    /**
     * Not retained across recreation, unlike the library's fragment, so waiting subjects are lost
     * with it.
     */
    static final int REQUEST_CODE = 42;

    /** Subjects waiting for the system's answer, by permission name. */
    final Map<String, PublishSubject<Permission>> pending = new HashMap<String, PublishSubject<Permission>>();

    @SuppressWarnings("deprecation")
    void ask(String[] permissions) {
        requestPermissions(permissions, REQUEST_CODE);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            PublishSubject<Permission> subject = pending.remove(permissions[i]);
            if (subject == null) {
                continue;
            }
            boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            subject.onNext(new Permission(granted,
                    !granted && shouldShowRequestPermissionRationale(permissions[i])));
            subject.onComplete();
        }
    }
}
