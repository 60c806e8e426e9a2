/*
 * A headless activity that opens the article for a requested word and finishes at once, returning
 * a result code to its caller.
 */
package com.galmefen.odapi_ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.galmefen.article_manager.Article;
import com.galmefen.article_manager.ArticleManager;
import com.galmefen.dictionary_manager.SelectionEvent;
import com.galmefen.native_engine.ArticleEngine2;

import java.util.Collection;

public class StartTranslateActivity extends Activity
{
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Intent intentWithData = getIntent();
        // Stays RESULT_CANCELED when any of the three extras, the engine or the article manager is
        // missing, or when the value is empty.
        int resultCode        = Activity.RESULT_CANCELED;

        //resolve engine
        ArticleEngine2 engine = RequestHandler.getArticleEngine();

        //resolve article manager
        ArticleManager articleManager = RequestHandler.getArticleManager();

        //open article if all arguments are valid
        if(intentWithData.hasExtra("client")
                && intentWithData.hasExtra("query")
                && intentWithData.hasExtra("value")
                && engine != null
                && articleManager != null)
        {
            // An empty string counts as no word, which leaves the result canceled.
            String word = TextUtils.isEmpty(intentWithData.getStringExtra("value")) ? null : intentWithData.getStringExtra("value");

            if(word != null)
            {
                SelectionEvent selectionEvent = RequestHandler.getSelectionEvent();
                Collection<SelectionEvent> selectionEvents = RequestHandler.getSelectionEvents();

                // Result code 11 when there is no current selection event, or when it is not in
                // the collection returned by getSelectionEvents.
                if(selectionEvent == null || !selectionEvents.contains(selectionEvent))
                {
                    resultCode = 11;
                }
                else
                {
                    // Looks up the word in the dictionary and direction of the current selection;
                    // a null article gives code 14, and a found article is opened and gives code
                    // 10.
                    Article article = engine.loadArticle(selectionEvent.getDictionaryId(), selectionEvent.getDirectionId(), word);

                    if(article == null)
                    {
                        resultCode = 14;
                    }
                    else
                    {
                        articleManager.openArticleByUrl(article, "ODAPI", this);
                        resultCode = 10;
                    }
                }
            }
        }

        //send back result of intent activity
        setResult(resultCode, new Intent());
        // Finishes inside onCreate right after setting the result, so the caller gets the code
        // without this activity staying open.
        finish();
    }
}
