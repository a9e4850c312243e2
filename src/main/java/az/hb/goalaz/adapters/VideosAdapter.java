/*
 * Binds a list of Videos to rows of two kinds, chosen per item by parsing its melumat_novu string:
 * code 0 gives a row with title, date, views, a thumbnail and a play button, and any other code
 * gives an image-only row. Both kinds load their picture through Picasso and hide a loading image
 * once it arrives. Tapping play opens the DailyMotion or YouTube activity with the item's
 * video_id, picked by the item's video type. The view fields are shared and overwritten on every
 * getView call.
 */
package az.hb.goalaz.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import az.hb.goalaz.DailyMotion;
import az.hb.goalaz.R;
import az.hb.goalaz.YouTube;
import az.hb.goalaz.models.Videos;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class VideosAdapter extends BaseAdapter {

    Context context;
    ArrayList<Videos> list;
    LayoutInflater inflater;
    View v;
    TextView txtTitle, txtDate, txtViews;
    ImageView imgSoource, imgLoad, imgPlayVideo;
    /**
     * Both hold only the values of the row bound last.
     */
    String melumat_novu;
    int melumatNovuCode;

    public VideosAdapter(Context context, ArrayList<Videos> list) {

        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Integer.parseInt throws NumberFormatException when the text is not an integer, e.g.
        // "abc" or " 0" with a space, and also when it is null.
        melumat_novu = list.get(position).getMelumat_novu();

        //video listviewusu 0
        //reklam listviewusu 1

        melumatNovuCode = Integer.parseInt(melumat_novu);

        if (melumatNovuCode == 0) {

            // Every row is inflated fresh rather than recycled, so the layout always matches this
            // row's code even though the list may hand back a view of the other kind.
            v = convertView;
            v = inflater.inflate(R.layout.item_list, null);

            imgSoource = (ImageView) v.findViewById(R.id.imgSource);
            imgSoource.setTag(position);

            imgLoad = (ImageView) v.findViewById(R.id.imgLoding);
            imgPlayVideo = (ImageView) v.findViewById(R.id.imgPlayVideo);

            imgLoad.setTag(position);

            txtTitle = (TextView) v.findViewById(R.id.txtTitle);
            txtDate = (TextView) v.findViewById(R.id.txtDate);
            txtViews = (TextView) v.findViewById(R.id.txtViews);
            txtTitle.setText(list.get(position).getTitle());
            txtDate.setText(list.get(position).getDate());
            txtViews.setText(list.get(position).getViews());

            imgPlayVideo.setVisibility(View.VISIBLE);

            // keep this row's loader, the field is overwritten by later rows
            final ImageView rowLoader = imgLoad;

            Picasso picasso;
            picasso = Picasso.with(context);
            // On success the loader is hidden; on error it stays visible.
            picasso.load(list.get(position).getPhotoUrl()).into(imgSoource, new Callback() {

                @Override
                public void onSuccess() {
                    rowLoader.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onError() {
                }
            });


            // position is final so the listener reads the item it was bound to at click time.
            imgPlayVideo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Types are compared exactly and case-sensitively; a type matching neither
                    // "dailymotion" nor "youtube" makes the tap do nothing.
                    if (list.get(position).getVideo_type().equals("dailymotion")) {
                        Intent intent = new Intent(context,
                                DailyMotion.class);
                        intent.putExtra(
                                "video_id",
                                list.get(position).getVideo_id());
                        context.startActivity(intent);
                    }
                    if (list.get(position).getVideo_type().equals("youtube")) {
                        Intent intent = new Intent(context,
                                YouTube.class);
                        intent.putExtra(
                                "video_id",
                                list.get(position).getVideo_id());
                        context.startActivity(intent);

                    }
                }
            });


        } else {

            ImageView imageViewreklam;

            v = convertView;
            // Any code other than 0, not only 1, lands here.
            v = inflater.inflate(R.layout.reklam, null);
            imageViewreklam = (ImageView) v.findViewById(R.id.imageViewreklam);
            imageViewreklam.setTag(position);
            imgLoad = (ImageView) v.findViewById(R.id.Loding);
            imgLoad.setTag(position);

            // keep this row's loader, the field is overwritten by later rows
            final ImageView rowLoader = imgLoad;

            Picasso picasso;
            picasso = Picasso.with(context);
            // Same loading pattern as the video row, with the loader found under R.id.Loding.
            picasso.load(list.get(position).getPhotoUrl()).into(imageViewreklam, new Callback() {

                @Override
                public void onSuccess() {
                    rowLoader.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onError() {
                }
            });

        }
        return v;
    }


}
