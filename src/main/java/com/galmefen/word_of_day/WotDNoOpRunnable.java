/*
 * An Action that does nothing, used as a completion callback that needs no work.
 */
package com.galmefen.word_of_day;

import io.reactivex.functions.Action;

public final class WotDNoOpRunnable implements Action {

    @Override
    public final void run() {
    }
}
