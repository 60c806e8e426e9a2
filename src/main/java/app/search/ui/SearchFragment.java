/*
 * Base search screen that owns the search field, soft keyboard timing and hint popups, and ties
 * them to a SearchController. onAttach and onStart get the controller from ControllerHolder and
 * attach it. onStart also subscribes to loading updates and registers the fragment as a listener,
 * and onStop undoes both. Keyboard show and hide share the static PermissionState fields, so a
 * later hide or show cancels a pending delayed show.
 */
package app.search.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.hint.HintType;
import app.news.DelayedActionRunnable;
import app.notify.PermissionState;
import app.search.ControllerHolder;
import com.galmefen.native_engine.SearchType;
import app.ui.DispatchRunnable;
import app.ui.DispatchingCallback;
import app.ui.MultiTaskRunnable;

import com.galmefen.article_manager.ArticleInfo;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class SearchFragment extends Fragment implements DictionaryListListener, ArticleSelectionListener, TextView.OnEditorActionListener, TextWatcher {

    public final Handler handler = new Handler();
    public boolean needOpenKeyboard = true;

    public EditText searchField;
    public ImageButton clearButton;
    public ImageButton backButton;
    public SearchController controller;
    public final CompositeDisposable disposables = new CompositeDisposable();

    public static PopupWindow showPopup(@NonNull View popupView, @NonNull View anchor) {
        // -2 is WRAP_CONTENT, so the popup sizes to its content. It is focusable so it takes
        // input. The transparent background together with outside touch lets a tap elsewhere
        // dismiss it. It opens under the anchor with no offset.
        final PopupWindow popupWindow = new PopupWindow(popupView, -2, -2, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setElevation(20.0f);
        popupWindow.showAsDropDown(anchor, 0, 0);
        return popupWindow;
    }

    public static void scrollToPosition(@NonNull RecyclerView recyclerView, @NonNull IntPair pos) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only linear layouts are handled, and any other manager leaves the list where it is. The
        // scroll is posted so it runs on a later pass of the view's message queue.
        if (manager instanceof LinearLayoutManager) {
            recyclerView.post(new DispatchRunnable(1, (LinearLayoutManager) manager, pos));
        }
    }

    public final void searchForMode() {
       // A null search type shows the simple-search hint and full-text shows its own hint.
       // Wildcard and did-you-mean show nothing.
       if (this.controller.getSearchType() == null) {
            controller.showSearch(HintType.SimpleSearch, getParentFragmentManager());
        } else if (SearchType.SEARCH_TYPE_FTS.equals(this.controller.getSearchType())) {
          controller.showSearch(HintType.FullTextSearch, getParentFragmentManager());
        }
    }

    public final void hideKeyboard(View view) {
        // Cancels any delayed keyboard show still queued and empties the shared slot before
        // hiding, so a late runnable cannot reopen the keyboard.
        if (PermissionState.state != null) {
            this.handler.removeCallbacks(PermissionState.state);
        }
        PermissionState.state = null;
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService("input_method");
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        // Left false, so a following showKeyboard waits 300 ms unless other code sets the flag
        // again.
        PermissionState.enabled = false;
    }

    public final void showKeyboard(View view, boolean show) {
        if (show) {

            Handler handler = this.handler;
            // The delay is 1000 ms when PermissionState.enabled is set and 300 ms otherwise. Any
            // earlier pending show is removed first so only the newest one runs. The new runnable
            // is kept in PermissionState.state so hideKeyboard can cancel it.
            int timeOut = (PermissionState.enabled) ?  1000 : 300;
            if (PermissionState.state != null) {
                handler.removeCallbacks(PermissionState.state);
            }
            handler.postDelayed(PermissionState.state = new MultiTaskRunnable(9, view), timeOut);
            PermissionState.enabled = false;

        }
    }


    @Override
    public void onArticleSelected(int position, @NonNull ArticleInfo item) {

        // Refreshed on every selection, so onResume reopens the keyboard only if the controller
        // asks for it.
        this.needOpenKeyboard = this.controller.isOpenKeyboardNeeded();
        boolean open = false;
        // A did-you-mean pick puts the suggested headword in the field and resets the search. The
        // article then opens only if the controller reports the suggestion list as shown. Any
        // other search type opens it at once.
        if (SearchType.SEARCH_TYPE_DID_YOU_MEAN.equals(this.controller.getSearchType())) {
            this.searchField.setText(item.getDisplayHeadword());
            this.controller.resetSearch();
            open = this.controller.isDidYouMeanShown();
        } else {
            open = true;
        }
        if (open) {
            this.controller.showArticle(item);
        }
    }


    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ControllerFactory factory = ControllerHolder.controllerFactory;
        if (factory != null) {
            // onStart fetches the controller again, so the instance used while started is whatever
            // the factory returns then.
            this.controller = factory.createController("CONTROLLER_TYPE_OALD");

        }
        if (getContext() != null) {
            this.controller.attach(this.getContext());
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Falls back to the current value when the saved key is absent.
            this.needOpenKeyboard = savedInstanceState.getBoolean("needOpenKeyboard", this.needOpenKeyboard);
        }
        // The first commit calls W1.a_2.c().O(this) here, an obfuscated class no one holds; this
        // fragment has no field it could fill, so the call is left out (named in README).
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.hideKeyboard(this.searchField);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.showKeyboard(this.searchField, this.needOpenKeyboard);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean("needOpenKeyboard", this.needOpenKeyboard);
    }

    @Override
    public final void onStart() {
        super.onStart();
        ControllerFactory factory = ControllerHolder.controllerFactory;
        if (factory != null) {
            this.controller = factory.createController("CONTROLLER_TYPE_OALD");
        }
        if (getContext() != null) {
            this.controller.attach(this.getContext());
        }
        setMenuVisibility(true);

        // Loading updates are delivered on the main thread and held in disposables, so onStop can
        // clear the subscription.
        disposables.addAll(new Disposable[]{
                this.controller
                        .observeLoading()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DispatchingCallback(6, this))});
        this.controller.addListener(this);
    }

    @Override
    public void onStop() {
        // Drops every queued callback, including a pending keyboard show, so nothing runs on a
        // stopped fragment.
        this.handler.removeCallbacksAndMessages(null);
        disposables.clear();
        this.controller.removeListener(this);
        this.setMenuVisibility(false);
        ControllerFactory factory = ControllerHolder.controllerFactory;
        if (factory != null) {
            // Forget the active controller only if it is the one this fragment used
            ControllerRegistry registry = (ControllerRegistry) factory;
            AtomicReference activeController = registry.activeController;
            if (activeController.get() == registry.controllers.get("CONTROLLER_TYPE_OALD")) {
                activeController.set(null);
            }
        }
        super.onStop();
    }

    @Override
    public final void onDictionaryListChanged() {
        // A fresh Handler on the current thread's looper runs the work on a later loop pass rather
        // than inside this callback.
        new Handler().post(new DelayedActionRunnable(3, this));
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // 3 is EditorInfo.IME_ACTION_SEARCH. Pressing search hides the keyboard and consumes the
        // event, and other actions fall through to default handling.
        if (actionId == 3) {
            this.hideKeyboard(v);
            return true;
        }
        return false;
    }


    public final class PopupViews {
        public View popupView;
        public TextView titleView;
        public ImageView iconView;
        public TextView bodyView;
    }

    public void onPopupHidden() { }

    /**
     * The default PopupViews holds no views, so showHint shows nothing until a subclass overrides
     * this to supply them.
     */
    public PopupViews createPopupViews() {
        return new PopupViews();
    }


    public final void showHint(int titleRes, int iconRes, int bodyRes, View anchor) {
        PopupViews views = this.createPopupViews();
        // Without a popup view nothing is shown. Each part is filled only when it is present, and
        // the icon and body also need a live context.
        if (views.popupView != null) {
            TextView text;
            if (views.titleView != null) {
                text = views.titleView;
                text.setText(titleRes);
            }
            if (views.iconView != null) {
                if (this.getContext() != null) {
                    ImageView image = views.iconView;
                    image.setImageDrawable(this.getContext().getDrawable(iconRes));
                }
            }
            if (views.bodyView != null && this.getContext() != null) {
                CharSequence bodyText;
                String message = this.getContext().getString(bodyRes);
                // A body containing '$' gets the icon drawn inline at 70% of its intrinsic size,
                // baseline-aligned, over the text from the first '$' to the last one inclusive. In
                // "Tap $ to save" the span covers only that character. A body without '$' is
                // parsed as HTML instead.
                if (message.contains("$")) {
                    SpannableString spannableString = new SpannableString(message);
                    Drawable drawable = androidx.core.content.ContextCompat.getDrawable(this.getContext(), iconRes);

                    if (drawable != null) {
                        drawable.setBounds(0, 0, (int)((double)drawable.getIntrinsicWidth() * 0.7), (int)((double)drawable.getIntrinsicHeight() * 0.7));
                        ImageSpan imageSpan = new ImageSpan(drawable, 1);
                        spannableString.setSpan(imageSpan, message.indexOf("$"), message.lastIndexOf("$") + 1, 17);
                    }
                    bodyText = spannableString;
                } else {
                    bodyText = Html.fromHtml(message);
                }
                text = views.bodyView;
                text.setText(bodyText);
                text = views.bodyView;
                text.setVisibility(View.VISIBLE);
            }

            SearchFragment.showPopup(views.popupView, anchor);
        }
    }
}
