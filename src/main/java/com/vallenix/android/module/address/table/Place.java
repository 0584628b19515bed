package com.vallenix.android.module.address.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A row of the local district table: type 1 province, 2 city, 3 county. The id holds the
 * hierarchy (110000 province, 110100 city, 110101 county), see AddressSyncThread.
 */
@DatabaseTable(tableName = "place")
public class Place {
    @DatabaseField(id = true)
    private int id;

    @DatabaseField
    private String name;

    @DatabaseField
    private int type;

    public Place() {}

    public Place(int id, String name, int type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    /**
     * Province ids are whole ten-thousands, e.g. 110000.
     */
    public static boolean isProvince(int id) {
        return id % 10000 == 0;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
