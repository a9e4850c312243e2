/*
 * Binds a list of top-scorer entries to the bombardirler row layout, one entry per row, setting
 * rank, player name, club and goal count as text.
 */
package az.hb.goalaz.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import az.hb.goalaz.R;
import az.hb.goalaz.models.Bombardirlermodels;

import java.util.ArrayList;

public class BombardirlerAdapter extends BaseAdapter {
    LayoutInflater vi;
    Context context;
    ArrayList<Bombardirlermodels> list;
    /**
     * Hold the views of the row bound most recently; they are looked up again on every getView
     * call.
     */
    TextView sirasi,oyuncu_adi,klubu,qollarin_sayi;

    public BombardirlerAdapter(Context context, ArrayList<Bombardirlermodels> list) {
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
        // Ids are just positions, so they change if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        if (v == null) {
            // A recycled row is reused as it is; only a null convertView inflates a new one, and
            // every text field is then overwritten.
            v = vi.inflate(R.layout.bombardirler,null);
        }

        sirasi = (TextView) v.findViewById(R.id.sirasi);
        oyuncu_adi = (TextView) v.findViewById(R.id.oyuncu_adi);
        klubu = (TextView) v.findViewById(R.id.klubu);
        qollarin_sayi = (TextView) v.findViewById(R.id.qollarin_sayi);
        sirasi.setText(list.get(position).getSirasi());
        oyuncu_adi.setText(list.get(position).getOyuncu_adi());
        klubu.setText(list.get(position).getKlubu());
        qollarin_sayi.setText(list.get(position).getQollarin_sayi());

        return v;
    }
}
