/*
 * Hosts a dictionary screen whose fragment, toolbar title and setup work come from a subclass.
 * onCreate runs initialize first, then sets the layout, and on a fresh start adds the fragment.
 * The fragment gets the controller id from the launching intent as an argument under
 * DictionaryController.controllerIdExtra, so it can reach its controller. Up navigation is handled
 * as a back press.
 */
package app.about;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public abstract class BaseDictionaryActivity extends AppCompatActivity {
    public abstract Fragment createFragment();

    public abstract String getToolbarTitle();

    public abstract void initialize();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initialize();
        this.setContentView(2131492907);
        // The fragment is added only on first creation, because after a restore the fragment
        // manager brings it back itself and adding it again would create a second copy.
        if (savedInstanceState == null) {
            Bundle extras = this.getIntent().getExtras();
            String controllerId = extras != null ? extras.getString(DictionaryController.controllerIdExtra) : null;
            // Without the extra, no fragment is added and the container stays empty.
            if (controllerId != null) {
                Fragment fragment = this.createFragment();
                Bundle bundle = new Bundle();
                bundle.putString(DictionaryController.controllerIdExtra, controllerId);
                fragment.setArguments(bundle);
                // add the fragment to the container, then commit
                FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
                transaction.add(2131296592, fragment, null);
                transaction.commit();
            }
        }
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(this.getToolbarTitle());
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        super.onBackPressed();
        return true;
    }
}
