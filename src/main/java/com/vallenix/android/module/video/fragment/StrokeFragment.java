/*
 * Holds and draws the pen strokes of one keynote page in a StrokeView. newInstance packs the room,
 * keynote, page and stroke ids into arguments that onCreate reads back. Callers then add, clear or
 * replace strokes, and each of these calls redraws the view once it is bound.
 */
package com.vallenix.android.module.video.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.module.video.data.Stroke;
import com.vallenix.android.module.video.view.StrokeView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLogger;
import unnamed.R;

public class StrokeFragment extends BaseFragment {
    private List<Stroke> strokes;
    @BindView(R.id.stroke_view)
    StrokeView strokeView;
    private long roomId;
    private int keynoteId;
    private int pageIndex;
    private long strokeId;

    public static StrokeFragment newInstance(long roomId, int keynoteId, int pageIndex, long strokeId) {
        StrokeFragment fragment = new StrokeFragment();
        Bundle args = new Bundle();
        args.putLong("roomId", roomId);
        args.putInt("keynoteId", keynoteId);
        args.putInt("pageIndex", pageIndex);
        args.putLong("strokeId", strokeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            roomId = getArguments().getLong("roomId");
            keynoteId = getArguments().getInt("keynoteId");
            pageIndex = getArguments().getInt("pageIndex");
            strokeId = getArguments().getLong("strokeId");
        }
        // A fresh list on each onCreate replaces any list passed to setStrokes earlier.
        strokes = new ArrayList<Stroke>();
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    /**
     * Needs the view bound, since strokeView is used here without a null check.
     */
    public void addStroke(Stroke stroke) {
        AppLogger.debug("StrokeFragment", "onSyncStroke");
        strokes.add(stroke);
        strokeView.setStrokes(strokes);
        strokeView.invalidate();
    }

    public void clearStrokes() {
        AppLogger.debug("StrokeFragment", "onEraseStroke");
        strokes.clear();
        strokeView.setStrokes(strokes);
        strokeView.invalidate();
    }

    /**
     * Keeps the caller's list object itself, so later addStroke and clearStrokes change that same
     * list; if the view is not bound yet, only the field changes.
     */
    public void setStrokes(List<Stroke> strokes) {
        this.strokes = strokes;

        if (strokeView != null) {
            strokeView.setStrokes(this.strokes);
            strokeView.invalidate();
        }
    }

    /**
     * Only stores the ids; nothing is redrawn or cleared.
     */
    public void setKeynoteInfo(int keynoteId, int pageIndex, long strokeId) {
        this.keynoteId = keynoteId;
        this.pageIndex = pageIndex;
        this.strokeId = strokeId;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stroke, container, false);
        // strokeView is assigned here, right after inflation.
        ButterKnife.bind(this, view);
        return view;
    }

}
