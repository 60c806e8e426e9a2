/*
 * Applies stream values to the fragment, with kind choosing the behavior. Kind 0 ignores the value
 * and reruns updateViews. Any other kind takes a WotDItem and stores it as currentItem. It then
 * colors the card and definition backgrounds by the item's source, fills the text views, binds
 * click listeners to that item, and finally calls updateViews. It touches views, so it must run on
 * the main thread after onCreateView.
 */
package com.galmefen.word_of_day;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.galmefen.article_manager.SwitchClickListener;

import app.async.TaggedClickListener;
import app.ui.ActionClickListener;
import app.ui.ClickDispatcher;

import java.util.Date;

import io.reactivex.functions.Consumer;

public final class WotDUpdateConsumer implements Consumer {

    public final int kind;
    public final WordOfDayFragment fragment;

    public WotDUpdateConsumer(WordOfDayFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object object) {
        switch (kind) {
            case 0:
                fragment.updateViews();
                return;
            default:
                final WotDItem wotDItem = (WotDItem) object;
                WordOfDayFragment wordOfDayFragment = fragment;
                wordOfDayFragment.currentItem = wotDItem;
                View view = wordOfDayFragment.contentLayout;
                int primaryColor;
                // Colors follow the ordinal of the item's WordSource, so reordering that enum
                // changes which color each source gets. An ordinal outside 0 to 4 gives 0, which
                // leaves the view with a null background.
                switch (wotDItem.getType().ordinal()) {
                    case 0:
                        primaryColor = 2131100317;
                        break;
                    case 1:
                        primaryColor = 2131100318;
                        break;
                    case 2:
                        primaryColor = 2131100316;
                        break;
                    case 3:
                        primaryColor = 2131100315;
                        break;
                    case 4:
                        primaryColor = 2131100319;
                        break;
                    default:
                        primaryColor = 0;
                }
                GradientDrawable primaryDrawable;
                // Each background is a new GradientDrawable with the chosen color and the corner
                // radius from R.dimen.wotd_bg_corner_radius.
                if (primaryColor != 0) {
                    int color = androidx.core.content.ContextCompat.getColor(wordOfDayFragment.getContext(), primaryColor);
                    primaryDrawable = new GradientDrawable();
                    primaryDrawable.setColor(color);
                    primaryDrawable.setCornerRadius(wordOfDayFragment.getResources().getDimension(R.dimen.wotd_bg_corner_radius));
                } else {
                    primaryDrawable = null;
                }
                view.setBackground(primaryDrawable);
                // The definition view gets a second color set, using the same ordinal mapping.
                view = fragment.definitionView;
                int secondaryColor;
                switch (wotDItem.getType().ordinal()) {
                    case 0:
                        secondaryColor = 2131100323;
                        break;
                    case 1:
                        secondaryColor = 2131100324;
                        break;
                    case 2:
                        secondaryColor = 2131100322;
                        break;
                    case 3:
                        secondaryColor = 2131100321;
                        break;
                    case 4:
                        secondaryColor = 2131100325;
                        break;
                    default:
                        secondaryColor = 0;
                }
                GradientDrawable secondaryDrawable = null;
                if (secondaryColor != 0) {
                    int color = androidx.core.content.ContextCompat.getColor(fragment.getContext(), secondaryColor);
                    secondaryDrawable = new GradientDrawable();
                    secondaryDrawable.setColor(color);
                    secondaryDrawable.setCornerRadius(fragment.getResources().getDimension(R.dimen.wotd_bg_corner_radius));
                }
                view.setBackground(secondaryDrawable);
                fragment.dateView.setText(fragment.dateFormat.format(new Date(wotDItem.getDate().longValue())));
                fragment.wordView.setText(wotDItem.getWord());
                fragment.subtitleView.setText(wotDItem.getPartOfSpeech());
                fragment.definitionView.setText(wotDItem.getDefinition());
                fragment.definitionView.setOnClickListener(
                        new ClickDispatcher(1, fragment, wotDItem));
                // The example is hidden when it is missing or empty, and for both OPAL sources.
                // INVISIBLE keeps its space in the layout.
                if (wotDItem.getExample() == null
                        || wotDItem.getExample().isEmpty()
                        || wotDItem.getType() == WordSource.OPAL_WRITEN_WORDS
                        || wotDItem.getType() == WordSource.OPAL_SPOKEN_WORDS) {
                    fragment.exampleView.setVisibility(View.INVISIBLE);
                } else {
                    fragment.exampleView.setVisibility(View.VISIBLE);
                    fragment.exampleView.setText(wotDItem.getExample());
                }
                // TOPIC items get the topic title; every other source gets the word-of-the-day
                // title.
                fragment.topicView.setText(wotDItem.getType() == WordSource.TOPIC ? R.string.wotd_topic_title : R.string.wotd_word_of_day_title);
                // The click listeners capture this item, so each rebind replaces them and clicks
                // act on the item last shown.
                fragment.wordView.setOnClickListener(
                        new ActionClickListener(3, fragment, wotDItem));
                fragment.previousButton.setOnClickListener(
                        new TaggedClickListener(2, fragment, wotDItem));
                fragment.nextButton.setOnClickListener(
                        new SwitchClickListener(fragment, wotDItem, 1));
                // currentItem is now non-null, so updateViews shows the content layout. It also
                // enables the share item if the menu has been prepared.
                fragment.updateViews();
        }
    }
}
