/*
 * Builds list rows for News items, choosing the layout from a numeric type string: type 0 gives an
 * article row with title, date, view count and photo, and any other number gives an advert row
 * holding only an image. Every call inflates a new row, since convertView is replaced straight
 * after being read. In both layouts a loading indicator stays visible until Picasso reports that
 * the photo loaded.
 */
package az.hb.goalaz.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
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

public class NewsAdapter extends BaseAdapter {
    TextView txtTitle;
    TextView txtDate;
    TextView txtViews;
    int i;
    ImageView imgSoource;
    ImageView imgLoad;
    Context context;
    LayoutInflater vi;
    ArrayList<News> list;

    View v;

    public NewsAdapter(Context context, ArrayList<News> list) {
        this.context = context;
        this.list = list;


        vi = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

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

        String type = list.get(position).getMelumat_novu();


        // The type string must parse as an int; a non-numeric or empty value makes parseInt throw
        // NumberFormatException and the row is never built.
        i = Integer.parseInt(type);
        Log.e("salam", i + " " + position);

        if (i == 0) {

            v = convertView;



            // The row is inflated without a parent, so the recycled convertView assigned just
            // above is discarded each time.
            v = vi.inflate(R.layout.item_list, null);
            imgSoource = (ImageView) v.findViewById(R.id.imgSource);
            imgSoource.setTag(position);
            imgLoad = (ImageView) v.findViewById(R.id.imgLoding);
            imgLoad.setTag(position);
            txtTitle = (TextView) v.findViewById(R.id.txtTitle);
            txtDate = (TextView) v.findViewById(R.id.txtDate);
            txtViews = (TextView) v.findViewById(R.id.txtViews);

            // The font is loaded from the app's assets again on every bind of an article row.
            Typeface typface = Typeface.createFromAsset(context.getAssets(), "fonts/segoeui.ttf");
            txtTitle.setTypeface(typface);
            txtTitle.setText(list.get(position).getTitle());
            txtDate.setText(list.get(position).getDate());
            txtViews.setText(list.get(position).getViews());

            // hide this row's loader, not whichever row was bound last
            final ImageView rowLoad = imgLoad;
            Picasso picasso = Picasso.with(context);
            // An empty photo URL is turned into null, which Picasso treats as nothing to load;
            // onSuccess then does not run, so the loader stays visible.
            picasso.load(list.get(position).getPhotoUrl().isEmpty() ? null : list.get(position).getPhotoUrl())
                    .into(imgSoource, new Callback() {
                        @Override
                        public void onSuccess() {
                            rowLoad.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onError() {

                        }
                    });



            return v;
        } else {


            v = convertView;
            // Any type other than 0, negative numbers included, gets the advert layout.
            v = vi.inflate(R.layout.reklam, null);



            ImageView imageViewreklam=(ImageView) v.findViewById(R.id.imageViewreklam);
            imageViewreklam.setTag(position);
            imgLoad = (ImageView) v.findViewById(R.id.Loding);
            imgLoad.setTag(position);

            final ImageView rowLoad = imgLoad;
            Picasso picasso = Picasso.with(context);
            // Same load as the article branch; onError is empty, so a failed load also leaves the
            // loader showing.
            picasso.load(list.get(position).getPhotoUrl().isEmpty() ? null : list.get(position).getPhotoUrl())
                    .into(imageViewreklam, new Callback() {
                        @Override
                        public void onSuccess() {
                            rowLoad.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onError() {

                        }
                    });

            return v;

        }


    }




}
