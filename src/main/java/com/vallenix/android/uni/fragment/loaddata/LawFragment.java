/*
 * Shows the descriptions of a law accessory's laws in two sections: primary laws first, then
 * second laws. parseArguments parses the JSON accessory and flattens the primary ids, then the
 * second ids, into lawIds, which fixes the display order. getInitialData reads the laws the law
 * table already holds for those ids and records in lawOrder the ids passed to LawRequest. It
 * returns a list only when lawOrder is empty. After a fetch, saveData stores the fetched laws, and
 * arrangeData merges them with the cached ones back into lawIds order.
 */
package com.vallenix.android.uni.fragment.loaddata;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.uni.data.sikao.Law;
import com.vallenix.android.uni.data.sikao.LawAccessory;
import com.vallenix.android.uni.storage.sensitive.LawTable;
import com.vallenix.android.uni.ui.UniUbbView;
import com.live.puzzle.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.CollectionUtil;
import unnamed.CollectionUtils;
import unnamed.DimensionConfig;
import unnamed.GsonUtils;
import unnamed.LawRequest;
import unnamed.AppLogger;
import unnamed.SyncCancelable;
import unnamed.UserDataManager;

public class LawFragment extends BaseCourseLoadDataFragment<List<Law>> {
    @ViewId(R.id.container_bg)
    private View containerBg;
    @ViewId(R.id.layout_first)
    private LinearLayout firstLayout;
    @ViewId(R.id.text_label_second_suite)
    private TextView secondLabelView;
    @ViewId(R.id.layout_second)
    private LinearLayout secondLayout;

    private LawAccessory accessory;
    private int[] lawIds;
    private int[] lawOrder;
    private List<Law> lawList;

    /**
     * Serializes the accessory as JSON under "accessory" for parseArguments.
     */
    public static Bundle buildArguments(LawAccessory accessory) {
        Bundle args = new Bundle();
        args.putString("accessory", GsonUtils.toJsonOrNull(accessory));
        return args;
    }

    @Override
    protected int parseArguments() {
        String accStr = getArguments().getString("accessory");
        try {
            accessory = GsonUtils.fromJson(accStr, LawAccessory.class);
            // Primary ids come first, so the first primaryCnt entries of the arranged list belong
            // to the first section in showData.
            List<Integer> lawIdList = new ArrayList<Integer>();
            if (accessory.getPrimary() != null) {
                for (Law law : accessory.getPrimary()) {
                    lawIdList.add(law.getId());
                }
            }
            if (accessory.getSecond() != null) {
                for (Law law : accessory.getSecond()) {
                    lawIdList.add(law.getId());
                }
            }
            // An accessory with no laws is handled like a parse failure: the exception is caught
            // below, the activity finishes and -1 stops loading.
            if (CollectionUtil.isEmpty(lawIdList)) {
                throw new Exception("law ids is empty");
            }
            lawIds = CollectionUtil.toIntArray(lawIdList);
        } catch (Exception e) {
            AppLogger.error(this, e);
            getFbActivity().finish();
            return -1;
        }
        return 0;
    }

    @Override
    protected void inflateContent(LayoutInflater inflater, ViewGroup parent) {
        inflater.inflate(R.layout.view_law, parent, true);
    }

    @Override
    protected int getLoaderId() {
        return 23;
    }

    @Override
    protected SyncCancelable<List<Law>> createLoader() {
        return new LawRequest(getCourseId(), lawOrder);
    }

    @Override
    protected List<Law> getInitialData() {
        // The cached laws are kept in the field so arrangeData can merge them with the fetched
        // ones.
        lawList = UserDataManager.getTypedInstance().getTables().getLawTable().getWithoutPermute(getCourseId(), lawIds);
        lawOrder = CollectionUtils.excludeIds(CollectionUtils.collectIds(lawList, new LawTable.LawIdExtractor()), lawIds);
        // This local shadows the field. It stays null, meaning no initial data, while lawOrder is
        // not empty.
        List<Law> lawList = null;
        if (CollectionUtil.isEmpty(lawOrder)) {
            // With lawOrder empty, the cached laws are laid out in lawIds order, one slot per id.
            Law[] laws = new Law[lawIds.length];
            CollectionUtils.fillByIds(this.lawList, lawIds, laws, new LawTable.LawIdExtractor());
            lawList = Arrays.asList(laws);
        }
        return lawList;
    }

    @Override
    protected void saveData(List<Law> data) {
        UserDataManager.getTypedInstance().getTables().getLawTable().set(getCourseId(), data);
    }

    @Override
    protected void arrangeData(List<Law> laws) {
        // The fetched list is extended with the cached laws and then rewritten in place, so it
        // ends up holding all laws in lawIds order. saveData runs before this, so only the fetched
        // laws were stored.
        laws.addAll(lawList);
        Law[] result = new Law[lawIds.length];
        CollectionUtils.fillByIds(laws, lawIds, result, new LawTable.LawIdExtractor());
        laws.clear();
        laws.addAll(Arrays.asList(result));
    }

    @Override
    protected void showData(List<Law> data) {
        int primaryCnt = accessory.getPrimary() == null ? 0 : accessory.getPrimary().length;
        int secondCnt = accessory.getSecond() == null ? 0 : accessory.getSecond().length;
        for (int i = 0; i < data.size(); i++) {
            UniUbbView ubbView = new UniUbbView(getActivity());
            ubbView.setTextColorId(R.color.text_content);
            ubbView.setUbbContent(getCourseId(), data.get(i).getDesc());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // the first item of each section gets no margin
            if (i != 0 && i != primaryCnt) {
                // With two primary and two second laws, indices 1 and 3 get the small left margin,
                // while 0 and 2 start their sections without it.
                params.setMargins(DimensionConfig.marginSmall, 0, 0, 0);
            }
            // Indices below primaryCnt go to the first section and all others to the second,
            // relying on data following lawIds order.
            if (i < primaryCnt) {
                firstLayout.addView(ubbView, params);
            } else {
                secondLayout.addView(ubbView, params);
            }
        }
        // The second section's label is hidden when the accessory has no second laws.
        if (secondCnt == 0) {
            secondLabelView.setVisibility(View.GONE);
        }
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        getThemePlugin().applyBackground(containerBg, R.drawable.bg_white_panel);
        getThemePlugin().applyTextColor(secondLabelView, R.color.text_title);
    }
}
