/*
 * Holds one smart check result: the checked text with an optional end index, the score, the
 * correct and wrong counts, an expanded flag and a list of score analyses. The analysis queries
 * pick the analysis to focus on and collect the diagnoses that have content. Callers use them to
 * tell whether any diagnosis is worth showing.
 */
package unnamed;

import com.vallenix.android.essay.feature.smartcheck.data.QuestionDiagnose;
import com.vallenix.android.essay.feature.smartcheck.data.ScoreAnalysis;

import java.util.ArrayList;
import java.util.List;

public class SmartCheckReport {

    private String text;
    /**
     * -1 means unset; any negative value makes getEffectiveEndIndex fall back to the text length.
     */
    private int endIndex = -1;
    private double score;
    private int correctCount;
    private int wrongCount;
    private List<ScoreAnalysis> analyses = new ArrayList<>();
    private boolean expanded = false;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    // 未设置 endIndex 时取文本长度
    public int getEffectiveEndIndex(){
        // When endIndex is negative, text must already be set because its length is read; for
        // example, text "abcde" with no end index gives 5.
        return this.endIndex < 0 ? text.length() : endIndex;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public int getCorrectCount() {
        return correctCount;
    }

    public void setCorrectCount(int correctCount) {
        this.correctCount = correctCount;
    }

    public int getWrongCount() {
        return wrongCount;
    }

    public void setWrongCount(int wrongCount) {
        this.wrongCount = wrongCount;
    }

    public List<ScoreAnalysis> getAnalyses() {
        return analyses;
    }

    /**
     * Matches the given value against each analysis id, not against a text position; an empty list
     * gives false.
     */
    public boolean containsAnalysis(long startIndex) {
        boolean contains = false;
        for (ScoreAnalysis analysis : analyses) {
            if (analysis.getId() == startIndex) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Returns -1 when there are no analyses.
     */
    public long getDiagnosedAnalysisId() {
        ScoreAnalysis diagnosedAnalysis = getDiagnosedAnalysis();
        return diagnosedAnalysis != null ? diagnosedAnalysis.getId() : -1;
    }

    /**
     * Returns the first analysis with a non-null diagnose. If none has one, it returns the first
     * analysis in the list, and with an empty list it returns null. For analyses A (no diagnose)
     * and then B (with a diagnose), it returns B.
     */
    public ScoreAnalysis getDiagnosedAnalysis() {
        ScoreAnalysis firstAnalysis = null;
        for (ScoreAnalysis analysis : analyses) {
            if (firstAnalysis == null) {
                firstAnalysis = analysis;
            }
            if (analysis.getDiagnose() != null) {
                return analysis;
            }
        }
        return firstAnalysis;
    }

    public boolean hasDiagnoses() {
        List<QuestionDiagnose.Diagnose> diagnoses = getDiagnoses();
        // getDiagnoses never returns null, so this only checks that at least one diagnosis has
        // content.
        return diagnoses != null && diagnoses.size() > 0;
    }

    public List<QuestionDiagnose.Diagnose> getDiagnoses() {
        List<QuestionDiagnose.Diagnose> diagnoses = new ArrayList<>();
        for (ScoreAnalysis analysis : analyses) {
            QuestionDiagnose.Diagnose diagnose = analysis.getDiagnose();
            // Skips analyses without a diagnose, and diagnoses whose advantages and issues are
            // both blank.
            if (diagnose != null && !isBlankDiagnose(diagnose)) {
                diagnoses.add(diagnose);
            }
        }
        return diagnoses;
    }

    private boolean isBlankDiagnose(QuestionDiagnose.Diagnose diagnose) {
        // Both fields are converted to strings first, so each one can be checked with isBlank.
        String advantages = StringUtils2.asString(diagnose.getAdvantages());
        String issues = StringUtils2.asString(diagnose.getIssues());
        return StringUtils2.isBlank(advantages) && StringUtils2.isBlank(issues);

    }
}
