package clients;

/**
 * A presenter that opens articles of its list for the screen it is attached to.
 */
public interface ArticleClient {

    void openArticle(android.content.Context context, int position);
}
