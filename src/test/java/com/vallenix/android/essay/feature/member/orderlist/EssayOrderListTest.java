package com.vallenix.android.essay.feature.member.orderlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.vallenix.android.essay.EssayApp;

import org.junit.Test;
import org.robolectric.Robolectric;

import unnamed.R;

/** The essay order list (nothing in the app opens it: started by its intent) shows its first page; back closes it. */
public class EssayOrderListTest extends EssayApp {

    @Test
    public void firstPageIsListedAndBackCloses() throws Exception {
        EssayOrderListActivity orders = Robolectric.buildActivity(EssayOrderListActivity.class,
                new Intent(app, EssayOrderListActivity.class)).setup().visible().get();
        RecyclerView list = orders.findViewById(R.id.list_view);
        await(() -> list.getChildCount() > 0);
        assertEquals(20 + 1, list.getAdapter().getItemCount());   // a page and the load-more row
        orders.findViewById(R.id.back_arrow).performClick();
        assertTrue(orders.isFinishing());
    }
}
