/*
 * Drives the home page grid built by MainActivity.initHomePage: the shortcut labels and the
 * trailing add cell, and tapping a shortcut to load it in the shown tab. It also covers adding a
 * shortcut through the dialog, the app-wall cell's extra label, icons read from disk and the
 * tablet cell size. Graphics run in native mode so bitmaps can be written out and read back pixel
 * by pixel.
 */
package www.ijoysoft.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.web.browser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import www.ijoysoft.browser.activities.MainActivity;
import www.ijoysoft.browser.adapter.HomePageAdapter;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomePageTest {

    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final GridView grid = activity.findViewById(R.id.home_grid);

    /**
     * getView with no recycled view builds a new cell from the adapter's current lists.
     */
    private View cell(HomePageAdapter adapter, int position) {
        return adapter.getView(position, null, grid);
    }

    private static String name(View cell) {
        return ((TextView) cell.findViewById(R.id.appwall_item_name)).getText().toString();
    }

    /**
     * Reports which drawable resource the image came from, so icons are compared by resource id.
     */
    private static int imageResId(View cell) {
        return shadowOf(((ImageView) cell.findViewById(R.id.appwall_item_image)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsShortcutsLoadsTheTappedOneAndAddsNewOnes() {
        HomePageAdapter adapter = (HomePageAdapter) grid.getAdapter();
        String[] names = new String[adapter.getCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = name(cell(adapter, i));
        }
        // Six shortcuts from resources, followed by the add cell, whose name is empty.
        assertEquals(Arrays.asList("Google", "Facebook", "Twitter", "YouTube", "Amazon", "Top Apps", ""),
                Arrays.asList(names));
        assertEquals(R.drawable.add_homepage_item_img, imageResId(cell(adapter, 6)));

        // Position 1 is Facebook, so its URL is loaded into the shown tab.
        grid.performItemClick(null, 1, 1);
        View tab = ((FrameLayout) activity.findViewById(R.id.tab_area)).getChildAt(0);
        assertEquals("https://www.facebook.com", shadowOf((android.webkit.WebView) tab).getLastLoadedUrl());

        // Position 6 equals the count of six names, so it opens the add dialog instead of loading.
        grid.performItemClick(null, 6, 6);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.add_name)).setText("Example");
        ((EditText) dialog.findViewById(R.id.add_url)).setText("https://example.com/");
        // OK appends the name and URL; idling lets the click run and the grid refresh.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Seven names plus the add cell, which has moved to position 7.
        assertEquals(8, adapter.getCount());
        assertEquals("Example", name(cell(adapter, 6)));
        // The new shortcut has no icon entry, so its cell shows the no-picture drawable.
        assertEquals(R.drawable.homepage_nopic, imageResId(cell(adapter, 6)));
        assertEquals(R.drawable.add_homepage_item_img, imageResId(cell(adapter, 7)));
        // The added shortcut now sits at position 6 and loads its URL into the same tab.
        grid.performItemClick(null, 6, 6);
        assertEquals("https://example.com/", shadowOf((android.webkit.WebView) tab).getLastLoadedUrl());
    }

    @Test
    public void appWallCellShowsGiftAndAdLabelOthersHideIt() {
        HomePageAdapter adapter = (HomePageAdapter) grid.getAdapter();
        // Position 5 is the app-wall entry, named Top Apps.
        View appWall = cell(adapter, 5);
        assertEquals("Top Apps", name(appWall));
        assertEquals(R.drawable.gift, imageResId(appWall));
        assertEquals(View.VISIBLE, appWall.findViewById(R.id.appwall_item_ad).getVisibility());
        // a recycled app-wall cell turned into a shortcut hides the label again
        View google = adapter.getView(0, appWall, grid);
        // Reusing that cell for position 0 must reset the name, the label visibility and the text
        // colour set for the app wall.
        assertEquals("Google", name(google));
        assertEquals(View.GONE, google.findViewById(R.id.appwall_item_ad).getVisibility());
        assertEquals(activity.getResources().getColor(R.color.font_color),
                ((TextView) google.findViewById(R.id.appwall_item_name)).getCurrentTextColor());
    }

    @Test
    public void diskIconIsScaledOntoGreySquareAndMissingIconShowsNoPicture() throws Exception {
        // An 80 by 40 red bitmap written to a temp PNG serves as an icon read from a file path.
        Bitmap red = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(0xffff0000);
        File file = File.createTempFile("icon", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A separate adapter with phone-size cells, given file paths as icons: one that exists and
        // one that does not.
        HomePageAdapter adapter = new HomePageAdapter(activity, true);
        adapter.setList(Arrays.asList("Mine", "Gone"), Arrays.asList(file.getPath(), file.getPath() + ".missing"),
                Arrays.asList("https://mine.example/", "https://gone.example/"));

        View mine = cell(adapter, 0);
        Bitmap icon = ((BitmapDrawable) ((ImageView) mine.findViewById(R.id.appwall_item_image)).getDrawable()).getBitmap();
        // The icon is expected to be a square with a side of 40 dp in pixels, rounded the same way
        // as the app.
        int side = MainActivity.dip2px(activity, 40);
        assertEquals(side, icon.getWidth());
        assertEquals(side, icon.getHeight());
        // The corner shows the square's grey and the centre shows the red image, so the wider
        // picture was fitted over the middle of the square.
        assertEquals(0xffe0e0e0, icon.getPixel(0, 0));
        assertEquals(0xffff0000, icon.getPixel(side / 2, side / 2));

        // A missing file keeps its name but falls back to the no-picture drawable.
        assertEquals("Gone", name(cell(adapter, 1)));
        assertEquals(R.drawable.homepage_nopic, imageResId(cell(adapter, 1)));
    }

    /**
     * The xlarge qualifier puts the screen in the size class MainActivity treats as a tablet, so
     * isPhone is false and the cell image is 60 dp wide.
     */
    @Test
    @Config(qualifiers = "xlarge")
    public void tabletUsesTheLargeCell() {
        assertFalse(MainActivity.isPhone);
        View cell = cell((HomePageAdapter) grid.getAdapter(), 0);
        assertEquals(MainActivity.dip2px(activity, 60), cell.findViewById(R.id.appwall_item_image).getLayoutParams().width);
    }
}
