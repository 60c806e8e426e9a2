/*
 * Detail screen that shows an article in a web view, with a placeholder that is visible only when
 * there is no current item and the selection is not empty.
 */
package app.news;

import android.os.Bundle;
import android.view.View;

public class WebArticleFragment extends NewsDetailFragment {
    public View emptyView;

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        webView = view.findViewById(R.id.web_view);
        emptyView = view.findViewById(R.id.empty_placeholder);
        // Both views are found before the base method runs, so webView is already set during its
        // setup.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final void updateVisibility() {
        super.updateVisibility();
        final boolean newsSelected = controller.getCurrentItem() == null
                && controller.getSelectedItems().size() != 0;
        emptyView.setVisibility(newsSelected ? View.VISIBLE : View.GONE);
    }
}
