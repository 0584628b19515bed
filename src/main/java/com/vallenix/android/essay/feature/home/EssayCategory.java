/*
 * A Serializable category node holding a type, a name, a total count and an answered count. Its
 * child categories of the same class form a tree, and only the name has a setter.
 */
package com.vallenix.android.essay.feature.home;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;
import java.util.List;

public class EssayCategory extends BaseData implements Serializable {
    private int type;
    private String name;
    private int count;
    private int answerCount;
    /**
     * Null unless deserialization fills it, because no constructor or setter here assigns it.
     */
    private List<EssayCategory> children;

    public List<EssayCategory> getChildren() {
        return children;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public void setName(String name) {
        this.name = name;
    }
}
