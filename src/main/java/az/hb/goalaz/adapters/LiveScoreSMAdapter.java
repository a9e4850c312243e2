/*
 * Turns a list of LiveScoreSModel entries into list rows, each showing a league name, a flag image
 * and two match counts. getView reuses a recycled row when the list offers one, looks its child
 * views up again on every bind and stores them in shared fields that the next call overwrites. The
 * flag comes through Picasso when its URL is non-empty, and a count of "0" removes its label from
 * the layout.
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
import az.hb.goalaz.models.LiveScoreSModel;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class LiveScoreSMAdapter extends BaseAdapter {

    /**
     * Child views of the row being bound; each getView call reassigns them, so they only ever
     * refer to the latest row.
     */
    TextView todays_matches;
    TextView live_matches;
    TextView league_name;
    ImageView team_flag;

    View view;
    Context context;
    ArrayList<LiveScoreSModel> list;
    LayoutInflater inflater;

    public LiveScoreSMAdapter(Context context, ArrayList<LiveScoreSModel> list){
        this.context = context;
        this.list = list;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

        view = convertView;

        // A null convertView means no row is available for reuse, so a new one is inflated against
        // the parent without being attached to it.
        if(view == null){
            view = inflater.inflate(R.layout.livescore_sm_items, parent, false);
        }

        league_name = (TextView)view.findViewById(R.id.league_name);
        live_matches = (TextView)view.findViewById(R.id.live_matches);
        todays_matches = (TextView)view.findViewById(R.id.todays_matches);
        team_flag = (ImageView)view.findViewById(R.id.team_flag);
        team_flag.setTag(position);

        Picasso picasso = Picasso.with(context);


            // A non-empty flag URL shows the image and starts a Picasso load; an empty one hides
            // it with INVISIBLE, which still keeps its space in the row.
            if(!list.get(position).getFlag().equals("")){
                team_flag.setVisibility(View.VISIBLE);
                picasso.load(list.get(position).getFlag())
                        .into(team_flag, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError() {

                            }
                        });
            }else if(list.get(position).getFlag().equals("")) {
                team_flag.setVisibility(View.INVISIBLE);
            }



            league_name.setText(list.get(position).getFullname());

                // A count of exactly "0" uses GONE so the label takes no room; any other string,
                // an empty one included, shows the label, and the text is set either way.
                if(list.get(position).getToday().equals("0")){
                    todays_matches.setVisibility(View.GONE);
                }else
                todays_matches.setVisibility(View.VISIBLE);

            todays_matches.setText(list.get(position).getToday());



                if(list.get(position).getLive().equals("0")){
                    live_matches.setVisibility(View.GONE);
                }else
                    live_matches.setVisibility(View.VISIBLE);

            live_matches.setText(list.get(position).getLive());


        return view;


    }


}
