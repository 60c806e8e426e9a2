/*
 * Same additional-info screen as its parent, but shown with ArticleFragment2 instead of
 * ArticleFragment.
 */
package com.galmefen.article_manager;

import androidx.fragment.app.Fragment;

public class AdditionalInfoActivityOald extends AdditionalInfoActivity{

  @Override
  protected Fragment createArticleFragment()
  {
    return new ArticleFragment2();
  }
}
