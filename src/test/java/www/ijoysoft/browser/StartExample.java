/*
 * Starts MainActivity under Robolectric and prints each list's row count and row texts, then the
 * shown tab's title, to standard output. It asserts nothing, so it passes whatever the screen
 * shows.
 */
package www.ijoysoft.browser;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.free.web.browser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import www.ijoysoft.browser.activities.MainActivity;

/**
 * Not a test: starts MainActivity the way the launcher does and prints what its screen shows.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        print(activity, "Home page", R.id.home_grid, R.id.appwall_item_name);
        print(activity, "Tabs", R.id.tab_list, R.id.pop_list_item_text);
        print(activity, "History", R.id.history_list, R.id.text);
        print(activity, "Bookmarks", R.id.bookmark_list, R.id.text);
        // On a fresh start this is the first tab, whose title reads New Tab until a page loads.
        WebView shown = (WebView) ((FrameLayout) activity.findViewById(R.id.tab_area)).getChildAt(0);
        System.out.println("Shown tab: " + shown.getTitle());
    }

    /**
     * textId must name a TextView in every row; otherwise findViewById yields null and getText
     * throws.
     */
    private static void print(MainActivity activity, String title, int listId, int textId) {
        AdapterView<?> list = activity.findViewById(listId);
        Adapter adapter = list.getAdapter();
        System.out.println(title + " (" + adapter.getCount() + "):");
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null recycled view makes the adapter build each row afresh.
            View row = adapter.getView(i, null, (ViewGroup) list);
            System.out.println("  [" + ((TextView) row.findViewById(textId)).getText() + "]");
        }
    }
}
