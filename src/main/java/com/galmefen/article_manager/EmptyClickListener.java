/*
 * Click listener that ignores every click: onClick has an empty body.
 */
package com.galmefen.article_manager;

import android.view.View;

public final class EmptyClickListener implements View.OnClickListener
{
    public EmptyClickListener()
    {
    }

    @Override
    public final void onClick(View view)
    {
    }
}
