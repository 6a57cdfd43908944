/*
 * Routes Permissions4M permission callbacks for OrderDetailsActivity to its annotated methods by
 * request code. Only request code 1 is handled, which matches CALL_CODE in the activity, so every
 * other code is ignored.
 */
package com.quaranor.senthome.activity;

import android.content.Intent;

import com.joker.api.Permissions4M;
import com.joker.api.wrapper.AnnotationWrapper;

public class OrderDetailsActivity$$PermissionsProxy implements AnnotationWrapper.PermissionsProxy<OrderDetailsActivity> {

    @Override
    public void granted(OrderDetailsActivity source, int requestCode) {
        if (requestCode == 1) {
            source.phoneGranted();
        }
    }

    @Override
    public void denied(OrderDetailsActivity source, int requestCode) {
        if (requestCode == 1) {
            source.phoneDenied();
        }
    }

    @Override
    public void rationale(OrderDetailsActivity source, int requestCode) {

    }

    @Override
    public boolean customRationale(OrderDetailsActivity source, int requestCode) {
        // Returns true only after the activity's own rationale dialog has been shown for code 1,
        // and false for any other code.
        if (requestCode == 1) {
            source.phoneCustomRationale();
            return true;
        }
        return false;
    }

    @Override
    public void intent(OrderDetailsActivity source, int requestCode, Intent intent) {
        if (requestCode == 1) {
            source.phoneNonRationale(requestCode, intent);
        }
    }

    @Override
    public void startSyncRequestPermissionsMethod(OrderDetailsActivity source) {
        Permissions4M.requestPermission(source, "null", 0);
    }

}
