package com.joker.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import com.joker.api.wrapper.AnnotationWrapper;
import com.joker.api.wrapper.ListenerWrapper;

/**
 * Stand-in for the Permissions4M runtime-permission library (not served): asks Android for the
 * permissions and routes the answer by request code to the listeners given, or else to the
 * activity's generated $$PermissionsProxy.
 */
public class Permissions4M {

    private static final SparseArray<Request> PENDING = new SparseArray<>();

    public static Request get(Activity activity) {
        return new Request(activity);
    }

    public static void requestPermission(Activity activity, String permission, int requestCode) {
        get(activity).requestPermissions(permission).requestCodes(requestCode).request();
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, int[] grantResults) {
        Request request = PENDING.get(requestCode);
        PENDING.remove(requestCode);
        if (request == null || request.activity != activity) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            request.granted();
        } else {
            request.denied();
            if (request.pageType == 1 && !request.shouldShowRationale()) {
                request.page();
            }
        }
    }

    public static class Request {
        private final Activity activity;
        private String[] permissions = new String[0];
        private int requestCode;
        private int pageType;
        private boolean onRationale;
        private ListenerWrapper.PermissionRequestListener requestListener;
        private ListenerWrapper.PermissionCustomRationaleListener customRationaleListener;
        private ListenerWrapper.PermissionPageListener pageListener;

        Request(Activity activity) {
            this.activity = activity;
        }

        public Request requestPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Request requestCodes(int... requestCodes) {
            // This stub keeps only the first request code and asks for every permission together
            // under it, ignoring any further codes, whereas Permissions4M pairs each code with the
            // permission at the same position.
            this.requestCode = requestCodes[0];
            return this;
        }

        /** Asks again at once, without another rationale. */
        public Request requestOnRationale() {
            onRationale = true;
            return this;
        }

        public Request requestListener(ListenerWrapper.PermissionRequestListener listener) {
            requestListener = listener;
            return this;
        }

        public Request requestCustomRationaleListener(ListenerWrapper.PermissionCustomRationaleListener listener) {
            customRationaleListener = listener;
            return this;
        }

        /** Type 1: after a refusal for good, hand on the intent of the app's settings page. */
        public Request requestPageType(int pageType) {
            this.pageType = pageType;
            return this;
        }

        public Request requestPage(ListenerWrapper.PermissionPageListener listener) {
            pageListener = listener;
            return this;
        }

        public void request() {
            boolean granted = true;
            for (String permission : permissions) {
                granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                granted();
                return;
            }
            if (!onRationale && shouldShowRationale()) {
                if (customRationaleListener != null) {
                    customRationaleListener.permissionCustomRationale(requestCode);
                    return;
                }
                if (requestListener != null) {
                    requestListener.permissionRationale(requestCode);
                } else if (proxy().customRationale(activity, requestCode)) {
                    return;
                } else {
                    proxy().rationale(activity, requestCode);
                }
            }
            PENDING.put(requestCode, this);
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }

        private boolean shouldShowRationale() {
            for (String permission : permissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    return true;
                }
            }
            return false;
        }

        private void granted() {
            if (requestListener != null) {
                requestListener.permissionGranted(requestCode);
            } else {
                proxy().granted(activity, requestCode);
            }
        }

        private void denied() {
            if (requestListener != null) {
                requestListener.permissionDenied(requestCode);
            } else {
                proxy().denied(activity, requestCode);
            }
        }

        private void page() {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
            if (pageListener != null) {
                pageListener.pageIntent(requestCode, intent);
            } else {
                proxy().intent(activity, requestCode, intent);
            }
        }

        @SuppressWarnings("unchecked")
        private AnnotationWrapper.PermissionsProxy<Activity> proxy() {
            try {
                return (AnnotationWrapper.PermissionsProxy<Activity>)
                        Class.forName(activity.getClass().getName() + "$$PermissionsProxy").newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No $$PermissionsProxy for " + activity.getClass().getName(), e);
            }
        }
    }
}
