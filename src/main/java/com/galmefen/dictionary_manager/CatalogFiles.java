package com.galmefen.dictionary_manager;

/**
 * Names given to the catalog's components: the base name is the url's file name without its
 * extension; a full component is licensed under its catalog id, a demo one under the id with
 * "_demo", so that a demo never counts as the full component.
 */
final class CatalogFiles {
    private CatalogFiles() {
    }

    static String baseName(String url, String fallback) {
        if (url == null || url.isEmpty()) {
            return fallback != null ? fallback : "";
        }
        String name = url.substring(url.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    static FeatureName featureName(String prcId, boolean demo) {
        return new FeatureName(prcId == null ? null : demo ? prcId + "_demo" : prcId);
    }
}
