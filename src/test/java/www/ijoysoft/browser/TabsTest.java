/*
 * Covers the tab list: opening, switching and closing tabs, including closing the shown tab and
 * the last one. It also checks that the shown tab's row is highlighted and that a recycled row
 * goes back to plain. NightTest reuses closeColor and lineColor.
 */
package www.ijoysoft.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.free.web.browser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import www.ijoysoft.browser.activities.MainActivity;
import www.ijoysoft.browser.ijoysoftwebview.IjoysoftWebView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TabsTest {

    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final ListView tabs = activity.findViewById(R.id.tab_list);

    private IjoysoftWebView shownTab() {
        return (IjoysoftWebView) ((FrameLayout) activity.findViewById(R.id.tab_area)).getChildAt(0);
    }

    private View row(int position) {
        return tabs.getAdapter().getView(position, null, tabs);
    }

    /**
     * Draws the close icon into a bitmap of its own size and returns the centre pixel, so the tint
     * applied to the drawable is what gets compared.
     */
    static int closeColor(View row) {
        Drawable close = ((ImageView) row.findViewById(R.id.pop_list_item_close)).getDrawable();
        Bitmap bitmap = Bitmap.createBitmap(close.getIntrinsicWidth(), close.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        close.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        close.draw(new Canvas(bitmap));
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * Reads the solid colour of the row's title line background.
     */
    static int lineColor(View row) {
        return ((ColorDrawable) row.findViewById(R.id.title_line).getBackground()).getColor();
    }

    @Test
    public void opensSwitchesAndClosesTabs() {
        IjoysoftWebView first = shownTab();
        // Before any load, the tab title falls back to New Tab, both on the view and in its row.
        assertEquals("New Tab", first.getTitle());
        assertEquals(first.getId(), MainActivity.currentId);
        assertEquals("New Tab", ((TextView) row(0).findViewById(R.id.pop_list_item_text)).getText().toString());

        // The new tab becomes the shown one, and its id becomes the current id.
        activity.findViewById(R.id.new_tab).performClick();
        IjoysoftWebView second = shownTab();
        assertNotSame(first, second);
        assertEquals(second.getId(), MainActivity.currentId);
        assertEquals(2, tabs.getAdapter().getCount());

        // closing another tab keeps the shown one
        row(0).findViewById(R.id.pop_list_item_close).performClick();
        // Closing the first tab, which is not shown, leaves the second shown and moves it to index
        // 0 of both tabList and the adapter.
        assertSame(second, shownTab());
        assertSame(second, MainActivity.tabList.get(0));
        assertSame(second, tabs.getAdapter().getItem(0));

        activity.findViewById(R.id.new_tab).performClick();
        IjoysoftWebView third = shownTab();
        // Tapping row 0 shows the second tab again, although the third was just opened and shown.
        tabs.performItemClick(null, 0, second.getId());
        assertSame(second, shownTab());
        assertEquals(second.getId(), MainActivity.currentId);

        // closing the shown tab shows the remaining one
        row(0).findViewById(R.id.pop_list_item_close).performClick();
        // Closing the shown second tab at index 0 shows the tab that moved into index 0, the
        // third.
        assertEquals(1, MainActivity.tabList.size());
        assertSame(third, MainActivity.tabList.get(0));
        assertSame(third, shownTab());
        assertEquals(1, tabs.getAdapter().getCount());

        // closing the last tab opens a fresh one
        row(0).findViewById(R.id.pop_list_item_close).performClick();
        // The count stays at one because the closed tab is replaced by a fresh one, which is now
        // shown and whose id is current.
        assertEquals(1, MainActivity.tabList.size());
        IjoysoftWebView fresh = shownTab();
        assertNotSame(third, fresh);
        assertSame(fresh, MainActivity.tabList.get(0));
        assertEquals(fresh.getId(), MainActivity.currentId);
    }

    @Test
    public void shownRowIsHighlightedOthersPlain() {
        // The first tab loads a page, then a second tab opens and is shown, so row 1 is the
        // highlighted row.
        shownTab().loadUrl("https://example.com/");
        activity.findViewById(R.id.new_tab).performClick();
        int theme = activity.getResources().getColor(R.color.theme_color);

        View shown = row(1);
        // The shown row uses the theme colour for its line, text and close icon, and shows the
        // tab_nopic icon.
        assertEquals(theme, lineColor(shown));
        assertEquals(theme, ((TextView) shown.findViewById(R.id.pop_list_item_text)).getCurrentTextColor());
        assertEquals(theme, closeColor(shown));
        assertEquals(R.drawable.tab_nopic, shadowOf(((ImageView) shown.findViewById(R.id.pop_list_item_icon)).getDrawable()).getCreatedFromResId());

        // the recycled highlighted row is set back to plain
        View plain = tabs.getAdapter().getView(0, shown, tabs);
        // Reusing the highlighted row for row 0 must reset every styled part; the text checked
        // here is the URL the first tab loaded.
        assertEquals("https://example.com/", ((TextView) plain.findViewById(R.id.pop_list_item_text)).getText().toString());
        assertEquals(activity.getResources().getColor(R.color.tab_item), lineColor(plain));
        assertEquals(Color.parseColor("#999999"), ((TextView) plain.findViewById(R.id.pop_list_item_text)).getCurrentTextColor());
        assertEquals(0xff757575, closeColor(plain));
        assertEquals(R.drawable.tab_white, shadowOf(((ImageView) plain.findViewById(R.id.pop_list_item_icon)).getDrawable()).getCreatedFromResId());
    }
}
