/*
 * Shows a fixed five-entry settings menu. Tapping an entry replaces the fragment in the container
 * view with the matching info screen and pushes that change onto the back stack, so Back returns
 * to the menu.
 */
package az.hb.goalaz;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class Parametrler extends Fragment {

    /**
     * Labels are shown in this order, and the click handler maps positions 0 to 4 to screens, so
     * reordering here needs the same change there.
     */
    String[] tenzimMenu= {"Bölmələr haqqında","Texniki və paylaşım imkanları","Şərtlər və Qaydalar","Bizimlə əlaqə","Tanıtım"};
    ListView listView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.parametrler,container,false);

        listView = (ListView)view.findViewById(R.id.listView25);

        // Each row inflates tenzimlemeler_one_row and writes its label into the tvtenzimleme text
        // view.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity().getApplicationContext(),R.layout.tenzimlemeler_one_row,R.id.tvtenzimleme,tenzimMenu);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (position==0)
                {
                    changeFragment(new BolmelerHaqqinda());
                }else if (position==1)
                {
                    changeFragment(new TexnikiPaylasim());
                }else if (position==2)
                {
                    changeFragment(new SertlerveQaydalar());
                }else if (position==3)
                {
                    changeFragment(new BizimleElaqe());
                }else if (position==4)
                {
                    changeFragment(new Tanitim());
                }
            }
        });

        return view;
    }
    //Replace Container*******************************************
    public void changeFragment(Fragment fragment){
        // Replaces whatever fragment sits in the container view, with no tag; the unnamed back
        // stack entry lets Back undo the replace.
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment,null)
                .addToBackStack(null)
                .commit();
    }
}
