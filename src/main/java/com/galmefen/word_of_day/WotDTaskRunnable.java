package com.galmefen.word_of_day;

public final class WotDTaskRunnable implements z4.a_2 {

    public final int kind;
    public final Object target;

    public WotDTaskRunnable(int i, Object o) {
        this.kind = i;
        this.target = o;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((WordOfDayFragment) this.target).setButtonsVisible(true);
                return;
            default:
                D4.f_2 pendingLoad = ((WotDManager) target).pendingLoad;
                if (pendingLoad != null) {
                    A4.b_2.d(pendingLoad);
                }
        }
    }
}
