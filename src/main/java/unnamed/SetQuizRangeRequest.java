/*
 * Writes the quiz ranges by sending the Range array as a JSON array in the raw body to the update
 * URL; there is no result value.
 */
package unnamed;

import com.vallenix.android.uni.data.profile.Range;

public class SetQuizRangeRequest extends RawBodyApi<Void> {

    public SetQuizRangeRequest(Range[] ranges) {

        super(AppApiUrls.getQuizRangeUpdateUrl(), GsonUtils.toJsonArray(ranges));
    }

    @Override
    protected String apiName() {
        return SetQuizRangeRequest.class.getSimpleName();
    }
}
