/*
 * Reports whether a package is installed by scanning the device's full installed-package list.
 */
package com.privivex.third.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.Iterator;
import java.util.List;

public class Util {

    /**
     * Compares each entry's packageName exactly and stops at the first match; returns false if
     * none matches. packageName must not be null, since equals is called on it.
     */
    public static boolean isInstalled(Context context, String packageName) {
        List<PackageInfo> pinfo = context.getPackageManager()
                .getInstalledPackages(0);
        Iterator<PackageInfo> it = pinfo.iterator();
        PackageInfo packInfo;
        boolean found = false;
        while (it.hasNext()) {
            packInfo = it.next();
            if (packageName.equals(packInfo.packageName)) {
                found = true;
                break;
            }
        }
        return found;
    }
}
