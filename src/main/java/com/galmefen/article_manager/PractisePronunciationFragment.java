package com.galmefen.article_manager;

/**
 * Pronunciation practice: the article of the controller named by the "CONTROLLER_ID" argument
 * (CONTROLLER_ID_PRACTICE_PRONUNCIATION) in the article layout. It is shown as a dialog on
 * tablets and from ArticleFragment2, and inside PractisePronunciationActivityOALD10 on phones.
 */
public class PractisePronunciationFragment extends ArticleFragment {
}
