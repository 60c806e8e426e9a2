/*
 * Builds the alert that BaseFavoritesManager.confirmDeletion shows, reading the article back from
 * the "article" argument and showing its headword.
 */
package com.galmefen.favorites_manager;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.galmefen.article_manager.ArticleInfo;

import core.ControllerHolder;

/**
 * Asks before BaseFavoritesManager.confirmDeletion deletes a word from the favourites; OK deletes it.
 */
public class ConfirmDeletionDialog extends DialogFragment
{
    /**
     * confirmDeletion looks for a fragment with this tag and shows no second dialog while one is
     * present.
     */
    public static final String TAG = "confirm_deletion";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        final ArticleInfo article = (ArticleInfo) requireArguments().getSerializable("article");
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.article_manager_delete_favorite)
                .setMessage(article.headword)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> ControllerHolder.favoritesManager.deleteArticle(article))
                .create();
    }
}
