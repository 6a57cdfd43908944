/*
 * Dispatches Permissions4M callbacks for HomeActivity by request code: code 1 goes to the
 * activity's phone handlers for grant, denial, custom rationale and the settings-page intent, and
 * any other code is ignored.
 */
package com.quaranor.senthome.activity;

import android.content.Intent;

import com.joker.api.Permissions4M;
import com.joker.api.wrapper.AnnotationWrapper;

public class HomeActivity$$PermissionsProxy implements AnnotationWrapper.PermissionsProxy<HomeActivity> {

    @Override
    public void startSyncRequestPermissionsMethod(final HomeActivity target) {
        Permissions4M.requestPermission(target, "null",0);
    }

    @Override
    public void granted(HomeActivity target, int requestCode) {
        if (requestCode == 1) {
            target.phoneGranted();
        }
    }

    @Override
    public void denied(HomeActivity target, int requestCode) {
        if (requestCode == 1) {
            target.phoneDenied();
        }
    }

    @Override
    public boolean customRationale(HomeActivity target, int requestCode) {
        if (requestCode == 1) {
            target.phoneCustomRationale();
            // Returns true only for code 1, after the activity's own rationale dialog has been
            // shown; every other code returns false.
            return true;
        }
        return false;
    }

    /**
     * Does nothing for any request code.
     */
    @Override
    public void rationale(HomeActivity target, int requestCode) {
    }

    @Override
    public void intent(HomeActivity target, int requestCode, Intent intent) {
        if (requestCode == 1) {
            target.phoneNonRationale(requestCode, intent);
        }
    }
}
