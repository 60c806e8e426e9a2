package com.torvibex.tcplugins_ntfs_ro.trial.license;

import java.io.Serializable;

/**
 * Marker interface implemented by LSL-based trials for their entity type.
 */
public interface EntityMarker<Entity extends Serializable> {
}
