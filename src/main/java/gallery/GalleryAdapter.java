/*
 * RecyclerView adapter over a list of GalleryImage entries that forwards every tap, by adapter
 * position, to a GalleryItemSelectListener, which decides whether to toggle or open the image.
 * Selection state lives on the GalleryImage objects themselves: changeSelection flips a flag and
 * redraws one row, and getSelected reads the flags back. Thumbnails load by file URI through
 * ImageLoader's singleton, which must be initialised before any row is bound.
 */
package gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.videocompress.videoimage.compressor.R;

import java.util.ArrayList;

import helper.GalleryItemSelectListener;
import model.GalleryImage;

/**
 * Grid of gallery thumbnails, shown through the ImageLoader that CustomGalleryActivity sets up.
 * In multiple pick each item shows whether it is selected.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

    /**
     * Set by the owner; while false, the selected mark stays hidden even for flagged items.
     */
    public boolean isMultiplePick;
    public GalleryItemSelectListener itemSelectListener;
    /**
     * Public and read directly by the tests; addAll replaces the list's content, not the list
     * object.
     */
    public ArrayList<GalleryImage> data = new ArrayList<>();
    public LayoutInflater inflater;

    public GalleryAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the whole content, so an empty argument clears the grid; each image keeps its own
     * selection flag.
     */
    public void addAll(ArrayList<GalleryImage> images) {
        data.clear();
        data.addAll(images);
        notifyDataSetChanged();
    }

    public GalleryImage getItem(int position) {
        return data.get(position);
    }

    /** Flips the item's selection and redraws it. */
    public void changeSelection(int position) {
        GalleryImage image = data.get(position);
        image.isSelected = !image.isSelected;
        notifyItemChanged(position);
    }

    /** The selected images in grid order. */
    public ArrayList<GalleryImage> getSelected() {
        ArrayList<GalleryImage> selected = new ArrayList<>();
        for (GalleryImage image : data) {
            if (image.isSelected) {
                selected.add(image);
            }
        }
        return selected;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.gallery_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        GalleryImage image = data.get(position);
        ImageLoader.getInstance().displayImage("file://" + image.path, holder.thumbnail);
        // Both branches set the visibility, so a recycled holder never keeps the mark of the item
        // it showed before.
        holder.selectedMark.setVisibility(isMultiplePick && image.isSelected ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemSelectListener != null) {
                    // The position is read at click time rather than captured at bind, so a tap
                    // still maps to the right item after rows move without a rebind.
                    itemSelectListener.onItemSelected(holder.getAdapterPosition());
                }
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public ImageView selectedMark;

        public ViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.imgQueue);
            selectedMark = itemView.findViewById(R.id.imgQueueMultiSelected);
        }
    }
}
