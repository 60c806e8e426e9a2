/*
 * Holds constant arrays of attribute ids, one array per styleable declaration, and has no methods:
 * each field is a static final reference set once when the class is initialised. In every array
 * with more than one id, the ids run in ascending order, so the smaller values always come before
 * the larger ones. The position of an id within its array is fixed by that order. Many ids recur
 * across arrays, so one id can belong to several declarations at once.
 */
package app.attrs;

/**
 * Attribute id arrays of styleable declarations.
 */
public final class StyleableIds {
    /**
     * Eight ids. It shares 16842964 and 2130968958 with both attrIdsGroup16 and attrIdsGroup26.
     */
    public static final int[] attrIdsGroup1 = new int[]{
            16842964, 16843919, 16844096, 2130968958, 2130968985, 2130969243, 2130969244,
            2130969539
    };
    /**
     * Three consecutive ids, with no other array here repeating any of them.
     */
    public static final int[] attrIdsGroup2 = new int[]{
            2130969238, 2130969239, 2130969240
    };
    public static final int[] attrIdsGroup3 = new int[]{
            2130968647, 2130968657, 2130968658, 2130968660, 2130968661, 2130968662, 2130969084,
            2130969085, 2130969312, 2130969375, 2130969749, 2130969750
    };
    /**
     * Twenty-two ids. Its last two, 2130969483 and 2130969486, are exactly the pair held alone in
     * attrIdsGroup22. The same pair also appears in attrIdsGroup5, attrIdsGroup16, attrIdsGroup26
     * and attrIdsGroup35.
     */
    public static final int[] attrIdsGroup4 = new int[]{
            16843039, 16843040, 16843840, 2130968655, 2130968669, 2130968670, 2130968671,
            2130968672, 2130968673, 2130968675, 2130968676, 2130968677, 2130969063, 2130969269, 2130969270, 2130969271,
            2130969389, 2130969391, 2130969392, 2130969395, 2130969483, 2130969486
    };
    /**
     * With 42 ids it is the second longest array here, after the 67 of attrIdsGroup35. Adding or
     * removing an id shifts the index of every id after it.
     */
    public static final int[] attrIdsGroup5 = new int[]{
            16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968741,
            2130968742, 2130968746, 2130968747, 2130968749, 2130968750, 2130968751, 2130968753, 2130968754, 2130968755,
            2130968756, 2130968757, 2130968758, 2130968759, 2130968764, 2130968765, 2130968766, 2130968768, 2130968783,
            2130968784, 2130968785, 2130968786, 2130968787, 2130968788, 2130968789, 2130968974, 2130969075, 2130969088,
            2130969093, 2130969461, 2130969483, 2130969486, 2130969497, 2130969646, 2130969661
    };
    /**
     * Shares 2130969480 and 2130969508 with attrIdsGroup17, which holds those two after
     * 2130968739.
     */
    public static final int[] attrIdsGroup6 = new int[]{
            2130968740, 2130968760, 2130968761, 2130968762, 2130969480, 2130969506, 2130969508
    };
    public static final int[] attrIdsGroup7 = new int[]{
            2130968779, 2130968782
    };
    /**
     * Its middle id 2130969300 is the single id of attrIdsGroup27.
     */
    public static final int[] attrIdsGroup8 = new int[]{
            2130968780, 2130969300, 2130969481
    };
    public static final int[] attrIdsGroup9 = new int[]{
            2130968794, 2130968795, 2130968796, 2130968866, 2130968987, 2130968988, 2130968989,
            2130968990, 2130968991, 2130968992, 2130968993, 2130968994, 2130969001, 2130969058, 2130969316, 2130969468,
            2130969470, 2130969540, 2130969686, 2130969688, 2130969689, 2130969696, 2130969700
    };
    public static final int[] attrIdsGroup10 = new int[]{
            2130969168, 2130969169
    };
    public static final int[] attrIdsGroup11 = new int[]{
            2130968667, 2130968668
    };
    /**
     * Holds only the first id of attrIdsGroup11, 2130968667.
     */
    public static final int[] attrIdsGroup12 = new int[]{
            2130968667
    };
    public static final int[] attrIdsGroup13 = new int[]{
            2130969141, 2130969247
    };
    public static final int[] attrIdsGroup14 = new int[]{
            16843017, 16843264, 2130969059
    };
    public static final int[] attrIdsGroup15 = new int[]{
            16843296, 2130969503, 2130969504
    };
    public static final int[] attrIdsGroup16 = new int[]{
            16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968655, 2130968656,
            2130968875, 2130968958, 2130969087, 2130969089, 2130969090, 2130969091, 2130969094, 2130969095, 2130969461,
            2130969483, 2130969486, 2130969541, 2130969542
    };
    public static final int[] attrIdsGroup17 = new int[]{
            2130968739, 2130969480, 2130969508
    };
    public static final int[] attrIdsGroup18 = new int[]{
            16843277, 2130968900, 2130968901, 2130968902, 2130968903, 2130969374, 2130969447,
            2130969776, 2130969777, 2130969778
    };
    /**
     * The run 16843191 to 16843194 appears, in the same order, in attrIdsGroup16. The ids
     * 2130969134, 2130969135 and 2130969147 recur in attrIdsGroup26.
     */
    public static final int[] attrIdsGroup19 = new int[]{
            16843191, 16843192, 16843193, 16843194, 2130969122, 2130969134, 2130969135,
            2130969142, 2130969143, 2130969147
    };
    public static final int[] attrIdsGroup20 = new int[]{
            2130968712, 2130968732, 2130969746
    };
    /**
     * The same as attrIdsGroup20 without its middle id 2130968732. So 2130969746 sits at index 1
     * here but at index 2 there.
     */
    public static final int[] attrIdsGroup21 = new int[]{
            2130968712, 2130969746
    };
    public static final int[] attrIdsGroup22 = new int[]{
            2130969483, 2130969486
    };
    public static final int[] attrIdsGroup23 = new int[]{
            16843958, 16844159, 2130969246
    };
    /**
     * Differs from attrIdsGroup23 only in its first id. Both end with 16844159 and 2130969246.
     */
    public static final int[] attrIdsGroup24 = new int[]{
            16842804, 16844159, 2130969246
    };
    public static final int[] attrIdsGroup25 = new int[]{
            2130969265, 2130969267, 2130969367, 2130969550, 2130969687
    };
    public static final int[] attrIdsGroup26 = new int[]{
            16842931, 16842964, 16842973, 16843039, 2130968684, 2130968928, 2130968929,
            2130968947, 2130968958, 2130969068, 2130969121, 2130969123, 2130969125, 2130969126, 2130969127, 2130969128,
            2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140, 2130969144,
            2130969147, 2130969148, 2130969320, 2130969483, 2130969486, 2130969544, 2130969545, 2130969546, 2130969547,
            2130969708
    };
    public static final int[] attrIdsGroup27 = new int[]{
            2130969300
    };
    public static final int[] attrIdsGroup28 = new int[]{
            2130969115
    };
    public static final int[] attrIdsGroup29 = new int[]{
            2130968674
    };
    public static final int[] attrIdsGroup30 = new int[]{
            2130968870, 2130968871, 2130968872, 2130968873, 2130968874, 2130968876, 2130968877,
            2130968878, 2130968879, 2130968880
    };
    public static final int[] attrIdsGroup31 = new int[]{
            16843039, 2130968612, 2130968631, 2130968652, 2130968655, 2130968656, 2130968958,
            2130969310
    };
    /**
     * Twenty-six ids, nearly one consecutive run from 2130969569 to 2130969596. The run skips
     * 2130969591 and 2130969593.
     */
    public static final int[] attrIdsGroup32 = new int[]{
            2130969569, 2130969570, 2130969571, 2130969572, 2130969573, 2130969574, 2130969575,
            2130969576, 2130969577, 2130969578, 2130969579, 2130969580, 2130969581, 2130969582, 2130969583, 2130969584,
            2130969585, 2130969586, 2130969587, 2130969588, 2130969589, 2130969590, 2130969592, 2130969594, 2130969595,
            2130969596
    };
    public static final int[] attrIdsGroup33 = new int[]{
            16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106,
            16843107, 16843108, 16843692, 16844165, 2130969047, 2130969056, 2130969601, 2130969656
    };
    public static final int[] attrIdsGroup34 = new int[]{
            2130969651
    };
    /**
     * The longest array here, with 67 ids. Like attrIdsGroup5, it includes 16843039 together with
     * the pair 2130969483 and 2130969486.
     */
    public static final int[] attrIdsGroup35 = new int[]{
            16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968688,
            2130968689, 2130968690, 2130968691, 2130968692, 2130968693, 2130968694, 2130968695, 2130968696, 2130968697,
            2130968698, 2130968881, 2130968882, 2130968883, 2130968884, 2130968885, 2130968886, 2130968966, 2130968967,
            2130968968, 2130968969, 2130968970, 2130968971, 2130968977, 2130968978, 2130968979, 2130968980, 2130968981,
            2130968982, 2130968983, 2130968986, 2130969070, 2130969071, 2130969072, 2130969073, 2130969078, 2130969079,
            2130969080, 2130969081, 2130969399, 2130969400, 2130969401, 2130969402, 2130969403, 2130969413, 2130969414,
            2130969415, 2130969432, 2130969433, 2130969434, 2130969483, 2130969486, 2130969527, 2130969528, 2130969529,
            2130969530, 2130969531, 2130969554, 2130969555, 2130969556
    };
    /**
     * Its first id, 16842804, is also the first id of attrIdsGroup5 and attrIdsGroup24.
     */
    public static final int[] attrIdsGroup36 = new int[]{
            16842804, 2130968972, 2130968973
    };
}
