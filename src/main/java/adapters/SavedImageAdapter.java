/*
 * Backs a list or grid with three parallel lists: each cell draws the bitmap and name at its
 * position, and getItem returns the path at that position. The count comes from names alone, so
 * all three lists must keep the same length and order; a shorter bitmaps list makes getView throw.
 */
package adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.videocompress.videoimage.compressor.R;

import java.util.ArrayList;

/**
 * Grid cells of the saved-images screen: each the image and its file name.
 */
public class SavedImageAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    public ArrayList<Bitmap> bitmaps;
    public ArrayList<String> names;
    public ArrayList<String> paths;

    /**
     * The lists are stored, not copied, so changes the caller makes to them show once the adapter
     * is told to refresh.
     */
    public SavedImageAdapter(Context context, ArrayList<Bitmap> bitmaps, ArrayList<String> names, ArrayList<String> paths) {
        this.inflater = LayoutInflater.from(context);
        this.bitmaps = bitmaps;
        this.names = names;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as is, and both of its views are overwritten below, so no
        // image or name from an earlier position survives.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.save_item, parent, false);
        ((ImageView) view.findViewById(R.id.image)).setImageBitmap(bitmaps.get(position));
        ((TextView) view.findViewById(R.id.name)).setText(names.get(position));
        return view;
    }
}
