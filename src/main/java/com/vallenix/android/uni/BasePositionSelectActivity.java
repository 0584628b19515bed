package com.vallenix.android.uni;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.uni.feature.mkds.data.JamEnrollPositionMeta;
import com.vallenix.android.uni.feature.mkds.view.MkdsPositionSpinner;
import com.live.puzzle.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base of the mock-exam position pickers. Single mode takes a 13-character position id typed by
 * the user and looked up by the subclass; group mode picks the position level by level, one
 * MkdsPositionSpinner per level, kept in spinners in level order. The subclass layout holds the
 * views below.
 */
public abstract class BasePositionSelectActivity extends BaseActivity {
    @ViewId(R.id.btn_finish)
    protected TextView btnFinish;
    @ViewId(R.id.position_id_input)
    protected EditText editText;
    @ViewId(R.id.tv_position_tip)
    protected TextView positionTipView;
    @ViewId(R.id.select_container)
    protected ViewGroup selectContainer;

    protected List<MkdsPositionSpinner> spinners = new ArrayList<MkdsPositionSpinner>();
    protected JamEnrollPositionMeta selectedMeta;
    protected String positionIdText = "";
    /**
     * Set by the subclass before queryPosition when a valid id should go straight on to enrolment.
     */
    protected boolean enrollAfterQuery = false;

    protected abstract void onPositionSelected(int level, JamEnrollPositionMeta meta);

    protected abstract void queryPosition();

    protected abstract void cancelQueryPosition();

    protected void showSingleModeViews() {
        editText.setVisibility(View.VISIBLE);
        positionTipView.setVisibility(View.GONE);
        selectContainer.setVisibility(View.GONE);
    }

    protected void showGroupModeViews() {
        editText.setVisibility(View.GONE);
        positionTipView.setVisibility(View.GONE);
        selectContainer.setVisibility(View.VISIBLE);
    }

    protected void initSingleMode() {
        editText.setHint("请输入13位职位代码");
    }

    protected void initGroupMode() {
        spinners.clear();
        selectContainer.removeAllViews();
    }

    /**
     * A typed id replaces the looked-up position; a full 13-character id is looked up at once.
     */
    protected void bindPositionIdInput() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                positionIdText = s.toString().trim();
                enrollAfterQuery = false;
                positionTipView.setVisibility(View.GONE);
                cancelQueryPosition();
                if (positionIdText.length() == 13) {
                    queryPosition();
                }
                setFinishEnabled(positionIdText.length() > 0);
            }
        });
    }

    protected void setFinishEnabled(boolean enabled) {
        btnFinish.setEnabled(enabled);
    }

    /**
     * Shows the choices of a level in its spinner, made when missing; deeper levels are dropped.
     */
    protected void showPositionLevel(int level, List<JamEnrollPositionMeta> metas) {
        removeSpinnersAfter(level);
        MkdsPositionSpinner spinner = null;
        for (MkdsPositionSpinner s : spinners) {
            if (s.getLevel() == level) {
                spinner = s;
            }
        }
        if (spinner == null) {
            spinner = createSpinner(level);
            spinners.add(spinner);
            selectContainer.addView(spinner);
        }
        spinner.setData(metas);
    }

    protected MkdsPositionSpinner createSpinner(int level) {
        MkdsPositionSpinner spinner = new MkdsPositionSpinner(getActivity());
        spinner.setLevel(level);
        spinner.setHint("点击选择");
        spinner.setItemSelectedListener(new MkdsPositionSpinner.ItemSelectedListener() {
            @Override
            public void onItemSelected(int level, JamEnrollPositionMeta selectedMeta) {
                onPositionSelected(level, selectedMeta);
            }
        });
        return spinner;
    }

    protected void removeSpinnersAfter(int level) {
        Iterator<MkdsPositionSpinner> iterator = spinners.iterator();
        while (iterator.hasNext()) {
            MkdsPositionSpinner spinner = iterator.next();
            if (spinner.getLevel() > level) {
                iterator.remove();
                selectContainer.removeView(spinner);
            }
        }
    }

    /**
     * The choice shown at this level depended on the level above, which has just changed.
     */
    protected void updateLevel(int level) {
        for (MkdsPositionSpinner spinner : spinners) {
            if (spinner.getLevel() == level) {
                spinner.clearText();
            }
        }
    }

    protected void showPositionInvalid() {
        positionTipView.setVisibility(View.VISIBLE);
        positionTipView.setText("职位代码无效，请检查后重新输入");
    }

    protected void showPositionValid() {
        positionTipView.setVisibility(View.VISIBLE);
        positionTipView.setText(selectedMeta.getPositionName());
    }
}
