/*
 * Gson fills these fields from a product's JSON object in the catalog, matching each key named in
 * @SerializedName. The class has no constructor or setters, so a part whose key is missing stays
 * null, and callers read parts only through the getters.
 */
package com.galmefen.dictionary_manager_factory;

import com.google.gson.annotations.SerializedName;

/**
 * The downloadable parts of a catalog product, each in its full form and, where there is one,
 * its demo form. An absent part is null.
 */
public final class Components {
    /**
     * The full and demo word bases share the Dict shape, which the word-form parts below reuse.
     */
    @SerializedName("dict") private Dict dict;
    @SerializedName("demo_dict") private Dict demoDict;
    /**
     * Six numbered sound slots, each with its own demo slot; the number is part of the key, so
     * "sound3" fills only sound3.
     */
    @SerializedName("sound1") private Sound sound1;
    @SerializedName("demo_sound1") private Sound demoSound1;
    @SerializedName("sound2") private Sound sound2;
    @SerializedName("demo_sound2") private Sound demoSound2;
    @SerializedName("sound3") private Sound sound3;
    @SerializedName("demo_sound3") private Sound demoSound3;
    @SerializedName("sound4") private Sound sound4;
    @SerializedName("demo_sound4") private Sound demoSound4;
    @SerializedName("sound5") private Sound sound5;
    @SerializedName("demo_sound5") private Sound demoSound5;
    @SerializedName("sound6") private Sound sound6;
    @SerializedName("demo_sound6") private Sound demoSound6;
    /**
     * Morphology and word-form parts come in pairs but have no demo keys.
     */
    @SerializedName("morpho1") private Morpho morpho1;
    @SerializedName("morpho2") private Morpho morpho2;
    @SerializedName("wordform1") private Dict wordform1;
    @SerializedName("wordform2") private Dict wordform2;
    /**
     * The picture base has a demo form, like the word base.
     */
    @SerializedName("pict") private Pict pict;
    @SerializedName("demo_pict") private Pict demoPict;

    /**
     * Each getter returns the field as Gson set it, null for an absent key.
     */
    public Dict getDict() { return dict; }
    public Dict getDemoDict() { return demoDict; }
    public Sound getSound1() { return sound1; }
    public Sound getDemoSound1() { return demoSound1; }
    public Sound getSound2() { return sound2; }
    public Sound getDemoSound2() { return demoSound2; }
    public Sound getSound3() { return sound3; }
    public Sound getDemoSound3() { return demoSound3; }
    public Sound getSound4() { return sound4; }
    public Sound getDemoSound4() { return demoSound4; }
    public Sound getSound5() { return sound5; }
    public Sound getDemoSound5() { return demoSound5; }
    public Sound getSound6() { return sound6; }
    public Sound getDemoSound6() { return demoSound6; }
    public Morpho getMorpho1() { return morpho1; }
    public Morpho getMorpho2() { return morpho2; }
    public Dict getWordform1() { return wordform1; }
    public Dict getWordform2() { return wordform2; }
    public Pict getPict() { return pict; }
    public Pict getDemoPict() { return demoPict; }
}
