/*
 * Saves small-class personal info by posting its JSON to the course's user content info URL and
 * reading back a Boolean.
 */
package unnamed;

import com.vallenix.truman.feature.smallclass.data.SmallClassPersonalInfo;

/**
 * 个人信息保存.
 */
public class SmallClassInfoRequest extends JsonContentApi<Boolean> {

    public SmallClassInfoRequest(String keCourse, SmallClassPersonalInfo smallClassPersonalInfo) {
        super(LectureUrls.userContentInfoBaseUrl(keCourse), smallClassPersonalInfo.writeJson());
    }

    @Override
    public Boolean decodeResponse(String json) throws ApiRequestException {
        // Yields true only for the text true in any letter case; any other body gives false.
        return Boolean.valueOf(json);
    }

}
