/*
 * Renders a favorites directory tree as one HTML page: a title heading, nested lists of folders
 * and articles, then a description paragraph. toHtml starts at rootDirectory. appendDirectory
 * recurses into child folders before appendItems writes the folder's own articles. At every level
 * the entries are filtered by dictIdFilter and ordered through the sorter with sortOrder.
 * Subtitles are styled with highlightColor, and toString reduces the same page to plain text.
 */
package app.ui3;

import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.utils_slovoed.directory.DirectoryNode;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class ArticleHtmlBuilder implements ItemProvider {
    /**
     * When set, only folders holding this dictionary id and articles whose dictionaryId string
     * equals it are written. Null shows everything.
     */
    public String dictIdFilter;
    public String description;
    /**
     * A color string for Color.parseColor. It must parse whenever a shown article has a subtitle,
     * or parseColor throws.
     */
    public String highlightColor;
    public DirectoryNode<ArticleInfo> rootDirectory;
    /**
     * Must be a FavoritesSorter, because both append methods cast it.
     */
    public ReadStateListener sorter;
    public SortOption sortOrder;
    public String title;

    /**
     * Plain concatenation with no escaping: wrap("A", "<h1>", "</h1>") gives "<h1>A</h1>".
     */
    public static String wrap(String text, String prefix, String suffix) {
        return prefix + text + suffix;
    }

    @Override
    public final ArticleHtmlBuilder get(String str) {
        this.title = str;
        return this;
    }

    public final void appendDirectory(DirectoryNode<ArticleInfo> directoryNode, StringBuilder sb) {
        List<DirectoryNode> list;
        // A leaf folder writes only its articles.
        if (directoryNode.getChildList().isEmpty()) {
            appendItems(directoryNode, sb);
            return;
        }
        // Works on a copy, so filtering and sorting never reorder the node's own child list.
        ArrayList arrayList = new ArrayList(directoryNode.getChildList());
        FavoritesSorter favoritesSorter = (FavoritesSorter) this.sorter;
        if (this.dictIdFilter == null) {
            list = new LinkedList(arrayList);
        } else {
            List linkedList = new LinkedList();
            for (DirectoryNode childNode : (ArrayList<DirectoryNode>) arrayList) {
                if (childNode.hasDictId(this.dictIdFilter)) {
                    linkedList.add(childNode);
                }
            }
            list = linkedList;
        }
        // sortFavorites sorts this list in place and returns a view backed by it.
        List<DirectoryNode> sortFavorites = favoritesSorter.sortFavorites((LinkedList) list, this.sortOrder, this.dictIdFilter);
        for (DirectoryNode childNode : sortFavorites) {
            // A child with no parent is skipped together with its whole subtree.
            if (childNode.getParent() != null) {
                sb.append("<li>");
                sb.append("<ul style=\"list-style:none;list-style-type:none;\">");
                String name = childNode.getName();
                // The folder name is HTML-escaped before it goes into the heading.
                sb.append(wrap(name != null ? TextUtils.htmlEncode(name) : null, "<h2>", "</h2>"));
                // Each nested folder becomes its own list item holding a heading and its contents,
                // so the HTML nests as deep as the tree.
                appendDirectory(childNode, sb);
                sb.append("</ul>");
                sb.append("</li>");
            }
        }
        // This folder's articles come after its subfolders.
        appendItems(directoryNode, sb);
    }

    public final String toHtml() {
        String header = wrap(this.title, "<h1>", "</h1>");
        // The outer list opens here and closes after the tree, so all folder and article markup
        // sits inside it.
        StringBuilder sb = new StringBuilder("<ul style=\"list-style:none;list-style-type:none;\">");
        appendDirectory(this.rootDirectory, sb);
        return "<html><head><meta charset=\"UTF-8\"></head><body>" + header + sb.append("</ul>").toString()
                + wrap(this.description, "<p>", "</p>") + "</body></html>";
    }

    public final void appendItems(DirectoryNode<ArticleInfo> directoryNode, StringBuilder sb) {
        List<ArticleInfo> list;
        // Copies the node's items so filtering and sorting leave the node untouched.
        ArrayList arrayList = new ArrayList(directoryNode.getItems());
        FavoritesSorter favoritesSorter = (FavoritesSorter) this.sorter;
        if (this.dictIdFilter == null) {
            list = new LinkedList(arrayList);
        } else {
            List linkedList = new LinkedList();
            for (ArticleInfo articleInfo : (ArrayList<ArticleInfo>) arrayList) {
                if (this.dictIdFilter.equals(articleInfo.dictionaryId.toString())) {
                    linkedList.add(articleInfo);
                }
            }
            list = linkedList;
        }
        List<ArticleInfo> sortArticles = favoritesSorter.sortArticles((LinkedList) list, this.sortOrder);
        // A folder with no matching articles writes no list at all, so it adds no empty markup.
        if (sortArticles.isEmpty()) {
            return;
        }
        sb.append("<ul style=\"list-style:none;list-style-type:none;\">");
        for (ArticleInfo article : sortArticles) {
            sb.append("<li>");
            // The headword comes first. start and end mark the subtitle range and stay -1 when
            // there is no subtitle.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(article.getDisplayHeadword());
            String subtitle = article.subtitle;
            int start = -1;
            int end = -1;
            if (subtitle != null) {
                // Headword "cat" with subtitle "noun" gives "cat noun", with start 4 and end 8.
                spannableStringBuilder.append(" ");
                start = spannableStringBuilder.length();
                spannableStringBuilder.append(subtitle);
                end = spannableStringBuilder.length();
            }
            // subtitle is shown in the highlight color and italic
            if (!(start == -1 || end == -1)) {
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(this.highlightColor)), start, end, 33);
                spannableStringBuilder.setSpan(new StyleSpan(2), start, end, 33);
            }
            // Html.toHtml turns the spans into markup, and each article goes in its own paragraph.
            sb.append("<p>" + Html.toHtml(spannableStringBuilder) + "</p>");
            sb.append("</li>");
        }
        sb.append("</ul>");
    }

    @Override
    public final String toString() {
        // Builds the same page as toHtml, then parses it back and drops the markup to give plain
        // text.
        return Html.fromHtml(toHtml(), 0).toString();
    }
}
