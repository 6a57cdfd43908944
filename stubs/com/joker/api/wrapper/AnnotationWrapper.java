package com.joker.api.wrapper;

import android.content.Intent;

/**
 * Stand-in for Permissions4M's AnnotationWrapper (not served): the proxy type that the
 * activities' $$PermissionsProxy classes implement.
 */
public interface AnnotationWrapper {

    interface PermissionsProxy<T> {
        void granted(T target, int requestCode);

        void denied(T target, int requestCode);

        void rationale(T target, int requestCode);

        boolean customRationale(T target, int requestCode);

        void intent(T target, int requestCode, Intent intent);

        void startSyncRequestPermissionsMethod(T target);
    }
}
