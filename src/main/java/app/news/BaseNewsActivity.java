/*
 * Hosts one WebArticleFragment, supplied by each subclass through createFragment, in the content
 * frame of the blocks layout. It also shows the subclass's screen title in an action bar with an
 * up arrow. onCreate is final, so subclasses shape the screen only through the two abstract
 * methods.
 */
package app.news;

import android.content.res.AssetManager;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseNewsActivity extends AppCompatActivity {

  @Override public final AssetManager getAssets() {
    return getResources().getAssets();
  }

  abstract public WebArticleFragment createFragment();

  abstract public String getScreenTitle();

  @Override
  public boolean onSupportNavigateUp() {
    // Up navigation is routed to the back action, so the bar's arrow behaves like the system back
    // button.
    super.onBackPressed();
    return true;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_blocks);
    // The fragment is added only on a fresh start. After recreation the fragment manager restores
    // it, and adding it again would put a second copy in the frame.
    if (savedInstanceState == null) {
      WebArticleFragment fragment = createFragment();
      androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();
      fm.getClass();
      androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
      transaction.add(R.id.content_frame, fragment, null);
      transaction.commit();
    }

    ActionBar bar = this.getSupportActionBar();
    if (bar != null) {
      bar.setHomeButtonEnabled(true);
      bar.setDisplayHomeAsUpEnabled(true);
      bar.setTitle(getScreenTitle());
    }
  }
}
