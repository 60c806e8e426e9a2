package fragments;

/**
 * A fragment that is offered the back press before its activity; true means it consumed it.
 */
public interface BackHandlingFragment {
    boolean handleBackPressed();
}
