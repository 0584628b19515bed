/*
 * Maps each row to the int in its first column, boxed as an Integer.
 */
package unnamed;

import android.database.Cursor;

public class IntegerRowMapper implements RowMapper {
	@Override
	public Object mapRow(Cursor cursor) throws Exception {
		
		return readInteger(cursor);
	}

	public Integer readInteger(Cursor cursor) throws Exception {
		return
			cursor.getInt(0);
	}

}
