package www.ijoysoft.browser.ijoysoftwebview;

import android.content.Context;
import android.webkit.WebView;

/**
 * One browser tab. Its title is "New Tab" until a page has loaded.
 */
public class IjoysoftWebView extends WebView {

    public IjoysoftWebView(Context context) {
        super(context);
    }

    @Override
    public String getTitle() {
        String title = super.getTitle();
        if (title == null || title.equals("")) {
            return "New Tab";
        }
        return title;
    }
}
