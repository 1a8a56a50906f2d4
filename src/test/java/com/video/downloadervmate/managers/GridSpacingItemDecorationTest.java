/*
 * Places four cells in a two-column grid inside a real activity and reads the offsets that
 * GridSpacingItemDecoration gives the first three, which cover both columns and both rows. With a
 * spacing of 10, each test fixes the expected left, top, right and bottom offsets as numbers.
 */
package com.video.downloadervmate.managers;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.video.downloadervmate.activities.MainActivity;
import com.video.downloadervmate.adapters.VideoListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GridSpacingItemDecorationTest {

    @Test
    public void includeEdgeGivesOuterEdgesFullSpacingAndTopToFirstRow() {
        // With edges included, each outer side gets the full 10 and the inner side gets half, 5.
        // Only the first row gets a top of 10, and every cell gets a bottom of 10.
        Rect[] offsets = offsets(new GridSpacingItemDecoration(2, 10, true));
        assertEquals(new Rect(10, 10, 5, 10), offsets[0]);
        assertEquals(new Rect(5, 10, 10, 10), offsets[1]);
        assertEquals(new Rect(10, 0, 5, 10), offsets[2]);
    }

    @Test
    public void withoutEdgeSplitsInnerGapAndTopsLaterRows() {
        // Without edges, outer sides get 0 and the inner sides get 5 each. Only cells after the
        // first row get a top of 10, and no cell gets a bottom.
        Rect[] offsets = offsets(new GridSpacingItemDecoration(2, 10, false));
        assertEquals(new Rect(0, 0, 5, 0), offsets[0]);
        assertEquals(new Rect(5, 0, 0, 0), offsets[1]);
        assertEquals(new Rect(0, 10, 5, 0), offsets[2]);
    }

    /**
     * Offsets of the first three cells of a two-column grid of four.
     */
    private static Rect[] offsets(GridSpacingItemDecoration decoration) {
        // The activity is needed as a context and as the BaseActivity that the adapter requires.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new GridLayoutManager(activity, 2));
        // These files do not exist, so the adapter binds them without frames; only their positions
        // matter here.
        grid.setAdapter(new VideoListAdapter(new ArrayList<>(Arrays.asList(
                new File("a"), new File("b"), new File("c"), new File("d"))), activity));
        grid.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        // Layout creates the child views that getItemOffsets needs, with positions 0 and 1 in the
        // first row and position 2 in the second.
        grid.layout(0, 0, 600, 1000);
        Rect[] offsets = new Rect[3];
        for (int i = 0; i < offsets.length; i++) {
            offsets[i] = new Rect();
            decoration.getItemOffsets(offsets[i], grid.getChildAt(i), grid, new RecyclerView.State());
        }
        return offsets;
    }
}
