/*
 * Pairs a trial item with whether the server approved it; only an unapproved item that has a time
 * range counts as needing approval.
 */
package com.torvibex.tcplugins_ntfs_ro.trial.controller.online.approval;

import com.torvibex.tcplugins_ntfs_ro.trial.TrialItem;

import java.io.Serializable;

public class ApprovalState<Entity extends Serializable> {

    private final TrialItem<Entity> item;
    private final boolean approved;

    public ApprovalState(TrialItem<Entity> item, boolean approved) {
        this.item = item;
        this.approved = approved;
    }

    public TrialItem<Entity> getItem() {
        return item;
    }

    public boolean isApproved() {
        return approved;
    }

    public boolean needsApproval() {
        return !isApproved() && getItem().hasTimeRange();
    }
}
