/*
 * Answers a picture request from the dictionary and direction selected in the app. Source type 2
 * gives the selected direction's icon and falls back to the dictionary's own icon. Any other type
 * looks up the word's article and reads the picture it points at from the dictionary file. A
 * missing bitmap becomes a NotFound error named after the request kind; otherwise the bitmap may
 * be scaled and is wrapped with that kind as the answer.
 */
package com.galmefen.odapi_ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galmefen.article_manager.Article;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.SelectionEvent;
import com.galmefen.engine.nativewrapper.NativeDictionary;

import java.nio.charset.StandardCharsets;

import app.async.CoverProvider;
import app.ipc.ImageRequest;

/**
 * A picture request (ImageRequest): source type 1 ("picture") the picture of the word's article,
 * 2 ("icon") the icon of the selected direction (or dictionary); scaled to the width and height the client gives.
 * The answer's kind is the request's host.
 */
final class PictureHandler extends SelectionRequestHandler {
    private final ImageRequest image;
    private final String kind;
    private final String word;

    PictureHandler(ImageRequest image, String kind, String word) {
        this.image = image;
        this.kind = kind;
        this.word = word;
    }

    @Override
    BaseRequest answer(SelectionEvent selection) throws OdapiException {
        Dictionary dictionary = getDictionaryManager().findDictionary(selection.getDictionaryId());
        Bitmap bitmap = null;
        if (image.sourceType == 2) {
            // indexOf gives -1 when the selected direction is not in the dictionary's list, and
            // then the dictionary icon is used instead.
            int direction = dictionary.directions.indexOf(selection.getDirectionId());
            CoverProvider icon = direction >= 0 ? dictionary.directions.get(direction).icon : dictionary.icon;
            bitmap = icon != null ? icon.getCoverBitmap() : null;
        } else {
            Article article = getArticleEngine().loadArticle(selection.getDictionaryId(), selection.getDirectionId(), word);
            // The dictionary file is opened only when an article was found; a null file leaves the
            // bitmap null and leads to the NotFound error below.
            NativeDictionary file = article != null ? NativeDictionary.open(getContext(), dictionary, false, true) : null;
            if (file != null) {
                // The article data is read as UTF-8 text made of a list id, a colon and a
                // position. For example, "3:17" gives list 3 and position 17, and resetList is
                // called with both before the picture name is asked for.
                String[] place = new String(article.getData(), StandardCharsets.UTF_8).split(":");
                int listId = Integer.parseInt(place[0]);
                String name = file.getPictureName(listId, file.resetList(listId, Integer.parseInt(place[1])));
                byte[] png = name != null ? file.getResourceBytes(name) : null;
                bitmap = png != null ? BitmapFactory.decodeByteArray(png, 0, png.length) : null;
            }
        }
        if (bitmap == null) {
            throw new OdapiException(OdapiException.ErrorCode.NotFound, "No " + kind + " found.");
        }
        // A width or height of zero or less keeps the bitmap's own size on that side. For example,
        // width 64 and height 0 on a 128×96 bitmap gives 64×96, without keeping the aspect ratio;
        // when both are non-positive, no scaling happens.
        if (image.width > 0 || image.height > 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, image.width > 0 ? image.width : bitmap.getWidth(),
                    image.height > 0 ? image.height : bitmap.getHeight(), true);
        }
        return new BitmapResponse(kind, bitmap);
    }
}
