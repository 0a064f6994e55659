/*
 * Checks through the real screen that finished page loads fill the history list and that the
 * bookmark button copies the shown tab. It also checks that edit-mode check boxes plus delete
 * remove exactly the checked rows of both lists. NightTest reuses its row, text and load helpers.
 */
package www.ijoysoft.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.free.web.browser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import www.ijoysoft.browser.activities.MainActivity;
import www.ijoysoft.browser.ijoysoftwebview.IjoysoftWebView;

@RunWith(RobolectricTestRunner.class)
public class HistoryBookmarkTest {

    /**
     * Each test instance builds its own fully started activity, so history and bookmarks start
     * empty.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final ListView history = activity.findViewById(R.id.history_list);
    private final ListView bookmarks = activity.findViewById(R.id.bookmark_list);

    /**
     * Builds a fresh row with no recycled view, so it reflects the adapter's current data.
     */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Makes the shadow WebView run the client's load callbacks, then drains the main looper so
     * onPageFinished has appended the history row before the caller checks it.
     */
    static IjoysoftWebView load(MainActivity activity, String url) {
        IjoysoftWebView tab = (IjoysoftWebView) ((FrameLayout) activity.findViewById(R.id.tab_area)).getChildAt(0);
        shadowOf(tab).performSuccessfulPageLoadClientCallbacks();
        tab.loadUrl(url);
        shadowOf(Looper.getMainLooper()).idle();
        return tab;
    }

    @Test
    public void recordsHistoryBookmarksAndDeletesCheckedRows() {
        load(activity, "https://a.example/");
        load(activity, "https://b.example/");
        assertEquals(2, history.getAdapter().getCount());
        View first = row(history, 0);
        assertEquals("https://a.example/", text(first, R.id.url));
        assertEquals("https://a.example/", text(first, R.id.text));
        assertEquals(R.drawable.earth, shadowOf(((android.widget.ImageView) first.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
        // Outside edit mode the check box is hidden.
        assertEquals(View.GONE, first.findViewById(R.id.radio_btn).getVisibility());

        // The shown tab last loaded b, so the one bookmark holds b.
        activity.findViewById(R.id.bookmark).performClick();
        assertEquals(1, bookmarks.getAdapter().getCount());
        assertEquals("https://b.example/", text(row(bookmarks, 0), R.id.url));

        activity.findViewById(R.id.edit).performClick();
        RadioButton radio = row(history, 0).findViewById(R.id.radio_btn);
        assertEquals(View.VISIBLE, radio.getVisibility());
        // History row 0, page a, is checked through its radio button, while bookmark row 0 is
        // checked by an item click instead.
        radio.performClick();
        assertTrue(radio.isChecked());
        bookmarks.performItemClick(null, 0, 0);
        assertTrue(((RadioButton) row(bookmarks, 0).findViewById(R.id.radio_btn)).isChecked());

        // Delete leaves only b in history and the bookmark list empty, and no row stays checked.
        activity.findViewById(R.id.delete).performClick();
        assertEquals(1, history.getAdapter().getCount());
        assertEquals("https://b.example/", text(row(history, 0), R.id.url));
        assertEquals(false, ((RadioButton) row(history, 0).findViewById(R.id.radio_btn)).isChecked());
        assertEquals(0, bookmarks.getAdapter().getCount());

        // A second edit click leaves edit mode and hides the check boxes again.
        activity.findViewById(R.id.edit).performClick();
        assertEquals(View.GONE, row(history, 0).findViewById(R.id.radio_btn).getVisibility());
    }
}
