/*
 * Guards needUpdate behind both external-storage permissions: if they are already granted it runs
 * at once; otherwise it stores a pending request holding the url, then either shows the activity's
 * rationale or asks the system with request code 2. The activity forwards permission results to
 * onRequestPermissionsResult, which grants the pending request or reports the denial, then clears
 * it.
 */
package com.selbenia.dedian.ui.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class MineSetActivityPermissionsDispatcher {
  private static final int REQUEST_NEEDUPDATE = 2;

  private static final String[] PERMISSION_NEEDUPDATE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

  /**
   * Static, so only one pending update request exists at a time; a new check replaces the old one.
   */
  private static GrantableRequest PENDING_NEEDUPDATE;

  private MineSetActivityPermissionsDispatcher() {
  }

  static void needUpdateWithPermissionCheck(MineSetActivity target, String url) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDUPDATE)) {
      target.needUpdate(url);
    } else {
      PENDING_NEEDUPDATE = new MineSetActivityNeedUpdatePermissionRequest(target, url);
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDUPDATE)) {
        target.showRationaleForUPDATE(PENDING_NEEDUPDATE);
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_NEEDUPDATE, REQUEST_NEEDUPDATE);
      }
    }
  }

  static void onRequestPermissionsResult(MineSetActivity target, int requestCode,
                                         int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDUPDATE:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (PENDING_NEEDUPDATE != null) {
            PENDING_NEEDUPDATE.grant();
          }
        } else {
          // No rationale after a denial means the system will not ask again, so the never-ask
          // message is shown instead.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDUPDATE)) {
            target.showNeverAskFoUPDATE();
          } else {
            target.showDeniedForUPDATE();
          }
        }
        // Cleared after every result so a stale url is never reused.
        PENDING_NEEDUPDATE = null;
        break;
      default:
        break;
    }
  }

  private static final class MineSetActivityNeedUpdatePermissionRequest implements GrantableRequest {
    /**
     * A weak reference lets a destroyed activity be collected; each callback then returns without
     * doing anything.
     */
    private final WeakReference<MineSetActivity> weakTarget;

    private final String url;

    private MineSetActivityNeedUpdatePermissionRequest(MineSetActivity target, String url) {
      this.weakTarget = new WeakReference<>(target);
      this.url = url;
    }

    @Override
    public void proceed() {
      MineSetActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDUPDATE, REQUEST_NEEDUPDATE);
    }

    @Override
    public void cancel() {
      MineSetActivity target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForUPDATE();
    }

    @Override
    public void grant() {
      MineSetActivity target = weakTarget.get();
      if (target == null) return;
      target.needUpdate(url);
    }
  }
}
