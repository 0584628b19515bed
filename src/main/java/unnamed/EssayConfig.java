/*
 * Carries the database name and version plus a user id in one shared instance. Only this package
 * can install it through setInstance, and getInstance returns null until then.
 */
package unnamed;

public class EssayConfig {
    private final int dbVersion = 2;
    private String dbName = "essay.db";
    private static EssayConfig instance;
    static void setInstance(EssayConfig inst) {
        instance = inst;
    }

    public static EssayConfig getInstance() {
        return instance;
    }

    public int getDbVersion() {
        return dbVersion;
    }
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDbName() {
        return dbName;
    }
}
