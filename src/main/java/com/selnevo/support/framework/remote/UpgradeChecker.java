package com.selnevo.support.framework.remote;

import android.app.Application;

/**
 * Compares app versions. The screens that fetch "extendUpgrade" (main, settings, update hint) show
 * the upgrade offer themselves.
 */
public class UpgradeChecker {
    /**
     * Nothing runs in the background: the upgrade offer is checked where it is shown.
     */
    public static void register(Application app) {
    }

    /**
     * "a.b.c" as one number, a * 1000000 + b * 1000 + c, so that versions compare as numbers; the
     * leading digits of each part count, and null or no digits give 0.
     */
    public static long parseVersion(String version) {
        long value = 0;
        String[] parts = version == null ? new String[0] : version.trim().split("\\.");
        for (int i = 0; i < 3; i++) {
            long part = 0;
            if (i < parts.length) {
                for (char c : parts[i].toCharArray()) {
                    if (!Character.isDigit(c)) {
                        break;
                    }
                    part = part * 10 + (c - '0');
                }
            }
            value = value * 1000 + part;
        }
        return value;
    }
}
