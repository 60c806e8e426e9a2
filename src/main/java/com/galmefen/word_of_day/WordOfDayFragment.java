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

import com.galmefen.utils_slovoed.font.FontsUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class WordOfDayFragment extends Fragment implements t4.a_2.b_2 {

    public final x4.b_2 disposables = new x4.b_2();

    public String pendingTag = "";

    public SimpleDateFormat dateFormat;
    public SimpleDateFormat fileDateFormat;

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

    public MenuItem shareMenuItem;

    public WotDController wotdManager;

    public WotDItem currentItem;

    public static void setMenuItemState(MenuItem menuItem, boolean enabled) {
        if (menuItem != null) {
            menuItem.setEnabled(enabled);
            menuItem.setIcon(menuItem.getIcon().getConstantState().newDrawable().mutate());
            menuItem.getIcon().setAlpha(enabled ? 255 : 66);
        }
    }

    @Override
    public final void D(String tag, AlertDialog dialog, Bundle bundle) {

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5832) {
            Context context = getContext();
            ShareImageCleaner cleaner = new ShareImageCleaner(context);
            v4.b_2 completable = new E4.c_2(cleaner).e(h5.a_2.c);
            WotDNoOpRunnable onComplete = new WotDNoOpRunnable();
            I3.l_2 onError = new I3.l_2(4);
            D4.f_2 observer = new D4.f_2(onComplete, onError);
            completable.a(observer);
            disposables.c(observer);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        K1.f_2 holder = W1.a_2.j;
        if (holder == null) {
            throw new IllegalStateException("WotDManagerHolder uninitialized");
        }
        wotdManager = holder.i();
        dateFormat = new SimpleDateFormat("", Locale.US);
        fileDateFormat = new SimpleDateFormat("", Locale.US);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.wordofday__fragment_menu, menu);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View rootView = inflater.inflate(R.layout.wordofday__fragment_main, container, false);

        contentLayout = rootView.findViewById(R.id.wordofday__content_layout);
        dateView = rootView.findViewById(R.id.wordofday__text_view_date);
        wordView = rootView.findViewById(R.id.wordofday__text_view_word);
        subtitleView = rootView.findViewById(R.id.wordofday__text_view_subtitle);
        topicView = rootView.findViewById(R.id.word_of_day_type_title);
        definitionView = rootView.findViewById(R.id.wordofday__text_view_definition);
        exampleView = rootView.findViewById(R.id.wordofday__text_view_example);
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
    public final void T(String tag, int which, Bundle bundle) {

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.wordofday__share) {
            setButtonsVisible(false);

            i5.a_2 currentItemSubject = ((WotDManager) wotdManager.dataHolder).currentItem;
            WotDDisplayHelper shareMapper = new WotDDisplayHelper(this);
            v4.n_2 observable = new H4.j_2<>(currentItemSubject, shareMapper).k(w4.a_2.a());
            WotDTaskRunnable wotDTaskRunnable = new WotDTaskRunnable(0, this);
            v4.n_2 disposableObservable = observable.h(
                    B4.a_2.d,
                    new B4.a_2.a_3<>(wotDTaskRunnable),
                    wotDTaskRunnable
            );
            F3.h_2 onNext = new F3.h_2(20, this);
            I3.l_2 onError = new I3.l_2(4);
            D4.h_2 observer = new D4.h_2<>(onNext, onError);
            disposableObservable.c(observer);
            disposables.c(observer);
            return true;
        }
        return false;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        nextButton.clearAnimation();
        nextButton.setImageResource(2131230907);
        previousButton.clearAnimation();
        previousButton.setImageResource(2131230905);
        disposables.e();
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        shareMenuItem = menu.findItem(R.id.wordofday__share);
        setMenuItemState(shareMenuItem, currentItem != null);
    }

    @Override
    public final void onResume() {
        super.onResume();
        updateViews();
        x4.c_2 itemSubscription = ((WotDManager) wotdManager.dataHolder).currentItem.k(w4.a_2.a()).l(new WotDUpdateConsumer(this, 1));
        disposables.c(itemSubscription);
        ((DictionarySoundManager) wotdManager.soundManager).setSourceTag(WordOfDayFragment.class.getSimpleName());
        x4.c_2 errorSubscription = wotdManager.wotdData.k(w4.a_2.a()).l(new WotDErrorHandler(this));
        v4.n_2 itemsObservable = ((WotDManager) wotdManager.dataHolder).wotDItems.k(w4.a_2.a());
        WotDUpdateConsumer itemsConsumer = new WotDUpdateConsumer(this, 0);
        I3.l_2 onError = new I3.l_2(4);
        D4.h_2 itemsObserver = new D4.h_2<>(itemsConsumer, onError);
        itemsObservable.c(itemsObserver);
        disposables.d(errorSubscription,
                itemsObserver,
                wotdManager.wordPairData.k(w4.a_2.a()).l(new WotDDateFetcher(this)),
                wotdManager.isPlaying.k(w4.a_2.a()).l(new WotDDisplayHelper(this))
        );
    }

    @Override
    public final void onStart() {
        setMenuVisibility(true);
        super.onStart();
    }

    @Override
    public final void onStop() {
        setMenuVisibility(false);
        super.onStop();
    }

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

    public final void setButtonsVisible(boolean visible) {
        previousButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        nextButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void updateViews() {
        setMenuItemState(shareMenuItem, currentItem != null);
        int i;
        View view = emptyView;
        if (currentItem != null) {
            i = View.GONE;
        } else {
            i = ((WotDManager) wotdManager.dataHolder).wotDItems.f().size() != 0 ? View.VISIBLE : View.GONE;
        }
        view.setVisibility(i);

        LinearLayout linearLayout = contentLayout;
        int i2 = currentItem != null ? View.VISIBLE : View.GONE;
        linearLayout.setVisibility(i2);
    }

}
