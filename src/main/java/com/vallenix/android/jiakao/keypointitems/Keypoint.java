/*
 * Holds a keypoint's id and name. KeyPointItemsActivity receives it as a request parameter and
 * uses the name as its title.
 */
package com.vallenix.android.jiakao.keypointitems;

import com.vallenix.android.common.data.BaseData;

class Keypoint extends BaseData {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
