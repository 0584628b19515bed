/*
 * Renders one entry of a PK history list. The layout is inflated and its views bound during init,
 * then bindHistoryInfo fills in the type name, the date and the score line and picks a result
 * indicator from the numeric result code. Code 2001 shows a placeholder score and a generating
 * label instead of an image; 2002 to 2005 select the victory, defeat or deuce drawable, and any
 * other code hides the image.
 */
package com.vallenix.android.module.pk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.module.pk.data.PKHistoryInfo;
import com.vallenix.android.module.pk.data.PkPortal;

import unnamed.R;
import unnamed.TimeFormats;

public class PKHistoryItemView extends FbLinearLayout {
    @BindView(R.id.pk_name)
    TextView pkNameView;
    @BindView(R.id.pk_time)
    TextView pkTimeView;
    @BindView(R.id.pk_rank)
    TextView pkRankView;
    @BindView(R.id.pk_result)
    ImageView pkResultView;
    @BindView(R.id.pk_result_generating)
    TextView pkResultGeneratingView;

    public PKHistoryItemView(Context context) {
        super(context);
    }

    /**
     * Inflates with attachToRoot true so the layout's children become children of this view, and
     * binds only afterwards, because ButterKnife.bind looks the ids up in that inflated tree.
     */
    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.pk_item_history, this, true);
        ButterKnife.bind(this);
    }

    public void bindHistoryInfo(PKHistoryInfo info) {
        pkNameView.setText(PkPortal.PK_TYPE_NAME.get(info.getPkType()));
        pkTimeView.setText(TimeFormats.formatDate(info.getPkTime()));

        // 2001: the result is still being generated, so the rival score is not known yet
        if (info.getResult() == 2001) {
            pkRankView.setText(String.format("%s VS — —", info.getMyScore()));
            pkResultView.setVisibility(View.GONE);
            pkResultGeneratingView.setVisibility(View.VISIBLE);
        } else {
            // Each branch sets all three visibilities, so binding this view again with a different
            // result never leaves the other branch's views showing. A score of 80 against 60 gives
            // the text 80 VS 60.
            pkResultView.setVisibility(View.VISIBLE);
            pkRankView.setText(String.format("%s VS %s", info.getMyScore(), info.getRivalScore()));
            pkResultGeneratingView.setVisibility(View.GONE);
            // Codes 2003 and 2004 share the defeat drawable. An unlisted code makes the image
            // INVISIBLE rather than GONE, so it still keeps its space in the row.
            switch (info.getResult()) {
                case 2002:
                    pkResultView.setImageResource(R.drawable.pk_result_text_victory);
                    break;
                case 2003:
                case 2004:
                    pkResultView.setImageResource(R.drawable.pk_result_text_defeat);
                    break;
                case 2005:
                    pkResultView.setImageResource(R.drawable.pk_result_text_deuce);
                    break;
                default:
                    pkResultView.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }
}
