/*
 * Screen showing one dictionary's icon, title and description. It reads a dictionary id from the
 * launching intent and searches the holder's manager for the matching dictionary. It then fills
 * the views, rendering title and description as HTML and applying two fonts. With no id or no
 * match, the views stay as laid out.
 */
package com.galmefen.dictionary_manager_ui_oald10;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryManager;
import com.galmefen.utils_slovoed.font.FontsUtils;
import base.BaseActivity;

import java.util.Iterator;

public class DescriptionActivityOald extends BaseActivity {
    @Override
    public boolean onSupportNavigateUp() {
        super.onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Dictionary dictionary;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_description_oald);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.dictionary_manager_ui_oald10_catalogue);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // A missing extra gives null, and nothing below runs.
        Dictionary.DictionaryId dictionaryId = (Dictionary.DictionaryId) getIntent().getParcelableExtra(DictionaryManager.EXTRA_DICTIONARY_ID);
        if (dictionaryId != null) {
            DictionaryManager manager = DictionaryManagerHolder.getManager();
            Iterator<Dictionary> it = manager.getDictionaries().iterator();
            // Linear scan in which the first dictionary with an equal id wins. Running out of
            // entries sets dictionary to null, so no views are filled.
            while (true) {
                if (it.hasNext()) {
                    Dictionary next = it.next();
                    if (next.id.equals(dictionaryId)) {
                        dictionary = next;
                        break;
                    }
                } else {
                    dictionary = null;
                    break;
                }
            }
            if (dictionary != null) {
                // setDictionaryIcon clears the image when the dictionary has no cover.
                FormatUtils.setDictionaryIcon((ImageView) findViewById(R.id.dictionary_icon), dictionary.getIcon());
                TextView titleView = (TextView) findViewById(R.id.dictionary_title);
                TextView descriptionView = (TextView) findViewById(R.id.dictionary_description);
                titleView.setText(Html.fromHtml(dictionary.getTitle()));
                descriptionView.setText(Html.fromHtml(dictionary.getDescription()));
                // The title gets the semibold face and the description the regular one.
                FontsUtils.setFontToTextViews(FontsUtils.FontType.SOURCE_SANS_PRO_SEMIBOLD, titleView);
                FontsUtils.setFontToTextViews(FontsUtils.FontType.SOURCE_SANS_PRO, descriptionView);
            }
        }
    }
}
