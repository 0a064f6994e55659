package www.ijoysoft.browser.utilities;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.web.browser.R;

/**
 * Night mode and the style colours of the shown tab's row.
 */
public class Utils {

    /**
     * True when the system is in night mode.
     */
    public static boolean getNight() {
        return (Resources.getSystem().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    public static void setStyleAndNight(View view) {
        view.setBackgroundColor(getStyleColor(view.getContext()));
    }

    /**
     * Shows a copy of the close image tinted in the style colour, so the shared drawable stays
     * untinted.
     */
    public static void ChangeCloseImageColor(Context context, ImageView imageView) {
        Drawable close = context.getResources().getDrawable(R.drawable.pop_list_item_close).mutate();
        close.setTint(getStyleColor(context));
        imageView.setImageDrawable(close);
    }

    public static void setStyleforTextColorAndNight(Context context, TextView textView) {
        textView.setTextColor(getStyleColor(context));
    }

    private static int getStyleColor(Context context) {
        if (getNight()) {
            return context.getResources().getColor(R.color.theme_color_night);
        }
        return context.getResources().getColor(R.color.theme_color);
    }
}
