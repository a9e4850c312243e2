/*
 * Binds match results to the sonneticeler row layout. Each entry supplies the date text, both club
 * names and the result, and Picasso fetches its two crest image URLs straight into the row's image
 * views.
 */
package az.hb.goalaz.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import az.hb.goalaz.R;
import az.hb.goalaz.models.LiqaDetal;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class LiqaAdapter extends BaseAdapter {
    LayoutInflater vi;
    Context context;
    ArrayList<LiqaDetal> list;
    TextView day_month,birinci_klub_ad,ikinci_klub_ad,netice;
    /**
     * Image views of the row bound last; each getView looks them up again.
     */
    ImageView birinci_sekil_url,ikinci_sekil_url;


    public LiqaAdapter(Context context, ArrayList<LiqaDetal> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        if (v == null) {
            v = vi.inflate(R.layout.sonneticeler,null);
        }
        birinci_sekil_url = (ImageView) v.findViewById(R.id.birinci_sekil_url);
        // Both crest views are tagged with the row position they were last bound for.
        birinci_sekil_url.setTag(position);
        ikinci_sekil_url = (ImageView) v.findViewById(R.id.ikinci_sekil_url);
        ikinci_sekil_url.setTag(position);
        day_month = (TextView) v.findViewById(R.id.day_month);
        birinci_klub_ad = (TextView) v.findViewById(R.id.birinci_klub_ad);
        ikinci_klub_ad = (TextView) v.findViewById(R.id.ikinci_klub_ad);
        ikinci_klub_ad = (TextView) v.findViewById(R.id.ikinci_klub_ad);
        netice = (TextView) v.findViewById(R.id.netice);


        day_month.setText(list.get(position).getGun_ay());
        birinci_klub_ad.setText(list.get(position).getBirinci_klub_ad());
        ikinci_klub_ad.setText(list.get(position).getIkinci_klub_ad());
        netice.setText(list.get(position).getNetice());

        // Logs the first club name each time a row is bound.
        Log.d("errrrrrrrrr",list.get(position).getBirinci_klub_ad());

        // Picasso.with returns the library's shared instance, so calling it per row is cheap;
        // loading into a view that already has a pending request replaces that request, which
        // keeps recycled rows from receiving another row's crest.
        Picasso picasso = Picasso.with(context);

        // Both callbacks are empty, so a failed image load is neither reported nor retried here.
        picasso.load(list.get(position).getBirinci_sekil_url()).into(birinci_sekil_url, new Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {

            }


        });
        picasso.load(list.get(position).getIkinci_sekil_url()).into(ikinci_sekil_url, new Callback() {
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
