/*
 * Holds one labelled piece of solution content, a label key plus its text, as an accessory of type
 * 181, and keeps a static table from label keys to Chinese display names. Callers build it with a
 * label and content, read them back, and use getLabelName to turn a key into the heading to show.
 * Keys that are not in the table come back unchanged.
 */
package com.vallenix.android.uni.data.question.solution;

import com.vallenix.android.uni.data.question.Accessory;

import java.util.HashMap;

public class LabelContentAccessory extends Accessory {
    /**
     * Filled once by the static block when the class loads, with keys taken from the LABEL_
     * constants below.
     */
    public static HashMap<String, String> LABLE_MAPS = new HashMap<>();
    /**
     * Value returned by getType, which tells this accessory kind apart from other Accessory
     * subclasses.
     */
    public static final int TYPE = 181;
    public static final String LABEL_TRANSLATE = "translate";
    public static final String LABEL_TRANSCRIPT = "transcript";
    public static final String LABEL_EXPAND = "expand";
    public static final String LABEL_EXPLAIN = "explain";
    public static final String LABEL_QUICK_SOLUTION = "quickSolution";
    public static final String LABEL_TRICK = "trick";
    public static final String LABEL_THOUGHT = "thought";
    public static final String LABEL_PROCESS = "process";
    public static final String LABEL_REFERENCE = "reference";
    public static final String LABEL_DEMONSTRATE = "demonstrate";
    public static final String LABEL_MATERIAL_EXPLAIN = "materialExplain";
    /**
     * The short lowercase keys from here down are used exactly as the raw label strings, and each
     * of them also gets a display name in the table.
     */
    public static final String LABEL_WJLJ = "wjlj";
    public static final String LABEL_KCNL = "kcnl";
    public static final String LABEL_STZD = "stzd";
    public static final String LABEL_SWDT = "swdt";
    public static final String LABEL_SFDT = "sfdt";
    public static final String LABEL_DTLD = "dtld";
    public static final String LABEL_SDJD = "sdjd";
    public static final String LABEL_JJJL = "jjjl";
    public static final String LABEL_SLZJ = "slzj";
    public static final String LABEL_ZSQY = "zsqy";
    public static final String LABEL_TZYS = "tzys";
    public static final String LABEL_XGZT = "xgzt";


    static {
        // Runs once at class load and gives every one of the 23 LABEL_ constants an entry, so
        // getLabelName falls back only for keys outside this set.
        LABLE_MAPS.put(LABEL_TRANSLATE, "翻译");
        LABLE_MAPS.put(LABEL_EXPAND, "扩展");
        LABLE_MAPS.put(LABEL_EXPLAIN, "解读");
        LABLE_MAPS.put(LABEL_QUICK_SOLUTION, "速解");
        LABLE_MAPS.put(LABEL_TRICK, "秒杀计");
        LABLE_MAPS.put(LABEL_THOUGHT, "答题思路");
        LABLE_MAPS.put(LABEL_PROCESS, "答题过程");
        LABLE_MAPS.put(LABEL_REFERENCE, "参考答案");
        LABLE_MAPS.put(LABEL_DEMONSTRATE, "答题演示");
        LABLE_MAPS.put(LABEL_MATERIAL_EXPLAIN, "材料解读");
        LABLE_MAPS.put(LABEL_TRANSCRIPT, "听力原文");
        LABLE_MAPS.put(LABEL_WJLJ, "文件链接");
        LABLE_MAPS.put(LABEL_KCNL, "考察能力");
        LABLE_MAPS.put(LABEL_STZD, "审题重点");
        LABLE_MAPS.put(LABEL_SWDT, "思维导图");
        LABLE_MAPS.put(LABEL_SFDT, "示范答题");
        LABLE_MAPS.put(LABEL_DTLD, "答题亮点");
        LABLE_MAPS.put(LABEL_SDJD, "深度解读");
        LABLE_MAPS.put(LABEL_JJJL, "金句积累");
        LABLE_MAPS.put(LABEL_SLZJ, "实例总结");
        LABLE_MAPS.put(LABEL_ZSQY, "知识迁移");
        LABLE_MAPS.put(LABEL_TZYS, "拓展引申");
        LABLE_MAPS.put(LABEL_XGZT, "相关真题");
    }

    /**
     * Leaves label and content null until the setters are called.
     */
    public LabelContentAccessory() {
    }

    public LabelContentAccessory(String label, String content) {
        this.label = label;
        this.content = content;
    }

    @Override
    public int getType() {
        return TYPE;
    }

    private String label;
    private String content;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns the mapped display name when the key is in LABLE_MAPS; any other key, for example
     * "summary", is returned as is, and a null label comes back as null.
     */
    public static String getLabelName(String label) {
        if (LABLE_MAPS.containsKey(label)) {
            return LABLE_MAPS.get(label);
        }
        return label;
    }

}
