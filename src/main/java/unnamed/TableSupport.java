package unnamed;

/**
 * Marks a table that holds the current user's own data (answers, reports, local exercise data).
 */
public interface TableSupport extends UserTable {
}
