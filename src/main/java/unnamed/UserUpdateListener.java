package unnamed;

/**
 * Marks a cache table whose rows depend on the signed-in user, so it is emptied when the user changes.
 */
public interface UserUpdateListener extends UserTable {
}
