/*
 * Requests one page of member lecture episodes with an empty form, and decodeItem turns each
 * item's JSON into a MemberEpisode with Gson.
 */
package unnamed;

import com.vallenix.android.uni.feature.member.data.MemberEpisode;

public class MemberEpisodeRequest extends ItemApi<RequestParams, MemberEpisode> {

    public MemberEpisodeRequest(int lectureId, int start, int len) {
        super(MemberUrls.memberEpisodesPath(lectureId, start, len), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    public MemberEpisode decodeItem(String json) {
        return parseMemberEpisode(json);
    }

    public MemberEpisode parseMemberEpisode(String json) {
        return GsonUtils.getGson().fromJson(json, MemberEpisode.class);
    }
}
