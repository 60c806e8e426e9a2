package com.galmefen.article_manager;

import android.support.v4.app.Fragment;

/**
 * Same as AdditionalInfoActivity, but it hosts ArticleFragment2.
 */
public class AdditionalInfoActivityOald extends AdditionalInfoActivity{

  @Override
  protected Fragment createArticleFragment()
  {
    return new ArticleFragment2();
  }
}
