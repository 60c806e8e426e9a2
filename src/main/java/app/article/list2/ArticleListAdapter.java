/*
 * Base adapter that maps positions in the shared articles list to view holders. onBindViewHolder
 * casts each holder to ArticleViewHolder, and bindItem fetches the article and passes it to the
 * subclass's bindArticle. Clicks report the holder's adapter position to listener. articles must
 * be set before the list asks for getItemCount.
 */
package app.article.list2;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmefen.article_manager.ArticleInfo;

import java.util.List;

public abstract class ArticleListAdapter extends RecyclerView.Adapter {

    public List<ArticleInfo> articles;
    public ItemClickListener listener;
    public float textSize;

    @Override
    public final int getItemCount() {
        return this.articles.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((ArticleViewHolder) viewHolder).bindItem(i);
    }

    public abstract class ArticleViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public ArticleViewHolder(View view) {
            super(view);
            // listener is read when a click happens, not when the holder is built, so it can be
            // assigned after the holders are created.
            view.setOnClickListener(v -> ArticleListAdapter.this.listener.onItemClick(getAdapterPosition()));
        }

        public void bindItem(int i) {
            bindArticle(ArticleListAdapter.this.articles.get(i));
        }

        public abstract void bindArticle(ArticleInfo articleInfo);
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
