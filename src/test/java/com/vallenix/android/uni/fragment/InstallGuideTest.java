package com.vallenix.android.uni.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.vallenix.android.AppTest;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.activity.profile.SettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The install guide page: with a listener set, its next button shows and hands the tap on. */
public class InstallGuideTest extends AppTest {

    @Test
    public void nextButtonShowsAndCallsItsListener() {
        FragmentActivity host = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        boolean[] next = {false};
        InstallGuideFragment guide = new InstallGuideFragment().setListener(() -> next[0] = true);
        Bundle args = new Bundle();
        args.putInt("image", R.drawable.accelerate_next);
        args.putInt("title", R.string.app_name);
        args.putInt("desc", R.string.app_name);
        guide.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, guide).commitNow();
        View nextView = guide.getView().findViewById(R.id.next);
        assertEquals(View.VISIBLE, nextView.getVisibility());
        nextView.performClick();
        assertTrue(next[0]);
    }
}
