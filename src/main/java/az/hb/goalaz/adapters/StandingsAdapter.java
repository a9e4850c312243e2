/*
 * Feeds a PinnedSectionListView with a mixed list of StandingsModel rows, choosing per position
 * between a standings row, a pinned group header and a blank spacer. getItemViewType and getView
 * read the same int from isStandingSection, so the type a row reports always matches the layout it
 * gets, and type 1 is the only pinned type. The caller supplies the number of view types. The
 * TextView fields and view are reassigned on every bind, so they only point at the row bound last.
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
import az.hb.goalaz.models.StandingsModel;

import com.hb.views.PinnedSectionListView;

import java.util.ArrayList;

public class StandingsAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter, View.OnClickListener {


    /**
     * Returned by getViewTypeCount; Android's list recycler needs it larger than every code
     * isStandingSection returns, so if codes 0, 1 and 2 occur it must be at least 3.
     */
    int standingSections = 0;
    Context context;
    ArrayList<StandingsModel> list;
    LayoutInflater inflater;
    /**
     * Shared by getView and getPinnedSectionView; each call overwrites it before returning it.
     */
    View view;

    TextView group_name, liqa_siralamasi, komanda_adi,
            oynadigi_oyunsayi, qazandigi_oyun,
            beraberlik, meqlubiyyet_sayi, toplam_xal;
    LinearLayout linearLayout;


    public StandingsAdapter(Context context, ArrayList<StandingsModel> list, int standingSections) {
        this.context = context;
        this.list = list;
        this.standingSections = standingSections;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public StandingsModel getItem(int position) {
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

    @Override
    public int getItemViewType(int position) {
        // The list hands back a recycled view only to a row of the same type, which is what lets
        // getPinnedSectionView cast a recycled view's tag to its holder.
        return getItem(position).isStandingSection();
    }

    @Override
    public int getViewTypeCount() {
        return standingSections;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        view = convertView;

        // Code 0 binds every standings column from the row's TurnirCedvelimodels; the looked-up
        // views are not cached, so each bind repeats the findViewById calls.
        if (list.get(position).isStandingSection() == 0) {
            if (view == null) {
                view = inflater.inflate(R.layout.turnir_cedveli, parent, false);
            }
            group_name = (TextView) view.findViewById(R.id.group_name);
            liqa_siralamasi = (TextView) view.findViewById(R.id.liqa_siralamasi);
            komanda_adi = (TextView) view.findViewById(R.id.komanda_adi);
            oynadigi_oyunsayi = (TextView) view.findViewById(R.id.oynadigi_oyunsayi);
            qazandigi_oyun = (TextView) view.findViewById(R.id.qazandigi_oyun);
            beraberlik = (TextView) view.findViewById(R.id.beraberlik);
            meqlubiyyet_sayi = (TextView) view.findViewById(R.id.meqlubiyyet_sayi);
            toplam_xal = (TextView) view.findViewById(R.id.toplam_xal);

            liqa_siralamasi.setText(list.get(position).getTurnirCedvelimodels().getPosition());
            komanda_adi.setText(list.get(position).getTurnirCedvelimodels().getTeam_name());
            oynadigi_oyunsayi.setText(list.get(position).getTurnirCedvelimodels().getGameCount());
            qazandigi_oyun.setText(list.get(position).getTurnirCedvelimodels().getWon());
            beraberlik.setText(list.get(position).getTurnirCedvelimodels().getDrawn());
            meqlubiyyet_sayi.setText(list.get(position).getTurnirCedvelimodels().getLost());
            toplam_xal.setText(list.get(position).getTurnirCedvelimodels().getPoints());

        } else if (list.get(position).isStandingSection() == 1) {

            // Passing convertView through keeps header reuse inside getPinnedSectionView's holder
            // logic.
            view = getPinnedSectionView(position, convertView, parent);

        } else {
            // Any code other than 0 or 1 gets a freshly inflated spacer and ignores convertView.
            view = inflater.inflate(R.layout.boshluq, parent, false);
        }

        return view;
    }

    public View getPinnedSectionView(int position, View convertView, ViewGroup parent) {
        view = convertView;
        PinnedSectionView holder;
        // A new header view stores its holder as the tag, so later reuse skips the lookup.
        if (view == null) {
            holder = new PinnedSectionView();
            view = inflater.inflate(R.layout.standings_sections, parent, false);
            holder.group_names = (TextView) view.findViewById(R.id.groups);

            view.setTag(holder);
        } else {
            holder = (PinnedSectionView) view.getTag();
        }


        // The group value gets " Qrupu" appended, so a group "A" is shown as "A Qrupu".
        holder.group_names.setText(list.get(position).getStandingSection().getGroup() + " Qrupu");


        return view;
    }

    /**
     * Caches the header's TextView on the inflated view's tag.
     */
    class PinnedSectionView {
        TextView group_names;
        LinearLayout linearLayout;
    }


    @Override
    public void onClick(View v) {
    }
}
