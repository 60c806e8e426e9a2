/*
 * Search input widget: a layout holding an EditText (text_input) and a result TextView
 * (search_result), both found by id on first use and then cached. The host activity registers as a
 * SearchTextListener on resume and unregisters on pause; each listener gets every text edit
 * through its own TextWatcher kept in watcherMap, and the keyboard's search action sends the
 * current text to all registered listeners. Setting the result text shows or hides the result
 * view, and onLayout keeps the input's right padding equal to the result view's width plus its
 * margins by posting a ResultPaddingUpdater to the handler.
 */
package com.galmefen.article_manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;


import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

class SearchInArticleInputField extends RelativeLayout implements ArticleScreen
{
  /**
   * Shares the field's watcherMap, so it sees exactly the listeners that are registered when the
   * action happens.
   */
  private static class EditorActionListener implements TextView.OnEditorActionListener
  {
    private final Map<SearchTextListener, TextWatcher> listeners;

    EditorActionListener(Map<SearchTextListener, TextWatcher> listeners)
    {
      this.listeners = listeners;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
    {
      if (actionId == EditorInfo.IME_ACTION_SEARCH)
      {
        // Hides the keyboard once for each listener and then passes the full text. With no
        // listeners nothing is sent, but the action is still reported as consumed.
        for (SearchTextListener listener : listeners.keySet())
        {
          KeyboardHelper.hideKeyboard(textView);
          listener.onSearchTextChanged(textView.getText().toString());
        }
        return true;
      }
      return false;
    }
  }

  private static class FocusChangeListener implements View.OnFocusChangeListener
  {
    @Override
    public void onFocusChange(View view, boolean hasFocus)
    {
      // Only the text input opens the keyboard, and only when it gains focus; losing focus does
      // nothing.
      if (view.getId() == R.id.text_input && hasFocus)
      {
        KeyboardHelper.showKeyboard(view);
      }
    }
  }

  private static class InputTextWatcher implements TextWatcher
  {
    private final SearchTextListener callback;

    InputTextWatcher(SearchTextListener callback)
    {
      this.callback = callback;
    }

    @Override
    public void afterTextChanged(Editable s)
    {
      callback.onSearchTextChanged(s.toString());
    }
    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}
    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}
  }

  private static class ResultPaddingUpdater implements Runnable
  {
    /**
     * Held weakly so a queued update does not keep a detached field alive; run does nothing if the
     * field has been collected.
     */
    private final WeakReference<SearchInArticleInputField> fieldRef;
    private final int width;

    ResultPaddingUpdater(SearchInArticleInputField field, int width)
    {
      this.fieldRef = new WeakReference<>(field);
      this.width = width;
    }

    int getRightPadding()
    {
      return width;
    }

    @Override
    public void run()
    {
      SearchInArticleInputField field = fieldRef.get();
      if (field != null)
      {
        EditText input = field.getTextInput();
        if (input != null)
        {
          // Top padding is forced to 0, left and bottom come from dimension resources, and right
          // is the measured result width.
          input.setPadding(field.leftPadding, 0, width, field.bottomPadding);
          field.lastPaddingRight = width;
        }
        // Clearing this marks that no update is pending, so onLayout can post a new one.
        field.pendingLayoutUpdate = null;
      }
    }
  }

  Handler handler = new Handler();

  private ResultPaddingUpdater pendingLayoutUpdate = null;

  private int leftPadding = 0;
  private int bottomPadding = 0;

  private int lastPaddingRight = 0;
  /**
   * Keyed by listener so removeTextWatcher can find and detach the watcher that was added for it.
   */
  private final HashMap<SearchTextListener, TextWatcher> watcherMap = new HashMap<SearchTextListener, TextWatcher>(1);
  private EditText textInput = null;
  private TextView searchResultView = null;

  public SearchInArticleInputField(Context context)
  {
    super(context);
    loadPaddingDimensions(context);
  }

  public SearchInArticleInputField(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    loadPaddingDimensions(context);
  }

  public SearchInArticleInputField(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    loadPaddingDimensions(context);
  }

  private void loadPaddingDimensions(Context context)
  {
    leftPadding = context.getResources().getDimensionPixelSize(R.dimen.article_manager_ui_search_in_article_input_field_left_padding);
    bottomPadding = context.getResources().getDimensionPixelSize(R.dimen.article_manager_ui_search_in_article_input_field_bottom_padding);
  }

  private EditText getTextInput()
  {
    if (textInput == null)
    {
      textInput = (EditText) findViewById(R.id.text_input);
    }
    return textInput;
  }

  private TextView getSearchResultView()
  {
    if (searchResultView == null)
    {
      searchResultView = (TextView) findViewById(R.id.search_result);
    }
    return searchResultView;
  }

  private int getSearchResultWidth()
  {
    TextView resultView = getSearchResultView();
    // Returns 0 when the result view is missing or gone, so the input then gets no extra right
    // padding. For example, a view 120px wide with 8px margins on each side gives 136.
    if (resultView == null || resultView.getVisibility() == View.GONE)
    {
      return 0;
    }
    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) resultView.getLayoutParams();
    return resultView.getWidth() + lp.leftMargin + lp.rightMargin;
  }

  private void cancelPendingLayout()
  {
    if (pendingLayoutUpdate != null)
    {
      handler.removeCallbacks(pendingLayoutUpdate);
      pendingLayoutUpdate = null;
    }
  }

  void selectAll2()
  {
    getTextInput().selectAll();
  }

  void addTextWatcher(SearchTextListener watcher)
  {
    InputTextWatcher textWatcher = new InputTextWatcher(watcher);
    watcherMap.put(watcher, textWatcher);
    getTextInput().addTextChangedListener(textWatcher);
  }

  void setText2(String text)
  {
    getTextInput().setText(text);
  }

  void removeTextWatcher(SearchTextListener watcher)
  {
    TextWatcher textWatcher = watcherMap.remove(watcher);
    if (textWatcher != null)
    {
      getTextInput().removeTextChangedListener(textWatcher);
    }
  }

  void setSearchResultText(String text)
  {
    TextView resultView = getSearchResultView();
    resultView.setText(text);
    // Empty text hides the view, so the result width counts as 0 at the next layout.
    resultView.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
  }

  /*
   * The field as its host activity sees it: the host's search result text, the input's focus, and
   * the host (a SearchTextListener) getting the typed text while it is resumed.
   */

  @Override
  public void setResultText(String text)
  {
    // Null is treated as empty text, which hides the result view.
    setSearchResultText(text != null ? text : "");
  }

  @Override
  public void requestInputFocus()
  {
    getTextInput().requestFocus();
  }

  @Override
  public void onHostPaused(Activity host)
  {
    // The host must implement SearchTextListener, otherwise this cast throws.
    removeTextWatcher((SearchTextListener) host);
  }

  @Override
  public void onHostResumed(Activity host)
  {
    addTextWatcher((SearchTextListener) host);
  }

  @Override
  protected void onFinishInflate()
  {
    super.onFinishInflate();
    getTextInput().setOnFocusChangeListener(new FocusChangeListener());
    // The editor listener holds the live map, so listeners added later are included.
    getTextInput().setOnEditorActionListener(new EditorActionListener(watcherMap));
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b)
  {
    super.onLayout(changed, l, t, r, b);
    int resultWidth = getSearchResultWidth();
    // The padding already matches, so any queued update is dropped and nothing new is posted.
    if (lastPaddingRight == resultWidth)
    {
      cancelPendingLayout();
      return;
    }
    // A queued update for a different width is out of date and gets replaced; one for the same
    // width is kept.
    if (pendingLayoutUpdate != null && pendingLayoutUpdate.getRightPadding() != resultWidth)
    {
      cancelPendingLayout();
    }
    if (pendingLayoutUpdate == null)
    {
      // Right padding of the input follows the search result width, applied after layout
      pendingLayoutUpdate = new ResultPaddingUpdater(this, resultWidth);
      // Posting runs the update after the current layout pass instead of changing padding in the
      // middle of it. For example, when the width goes from 0 to 136, this layout posts an update
      // for 136; run sets the padding and lastPaddingRight to 136, and the next layout finds them
      // equal.
      handler.post(pendingLayoutUpdate);
    }
  }
}
