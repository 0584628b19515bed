/*
 * Builds one analysis panel per page of a solution pager. Setters store the question solutions,
 * the analysis mode, a UBB selection handler, and three maps keyed by question id (user answers,
 * diagnoses, video infos), plus an analysis array indexed by page. createExtraView reads all of
 * these when a page is created, takes the page's question id and passes the matching values to a
 * new EssayAnalysisPanel. Setters called after a page exists do not change that page. A null or
 * empty map leaves the matching value null.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.vallenix.android.essay.data.question.QuestionSolution;
import com.vallenix.android.essay.data.question.UserAnswer;
import com.vallenix.android.essay.feature.exercise.ui.EssayAnalysisPanel;
import com.vallenix.android.essay.feature.smartcheck.data.QuestionAnalysis;
import com.vallenix.android.essay.feature.smartcheck.data.QuestionDiagnose;
import com.vallenix.android.module.vip.ui.VipVideoView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnalysisPanelAdapter extends SolutionPagerAdapter {
    /**
     * Passed unchanged to every panel's setData.
     */
    private int analysisMode;
    /**
     * Replaces any earlier list rather than appending to it, because the method only assigns the
     * field.
     */
    private List<QuestionSolution> analysisSolutions;
    /**
     * Keyed by QuestionSolution.getId(), as are diagnoses and videoInfos below.
     */
    private HashMap<Long, UserAnswer> userAnswers;
    private HashMap<Long, QuestionDiagnose> diagnoses;
    private QuestionAnalysis[] analyses;
    private Map<Long, VipVideoView.VideoInfo> videoInfos;

    private UbbSelectionHandler ubbHandler;

    public AnalysisPanelAdapter(Context context) {
        super(context);
    }

    public void setAnalysisMode(int analysisMode) {
        this.analysisMode = analysisMode;
    }

    public void addSolutions(List<QuestionSolution> analysisSolutions) {
        this.analysisSolutions = analysisSolutions;
    }

    public void setUserAnswers(HashMap<Long, UserAnswer> userAnswers) {
        this.userAnswers = userAnswers;
    }

    public void setDiagnoses(HashMap<Long, QuestionDiagnose> diagnoses) {
        this.diagnoses = diagnoses;
    }

    public void setAnalyses(QuestionAnalysis[] analyses) {
        this.analyses = analyses;
    }

    public void setVideoInfos(Map<Long, VipVideoView.VideoInfo> videoInfos) {
        this.videoInfos = videoInfos;
    }

    public void setUbbHandler(UbbSelectionHandler ubbHandler) {
        this.ubbHandler = ubbHandler;
    }

    @Override
    protected View createExtraView(int index) {
        // With no solutions no panel is built. index must be within analysisSolutions.
        if (analysisSolutions == null || analysisSolutions.size() == 0) {
            return null;
        }
        QuestionSolution solution = analysisSolutions.get(index);
        long questionId = solution.getId();

        EssayAnalysisPanel analysisPanelView = new EssayAnalysisPanel(context);
        // The panel gets both the shared handler and scrollView, so text selection in every page
        // goes through one handler.
        analysisPanelView.setUbbHandler(ubbHandler, scrollView);

        UserAnswer userAnswer = null;
        // The size check only short-circuits the lookup; an id missing from a non-empty map also
        // yields null.
        if (userAnswers != null && userAnswers.size() != 0) {
            userAnswer = userAnswers.get(questionId);
        }
        QuestionDiagnose diagnose = null;
        if (diagnoses != null && diagnoses.size() != 0) {
            diagnose = diagnoses.get(questionId);
        }
        VipVideoView.VideoInfo videoInfo = null;
        if (videoInfos != null && videoInfos.size() != 0) {
            videoInfo = videoInfos.get(questionId);
        }
        if (videoInfo != null) {
            // Writes into the VideoInfo object held in videoInfos itself, so it records the page
            // index last built for that question, e.g. 3 when page 3 is created.
            videoInfo.position = index;
        }
        QuestionAnalysis analysis = null;
        if (analyses != null && analyses.length != 0) {
            // Indexed by page, not by question id. A non-empty array must follow the order of
            // analysisSolutions and be at least as long.
            analysis = analyses[index];
        }
        analysisPanelView.setData(analysisMode, solution, userAnswer, diagnose, analysis, videoInfo);
        return analysisPanelView;
    }
}
