/*
 * Shows one word-of-the-day card, keeps it in step with the controller's reactive streams and
 * offers a share action. onCreate takes the WotDController from WotDManagerHolder. onResume calls
 * updateViews and then subscribes on the main thread to the active item, the item list, error
 * types, word-pair hints and the playing flag; onPause clears all of those subscriptions. Helper
 * consumers such as WotDUpdateConsumer, WotDErrorHandler and WotDDisplayHelper receive the events
 * and write back into this fragment's public fields and views. currentItem decides whether the
 * content layout shows and whether the share item is enabled.
 */
package com.galmefen.word_of_day;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galmefen.sound_manager.DictionarySoundManager;
import com.galmefen.utils_slovoed.font.FontsUtils;

import dialogs.DialogHelper;
import app.ipc.RxAdapter;
import app.ui.DispatchingCallback;
import holders.WotDManagerHolder;
import navigation.NavigationBridge;

import java.text.SimpleDateFormat;
import java.util.Locale;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import io.reactivex.internal.observers.LambdaObserver;
import io.reactivex.internal.operators.completable.CompletableFromAction;
import io.reactivex.internal.operators.observable.ObservableFlatMapSingle;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

public class WordOfDayFragment extends Fragment implements DialogHelper.DialogListener {

    /**
     * Holds every subscription this fragment starts. clear() in onPause and onDestroyView disposes
     * them but leaves the container usable, so onResume can add new ones.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Read by WotDDisplayHelper.accept to decide which navigation button gets the playing
     * animation.
     */
    public String pendingTag = "";

    /**
     * Formats the item's date for the date view and for the share message. Both formatters use
     * Locale.US and are created in onCreate.
     */
    public SimpleDateFormat dateFormat;
    /**
     * Formats the same date for the share image file name built in WotDDisplayHelper.apply.
     */
    public SimpleDateFormat fileDateFormat;

    /**
     * These view fields stay null until onCreateView fills them, so nothing may touch them
     * earlier.
     */
    public TextView dateView = null;
    public TextView wordView = null;
    public TextView subtitleView = null;
    public TextView topicView = null;
    public TextView definitionView = null;
    public TextView exampleView = null;

    public LinearLayout contentLayout = null;
    public View emptyView = null;

    public ImageButton previousButton = null;
    public ImageButton nextButton = null;

    /**
     * Set in onPrepareOptionsMenu and null until then, which setMenuItemState tolerates.
     */
    public MenuItem shareMenuItem;

    /**
     * Set in onCreate. Its dataHolder is cast to WotDManager throughout this code, so it must be
     * one.
     */
    public WotDController wotdManager;

    /**
     * The latest item from the active-item stream, set by WotDUpdateConsumer kind 1; null until
     * the first one arrives.
     */
    public WotDItem currentItem;

    /**
     * Enables or disables a menu item and dims its icon to match. A null item, as before the menu
     * is prepared, is skipped.
     */
    public static void setMenuItemState(MenuItem menuItem, boolean enabled) {
        if (menuItem != null) {
            menuItem.setEnabled(enabled);
            // Drawables made from one constant state share that state, so the icon is replaced by
            // a mutated copy before its alpha changes; this keeps the change off other users of
            // the same drawable.
            menuItem.setIcon(menuItem.getIcon().getConstantState().newDrawable().mutate());
            // Alpha 255 is fully opaque, and 66 of 255 leaves about 26% opacity for the disabled
            // look.
            menuItem.getIcon().setAlpha(enabled ? 255 : 66);
        }
    }

    @Override
    public final void onDialogCreated(String tag, AlertDialog dialog, Bundle bundle) {

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 5832 is handled; any other result just goes to the superclass.
        if (requestCode == 5832) {
            Context context = getContext();
            ShareImageCleaner cleaner = new ShareImageCleaner(context);
            // ShareImageCleaner runs as a CompletableFromAction on the io scheduler, off the main
            // thread. Errors go to RxAdapter(4) and completion goes to a no-op.
            Completable completable = new CompletableFromAction(cleaner).subscribeOn(Schedulers.io());
            WotDNoOpRunnable onComplete = new WotDNoOpRunnable();
            RxAdapter onError = new RxAdapter(4);
            CallbackCompletableObserver observer = new CallbackCompletableObserver(onError, onComplete);
            completable.subscribe(observer);
            // Because the observer is in disposables, the work is disposed if onPause or
            // onDestroyView clears them before it finishes.
            disposables.add(observer);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // WotDManagerHolder.manager must be set before this fragment is created; otherwise
        // onCreate throws IllegalStateException.
        NavigationBridge holder = WotDManagerHolder.manager;
        if (holder == null) {
            throw new IllegalStateException("WotDManagerHolder uninitialized");
        }
        wotdManager = holder.getController();
        dateFormat = new SimpleDateFormat("", Locale.US);
        fileDateFormat = new SimpleDateFormat("", Locale.US);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.wordofday__fragment_menu, menu);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateOptionsMenu and onPrepareOptionsMenu are only called once this flag is set.
        setHasOptionsMenu(true);
        View rootView = inflater.inflate(R.layout.wordofday__fragment_main, container, false);

        contentLayout = rootView.findViewById(R.id.wordofday__content_layout);
        dateView = rootView.findViewById(R.id.wordofday__text_view_date);
        wordView = rootView.findViewById(R.id.wordofday__text_view_word);
        subtitleView = rootView.findViewById(R.id.wordofday__text_view_subtitle);
        topicView = rootView.findViewById(R.id.word_of_day_type_title);
        definitionView = rootView.findViewById(R.id.wordofday__text_view_definition);
        exampleView = rootView.findViewById(R.id.wordofday__text_view_example);
        // italicView is only looked up so its font can be set; it is not kept.
        TextView italicView = rootView.findViewById(R.id.wordofday__text_view_italic_hint);

        previousButton = rootView.findViewById(R.id.wordofday__button_previous);
        nextButton = rootView.findViewById(R.id.wordofday__button_next);
        emptyView = rootView.findViewById(R.id.wordofday__empty_layout);

        FontsUtils.setFontToTextViews(FontsUtils.FontType.SOURCE_SANS_PRO, dateView, topicView);
        FontsUtils.setFontToTextViews(FontsUtils.FontType.SOURCE_SANS_PRO_SEMIBOLD, definitionView, exampleView);
        FontsUtils.setFontToTextViews(FontsUtils.FontType.SOURCE_SANS_PRO_ITALIC, subtitleView, italicView);
        FontsUtils.setFontToTextViews(FontsUtils.FontType.SOURCE_SANS_PRO_SEMIBOLD, wordView);


        return rootView;
    }

    @Override
    public final void onDialogButtonClicked(String tag, int which, Bundle bundle) {

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // A share click returns true to consume the event. Any other item returns false so other
        // handlers may take it.
        if (item.getItemId() == R.id.wordofday__share) {
            // The navigation buttons are hidden before the chain starts. WotDTaskRunnable kind 0
            // shows them again once the chain terminates by completion or error.
            setButtonsVisible(false);

            BehaviorSubject currentItemSubject = ((WotDManager) wotdManager.dataHolder).activeItem;
            WotDDisplayHelper shareMapper = new WotDDisplayHelper(this);
            // Each item from the active-item BehaviorSubject, starting with its current value, is
            // turned by WotDDisplayHelper.apply into a Single that snapshots, saves and shares the
            // card. Results are observed on the main thread.
            Observable observable = new ObservableFlatMapSingle<>(currentItemSubject, shareMapper, false).observeOn(AndroidSchedulers.mainThread());
            WotDTaskRunnable wotDTaskRunnable = new WotDTaskRunnable(0, this);
            Observable disposableObservable = observable.doOnTerminate(wotDTaskRunnable);
            DispatchingCallback onNext = new DispatchingCallback(20, this);
            RxAdapter onError = new RxAdapter(4);
            LambdaObserver observer = new LambdaObserver<>(onNext, onError, Functions.EMPTY_ACTION, Functions.emptyConsumer());
            disposableObservable.subscribe(observer);
            disposables.add(observer);
            return true;
        }
        return false;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Any running fade from animateImageChange is stopped, and both buttons are set back to
        // fixed images.
        nextButton.clearAnimation();
        nextButton.setImageResource(2131230907);
        previousButton.clearAnimation();
        previousButton.setImageResource(2131230905);
        disposables.clear();
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        // Keeps the share item for later updateViews calls and enables it only while an item is
        // shown.
        shareMenuItem = menu.findItem(R.id.wordofday__share);
        setMenuItemState(shareMenuItem, currentItem != null);
    }

    @Override
    public final void onResume() {
        // updateViews runs before the subscriptions, so the layout reflects currentItem at once.
        // The sound manager's current SKU is then set to this class's simple name.
        super.onResume();
        updateViews();
        // activeItem is a BehaviorSubject, so this subscription receives the latest item right
        // away, delivered through the main thread. WotDUpdateConsumer kind 1 renders it.
        Disposable itemSubscription = ((WotDManager) wotdManager.dataHolder).activeItem.observeOn(AndroidSchedulers.mainThread()).subscribe(new WotDUpdateConsumer(this, 1));
        disposables.add(itemSubscription);
        ((DictionarySoundManager) wotdManager.soundManager).setCurrentSku(WordOfDayFragment.class.getSimpleName());
        // wotdData, wordPairData and isPlaying are PublishSubjects, so values emitted while the
        // fragment is paused are not replayed after onResume. Every observer here runs on the main
        // thread because it touches views.
        Disposable errorSubscription = wotdManager.wotdData.observeOn(AndroidSchedulers.mainThread()).subscribe(new WotDErrorHandler(this));
        Observable itemsObservable = ((WotDManager) wotdManager.dataHolder).wotDItems.observeOn(AndroidSchedulers.mainThread());
        // Kind 0 ignores the list value and just reruns updateViews whenever wotDItems emits.
        WotDUpdateConsumer itemsConsumer = new WotDUpdateConsumer(this, 0);
        RxAdapter onError = new RxAdapter(4);
        LambdaObserver itemsObserver = new LambdaObserver<>(itemsConsumer, onError, Functions.EMPTY_ACTION, Functions.emptyConsumer());
        itemsObservable.subscribe(itemsObserver);
        disposables.addAll(errorSubscription,
                itemsObserver,
                wotdManager.wordPairData.observeOn(AndroidSchedulers.mainThread()).subscribe(new WotDDateFetcher(this)),
                wotdManager.isPlaying.observeOn(AndroidSchedulers.mainThread()).subscribe(new WotDDisplayHelper(this))
        );
    }

    @Override
    public final void onPause() {
        super.onPause();
        // onResume subscribes again.
        disposables.clear();
    }

    @Override
    public final void onStart() {
        // Together with onStop, this shows the options menu only between onStart and onStop.
        setMenuVisibility(true);
        super.onStart();
    }

    @Override
    public final void onStop() {
        setMenuVisibility(false);
        super.onStop();
    }

    /**
     * Fades imageView from full to 25% opacity over st_duration ms and swaps in image at that
     * dimmest point. It then fades back to full over end_duration ms; for example, 100 and 1000
     * give a quick dip and a one-second return.
     */
    public final void animateImageChange(final ImageView imageView, final int image, int st_duration, final int end_duration) {
        if (imageView.getAnimation() != null) {
            imageView.clearAnimation();
        }

        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.25f);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(st_duration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            // The second fade starts only after the first ends, with the image already replaced.
            public void onAnimationEnd(Animation animation) {
                AlphaAnimation animation2 = new AlphaAnimation(0.25f, 1.0f);
                animation2.setInterpolator(new DecelerateInterpolator());
                animation2.setDuration(end_duration);
                imageView.setImageResource(image);
                imageView.startAnimation(animation2);
            }
        });
        imageView.startAnimation(animation);
    }

    /**
     * Hidden buttons use GONE, not INVISIBLE, so they take no layout space.
     */
    public final void setButtonsVisible(boolean visible) {
        previousButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        nextButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Recomputes the share item's state and which of emptyView and contentLayout show, based on
     * currentItem and the item list.
     */
    public final void updateViews() {
        setMenuItemState(shareMenuItem, currentItem != null);
        int i;
        View view = emptyView;
        if (currentItem != null) {
            i = View.GONE;
        } else {
            // blockingFirst waits on the calling thread until wotDItems has a value, and that
            // list's size decides emptyView's visibility.
            i = ((WotDManager) wotdManager.dataHolder).wotDItems.blockingFirst().size() != 0 ? View.VISIBLE : View.GONE;
        }
        view.setVisibility(i);

        LinearLayout linearLayout = contentLayout;
        // contentLayout shows exactly when there is a current item.
        int i2 = currentItem != null ? View.VISIBLE : View.GONE;
        linearLayout.setVisibility(i2);
    }

}
