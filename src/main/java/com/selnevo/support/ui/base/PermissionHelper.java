/*
 * Runs SplashActivity2's two-step runtime permission flow: phone state first, then external
 * storage. Each request method calls the granted callback at once when the permission is already
 * held, and otherwise asks the system. handlePermissionResult maps the answer back to the activity
 * by request code.
 */
package com.selnevo.support.ui.base;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class PermissionHelper {
    private PermissionHelper() {

    }

    private final static String[] phonePermissions = new String[] {
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * Uses request code 0, which handlePermissionResult matches to the phone branch; storage uses
     * 1.
     */
    static void requestPhonePermission(SplashActivity2 target) {
        if (PermissionUtils.hasSelfPermissions(target, phonePermissions)) {
            target.onPhonePermissionGranted();
        } else {
            ActivityCompat.requestPermissions(target, phonePermissions, 0);
        }
    }

    private final static String[] storagePermissions = new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    static void requestStoragePermission(SplashActivity2 target) {
        if (PermissionUtils.hasSelfPermissions(target, storagePermissions)) {
            target.onStoragePermissionGranted();
        } else {
            ActivityCompat.requestPermissions(target, storagePermissions, 1);
        }
    }

    static void handlePermissionResult(SplashActivity2 target, int requestCode, int[] grantResults) {
        // Any other request code is ignored.
        switch (requestCode) {
            case 0: {
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onPhonePermissionGranted();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, phonePermissions)) {
                    target.showPhoneRationale();
                } else {
                    target.askPhonePermission();
                }
            } break;
            case 1: {
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onStoragePermissionGranted();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, storagePermissions)) {
                    target.showStorageRationale();
                } else {
                    target.askStoragePermission();
                }
            } break;
        }
    }
}
