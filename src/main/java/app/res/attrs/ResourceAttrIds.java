/*
 * Five constant arrays of attribute ids, each in ascending order as Android's styled-attribute
 * lookup expects. The references are final, but the array elements can still be reassigned.
 */
package app.res.attrs;

public final class ResourceAttrIds {
    public static final int[] attrGroupA = {16843173, 16843551, 16844359, 2130968632, 2130969292};
    public static final int[] attrGroupB = {2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178};
    public static final int[] attrGroupC = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969170, 2130969179, 2130969180, 2130969181, 2130970148};
    public static final int[] attrGroupD = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] attrGroupE = {16843173, 16844052};
}
