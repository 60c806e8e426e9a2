/*
 * Holds fixed int arrays of ids under lettered group names, each listed in ascending numeric
 * order, with several groups sharing entries. Any code that reads an entry by its position depends
 * on that order, so inserting or reordering an id shifts the index of every later one.
 */
package ui.attrs;

public final class AttrIds {
    /**
     * Six ids: those of attrIdsGroupJ without 0x0101036b, 0x0101036c, 0x7f0403df and 0x7f0403e0.
     */
    public static final int[] attrIdsGroupA = new int[]{
            0x010101ef,
            0x010101f0,
            0x010101f1,
            0x7f040158,
            0x7f0403d7,
            0x7f0403d8,
    };

    /**
     * Twelve ids, six per numeric prefix.
     */
    public static final int[] attrIdsGroupB = new int[]{
            0x010101f2,
            0x010101f3,
            0x010101f4,
            0x010101f5,
            0x010101f6,
            0x010101f7,
            0x7f040151,
            0x7f040152,
            0x7f040153,
            0x7f040157,
            0x7f04031b,
            0x7f04034e,
    };

    /**
     * One id, which is also the last entry of attrIdsGroupD.
     */
    public static final int[] attrIdsGroupC = new int[]{
            0x7f040493};

    /**
     * Five ids: the four of attrIdsGroupE followed by the one of attrIdsGroupC.
     */
    public static final int[] attrIdsGroupD = new int[]{
            0x010100b2,
            0x010101f8,
            0x7f04018f,
            0x7f040190,
            0x7f040493};

    /**
     * Four ids, the first four of attrIdsGroupD in the same order.
     */
    public static final int[] attrIdsGroupE = new int[]{
            0x010100b2,
            0x010101f8,
            0x7f04018f,
            0x7f040190};

    /**
     * Thirty-six ids, the largest group; 0x010100f2 also appears in attrIdsGroupI.
     */
    public static final int[] attrIdsGroupF = new int[]{
            0x01010002,
            0x0101000d,
            0x0101000e,
            0x010100f2,
            0x010101e1,
            0x010101e6,
            0x010101e8,
            0x010101e9,
            0x010101ea,
            0x010101eb,
            0x010101ec,
            0x010101ed,
            0x010101ee,
            0x010102e3,
            0x0101055c,
            0x01010561,
            0x7f04002e,
            0x7f040030,
            0x7f04014b,
            0x7f04014e,
            0x7f040183,
            0x7f040185,
            0x7f0401e4,
            0x7f0401ff,
            0x7f040204,
            0x7f04021f,
            0x7f04023e,
            0x7f040248,
            0x7f040328,
            0x7f040343,
            0x7f040385,
            0x7f040391,
            0x7f0403a3,
            0x7f0403d6,
            0x7f040456,
            0x7f0404a5,};

    public static final int[] attrIdsGroupG = new int[]{
            0x010101e7,
            0x7f04021a,
            0x7f040329,
    };

    public static final int[] attrIdsGroupH = new int[]{
            0x0101011f,
            0x01010120,
            0x7f0402e1,
            0x7f0402e6,
    };

    /**
     * Seven ids, sharing only 0x010100f2 with attrIdsGroupF.
     */
    public static final int[] attrIdsGroupI = new int[]{
            0x010100f2,
            0x01010136,
            0x7f040027,
            0x7f0402eb,
            0x7f040382,
            0x7f04039b,
            0x7f040490,
    };

    /**
     * Ten ids, the same content and order as attrIdsGroupK but a separate array; final fixes only
     * the reference, so writing into one leaves the other unchanged.
     */
    public static final int[] attrIdsGroupJ = new int[]{
            0x010101ef,
            0x010101f0,
            0x010101f1,
            0x0101036b,
            0x0101036c,
            0x7f040158,
            0x7f0403d7,
            0x7f0403d8,
            0x7f0403df,
            0x7f0403e0,
    };

    /**
     * A separate copy of attrIdsGroupJ's ten ids.
     */
    public static final int[] attrIdsGroupK = new int[]{
            0x010101ef,
            0x010101f0,
            0x010101f1,
            0x0101036b,
            0x0101036c,
            0x7f040158,
            0x7f0403d7,
            0x7f0403d8,
            0x7f0403df,
            0x7f0403e0,
    };
}
