/*
 * Binds one summary row per match, with team names, scores and a time cell whose content depends
 * on the match status. The kickoff time is turned from Unix seconds into local HH:mm text and
 * shown only before the match starts. Live, finished and postponed matches show a minute or a
 * short status label in the time cell instead.
 */
package az.hb.goalaz.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import az.hb.goalaz.R;
import az.hb.goalaz.models.LiveScoreDetailsSModule;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class LiveScoreDetailsSMAdapter extends BaseAdapter{
    LayoutInflater inflater;
    Context context;
    ArrayList<LiveScoreDetailsSModule> list;
    /**
     * Views of the row bound last, looked up again on each getView.
     */
    TextView team_1,team_2,score_team1,score_team2,
            match_time,active_match_time;
    View view;

    public LiveScoreDetailsSMAdapter(Context context, ArrayList<LiveScoreDetailsSModule> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // Reuses convertView when given; otherwise a row is inflated against parent for its layout
        // params but not attached to it.
        View view = convertView;
        if (view==null){
            view = inflater.inflate(R.layout.livescore_sm_detail_items, parent,false);
        }

        // Start time is Unix seconds as a string, empty when the reply had none; e.g. 3600 becomes
        // 3,600,000 ms.
        String start = list.get(position).getMatch_start_time();
        // start must not be null and, when non-empty, must be numeric or parseLong throws.
        long timestamp = start.isEmpty() ? 0 : Long.parseLong(start);// seconds, converted to milliseconds below
        Date date = new java.util.Date(timestamp * 1000L);
        SimpleDateFormat sdf = new java.text.SimpleDateFormat("HH:mm");// the format of your date
        // Formatting uses the device's default time zone, so 3600 reads 01:00 only on a device set
        // to UTC; an empty start gives empty text rather than the formatted epoch zero.
        String formattedDate = start.isEmpty() ? "" : sdf.format(date);



        team_1 = (TextView) view.findViewById(R.id.team_1);
        team_2 = (TextView) view.findViewById(R.id.team_2);
        score_team1 = (TextView) view.findViewById(R.id.score_team1);
        score_team2 = (TextView) view.findViewById(R.id.score_team2);
        match_time = (TextView) view.findViewById(R.id.match_time);
        active_match_time = (TextView) view.findViewById(R.id.active_match_time);


        team_1.setText(list.get(position).getHostname());
        team_2.setText(list.get(position).getGuestname());
        score_team1.setText(list.get(position).getScore_h());
        score_team2.setText(list.get(position).getScore_g());



        // Not-started rows show the kickoff time and hide scores; a recycled row starts from the
        // scores and the live time shown, and each status hides what it does not show.
        active_match_time.setVisibility(View.VISIBLE);
        score_team1.setVisibility(View.VISIBLE);
        score_team2.setVisibility(View.VISIBLE);
        // Status strings are compared exactly, and "not_started" is the only status that uses
        // formattedDate.
        if (list.get(position).getMatch_status().equals("not_started")){
            match_time.setText(formattedDate);
            match_time.setVisibility(View.VISIBLE);
            active_match_time.setVisibility(View.INVISIBLE);
            score_team1.setVisibility(View.INVISIBLE);
            score_team2.setVisibility(View.INVISIBLE);

        }

        else if (list.get(position).getMatch_status().equals("active")){

            // The minute, e.g. "67'", is replaced below by "PS" during a shootout or by "HT" at a
            // break.
            active_match_time.setText(list.get(position).getMinute()+"'");
            match_time.setVisibility(View.GONE);

            if (list.get(position).getCurrent_period().equals("penalty_shootout")){
                active_match_time.setText("PS");
                match_time.setVisibility(View.GONE);
            }
            else if (list.get(position).getCurrent_period().equals("break")){
                active_match_time.setText("HT");
                match_time.setVisibility(View.GONE);
            }




        }
        else if (list.get(position).getMatch_status().equals("finished")){
            // Finished matches keep their scores visible and label the time cell FT.
            active_match_time.setText("FT");
            match_time.setVisibility(View.GONE);
        }
        else if (list.get(position).getMatch_status().equals("postponed")){
            active_match_time.setText("PST");
            match_time.setVisibility(View.GONE);
            // Postponed matches hide scores like unstarted ones but keep the live-time cell for
            // the PST label.
            score_team1.setVisibility(View.INVISIBLE);
            score_team2.setVisibility(View.INVISIBLE);

        }

        return view;
    }
}
