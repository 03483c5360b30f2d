/*
 * Runs the CALL_PHONE runtime-permission flow for VipActivity. If the permission is already held,
 * callPhone runs at once. Otherwise the number is saved in a pending request, and either the
 * activity's rationale dialog is shown or the system is asked directly under request code 3.
 * onRequestPermissionsResult, fed by the activity, either grants the pending request or reports
 * never-ask-again or denial, and it always clears the pending slot. That slot is a single static
 * field, so a newer request replaces an older one.
 */
package com.selbenia.dedian.ui.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class VipActivityPermissionsDispatcher {
    /**
     * Only results with this code are handled, and any other request code is ignored.
     */
    private static final int REQUEST_CALLPHONE = 3;
    private static final String[] PERMISSION_CALLPHONE = new String[]{"android.permission.CALL_PHONE"};
    /**
     * Holds the number waiting on a system answer. It is set before asking and cleared after every
     * handled result.
     */
    private static GrantableRequest PENDING_CALLPHONE;

    private VipActivityPermissionsDispatcher() {
    }

    static void callPhoneWithPermissionCheck(VipActivity target, String phoneNum) {
        if(PermissionUtils.hasSelfPermissions(target, PERMISSION_CALLPHONE)) {
            target.callPhone(phoneNum);
        } else {
            PENDING_CALLPHONE = new VipActivityPermissionsDispatcher.VipActivityCallPhonePermissionRequest(target, phoneNum);
            if(PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CALLPHONE)) {
                target.showRationaleForCALL(PENDING_CALLPHONE);
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_CALLPHONE, REQUEST_CALLPHONE);
            }
        }

    }

    static void onRequestPermissionsResult(VipActivity target, int requestCode, int[] grantResults) {
        switch(requestCode) {
            case REQUEST_CALLPHONE:
                if(PermissionUtils.verifyPermissions(grantResults)) {
                    if(PENDING_CALLPHONE != null) {
                        PENDING_CALLPHONE.grant();
                    }
                } else if(!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CALLPHONE)) {
                    target.showNeverAskForCALL();
                } else {
                    target.showDeniedForCALL();
                }

                PENDING_CALLPHONE = null;
        }
    }

    private static final class VipActivityCallPhonePermissionRequest implements GrantableRequest {
        /**
         * The weak reference keeps the static pending request from holding a destroyed activity.
         * Each callback does nothing once the activity is gone.
         */
        private final WeakReference<VipActivity> weakTarget;
        private final String phoneNum;

        private VipActivityCallPhonePermissionRequest(VipActivity target, String phoneNum) {
            this.weakTarget = new WeakReference<>(target);
            this.phoneNum = phoneNum;
        }

        @Override
        public void proceed() {
            VipActivity target = this.weakTarget.get();
            if(target != null) {
                ActivityCompat.requestPermissions(target, PERMISSION_CALLPHONE, REQUEST_CALLPHONE);
            }

        }

        @Override
        public void cancel() {
            VipActivity target = this.weakTarget.get();
            if(target != null) {
                target.showDeniedForCALL();
            }

        }

        @Override
        public void grant() {
            VipActivity target = this.weakTarget.get();
            if(target != null) {
                target.callPhone(phoneNum);
            }

        }
    }
}
