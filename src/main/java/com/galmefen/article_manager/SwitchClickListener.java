/*
 * Single click listener whose kind field picks one of two behaviours, with the payload typed to
 * match. Kind 0 expects an article fragment owner and a View payload; it hides that view's
 * keyboard and forwards the click to the controller's onSwitchClicked. Any other kind expects a
 * word-of-day fragment and a WotDItem payload. A mismatched owner or payload fails with
 * ClassCastException.
 */
package com.galmefen.article_manager;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.galmefen.word_of_day.WordOfDayFragment;
import com.galmefen.word_of_day.WotDItem;

import app.hint.HintType;
import navigation.NavigationBridge;
import utils.AppUtils;

public final class SwitchClickListener implements View.OnClickListener {
    public final int kind;
    public final Fragment owner;
    public final Object payload;

    public SwitchClickListener(Fragment fragment, Object obj, int i) {
        this.kind = i;
        this.owner = fragment;
        this.payload = obj;
    }

    @Override
    public final void onClick(View view) {
        Object obj = this.payload;
        Fragment fragment = this.owner;
        switch (this.kind) {
            case 0: {
                int i = ArticleFragment2.INITIAL_POSITION;
                ArticleFragmentBase articleFragment = (ArticleFragment2) fragment;
                AppUtils.hideKeyboard((View) obj);
                ((ArticleControllerBase) articleFragment.articleView).onSwitchClicked();
                return;
            }
            default: {
                // Shows the American audio hint when a bridge exists, records the pending tag, and
                // reloads the word for that tag. It then sets the switch image to its US-on state.
                HintType hintType = HintType.AudioAmerican;
                WordOfDayFragment wordOfDayFragment = (WordOfDayFragment) fragment;
                NavigationBridge navigationBridge = wordOfDayFragment.wotdManager.managerProvider;
                if (navigationBridge != null) {
                    navigationBridge.showHint(hintType, wordOfDayFragment.getParentFragmentManager(), null);
                }
                wordOfDayFragment.pendingTag = "enUS";
                wordOfDayFragment.wotdManager.loadWotd("enUS", ((WotDItem) obj).getWord());
                wordOfDayFragment.nextButton.setImageResource(R.drawable.switch_button_us_on);
                return;
            }
        }
    }
}
