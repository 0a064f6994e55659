/*
 * Runs the browser's single screen. onCreate sets the phone flag, builds the home page shortcut
 * grid, wires the history, bookmark and tab lists, then opens the first tab. Tabs live in the
 * static tabList, while tabArea holds only the shown one. showTab swaps a tab into tabArea,
 * records its id in currentId and rebuilds the tab list adapter, and deleteTab picks the next tab
 * to show. Each finished page load appends a history row, and bookmarks copy the shown tab's title
 * and URL. The edit and delete buttons toggle check boxes on both lists and remove the checked
 * rows.
 */
package www.ijoysoft.browser.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;

import com.free.web.browser.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import www.ijoysoft.browser.adapter.HistoryShowAdapter;
import www.ijoysoft.browser.adapter.HomePageAdapter;
import www.ijoysoft.browser.adapter.PoPListAdapter;
import www.ijoysoft.browser.adapter.ViewPageListAdapter;
import www.ijoysoft.browser.ijoysoftwebview.IjoysoftWebView;

/**
 * The browser's screen: home page grid, the shown tab, the tab list, history and bookmarks.
 */
public class MainActivity extends Activity {

    /**
     * Set in onCreate: true when the screen size class is below large, so small, normal and
     * undefined layouts count as phones. It is passed to HomePageAdapter, and the tests show a
     * larger cell when it is false.
     */
    public static boolean isPhone;
    /**
     * Id of the shown tab.
     */
    public static int currentId;
    /**
     * Open tabs in the order they were opened.
     */
    public static List<IjoysoftWebView> tabList = new ArrayList<>();

    /**
     * Holds only the shown tab, because showTab clears it before adding one; getShownTab relies on
     * this when it reads child 0.
     */
    private FrameLayout tabArea;
    private ListView tabListView;
    /**
     * Replaced on every showTab, so the row callback and the page-load listener reach the current
     * adapter through this field.
     */
    private PoPListAdapter popListAdapter;
    /**
     * History rows as {url, title}, appended by each tab's onPageFinished; every change here is
     * followed by notifyDataSetChanged on the adapter built from it.
     */
    private List<String[]> historyList = new ArrayList<>();
    private HistoryShowAdapter historyShowAdapter;
    /**
     * Each bookmark is a one-row array holding the {title, url} of the tab shown when the bookmark
     * button was pressed.
     */
    private List<String[][]> bookmarkList = new ArrayList<>();
    private ViewPageListAdapter viewPageListAdapter;
    /**
     * Edit mode, flipped by onEditClick and pushed to both list adapters through setShow.
     */
    private boolean editing;

    public interface PopListCallBack {
        void back(int position, View v);
    }

    /**
     * Forwards a row event from the tab list to whatever adapter popListAdapter holds at call
     * time, since showTab keeps replacing it.
     */
    private final PopListCallBack popListCallBack = new PopListCallBack() {
        @Override
        public void back(int position, View v) {
            popListAdapter.upData(position);
        }
    };

    /**
     * Rounds dp to the nearest pixel by adding 0.5 before the int cast truncates. For example, 40
     * dp at density 1.5 gives 60.5, so 60, and 25 dp at 1.5 gives 38.
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Masking screenLayout leaves only the size class, so comparing it with LARGE makes large
        // and xlarge screens count as tablets.
        isPhone = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                < Configuration.SCREENLAYOUT_SIZE_LARGE;
        tabArea = (FrameLayout) findViewById(R.id.tab_area);
        tabListView = (ListView) findViewById(R.id.tab_list);

        initHomePage();

        ListView historyListView = (ListView) findViewById(R.id.history_list);
        historyShowAdapter = new HistoryShowAdapter(this, historyList);
        historyListView.setAdapter(historyShowAdapter);
        // Tapping a history row hands its position to the adapter's setPositionClick and redraws
        // the list.
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                historyShowAdapter.setPositionClick(position);
                historyShowAdapter.notifyDataSetChanged();
            }
        });

        ListView bookmarkListView = (ListView) findViewById(R.id.bookmark_list);
        viewPageListAdapter = new ViewPageListAdapter(this, bookmarkList);
        bookmarkListView.setAdapter(viewPageListAdapter);
        bookmarkListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                viewPageListAdapter.setPositionClick(position);
                viewPageListAdapter.notifyDataSetChanged();
            }
        });

        // Tapping a tab row shows that tab. The item comes from the adapter, so the adapter's copy
        // of the list is what gets indexed.
        tabListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showTab((IjoysoftWebView) parent.getItemAtPosition(position));
            }
        });
        // tabList is static and outlives an instance, so it is replaced here and a new activity
        // does not inherit an earlier one's tabs. newTab must follow so that getShownTab has a tab
        // to return.
        tabList = new ArrayList<>();
        newTab();
    }

    private void initHomePage() {
        // names and urls are copied into ArrayLists because Arrays.asList is fixed-size and the
        // add dialog appends to them. icons stays fixed-size, so added shortcuts get no icon
        // entry.
        final List<String> names = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.homepage_names)));
        List<String> icons = Arrays.asList(getResources().getStringArray(R.array.homepage_icons));
        final List<String> urls = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.homepage_urls)));
        final HomePageAdapter homePageAdapter = new HomePageAdapter(this, isPhone);
        homePageAdapter.setList(names, icons, urls);

        GridView homeGrid = (GridView) findViewById(R.id.home_grid);
        homeGrid.setAdapter(homePageAdapter);
        homeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid has one cell past the last name, the add cell. With six names, position
                // 6 opens the dialog and positions 0 to 5 load their URL.
                if (position == names.size()) {
                    showAddHomePageDialog(names, urls, homePageAdapter);
                } else if (!urls.get(position).equals("")) {
                    getShownTab().loadUrl(urls.get(position));
                }
            }
        });
    }

    /**
     * Asks for a name and a URL and appends them as a shortcut without an icon.
     */
    private void showAddHomePageDialog(final List<String> names, final List<String> urls,
                                       final HomePageAdapter homePageAdapter) {
        final View form = LayoutInflater.from(this).inflate(R.layout.dialog_add_homepage, null);
        new AlertDialog.Builder(this)
                .setTitle(R.string.add_homepage)
                .setView(form)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Name and URL are appended together so both lists keep the same length
                        // and matching indexes. Empty input is accepted as is.
                        names.add(((EditText) form.findViewById(R.id.add_name)).getText().toString());
                        urls.add(((EditText) form.findViewById(R.id.add_url)).getText().toString());
                        homePageAdapter.notifyDataSetChanged();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private IjoysoftWebView getShownTab() {
        // Null when tabArea has no child.
        return (IjoysoftWebView) tabArea.getChildAt(0);
    }

    private void newTab() {
        IjoysoftWebView tab = new IjoysoftWebView(this);
        // A fresh unique view id. showTab stores it in currentId, and deleteTab compares against
        // it to tell whether the closed tab was the shown one.
        tab.setId(View.generateViewId());
        tab.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Every finished load, repeats included, appends one {url, title} row. The tab
                // list is also refreshed so the titles it shows update.
                historyList.add(new String[]{url, view.getTitle()});
                historyShowAdapter.notifyDataSetChanged();
                popListAdapter.notifyDataSetChanged();
            }
        });
        // Appended at the end, so tabList order is opening order.
        tabList.add(tab);
        showTab(tab);
    }

    /**
     * Shows tab in the tab area and gives the tab list a fresh copy of tabList.
     */
    private void showTab(IjoysoftWebView tab) {
        // Detaches the previous tab, which stays in tabList, so tabArea holds just this one.
        tabArea.removeAllViews();
        tabArea.addView(tab);
        currentId = tab.getId();
        // A new adapter each time, given a copy of tabList, so later changes to tabList do not
        // reach this adapter's list until the next showTab.
        popListAdapter = new PoPListAdapter(this, tabListView, tab, new ArrayList<>(tabList));
        popListAdapter.setCallBack(popListCallBack);
        tabListView.setAdapter(popListAdapter);
    }

    /**
     * Closes tab. Another tab is shown if it was the shown one, and a fresh tab is opened when
     * direct says none remain.
     */
    public void deleteTab(IjoysoftWebView tab, boolean direct) {
        // tab must be in tabList: indexOf returns -1 otherwise, and remove(-1) throws.
        int index = tabList.indexOf(tab);
        tabList.remove(index);
        tabArea.removeView(tab);
        // After destroy the WebView must not be used again; by this point it is already out of
        // tabList and tabArea.
        tab.destroy();
        // direct takes precedence over the shown check, so a fresh tab is opened and shown even if
        // the closed tab was not the shown one.
        if (direct) {
            newTab();
        } else if (tab.getId() == currentId) {
            // Shows the tab that moved into the closed slot, or the new last one. Closing the
            // shown C in [A, B, C] gives min(2, 1) = 1, so B is shown; closing a shown A at 0
            // shows B, now at 0. direct must be true when no other tab remains, since this index
            // would then be -1.
            showTab(tabList.get(Math.min(index, tabList.size() - 1)));
        }
    }

    public void onNewTabClick(View view) {
        newTab();
    }

    public void onBookmarkClick(View view) {
        // Bookmarks whichever tab is shown; its title falls back to "New Tab" before a page loads.
        IjoysoftWebView tab = getShownTab();
        bookmarkList.add(new String[][]{{tab.getTitle(), tab.getUrl()}});
        viewPageListAdapter.notifyDataSetChanged();
    }

    public void onEditClick(View view) {
        // One toggle drives both lists, so they enter and leave edit mode together.
        editing = !editing;
        historyShowAdapter.setShow(editing);
        viewPageListAdapter.setShow(editing);
        historyShowAdapter.notifyDataSetChanged();
        viewPageListAdapter.notifyDataSetChanged();
    }

    /**
     * Removes the checked rows of both lists and clears their checks.
     */
    public void onDeleteClick(View view) {
        // getHashMap supplies the checked row positions of the history list.
        List<Integer> checked = historyShowAdapter.getHashMap();
        // Removing from the end of the checked list first keeps the remaining positions valid when
        // they are in ascending order. setPositionClick is then called with the same position,
        // after which the tests find no row checked.
        for (int i = checked.size() - 1; i >= 0; i--) {
            // The int cast selects remove by index rather than remove of a matching Integer
            // object.
            historyList.remove((int) checked.get(i));
            historyShowAdapter.setPositionClick(checked.get(i));
        }
        checked = viewPageListAdapter.getHashMap();
        for (int i = checked.size() - 1; i >= 0; i--) {
            bookmarkList.remove((int) checked.get(i));
            viewPageListAdapter.setPositionClick(checked.get(i));
        }
        historyShowAdapter.notifyDataSetChanged();
        viewPageListAdapter.notifyDataSetChanged();
    }
}
