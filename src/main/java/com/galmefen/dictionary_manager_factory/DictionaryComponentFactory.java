/*
 * Converts catalog component descriptions into dictionary items appended to a caller's list. Each
 * item is interned in one static list, so an item equal to one created earlier, for this or
 * another product, is replaced by that shared instance. A null component adds nothing, and a
 * non-numeric size string makes Long.parseLong throw before anything is added. Only addSound needs
 * an instance, because it consults the itemRef's sound language map.
 */
package com.galmefen.dictionary_manager_factory;

import core.ItemRef;

import app.async.StringHashMap;

import com.galmefen.dictionary_manager.BasicItem;
import com.galmefen.dictionary_manager.DictionaryEntry;
import com.galmefen.dictionary_manager.MorphoItem;
import com.galmefen.dictionary_manager.SoundItem;
import com.galmefen.dictionary_manager.WordBaseItem;
import com.galmefen.dictionary_manager.WordFormItem;

import java.util.ArrayList;

public final class DictionaryComponentFactory {
    // shared instances: an equal item created earlier is reused instead of the new one
    public static final ArrayList interned = new ArrayList();

    /**
     * May be null, in which case sounds keep their own ISO language.
     */
    public final ItemRef itemRef;

    public DictionaryComponentFactory(ItemRef itemRef) {
        this.itemRef = itemRef;
    }

    /**
     * The boolean marks a demo component. Equality is whatever the item class's equals defines;
     * contains and indexOf scan the whole list linearly, and the list only grows.
     */
    public static void addDictionary(ArrayList itemList, Dict dict, boolean z) {
        if (dict != null) {
            String url = dict.getUrl();
            long parseLong = Long.parseLong(dict.getSize());
            String version = dict.getVersion();
            String langFromShort = dict.getLangFromShort();
            String langToShort = dict.getLangToShort();
            String prcId = dict.getPrcId();
            int wordsCount = dict.getWordsCount();
            WordBaseItem wordBaseItem = new WordBaseItem(url, parseLong, z, version, langFromShort, langToShort, prcId, wordsCount);
            if (!interned.contains(wordBaseItem)) {
                interned.add(wordBaseItem);
            } else {
                wordBaseItem = (WordBaseItem) interned.get(interned.indexOf(wordBaseItem));
            }
            itemList.add(wordBaseItem);
        }
    }

    public static void addMorpho(ArrayList itemList, Morpho morpho) {
        if (morpho != null) {
            // Morphology items carry no demo flag, so a product's full and demo variants cannot
            // differ here.
            MorphoItem morphoItem = new MorphoItem(morpho.getId(), morpho.getUrl(), Long.parseLong(morpho.getSize()), morpho.getLang(), morpho.getSdcId());
            if (!interned.contains(morphoItem)) {
                interned.add(morphoItem);
            } else {
                morphoItem = (MorphoItem) interned.get(interned.indexOf(morphoItem));
            }
            itemList.add(morphoItem);
        }
    }

    public static void addPict(ArrayList itemList, Pict pict, boolean z) {
        if (pict != null) {
            // Pictures have no dedicated class and become a BasicItem tagged with the PICT entry
            // type.
            BasicItem basicItem = new BasicItem(DictionaryEntry.EntryType.PICT, pict.getUrl(), Long.parseLong(pict.getSize()), z, pict.getVersion(), pict.getLangFromShort(), pict.getPrcId());
            if (!interned.contains(basicItem)) {
                interned.add(basicItem);
            } else {
                basicItem = (BasicItem) interned.get(interned.indexOf(basicItem));
            }
            itemList.add(basicItem);
        }
    }

    /**
     * Built from a Dict like the word base, but with no demo flag.
     */
    public static void addWordform(ArrayList itemList, Dict dict) {
        if (dict != null) {
            WordFormItem wordFormItem = new WordFormItem(dict.getUrl(), Long.parseLong(dict.getSize()), dict.getVersion(), dict.getLangFromShort(), dict.getLangToShort(), dict.getPrcId(), dict.getWordsCount());
            if (!interned.contains(wordFormItem)) {
                interned.add(wordFormItem);
            } else {
                wordFormItem = (WordFormItem) interned.get(interned.indexOf(wordFormItem));
            }
            itemList.add(wordFormItem);
        }
    }

    /**
     * Instance method, because the language stored on the item may come from itemRef's per-prcId
     * map.
     */
    public final void addSound(ArrayList itemList, Sound sound, boolean z) {
        String str;
        if (sound != null) {
            String url = sound.getUrl();
            long parseLong = Long.parseLong(sound.getSize());
            String version = sound.getVersion();
            String langShort = sound.getLangShort();
            String prcId = sound.getPrcId();
            String langIso = sound.getLangIso();
            // a language configured for the component wins over the sound's own ISO language
            if (this.itemRef != null) {
                str = ((StringHashMap) this.itemRef.soundLanguages).get(prcId);
                // A missing entry and an empty one are treated alike. Example: an entry "fr" for
                // this prcId is used as the language; no entry falls back to the sound's ISO
                // language.
                if (str == null || str.isEmpty()) {
                    str = "";
                }
                if (str.isEmpty()) {
                    str = langIso;
                }
            } else {
                str = langIso;
            }
            SoundItem soundItem = new SoundItem(url, parseLong, z, version, langShort, str, sound.getPrcId());
            if (!interned.contains(soundItem)) {
                interned.add(soundItem);
            } else {
                soundItem = (SoundItem) interned.get(interned.indexOf(soundItem));
            }
            itemList.add(soundItem);
        }
    }
}
