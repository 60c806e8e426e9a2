/*
 * Builds typed article entries from nested Object arrays: args[0] is the spec label and args[1]
 * holds one six-element Object array per entry, whose strings and LabelPair arrays are copied onto
 * a new ArticleEntry; parseArray does this for an array of such argument arrays. Every element
 * must already have its cast type, or a ClassCastException is thrown.
 */
package article.spec;

public final class ArticleSpec {
    public final String label;
    public final com.galmefen.engine.rx.deserializearticle.ArticleEntry[] items;

    public ArticleSpec(Object[] args) {
        String label = (String) args[0];
        Object[] in_items = (Object[])args[1];
        items = new com.galmefen.engine.rx.deserializearticle.ArticleEntry[in_items.length];
        for(int i=0;i<in_items.length;i++) {
            Object[] fields = (Object[]) in_items[i];
            String first = (String) fields[0];
            String entryLabel = (String) fields[1];
            String text = (String) fields[2];
            String fourth = (String) fields[3];
            LabelPair[] pairs = (LabelPair[]) fields[4];
            LabelPair[] extraPairs = (LabelPair[]) fields[5];
            com.galmefen.engine.rx.deserializearticle.ArticleEntry entry = new com.galmefen.engine.rx.deserializearticle.ArticleEntry();
            // A null label, text or pairs becomes an empty value, while sku and both date fields
            // keep a null as given.
            entry.label = entryLabel != null ? entryLabel : "";
            entry.text = text != null ? text : "";
            entry.pairs = pairs != null ? pairs : new LabelPair[0];
            entry.labelPairs = entry.pairs;
            entry.sku = first;
            entry.validThrough = entry.expirationDate = fourth;
            items[i] = entry;
        }
        this.label = label != null ? label : "";
    }

    public static ArticleSpec[] parseArray(Object[] args) {
        ArticleSpec[] result = new ArticleSpec[args.length];
        for(int i=0; i < result.length;i++) {
            result[i] = new ArticleSpec((Object[])args[i]);
        }
        return result;
    }
}
