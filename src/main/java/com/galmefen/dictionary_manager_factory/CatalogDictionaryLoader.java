/*
 * Builds the app's dictionary catalog from the products of a Catalog. loadDictionaries first maps
 * icon resources to language codes. It then turns every non-collection product into a Dictionary
 * with components, reading directions and an access state, and splits these into standalone and
 * bundled arrays. It also gathers demo and full feature names and a demo-to-full feature map,
 * builds DictionaryPack collections in a second pass over the same products, and joins all feature
 * names into one array. setTrialLengths looks dictionaries up in dictionariesById, so it finds
 * nothing until loadDictionaries has filled that map. The two CoverProvider classes render cover
 * bitmaps lazily once their context field is set.
 */
package com.galmefen.dictionary_manager_factory;

import app.async.CoverProvider;
import app.async.Languages;
import com.galmefen.dictionary_manager.ProductList;

import com.galmefen.dictionary_manager.DictionaryEntry;

import app.trial.CryptoUtils;

import authservice.DictionaryTypes;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Pair;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.content.res.AppCompatResources;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryItem;
import com.galmefen.dictionary_manager.DictionaryMarker;
import com.galmefen.dictionary_manager.DictionaryPack;
import com.galmefen.dictionary_manager.FeatureName;
import com.galmefen.utils_slovoed.pdahpc.Catalog;
import com.galmefen.utils_slovoed.pdahpc.GenericData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

public final class CatalogDictionaryLoader implements DictionaryMarker {
    /**
     * Static and shared by every instance: language code derived from an icon's resource entry
     * name, mapped to that icon's resource id; filled by loadDictionaries, where a later icon with
     * the same code overwrites the earlier one.
     */
    public static final HashMap<Integer, Integer> resourceIds = new HashMap();
    /**
     * Laid out as collection feature names, then demo names, then full names; rebuilt at the end
     * of each loadDictionaries call.
     */
    public FeatureName[] allFeatureNames = new FeatureName[0];
    /**
     * Filled only when loadDictionaries builds at least one dictionary; entries from earlier calls
     * stay, since the map is never cleared here.
     */
    public final HashMap<Dictionary.DictionaryId, Dictionary> dictionariesById = new HashMap<>();
    public FeatureName[] demoFeatureNames = new FeatureName[0];
    /**
     * Demo component feature name to the feature name of the matching full component; putAll adds
     * to whatever earlier calls stored.
     */
    public final HashMap<FeatureName, FeatureName> demoFeatureMap = new HashMap<>();
    public FeatureName[] fullFeatureNames = new FeatureName[0];
    public Dictionary[] bundledDictionaries = new Dictionary[0];
    public Dictionary[] standaloneDictionaries = new Dictionary[0];
    public DictionaryPack[] collections = new DictionaryPack[0];
    /**
     * Appended to a full dictionary's prcId to form the string looked up in the creator's
     * purchased items.
     */
    public final String sdcSuffix = ".sdc";

    public static int getResourceId(int i) {
        Integer num = resourceIds.get(Integer.valueOf(i));
        // -1 for any code with no icon, the same sentinel that the TypedArray lookup and
        // CompoundIconSource use for a missing resource.
        return num == null ? -1 : num.intValue();
    }

    /**
     * Reports one trial per catalog product that already has a Dictionary, using its first
     * WORD_BASE component. The trial length string is in days and is converted to minutes; when it
     * is absent, 0 is passed. A non-numeric length or product key makes parseInt or parseLong
     * throw.
     */
    public final void setTrialLengths(BaseCatalogDictionariesCreator baseCatalogDictionariesCreator, CryptoUtils.DelegatingFeatureCallbacks cfb) {
        HashMap<Dictionary.DictionaryId, Dictionary> hashMap = this.dictionariesById;
        Catalog catalog = baseCatalogDictionariesCreator.getCatalog();
        if (catalog != null) {
            // Example: a trial length of "7" gives 7 * 60 * 24 = 10080 minutes.
            int trialMinutes = catalog.getTrialLengthInDays() != null ? Integer.parseInt(catalog.getTrialLengthInDays()) * 60 * 24 : 0;
            for (Map.Entry entry : catalog.getProductsMap().entrySet()) {
                String key = (String) entry.getKey();
                Dictionary dictionary = hashMap.get(new Dictionary.DictionaryId(key));
                if (dictionary != null) {
                    // the trial is registered for the first word base component
                    Iterator it = dictionary.components.iterator();
                    // Stops at the first WORD_BASE component. Because loadDictionaries adds the
                    // full dictionary before the demo one, that is the full base when both exist;
                    // a dictionary with no word base gets no callback.
                    while (true) {
                        if (it.hasNext()) {
                            DictionaryEntry baseItem = (DictionaryEntry) it.next();
                            if (baseItem != null && DictionaryEntry.EntryType.WORD_BASE.equals(baseItem.type)) {
                                cfb.onTrialReady(baseItem.featureName, dictionary.title, trialMinutes, Long.valueOf(Long.parseLong(key)));
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Composes a square cover from two icon resources. The context must be assigned before
     * getCoverBitmap, which returns null until then and builds the bitmap once, caching it
     * afterwards.
     */
    public static final class CompoundIconSource implements CoverProvider {
        public Bitmap compositeBitmap = null;
        public Context context = null;
        public final int primaryIconId;
        public final int secondaryIconId;

        public CompoundIconSource(int icon1, int icon2) {
            this.primaryIconId = icon1;
            this.secondaryIconId = icon2;
        }

        @Override
        public final Bitmap getCoverBitmap() {
            if (this.compositeBitmap == null && this.context != null) {
                int i = this.primaryIconId;
                // When either id is -1, nothing is composed and null is returned, so every call
                // tries again.
                if (!(i == -1 || this.secondaryIconId == -1)) {
                    Bitmap primaryBitmap = createIconBitmap(i, 1.0f);
                    // The square side is 9/7 of the primary icon's width; example: a 70 px icon
                    // gives a 90 x 90 canvas.
                    int width = (int) (((float) primaryBitmap.getWidth()) * (9.0f / 7.0f));
                    this.compositeBitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(this.compositeBitmap);
                    // Same icon twice: it is drawn once, inset by a ninth of the side (10 px on a
                    // 90 px canvas), which centres a square icon.
                    if (i == this.secondaryIconId) {
                        float f = (float) width;
                        float f2 = f * (1.0f / 9.0f);
                        canvas.drawBitmap(primaryBitmap, f2, f2, null);
                    } else {
                        // a smaller secondary icon behind and to the right of the primary one
                        canvas.drawBitmap(createIconBitmap(this.secondaryIconId, 19.0f / 28.0f), ((float) width) * (17.0f / 36.0f), ((float) width) * (17.0f / 72.0f), null);
                        // Drawn after the secondary icon so it sits on top, at x 0 and a ninth of
                        // the side down. On a 90 px canvas the secondary, scaled by 19/28, lands
                        // at x 42.5 and y 21.25.
                        canvas.drawBitmap(primaryBitmap, 0.0f, ((float) width) * (1.0f / 9.0f), null);
                    }
                    // Replaces the drawn bitmap with an immutable copy; this copy is what stays
                    // cached.
                    this.compositeBitmap = this.compositeBitmap.copy(this.compositeBitmap.getConfig(), false);
                }
            }
            return this.compositeBitmap;
        }

        @Override
        public final int getCoverResId() {
            // Reports only the primary icon; the secondary one appears only in the bitmap.
            return this.primaryIconId;
        }

        /**
         * Rasterizes a drawable at its intrinsic size times scale. Switching on compat vectors
         * from resources first lets AppCompatResources load vector drawables as well as bitmaps.
         */
        public final Bitmap createIconBitmap(int iconId, float scale) {
            // reading the default night mode initializes AppCompatDelegate before drawables are loaded
            int state = AppCompatDelegate.getDefaultNightMode();
            if (!AppCompatDelegate.isCompatVectorFromResourcesEnabled()) {
                AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
            }
            Drawable drawable = AppCompatResources.getDrawable(this.context, iconId);
            Bitmap bitmap = Bitmap.createBitmap((int) (((float) drawable.getIntrinsicWidth()) * scale), (int) (((float) drawable.getIntrinsicHeight()) * scale), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }
    }

    /**
     * Lazily decodes one image resource once context is set. BitmapFactory returns null for a
     * resource it cannot decode, and in that case the decode is retried on the next call.
     */
    public static final class ResourceIconSource implements CoverProvider {
        public Bitmap bitmap = null;
        public Context context = null;
        public final int resourceId;

        public ResourceIconSource(int resourceId2) {
            this.resourceId = resourceId2;
        }

        @Override
        public final Bitmap getCoverBitmap() {
            if (this.bitmap == null) {
                Context context2 = this.context;
                if (context2 != null) {
                    this.bitmap = BitmapFactory.decodeResource(context2.getResources(), this.resourceId);
                }
            }
            return this.bitmap;
        }

        @Override
        public final int getCoverResId() {
            return this.resourceId;
        }
    }

    /**
     * Rebuilds the catalog state from the creator's Catalog. If no dictionary is built, the
     * standalone, bundled and feature-name arrays keep their previous contents, and
     * allFeatureNames is still assembled from them. Maps only grow across calls.
     */
    public final void loadDictionaries(Context context, BaseCatalogDictionariesCreator baseCatalogDictionariesCreator) {
        TypedArray iconIds = context.getResources().obtainTypedArray(R.array.dictionary_icon_ids);
        for (int i = 0; i < iconIds.length(); i++) {
            int resourceId = iconIds.getResourceId(i, -1);
            if (resourceId != -1) {
                // The language code comes from the icon's resource entry name; array slots without
                // a resource (-1) are skipped.
                resourceIds.put(Integer.valueOf(Languages.toLanguageCode(context.getResources().getResourceEntryName(resourceId))), Integer.valueOf(resourceId));
            }
        }
        // A TypedArray must be recycled after use; the ids needed are already copied into
        // resourceIds.
        iconIds.recycle();
        ArrayList dictionaryList = new ArrayList();
        Catalog catalog = baseCatalogDictionariesCreator.getCatalog();
        // Every dictionary is DEMO unless its full dictionary's prcId plus ".sdc" is in the
        // purchased items.
        Dictionary.State accessType = Dictionary.State.DEMO;
        if (catalog != null) {
            Map<String, Map<String, String>> secondaryNames = baseCatalogDictionariesCreator.getSecondaryNamesMap();
            for (Map.Entry<String, Product> entry : catalog.getProductsMap().entrySet()) {
                Product product = (Product) entry.getValue();
                String key = (String) entry.getKey();
                // Collections are skipped here and built in the second pass below, after
                // dictionariesById is filled.
                if (!"collection".equals(product.getType())) {
                    Dictionary.DictionaryId dictionaryId = new Dictionary.DictionaryId(key);
                    ResourceIconSource iconSource = baseCatalogDictionariesCreator.getIconSource(key);
                    String suffix = baseCatalogDictionariesCreator.dictionaryLoader.sdcSuffix;
                    Dictionary.State productAccess = baseCatalogDictionariesCreator.purchasedItems.contains(product.getComponents().getDict().getPrcId() + suffix) ? Dictionary.State.PURCHASED_IN_APP : accessType;
                    // A new factory per product because addSound reads the creator's itemRef; the
                    // other add methods are static.
                    DictionaryComponentFactory dictionaryComponentFactory = new DictionaryComponentFactory(baseCatalogDictionariesCreator.itemRef);
                    ArrayList componentList = new ArrayList();
                    Components components = product.getComponents();
                    // Components are appended in a fixed order: full dict, demo dict, sound pairs
                    // 1 to 6 (full before demo), morphology, word forms, pictures. setTrialLengths
                    // and the demo-to-full lookup both take the first match, so reordering changes
                    // their results.
                    DictionaryComponentFactory.addDictionary(componentList, components.getDict(), false);
                    DictionaryComponentFactory.addDictionary(componentList, components.getDemoDict(), true);
                    dictionaryComponentFactory.addSound(componentList, components.getSound1(), false);
                    dictionaryComponentFactory.addSound(componentList, components.getDemoSound1(), true);
                    dictionaryComponentFactory.addSound(componentList, components.getSound2(), false);
                    dictionaryComponentFactory.addSound(componentList, components.getDemoSound2(), true);
                    dictionaryComponentFactory.addSound(componentList, components.getSound3(), false);
                    dictionaryComponentFactory.addSound(componentList, components.getDemoSound3(), true);
                    dictionaryComponentFactory.addSound(componentList, components.getSound4(), false);
                    dictionaryComponentFactory.addSound(componentList, components.getDemoSound4(), true);
                    dictionaryComponentFactory.addSound(componentList, components.getSound5(), false);
                    dictionaryComponentFactory.addSound(componentList, components.getDemoSound5(), true);
                    dictionaryComponentFactory.addSound(componentList, components.getSound6(), false);
                    dictionaryComponentFactory.addSound(componentList, components.getDemoSound6(), true);
                    DictionaryComponentFactory.addMorpho(componentList, components.getMorpho1());
                    DictionaryComponentFactory.addMorpho(componentList, components.getMorpho2());
                    DictionaryComponentFactory.addWordform(componentList, components.getWordform1());
                    DictionaryComponentFactory.addWordform(componentList, components.getWordform2());
                    DictionaryComponentFactory.addPict(componentList, components.getPict(), false);
                    DictionaryComponentFactory.addPict(componentList, components.getDemoPict(), true);
                    String type = product.getType();
                    // the dictionary type whose name matches the product type, 4 when none does
                    int[] types = DictionaryTypes.getTypes(4);
                    int length = types.length;
                    int dictionaryType = 4;
                    int index = 0;
                    while (true) {
                        if (index >= length) {
                            break;
                        }
                        int candidate = types[index];
                        // Codes 1 to 3 map to "bilingual", "explanatory" and "thesaurus", compared
                        // case-insensitively, and code 4 maps to the empty string. An empty
                        // product type therefore also ends up as 4, the same as a type that
                        // matches nothing.
                        String typeName = candidate != 1 ? candidate != 2 ? candidate != 3 ? candidate != 4 ? null : "" : "thesaurus" : "explanatory" : "bilingual";
                        if (typeName.equalsIgnoreCase(type)) {
                            dictionaryType = candidate;
                            break;
                        }
                        index++;
                    }
                    ArrayList directions = new ArrayList(2);
                    // Languages come from the dictionary the user can actually open: the demo dict
                    // unless access is full. If that dict is missing, the product's own languages
                    // are used.
                    Dict dict = !productAccess.isFullAccess() ? product.getComponents().getDemoDict() : product.getComponents().getDict();
                    Pair languagePair = dict != null ? new Pair(dict.getLangFromShort(), dict.getLangToShort()) : new Pair(product.getLangFromShort(), product.getLangToShort());
                    Pair idPair = new Pair(Integer.valueOf(Languages.toLanguageCode((String) languagePair.first)), Integer.valueOf(Languages.toLanguageCode((String) languagePair.second)));
                    // bilingual dictionaries also get the reverse direction
                    if (DictionaryTypes.hasType(dictionaryType, 1)) {
                        // Example: a bilingual en to de product gets the directions en to de and
                        // de to en, in that order; other types get only the single forward
                        // direction.
                        directions.add(baseCatalogDictionariesCreator.createDirection(((Integer) idPair.first).intValue(), ((Integer) idPair.second).intValue()));
                        idPair = new Pair(idPair.second, idPair.first);
                    }
                    directions.add(baseCatalogDictionariesCreator.createDirection(((Integer) idPair.first).intValue(), ((Integer) idPair.second).intValue()));
                    // Names are resolved against the catalog's default locale; the secondary names
                    // map may have no entry for this key.
                    LocalizedNames localizedNames = new LocalizedNames(catalog.getLocale().getDefault(), product.getNamesMap());
                    LocalizedNames localizedNames2 = new LocalizedNames(catalog.getLocale().getDefault(), secondaryNames.get(key));
                    ProductList readState = BaseCatalogDictionariesCreator.createReadStateListener(product, key);
                    Dictionary.Builder builder = new Dictionary.Builder(dictionaryId, localizedNames, localizedNames2, iconSource);
                    builder.info = readState;
                    builder.directions = directions;
                    builder.type = dictionaryType;
                    builder.access = productAccess;
                    builder.components = componentList;
                    Boolean removedFromSale = product.getRemovedFromSale();
                    // Left at the builder's default when the catalog does not set it.
                    if (removedFromSale != null) {
                        builder.removedFromSale = removedFromSale;
                    }
                    product.getGenericData().isDemoFts();
                    product.getGenericData().isPromiseFTSinDemo();
                    builder.quizEnabled = product.getGenericData().isQuizEnabled();
                    builder.wotdEnabled = product.getGenericData().isWotdEnabled();
                    String ftsType = product.getGenericData().getFtsType();
                    // Defaults to Regular, and is replaced only by an FtsType whose value string
                    // equals the product's FTS type exactly.
                    builder.ftsType = Dictionary.FtsType.Regular;
                    Dictionary.FtsType[] values = Dictionary.FtsType.values();
                    int length2 = values.length;
                    int ftsIndex = 0;
                    while (true) {
                        if (ftsIndex < length2) {
                            if (values[ftsIndex].value.equals(ftsType)) {
                                builder.ftsType = values[ftsIndex];
                                break;
                            }
                            ftsIndex++;
                        } else {
                            break;
                        }
                    }
                    dictionaryList.add(new Dictionary(builder));
                }
            }
        }
        Dictionary[] dictionaryArr = (Dictionary[]) dictionaryList.toArray(new Dictionary[0]);
        if (dictionaryArr.length > 0) {
            ArrayList standaloneList = new ArrayList(dictionaryArr.length);
            ArrayList bundledList = new ArrayList(dictionaryArr.length);
            for (DictionaryItem dictionary : dictionaryArr) {
                ProductList readStateListener = dictionary.productList;
                // A dictionary with no product list counts as standalone.
                if (readStateListener != null ? !readStateListener.bundled : true) {
                    standaloneList.add(dictionary);
                } else {
                    bundledList.add(dictionary);
                }
            }
            this.standaloneDictionaries = (Dictionary[]) standaloneList.toArray(new Dictionary[0]);
            this.bundledDictionaries = (Dictionary[]) bundledList.toArray(new Dictionary[0]);
            ArrayList demoNames = new ArrayList();
            ArrayList fullNames = new ArrayList();
            HashMap demoMap = new HashMap();
            // Feature names are collected per component in component order across all
            // dictionaries, so a component shared between products is listed once for each product
            // that uses it.
            for (Dictionary dictionary2 : dictionaryArr) {
                for (DictionaryEntry baseItem : dictionary2.components) {
                    boolean z = baseItem.demo;
                    FeatureName featureName = baseItem.featureName;
                    if (z) {
                        demoNames.add(featureName);
                    } else {
                        fullNames.add(featureName);
                    }
                }
                // each demo component maps to the feature name of the full component of the same type
                List<DictionaryEntry> list = dictionary2.components;
                for (DictionaryEntry baseItem2 : list) {
                    if (baseItem2.demo) {
                        Iterator<DictionaryEntry> it = list.iterator();
                        DictionaryEntry baseItem3 = null;
                        while (it.hasNext()) {
                            DictionaryEntry candidateItem = it.next();
                            if (!candidateItem.demo && candidateItem.entryType == baseItem2.entryType) {
                                baseItem3 = candidateItem;
                                break;
                            }
                        }
                        if (baseItem3 != null) {
                            FeatureName featureName2 = baseItem3.featureName;
                            // Empty full names are not mapped. demoMap spans every dictionary in
                            // this call, so any demo feature name reached a second time throws,
                            // even when it maps to the same full name. A shared demo item used by
                            // two products triggers this.
                            if (!FeatureName.isEmpty(featureName2) && demoMap.put(baseItem2.featureName, featureName2) != null) {
                                throw new IllegalStateException("Duplicate 'feature name' for demo components of dictionary");
                            }
                        }
                    }
                }
                // A throw above leaves earlier dictionaries registered and the standalone and
                // bundled arrays already replaced, while the feature-name fields remain unchanged.
                this.dictionariesById.put(dictionary2.id, dictionary2);
            }
            this.demoFeatureNames = (FeatureName[]) demoNames.toArray(new FeatureName[0]);
            this.fullFeatureNames = (FeatureName[]) fullNames.toArray(new FeatureName[0]);
            this.demoFeatureMap.putAll(demoMap);
        }
        ArrayList packList = new ArrayList();
        Catalog catalog2 = baseCatalogDictionariesCreator.getCatalog();
        if (catalog2 != null) {
            Map<String, Map<String, String>> secondaryNames2 = baseCatalogDictionariesCreator.getSecondaryNamesMap();
            for (Map.Entry<String, Product> packEntry : catalog2.getProductsMap().entrySet()) {
                Product product2 = (Product) packEntry.getValue();
                String packKey = (String) packEntry.getKey();
                String fullpack = product2.getGenericData().getFullpack();
                // Only collection products with a non-empty fullpack string become packs; groups 1
                // and 4 of FULLPACK_PATTERN supply the id range and the member list.
                if ("collection".equals(product2.getType()) && !TextUtils.isEmpty(fullpack)) {
                    Matcher matcher = GenericData.FULLPACK_PATTERN.matcher(fullpack);
                    if (matcher.matches() && matcher.groupCount() >= 4) {
                        String group = matcher.group(1);
                        String group2 = matcher.group(4);
                        if (!TextUtils.isEmpty(group) && !TextUtils.isEmpty(group2)) {
                            // group 1 holds one id or two ids joined by '-'
                            int indexOf = group.indexOf(45);
                            int firstId;
                            int secondId;
                            if (indexOf < 0) {
                                firstId = BaseCatalogDictionariesCreator.parseId(group);
                                secondId = firstId;
                            } else {
                                firstId = BaseCatalogDictionariesCreator.parseId(group.substring(0, indexOf));
                                secondId = BaseCatalogDictionariesCreator.parseId(group.substring(indexOf + 1));
                            }
                            LinkedList linkedList = new LinkedList();
                            // Group 4 is split on commas; any part for which parseId returns a
                            // negative value is dropped, and the rest are stored as DictionaryIds
                            // of their decimal form.
                            String[] split = group2.split(",");
                            for (String part : split) {
                                int parsedId = BaseCatalogDictionariesCreator.parseId(part);
                                if (parsedId >= 0) {
                                    linkedList.add(new Dictionary.DictionaryId(Integer.toString(parsedId)));
                                }
                            }
                            // A pack is created only with two non-negative ids and at least one
                            // member dictionary; otherwise the product is silently ignored.
                            if (firstId >= 0 && secondId >= 0 && !linkedList.isEmpty()) {
                                Dictionary.DictionaryId dictionaryId2 = new Dictionary.DictionaryId(packKey);
                                ResourceIconSource iconSource2 = baseCatalogDictionariesCreator.getIconSource(packKey);
                                LocalizedNames localizedNames3 = new LocalizedNames(catalog2.getLocale().getDefault(), product2.getNamesMap());
                                LocalizedNames localizedNames4 = new LocalizedNames(catalog2.getLocale().getDefault(), secondaryNames2.get(packKey));
                                ProductList readState2 = BaseCatalogDictionariesCreator.createReadStateListener(product2, packKey);
                                // Unlike the dictionaries above, a null removedFromSale counts as
                                // false here.
                                packList.add(new DictionaryPack(dictionaryId2, localizedNames3, localizedNames4, iconSource2, readState2, Boolean.TRUE.equals(product2.getRemovedFromSale()), firstId, secondId, linkedList));
                            }
                        }
                    }
                }
            }
        }
        DictionaryPack[] dictionaryPackArr = (DictionaryPack[]) packList.toArray(new DictionaryPack[0]);
        this.collections = dictionaryPackArr;
        // collection feature names first, then demo, then full component feature names
        this.allFeatureNames = new FeatureName[(this.demoFeatureNames.length + dictionaryPackArr.length + this.fullFeatureNames.length)];
        int packIndex = 0;
        while (true) {
            DictionaryPack[] packs = this.collections;
            if (packIndex < packs.length) {
                this.allFeatureNames[packIndex] = packs[packIndex].featureName;
                packIndex++;
            } else {
                FeatureName[] demoNames2 = this.demoFeatureNames;
                System.arraycopy(demoNames2, 0, this.allFeatureNames, packs.length, demoNames2.length);
                FeatureName[] fullNames2 = this.fullFeatureNames;
                System.arraycopy(fullNames2, 0, this.allFeatureNames, this.collections.length + this.demoFeatureNames.length, fullNames2.length);
                return;
            }
        }
    }
}
