/*
 * Fills a dictionary's resource lists by resolving its entries through a file locator, and picks
 * prices and SKUs for a dictionary item from a license manager. The dictionary-filling path turns
 * entries into resolved locations, grouped as primary, indexed (morphology and word-form), sound
 * and picture resources. The pricing and SKU methods each keep only the license feature's SKUs
 * whose ids also appear in the item's product list. The two public fields are shared state:
 * instance methods dereference them, so they must be assigned before any instance method is
 * called.
 */
package com.galmefen.dictionary_manager;

import com.galmefen.license_manager_api.LicenseFeature;
import com.galmefen.license_manager_api.LicenseManager;
import com.galmefen.license_manager_api.PeriodShdd;
import com.galmefen.license_manager_api.SKU;

import app.async.Shopping;
import app.async.DictionaryFileLocator;
import com.galmefen.dictionary_manager.TypeCodes;
import com.galmefen.dictionary_manager.DictionaryEntry;
import app.resource.DictionaryLocation;
import com.galmefen.dictionary_manager.IndexedResource;
import com.galmefen.dictionary_manager.PictResource;
import com.galmefen.dictionary_manager.SoundResource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

public final class DictionaryLicenseHelper {

    /**
     * Queried for the item's feature in every pricing and SKU lookup; must be set before those
     * calls.
     */
    public LicenseManager   licenseManager;
    /**
     * Used by fillDictionary to turn each entry into a location; a null result makes that entry be
     * skipped.
     */
    public DictionaryFileLocator resourceResolver;

    /**
     * The largest non-zero unit wins, and days are truncated to whole weeks: 1 year 6 months gives
     * 1 YEAR, 10 days gives 1 WEEK. Under 7 days, or a null period, gives a count of 0 with WEEK.
     */
    public static Price.PricePeriod convertPeriod(PeriodShdd period) {
        Price.PeriodUnit unit = Price.PeriodUnit.WEEK;
        int count = 0;
        if(null == period) {
            return new Price.PricePeriod(0, unit);
        }

        if(period.getYears() > 0) {
            count = period.getYears();
            unit = Price.PeriodUnit.YEAR;
        } else if(period.getMonths() > 0) {
            count = period.getMonths();
            unit = Price.PeriodUnit.MONTH;
        } else if(period.getDays() > 0 && (period.getDays() / 7) > 0) {
            count = period.getDays() / 7;
        }
        return new Price.PricePeriod(count, unit);
    }

    /**
     * Linear scan that keeps the order of dict.entries; type must be non-null because equals is
     * called on it.
     */
    public static ArrayList getEntriesByType(Dictionary dict, DictionaryEntry.EntryType type) {
        ArrayList array = new ArrayList();
        for(DictionaryEntry entry : dict.entries) {
            if(type.equals(entry.entryType)) {
                array.add(entry);
            }
        }
        return array;
    }

    /**
     * Every call replaces the indexed, sound and picture lists on dict rather than adding to them.
     * The primary resource is replaced only when getEntry returns an entry.
     */
    public void fillDictionary(Dictionary dict, boolean handleProgress) {
        DictionaryEntry primaryRes = dict.getEntry(handleProgress);
        if(primaryRes != null) {
            dict.primaryResource = resourceResolver.openDictionaryFile(primaryRes);
        }

        ArrayList entries = DictionaryLicenseHelper.getEntriesByType(dict, DictionaryEntry.EntryType.MORPHO);
        ArrayList entries2 = DictionaryLicenseHelper.getEntriesByType(dict, DictionaryEntry.EntryType.WORD_FORM);
        ArrayList<List<DictionaryEntry>> list = new ArrayList<>(2);
        list.add(entries);
        list.add(entries2);

        // Morphology entries come before word-form entries, each group in entry order. The
        // capacity is an upper bound because unresolved entries are dropped.
        ArrayList<IndexedResource> array5 = new ArrayList<>(entries.size() + entries2.size());
        for (List<DictionaryEntry> list4 : list) {
            for (DictionaryEntry resourceEntry : list4) {
                DictionaryLocation resource = resourceResolver.openDictionaryFile(resourceEntry);
                if (resource != null) {
                    int typeCode = TypeCodes.getTypeCode(resourceEntry.variant);
                    array5.add(new IndexedResource(typeCode, resource));
                }
            }
        }
        dict.indexedResources = array5;

        // Sounds are split into visible and hidden lists so that hidden ones can be merged in
        // afterwards with a duplicate check.
        ArrayList entries4 = getEntriesByType(dict, DictionaryEntry.EntryType.SOUND);

        ArrayList<SoundResource> array = new ArrayList<>();
        ArrayList<SoundResource> alternativeRes = new ArrayList<>();

        for(DictionaryEntry sound : (ArrayList<DictionaryEntry>) entries4) {
            DictionaryLocation reso = resourceResolver.openDictionaryFile(sound);
            if (reso != null) {
                // Entries flagged hidden (additional bases) are held back and appended after the others.
                // The other sounds therefore always come first.
                if (sound.hidden) {
                    alternativeRes.add(new SoundResource(TypeCodes.getTypeCode(sound.variant), reso, sound.variant));
                } else {
                    array.add(new SoundResource(TypeCodes.getTypeCode(sound.variant), reso, sound.variant));
                }
            }
        }

        // append alternative sounds whose resource is not already present
        for(SoundResource soundResource : alternativeRes) {
            boolean same=false;
            // Appended entries join the array, so a later hidden entry with the same resource is
            // also skipped. Duplicates among the other entries are kept.
            for(SoundResource sr : array) {
                // Matching uses equals on the resolved location, not on the variant or type code.
                // Each hidden entry is compared with the whole list, so the cost grows with the
                // product of the two list sizes.
                if(sr.resource.equals(soundResource.resource)) {
                    same=true;
                }
            }
            if(!same) {
                array.add(soundResource);
            }
        }

        dict.soundResources = array;

        // Pictures follow the same split-and-merge steps as sounds, with their own lists.
        ArrayList entries41 = getEntriesByType(dict, DictionaryEntry.EntryType.PICT);

        ArrayList<PictResource> array1 = new ArrayList<>();
        ArrayList<PictResource> alternativeRes1 = new ArrayList<>();

        for(DictionaryEntry picts : (ArrayList<DictionaryEntry>) entries41) {
            DictionaryLocation reso = resourceResolver.openDictionaryFile(picts);
            if (reso != null) {
                if (picts.hidden) {
                    alternativeRes1.add(new PictResource(TypeCodes.getTypeCode(picts.variant), reso, picts.variant));
                } else {
                    array1.add(new PictResource(TypeCodes.getTypeCode(picts.variant), reso, picts.variant));
                }
            }
        }

        // append alternative pictures whose resource is not already present
        for(PictResource pictResource : alternativeRes1) {
            boolean same=false;
            // Same rule as for sounds: hidden pictures follow the other ones, and only a
            // resource not already present is added.
            for(PictResource pr : array1) {
                if(pr.resource.equals(pictResource.resource)) {
                    same=true;
                }
            }

            if(!same) {
                array1.add(pictResource);
            }
        }

        dict.pictResources = array1;
    }
    /**
     * getPrices under the name the dictionary manager gives it.
     */
    public ArrayList collectPrices(DictionaryItem item, boolean z) {
        return getPrices(item, z);
    }

    /**
     * With z true only subscription SKUs are priced, and with z false only one-time SKUs. Prices
     * follow the feature's SKU array order. An empty list is returned when the feature name is
     * empty, the feature is unknown, it has no SKUs, or the product list gives no ids.
     */
    public ArrayList getPrices(DictionaryItem item, boolean z) {
        ArrayList arrayList = new ArrayList();
        FeatureName featureName = item.getFeatureName();
        LicenseFeature licenseFeature;
        SKU[] sku;
        if (!featureName.isEmpty() && (licenseFeature = licenseManager.getFeature(featureName)) != null) {
            sku = licenseFeature.getSKU();
        } else {
            sku = null;
        }
        TreeSet treeSet = new TreeSet();
        // Product SKU ids are gathered only when item.info is set; otherwise the id set stays
        // empty and no price is produced.
        if (item.info != null) {
            Iterator<Shopping> it = item.productList.products.iterator();
            while (it.hasNext()) {
                treeSet.add(it.next().sku);
            }
        }
        if (sku != null && !treeSet.isEmpty()) {
            for (SKU sku2 : sku) {
                if (sku2 != null && sku2.isSubscription() == z && treeSet.contains(sku2.getId())) {
                    Price price;
                    if (sku2.isSubscription()) {
                        // Subscription prices also carry the billing period, converted by
                        // convertPeriod.
                        price = new Price(sku2.getPriceValue(), sku2.getPriceCurrency(), convertPeriod(sku2.getPeriod()));
                    } else {
                        price = new Price(sku2.getPriceValue(), sku2.getPriceCurrency());
                    }
                    arrayList.add(price);
                }
            }
        }
        return arrayList;
    }
    /**
     * Returns the first one-time SKU in the feature's array that the product list also offers, or
     * null.
     */
    public SKU findAvailableSku(DictionaryItem item) {
        FeatureName featureName = item.getFeatureName();
        LicenseFeature licenseFeature = featureName.isEmpty() ? null : licenseManager.getFeature(featureName);
        TreeSet<String> treeSet = new TreeSet<>();
        if (item.info != null) {
            Iterator<Shopping> it = item.productList.products.iterator();
            while (it.hasNext()) {
                treeSet.add(it.next().sku);
            }
        }
        if (licenseFeature == null || treeSet.isEmpty()) {
            return null;
        }
        SKU sku = licenseFeature.getSku(licenseFeature.getPurchase());
        // z is true only when the current purchase maps to a subscription SKU that is not
        // auto-renewing. In that case the lookup goes on even if the feature is not AVAILABLE.
        boolean z = (sku == null || !sku.isSubscription() || licenseFeature.getPurchase().isAutoRenewing()) ? false : true;
        // Example: state not AVAILABLE with an auto-renewing subscription purchase gives z false,
        // so null is returned.
        if (!LicenseFeature.State.AVAILABLE.equals(licenseFeature.getState()) && !z) {
            return null;
        }
        SKU[] sku2 = licenseFeature.getSKU();
        if (sku2 == null) {
            return null;
        }
        for (SKU sku3 : sku2) {
            if (sku3 != null && !sku3.isSubscription() && treeSet.contains(sku3.getId())) {
                return sku3;
            }
        }
        return null;
    }
    /**
     * Returns the first subscription SKU the product list offers whose period equals the requested
     * one, or null. It applies the same feature, product-id and availability checks as
     * findAvailableSku.
     */
    public SKU findSkuForPeriod(DictionaryItem item, Price.PricePeriod pricePeriod) {
        PeriodShdd periodShdd;
        FeatureName featureName = item.getFeatureName();
        LicenseFeature licenseFeature = featureName.isEmpty() ? null : licenseManager.getFeature(featureName);
        TreeSet<String> treeSet = new TreeSet<>();
        if (item.info != null) {
            Iterator<Shopping> it = item.productList.products.iterator();
            while (it.hasNext()) {
                treeSet.add(it.next().sku);
            }
        }
        if (licenseFeature == null || treeSet.isEmpty()) {
            return null;
        }
        SKU sku = licenseFeature.getSku(licenseFeature.getPurchase());
        boolean z = (sku == null || !sku.isSubscription() || licenseFeature.getPurchase().isAutoRenewing()) ? false : true;
        if (!LicenseFeature.State.AVAILABLE.equals(licenseFeature.getState()) && !z) {
            return null;
        }
        Price.PeriodUnit periodUnit = pricePeriod.unit;
        int i = pricePeriod.count;
        // This check runs only after the availability checks pass, so a bad count throws only for
        // a feature that got that far.
        if (i <= 0) {
            throw new IllegalArgumentException("Cant convert period for quantity less or equals zero. " + periodUnit + ", " + i);
        }
        // Ordinal 0 puts count times 7 into the third constructor argument, for example 2 becomes
        // 14. Ordinal 1 uses the second argument and ordinal 2 the first. Any other ordinal leaves
        // the period null, so no SKU can match.
        int ordinal = periodUnit.ordinal();
        if (ordinal != 0) {
            periodShdd = ordinal != 1 ? ordinal != 2 ? null : new PeriodShdd(i, 0, 0) : new PeriodShdd(0, i, 0);
        } else {
            periodShdd = new PeriodShdd(0, 0, i * 7);
        }
        SKU[] sku2 = licenseFeature.getSKU();
        if (sku2 == null) {
            return null;
        }
        for (SKU sku3 : sku2) {
            // getPeriod must be non-null on every subscription SKU checked here, since equals is
            // called on its result.
            if (sku3 != null && sku3.isSubscription() && treeSet.contains(sku3.getId()) && sku3.getPeriod().equals(periodShdd)) {
                return sku3;
            }
        }
        return null;
    }

}
