/*
 * Pairs each label background colour with a darker font colour by array position, and hands out
 * background hex strings by index. The pairing is built once into a shared map.
 */
package com.altarex.aspi.common.util;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

public class MemberLabelColorUtil {
    public static final String[] labelBgColorStrArray = {
            "#f0d1a4",   "#cbdb90",  "#afb3ec",  "#ddb3ef",  "#b4e3de",
            "#98e699",   "#f0b3ac",  "#f1afdd",  "#e7ea9a",  "#e9bba2"};
    private static final String[] labelFontColorStrArray = {
            "#6a4002",  "#303e00",  "#000659",  "#42045b",  "#00564c",
            "#005c01",  "#5f0a00",   "#600044", "#515400", "#600044"};
    /**
     * Despite its name, this decodes the first background entry, not a font colour.
     */
    public static final Color DEFAULT_TEXT_COLOR = Color.decode(labelBgColorStrArray[0]);

    private static Map<String,Color> labelBgAndFontColorMap = null;

    public static String getLabelBgColorStr(int idx){
        // Valid indexes are 0-9; anything else throws ArrayIndexOutOfBoundsException.
        return labelBgColorStrArray[idx];
    }

    /**
     * synchronized so the lazy build runs once. Every caller gets the same mutable map, keyed by
     * the exact hex text, e.g. "#f0d1a4" maps to the decoded "#6a4002".
     */
    public static synchronized Map<String,Color> getLabelBgAndFontColorMap(){
        if(labelBgAndFontColorMap==null) {
            labelBgAndFontColorMap = new HashMap<>();
            for(int i=0; i<labelBgColorStrArray.length; i++) {
                labelBgAndFontColorMap.put(labelBgColorStrArray[i], Color.decode(labelFontColorStrArray[i]));
            }
        }
        return labelBgAndFontColorMap;
    }
}
