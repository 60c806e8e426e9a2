package handlers;

import android.util.Pair;

import com.galmefen.quiz.QuizFragment;

import app.hint.HintType;
import app.hint.PendingHint;

import io.reactivex.functions.Consumer;

/**
 * Kind 7, the one the code uses: the quiz screen (target) shows each hint its presenter asks for.
 */
public final class TaggedHandler implements Consumer<Pair<HintType, PendingHint>> {
    public final int kind;
    public final Object target;

    public TaggedHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(Pair<HintType, PendingHint> hint) {
        QuizFragment fragment = (QuizFragment) this.target;
        fragment.quizManager.openDialog(hint.first, fragment.getParentFragmentManager(), hint.second);
    }
}
