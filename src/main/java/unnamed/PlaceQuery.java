/*
 * Reads the Place table built by AddressSyncThread and relies on its ID layout: type 1 provinces
 * at multiples of 10000, type 2 cities at multiples of 100, and type 3 districts in between. Child
 * lookups select an ID range that starts at the parent and filter by type. Every query returns
 * null when ORMLite throws SQLException. AddressDatabaseHelper must be initialized first.
 */
package unnamed;

import com.vallenix.android.module.address.table.Place;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;
import java.util.List;

public class PlaceQuery {
    private static PlaceQuery instance = null;

    public static PlaceQuery getInstance() {
        if (instance == null) {
            synchronized (PlaceQuery.class) {
                if (instance == null) {
                    instance = new PlaceQuery();
                }
            }
        }
        return instance;
    }

    public List<Place> queryProvinces() {
        RuntimeExceptionDao<Place, String> placeDao = AddressDatabaseHelper.getInstance().getRuntimeDao(Place.class);
        List<Place> places = null;
        try {
            places = placeDao.queryBuilder()
                    .where()
                    .eq("type", 1)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return places;
    }

    public List<Place> queryCities(final int province) {
        RuntimeExceptionDao<Place, String> placeDao = AddressDatabaseHelper.getInstance().getRuntimeDao(Place.class);
        List<Place> places = null;
        try {
            // between includes both ends. For province 110000 it spans 110000 to 120000, and the
            // type filter drops the province itself and the next province at 120000, leaving
            // cities such as 110100 and 110200.
            places = placeDao.queryBuilder()
                    .where()
                    .between("id", province, province + 10000)
                    .and()
                    .eq("type", 2)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return places;
    }

    public List<Place> queryDistricts(final int cityId) {
        RuntimeExceptionDao<Place, String> placeDao = AddressDatabaseHelper.getInstance().getRuntimeDao(Place.class);
        List<Place> places = null;
        try {
            // When Place.isProvince accepts the ID, the range widens to the whole province and
            // every district under it is returned. A city such as 110100 gets 110100 to 110200,
            // which matches districts 110101 through 110199.
            int step = Place.isProvince(cityId) ? 10000 : 100;
            places = placeDao.queryBuilder()
                    .where()
                    .between("id", cityId, cityId + step)
                    .and()
                    .eq("type", 3)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return places;
    }

    public Place queryPlace(final int type, final String name) {
        if (StringUtils2.isEmpty(name)) {
            return null;
        }
        RuntimeExceptionDao<Place, String> placeDao = AddressDatabaseHelper.getInstance().getRuntimeDao(Place.class);
        Place place = null;
        try {
            // like uses name as the whole pattern, so it matches the full name unless the caller
            // adds % or _ wildcards; queryForFirst returns the first match or null.
            place = placeDao.queryBuilder()
                    .where()
                    .eq("type", type)
                    .and()
                    .like("name", name)
                    .queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return place;
    }

    public Place findProvinceByName(String name) {
        return queryPlace(1, name);
    }

    public Place findCityByName(String name) {
        return queryPlace(2, name);
    }
}
