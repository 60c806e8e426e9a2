/*
 * Builds an HTML page that embeds one dictionary picture as a base64 PNG and shows it in the
 * fragment's WebView. onCreateView runs a LoadArticleCallable, built from this fragment and the
 * two arguments, on the io scheduler and hands the page to the WebView on the main thread.
 * onDestroyView disposes that work, so a late result does not reach a torn-down view.
 */
package com.galmefen.article_manager;

import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.engine.nativewrapper.NativeDictionary;

import app.registry.ServiceRegistry;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Shows one picture of a dictionary (arguments ARG_IMAGE_SRC, the picture's name in the article's
 * link, and ARG_DICT_ID) in a WebView; the page is made off the main thread.
 */
public class ImageFragment extends Fragment {
    private Disposable loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = (WebView) inflater.inflate(R.layout.image_fragment, container, false);
        Bundle arguments = getArguments();
        // Without arguments nothing is loaded and the WebView stays blank.
        if (arguments != null) {
            loading = Single.fromCallable(new LoadArticleCallable(this, arguments.getString("ARG_IMAGE_SRC"),
                            (Dictionary.DictionaryId) arguments.getSerializable("ARG_DICT_ID")))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(html -> webView.loadDataWithBaseURL(null, (String) html, "text/html", "UTF-8", null));
        }
        return webView;
    }

    @Override
    public void onDestroyView() {
        // Null when there were no arguments, since then no load was started.
        if (loading != null) {
            loading.dispose();
        }
        super.onDestroyView();
    }

    /** The page of the dictionary's picture imageSrc; without the picture, an empty page. */
    public String loadImageHtml(String imageSrc, Dictionary.DictionaryId dictionaryId) {
        // Each step may yield null (no dictionary, no opened file, no resource bytes), and any
        // null gives an empty body.
        Dictionary dictionary = ServiceRegistry.articleLoader.dictionaryManager.findDictionary(dictionaryId);
        NativeDictionary file = dictionary != null ? NativeDictionary.open(requireContext(), dictionary, false, true) : null;
        byte[] png = file != null ? file.getResourceBytes(imageSrc) : null;
        // The name is HTML-escaped for the alt attribute, and NO_WRAP keeps the base64 on one line
        // inside the data URI.
        String image = png == null ? "" : "<img alt=\"" + android.text.TextUtils.htmlEncode(imageSrc)
                + "\" style=\"width:100%\" src=\"data:image/png;base64," + Base64.encodeToString(png, Base64.NO_WRAP) + "\"/>";
        return "<html><body>" + image + "</body></html>";
    }
}
