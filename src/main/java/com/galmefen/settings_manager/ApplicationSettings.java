package com.galmefen.settings_manager;

import androidx.annotation.NonNull;

import app.darkmode.ThemeMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * All application settings, saved and loaded as a whole through {@link SettingsManager}. Text size
 * is in sp; the text scale multiplies article and list fonts; zoom scales web pages.
 */
public final class ApplicationSettings implements Serializable
{
  private static final long serialVersionUID = 1L;

  /**
   * Text size limits: a default of 16 scaled between 0.88 and 1.36.
   */
  public static final float DEFAULT_TEXT_SIZE = 16.0f;
  public static final float MIN_TEXT_SIZE = 0.88f * DEFAULT_TEXT_SIZE;
  public static final float MAX_TEXT_SIZE = 1.36f * DEFAULT_TEXT_SIZE;
  public static final float DEFAULT_FONT_SIZE = DEFAULT_TEXT_SIZE;

  public static final float MIN_TEXT_SCALE = 0.88f;
  public static final float MAX_TEXT_SCALE = 1.36f;
  /**
   * The font scale is read as a text size in sp (quiz menu, word of the day list), so it starts at
   * the default text size and follows the text size setting.
   */
  public static final float DEFAULT_FONT_SCALE = DEFAULT_TEXT_SIZE;
  public static final float FONT_SCALE = DEFAULT_FONT_SCALE;

  public static final float MIN_ZOOM = 0.5f;
  public static final float MAX_ZOOM = 3.0f;
  public static final float MIN_SCALE = MIN_ZOOM;

  /**
   * Limits the application may configure at start (see ServiceRegistry).
   */
  public static float defaultFontSize = DEFAULT_FONT_SIZE;
  public static float minFontSize = MIN_TEXT_SIZE;
  public static float maxFontSize = MAX_TEXT_SIZE;
  public static float minFontScale = MIN_TEXT_SCALE;
  public static float maxFontScale = MAX_TEXT_SCALE;
  public static float defaultTextScale = 1.0f;

  private float textSize = DEFAULT_TEXT_SIZE;
  private float zoom = 1.0f;
  private float slideRatio = 0.4f;
  private boolean fontBold;
  private boolean fontItalic;
  public Boolean highlightEnabled = Boolean.TRUE;
  public Boolean showOaldResults = Boolean.TRUE;
  private boolean zoomEnabled = true;
  private boolean pageTurn;
  private boolean volumeKey;
  private boolean imagesEnabled = true;
  private boolean titlesVisible = true;
  private boolean subtitlesVisible = true;
  private boolean wotDEnabled = true;
  private boolean newsEnabled = true;
  private boolean autoTheme = true;
  @NonNull
  private ThemeMode theme = ThemeMode.Light;
  @NonNull
  private final DisplaySettings displaySettings;
  @NonNull
  private final ArticleSettings articleSettings;
  @NonNull
  private final ArrayList<String> dictionaryIds;
  @NonNull
  private final ArrayList<String> hiddenBlocks;

  public ApplicationSettings()
  {
    displaySettings = new DisplaySettings();
    articleSettings = new ArticleSettings();
    dictionaryIds = new ArrayList<>();
    hiddenBlocks = new ArrayList<>();
  }

  /**
   * Creates a deep copy, so changing the copy leaves the original as it is.
   */
  public ApplicationSettings(@NonNull ApplicationSettings other)
  {
    textSize = other.textSize;
    zoom = other.zoom;
    slideRatio = other.slideRatio;
    fontBold = other.fontBold;
    fontItalic = other.fontItalic;
    highlightEnabled = other.highlightEnabled;
    showOaldResults = other.showOaldResults;
    zoomEnabled = other.zoomEnabled;
    pageTurn = other.pageTurn;
    volumeKey = other.volumeKey;
    imagesEnabled = other.imagesEnabled;
    titlesVisible = other.titlesVisible;
    subtitlesVisible = other.subtitlesVisible;
    wotDEnabled = other.wotDEnabled;
    newsEnabled = other.newsEnabled;
    autoTheme = other.autoTheme;
    theme = other.theme;
    displaySettings = new DisplaySettings(other.displaySettings);
    articleSettings = new ArticleSettings(other.articleSettings);
    dictionaryIds = new ArrayList<>(other.dictionaryIds);
    hiddenBlocks = new ArrayList<>(other.hiddenBlocks);
  }

  public float getTextSize()
  {
    return textSize;
  }

  public void setTextSize(float textSize)
  {
    this.textSize = textSize;
  }

  /**
   * The font size is the text size under its other name.
   */
  public float getFontSize()
  {
    return textSize;
  }

  public void setFontSize(float fontSize)
  {
    this.textSize = fontSize;
  }

  /**
   * The text scale is the text size over the default size, so the text size setting scales the
   * article.
   */
  public float getTextScale()
  {
    return textSize / DEFAULT_TEXT_SIZE;
  }

  public void setTextScale(float textScale)
  {
    this.textSize = textScale * DEFAULT_TEXT_SIZE;
  }

  public float getFontScale()
  {
    return textSize;
  }

  public float getArticleScale()
  {
    return getTextScale();
  }

  public float getZoom()
  {
    return zoom;
  }

  public void setZoom(float zoom)
  {
    this.zoom = zoom;
  }

  public float getSlideRatio()
  {
    return slideRatio;
  }

  public void setSlideRatio(float slideRatio)
  {
    this.slideRatio = slideRatio;
  }

  public boolean isFontBold()
  {
    return fontBold;
  }

  public void setFontBold(boolean fontBold)
  {
    this.fontBold = fontBold;
  }

  public boolean isFontItalic()
  {
    return fontItalic;
  }

  public void setFontItalic(boolean fontItalic)
  {
    this.fontItalic = fontItalic;
  }

  public boolean isHighlightEnabled()
  {
    return Boolean.TRUE.equals(highlightEnabled);
  }

  public boolean isZoomEnabled()
  {
    return zoomEnabled;
  }

  public void setZoomEnabled(boolean zoomEnabled)
  {
    this.zoomEnabled = zoomEnabled;
  }

  /**
   * The word-of-the-day switch of Settings > Notifications (SettingsOptionsView's
   * hyphenationSwitch, which asks for the notification permission when turned on) reads and
   * writes wotDEnabled under these names.
   */
  public boolean isHyphenationEnabled()
  {
    return wotDEnabled;
  }

  public void setHyphenation(boolean wotDEnabled)
  {
    this.wotDEnabled = wotDEnabled;
  }

  public boolean isPageTurn()
  {
    return pageTurn;
  }

  public void setPageTurn(boolean pageTurn)
  {
    this.pageTurn = pageTurn;
  }

  public boolean isVolumeKey()
  {
    return volumeKey;
  }

  public void setVolumeKey(boolean volumeKey)
  {
    this.volumeKey = volumeKey;
  }

  public boolean isImagesEnabled()
  {
    return imagesEnabled;
  }

  public boolean isTitlesVisible()
  {
    return titlesVisible;
  }

  public boolean isSubtitlesVisible()
  {
    return subtitlesVisible;
  }

  public boolean isWotDEnabled()
  {
    return wotDEnabled;
  }

  public boolean isNewsEnabled()
  {
    return newsEnabled;
  }

  public boolean isAutoTheme()
  {
    return autoTheme;
  }

  public void setAutoTheme(boolean autoTheme)
  {
    this.autoTheme = autoTheme;
  }

  /**
   * True when the theme follows the system theme, that is when the automatic theme is on.
   */
  public boolean followsSystem()
  {
    return autoTheme;
  }

  @NonNull
  public ThemeMode getTheme()
  {
    return theme;
  }

  public void setTheme(@NonNull ThemeMode theme)
  {
    this.theme = theme;
  }

  @NonNull
  public DisplaySettings getDisplaySettings()
  {
    return displaySettings;
  }

  @NonNull
  public ArticleSettings getArticleSettings()
  {
    return articleSettings;
  }

  @NonNull
  public List<String> getDictionaryIds()
  {
    return dictionaryIds;
  }

  @NonNull
  public List<String> getHiddenBlocks()
  {
    return hiddenBlocks;
  }

  @Override
  public boolean equals(Object o)
  {
    if (this == o)
    {
      return true;
    }
    if (!(o instanceof ApplicationSettings))
    {
      return false;
    }
    ApplicationSettings that = (ApplicationSettings) o;
    return textSize == that.textSize && zoom == that.zoom
        && slideRatio == that.slideRatio && fontBold == that.fontBold && fontItalic == that.fontItalic
        && Objects.equals(highlightEnabled, that.highlightEnabled)
        && Objects.equals(showOaldResults, that.showOaldResults) && zoomEnabled == that.zoomEnabled
        && pageTurn == that.pageTurn && volumeKey == that.volumeKey
        && imagesEnabled == that.imagesEnabled && titlesVisible == that.titlesVisible
        && subtitlesVisible == that.subtitlesVisible && wotDEnabled == that.wotDEnabled
        && newsEnabled == that.newsEnabled && autoTheme == that.autoTheme && theme == that.theme
        && displaySettings.equals(that.displaySettings) && articleSettings.equals(that.articleSettings)
        && dictionaryIds.equals(that.dictionaryIds) && hiddenBlocks.equals(that.hiddenBlocks);
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(textSize, zoom, theme, autoTheme, displaySettings, articleSettings);
  }

  /**
   * Screen options of the reader.
   */
  public static final class DisplaySettings implements Serializable
  {
    private static final long serialVersionUID = 1L;

    private boolean dimming;
    private boolean dimmingHelper;
    private boolean nightText;
    private boolean nightBackground;
    private boolean autoBrightness = true;
    private boolean fullScreen;

    DisplaySettings()
    {
    }

    DisplaySettings(@NonNull DisplaySettings other)
    {
      dimming = other.dimming;
      dimmingHelper = other.dimmingHelper;
      nightText = other.nightText;
      nightBackground = other.nightBackground;
      autoBrightness = other.autoBrightness;
      fullScreen = other.fullScreen;
    }

    public boolean isDimming()
    {
      return dimming;
    }

    public void setDimming(boolean dimming)
    {
      this.dimming = dimming;
    }

    public boolean isDimmingHelper()
    {
      return dimmingHelper;
    }

    public void setDimmingHelper(boolean dimmingHelper)
    {
      this.dimmingHelper = dimmingHelper;
    }

    public boolean isNightText()
    {
      return nightText;
    }

    public void setNightText(boolean nightText)
    {
      this.nightText = nightText;
    }

    public boolean isNightBackground()
    {
      return nightBackground;
    }

    public void setNightBackground(boolean nightBackground)
    {
      this.nightBackground = nightBackground;
    }

    public boolean isAutoBrightness()
    {
      return autoBrightness;
    }

    public void setAutoBrightness(boolean autoBrightness)
    {
      this.autoBrightness = autoBrightness;
    }

    public boolean isFullScreen()
    {
      return fullScreen;
    }

    public void setFullScreen(boolean fullScreen)
    {
      this.fullScreen = fullScreen;
    }

    @Override
    public boolean equals(Object o)
    {
      if (!(o instanceof DisplaySettings))
      {
        return false;
      }
      DisplaySettings that = (DisplaySettings) o;
      return dimming == that.dimming && dimmingHelper == that.dimmingHelper && nightText == that.nightText
          && nightBackground == that.nightBackground && autoBrightness == that.autoBrightness
          && fullScreen == that.fullScreen;
    }

    @Override
    public int hashCode()
    {
      return Objects.hash(dimming, dimmingHelper, nightText, nightBackground, autoBrightness, fullScreen);
    }
  }

  /**
   * What an article shows.
   */
  public static final class ArticleSettings implements Serializable
  {
    private static final long serialVersionUID = 1L;

    /**
     * On by default: the controller shows the headword, pronunciation, pictures, sounds and
     * examples (each as its switch says) only while it is on.
     */
    private boolean compact = true;
    private boolean showImages = true;
    private boolean showSounds = true;
    private boolean showTranscriptions = true;
    private boolean showAlternatives = true;
    private boolean showExamples = true;

    ArticleSettings()
    {
    }

    ArticleSettings(@NonNull ArticleSettings other)
    {
      compact = other.compact;
      showImages = other.showImages;
      showSounds = other.showSounds;
      showTranscriptions = other.showTranscriptions;
      showAlternatives = other.showAlternatives;
      showExamples = other.showExamples;
    }

    public boolean isCompact()
    {
      return compact;
    }

    public boolean isShowImages()
    {
      return showImages;
    }

    public boolean isShowSounds()
    {
      return showSounds;
    }

    public boolean isShowTranscriptions()
    {
      return showTranscriptions;
    }

    public boolean isShowAlternatives()
    {
      return showAlternatives;
    }

    public boolean isShowExamples()
    {
      return showExamples;
    }

    @Override
    public boolean equals(Object o)
    {
      if (!(o instanceof ArticleSettings))
      {
        return false;
      }
      ArticleSettings that = (ArticleSettings) o;
      return compact == that.compact && showImages == that.showImages && showSounds == that.showSounds
          && showTranscriptions == that.showTranscriptions && showAlternatives == that.showAlternatives
          && showExamples == that.showExamples;
    }

    @Override
    public int hashCode()
    {
      return Objects.hash(compact, showImages, showSounds, showTranscriptions, showAlternatives, showExamples);
    }
  }
}
