/*
 * Holds one chapter's layout reference, item list, style and title as public final fields set once
 * by the constructor; the nested Builder holds mutable counterparts of the same four values.
 */
package app.content;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ChapterContent
{
  public static final int NONE = 0;

  static
  {
    Collections.unmodifiableList(new ArrayList());
  }

  public final ChapterStyle style;
  public final String title;
  public final ItemRef layout;
  public final List<BaseDictionaryListener> items;

  public ChapterContent(ItemRef layout, List<BaseDictionaryListener> items, ChapterStyle style, String title)
  {
    this.layout = layout;
    this.items = items;
    this.style = style;
    this.title = title;
  }

  public static final class Builder
  {
    public ItemRef layout;
    public final ArrayList<BaseDictionaryListener> items;
    public ChapterStyle style;
    public String title;

    /**
     * Starts with no layout or style, an empty item list and an empty title, so any field not set
     * later keeps these values.
     */
    public Builder()
    {
      this.layout = null;
      this.items = new ArrayList();
      this.style = null;
      this.title = "";
    }
  }
}
