/*
 * Lists the open browser tabs, one row per IjoysoftWebView in main, showing its title, a thumbnail
 * from its drawing cache and a close button. The row whose view id equals MainActivity.currentId
 * gets the themed styles from Utils, and the others get fixed grey colours. A close tap passes its
 * position to the callback set through setCallBack. upData removes a tab from main, asks the
 * activity to delete the tab at the same index of MainActivity.tabList, then refreshes the list.
 */
package www.ijoysoft.browser.adapter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.free.web.browser.R;

import java.util.List;

import www.ijoysoft.browser.activities.MainActivity;
import www.ijoysoft.browser.ijoysoftwebview.IjoysoftWebView;
import www.ijoysoft.browser.utilities.Utils;

public class PoPListAdapter extends BaseAdapter {

    private MainActivity context;
    private List<IjoysoftWebView> main;
    private MainActivity.PopListCallBack popListCallBack;
    private IjoysoftWebView customWebView;
    private ListView listView;

    class Holder {
        TextView name;
        ImageView imageView;
        ImageView close;
        RelativeLayout content;
        RelativeLayout icon_layout;
        ImageView title_line;
    }

    public PoPListAdapter(MainActivity context, ListView listView, IjoysoftWebView customWebView, List<IjoysoftWebView> main) {
        this.context = context;
        this.customWebView = customWebView;
        this.main = main;
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return main.size();
    }

    @Override
    public Object getItem(int position) {
        return main.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Uses the web view's own id, the same value compared with MainActivity.currentId in
        // getView.
        return main.get(position).getId();

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        View mConvertView = convertView;

        if (mConvertView == null) {
            holder = new Holder();
            mConvertView = LayoutInflater.from(context).inflate(R.layout.pop_list_item, null);
            holder.name = (TextView) mConvertView.findViewById(R.id.pop_list_item_text);
            holder.imageView = (ImageView) mConvertView.findViewById(R.id.pop_list_item_icon);
            holder.close = (ImageView) mConvertView.findViewById(R.id.pop_list_item_close);
            holder.content = (RelativeLayout) mConvertView.findViewById(R.id.content);
            holder.icon_layout = (RelativeLayout) mConvertView.findViewById(R.id.icon_layout);
            holder.title_line = (ImageView) mConvertView.findViewById(R.id.title_line);
            mConvertView.setTag(holder);
        } else {
            holder = (Holder) mConvertView.getTag();
        }


        // highlight the tab that is currently shown
        if (MainActivity.currentId == main.get(position).getId()) {

            Utils.setStyleAndNight(holder.title_line);
            Utils.setStyleAndNight(holder.icon_layout);
            Utils.ChangeCloseImageColor(context,holder.close);
            Utils.setStyleforTextColorAndNight(context, holder.name);

        } else {

            // Both branches set all four views, so a recycled row never keeps the highlight of the
            // row it showed before.
            holder.title_line.setBackgroundResource(R.color.tab_item);
            holder.icon_layout.setBackgroundResource(R.color.tab_item);
            holder.close.setImageDrawable(context.getResources().getDrawable(R.drawable.pop_list_item_close));
            holder.name.setTextColor(Color.parseColor("#999999"));
        }



        // The title falls back to about:blank when null or empty. The thumbnail is the drawing
        // cache when it has a non-zero height, otherwise a white placeholder. A tab titled New Tab
        // always shows the no-picture image.
        if (main.size() > position) {

            if (main.get(position) != null) {
                if (main.get(position).getTitle() != null && !main.get(position).getTitle().equals("")) {
                    holder.name.setText(main.get(position).getTitle());
                } else {
                    holder.name.setText("about:blank");
                }
                if (main.get(position).getDrawingCache() != null && main.get(position).getDrawingCache().getHeight() > 0) {
                    holder.imageView.setImageBitmap(main.get(position).getDrawingCache());
                } else {
                    holder.imageView.setImageResource(R.drawable.tab_white);
                }

                if ("New Tab".equals(main.get(position).getTitle())) {
                    holder.imageView.setImageResource(R.drawable.tab_nopic);
                }

            }
            // setCallBack must have run before a close tap, because the listener calls
            // popListCallBack directly; the listener is replaced on each bind so it carries this
            // row's position.
            holder.close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Log.i("changle", position + "");
                    popListCallBack.back(position, arg0);
                }
            });
        }

        return mConvertView;
    }

    public void setCallBack(MainActivity.PopListCallBack popListCallBack) {

        this.popListCallBack = popListCallBack;
    }

    /**
     * Removal comes before the size test so direct reflects what is left: with one tab, upData(0)
     * empties main and passes direct = true to deleteTab. An out-of-range position skips both the
     * removal and the delete but still refreshes the list.
     */
    public void upData(int position) {

        if (main.size() > position) {

            main.remove(position);
        }

        boolean direct = false;

        if (main.size() <= 0) {
            direct = true;
        } else {
            direct = false;
        }

        if (MainActivity.tabList.size() > position) {
            context.deleteTab(MainActivity.tabList.get(position), direct);
        }
        notifyDataSetChanged();

    }

    /**
     * Draws v into a new bitmap of its current size. The view must already have a non-zero width
     * and height, since createBitmap rejects zero. RGB_565 has no alpha channel, so transparent
     * areas come out black.
     */
    public static Bitmap loadBitmapFromView(View v, boolean isParent) {
        if (v == null) {
            return null;
        }
        Bitmap screenshot;
        screenshot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.RGB_565);
        Canvas c = new Canvas(screenshot);
        v.draw(c);
        return screenshot;
    }
}
