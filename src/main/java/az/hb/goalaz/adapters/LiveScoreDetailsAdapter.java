/*
 * Lays out a match's event list in two columns, with hosts on the plain views and guests on the
 * views ending in _1, choosing an icon, minute and running score from each event's type. Each row
 * fills only its team's column and clears the other, because recycled rows may still hold another
 * event's values. Penalty shootout kicks ("ps") get no minute or score, and a section header
 * appears above the first of them.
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
import az.hb.goalaz.models.LiveScoreDetailsModule;

import java.util.ArrayList;

public class LiveScoreDetailsAdapter extends BaseAdapter {
    LayoutInflater inflater;
    Context context;
    ArrayList<LiveScoreDetailsModule> list;
    /**
     * Views without a suffix belong to the hosts column, and those ending in _1 to the guests
     * column.
     */
    TextView ls_deqiqe,hazirki_netice,scorer,ls_deqiqe_1,scorer_1,hazirki_netice_1;
    ImageView type,type_1;
    /**
     * Holds the row being bound; getView sets it from convertView each time.
     */
    View view;

    public LiveScoreDetailsAdapter(Context context, ArrayList<LiveScoreDetailsModule> list) {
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
        view = convertView;
        if (view == null){
            view=inflater.inflate(R.layout.livescore_detail_items,parent,false);

        }
        ls_deqiqe = (TextView) view.findViewById(R.id.ls_deqiqe);
        scorer = (TextView) view.findViewById(R.id.scorer);
        hazirki_netice = (TextView) view.findViewById(R.id.hazirki_netice);
        type = (ImageView) view.findViewById(R.id.type);





        ls_deqiqe_1 = (TextView) view.findViewById(R.id.ls_deqiqe_1);
        scorer_1 = (TextView) view.findViewById(R.id.scorer_1);
        hazirki_netice_1 = (TextView) view.findViewById(R.id.hazirki_netice_1);
        type_1 = (ImageView) view.findViewById(R.id.type_1);

        
        
        list.get(position).getMissed();
        // The shootout header shows above the first "ps" row of the list only.
        int firstKick = 0;
        // Scans from the top for the first shootout event; e.g. types goal, goal, ps, ps give
        // firstKick 2. With no "ps" event the scan stops at list.size(), which matches no
        // position, so no row shows the header.
        while (firstKick < list.size() && !list.get(firstKick).getType().equals("ps")) {
            firstKick++;
        }
        // Set on every bind, so a recycled header row is hidden again when it shows a later event.
        view.findViewById(R.id.lnSection).setVisibility(position == firstKick ? View.VISIBLE : View.GONE);
        // team and type must be non-null, since equals is called on them directly.
        if (list.get(position).getTeam().equals("hosts")){




            scorer.setText(list.get(position).getPlayer());
            // The guests column is cleared; setImageResource(0) removes its icon.
            ls_deqiqe_1.setText("");
            scorer_1.setText("");
            hazirki_netice_1.setText("");
            type_1.setImageResource(0);


            if (list.get(position).getType().equals("goal")){
                
                // The running score is hosts-guests from this event's own fields, e.g. score_h 2
                // and score_g 1 give "2-1", and a minute of 63 shows as "63'".
                String score =list.get(position).getScore_h()+"-"+list.get(position).getScore_g();
                hazirki_netice.setText(score);
                ls_deqiqe.setText(list.get(position).getMinute()+"'");
                type.setImageResource(R.drawable.goal);
            }

            else if (list.get(position).getType().equals("penalty")) {
                // missed is text: "0" is a scored penalty, which shows the score, and "1" a miss,
                // which shows only the icon and minute.
                if (list.get(position).getMissed().equals("0")) {
                    String score =list.get(position).getScore_h()+"-"+list.get(position).getScore_g();
                    hazirki_netice.setText(score);
                    ls_deqiqe.setText(list.get(position).getMinute()+"'");
                    type.setImageResource(R.drawable.penalty);
                }
                else if (list.get(position).getMissed().equals("1")){
                    type.setImageResource(R.drawable.penalty_missed);
                    ls_deqiqe.setText(list.get(position).getMinute()+"'");
                    hazirki_netice.setText("");
                }
            }
            else if (list.get(position).getType().equals("own_goal")){


                String score =list.get(position).getScore_h()+"-"+list.get(position).getScore_g();
                hazirki_netice.setText(score);
                ls_deqiqe.setText(list.get(position).getMinute()+"'");
                type.setImageResource(R.drawable.goal_og);
            }
            else if (list.get(position).getType().equals("yellow_card")){


                // Cards show minute and icon; the score text is blanked so a recycled goal row's
                // score does not remain.
                type.setImageResource(R.drawable.card_yellow);
                ls_deqiqe.setText(list.get(position).getMinute()+"'");
                hazirki_netice.setText("");
            }
            else if (list.get(position).getType().equals("red_card")){


                type.setImageResource(R.drawable.card_red);
                ls_deqiqe.setText(list.get(position).getMinute()+"'");
                hazirki_netice.setText("");
            }

            else if (list.get(position).getType().equals("ps")){


            // A shootout kick has no minute or running score; a recycled row's are cleared.
            ls_deqiqe.setText("");
            hazirki_netice.setText("");

            // Uses the same missed flag as a penalty in play to choose the scored or missed icon.
            if (list.get(position).getMissed().equals("0")){
                type.setImageResource(R.drawable.penalty);
            }
            else if (list.get(position).getMissed().equals("1")){
                type.setImageResource(R.drawable.penalty_missed);
            }
            }


        }
        else if (list.get(position).getTeam().equals("guests")){


            // Mirrors the hosts branch on the _1 views and clears the hosts column instead.
            scorer_1.setText(list.get(position).getPlayer());
            ls_deqiqe.setText("");
            scorer.setText("");
            hazirki_netice.setText("");
            type.setImageResource(0);
            if (list.get(position).getType().equals("goal")){

                // The score keeps hosts-first order even for a guests event, so it reads the same
                // in both columns.
                String score =list.get(position).getScore_h()+"-"+list.get(position).getScore_g();
                hazirki_netice_1.setText(score);
                ls_deqiqe_1.setText(list.get(position).getMinute()+"'");
                type_1.setImageResource(R.drawable.goal);
            }
            else if (list.get(position).getType().equals("penalty")){
                if (list.get(position).getMissed().equals("0")){
                    String score =list.get(position).getScore_h()+"-"+list.get(position).getScore_g();
                    hazirki_netice_1.setText(score);
                    ls_deqiqe_1.setText(list.get(position).getMinute()+"'");
                    type_1.setImageResource(R.drawable.penalty);
                }
                else if (list.get(position).getMissed().equals("1")){
                    type_1.setImageResource(R.drawable.penalty_missed);
                    ls_deqiqe_1.setText(list.get(position).getMinute()+"'");
                    hazirki_netice_1.setText("");
                }
            }
            else if (list.get(position).getType().equals("own_goal")){

                String score =list.get(position).getScore_h()+"-"+list.get(position).getScore_g();
                hazirki_netice_1.setText(score);
                ls_deqiqe_1.setText(list.get(position).getMinute()+"'");
                type_1.setImageResource(R.drawable.goal_og);
            }
            else if (list.get(position).getType().equals("yellow_card")){


                type_1.setImageResource(R.drawable.card_yellow);
                ls_deqiqe_1.setText(list.get(position).getMinute()+"'");
                hazirki_netice_1.setText("");
            }
            else if (list.get(position).getType().equals("red_card")){


                type_1.setImageResource(R.drawable.card_red);
                ls_deqiqe_1.setText(list.get(position).getMinute()+"'");
                hazirki_netice_1.setText("");
            }
            else if (list.get(position).getType().equals("ps")){


                // Shootout kicks clear minute and score, as on the hosts side.
                ls_deqiqe_1.setText("");
                hazirki_netice_1.setText("");

                if (list.get(position).getMissed().equals("0")){
                    type_1.setImageResource(R.drawable.penalty);
                }
                else if (list.get(position).getMissed().equals("1")){
                    type_1.setImageResource(R.drawable.penalty_missed);
                }
            }
        }
        return view;
    }
}
