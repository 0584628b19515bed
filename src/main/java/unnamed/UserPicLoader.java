/*
 * Loads the user's picture as a Bitmap, blocking the calling thread on each request. It fetches
 * the user info and returns null if no picture name is set. Otherwise it fetches the width-to-URL
 * map and picks a width, then returns a cached bitmap or downloads one and caches it.
 */
package unnamed;

import android.graphics.Bitmap;

import com.vallenix.android.module.account.data.PicUrls;
import com.vallenix.android.module.account.data.UserInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserPicLoader {
    private static UserPicLoader instance;

    private UserPicLoader() {}

    public static UserPicLoader getInstance() {
        if (instance == null) {
            synchronized (UserPicLoader.class) {
                if (instance == null) {
                    instance = new UserPicLoader();
                }
            }
        }
        return instance;
    }

    public Bitmap loadPicBitmap(int widthExpected) throws ApiCallException, CancelException {
        UserInfo userInfo = (UserInfo) new UserInfoApi().syncCall(null);
        if (StringUtils2.isEmpty(userInfo.getPicName())) {
            return null;
        }
        PicUrls picUrls = (PicUrls) new PicUrlsApi().syncCall(null);
        if (picUrls == null || CollectionUtil.isEmpty(picUrls.getUrls())) {
            return null;
        }
        List<Integer> widthList = new ArrayList<>(picUrls.getUrls().keySet());
        Collections.sort(widthList);
        // 找到最接近的大小，优先选中更大的
        int widthActual = widthList.get(widthList.size() - 1);
        // Widths are in ascending order, so the first one at least widthExpected wins, and if none
        // is large enough the largest stays. With widths 100, 200 and 400, an expected 150 gives
        // 200 and an expected 500 gives 400.
        for (int width : widthList) {
            if (width >= widthExpected) {
                widthActual = width;
                break;
            }
        }
        String picUrl = picUrls.getUrls().get(widthActual);
        if (StringUtils2.isEmpty(picUrl)) {
            return null;
        }
        String picCacheKey = buildPicCacheKey(picUrl, widthActual);
        Bitmap bmp = PicCache.getInstance().get(picCacheKey, -1);
        if (bmp != null) {
            return bmp;
        }
        bmp = (Bitmap) new UrlRequest(picUrl).syncCall(null);
        if (bmp != null) {
            try {
                // A failed cache write is only printed; the downloaded bitmap is still returned.
                PicCache.getInstance().put(picCacheKey, bmp);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bmp;
    }

    private String buildPicCacheKey(String picUrl, int width) {
        // The greedy groups split at the last '?' and drop the query, so URLs that differ only in
        // their query share a key. "a/b.png?v=2" at width 200 gives "a/b.png_200"; a URL without
        // '?' keeps its full text.
        Pattern pattern = Pattern.compile("(.*)\\?(.*)");
        Matcher matcher = pattern.matcher(picUrl);
        if (matcher.find()) {
            return String.format("%s_%s", matcher.group(1), width);
        }
        return String.format("%s_%s", picUrl, width);
    }
}
