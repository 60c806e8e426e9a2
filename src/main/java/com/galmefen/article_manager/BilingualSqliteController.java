/*
 * Extends the bilingual controller with its own controller names, key matching that resolves
 * additional-info articles through the engine, highlight lookup, opening the current article's
 * translation, sound loading and an interactive script added to rendered article HTML. Each method
 * starts from the current history entry and does nothing, or returns false or an empty array, when
 * that entry or what it needs is missing. Because getControllerName is overridden here, inherited
 * methods that build names, such as the share check in getPopupControlState and
 * showAdditionalInfo, use the names returned by this class. The script turns marker elements into
 * record, play, stop and stop-playback buttons that report clicks to a page interface object.
 */
package com.galmefen.article_manager;

import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.favorites_manager.FavoritesManager;
import com.galmefen.native_engine.HtmlBuilderParams;
import com.galmefen.settings_manager.SettingsManager;
import com.galmefen.sound_manager.DictionarySoundManager;
import com.galmefen.sound_manager.SoundStateNotifier;
import com.galmefen.user_core_manager.UserCoreManager;

import search.WordReferenceProvider;
import app.article.list2.HistoryModel;
import navigation.NavigationBridge;

public final class BilingualSqliteController extends BilingualController {

    public BilingualSqliteController(ArticleManager2 articleManager, String id, UserCoreManager userCoreManager, DownloadController downloadController, SoundStateNotifier soundStateNotifier, FavoritesManager favoritesManager, HistoryModel historyModel, SettingsManager settingsManager, WordReferenceProvider dEngineFactory, NavigationBridge navigationBridge) {
        super(articleManager, id, userCoreManager, downloadController, soundStateNotifier, favoritesManager, historyModel, settingsManager, dEngineFactory, navigationBridge);
    }

    @Override
    public final boolean matchesText(int requestId, String articleKey) {
        ArticleInfo articleInfo = this.viewState.history.getArticleAt(this.viewState.history.currentIndex);
        if (this.dictionaryEngine != null && articleInfo != null && articleInfo.isAdditionalInfo()) {
            // The lookup uses request id 0 and an empty last argument whatever requestId was
            // passed.
            ArticleInfo match = this.dictionaryEngine.find(articleInfo.dictionaryId, 0, articleKey, "");
            articleKey = match != null ? match.articleKey : null;
        }
        if (articleInfo == null) {
            return false;
        }
        return articleInfo.articleKey.equals(articleKey);
    }

    @Override
    public final int[] getIndices(String text) {
        ArticleInfo articleInfo = this.viewState.history.getArticleAt(this.viewState.history.currentIndex);
        if (!(this.dictionaryEngine == null || articleInfo == null || articleInfo.direction == null || articleInfo.title == null || articleInfo.pronunciation == null)) {
            String empty = articleInfo.headword == null ? "" : articleInfo.headword;
            WordReferenceProvider dEngine = this.wordReferenceProvider;
            return dEngine.findHighlights(articleInfo.dictionaryId, articleInfo.articleKey, articleInfo.title, empty, articleInfo.direction.getCode());
        }
        return new int[0];
    }

    public final void openTranslation() {
        ArticleInfo translation;
        ArticleInfo articleInfo = this.viewState.history.getArticleAt(this.viewState.history.currentIndex);
        // Nothing opens when the article, engine, source id, direction or translation is missing.
        if (!(articleInfo == null || this.dictionaryEngine == null || articleInfo.sourceId == null || articleInfo.direction == null || (translation = this.dictionaryEngine.getTranslation(articleInfo.dictionaryId, articleInfo.sourceId, articleInfo.direction.getCode())) == null)) {
            // The translation replaces the article in the view at the current history index.
            ArticleHistory history = this.viewState.history;
            switchArticle(translation, history.getArticleViewAt(history.currentIndex));
        }
    }

    @Override
    public final String getControllerName(String controllerId) {
        switch (controllerId) {
            case "ADDITIONAL":
                return "BILINGUAL_SQLITE_CONTROLLER_ID_ADDITIONAL_INFO";
            case "PRACTICE_PRONUNCIATION":
                return "BILINGUAL_SQLITE_CONTROLLER_ID_PRACTICE_PRONUNCIATION";
            case "SHARE":
                return "BILINGUAL_SQLITE_CONTROLLER_ID_SHARE";
            default:
                return "BILINGUAL_SQLITE_CONTROLLER";
        }
    }

    @Override
    public final HtmlBuilderParams.Builder buildHtmlParams() {
        // Keeps the parent's builder but assigns the script field, replacing whatever script the
        // parent set.
        HtmlBuilderParams.Builder htmlParams = super.buildHtmlParams();
        // The live uielementmarker collection is spread into an array because markers' ancestors
        // are removed during the loop. Each marker, numbered from 0 in document order, gets an
        // inline-flex span of four images with ids record:i, play:i, stop:i and stopPlayback:i,
        // only record visible, sized by iconSize. Non-empty elements two siblings after the marker
        // move into the span one by one, then the span replaces the marker's grandparent. Clicks
        // call window.Interface.onClick with the id when it exists; each show function leaves
        // exactly one of an index's four buttons visible, so the third marker uses ids ending in
        // :2.
        htmlParams.script = "<script>function appendInteractiveButtons(recordPath, playPath, stopPath, stopPlaybackPath, iconSize)\n" +
                "{\n" +
                "    const children = [...document.getElementsByTagName('uielementmarker')];\n" +
                "var i = 0;\n" +
                "    children.forEach((uiElement) =>\n" +
                "    {\n" +
                "        var elem = document.createElement(\"span\");\n" +
                "        elem.style.display = 'inline-flex';\n" +
                "        elem.appendChild(appendInteractiveButton(\"record:\" + i, recordPath, iconSize, false));\n" +
                "        elem.appendChild(appendInteractiveButton(\"play:\" + i, playPath, iconSize, true));\n" +
                "        elem.appendChild(appendInteractiveButton(\"stop:\" + i, stopPath, iconSize, true));\n" +
                "        elem.appendChild(appendInteractiveButton(\"stopPlayback:\" + i, stopPlaybackPath, iconSize, true));\n" +
                "\n" +
                "        if (uiElement.nextElementSibling && uiElement.nextElementSibling.nextElementSibling)\n" +
                "        {\n" +
                "            var transcription = uiElement.nextElementSibling.nextElementSibling;\n" +
                "            transcription.style.marginLeft = '8px';\n" +
                "            while (transcription && transcription.innerText != '')\n" +
                "            {\n" +
                "                transcription.style.marginTop = '2px';\n" +
                "                elem.appendChild(transcription);\n" +
                "                transcription = uiElement.nextElementSibling.nextElementSibling;\n" +
                "            }\n" +
                "        }\n" +
                "        uiElement.parentNode.parentNode.parentNode.insertBefore(elem, uiElement.parentNode.parentNode);\n" +
                "        uiElement.parentNode.parentNode.parentNode.removeChild(uiElement.parentNode.parentNode);\n" +
                "        i++;       });\n" +
                "}\n" +
                "\n" +
                "function appendInteractiveButton(id, path, size, hidden)\n" +
                "{\n" +
                "    var elem = document.createElement(\"img\");\n" +
                "    elem.setAttribute(\"id\", id);\n" +
                "    elem.setAttribute(\"src\", path);\n" +
                "    elem.setAttribute(\"height\", size);\n" +
                "    elem.setAttribute(\"width\", size);\n" +
                "    if (hidden)\n" +
                "    {\n" +
                "        elem.style.display = 'none'\n" +
                "    }\n" +
                "\n" +
                "    elem.addEventListener(\n" +
                "        \"click\",\n" +
                "        function()\n" +
                "    {\n" +
                "        if (window.Interface != null)\n" +
                "        {\n" +
                "            window.Interface.onClick(this.id);\n" +
                "        }\n" +
                "\n" +
                "    })\n" +
                "        return elem;\n" +
                "}\n" +
                "function showRecordButton(aId)\n" +
                "{\n" +
                "    var recordButton = document.getElementById(\"record:\" + aId.toString());\n" +
                "    recordButton.style.display = 'inline';\n" +
                "    var playButton = document.getElementById(\"play:\" + aId.toString());\n" +
                "    playButton.style.display = 'none';\n" +
                "    var stopButton = document.getElementById(\"stop:\" + aId.toString());\n" +
                "    stopButton.style.display = 'none';\n" +
                "    var stopPlaybackButton = document.getElementById(\"stopPlayback:\" + aId.toString());\n" +
                "    stopPlaybackButton.style.display = 'none';\n" +
                "}\n" +
                "\n" +
                "function showStopButton(aId)\n" +
                "{\n" +
                "    var recordButton = document.getElementById(\"record:\" + aId.toString());\n" +
                "    recordButton.style.display = 'none';\n" +
                "    var stopButton = document.getElementById(\"stop:\" + aId.toString());\n" +
                "    stopButton.style.display = 'inline';\n" +
                "    var playButton = document.getElementById(\"play:\" + aId.toString());\n" +
                "    playButton.style.display = 'none';\n" +
                "    var stopPlaybackButton = document.getElementById(\"stopPlayback:\" + aId.toString());\n" +
                "    stopPlaybackButton.style.display = 'none';\n" +
                "}\n" +
                "\n" +
                "function showStopPlaybackButton(aId)\n" +
                "{\n" +
                "    var recordButton = document.getElementById(\"record:\" + aId.toString());\n" +
                "    recordButton.style.display = 'none';\n" +
                "    var stopButton = document.getElementById(\"stop:\" + aId.toString());\n" +
                "    stopButton.style.display = 'none';\n" +
                "    var playButton = document.getElementById(\"play:\" + aId.toString());\n" +
                "    playButton.style.display = 'none';\n" +
                "    var stopPlaybackButton = document.getElementById(\"stopPlayback:\" + aId.toString());\n" +
                "    stopPlaybackButton.style.display = 'inline';\n" +
                "}\n" +
                "\n" +
                "function showPlayButton(aId)\n" +
                "{\n" +
                "    var recordButton = document.getElementById(\"record:\" + aId.toString());\n" +
                "    recordButton.style.display = 'none';\n" +
                "    var stopButton = document.getElementById(\"stop:\" + aId.toString());\n" +
                "    stopButton.style.display = 'none';\n" +
                "    var playButton = document.getElementById(\"play:\" + aId.toString());\n" +
                "    playButton.style.display = 'inline';\n" +
                "    var stopPlaybackButton = document.getElementById(\"stopPlayback:\" + aId.toString());\n" +
                "    stopPlaybackButton.style.display = 'none';\n" +
                "}\n" +
                "function Init(event)\n" +
                "\n" +
                "{\n" +
                "  soundAnim_onInit(event);\n" +
                "  sld2_crossRef_onInit(event);\n" +
                "}</script>";

        // Init in the script calls soundAnim_onInit and sld2_crossRef_onInit with its event, so
        // both functions must be defined in the page before Init runs.
        return htmlParams;
    }

    @Override
    public final void playSound(String str, String wordForAnalytics) {
        ArticleInfo articleInfo = this.viewState.history.getArticleAt(this.viewState.history.currentIndex);
        if (this.soundStateNotifier != null && articleInfo != null) {
            ((DictionarySoundManager) this.soundStateNotifier).loadSound(articleInfo, str, wordForAnalytics);
        }
    }
}
