package app.core.ui;

/**
 * The picture screen's fragment under the name ImageArticleActivityOALD10 uses; the article
 * manager's ImageFragment does the work.
 */
public class ImageFragment extends com.galmefen.article_manager.ImageFragment {
}
