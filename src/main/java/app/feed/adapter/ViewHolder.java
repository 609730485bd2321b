package app.feed.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

/**
 * A list item's views, looked up by id once.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    private static Picasso picasso;

    private final SparseArray<View> views = new SparseArray<>();
    /** The item bound to this holder, set by the adapter. */
    public Object item;

    public ViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public void setTag(int id, Object tag) {
        getView(id).setTag(tag);
    }

    public void setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
    }

    public void setTextColor(int id, int color) {
        ((TextView) getView(id)).setTextColor(color);
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
    }

    /** Loads the image at url into the ImageView id, decoded at width × height. */
    public void loadImage(int id, String url, int width, int height) {
        if (picasso == null) {
            picasso = new Picasso.Builder(itemView.getContext().getApplicationContext()).build();
        }
        picasso.load(url).resize(width, height).centerCrop().into((ImageView) getView(id));
    }
}
