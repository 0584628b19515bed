/*
 * Posts the user's answers as a JSON body to the URL from PkUrls.incrAndScoreUrl for a prefix and
 * exercise id, and parses the reply into a PkScoreInfo with GsonUtils.
 */
package unnamed;

import com.vallenix.android.module.pk.data.PkScoreInfo;
import com.vallenix.android.uni.data.question.UserAnswer;

public class PkScoreInfoRequest extends RawBodyApi {
    @Override
    protected Object decodeResponse(String response) throws ApiRequestException {
        return parseScoreInfo(response);
    }

    public PkScoreInfoRequest(String prefix, int exerciseId, UserAnswer[] userAnswers) {
        super(PkUrls.incrAndScoreUrl(prefix, exerciseId), GsonUtils.toJsonOrNull(userAnswers));
    }

    protected PkScoreInfo parseScoreInfo(String response) throws ApiRequestException {
        return GsonUtils.fromJson(response, PkScoreInfo.class);
    }
}
