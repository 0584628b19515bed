package unnamed;

import com.vallenix.android.uni.storage.table.KvBean;

/**
 * A key-value table of the essay module, kept in the essay database (EssayDbHelper), where its
 * tables are; the app database has tables of the same names with other columns.
 */
public class KeyValueStore extends KvStore {

    public <Bean extends KvBean> KeyValueStore(Class<Bean> beanClazz) {
        super(EssayDbHelper.getRuntimeDao(beanClazz));
    }
}
