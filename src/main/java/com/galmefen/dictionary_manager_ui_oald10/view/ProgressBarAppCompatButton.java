/*
 * Draws a left-to-right fill for a download percent on the button's background. It keeps the
 * background the button was inflated with, and each setProgress layers a tinted, clipped copy on
 * top. The fill color comes from the progressColor styleable attribute, gray if it is unset.
 */
package com.galmefen.dictionary_manager_ui_oald10.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import androidx.appcompat.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.Gravity;

import com.galmefen.dictionary_manager_ui_oald10.R;

public class ProgressBarAppCompatButton extends AppCompatButton
{
    /**
     * Captured right after super, so every layer is built from the inflated background and never
     * from a LayerDrawable set by setProgress.
     */
    private final Drawable baseBackground;
    private int progressColor;

    public ProgressBarAppCompatButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        this.progressColor = Color.GRAY;
        this.baseBackground = getBackground();
        this.readAttributes(attrs, 0);
    }

    public ProgressBarAppCompatButton(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        this.progressColor = Color.GRAY;
        this.baseBackground = getBackground();
        this.readAttributes(attrs, defStyleAttr);
    }

    private void readAttributes(AttributeSet attrs, int defStyleAttr)
    {
        TypedArray a =  getContext().getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.ProgressBarAppCompatButton,
                defStyleAttr,
                0);
        try
        {
            this.progressColor = a.getColor(
                    R.styleable.ProgressBarAppCompatButton_progressColor,
                    Color.GRAY);
        }
        finally
        {
            // Recycling in finally releases the TypedArray even if getColor throws.
            a.recycle();
        }
    }

    public void setProgress(int value)
    {
        int percent = value;
        // Clamps to 0..100; for example, 130 becomes 100 and -5 becomes 0.
        if (value < 0)
        {
            percent = 0;
        }
        else if (value > 100)
        {
            percent = 100;
        }

        // The copy comes from the constant state and is mutated, so tinting it leaves
        // baseBackground's color unchanged.
        ClipDrawable progressBackground = new ClipDrawable(baseBackground.getConstantState().newDrawable().mutate(), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        // ClipDrawable levels run 0..10000, so 42 gives level 4200 and shows the left 42% of the
        // copy.
        progressBackground.setLevel(percent * 100);

        progressBackground.setTint(progressColor);
        setBackground(new LayerDrawable(new Drawable[] {baseBackground.mutate(), progressBackground}));
    }

}
