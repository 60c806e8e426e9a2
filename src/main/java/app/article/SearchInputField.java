/*
 * Listeners are attached to the input in onFinishInflate, so the children with the subclass's ids
 * must exist by then. setSearchText, setResultText and requestSearchFocus look their view up by id
 * on every call and quietly do nothing when it is absent.
 */
package app.article;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmefen.article_manager.ArticleSearchListener;

import java.util.ArrayList;

/**
 * Search-in-article field: a text input and a result label inside the field's own layout, whose
 * ids the subclass names. Every edit of the input is handed to the listeners.
 */
public abstract class SearchInputField extends RelativeLayout implements TextWatcher
{
    /**
     * addListener keeps entries unique, and listeners are notified in the order they were added.
     */
    private final ArrayList<ArticleSearchListener> listeners = new ArrayList<>(1);

    public SearchInputField( Context context, AttributeSet attrs )
    {
        super( context, attrs );
    }

    public abstract int getEditTextInputId();

    public abstract int getSearchResultViewId();

    private EditText getTextInput()
    {
        return (EditText) findViewById( getEditTextInputId() );
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        EditText input = getTextInput();
        // Without an input in the layout, no watcher is registered and edits never reach the
        // listeners.
        if ( input != null )
        {
            input.addTextChangedListener( this );
        }
    }

    public void addListener( ArticleSearchListener listener )
    {
        if ( !listeners.contains( listener ) )
        {
            listeners.add( listener );
        }
    }

    public void removeListener( ArticleSearchListener listener )
    {
        listeners.remove( listener );
    }

    public void setSearchText( String text )
    {
        EditText input = getTextInput();
        // Equal text is skipped because setText would fire afterTextChanged. Setting "cat" while
        // "cat" is shown therefore sends no repeated search.
        if ( input != null && !input.getText().toString().equals( text ) )
        {
            input.setText( text );
        }
    }

    /**
     * Empty text hides the result label.
     */
    public void setResultText( String text )
    {
        TextView resultView = (TextView) findViewById( getSearchResultViewId() );
        if ( resultView != null )
        {
            resultView.setText( text );
            // Null hides the label just as empty text does.
            resultView.setVisibility( text == null || text.isEmpty() ? View.GONE : View.VISIBLE );
        }
    }

    public void requestSearchFocus()
    {
        EditText input = getTextInput();
        // The soft keyboard is requested only when the input actually took focus.
        if ( input != null && input.requestFocus() )
        {
            InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService( Context.INPUT_METHOD_SERVICE );
            if ( inputManager != null )
            {
                inputManager.showSoftInput( input, InputMethodManager.SHOW_IMPLICIT );
            }
        }
    }

    @Override
    public void afterTextChanged( Editable s )
    {
        // Iterating over a copy lets a listener add or remove listeners inside onSearch without
        // breaking the loop.
        for ( ArticleSearchListener listener : new ArrayList<>( listeners ) )
        {
            listener.onSearch( s.toString() );
        }
    }

    /**
     * Only afterTextChanged acts, and it passes the whole text, not the changed range.
     */
    @Override
    public void beforeTextChanged( CharSequence s, int start, int count, int after )
    {
    }

    @Override
    public void onTextChanged( CharSequence s, int start, int before, int count )
    {
    }
}
