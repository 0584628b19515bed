/*
 * Base model with a long id and a name, both read-only. The fields are protected so subclasses can
 * reach them.
 */
package com.vallenix.android.module.course.model;

import com.vallenix.android.common.data.BaseData;

public class IdName extends BaseData {
    protected long id;
    protected String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
