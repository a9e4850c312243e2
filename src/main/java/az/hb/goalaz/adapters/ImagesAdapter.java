/*
 * Fills grid cells from a list of Images. A recycled cell view is reused when one is passed in,
 * and its name and picture are set again for each position. Picasso loads the picture in the
 * background.
 */
package az.hb.goalaz.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import az.hb.goalaz.R;
import az.hb.goalaz.models.Images;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Grid adapter for leagues and clubs: each cell shows the picture and the name.
 */
public class ImagesAdapter extends BaseAdapter {
    Context context;
    ArrayList<Images> list;
    LayoutInflater vi;

    public ImagesAdapter(Context context, ArrayList<Images> list) {
        this.context = context;
        this.list = list;
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // The id is just the position, so an id stays tied to an item only while the list keeps
        // its order.
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // A new cell is inflated only when none is recycled. On a reused cell both the name and
        // the picture are replaced, and Picasso cancels any load still pending on that ImageView,
        // so no old picture appears.
        if (v == null) {
            v = vi.inflate(R.layout.grid_item, parent, false);
        }
        ImageView grid_image = (ImageView) v.findViewById(R.id.grid_image);
        TextView grid_name = (TextView) v.findViewById(R.id.grid_name);
        grid_name.setText(list.get(position).getName());
        Picasso.with(context).load(list.get(position).getPhoto()).into(grid_image);
        return v;
    }
}
