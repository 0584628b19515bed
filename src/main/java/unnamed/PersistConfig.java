package unnamed;

/**
 * Where PersistStore keeps its values: the name of the preferences file.
 */
public class PersistConfig {

    public String getName() {
        return "persist_store";
    }
}
