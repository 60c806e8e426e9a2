/*
 * Gson model for one font entry described in JSON. The Typeface used to render it is attached
 * afterwards through setTypeface.
 */
package com.galmefen.utils_slovoed.font;

import android.graphics.Typeface;

import com.google.gson.annotations.SerializedName;

public class Font {
    @SerializedName("family")
    private String family;
    @SerializedName("weight")
    private int weight;
    @SerializedName("italic")
    private boolean italic;

    @SerializedName("filePath")
    private String filePath;

    /**
     * Starts as Typeface.DEFAULT, so getTypeface never returns null unless setTypeface is given
     * null.
     */
    private Typeface typeface = Typeface.DEFAULT;

    public String getFamily() {
        return family;
    }

    public String getFilePath() {
        return filePath;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public int getWeight() {
        return weight;
    }

    public boolean isItalic() {
        return italic;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }
}
