package handlers;

import android.view.View;

import com.galmefen.favorites_manager.BaseFavoritesFragment;

/**
 * The add button of a favourites screen: hands the click to the screen's onAddClick.
 */
public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final BaseFavoritesFragment fragment;

    public ClickHandler(int kind, BaseFavoritesFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onAddClick();
    }
}
