/*
 * A form POST whose seven exam fields are added as form parameters by VipPositionParams. The
 * response type is Void.
 */
package unnamed;

/**
 * Saves the position and written exam results of an offline lecture's user; the response carries no data.
 */
public class VipPositionRequest extends FormPostApi<VipPositionRequest.VipPositionParams, Void> {

    public VipPositionRequest(String prefix, long lectureId, long positionId, String positionName, int admissionCount,
                              int candidateCount, int rank, double score, double scoreGap) {
        // For example, lectureId 123 gives "<version prefix>/lectures/123/offline/exam_info",
        // where the prefix comes from HostConfig.getVersionPrefix.
        super(String.format("%s/lectures/%s/offline/exam_info", HostConfig.getVersionPrefix(prefix), lectureId),
                new VipPositionParams(positionId, positionName, admissionCount, candidateCount, rank, score, scoreGap));
    }

    public static class VipPositionParams extends RequestParams {
        public VipPositionParams(long positionId, String positionName, int admissionCount, int candidateCount,
                                 int rank, double score, double scoreGap) {
            addParam("positionId", positionId);
            // positionName is sent under the key "position".
            addParam("position", positionName);
            addParam("admissionCount", admissionCount);
            addParam("candidateCount", candidateCount);
            addParam("rank", rank);
            // score and scoreGap are sent as doubles, with no rounding here.
            addParam("score", score);
            addParam("scoreGap", scoreGap);
        }
    }
}
