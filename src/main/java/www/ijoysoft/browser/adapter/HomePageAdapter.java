/*
 * Supplies the cells of a home-page grid: one cell per entry in name, plus a trailing cell showing
 * the add-item image. Each cell is an AppWallLayout. Entries named AppWallItem1 or AppWallItem2
 * become app-wall cells with an ad label, the gift image and the title Top Apps. Other entries
 * show an icon that getDiskBitmap reads from assets or from disk. Icons for names outside a fixed
 * set of six are scaled down and drawn centred on a grey tile. The lists are held by reference and
 * can be swapped through setList.
 */
package www.ijoysoft.browser.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.web.browser.R;
import com.ijoysoft.appwall.AppWallLayout;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import www.ijoysoft.browser.activities.MainActivity;
import www.ijoysoft.browser.utilities.Utils;

public class HomePageAdapter extends BaseAdapter {

    private Context context;
    private List<String> name;
    private List<String> icon;
    private List<String> path;
    /**
     * Set when position 0 is bound and cleared by the first app-wall cell bound after it, so only
     * that cell gets switch mode 2.
     */
    private boolean MODE_MULTIPLE_FIRST;
    private boolean isPhone;

    class HomePageItemHolder {
        TextView text;
        ImageView image;
        TextView ad;
    }

    public HomePageAdapter(Context context, List<String> name, List<String> icon, List<String> path, boolean isPhone) {
        this.context = context;
        this.name = name;
        this.icon = icon;
        this.path = path;
        this.isPhone=isPhone;
    }

    /**
     * Leaves the lists unset, so setList must run before getCount, which reads name.size().
     */
    public HomePageAdapter(Context context,boolean isPhone) {
        this.context = context;
        this.isPhone=isPhone;
    }

    public void setList(List<String> name, List<String> icon, List<String> path) {
        this.name = name;
        this.icon = icon;
        this.path = path;
    }

    @Override
    public int getCount() {
        // The extra count is the trailing add-item cell, which has no entry in name.
        return name.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return name.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HomePageItemHolder holder = null;
        // Both item layouts must have an AppWallLayout root for this cast and the inflate casts
        // below to hold.
        AppWallLayout view = (AppWallLayout) convertView;
        if (position == 0) {
            MODE_MULTIPLE_FIRST = true;
        }

        if (view == null) {
            holder = new HomePageItemHolder();
            if (isPhone) {
                view = (AppWallLayout) LayoutInflater.from(context).inflate(R.layout.test_item, null);
            } else {
                view = (AppWallLayout) LayoutInflater.from(context).inflate(R.layout.test_item_xl, null);
            }
            holder.text = (TextView) view.findViewById(R.id.appwall_item_name);
            holder.image = (ImageView) view.findViewById(R.id.appwall_item_image);
            holder.ad = (TextView) view.findViewById(R.id.appwall_item_ad);

            view.setTag(holder);

        } else {
            holder = (HomePageItemHolder) view.getTag();
        }

        // the last cell is the "add item" button
        if (position != getCount() - 1) {

            // Both app-wall placeholders get the gift image and title here, and the icon code
            // below leaves them that way when their icon cannot be decoded.
            if (name.get(position).equals("AppWallItem1") || name.get(position).equals("AppWallItem2")) {
                holder.ad.setVisibility(View.VISIBLE);
                view.setSwitchEnabled(true);
                view.setDefault(context.getResources().getDrawable(R.drawable.gift), "Top Apps");
            } else {
                holder.ad.setVisibility(View.GONE);
                view.setSwitchEnabled(false);

            }
            Log.i("changle-getview", MODE_MULTIPLE_FIRST + "");

            // For example, with names [News, AppWallItem1, AppWallItem2] bound in order, position
            // 0 sets the flag, position 1 gets mode 2 and clears it, and position 2 gets mode 3;
            // the result depends on the order in which the list asks for views.
            if ((name.get(position).equals("AppWallItem1") || name.get(position).equals("AppWallItem2")) && MODE_MULTIPLE_FIRST) {
                Log.i("changle-getview", "111");
                view.setSwitchMode(2);
                MODE_MULTIPLE_FIRST = false;
            } else {
                Log.i("changle-getview", "222");
                view.setSwitchMode(3);
            }

            if (Utils.getNight()) {
                holder.text.setTextColor(context.getResources().getColor(R.color.font_color_night));
            } else {
                holder.text.setTextColor(context.getResources().getColor(R.color.font_color));
            }


            // Falls back to the no-picture image when there is no icon list or it is shorter than
            // name.
            if (icon != null && icon.size() > position) {

                if (getDiskBitmap(icon.get(position)) == null || getDiskBitmap(icon.get(position)).getHeight() <= 0) {

                    if (!name.get(position).equals("AppWallItem1") && !name.get(position).equals("AppWallItem2")) {
                        view.setDefault(context.getResources().getDrawable(R.drawable.homepage_nopic), getName(name, position));
                    }


                } else {
                    // Icons for these names keep their decoded size; every other icon is resized
                    // and placed on a tile.
                    if (name.get(position).equals("Top Apps") || name.get(position).equals("Google") || name.get(position).equals("Facebook") || name.get(position).equals("Twitter")
                            || name.get(position).equals("YouTube") || name.get(position).equals("Amazon")) {

                        BitmapDrawable bd = new BitmapDrawable(getDiskBitmap(icon.get(position)));
                        view.setDefault(bd, getName(name, position));

                    } else {
                        Bitmap b = getDiskBitmap(icon.get(position));
                        int size = 60;
                        // The tile size follows the static MainActivity.isPhone, not this
                        // adapter's isPhone field, which only picks the layout.
                        if (MainActivity.isPhone) {
                            size = 40;
                        } else {
                            size = 60;
                        }
                        int s = MainActivity.dip2px(context, size);
                        b = reSizeImageC(b, s, s);
                        b = createCircleImage(b, s, s);
                        BitmapDrawable d = new BitmapDrawable(b);
                        view.setDefault(d, getName(name, position));
                    }
                }

            } else {

                view.setDefault(context.getResources().getDrawable(R.drawable.homepage_nopic), getName(name, position));
            }

        } else {

            view.setSwitchEnabled(false);
            holder.ad.setVisibility(View.GONE);
            view.setDefault(context.getResources().getDrawable(R.drawable.add_homepage_item_img), "");
        }

        return view;
    }

    private Bitmap getDiskBitmap(String pathString) {
        Bitmap bitmap = null;
        boolean asset = pathString.startsWith("file");

        if (asset) {
            AssetManager am = context.getResources().getAssets();
            try {
                InputStream is = am.open(pathString.split("/")[4]);
                bitmap = BitmapFactory.decodeStream(is);
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }


        } else {
            try {
                File file = new File(pathString);
                if (file.exists()) {
                    bitmap = BitmapFactory.decodeFile(pathString);
                }
            } catch (Exception e) {
            }
        }
        return bitmap;
    }

    private Bitmap getImageFromAssetsFile(String fileName) {
        Bitmap image = null;
        AssetManager am = context.getResources().getAssets();
        try {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return image;
    }

    /**
     * Applies one factor to both axes so the longer side becomes half the target size and the
     * aspect ratio is kept. For example, a 200x100 bitmap with width 120 gets scale 60/200 = 0.3
     * and comes out 60x30; a square bitmap takes the height branch.
     */
    private Bitmap reSizeImageC(Bitmap original, int width, int height) {

        int w = original.getWidth(); // 得到图片的宽，高
        int h = original.getHeight();
        int nw = (width - w) / 2;
        int nh = (height - h) / 2;
        // 计算宽高缩放率
        float scale;
        if (w > h) {
            scale = ((float) width / 2) / ((float) w);
        } else {
            scale = ((float) height / 2) / ((float) h);
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale); // 产生缩放后的Bitmap对象
        Bitmap resizeBitmap = Bitmap.createBitmap(original, 0, 0, w, h, matrix, true);

        return resizeBitmap;
    }

    /**
     * Fills a light-grey square, then draws source centred with SRC_IN over that opaque fill, so
     * within the source's bounds the result is the source pixels, transparency included, and the
     * grey shows only around them. For example, s = 120 and a 60x30 icon put the icon at (30, 45).
     * The bottom edge uses width, which equals height for the caller in getView.
     */
    private Bitmap createCircleImage(Bitmap source, int width, int height) {
        final Paint paint = new Paint();
        paint.setColor(Color.parseColor("#e0e0e0"));
        paint.setAntiAlias(true);/*抗锯齿*/
        Bitmap target = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        /*产生一个同样大小的画布*/
        Canvas canvas = new Canvas(target);
        canvas.drawRect(0, 0, width, width, paint);
        /*使用SRC_IN*/
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        /*绘制图片*/
        canvas.drawBitmap(source, (width - source.getWidth()) / 2, (height - source.getHeight()) / 2, paint);
        return target;
    }

    /**
     * The corner radii are half the size, so the shape is an ellipse, or a circle when width
     * equals height; SRC_IN then keeps only the source pixels inside it, with the source drawn
     * from the top-left.
     */
    private Bitmap createRoundImage(Bitmap source, int width, int height) {
        final Paint paint = new Paint();
        paint.setAntiAlias(true);/*抗锯齿*/
        Bitmap target = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        /*产生一个同样大小的画布*/
        Canvas canvas = new Canvas(target);
        RectF oval = new RectF(0, 0, width, height);
        canvas.drawRoundRect(oval, width / 2, height / 2, paint);
        /*使用SRC_IN*/
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        /*绘制图片*/
        canvas.drawBitmap(source, 0, 0, paint);
        return target;
    }

    /**
     * Both app-wall placeholders display as Top Apps; every other name is returned unchanged.
     */
    public String getName(List<String> name, int position) {
        if (name.get(position).equals("AppWallItem1") || name.get(position).equals("AppWallItem2")) {
            return "Top Apps";
        }
        return name.get(position);
    }
}
