/*
 * Starts the activity under the night qualifier and checks that the home grid text, the history
 * and bookmark rows, and the shown tab's row in the tab list all take their night colours and
 * drawables.
 */
package www.ijoysoft.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.free.web.browser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import www.ijoysoft.browser.activities.MainActivity;
import www.ijoysoft.browser.utilities.Utils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "night")
public class NightTest {

    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Test
    public void nightRowsCellsAndShownTabUseNightColours() {
        // The night qualifier also reaches the system configuration that Utils.getNight reads, as
        // this assert confirms.
        assertTrue(Utils.getNight());
        GridView grid = activity.findViewById(R.id.home_grid);
        TextView name = grid.getAdapter().getView(0, null, grid).findViewById(R.id.appwall_item_name);
        assertEquals(activity.getResources().getColor(R.color.font_color_night), name.getCurrentTextColor());

        // One loaded page and one bookmark give each list a row 0 to check.
        HistoryBookmarkTest.load(activity, "https://a.example/");
        activity.findViewById(R.id.bookmark).performClick();
        // History and bookmark rows are checked alike: URL text, night background and night earth
        // icon.
        for (int listId : new int[]{R.id.history_list, R.id.bookmark_list}) {
            View row = HistoryBookmarkTest.row(activity.findViewById(listId), 0);
            assertEquals("https://a.example/", HistoryBookmarkTest.text(row, R.id.url));
            assertEquals(activity.getResources().getColor(R.color.list_background_night), ((ColorDrawable) row.getBackground()).getColor());
            assertEquals(R.drawable.earth_night, shadowOf(((ImageView) row.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
        }

        int night = activity.getResources().getColor(R.color.theme_color_night);
        // With only the first tab open, row 0 of the tab list is the shown tab, so it carries the
        // night theme colour.
        View shown = HistoryBookmarkTest.row((ListView) activity.findViewById(R.id.tab_list), 0);
        assertEquals(night, TabsTest.lineColor(shown));
        assertEquals(night, ((ColorDrawable) shown.findViewById(R.id.icon_layout).getBackground()).getColor());
        assertEquals(night, ((TextView) shown.findViewById(R.id.pop_list_item_text)).getCurrentTextColor());
        // closeColor samples the centre of the tinted close icon.
        assertEquals(night, TabsTest.closeColor(shown));
    }
}
