/*
 * Builds the icon and label for one article-screen menu or toolbar item, from the item id and its
 * view and check state, and returns them as an IconButtonState. createIconState picks a drawable
 * in a first pass over the ids and a string in a second pass. It returns null unless both were
 * found, so an unknown id, a missing drawable or a state that hides the item all yield null. The
 * settings item stacks a background drawable under the current dictionary's own icon, and its
 * label names that dictionary; both come from the view cast to ArticleControllerBase.
 */
package com.galmefen.article_manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.galmefen.dictionary_manager.DictionaryItem;

import androidx.appcompat.content.res.AppCompatResources;
import pair.CheckState;
import pair.ObjectPair;
import app.ui.text.DictionaryStrings;

import java.util.ArrayList;

public final class ActionIconFactory extends ActionIconProvider {

    @Override // com.galmefen.article_manager.ActionIconProvider
    public final IconButtonState createIconState(Context context, int itemId, ObjectPair objectPair, ArticleView articleView) {
        CheckState checked = CheckState.checked;
        int textRes = 0;
        Drawable icon;
        if (itemId == R.id.action_settings) {
            // Holds at most two layers, the background first and the dictionary icon second.
            // Either one may be missing, so the list can end up empty.
            ArrayList<Drawable> layers = new ArrayList<>(2);
            Drawable background = AppCompatResources.getDrawable(context, 2131230996);
            if (background != null) {
                layers.add(background);
            }
            DictionaryItem dictionaryItem = ((ArticleControllerBase) articleView).getCurrentDictionary();
            if (dictionaryItem != null) {
                Bitmap dictionaryBitmap = dictionaryItem.icon.getBitmap();
                if (dictionaryBitmap != null) {
                    // the dictionary icon takes 82% of the doubled background height
                    Bitmap bitmap = background != null
                            ? Bitmap.createScaledBitmap(dictionaryBitmap, (int) (background.getIntrinsicHeight() * 2 * 0.82f),
                            (int) (background.getIntrinsicHeight() * 2 * 0.82f), true) : dictionaryBitmap;
                    // Without a background, the dictionary bitmap keeps its own size, and no inset
                    // or bounds are applied below.
                    layers.add(new BitmapDrawable(context.getResources(), bitmap));
                }
            }
            LayerDrawable layerDrawable = new LayerDrawable(layers.toArray(new Drawable[0]));
            icon = layerDrawable;
            if (background != null) {
                // Worked example: a background 24 high gives size 48 and an icon scaled to
                // (int)(48 × 0.82) = 39. That makes inset 9 and halfInset 4, so layer 1 gets left
                // 9, top 4, right 0 and bottom 5. It fills a 39 × 39 area flush with the right
                // edge of the 48 × 48 bounds.
                int size = background.getIntrinsicHeight() * 2;
                // Layer 1 exists only when both the background and the dictionary icon were added;
                // with the background alone there is nothing to inset.
                if (layers.size() > 1) {
                    int inset = size - (int) (size * 0.82f);
                    int halfInset = inset / 2;
                    layerDrawable.setLayerInset(1, inset, halfInset, 0, inset - halfInset);
                }
                icon.setBounds(0, 0, size, size);
            }
        } else {
            int iconRes;
            if (itemId == R.id.action_add_favorite) {
                // The add item shows only while the state is anything but checked. When the state
                // is checked, iconRes stays 0 and the whole result is null.
                if (objectPair.second != checked) {
                    iconRes = R.drawable.ic_favorite_off;
                } else {
                    iconRes = 0;
                }
            } else if (itemId == R.id.action_close) {
                iconRes = R.drawable.ic_close;
            } else if (itemId == R.id.action_delete_favorite) {
                // Delete shows for every state except unchecked, so an uncheckable state still
                // gets the trash icon.
                if (objectPair.second != CheckState.unchecked) {
                    iconRes = R.drawable.ic_trash;
                } else {
                    iconRes = 0;
                }
            } else if (itemId == R.id.action_play || itemId == R.id.article_manager_ui_play_sound) {
                iconRes = R.drawable.ic_reader_play;
            } else if (itemId == R.id.article_manager_ui_add_to_favorites) {
                // The article menu's star: on while the word is in the favourites.
                iconRes = objectPair.second != checked ? R.drawable.ic_favorite_off : R.drawable.ic_favorite_on;
            } else if (itemId == R.id.article_manager_ui_share) {
                iconRes = R.drawable.ic_share;
            } else if (itemId == R.id.article_manager_ui_search_in_article) {
                iconRes = R.drawable.ic_search_in_article;
            } else if (itemId == R.id.article_manager_ui_pronunciation_practice) {
                iconRes = R.drawable.ic_practice;
            } else if (itemId == R.id.article_manager_ui_go_back) {
                iconRes = R.drawable.ic_go_back;
            } else if (itemId == R.id.article_manager_ui_go_forward) {
                iconRes = R.drawable.ic_go_forward;
            } else {
                // Ids not listed here get no icon and therefore a null result.
                iconRes = 0;
            }
            if (iconRes != 0) {
                icon = AppCompatResources.getDrawable(context, iconRes);
            } else {
                icon = null;
            }
        }
        String string;
        if (itemId == R.id.action_settings) {
            DictionaryItem dictionaryItem2 = ((ArticleControllerBase) articleView).getCurrentDictionary();
            // Without a current dictionary, the title is filled with a generic dictionary string
            // instead of the dictionary's name.
            string = context.getString(R.string.dictionary_manager_settings_title, context.getString(dictionaryItem2 != null ? DictionaryStrings.getDictionaryNameRes(dictionaryItem2.id) : R.string.dictionary_manager_settings_dictionary));
        } else {
            if (itemId == R.id.action_add_favorite) {
                if (objectPair.second != checked) {
                    textRes = R.string.article_manager_add_favorite;
                }
            } else if (itemId == R.id.action_close) {
                textRes = R.string.general_close;
            } else if (itemId == R.id.action_delete_favorite) {
                // Set whatever the state is; for unchecked the icon above is null, so the result
                // is still null.
                textRes = R.string.article_manager_delete_favorite;
            } else if (itemId == R.id.action_play || itemId == R.id.article_manager_ui_play_sound) {
                textRes = R.string.article_manager_play;
            } else if (itemId == R.id.article_manager_ui_add_to_favorites) {
                textRes = objectPair.second != checked ? R.string.article_manager_add_favorite : R.string.article_manager_delete_favorite;
            } else if (itemId == R.id.article_manager_ui_share) {
                textRes = R.string.article_manager_share;
            } else if (itemId == R.id.article_manager_ui_search_in_article) {
                textRes = R.string.article_manager_find_in_article;
            } else if (itemId == R.id.article_manager_ui_pronunciation_practice) {
                textRes = R.string.practice_pronunciation;
            } else if (itemId == R.id.article_manager_ui_go_back) {
                textRes = R.string.article_manager_go_back;
            } else if (itemId == R.id.article_manager_ui_go_forward) {
                textRes = R.string.article_manager_go_forward;
            }
            if (textRes != 0) {
                string = context.getString(textRes);
            } else {
                string = null;
            }
        }
        // Both parts are required: a label without an icon, or an icon without a label, is
        // dropped.
        if (icon != null && string != null) {
            return new IconButtonState(objectPair.first, objectPair.second, icon, string);
        }
        return null;
    }
}
