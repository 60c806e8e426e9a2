/*
 * Serves the fragment in two ways. As a Function, it turns a WotDItem into a lazy Single that
 * snapshots the content layout, writes it to a PNG named after the item's date, and shares it with
 * a subject and a dated message. As a Consumer, it takes the playing flag and animates a
 * navigation button's image. Nothing in the Single runs until the fragment's flatMapSingle
 * subscribes to it.
 */
package com.galmefen.word_of_day;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageButton;

import java.util.Date;

import app.ui.DispatchingCallback;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.single.SingleDoOnSuccess;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.single.SingleMap;

public final class WotDDisplayHelper implements Function, Consumer {

    public final WordOfDayFragment fragment;

    public WotDDisplayHelper(WordOfDayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object value) {
        // value must be a Boolean, as isPlaying emits.
        boolean isPlaying = (Boolean) value;
        int resId;
        // When pendingTag equals the empty string, the next button is reset at once and the
        // previous button fades to one of two images. Playing uses 100 ms out and 1000 ms back;
        // stopped uses 500 ms each way.
        if ("".equals(fragment.pendingTag)) {
            ImageButton pendingView = fragment.nextButton;
            pendingView.clearAnimation();
            pendingView.setImageResource(2131230907);
            pendingView = fragment.previousButton;
            if (isPlaying) {
                resId = 2131230906;
            } else {
                resId = 2131230905;
            }
            fragment.animateImageChange(pendingView, resId, isPlaying ? 100 : 500, isPlaying ? 1000 : 500);
            return;
        }
        if ("".equals(fragment.pendingTag)) {
            ImageButton pendingView = fragment.previousButton;
            pendingView.clearAnimation();
            pendingView.setImageResource(2131230905);
            pendingView = fragment.nextButton;
            if (isPlaying) {
                resId = 2131230908;
            } else {
                resId = 2131230907;
            }
            fragment.animateImageChange(pendingView, resId, isPlaying ? 100 : 500, isPlaying ? 1000 : 500);
        }
    }

    @Override
    public Object apply(Object value) {
        WotDItem wotDItem = (WotDItem) value;
        WotDController controller = fragment.wotdManager;
        View view = fragment.contentLayout;
        // getDate must be non-null. The same timestamp feeds the file name through fileDateFormat
        // and the message through dateFormat.
        String dateString = fragment.fileDateFormat.format(new Date(wotDItem.getDate().longValue()));
        String subject = fragment.getString(R.string.wotd_share_subject);
        String message = fragment.getString(R.string.wotd_share_message) + "\n"
                + fragment.dateFormat.format(new Date(wotDItem.getDate().longValue()));
        WotDErrorHandler errorHandler = new WotDErrorHandler(fragment);
        Context context = view.getContext();
        String fileName = "wotd_share_image_" + dateString + ".png";
        SingleFromCallable snapshot;
        // From API 26 ViewSnapshotCallable captures the view, and below that
        // LegacyViewSnapshotCallable does. Either way the capture happens on subscription, not
        // here.
        if (Build.VERSION.SDK_INT >= 26) {
            ViewSnapshotCallable callable = new ViewSnapshotCallable(0, view);
            snapshot = new SingleFromCallable<>(callable);
        } else {
            LegacyViewSnapshotCallable callable = new LegacyViewSnapshotCallable(view);
            snapshot = new SingleFromCallable<>(callable);
        }
        WotDImageWriter saveImage = new WotDImageWriter(controller, view, fileName, 3);
        // WotDImageWriter maps the captured image to a file saved under fileName. The
        // DispatchingCallback then runs on success with a WotDErrorHandler, and WotDShareFunction
        // maps the result into the share step with subject and message.
        SingleMap saved = new SingleMap<>(snapshot, saveImage);
        DispatchingCallback onError = new DispatchingCallback(19, errorHandler);
        SingleDoOnSuccess withErrorHandling = new SingleDoOnSuccess<>(saved, onError);
        WotDShareFunction shareStep = new WotDShareFunction(controller, fileName, message, context, subject);
        return new SingleMap<>(withErrorHandling, shareStep);
    }
}
