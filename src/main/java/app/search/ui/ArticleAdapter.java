/*
 * Base adapter for article lists. Its inner holder binds a title view and routes taps to either
 * the controller or the selection listener, reading the adapter's public controller and listener
 * fields at click time.
 */
package app.search.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmefen.article_manager.ArticleInfo;

public abstract class ArticleAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    public SearchController controller;
    public ArticleSelectionListener listener;
    public HighlightStyle highlight;
    public float textSize;
    public abstract class ArticleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView titleView;
        public ArticleInfo article;
        public ArticleViewHolder(View itemView) {

            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.baseTextView);
            itemView.setOnClickListener(this);

        }

        @Override
        public final void onClick(View v) {
            // A null view opens the held article through the controller. A real view reports the
            // holder's adapter position to the listener, and the tap is dropped when no listener
            // or no article is set.
            if (v == null) {
                controller.openArticle(article);
            } else {
                if (listener != null && article != null) {
                        listener.onArticleSelected(getAdapterPosition(), article);
                }
            }
        }
    }


}
