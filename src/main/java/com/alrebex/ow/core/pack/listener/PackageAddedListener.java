/*
 * Callback for a watched package name arriving in a package-added broadcast.
 */
package com.alrebex.ow.core.pack.listener;

public interface PackageAddedListener {
    void onPackageAdded(String packageName);
}
