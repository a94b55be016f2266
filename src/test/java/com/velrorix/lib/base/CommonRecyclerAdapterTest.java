/*
 * Tests how CommonRecyclerAdapter maps adapter positions onto its data list when it has a header
 * and a footer. A minimal subclass records every onBind as "index:data". The tests check item
 * counts, view types, binding, clicks, observer notifications, grid span sizes and how the data
 * list itself is kept. The header shifts every data row down by one, and the footer comes after
 * the last row.
 */
package com.velrorix.lib.base;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonRecyclerAdapterTest {

    private Context context;
    /**
     * Filled by onBind; setUp gives each test a new list.
     */
    private List<String> bound;
    private Adapter adapter;

    /**
     * onCreate gives every data row a holder over an empty View, and onBind records the index and
     * data it receives.
     */
    private class Adapter extends CommonRecyclerAdapter<String> {
        Adapter(List<String> datas) {
            super(context, datas);
        }

        @Override
        public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
            return new Holder(new View(context));
        }

        @Override
        public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, String data) {
            bound.add(realPosition + ":" + data);
        }
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        bound = new ArrayList<>();
        // The list is mutable because the tests add data and remove items through the adapter.
        adapter = new Adapter(new ArrayList<>(Arrays.asList("a", "b", "c")));
    }

    /**
     * Does what RecyclerView would do: for each adapter position it creates a holder of that
     * position's type and binds it.
     */
    private void bindAll() {
        RecyclerView parent = new RecyclerView(context);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
        }
    }

    @Test
    public void headerAndFooterSurroundTheDataRows() {
        adapter.setHeaderView(new View(context));
        adapter.setFooterView(new View(context));

        // Three data rows plus header and footer give 5, with the data at adapter positions 1 to
        // 3.
        assertEquals(5, adapter.getItemCount());
        assertEquals(CommonRecyclerAdapter.TYPE_HEADER, adapter.getItemViewType(0));
        assertEquals(CommonRecyclerAdapter.TYPE_NORMAL, adapter.getItemViewType(1));
        assertEquals(CommonRecyclerAdapter.TYPE_NORMAL, adapter.getItemViewType(3));
        assertEquals(CommonRecyclerAdapter.TYPE_FOOTER, adapter.getItemViewType(4));

        bindAll();
        // Header and footer are not handed to onBind; data rows get their index in the list.
        assertEquals(Arrays.asList("0:a", "1:b", "2:c"), bound);
    }

    @Test
    public void itemClickReportsTheDataIndexBehindAHeader() {
        adapter.setHeaderView(new View(context));
        final List<String> clicks = new ArrayList<>();
        adapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener.Stub<String>() {
            @Override
            public void onItemClick(int position, String data) {
                clicks.add(position + ":" + data);
            }
        });
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new RecyclerView(context), CommonRecyclerAdapter.TYPE_NORMAL);
        // With a header, adapter position 2 is the second data row, so the click reports index 1
        // and "b".
        adapter.onBindViewHolder(holder, 2);
        holder.itemView.performClick();

        assertEquals(Arrays.asList("1:b"), clicks);
    }

    @Test
    public void dataIndexesAreShiftedByTheHeaderWhenNotifying() {
        adapter.setHeaderView(new View(context));
        adapter.setFooterView(new View(context));
        final List<String> events = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                events.add("changed " + positionStart);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                events.add("inserted " + positionStart + "+" + itemCount);
            }
        });

        // Data index 0 is reported as adapter position 1 because of the header.
        adapter.notifyItem(0);
        adapter.addMoreDatas(Arrays.asList("d", "e"), true);
        adapter.removeItem(-1); // not in the list: ignored

        // Appending d and e is expected to report an insert at position 4, which is data index 3
        // plus the header, followed by a change at 3. removeItem(-1) reports nothing.
        assertEquals(Arrays.asList("changed 1", "inserted 4+2", "changed 3"), events);
        assertEquals(Arrays.asList("a", "b", "c", "d", "e"), adapter.getDatas());
        // Five data rows plus header and footer give 7.
        assertEquals(7, adapter.getItemCount());
    }

    @Test
    public void gridHeaderFillsTheRowAndFooterTakesItsSpanSize() {
        adapter.setHeaderView(new View(context));
        adapter.setFooterView(new View(context));
        adapter.setGridFooterSpanSize(1);
        RecyclerView recyclerView = new RecyclerView(context);
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        GridLayoutManager.SpanSizeLookup lookup = manager.getSpanSizeLookup();
        // On 3 columns the header fills the row, a data row takes 1, and the footer takes the span
        // size that was set.
        assertEquals(3, lookup.getSpanSize(0));
        assertEquals(1, lookup.getSpanSize(1));
        assertEquals(1, lookup.getSpanSize(4));

        // The lookup is not set again, so it reads the span size live; 0 makes the footer fill the
        // row.
        adapter.setGridFooterSpanSize(0);
        assertEquals(3, lookup.getSpanSize(4));
    }

    @Test
    public void newerItemsGoInFrontAndTheCallersListIsKept() {
        // This is the adapter's own list object. The assertions below hold only because it is
        // changed in place, not replaced.
        List<String> screenList = adapter.getDatas();
        adapter.addNewDatas(Arrays.asList("x", "y"));
        adapter.setNewDatas(Arrays.asList("p"));

        // setNewDatas cleared everything, including x and y that addNewDatas had put in front.
        assertEquals(Arrays.asList("p"), screenList);
        adapter.addNewDatas(Arrays.asList("n"));
        // addNewDatas puts new items before the existing ones.
        assertEquals(Arrays.asList("n", "p"), screenList);
    }
}
