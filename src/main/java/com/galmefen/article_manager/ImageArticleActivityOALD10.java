/*
 * Shows an ImageFragment in its own activity, passing along the image source and dictionary id
 * from the launching intent. On first creation it copies those extras into fragment arguments and
 * adds the fragment; the up button is handed to ArticleManager.
 */
package com.galmefen.article_manager;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import app.core.ui.ImageFragment;
import com.galmefen.dictionary_manager.Dictionary;
import app.core.res.ResId;
import app.core.res.ResLayout;

public class ImageArticleActivityOALD10 extends AppCompatActivity {

    @Override
    public boolean onSupportNavigateUp() {
        ArticleManager.navigateUp();
        // Returning true reports that the up navigation has been handled.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResLayout.activity_image_oald10);
        // After recreation the fragment manager restores the existing fragment, so adding another
        // here would stack a duplicate.
        if (savedInstanceState == null) {
            Fragment fragment = new ImageFragment();
            Bundle arguments = getIntent().getExtras();
            if (arguments != null) {
                String imageSrc = arguments.getString("EXTRA_IMAGE_SRC");
                Dictionary.DictionaryId dictionaryId = (Dictionary.DictionaryId) arguments.getParcelable("EXTRA_DICT_ID");
                // Arguments are set only when both extras are present; otherwise the fragment is
                // still added, with no arguments.
                if (imageSrc != null && dictionaryId != null) {
                    Bundle bundle = new Bundle(1);
                    bundle.putString("ARG_IMAGE_SRC", imageSrc);
                    bundle.putSerializable("ARG_DICT_ID", dictionaryId);
                    fragment.setArguments(bundle);
                }
            }
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(ResId.image_fragment, fragment);
            fragmentTransaction.commit();
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // An empty title leaves only the up arrow in the action bar.
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

}
