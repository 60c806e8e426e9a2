/*
 * Maps a non-null string to an ArticleHtmlBuilder.
 */
package app.ui3;

import androidx.annotation.NonNull;

public interface ItemProvider
{
     ArticleHtmlBuilder get(@NonNull String str);

}
