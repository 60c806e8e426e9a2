/*
 * Draws a progress fill on a button by layering a tinted, left-clipped copy of its initial
 * background over that background. The constructor saves that background and reads the fill color,
 * gray by default; each setProgress call rebuilds both layers from the saved background, so layers
 * never nest.
 */
package com.galmefen.utils_slovoed_ui_common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatButton;

import com.galmefen.slovoed.R;

public class ProgressBarAppCompatButton extends AppCompatButton {

    /**
     * Captured before setProgress replaces the view's background, so every fill derives from it.
     */
    public final Drawable originalBackground;
    public       int      progressColor = Color.GRAY;

    public ProgressBarAppCompatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        originalBackground = getBackground();

        TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.ProgressBarAppCompatButton,
                0, 0);

        try {
            progressColor = a.getColor(R.styleable.ProgressBarAppCompatButton_progressColor, Color.GRAY);
        } finally {
            a.recycle();
        }
    }

    /**
     * Values outside 0 to 100 are clamped; 150 draws a full fill.
     */
    public void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        } else if (progress > 100) {
            progress = 100;
        }

        // A fresh mutated copy keeps the tint off the saved background.
        ClipDrawable progreessDrawable = new ClipDrawable(originalBackground.getConstantState().newDrawable().mutate(),
                Gravity.LEFT, ClipDrawable.HORIZONTAL);
        // ClipDrawable levels run 0 to 10000; progress 40 gives 4000, showing the left 40 percent.
        progreessDrawable.setLevel(progress * 100);
        progreessDrawable.setTint(progressColor);

        Drawable[] drawableArray = new Drawable[2];
        drawableArray[0] = originalBackground.mutate();
        drawableArray[1] = progreessDrawable;

        // The fill layer draws above the untinted background.
        setBackground(new LayerDrawable(drawableArray));
    }
}
