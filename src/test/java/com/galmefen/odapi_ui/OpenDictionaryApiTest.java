/*
 * Drives the Open Dictionary API as another app would: a bound service request for a word's forms,
 * the same request without a query, and an activity started for a result that opens a word's
 * article. Each test calls FromStart.start before sending anything.
 */
package com.galmefen.odapi_ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.galmefen.article_manager.ArticleControllerBase;
import com.galmefen.article_manager.ArticleManager;
import com.galmefen.article_manager.ShareActivityOald;
import com.galmefen.slovoed.FromStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.registry.ServiceRegistry;

/** Another app's requests to the Open Dictionary API, once the app has started. */
@RunWith(RobolectricTestRunner.class)
public class OpenDictionaryApiTest {
    private static final String VERSION = "?open_dictionary_api_version_code=1";

    private static Intent service(String query, String word) {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), OpenDictionaryAPIService.class.getName());
        // A null query leaves the "query" extra out entirely, which the wrong-params test depends
        // on; "value" is always set.
        return (query != null ? intent.putExtra("query", query) : intent).putExtra("value", word);
    }

    @Test
    public void theServiceAnswersAWordsFormsFromTheSelectedDictionary() throws Exception {
        FromStart.start();
        // FromStart.request sends the intent's extras as another app's request message and returns
        // the reply bundle.
        Bundle reply = FromStart.request(service("odapi://morphology" + VERSION, "embers"));
        assertEquals("morphology", reply.getString("result"));
        // The reply's value is a two-dimensional array with one inner array per form found, and
        // the order matters: ember before amber.
        assertArrayEquals(new String[][]{{"ember"}, {"amber"}}, (String[][]) reply.getSerializable("value"));
    }

    @Test
    public void aRequestWithoutAQueryGetsTheWrongParamsError() throws Exception {
        FromStart.start();
        Bundle reply = FromStart.request(service(null, "beacon"));
        assertEquals("error", reply.getString("result"));
        // An error reply puts its error name first in a string array under "value".
        assertEquals("WrongParams", reply.getStringArray("value")[0]);
    }

    @Test
    public void startTranslateActivityOpensTheWordsArticle() {
        FromStart.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent translate = new Intent(app, StartTranslateActivity.class).putExtra("client", "a client")
                .putExtra("query", "odapi://translate" + VERSION).putExtra("value", "beacon");
        Activity activity = Robolectric.buildActivity(StartTranslateActivity.class, translate).setup().get();
        // The result code the activity sets is compared with the literal 10.
        assertEquals(10, shadowOf(activity).getResultCode());
        // the share/API screen is started with its controller, which holds the word's article
        assertEquals(ShareActivityOald.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The share screen's controller is looked up under the key OALD_SHARE_AND_API, and the
        // article at its history's current index must be the requested word.
        ArticleControllerBase controller = ((ArticleManager.ControllerEntry) ServiceRegistry.articleLoader.controllers
                .get("OALD_SHARE_AND_API")).controller;
        assertEquals("beacon", controller.viewState.history.getArticle(controller.viewState.history.currentIndex).headword);
    }
}
