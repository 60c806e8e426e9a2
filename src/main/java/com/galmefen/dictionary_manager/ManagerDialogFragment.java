/*
 * Fragment base with empty onHide and onShow hooks for subclasses to override.
 */
package com.galmefen.dictionary_manager;

public abstract class ManagerDialogFragment extends androidx.fragment.app.Fragment
{
    public void onHide() {  }

    public void onShow() {  }
}
