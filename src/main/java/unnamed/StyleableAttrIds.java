/*
 * Holds fixed int arrays of identifiers, each built once when the class loads and read through
 * public static fields. The arrays often share values, so one identifier can sit in several of
 * them. Every array lists its values in strictly ascending order. A value's position is its index
 * in that array, so inserting or removing an entry shifts the index of every later one.
 */
package unnamed;

public abstract class StyleableAttrIds {
    /**
     * final fixes only the array references; the elements stay writable, and since each array is
     * one shared copy, a write would be seen by every reader.
     */
    public static final int[] mainAttrIds;
    public static final int[] secondaryAttrIds;
    public static final int[] groupAttrIds;
    public static final int[] pairAttrIds;
    public static final int[] listAttrIds;
    public static final int[] singleAttrIds;
    public static final int[] fieldAttrIds;
    public static final int[] panelAttrIds;
    public static final int[] itemAttrIds;
    public static final int[] shortAttrIds;
    public static final int[] flagAttrIds;
    public static final int[] rangeAttrIds;
    public static final int[] buttonAttrIds;
    public static final int[] compactAttrIds;
    public static final int[] iconAttrIds;
    public static final int[] tabAttrIds;
    public static final int[] chipAttrIds;
    public static final int[] toolbarAttrIds;
    public static final int[] sheetAttrIds;
    public static final int[] sliderAttrIds;

    static {
        mainAttrIds = new int[]{
                2130968642,
                2130968656,
                2130968666,
                2130968667,
                2130968668,
                2130968669,
                2130968670,
                2130968671,
                2130968673,
                2130968674,
                2130968675,
                2130968676,
                2130968677,
                2130968678,
                2130968679,
                2130968680,
                2130968681,
                2130968682,
                2130968683,
                2130969265,
                2130969266,
                2130969381,
                2130969563,
                2130969567,
                2130969673,
                2130969676,
                2130970291,
                2130970292};
        // Its first five values, 16843039 through 2130968717, also open toolbarAttrIds in the same
        // order.
        secondaryAttrIds = new int[]{
                16843039,
                16843040,
                16843840,
                2130968664,
                2130968717,
                2130968718,
                2130968719,
                2130968720,
                2130968721,
                2130968722,
                2130968724,
                2130968725,
                2130968726,
                2130968727,
                2130969224,
                2130969501,
                2130969502,
                2130969503,
                2130969689,
                2130969691,
                2130969692,
                2130969696,
                2130969813,
                2130969824,
                2130969875};
        groupAttrIds = new int[]{2130968778, 2130968779, 2130968780, 2130968781, 2130968782, 2130968783, 2130968784, 2130968785, 2130968786, 2130968787, 2130968788};
        pairAttrIds = new int[]{2130968715, 2130968716};
        listAttrIds = new int[]{16842766, 2130968664, 2130968665, 2130968732, 2130969063, 2130969090, 2130969153, 2130969154, 2130969248, 2130969267, 2130969565, 2130969732, 2130969779, 2130969813, 2130969824, 2130969882, 2130970274};
        // Holds only the first value of pairAttrIds.
        singleAttrIds = new int[]{2130968715};
        fieldAttrIds = new int[]{16843296, 16843916, 2130969055, 2130969901, 2130969902, 2130969903, 2130969904};
        // Shares 2130968664 and 2130969063 with listAttrIds, and ends on 2130970019, 2130970020,
        // the same adjacent pair found in chipAttrIds.
        panelAttrIds = new int[]{16842964, 16843014, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968664, 2130968665, 2130968981, 2130969063, 2130969268, 2130969270, 2130969272, 2130969273, 2130969275, 2130969276, 2130969684, 2130969779, 2130969813, 2130969824, 2130970019, 2130970020, 2130970223};
        itemAttrIds = new int[]{16843015, 2130968758,
                2130968760,
                2130968762,
                2130968763,
                2130968768,
                2130968789,
                2130968805,
                2130969091,
                2130969106,
                2130970276};
        // Both values also appear in itemAttrIds, at its sixth and last positions.
        shortAttrIds = new int[]{2130968768, 2130970276};
        // This adjacent pair also appears in the same order in secondaryAttrIds, listAttrIds,
        // panelAttrIds, chipAttrIds and toolbarAttrIds.
        flagAttrIds = new int[]{2130969813, 2130969824};
        rangeAttrIds = new int[]{2130969010, 2130970016};
        buttonAttrIds = new int[]{16843958, 16844144, 16844159, 2130969213, 2130969470};
        // 16844159 and 2130969470 also appear in buttonAttrIds, at its third and fifth positions,
        // and 16842804 also opens sliderAttrIds.
        compactAttrIds = new int[]{16842804, 16844159, 2130969470};
        iconAttrIds = new int[]{2130968723};
        // The consecutive run skips 2130968981, which appears in panelAttrIds instead.
        tabAttrIds = new int[]{2130968976, 2130968977, 2130968978, 2130968979, 2130968980, 2130968982, 2130968983, 2130968984, 2130968985, 2130968986};
        chipAttrIds = new int[]{2130968963, 2130968964, 2130968965, 2130968966, 2130968967, 2130968968, 2130968969, 2130969813, 2130969824, 2130970019, 2130970020};
        toolbarAttrIds = new int[]{16843039, 16843040, 16843840, 2130968664, 2130968717, 2130968975, 2130969813, 2130969824};
        // Runs consecutively from 2130970052 to 2130970080, leaving out only 2130970074 and
        // 2130970077.
        sheetAttrIds = new int[]{2130970052, 2130970053, 2130970054, 2130970055, 2130970056, 2130970057, 2130970058, 2130970059, 2130970060, 2130970061, 2130970062, 2130970063, 2130970064, 2130970065, 2130970066, 2130970067, 2130970068, 2130970069, 2130970070, 2130970071, 2130970072, 2130970073, 2130970075, 2130970076, 2130970078, 2130970079, 2130970080};
        sliderAttrIds = new int[]{16842804, 2130969088, 2130969089};
    }
}
