/*
 * Shows a fixed quiz menu of four enabled entries in a RecyclerView: take quiz, statistics,
 * achievements and clear progress. A row click looks up its item by adapter position and
 * dispatches on the item type's ordinal to the owning QuizListFragment. Statistics and
 * achievements navigate through the fragment's controller, and clearing progress asks for
 * confirmation. Taking the quiz either opens the quiz screen or shows a dialog when full mode is
 * off or every question is answered. The fragment handles the dialog answers under the tags set
 * here.
 */
package com.galmefen.quiz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dialogs.DialogHelper;
import screens.ScreenType;

import java.util.ArrayList;

public final class QuizMenuAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final LayoutInflater inflater;
    public final ArrayList items;
    public final QuizMenuListener listener;
    /**
     * Text size in sp for both lines of each row; a value of 0 or less keeps the layout's own
     * size.
     */
    public float textSize;


    public interface QuizMenuListener {
    }

    /**
     * onClick casts listener to QuizListFragment, so any other listener throws.
     */
    public QuizMenuAdapter(Context context, QuizMenuListener listener) {
        this.context = context;
        LayoutInflater inflaterFrom = LayoutInflater.from(context);
        this.inflater = inflaterFrom;
        ArrayList arrayList = new ArrayList();
        this.items = arrayList;
        this.listener = listener;
        // List order is display order, and onClick reads items back by the same position.
        arrayList.add(new QuizMenuItem(context.getString(2131820964), context.getString(2131820963), QuizMenuItemType.TAKE_QUIZ, true));
        // The statistic title is formatted with two zero arguments.
        arrayList.add(new QuizMenuItem(context.getString(2131820962, 0, 0), context.getString(2131820961), QuizMenuItemType.STATISTIC, true));
        arrayList.add(new QuizMenuItem(context.getString(2131820950), context.getString(2131820949), QuizMenuItemType.ACHIEVEMENT, true));
        arrayList.add(new QuizMenuItem(context.getString(2131820953), context.getString(2131820952), QuizMenuItemType.CLEAR_PROGRESS, true));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QuizMenuViewHolder(this.inflater.inflate(2131492971, parent, false));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        QuizMenuViewHolder quizMenuViewHolder = (QuizMenuViewHolder) holder;
        QuizMenuItem quizMenuItem = (QuizMenuItem) this.items.get(position);
        quizMenuViewHolder.titleView.setText(quizMenuItem.title);
        quizMenuViewHolder.subtitleView.setText(quizMenuItem.description);
        float size = this.textSize;
        if (size > 0.0f) {
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP.
            quizMenuViewHolder.titleView.setTextSize(2, size);
            quizMenuViewHolder.subtitleView.setTextSize(2, this.textSize);
        }
        boolean enabled = quizMenuItem.enabled;
        // Enabled rows are opaque black (-16777216 is 0xFF000000); disabled rows use Color.GRAY
        // (-7829368 is 0xFF888888).
        quizMenuViewHolder.titleView.setTextColor(enabled ? -16777216 : -7829368);
        quizMenuViewHolder.subtitleView.setTextColor(enabled ? -16777216 : -7829368);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.items.size();
    }

    public final class QuizMenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView titleView;
        public final TextView subtitleView;

        public QuizMenuViewHolder(View view) {
            super(view);
            view.setOnClickListener(new DebouncedClickListener(this));
            this.titleView = (TextView) view.findViewById(R.id.title);
            this.subtitleView = (TextView) view.findViewById(R.id.subtitle);
        }

        @Override // android.view.View.OnClickListener
        public final void onClick(View v) {
            int position = getAdapterPosition();
            // -1 is RecyclerView.NO_POSITION, which is returned while the holder is not bound to
            // an item; such clicks are ignored.
            if (-1 != position) {
                QuizMenuAdapter quizMenuAdapter = QuizMenuAdapter.this;
                QuizMenuListener menuListener = quizMenuAdapter.listener;
                QuizMenuItem item = (QuizMenuItem) quizMenuAdapter.items.get(position);
                // The listener must be a QuizListFragment, or this cast throws.
                QuizListFragment fragment = (QuizListFragment) menuListener;
                if (item.enabled) {
                    // The branches depend on QuizMenuItemType's declaration order. Ordinal 0 is
                    // handled as taking the quiz, 1 as statistics, 2 as achievements and 3 as
                    // clearing progress; any other ordinal does nothing. Reordering the enum
                    // changes what each row does.
                    int ordinal = item.type.ordinal();
                    DialogHelper.DialogParams params;
                    String tag;
                    QuizPresenter quizManager;
                    ScreenType screen;
                    if (ordinal != 0) {
                        if (ordinal == 1) {
                            quizManager = fragment.controller;
                            screen = ScreenType.QuizStatistic;
                            quizManager.selectArticle(screen);
                            return;
                        }
                        if (ordinal == 2) {
                            quizManager = fragment.controller;
                            screen = ScreenType.QuizAchievement;
                            quizManager.selectArticle(screen);
                            return;
                        }
                        if (ordinal != 3) {
                            return;
                        }
                        params = new DialogHelper.DialogParams();
                        params.message = fragment.getString(2131820954);
                        params.positiveButton = fragment.getString(2131821032);
                        params.negativeButton = fragment.getString(2131821021);
                        tag = "QUIZ_CONFIRM_CLEAR_PROGRESS_TAG";
                    } else if (!fragment.controller.isFullMode()) {
                        params = new DialogHelper.DialogParams();
                        params.message = fragment.getString(2131820965);
                        params.positiveButton = fragment.getString(2131821024);
                        params.negativeButton = fragment.getString(2131821014);
                        tag = "QUIZ_UNAVAILABLE_DIALOG_TAG";
                    } else {
                        // When every question is reported answered, the quiz is not opened and a
                        // dialog with one button is shown.
                        if (!fragment.controller.isAllQuestionsAnswered()) {
                            quizManager = fragment.controller;
                            screen = ScreenType.Quiz;
                            quizManager.selectArticle(screen);
                            return;
                        }
                        params = new DialogHelper.DialogParams();
                        params.message = fragment.getString(2131820951);
                        params.positiveButton = fragment.getString(2131821024);
                        tag = "QUIZ_ALL_QUESTIONS_ANSWERED_DIALOG_TAG";
                    }
                    // Every dialog branch ends here; the navigation branches return before
                    // reaching it.
                    DialogHelper.show(fragment, tag, params);
                }
            }
        }
    }
}
