/*
 * Quiz screen variant that reuses QuizFragment's shared WebView but shows a full-version-required
 * view whenever the presenter is not in full mode. As a navigation Filter, it intercepts screen
 * switches while a quiz is in progress. It keeps the requested screen in pendingScreen, which
 * survives recreation through the saved state, and asks for exit confirmation; a positive answer
 * then opens that screen. Finishing reloads the start page instead of closing the activity.
 */
package com.galmefen.quiz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.notify.Filter;
import screens.ScreenType;

public class PrepackQuizFragment extends QuizFragment implements Filter {
    public View unavailableView;
    public ScreenType pendingScreen;

    public final void updateViewVisibility() {
        // Visibility 8 is GONE and 0 is VISIBLE. In full mode the web view shows and the notice
        // hides; otherwise the reverse, with the progress bar hidden too.
        this.unavailableView.setVisibility(this.quizManager.isFullMode() ? 8 : 0);
        QuizFragment.webView.setVisibility(!this.quizManager.isFullMode() ? 8 : 0);
        if (!this.quizManager.isFullMode()) {
            this.progressBar.setVisibility(8);
        }
    }

    @Override
    public final void initOptionsMenu() {
    }

    @Override // com.galmefen.quiz.QuizFragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = super.onCreateView(layoutInflater, viewGroup, bundle);
        this.unavailableView = view.findViewById(R.id.quiz_full_version_required);
        if (!this.quizManager.getInProgress()) {
            // A running quiz keeps its current page; only an idle one is reset to the start page.
            QuizFragment.webView.loadUrl("file:///android_asset/quiz_prepack/index.html");
        }
        // Restores the screen saved by onSaveInstanceState() under the same key.
        if (bundle != null) {
            this.pendingScreen = (ScreenType) bundle.getSerializable("PENDING_SCREEN_TYPE");
        }
        return view;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        bundle.putSerializable("PENDING_SCREEN_TYPE", this.pendingScreen);
    }

    @Override // com.galmefen.quiz.QuizFragment
    public final void onStart() {
        super.onStart();
        updateViewVisibility();
    }

    @Override // app.notify.Filter
    public final boolean accepts(ScreenType navigationItem) {
        // Returning false lets the navigation go ahead; true consumes it while the exit dialog
        // decides.
        if (!this.quizManager.getInProgress()) {
            return false;
        }
        this.pendingScreen = navigationItem;
        handleExitRequest();
        return true;
    }

    @Override // com.galmefen.quiz.QuizFragment
    public final void releaseWebView() {
        // Only the bridge is removed; the static WebView is neither destroyed nor nulled, so the
        // next onCreateView reuses it.
        QuizFragment.webView.removeJavascriptInterface("QuizInterface");
    }

    @Override // com.galmefen.quiz.QuizFragment
    public final void finishHost() {
        QuizFragment.webView.loadUrl("file:///android_asset/quiz_prepack/index.html");
        updateViewVisibility();
    }

    @Override // com.galmefen.quiz.QuizFragment
    public final void onDialogButtonClicked(String str, int i, Bundle bundle) {
        if (-1 == i && "QUIZ_EXIT_DIALOG_TAG".equals(str)) {
            ScreenType navigationItem = this.pendingScreen;
            if (navigationItem != null) {
                // Navigates before super.onDialogButtonClicked marks the quiz finished; -1 is the
                // positive button.
                this.quizManager.selectArticle(navigationItem);
            }
        }
        super.onDialogButtonClicked(str, i, bundle);
    }

    @Override // com.galmefen.quiz.QuizFragment
    public final void showSubscriptionExpiredDialog() {
        // Replaces the base class's dialog with a switch to the full-version-required view.
        updateViewVisibility();
    }
}
