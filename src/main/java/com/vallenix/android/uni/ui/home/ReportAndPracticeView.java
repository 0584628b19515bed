/*
 * Home panel with report, quick-practice and PK areas that forwards taps on them to a single
 * ActionListener. Each constructor runs the parent setup and then bindClickListeners, which makes
 * this view the click handler of four containers. onClick maps the clicked view's id to one
 * listener method.
 */
package com.vallenix.android.uni.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.live.puzzle.R;

public class ReportAndPracticeView extends FbLinearLayout implements View.OnClickListener{

    /**
     * Set through setOnClickListener(ActionListener). While it is null, clicks are ignored.
     */
    ActionListener listener;
    @ViewId(R.id.container)
    private LinearLayout container;
    @ViewId(R.id.view_home_report)
    private LinearLayout containerReport;
    @ViewId(R.id.view_home_pk)
    private LinearLayout containerPK;
    @ViewId(R.id.view_home_quick_container)
    private LinearLayout containerQuick;

    @ViewId(R.id.view_home_pk_back)
    private RelativeLayout containerBack;

    @ViewId(R.id.view_home_score_btn)
    private Button btnScore;

    /**
     * Overloads View.setOnClickListener with a different parameter type. It replaces only this
     * action listener and leaves the view's own click handling unchanged.
     */
    public void setOnClickListener(ActionListener listener) {
        this.listener = listener;
    }

    public ReportAndPracticeView(Context context) {
        super(context);
        bindClickListeners();
    }

    public ReportAndPracticeView(Context context, AttributeSet attr) {
        super(context, attr);
        bindClickListeners();
    }

    public ReportAndPracticeView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        bindClickListeners();
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        inflater.inflate(R.layout.view_home_report_and_practice,this,true);
        Injector.inject(this,this);
    }

    public static interface ActionListener{
        void onContainerClick();
        void onQuickClick();
        void onPKClick();
    }

    /**
     * Requires the injected container fields to be non-null, so the layout must already be
     * inflated and injected when this runs.
     */
    public void bindClickListeners(){
        container.setOnClickListener(this);
        containerReport.setOnClickListener(this);
        containerQuick.setOnClickListener(this);
        containerPK.setOnClickListener(this);
    }

    /**
     * The outer container and the report area both lead to onContainerClick. Ids without a case do
     * nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.container:
            case R.id.view_home_report:
                if(listener!=null){
                    listener.onContainerClick();
                }
                break;
            case R.id.view_home_pk:
                if(listener!=null){
                    listener.onPKClick();
                }
                break;

            case R.id.view_home_quick_container:
                if(listener!=null){
                    listener.onQuickClick();
                }
                break;
        }
    }
}
