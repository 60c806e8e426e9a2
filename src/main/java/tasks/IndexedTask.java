package tasks;

import android.view.View;

import com.galmefen.quiz.QuizFragment;

import dialogs.DialogHelper;

/**
 * Kind 1, the one the code uses: the quiz page's stage request, run on the UI thread. Only the
 * category selection changes the screen: the all-answered notice when every question is
 * answered, else the page itself.
 */
public final class IndexedTask implements Runnable {
    public final int kind;
    public final Object target;
    public final String stage;

    public IndexedTask(int kind, Object target, String stage) {
        this.kind = kind;
        this.target = target;
        this.stage = stage;
    }

    @Override
    public void run() {
        QuizFragment fragment = ((QuizFragment.QuizJsInterface) this.target).fragment;
        if ("categorySelection".equals(stage)) {
            if (fragment.quizManager.isAllQuestionsAnswered()) {
                DialogHelper.DialogParams params = new DialogHelper.DialogParams();
                params.message = fragment.getString(2131820951);
                params.positiveButton = fragment.getString(2131821024);
                DialogHelper.show(fragment, "QUIZ_ALL_QUESTIONS_ANSWERED_DIALOG_TAG", params);
            } else {
                fragment.progressBar.setVisibility(View.GONE);
                QuizFragment.webView.setVisibility(View.VISIBLE);
            }
        }
    }
}
