package com.galmefen.article_manager;

import android.os.Bundle;

import d.b.k.l_2;
import d.n.d.a0;
import d.n.d.d_2;
import d.n.d.i0;
import d.n.d.q;

import app.article.ImageFragment;
import app.dictionary.DictionaryInfo;
import app.resource.base.IdRes;
import app.resource.base.LayoutRes;

/**
 * Shows a single image in an ImageFragment, using the image source and dictionary id from the
 * intent extras.
 */
public class BaseImageArticleActivity extends l_2
{
    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( LayoutRes.activity_base_image );
        if ( savedInstanceState == null )
        {
            q fragment = new ImageFragment();

            Bundle args = getIntent().getExtras();

            // Arguments are set only when both the image source and the dictionary id are present.
            // Otherwise the fragment is added without arguments.
            if ( args != null )
            {
                String imgSrc = args.getString( "EXTRA_IMAGE_SRC" );
                DictionaryInfo.DictionaryId dictId = ( DictionaryInfo.DictionaryId )args.getParcelable( "EXTRA_DICT_ID" );

                if ( imgSrc != null && dictId != null )
                {
                    Bundle software = new Bundle( 1 );
                    software.putString( "ARG_IMAGE_SRC", imgSrc );
                    // The id arrives as a Parcelable but is stored as a Serializable, so
                    // DictionaryId must support both.
                    software.putSerializable( "ARG_DICT_ID", dictId );
                    fragment.I1( software );
                }
            }
            a0 fragmentManager = P();
            i0 ft = new d_2( fragmentManager );
            ft.b( IdRes.image_fragment, fragment );
            ft.d();
        }

        d.b.k.a actionBar = h0();
        if ( actionBar != null )
        {
            actionBar.x( "" );
            actionBar.q( true );
        }
    }

    @Override
    public boolean q0()
    {
        g.a();
        return true;
    }
}
