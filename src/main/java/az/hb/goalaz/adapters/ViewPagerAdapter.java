/*
 * Makes one pager page per NewsAbout media item, each showing the item's picture through Picasso.
 * A page whose type is not "img" also shows the play mark, and a tap on it starts DailyMotion or
 * YouTube with the item's video id. instantiateItem adds each page view to the container and
 * returns that view as the page key. isViewFromObject then matches pages by identity, and
 * destroyItem removes the view.
 */
package az.hb.goalaz.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import az.hb.goalaz.DailyMotion;
import az.hb.goalaz.R;
import az.hb.goalaz.YouTube;
import az.hb.goalaz.models.NewsAbout;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Media pages of an article: an "img" item is a picture; any other item is a video shown by its
 * picture with a play mark, and a tap opens its player by video_type.
 */
public class ViewPagerAdapter extends PagerAdapter {
    Context context;
    ArrayList<NewsAbout> list;
    LayoutInflater inflater;

    public ViewPagerAdapter(Context context, ArrayList<NewsAbout> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = inflater.inflate(R.layout.viewpager_item, container, false);
        ImageView media_image = (ImageView) itemView.findViewById(R.id.media_image);
        ImageView media_play = (ImageView) itemView.findViewById(R.id.media_play);
        // An empty url is passed as null, because Picasso rejects an empty path but treats null as
        // "no picture".
        Picasso.with(context).load(list.get(position).getUrl().isEmpty() ? null : list.get(position).getUrl()).into(media_image);

        // The type is trimmed, so " img " still counts as a picture. The match is case-sensitive,
        // so "IMG" is treated as a video.
        if (!list.get(position).getType().trim().equals("img")) {
            media_play.setVisibility(View.VISIBLE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both players read the id under "video_id"; another video_type opens nothing.
                    Intent intent = null;
                    // The player is chosen by an exact, case-sensitive match on video_type.
                    if (list.get(position).getVideo_type().equals("dailymotion")) {
                        intent = new Intent(context, DailyMotion.class);
                    } else if (list.get(position).getVideo_type().equals("youtube")) {
                        intent = new Intent(context, YouTube.class);
                    }
                    if (intent != null) {
                        intent.putExtra("video_id", list.get(position).getVideo_id());
                        context.startActivity(intent);
                    }
                }
            });
        }
        // PagerAdapter leaves adding the page to the container to the adapter, so it happens here
        // before the view is returned as the key.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
