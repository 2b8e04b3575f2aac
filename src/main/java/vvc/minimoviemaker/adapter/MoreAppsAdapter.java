/*
 * Backs a grid of themes with three parallel lists. Position i indexes each list, and names sets
 * the count, so the link and image lists need at least as many entries. A cell is reused when the
 * grid offers one, and its image loads asynchronously into the cell's image view.
 */
package vvc.minimoviemaker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import vvc.minimoviemaker.R;

/**
 * The theme grid's cells: each shows a theme's image, loaded from its URL, and its name.
 */
public class MoreAppsAdapter extends BaseAdapter {
    private Context context;
    private List<String> links;
    private List<String> imageUrls;
    private List<String> names;

    public MoreAppsAdapter(Context context, List<String> links, List<String> imageUrls, List<String> names) {
        this.context = context;
        this.links = links;
        this.imageUrls = imageUrls;
        this.names = names;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the link rather than the name, so position 1 yields the second theme's link.
        return links.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_theme, parent, false);
        }
        // Because Picasso gets the same reused image view, it drops that view's earlier request,
        // so a recycled cell ends with the image for its new position.
        Picasso.with(context).load(imageUrls.get(position)).into((ImageView) convertView.findViewById(R.id.theme_image));
        ((TextView) convertView.findViewById(R.id.theme_name)).setText(names.get(position));
        return convertView;
    }
}
