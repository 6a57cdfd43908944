package com.joker.api.wrapper;

import android.content.Intent;

/**
 * Stand-in for Permissions4M's ListenerWrapper (not served): listeners that take the results in
 * place of the $$PermissionsProxy.
 */
public interface ListenerWrapper {

    interface PermissionRequestListener {
        void permissionGranted(int requestCode);

        void permissionDenied(int requestCode);

        void permissionRationale(int requestCode);
    }

    interface PermissionCustomRationaleListener {
        void permissionCustomRationale(int requestCode);
    }

    interface PermissionPageListener {
        void pageIntent(int requestCode, Intent intent);
    }
}
