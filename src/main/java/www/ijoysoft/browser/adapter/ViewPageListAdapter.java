/*
 * Backs a list of saved pages whose entries are two-dimensional String arrays, with an optional
 * radio button per row for picking several at once. getView fills the title, URL and globe icon,
 * and shows every radio button only while setShow(true) is in effect. It also restores each
 * button's checked state from a map keyed by the row position as a string. Taps and
 * setPositionClick flip the same map entry, and getHashMap returns the selected positions in
 * ascending order. Because selection is tied to the index, removing an entry leaves the flag on
 * whatever now sits at that index.
 */
package www.ijoysoft.browser.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.free.web.browser.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import www.ijoysoft.browser.activities.MainActivity;
import www.ijoysoft.browser.utilities.Utils;

public class ViewPageListAdapter extends BaseAdapter {

    boolean ishow = false;
    private List<Integer> checkList = new ArrayList<>();
    private Context context;

    private List<String[][]> list;
    private int mPosition;
    /**
     * Selection flags keyed by String.valueOf(position); an absent key means not selected.
     */
    private HashMap<String, Boolean> hashMap = new HashMap<>();

    class ViewPageHolder {
        TextView text;
        ImageView icon;
        TextView url;
        RadioButton radioButton;
    }

    void ViewPageAdapter(Context context, List<String[][]> list) {

        this.context = context;
        this.list = list;
        mPosition = -1;
    }

    public ViewPageListAdapter(MainActivity browserActivity, List<String[][]> list) {

        context = browserActivity;
        this.list = list;
        mPosition = -1;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View mView = convertView;
        final ViewPageHolder holder;
        // Inflation happens only without a recycled view, so a reused row keeps the day or night
        // layout it was created with, while the icon is chosen again on each bind.
        if (mView == null) {

            holder = new ViewPageHolder();

            if (Utils.getNight()) {
                mView = LayoutInflater.from(context).inflate(R.layout.viewpager_list_item_night, null);
            } else {
                mView = LayoutInflater.from(context).inflate(R.layout.viewpager_list_item, null);
            }


            holder.text = (TextView) mView.findViewById(R.id.text);
            holder.icon = (ImageView) mView.findViewById(R.id.icon);
            holder.url = (TextView) mView.findViewById(R.id.url);
            holder.radioButton = (RadioButton) mView.findViewById(R.id.radio_btn);
            mView.setTag(holder);
        } else {
            holder = (ViewPageHolder) mView.getTag();
        }

        // Only the first row of each entry is read, and it needs two elements: [0][0] is shown as
        // the title and [0][1] as the URL.
        String[][] item = list.get(position);

        holder.text.setText(item[0][0]);
        holder.url.setText(item[0][1]);
        if (Utils.getNight()) {
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.earth_night));
        } else {
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.earth));
        }

        if (ishow) {
            holder.radioButton.setVisibility(View.VISIBLE);
        } else {
            holder.radioButton.setVisibility(View.GONE);
        }

        Log.i("changle-ppp1", position + "");
        Log.i("changle-ppp2", mPosition + "");


        // Checked state is set on every bind so a reused row does not carry over another row's
        // state; the null check avoids unboxing a missing Boolean.
        if (hashMap.get(position + "") != null) {
            boolean isCheck = hashMap.get(position + "");
            if (isCheck) {
                holder.radioButton.setChecked(true);
            } else {
                holder.radioButton.setChecked(false);
            }
        } else {
            holder.radioButton.setChecked(false);
        }

        // A new listener is set on each bind to capture this row's position. A RadioButton tap
        // only ever checks the button, so the state is set here to let a second tap uncheck it.
        holder.radioButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (hashMap.get(position + "") != null) {

                    boolean isCheck = hashMap.get(position + "");
                    if (isCheck) {
                        hashMap.put(position + "", false);
                        holder.radioButton.setChecked(false);
                    } else {
                        hashMap.put(position + "", true);
                        holder.radioButton.setChecked(true);
                    }

                } else {
                    hashMap.put(position + "", true);
                    holder.radioButton.setChecked(true);
                }

                Log.i("changle-hash", hashMap.get(position + "") + "");
            }
        });

        return mView;
    }

    public void setShow(boolean show) {
        ishow = show;
    }

    public void setPosition(int position) {
        // mPosition is only logged in getView.
        mPosition = position;
    }

    /**
     * Toggles the stored flag exactly as a tap does without touching any view, so the change
     * appears only when the row is bound again: absent becomes true, and true and false swap.
     */
    public void setPositionClick(int position) {

        if (hashMap.get(position + "") != null) {

            boolean isCheck = hashMap.get(position + "");
            if (isCheck) {
                hashMap.put(position + "", false);
            } else {
                hashMap.put(position + "", true);
            }

        } else {
            hashMap.put(position + "", true);
        }
    }

    /**
     * Walks positions 0 to list.size()-1 and keeps those flagged true, so flags at or beyond the
     * current size are skipped; for example, {1:true, 4:true} with four entries gives [1].
     */
    public List<Integer> getHashMap() {

        List<Integer> mList = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {

            if (hashMap.get(i + "") != null) {

                if (hashMap.get(i + "")) {
                    mList.add(i);
                }
            }
        }
        return mList;
    }


}
