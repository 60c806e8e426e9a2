package app.news;

import android.content.res.AssetManager;
import android.os.Bundle;

import f.a_2;
import f.g_2;

public abstract class BaseNewsActivity extends g_2 {

  @Override public final AssetManager getAssets() {
    return getResources().getAssets();
  }

  abstract public WebArticleFragment createFragment();

  abstract public String getScreenTitle();

  @Override
  public boolean U() {
    super.onBackPressed();
    return true;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_blocks);
    if (savedInstanceState == null) {
      WebArticleFragment fragment = createFragment();
      androidx.fragment.app.w_2 fm = D();
      fm.getClass();
      androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fm);
      transaction.c(R.id.content_frame, fragment, null, 1);
      transaction.f(false);
    }

    a_2 bar = this.Q();
    if (bar != null) {
      bar.s(true);
      bar.q(true);
      bar.x(getScreenTitle());
    }
  }
}
