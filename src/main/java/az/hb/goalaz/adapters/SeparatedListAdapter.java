/*
 * Adapts a flat list of LiveModel entries for a PinnedSectionListView, using each entry's section
 * value to pick the row kind: 0 is a match row, 1 is a pinned header with league name, day and
 * league image, and any other value is an empty spacer. Match rows take teams, scores, kick-off
 * time and status from the entry's livescore, and the status picks the label text and the colour
 * of a side bar. getItemViewType returns that same value, so the sections count given to the
 * constructor must exceed every value in the list.
 */
package az.hb.goalaz.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import az.hb.goalaz.R;
import az.hb.goalaz.models.LiveModel;

import com.hb.views.PinnedSectionListView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SeparatedListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter, View.OnClickListener{


    Context context;
    ArrayList<LiveModel> list;
    /**
     * Reported as the view type count; ListView needs it to be greater than every value isSection
     * returns.
     */
    int sections = 0;
    LayoutInflater inflater;
    View view, active_view1;
    TextView  tv_match_status, tv_evsahibi, tv_qonaq, tv_scoreh, tv_scoreg;

    public SeparatedListAdapter(Context context, ArrayList<LiveModel> list,
                                int sections){
        this.context = context;
        this.list = list;
        this.sections = sections;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public LiveModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public int getItemViewType(int position) {
        // Returning the section value lets ListView recycle match rows only into match rows and
        // headers only into headers.
        return getItem(position).isSection();
    }

    @Override
    public int getViewTypeCount() {
        return sections;
    }
    

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        view = convertView;

        if(list.get(position).isSection() == 0) {

            // A recycled match row keeps its old texts and bar colour until the code below
            // overwrites them.
            if (view == null) {
                view = inflater.inflate(R.layout.selector_list_item, parent, false);
            }


            // Start time is a string of seconds since the epoch, empty when the reply had none.
            String start = list.get(position).getMainLivescore().getMatch_start_time();
            // No start time gives 0 and an empty label. For "7200", the Date is 7,200,000 ms after
            // the epoch, shown as "02:00" on a device set to UTC.
            long timestamp = start.isEmpty() ? 0 : Long.parseLong(start);

            Date date = new Date(timestamp * 1000L); // *1000 is to convert seconds to milliseconds
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            String formattedDate = start.isEmpty() ? "" : sdf.format(date);


            tv_match_status = (TextView) view.findViewById(R.id.tv_match_status);
            tv_evsahibi = (TextView) view.findViewById(R.id.tv_evsahibi);
            tv_qonaq = (TextView) view.findViewById(R.id.tv_qonaq);
            tv_scoreh = (TextView) view.findViewById(R.id.tv_scoreh);
            tv_scoreg = (TextView) view.findViewById(R.id.tv_scoreg);
            active_view1 = view.findViewById(R.id.active_view1);

            tv_evsahibi.setText(list.get(position).getMainLivescore().getHostname());
            tv_qonaq.setText(list.get(position).getMainLivescore().getGuestname());
            tv_scoreh.setText(list.get(position).getMainLivescore().getScore_h());
            tv_scoreg.setText(list.get(position).getMainLivescore().getScore_g());


            // not_started shows the kick-off time instead of scores; postponed shows "PST" with
            // dashes; both use the dark bar like finished, while only active gets green.
            if (list.get(position).getMainLivescore().getMatch_status().equals("not_started")) {
                tv_match_status.setText(formattedDate);
                tv_scoreh.setText("-");
                tv_scoreg.setText("-");
                active_view1.setBackgroundColor(Color.parseColor("#062E3A"));

            }else if(list.get(position).getMainLivescore().getMatch_status().equals("active")) {
                // The minute gets an apostrophe, so "45" becomes "45'", then penalty_shootout or
                // break replace the whole label with "PS" or "HT".
                tv_match_status.setText(list.get(position).getMainLivescore().getMinute()+ "'");
                active_view1.setBackgroundColor(Color.parseColor("#3BCB06"));

                if(list.get(position).getMainLivescore().getCurrent_period().equals("penalty_shootout")) {
                    tv_match_status.setText("PS");
                }else if(list.get(position).getMainLivescore().getCurrent_period().equals("break")) {
                    tv_match_status.setText("HT");
                }

            }else if(list.get(position).getMainLivescore().getMatch_status().equals("finished")) {
                tv_match_status.setText("FT");
                active_view1.setBackgroundColor(Color.parseColor("#062E3A"));
            }else if(list.get(position).getMainLivescore().getMatch_status().equals("postponed")) {
                tv_match_status.setText("PST");
                tv_scoreh.setText("-");
                tv_scoreg.setText("-");
                active_view1.setBackgroundColor(Color.parseColor("#062E3A"));
            }


        }else if(list.get(position).isSection() == 1){
            view = getPinnedSectionView(position, convertView, parent);
        }else{
            // Any section value other than 0 or 1 gets a freshly inflated spacer.
            view = inflater.inflate(R.layout.boshluq_half, parent, false);
        }


        return view;
    }


    /*   Method for binding the PinnedSectionView   */
    public View getPinnedSectionView(int position, View convertView, ViewGroup parent) {
        // Headers reuse a PinnedSectionView kept in the row's tag, so lookups happen only on first
        // inflation; the tag cast relies on recycled views of type 1 always being headers.
        PinnedSectionView pinnedSectionView;
        view = convertView;
        if (view == null) {
            pinnedSectionView = new PinnedSectionView();

            view = inflater.inflate(R.layout.section_header, parent, false);

            pinnedSectionView.lig_adi = (TextView)view.findViewById(R.id.lig_adi);
            pinnedSectionView.oyun_tarixi = (TextView)view.findViewById(R.id.oyun_tarixi);
            pinnedSectionView.header_image = (ImageView)view.findViewById(R.id.header_image);
            // This tag is set only when the header is first inflated, so after reuse it still
            // holds that earlier position.
            pinnedSectionView.header_image.setTag(position);
            view.setTag(pinnedSectionView);
        } else {
            pinnedSectionView = (PinnedSectionView)view.getTag();
        }

        pinnedSectionView.lig_adi.setText(list.get(position).getSection().getLeague());
        pinnedSectionView.oyun_tarixi.setText(list.get(position).getSection().getDay());
        
        // Clearing the image first stops a reused header from showing the previous league's image
        // while a new one loads or when the photo is empty.
        pinnedSectionView.header_image.setImageResource(0);

        Picasso picasso = Picasso.with(context);



            // An empty photo hides the image with INVISIBLE, keeping its space, instead of loading
            // it.
            if(!list.get(position).getSection().getPhoto().equals("")){
                pinnedSectionView.header_image.setVisibility(View.VISIBLE);
                picasso.load(list.get(position).getSection().getPhoto())
                        .into(pinnedSectionView.header_image, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError() {

                            }
                        });
            }else if(list.get(position).getSection().getPhoto().equals("")) {
                pinnedSectionView.header_image.setVisibility(View.INVISIBLE);
            }
        
        return view;
    }

    
    

    /**
     * View holder for a header row: its league name, day and league image.
     */
    class PinnedSectionView{
        ImageView header_image;
        TextView lig_adi;
        TextView oyun_tarixi;

    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Pins only the league headers; match rows and spacers scroll normally.
        return viewType == 1;
    }

    @Override
    public void onClick(View v) {

    }
}
