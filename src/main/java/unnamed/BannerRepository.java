/*
 * Returns the banners from the cached banner API result whose display window contains the current
 * time. The API object is built from the current course set prefix, the caller's seq and version,
 * and the banner version stored in KvStore.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.vallenix.android.uni.api.BannerApi;

import java.util.ArrayList;
import java.util.List;

public class BannerRepository extends UserDataComponent {
    private static BannerRepository instance;

    public static BannerRepository getInstance() {
        if(instance == null) {
            synchronized(BannerRepository.class) {
                if(instance == null) {
                    instance = new BannerRepository();
                }
            }
        }
        return instance;
    }

    @NonNull
    public List<BannerApi.Banner> getBanners(int seq, int version) {
        List<BannerApi.Banner> banners = new ArrayList<>();
        BannerApi motdApi = new BannerApi(TikuCourseSetManager.getInstance().currentPrefix(), seq, version,
                KvStore.getDefault().getInt("home.data.banner.version", -1));
        BannerApi.BannerApiResult result = (BannerApi.BannerApiResult)motdApi.getOffilneCache();
        // With no cached result the method returns an empty list, never null.
        if(result != null) {
            long now = System.currentTimeMillis();
            // only banners whose display window contains the current time
            for (BannerApi.Banner b : result.getBannerDatas()) {
                // Both bounds are exclusive: a banner whose start time equals now is skipped.
                if(now > b.getStartTime() && now < b.getEndTime()) {
                    banners.add(b);
                }
            }
        }

        return banners;
    }
}
