/*
 * Data holder for a material: an id, its content string and an array of accessories. The setter
 * keeps the given array reference, so later changes to that array show through the getter.
 */
package com.vallenix.android.uni.data.question;

import com.vallenix.android.common.data.BaseData;

public class Material extends BaseData {
    private int id;
    private String content;
    private Accessory[] accessories;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Accessory[] getAccessories() {
        return accessories;
    }

    public void setAccessories(Accessory[] accessories) {
        this.accessories = accessories;
    }
}
