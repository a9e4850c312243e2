/*
 * Adapts a flat list of QarshilashmalarModel entries for a PinnedSectionListView, where each
 * entry's section value picks the row kind: 0 is a match row, 1 is a date header that the list
 * pins at the top, and any other value is an empty spacer. Match rows show team names and scores,
 * then a status label and a coloured bar chosen from the match status. The same section value
 * serves as the view type, so the count given to the constructor must be greater than every value
 * present.
 */
package az.hb.goalaz.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import az.hb.goalaz.R;
import az.hb.goalaz.models.QarshilashmalarModel;

import com.hb.views.PinnedSectionListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class QarshilashmalarAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter, View.OnClickListener{

    Context context;
    ArrayList<QarshilashmalarModel> list;
    /**
     * Returned as the view type count; it is not derived from the list contents.
     */
    int qarshilashmalar_sections = 0;
    LayoutInflater inflater;
    View view, active_view;
    TextView tv_qrsh_match_status, tv_qrsh_evsahibi, tv_qrsh_qonaq, tv_qrsh_scoreh, tv_qrsh_scoreg;

    public QarshilashmalarAdapter(Context context, ArrayList<QarshilashmalarModel> list, int qarshilashmalar_sections){
        this.context = context;
        this.list = list;
        this.qarshilashmalar_sections = qarshilashmalar_sections;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public QarshilashmalarModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // ListView hands a recycled row only to positions of the same type, which lets header
        // binding rely on the tag of convertView.
        return getItem(position).isQarshilasmalarSection();
    }

    @Override
    public int getViewTypeCount() {
        return qarshilashmalar_sections;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        view = convertView;


        if(list.get(position).isQarshilasmalarSection() == 0) {

            if (view == null) {
                view = inflater.inflate(R.layout.qarshilasmalar_item, parent, false);
            }


            // Start time is a seconds-based Unix timestamp string, empty when the reply had none.
            String start = list.get(position).getQarshilasmalarListModel().getMatch_start_time();
            // An empty start time becomes 0 and formattedDate becomes empty, so the row shows no
            // time. For "3600", the Date is 3,600,000 ms after the epoch and formats as "01:00" on
            // a device set to UTC.
            long timestamp = start.isEmpty() ? 0 : Long.parseLong(start);

            Date date = new Date(timestamp * 1000L); // *1000 is to convert seconds to milliseconds
            // SimpleDateFormat uses the device's default time zone, so the shown kick-off time
            // follows the phone's setting.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            String formattedDate = start.isEmpty() ? "" : sdf.format(date);


            tv_qrsh_match_status = (TextView) view.findViewById(R.id.tv_qrsh_match_status);
            tv_qrsh_evsahibi = (TextView) view.findViewById(R.id.tv_qrsh_evsahibi);
            tv_qrsh_qonaq = (TextView) view.findViewById(R.id.tv_qrsh_qonaq);
            tv_qrsh_scoreh = (TextView) view.findViewById(R.id.tv_qrsh_scoreh);
            tv_qrsh_scoreg = (TextView) view.findViewById(R.id.tv_qrsh_scoreg);
            active_view = view.findViewById(R.id.active_view);


            // Scores are set from the model first; the not_started and postponed branches then
            // overwrite them with dashes.
            tv_qrsh_evsahibi.setText(list.get(position).getQarshilasmalarListModel().getHostname());
            tv_qrsh_qonaq.setText(list.get(position).getQarshilasmalarListModel().getGuestname());
            tv_qrsh_scoreh.setText(list.get(position).getQarshilasmalarListModel().getScore_h());
            tv_qrsh_scoreg.setText(list.get(position).getQarshilasmalarListModel().getScore_g());


            // Only these four statuses change the label and the bar; any other status leaves the
            // text and colour the row already had.
            if (list.get(position).getQarshilasmalarListModel().getMatch_status().equals("not_started")) {
                tv_qrsh_match_status.setText(formattedDate);
                tv_qrsh_scoreh.setText("-");
                tv_qrsh_scoreg.setText("-");
                active_view.setBackgroundColor(Color.parseColor("#062E3A"));
            }else if(list.get(position).getQarshilasmalarListModel().getMatch_status().equals("active")) {
                // The minute gets an apostrophe, so "67" shows as "67'"; a penalty shootout or a
                // break then replaces it with "PS" or "HT".
                tv_qrsh_match_status.setText(list.get(position).getQarshilasmalarListModel().getMinute()+ "'");
                active_view.setBackgroundColor(Color.parseColor("#3BCB06"));

                if(list.get(position).getQarshilasmalarListModel().getCurrent_period().equals("penalty_shootout")) {
                    tv_qrsh_match_status.setText("PS");
                }else if(list.get(position).getQarshilasmalarListModel().getCurrent_period().equals("break")) {
                    tv_qrsh_match_status.setText("HT");
                }

            }else if(list.get(position).getQarshilasmalarListModel().getMatch_status().equals("finished")) {
                tv_qrsh_match_status.setText("FT");
                active_view.setBackgroundColor(Color.parseColor("#062E3A"));
            }else if(list.get(position).getQarshilasmalarListModel().getMatch_status().equals("postponed")) {
                tv_qrsh_match_status.setText("PST");
                tv_qrsh_scoreh.setText("-");
                tv_qrsh_scoreg.setText("-");
                active_view.setBackgroundColor(Color.parseColor("#062E3A"));
            }


        }else if(list.get(position).isQarshilasmalarSection() == 1){
            view = getPinnedSectionView(position, convertView, parent);
        }else{
            // Spacer rows are inflated fresh on every call; convertView is not reused here.
            view = inflater.inflate(R.layout.boshluq_half, parent, false);
        }


        return view;
    }


    /*   Method for binding the PinnedSectionView   */
    public View getPinnedSectionView(int position, View convertView, ViewGroup parent) {
        // Headers follow the view-holder pattern: the first inflation stores a PinnedSectionView
        // in the row's tag, and later binds read it back instead of searching the layout again.
        // The cast on the tag holds because getView calls this only for type 1 rows, and ListView
        // recycles by type.
        PinnedSectionView pinnedSectionView;
        view = convertView;
        if (view == null) {
            pinnedSectionView = new PinnedSectionView();

            view = inflater.inflate(R.layout.qarshilashmalar_section_header, parent, false);

            pinnedSectionView.qarshilasmalar_oyun_tarixi = (TextView)view.findViewById(R.id.qarshilasmalar_oyun_tarixi);

            view.setTag(pinnedSectionView);
        } else {
            pinnedSectionView = (PinnedSectionView)view.getTag();
        }

        pinnedSectionView.qarshilasmalar_oyun_tarixi.setText(list.get(position).getQarshilasmalarSectionModel().getDay());

        return view;
    }


    /**
     * Holder for the header's date label, kept in the header view's tag.
     */
    class PinnedSectionView{
        TextView qarshilasmalar_oyun_tarixi;

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only type 1, the date header, stays pinned while scrolling; match and spacer rows scroll
        // away.
        return viewType == 1;
    }
}
