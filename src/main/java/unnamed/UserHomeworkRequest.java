/*
 * Requests the user's homework list, filtered by label ids, homework id and type, and parses each
 * array element into a UserHomework.
 */
package unnamed;

import com.vallenix.android.uni.feature.homework.data.UserHomework;

import java.util.List;

/**
 * 拉取用户作业
 */
public class UserHomeworkRequest extends ArrayResultApi {
    private long homeworkId;

    public UserHomeworkRequest(List<Long> filterLabelIds, long hwId, int hwType) {
        super(CourseApiUrls.getHomeworksUrl(filterLabelIds, hwId, hwType), RequestParams.EMPTY_FORM_INSTANCE);
        homeworkId = hwId;
    }

    @Override
    protected UserHomework parseItem(Object json) throws ApiRequestException {
        return parseUserHomework(json);
    }

    protected UserHomework parseUserHomework(Object json) throws ApiRequestException {
        // The element arrives as an Object, so Gson parses its toString() text; a null element
        // throws a NullPointerException here.
        return GsonUtils.getGson().fromJson(json.toString(), UserHomework.class);
    }
}
