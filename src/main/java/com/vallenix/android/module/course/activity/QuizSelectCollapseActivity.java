/*
 * Quiz picker that shows the course set's quizzes in collapsible groups and marks one as selected.
 * listenKeyboard inflates the expandable list and attaches the adapter and listeners. loadData
 * runs a loader that stores the fetched groups in quizGroups, then redraws and restores the
 * selection. The pair selectedGroup and selectedChild holds the whole selection: the adapter reads
 * it to draw the tick, getSelectedQuiz reads it for the base class, and restoreSelection and
 * selectFirstQuiz write it. expandedGroups mirrors which groups are open and drives both the arrow
 * icon and group clicks.
 */
package com.vallenix.android.module.course.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenix.android.business.common.model.Quiz;
import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.module.course.api.ListCollapseQuizApi;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.ui.list.AnimatedExpandableListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ComponentContext;
import unnamed.DataLoaderCallback;
import unnamed.IdGenerator;
import unnamed.QuizManager;
import unnamed.R;

@Route("/quiz/select/expand")
public class QuizSelectCollapseActivity extends QuizSelectBaseActivity {
    AnimatedExpandableListView listView;
    CollapseQuizAdapter adapter;

    /**
     * Replaced as a whole by the loader's result. selectedGroup, selectedChild and expandedGroups
     * all hold index positions into this list.
     */
    List<ListCollapseQuizApi.CollapseQuiz> quizGroups = new ArrayList<>();
    /**
     * -1 means no selection. Both fields start there, so getSelectedQuiz returns null until a
     * child is clicked or a selection is restored.
     */
    int selectedGroup = -1;
    int selectedChild = -1;

    /**
     * Positions of the currently expanded groups, kept up to date by the expand and collapse
     * listeners. It holds Integer objects, so removal must be by value.
     */
    List<Integer> expandedGroups = new ArrayList<>();

    @Override
    protected void listenKeyboard() {
        getLayoutInflater().inflate(R.layout
                .profile_activity_quiz_select_expandable_list, contentContainer);
        listView = (AnimatedExpandableListView) contentContainer
                .findViewById(R.id.quiz_select_list);
        listView.setGroupIndicator(null);
        adapter = new CollapseQuizAdapter();
        listView.setAdapter(adapter);
        listView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                // The Object cast selects List.remove(Object), which removes the value. Without
                // it, remove(int) would drop by index: collapsing group 3 while the list is [3]
                // would throw.
                expandedGroups.remove((Object)groupPosition);
            }
        });
        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                expandedGroups.add(groupPosition);
            }
        });
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning true below consumes the click, so the list's default toggle does not
                // run and only the animated expand or collapse happens.
                if (expandedGroups.contains(groupPosition)) {
                    listView.collapseGroupAnimated(groupPosition);
                }
                else {
                    listView.expandGroupAnimated(groupPosition);
                }
                return true;
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                // A child click only records the position and redraws. Nothing is sent until the
                // title bar's finish button is pressed.
                selectedGroup = groupPosition;
                selectedChild = childPosition;
                adapter.notifyDataSetChanged();
                return true;
            }
        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // getCachedData and loadData supply the groups, either from memory or from a blocking
        // ListCollapseQuizApi call for the course set prefix. onDataLoaded stores the result, and
        // onPostLoad then redraws and restores the selection.
        getSupportLoaderManager().initLoader(
                IdGenerator.getInstance().nextId(),
                savedInstanceState,
                new DataLoaderCallback() {
                    @Override
                    protected void onDataLoaded(Object data) {
                        setQuizGroups((List<ListCollapseQuizApi.CollapseQuiz>) data);
                    }

                    @Override
                    protected Object getCachedData() {
                        return getCachedQuizGroups();
                    }

                    @Override
                    protected Object loadData() throws Exception {
                        return fetchQuizGroups();
                    }

                    @Override
                    protected ComponentContext getContext() {
                        return mContextDelegate;
                    }

                    @Override
                    protected Class<? extends FbProgressDialogFragment> getDialogClass() {
                        return LoadingQuizDialog.class;
                    }

                    protected List<ListCollapseQuizApi.CollapseQuiz> fetchQuizGroups()
                            throws Exception {
                        return new ListCollapseQuizApi(courseSet.getPrefix())
                                .syncCall(getActivity());
                    }

                    protected void setQuizGroups(
                            List<ListCollapseQuizApi.CollapseQuiz> quizGroups) {
                        QuizSelectCollapseActivity.this.quizGroups = quizGroups;
                    }

                    protected List<ListCollapseQuizApi.CollapseQuiz> getCachedQuizGroups() {
                        // An empty list counts as no cached data and is returned as null.
                        return quizGroups.size() == 0 ? null : quizGroups;
                    }

                    @Override
                    protected void onPostLoad() {
                        // Runs once the groups are stored: the rows are refreshed, then the tick
                        // is put back on the user's current quiz.
                        adapter.notifyDataSetChanged();
                        restoreSelection();
                    }
                }
        );
    }

    /**
     * Looks up the user's current quiz for this course set and selects its position. Example with
     * groups [[5, 9], [12]]: quiz 12 matches group 1, child 0. A quizId of 0 (no current quiz)
     * falls back to group 0, child 0. A positive id that is in no group leaves the selection
     * unchanged.
     */
    private void restoreSelection() {
        Quiz curQuiz = QuizManager.getInstance().getQuiz(courseSet.getId());
        int quizId = curQuiz != null ? curQuiz.getId() : 0;

        int foundGroup = -1, foundChild = -1;
        if (quizId > 0) {
            int group, child;
            // The labelled break leaves both loops at the first match, so a quiz listed twice gets
            // its first position selected.
            out:
            for (group = 0; group < quizGroups.size(); group++) {
                List<Quiz> quizzes = quizGroups.get(group).getQuizzes();
                for (child = 0; child < quizzes.size(); child++) {
                    Quiz quiz = quizzes.get(child);
                    if (quiz.getId() == quizId) {
                        foundGroup = group;
                        foundChild = child;
                        break out;
                    }
                }
            }
            if (foundGroup != -1 && foundChild != -1) {
                selectQuiz(foundGroup, foundChild);
            }
        }
        else {
            selectQuiz(0, 0);
        }
    }

    @Override
    protected void selectFirstQuiz() {
        selectQuiz(0, 0);
    }

    private void selectQuiz(int groupPos, int childPos) {
        selectedGroup = groupPos;
        selectedChild = childPos;
        adapter.notifyDataSetChanged();
        // Opens the group that holds the selection so the ticked child is visible.
        listView.expandGroupAnimated(selectedGroup);
    }

    private boolean isQuizSelected(int groupPos, int childPos) {
        // Negative positions never match, so the initial -1 state shows no tick.
        return groupPos >= 0 && childPos >= 0
                && selectedGroup == groupPos && selectedChild == childPos;
    }

    @Override
    protected Quiz getSelectedQuiz() {
        // Null here makes the base class show QuizSelectWarningDialog instead of confirming.
        if (selectedChild == -1 || selectedGroup == -1) {
            return null;
        }
        return quizGroups.get(selectedGroup).getQuizzes().get(selectedChild);
    }

    private Quiz getQuiz(int group, int child) {
        return quizGroups.get(group).getQuizzes().get(child);
    }

    /**
     * Reads quizGroups, expandedGroups and the selection fields straight from the enclosing
     * activity, so a notifyDataSetChanged is all it needs after any of them changes.
     */
    public class CollapseQuizAdapter extends AnimatedExpandableListView.AnimatedAdapter {
        @Override
        public View getAnimatedChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            View cv;
            // Reuses convertView when one is given and inflates the child row only when it is not.
            if (convertView == null) {
                cv = getLayoutInflater().inflate(R.layout
                        .quiz_select_expandable_child, null);
            }
            else {
                cv = convertView;
            }

            ((TextView) cv.findViewById(R.id.quiz_select_child_title))
                    .setText(stripPrefix(getQuiz(groupPosition, childPosition).getName()));
            if (isQuizSelected(groupPosition, childPosition)) {
                cv.findViewById(R.id.quiz_select_child_select_indicator).setVisibility(View.VISIBLE);
            }
            else {
                cv.findViewById(R.id.quiz_select_child_select_indicator).setVisibility(View.GONE);
            }
            return cv;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            View cv;
            if (convertView == null) {
                cv = getLayoutInflater().inflate(R.layout
                        .quiz_select_expandable_group, null);
            }
            else {
                cv = convertView;
            }

            // The arrow follows expandedGroups, not the isExpanded argument.
            if (expandedGroups.contains(groupPosition)) {
                ((ImageView) cv.findViewById(R.id.quiz_select_group_indicator))
                        .setImageResource(R.drawable.arrow_up);
            }
            else {
                ((ImageView) cv.findViewById(R.id.quiz_select_group_indicator))
                        .setImageResource(R.drawable.arrow_down);
            }
            ((TextView) cv.findViewById(R.id.quiz_select_group_title))
                    .setText(quizGroups.get(groupPosition).getName());
            return cv;
        }

        // Drops everything up to and including the first dash.
        private String stripPrefix(String origin) {
            // For "Level-Basic", pos is 5 and the result is "Basic". With no dash, pos stays -1
            // and the name comes back whole.
            int pos = origin.indexOf("-");
            if (pos == -1) {
                pos = origin.indexOf("-");
            }
            if (pos != -1) {
                return origin.substring(pos + 1);
            }
            return origin;
        }

        @Override
        public int getAnimatedChildrenCount(int groupPosition) {
            return quizGroups.get(groupPosition).getQuizzes().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return quizGroups.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return quizGroups.get(groupPosition).getQuizzes().get(childPosition);
        }

        /**
         * Tells the list that ids are not stable. getGroupId and getChildId below return one fixed
         * value for every group and one for every child.
         */
        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return R.layout.quiz_select_expandable_group;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return R.layout.quiz_select_expandable_child;
        }

        @Override
        public int getGroupCount() {
            return quizGroups.size();
        }
    }
}
