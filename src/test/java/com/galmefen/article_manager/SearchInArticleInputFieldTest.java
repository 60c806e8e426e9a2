/*
 * Inflates the find-in-article field from its layout and drives it as a user would. Text set
 * through setText2 and the search key fired on the inner EditText are recorded by one listener
 * until it is removed, and later edits must not reach it. The result label's visibility is then
 * checked for non-empty and empty text.
 */
package com.galmefen.article_manager;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Find in article: the field hands each edit and the search key to its listeners, and its result
 * label hides when there is no result text.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchInArticleInputFieldTest {

    @Test
    public void editsAndSearchKeyReachTheListenerUntilItIsRemoved() {
        SearchInArticleInputField field = (SearchInArticleInputField) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.search_in_artcle_input_field, null);
        List<String> heard = new ArrayList<>();
        // heard::add appends each string the field passes on, in arrival order, so the list is the
        // call log.
        SearchTextListener listener = heard::add;
        field.addTextWatcher(listener);

        field.setText2("run");
        EditText input = field.findViewById(R.id.text_input);
        // The search action delivers the current text again, which is why "run" is expected twice.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        field.removeTextWatcher(listener);
        field.setText2("go");

        // Two entries, not three: the "go" edit came after removal.
        assertEquals(List.of("run", "run"), heard);

        TextView result = field.findViewById(R.id.search_result);
        field.setSearchResultText("2/5");
        assertEquals(View.VISIBLE, result.getVisibility());
        // Empty text counts as no result, so the label goes GONE rather than INVISIBLE.
        field.setSearchResultText("");
        assertEquals(View.GONE, result.getVisibility());
    }
}
