/*
 * Exercises Home's shortcut tile grid: filling empty tiles from the shortcut list, opening a
 * tile's screen, reordering by drag and removing through a tile's menu. A restart is simulated by
 * resetting singletons and building a new Home, and each change must survive it. Helpers find
 * tiles by adapter position, waiting until the grid has laid them out. addShortcut carries the
 * list screen's result back to Home by hand.
 */
package br.caldaza.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import br.caldaza.mobile.ui.activity.GuideActivity;
import br.caldaza.mobile.ui.activity.HomeActivity;
import br.caldaza.mobile.ui.activity.ShortcutsListActivity;
import br.caldaza.mobile.ui.activity.StudentGradesActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;

public class ShortcutTilesTest extends AppTest {

    static RecyclerView tiles(HomeActivity home) {
        return home.findViewById(R.id.container_bricks);
    }

    static View tile(HomeActivity home, int position) {
        RecyclerView grid = tiles(home);
        // A holder exists only after layout, so the lookup waits for it.
        waitFor(() -> grid.findViewHolderForAdapterPosition(position) != null);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The title a tile shows, or null for an empty tile. */
    static String title(HomeActivity home, int position) {
        TextView title = tile(home, position).findViewById(R.id.tv_tile_title);
        // An empty tile has no title view, which yields null.
        return title == null ? null : title.getText().toString();
    }

    /** Taps an empty tile, picks the named shortcut, hands the result to Home; returns the offered names. */
    static List<String> addShortcut(HomeActivity home, int position, String name) {
        tile(home, position).performClick();
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ShortcutsListActivity.class.getName(), request.intent.getComponent().getClassName());
        // The list is started for result with request code 2, and its position extra must match
        // the tapped tile.
        assertEquals(2, request.requestCode);
        assertEquals(position, request.intent.getIntExtra("position", -1));
        ShortcutsListActivity list = start(ShortcutsListActivity.class, request.intent);
        RecyclerView rows = list.findViewById(R.id.shortcuts_list);
        waitFor(() -> rows.getAdapter() != null);
        List<String> offered = new ArrayList<>();
        // The loop runs one step past the row count. For example, with 12 rows, steps 0 to 11 read
        // each title into offered, and step 12 sets row to the index of name among those titles
        // and clicks that row. If name is not offered, row is -1 and no holder is ever found.
        for (int i = 0; i <= rows.getAdapter().getItemCount(); i++) {
            int row = i < rows.getAdapter().getItemCount() ? i : offered.indexOf(name);
            // Scrolling lays out rows that are off screen so their holders exist.
            rows.scrollToPosition(row);
            waitFor(() -> rows.findViewHolderForAdapterPosition(row) != null);
            View item = rows.findViewHolderForAdapterPosition(row).itemView;
            // Only on the final step is row different from i, since indexOf returns an index below
            // the count.
            if (i == row) {
                offered.add(text(item, R.id.shortcut_title));
            } else {
                item.findViewById(R.id.shortcut_item).performClick();
            }
        }
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // Home receives only the result code, with no data intent.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, null);
        return offered;
    }

    static ItemTouchHelper.Callback dragCallback(RecyclerView grid) throws Exception {
        // Reflection reads the private callback field. ItemTouchHelper adds itself to the grid as
        // an item decoration, taken here to be the first one.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        return (ItemTouchHelper.Callback) callback.get(grid.getItemDecorationAt(0));
    }

    @Test
    public void addOpenReorderAndRemoveShortcutsThatSurviveARestart() throws Exception {
        HomeActivity home = HomeTest.home(logIn(REGISTRATION, PASSWORD));
        // Twelve shortcuts are offered while the grid is empty.
        assertEquals(12, addShortcut(home, 0, "Notas").size());
        // What a tile already holds, home and log out are not offered.
        List<String> offered = addShortcut(home, 1, "Manual do Aluno");
        assertEquals(11, offered.size());
        assertFalse(offered.contains("Notas") || offered.contains("Início") || offered.contains("Sair"));
        waitFor(() -> "Notas".equals(title(home, 0)));
        assertEquals("Manual do Aluno", title(home, 1));
        // A free place is as wide as a shortcut tile, so it can be tapped and dropped on.
        assertEquals(tile(home, 0).getWidth(), tile(home, 2).getWidth());

        tile(home, 0).performClick();
        assertEquals(StudentGradesActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Drag the first tile onto the third: [Notas, Manual, empty] becomes [Manual, empty, Notas].
        RecyclerView grid = tiles(home);
        // Calling onMove directly performs the drop without touch events.
        dragCallback(grid).onMove(grid, grid.findViewHolderForAdapterPosition(0), grid.findViewHolderForAdapterPosition(2));
        waitFor(() -> "Notas".equals(title(home, 2)));
        assertEquals("Manual do Aluno", title(home, 0));
        assertEquals(null, title(home, 1));

        // A restart keeps the order.
        resetSingletons();
        // A fresh Home after resetting the singletons stands in for a restart.
        HomeActivity again = HomeTest.home(new Intent(home, HomeActivity.class));
        assertEquals("Manual do Aluno", title(again, 0));
        assertEquals(null, title(again, 1));
        assertEquals("Notas", title(again, 2));
        tile(again, 0).performClick();
        assertEquals(GuideActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        // Remove "Manual" through the tile's menu; it stays removed after a restart.
        tile(again, 0).findViewById(R.id.iv_menu_more).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        // The popup's content is either the list itself or a group whose first child is the list.
        ListView options = (ListView) (content instanceof ListView ? content : ((ViewGroup) content).getChildAt(0));
        assertEquals("Remover atalho", options.getAdapter().getItem(0).toString());
        options.performItemClick(null, 0, 0);
        waitFor(() -> title(again, 0) == null);
        resetSingletons();
        HomeActivity third = HomeTest.home(new Intent(home, HomeActivity.class));
        assertEquals(null, title(third, 0));
        assertEquals("Notas", title(third, 2));
        // The emptied tile opens the shortcut list again, like any empty tile.
        tile(third, 0).performClick();
        assertEquals(ShortcutsListActivity.class.getName(),
                shadowOf(third).getNextStartedActivity().getComponent().getClassName());
    }
}
