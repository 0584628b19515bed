package unnamed;

/**
 * Tables that AppDatabaseHelper.clearUserTable empties.
 */
public interface UserTable {
}
