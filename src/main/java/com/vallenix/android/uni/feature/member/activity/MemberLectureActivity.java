/*
 * Shows a member lecture catalogue for one course in a two-column grid built from three kinds of
 * item: a header, a label for each lecture set, and a card for each lecture. After setup, a single
 * request fetches the catalogue, and bindLecture flattens it into items, the shared list that both
 * the adapter and the span lookup read. Header and label rows span both columns, while cards take
 * one column each and get spacing from the item decoration.
 */
package com.vallenix.android.uni.feature.member.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import com.live.puzzle.R;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.uni.feature.member.data.MemberLecture;
import com.vallenix.android.uni.feature.member.ui.MemberLectureHeaderView;
import com.vallenix.android.uni.feature.member.ui.MemberLectureLabelView;
import com.vallenix.android.uni.feature.member.ui.MemberLectureSetCardView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ArrayUtil;
import unnamed.EventLogger;
import me.drakeet.multitype.MultiTypeAdapter;
import unnamed.MemberLectureRequest;
import unnamed.UiUtils;

@Route("/{kePrefix}/member/lecture")
public class MemberLectureActivity extends BaseActivity {

    @BindView(R.id.content_container)
    FrameLayout contentContainer;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @PathVariable
    private String kePrefix;
    @RequestParam
    private int courseId;

    private MultiTypeAdapter adapter;
    /**
     * Shared with the span lookup, so its positions must match the adapter's. bindLecture appends
     * to this list and hands the same list to the adapter.
     */
    private List<Object> items = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return 2130968680;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupRecyclerView();

        loadLecture();
    }

    private void setupRecyclerView() {
        adapter = new MultiTypeAdapter();
        adapter.register(MemberLectureHeaderView.Data.class, new MemberLectureHeaderView());
        adapter.register(MemberLectureLabelView.Data.class, new MemberLectureLabelView());
        adapter.register(MemberLectureSetCardView.LectureSetSummary.class, new MemberLectureSetCardView());

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        // Example: header, label, card, card, label, card gives spans 2, 2, 1, 1, 2, 1, so the two
        // cards share one row and the last card sits alone.
        GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Object item = items.get(position);
                return (item instanceof MemberLectureHeaderView.Data) || (item instanceof MemberLectureLabelView.Data)
                        ? 2
                        : 1;
            }
        };
        gridLayoutManager.setSpanSizeLookup(spanSizeLookup);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only one-column cards get margins: 2dp converted to pixels on each side and
                // twice that below. Full-width rows get no offset.
                int offset = UiUtils.dpToPx(2);
                int position = parent.getChildAdapterPosition(view);
                if (spanSizeLookup.getSpanSize(position) == 1) {
                    outRect.left = offset;
                    outRect.right = offset;
                    outRect.bottom = offset * 2;
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void loadLecture() {
        new MemberLectureRequest(courseId) {
            @Override
            protected void onSuccess(MemberLecture data) {
                super.onSuccess(data);
                bindLecture(data);
            }

            @Override
            public void onFailed(int errCode, String errMessage) {
                super.onFailed(errCode, errMessage);
                // A failed request replaces the content with an empty view and a message.
                showLoadError();
            }
        }.call(getActivity());
    }

    private void bindLecture(MemberLecture data) {
        Map<String, String> params = new HashMap<>();
        // Logs whether the user is qualified before any rows are built.
        params.put("type", data.qualified ? "会员" : "非会员");
        EventLogger.logEvent("20014001", params);

        // The header is always the first item, and its flag is the inverse of qualified.
        items.add(new MemberLectureHeaderView.Data(!data.qualified));

        // With no lecture sets, only the header is shown.
        if (ArrayUtil.isEmpty(data.memberLectureSets)) {
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
            return;
        }

        for (MemberLecture.MemberLectureSet memberLectureSet : data.memberLectureSets) {
            items.add(new MemberLectureLabelView.Data(memberLectureSet.title, memberLectureSet.brief));
            // A set with no lectures still gets its label row.
            if (!ArrayUtil.isEmpty(memberLectureSet.memberLectures)) {
                for (MemberLectureSetCardView.LectureSetSummary lectureSetSummary : memberLectureSet.memberLectures) {
                    // Each card is given the route prefix and its set's title, so the card view
                    // has them when it binds.
                    lectureSetSummary.kePrefix = kePrefix;
                    lectureSetSummary.categoryTitle = memberLectureSet.title;
                }
                items.addAll(Arrays.asList(memberLectureSet.memberLectures));
            }
        }

        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    private void showLoadError() {
        UiUtils.showEmptyView(contentContainer, "获取会员课程失败");
    }
}
