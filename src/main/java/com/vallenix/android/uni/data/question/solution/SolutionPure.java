/*
 * Data holder for a question's solution: an id, the solution text, a source string, tags and flags
 * as IdName pairs, and the solution's Accessory attachments.
 */
package com.vallenix.android.uni.data.question.solution;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.uni.data.question.Accessory;

/**
 * 题目解析（不含题目本身）。
 */
public class SolutionPure extends BaseData {
    private int id;
    private String solution;
    private String source;
    /**
     * tags and flags share the IdName type, so each entry is an int id with a name.
     */
    private IdName[] tags;
    private IdName[] flags;
    /**
     * The field is declared as the base Accessory, so its entries can be any subtype, such as
     * OptionAccessory or TranslationAccessory.
     */
    private Accessory[] solutionAccessories;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public IdName[] getTags() {
        return tags;
    }

    public void setTags(IdName[] tags) {
        this.tags = tags;
    }

    public IdName[] getFlags() {
        return flags;
    }

    public void setFlags(IdName[] flags) {
        this.flags = flags;
    }

    public Accessory[] getSolutionAccessories() {
        return solutionAccessories;
    }

    public void setSolutionAccessories(Accessory[] solutionAccessories) {
        this.solutionAccessories = solutionAccessories;
    }
}
