/*
 * Binds News items to rows of a related-news list showing a photo, title, date and view count.
 * getView reuses a recycled row when given one, finds its child views again on each bind, fills
 * them from the item at that position and hands the photo URL to Picasso.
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
import az.hb.goalaz.models.News;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RelatedNewsAdapter extends BaseAdapter {

    TextView related_txtTitle;
    TextView related_txtDate;
    TextView related_txtViews;

    int i;

    ImageView imgLoad;
    ImageView related_img;

    Context context;
    LayoutInflater vi;
    ArrayList<News> list;

    public RelatedNewsAdapter(Context context, ArrayList<News> list){
        this.context = context;
        this.list=list;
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

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v= convertView;

        // Only a missing convertView causes inflation, and the layout is inflated without a
        // parent.
        if(v== null){

            v= vi.inflate(R.layout.related_news, null);

        }

        related_img= (ImageView)v.findViewById(R.id.related_img);
        // The image's tag is set to the current position on every bind, so it follows the row
        // after reuse.
        related_img.setTag(position);

        related_txtTitle= (TextView)v.findViewById(R.id.related_txtTitle);

        related_txtDate= (TextView)v.findViewById(R.id.related_txtDate);

        related_txtViews= (TextView)v.findViewById(R.id.related_txtViews);

        // All three texts are set on each bind, which overwrites whatever a recycled row showed
        // for its earlier item.
        related_txtTitle.setText(list.get(position).getTitle());
        related_txtDate.setText(list.get(position).getDate());
        related_txtViews.setText(list.get(position).getViews());

        Picasso picasso = Picasso.with(context);
        // Picasso cancels any earlier request aimed at the same image view, so a reused row does
        // not end up showing an older photo; an empty photo URL loads nothing and clears the view.
        picasso.load(list.get(position).getPhotoUrl().isEmpty() ? null : list.get(position).getPhotoUrl())
                .into(related_img, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {

                    }
                });



        return v;


    }

}
