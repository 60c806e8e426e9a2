/*
 * Marker type with no members; runWithSignIn casts its instance to TokenSignIn.
 */
package com.torvibex.tcplugins_ntfs_ro.trial.license;

public interface LicenseCallback<UserData extends google.auth.UserData> {
}
