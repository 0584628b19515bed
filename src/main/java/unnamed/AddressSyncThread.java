/*
 * Downloads the province/city/district tree on its own thread and rebuilds the local Place table
 * from it. It asks GetDistrictUrlApi for the current list URL and compares it with the URL saved
 * as the list version in preferences. Only when they differ does it fetch the list through
 * DistrictApi, delete all places, rebuild them with nested IDs and save the URL as the new
 * version. A failure or an empty answer stores a null version instead.
 */
package unnamed;

import android.content.Context;

import com.vallenix.android.module.address.api.GetDistrictUrlApi;
import com.vallenix.android.module.address.data.District;
import com.vallenix.android.module.address.table.Place;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class AddressSyncThread extends Thread {
    private String url;
    private List<District> districts;
    private Context context;

    public AddressSyncThread(Context context){
        this.context = context;
    }

    @Override
    public void run() {
        super.run();
        fetchDistrictUrl();
    }

    private void clearPlaces() {
        RuntimeExceptionDao<Place, ?> placeDao = AddressDatabaseHelper.getInstance().getRuntimeDao(Place.class);
        String sql = String.format("delete from %s", "place");
        placeDao.executeRawNoArgs(sql);
    }

    private void fetchDistrictUrl() {
        new GetDistrictUrlApi() {
            @Override
            protected void onSuccess(GetDistrictUrlApi.ApiResult result) {
                super.onSuccess(result);
                AddressSyncThread.this.url = result.getData();
                if (StringUtils2.isEmpty(AddressSyncThread.this.url)) {
                    saveDistrictVersion(null);
                } else {
                    String lastUrl = loadDistrictVersion();
                    // A stored URL that is missing or different triggers the download; an equal
                    // one means the table already matches this list.
                    if (StringUtils2.isEmpty(lastUrl) || !lastUrl.equals(AddressSyncThread.this.url)) {
                        fetchDistricts(AddressSyncThread.this.url);
                    }
                }
            }

            @Override
            protected void onFailed(ApiCallException e) {
                super.onFailed(e);
                saveDistrictVersion(null);
            }
        }.call(null);
    }

    private void fetchDistricts(final String url) {
        new DistrictApi(url) {
            @Override
            protected void onSuccess(List<District> result) {
                super.onSuccess(result);
                if (CollectionUtil.isEmpty(result)) {
                    saveDistrictVersion(null);
                } else {
                    // Old rows are deleted before inserting, and the version is saved last, so it
                    // is recorded only after every place has been written.
                    clearPlaces();
                    districts = result;
                    buildPlaces();
                    saveDistrictVersion(url);
                }
            }

            @Override
            public void onFailed(ApiCallException e) {
                super.onFailed(e);
                saveDistrictVersion(null);
            }
        }.call(null);
    }

    /**
     * IDs encode the hierarchy: provinces step by 10000, cities by 100 inside their province, and
     * districts by 1 inside their city. Starting from 100000, the first province gets (10+1)*10000
     * = 110000, its first city 110100, and that city's districts 110101 and 110102. The next city
     * rounds 110102 down to 110100 and adds 100, giving 110200; the next province becomes 120000.
     * The nesting holds while a city has at most 99 districts and a province at most 99 cities.
     */
    private void buildPlaces() {
        ArrayList<Place> places = new ArrayList<>();
        int id = 100000;
        for (District province : districts) {
            id = (id / 10000 + 1) * 10000;
            addPlace(id, province.getValue().getName(), 1, places);
            for (District city : province.getChildren()) {
                id = id - id % 100 + 100;
                addPlace(id, city.getValue().getName(), 2, places);
                for (District district : city.getChildren()) {
                    id++;
                    addPlace(id, district.getValue().getName(), 3, places);
                }
            }
        }
        savePlaces(places);
    }

    private void addPlace(int id, String name, int type, ArrayList<Place> places) {
        places.add(new Place(id, name, type));
        // Flushes every 1000 places and empties the list so it stays bounded; buildPlaces saves
        // whatever is left at the end.
        if (places.size() == 1000) {
            savePlaces(places);
            places.clear();
        }
    }

    public static void savePlaces(final ArrayList<Place> places) {
        if (places == null || places.size() == 0) {
            return;
        }
        final RuntimeExceptionDao<Place, ?> dao = AddressDatabaseHelper.getInstance().getRuntimeDao(Place.class);
        // callBatchTasks runs all the createOrUpdate calls as one ORMLite batch; createOrUpdate
        // inserts a row or updates the row with the same ID.
        dao.callBatchTasks(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                for (Place place : places) {
                    dao.createOrUpdate(place);
                }
                return null;
            }
        });
    }

    static void saveDistrictVersion(String version) {
        storeVersion(version);
    }

    private static void storeVersion(String version) {
        PreferenceUtils.putPreference("module.address", "district.list.version2", version);
    }

    public static String loadDistrictVersion() {
        return PreferenceUtils.getPreference("module.address", "district.list.version2", "");
    }
}
