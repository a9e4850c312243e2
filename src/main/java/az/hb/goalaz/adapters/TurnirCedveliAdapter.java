/*
 * Shows a flat list of TurnirCedvelimodels as standings rows in a PinnedSectionListView, one
 * turnir_cedveli layout per row. getView reuses convertView when one is given, shows the
 * tc_section block only on the first row and fills seven columns from the model's getters. The
 * TextView fields are shared and rebound on each call.
 */
package az.hb.goalaz.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import az.hb.goalaz.R;
import az.hb.goalaz.models.TurnirCedvelimodels;

import com.hb.views.PinnedSectionListView;

import java.util.ArrayList;

public class TurnirCedveliAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter, View.OnClickListener {

    /**
     * Never read.
     */
    boolean isSection = false;

    Context context;
    ArrayList<TurnirCedvelimodels> list;
    LayoutInflater inflater;

    /**
     * Reassigned from the current row's view on each getView call, so they point at whatever row
     * was bound last.
     */
    TextView group_name, liqa_siralamasi, komanda_adi,
            oynadigi_oyunsayi, qazandigi_oyun,
            beraberlik, meqlubiyyet_sayi, toplam_xal;
    LinearLayout linearLayout;


    public TurnirCedveliAdapter(Context context, ArrayList<TurnirCedvelimodels> list) {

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
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == 1;
    }

    /**
     * Every row is of type 0, but a PinnedSectionListView only takes an adapter that declares at
     * least two view types.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled convertView is always a turnir_cedveli layout, since that is the only layout
        // this adapter inflates.
        View v = convertView;

        if (v == null) {
            v = inflater.inflate(R.layout.turnir_cedveli, parent, false);
        }

        // Both branches are needed: a recycled view may come from position 0 with the header
        // shown, or go to position 0 with it hidden.
        if (position == 0) {
            v.findViewById(R.id.tc_section).setVisibility(View.VISIBLE);
        } else {
            v.findViewById(R.id.tc_section).setVisibility(View.GONE);
        }

        group_name = (TextView) v.findViewById(R.id.group_name);
        liqa_siralamasi = (TextView) v.findViewById(R.id.liqa_siralamasi);
        komanda_adi = (TextView) v.findViewById(R.id.komanda_adi);
        oynadigi_oyunsayi = (TextView) v.findViewById(R.id.oynadigi_oyunsayi);
        qazandigi_oyun = (TextView) v.findViewById(R.id.qazandigi_oyun);
        beraberlik = (TextView) v.findViewById(R.id.beraberlik);
        meqlubiyyet_sayi = (TextView) v.findViewById(R.id.meqlubiyyet_sayi);
        toplam_xal = (TextView) v.findViewById(R.id.toplam_xal);


        // Texts go straight from the model getters; if one returned an int, TextView.setText would
        // treat it as a string resource ID, so these getters must return text.
        liqa_siralamasi.setText(list.get(position).getPosition());
        komanda_adi.setText(list.get(position).getTeam_name());
        oynadigi_oyunsayi.setText(list.get(position).getGameCount());
        qazandigi_oyun.setText(list.get(position).getWon());
        beraberlik.setText(list.get(position).getDrawn());
        meqlubiyyet_sayi.setText(list.get(position).getLost());
        toplam_xal.setText(list.get(position).getPoints());

        return v;
    }

    @Override
    public void onClick(View v) {
    }

}
