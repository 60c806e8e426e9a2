/*
 * Runnable that shows or hides a favorites fragment's progress bar. Type 0 casts the target to
 * BaseFavoritesFolderFragment and hides the bar with INVISIBLE, which keeps its layout space. Any
 * other type casts it to BaseFavoritesFragment and hides it with GONE, which frees that space.
 */
package app.ui3;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.galmefen.favorites_manager.BaseFavoritesFolderFragment;
import com.galmefen.favorites_manager.BaseFavoritesFragment;

public final class VisibilityUpdater implements Runnable
{
    public final int type;
    @NonNull
    public final Fragment target;
    public final boolean visible;

    public VisibilityUpdater(@NonNull Fragment target, boolean visible, int z)
    {
        this.type = z;
        this.target = target;
        this.visible = visible;
    }

    @Override
    public final void run()
    {
        switch (type)
        {
            case 0:
                ((BaseFavoritesFolderFragment) target).progressBar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                return;
            default:
                ((BaseFavoritesFragment) target).progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
                return;
        }
    }
}
