package unnamed;

import com.vallenix.android.uni.feature.mkds.data.JamEnrollPositionMeta;

/**
 * The xingce enroll position tree of a label, the counterpart of XianXiaLastEnrollPositionApi's url;
 * items are parsed as JamEnrollPositionMetaRequest parses them.
 */
public class XingceEnrollPositionMetaRequest extends ArrayResultApi<RequestParams.EmptyRequestParams, JamEnrollPositionMeta> {
    public XingceEnrollPositionMetaRequest(int labelId) {
        this(labelId, 0);
    }

    public XingceEnrollPositionMetaRequest(int labelId, long positionId) {
        super(JamApiUrls.getXingceEnrollPositionTreeUrl(labelId, positionId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected JamEnrollPositionMeta parseItem(Object object) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(object.toString(), JamEnrollPositionMeta.class);
    }
}
