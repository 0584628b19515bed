/*
 * Turns the row a cursor is on into one object for DatabaseProxy queries.
 */
package unnamed;

import android.database.Cursor;

public interface RowMapper<T> {

    T mapRow(Cursor cursor) throws Exception;
}
