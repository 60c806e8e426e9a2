/*
 * Checkbox that can tint its button with colours taken from the current theme:
 * setUseMaterialThemeColors switches a lazily built ColorStateList on or off, and attaching to a
 * window reapplies it when the flag is set but the tint has been cleared.
 */
package app.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.google.android.material.color.MaterialColors;

public final class MaterialCheckBox extends AppCompatCheckBox
{
  /**
   * Row order matters because ColorStateList uses the first row that matches, so enabled rows come
   * before disabled ones and each pairs checked with unchecked.
   */
  public static final int[][] STATES = new int[][]{{android.R.attr.state_enabled, android.R.attr.state_checked}, {android.R.attr.state_enabled, -android.R.attr.state_checked}, {-android.R.attr.state_enabled, android.R.attr.state_checked}, {-android.R.attr.state_enabled, -android.R.attr.state_checked}};
  public boolean useMaterialThemeColors;
  public ColorStateList themeTintList;

  public MaterialCheckBox(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  private ColorStateList getMaterialThemeColorsTintList()
  {
    // Built on the first call and cached, so later calls reuse the colours resolved at that
    // moment.
    if (themeTintList == null)
    {
      int colorPrimary = MaterialColors.getColor(this, 2130968807);
      int colorOnSurface = MaterialColors.getColor(this, 2130968821);
      int colorSurface = MaterialColors.getColor(this, 2130968837);

      // Each colour layers an overlay on colorSurface at the given alpha: full colorPrimary for
      // enabled checked, colorOnSurface at 0.54 for enabled unchecked, and at 0.38 for both
      // disabled rows, matching STATES by index.
      int[] colors = new int[]
          {MaterialColors.layer(colorSurface, colorPrimary, 1.0F),
              MaterialColors.layer(colorSurface, colorOnSurface, 0.54F),
              MaterialColors.layer(colorSurface, colorOnSurface, 0.38F),
              MaterialColors.layer(colorSurface, colorOnSurface, 0.38F)};

      themeTintList = new ColorStateList(STATES, colors);

    }

    return themeTintList;
  }

  public void setUseMaterialThemeColors(boolean useMaterialThemeColors)
  {
    this.useMaterialThemeColors = useMaterialThemeColors;
    // Passing false clears the button tint, including a tint set by other code.
    setButtonTintList(useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
  }

  @Override
  public final void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    if (useMaterialThemeColors && getButtonTintList() == null)
    {
      setUseMaterialThemeColors(true);
    }
  }
}
