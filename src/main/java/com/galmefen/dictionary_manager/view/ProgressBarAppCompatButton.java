/*
 * A button whose background can show a horizontal fill for a percentage. Each constructor keeps
 * the original background and reads the progressColor attribute, defaulting to opaque grey.
 * setProgress then lays a tinted, left-clipped copy of that background over the original.
 */
package com.galmefen.dictionary_manager.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatButton;

import com.galmefen.dictionary_manager.R;

public class ProgressBarAppCompatButton extends AppCompatButton {

    /**
     * Kept so each setProgress call builds from the original background, not from the previous
     * layered result.
     */
    public final Drawable baseBackground;
    public int progressColor;

    public ProgressBarAppCompatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressColor = 0xFF888888;
        baseBackground = getBackground();
        loadAttributes(attrs, 0);
    }

    public ProgressBarAppCompatButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        progressColor = 0xFF888888;
        baseBackground = getBackground();
        loadAttributes(attrs, defStyleAttr);
    }

    /**
     * Reads progressColor from the XML attributes or the default style, keeping the grey default
     * when neither sets it.
     */
    public final void loadAttributes(AttributeSet attrs, int defStyle) {
        final TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.ProgressBarAppCompatButton,
                defStyle, 0);
        try {
            progressColor = typedArray.getColor(
                    R.styleable.ProgressBarAppCompatButton_progressColor, 0xFF888888);
        } finally {
            // The finally block releases the typed array even if reading the colour throws.
            typedArray.recycle();
        }
    }

    /**
     * Out-of-range values are clamped to 0..100, so -5 becomes 0 and 150 becomes 100.
     */
    public void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        } else if (progress > 100) {
            progress = 100;
        }
        // A new mutated instance keeps the tint from changing the state shared with the base
        // background.
        final Drawable backgroundClone = baseBackground.getConstantState().newDrawable().mutate();
        final ClipDrawable clipProgress = new ClipDrawable(backgroundClone, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        // ClipDrawable levels run from 0 to 10000
        clipProgress.setLevel(100 * progress);
        clipProgress.setTint(progressColor);
        // The base layer is drawn first and the clip on top; for progress 40 the level is 4000, so
        // the left 40% of the width shows progressColor.
        setBackground(new LayerDrawable(new Drawable[] {
                baseBackground.mutate(), clipProgress
        }));
    }
}
