/*
 * Activity base that hosts a single HistoryFragment from createFragment. It titles the action bar
 * with getFragmentTitle and shows an up arrow that acts like back.
 */
package app.article.list2;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBar;

public abstract class SingleFragmentActivity extends AppCompatActivity {
  public abstract HistoryFragment createFragment();

  public abstract String getFragmentTitle();

  @Override
  public final boolean onSupportNavigateUp() {
    super.onBackPressed();
    return true;
  }

  @Override
  public final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(2131492895);
    // The fragment is added only on first creation; after recreation the fragment manager restores
    // it, and adding it again would duplicate it.
    if (bundle == null) {
      HistoryFragment createFragment = createFragment();
      androidx.fragment.app.FragmentManager fragmentManager = this.getSupportFragmentManager();
      fragmentManager.getClass();
      androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction.add(2131296631, createFragment, null);
      transaction.commit();
    }
    ActionBar actionBar = this.getSupportActionBar();
    if (actionBar != null) {
      actionBar.setTitle(getFragmentTitle());
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
  }
}
