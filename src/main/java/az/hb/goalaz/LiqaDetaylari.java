/*
 * Tabbed screen for one item chosen in Liqalar. It reads the intent extras, builds a list of page
 * fragments and a matching list of tab titles, and binds both to a ViewPager with a
 * PagerSlidingTabStrip. The liqa extra decides the layout: "0" gives three pages, and any other
 * value adds a fourth, Bombardirler, page.
 */
package az.hb.goalaz;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.widget.TextView;

import az.hb.goalaz.adapters.FragmentPageAdapter;
import az.hb.goalaz.gui.PagerSlidingTabStrip;

import java.util.ArrayList;

public class LiqaDetaylari extends ActionBarActivity {

	ArrayList<Fragment> liqaDetayfs;
	String[] sTabs;
	PagerSlidingTabStrip tabStrip;
	ViewPager viewpager;
	FragmentPageAdapter ft;
	TextView liqa_ad;
	String str_id;
	int id;
	String liqa_name, competition_id, liqa;
	ViewPager.OnPageChangeListener onPageListener;

	/**
	 * Must run after the extras are read, because the fragments receive id, competition_id and
	 * liqa. The fragment order here has to match the title order in sTabs.
	 */
	public void FragmentLists() {
		liqaDetayfs = new ArrayList<Fragment>();
		liqaDetayfs.add(new Xeberler().newInstance(id));
		liqaDetayfs.add(new Qarshilashmalar().newInstance(competition_id));
		liqaDetayfs.add(new TurnirCedveli().newInstance(competition_id, liqa));
		if (!liqa.equals("0")) {
			liqaDetayfs.add(new Bombardirler().newInstance(id));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.liqa_detaylari);
		liqa_ad = (TextView) findViewById(R.id.liqa_ad);
		Typeface typface = Typeface.createFromAsset(getAssets(),
				"fonts/segoeui.ttf");
		liqa_ad.setTypeface(typface);
		Intent intent = getIntent();
		if (intent != null) {
			str_id = intent.getStringExtra("cempionat_uid");
			liqa_name = intent.getStringExtra("liqa_adi");
			competition_id = intent.getStringExtra("competition_id");
			liqa = intent.getStringExtra("liqa");
			liqa_ad.setText(liqa_name);
			// parseInt throws NumberFormatException if cempionat_uid is missing or not numeric.
			id = Integer.parseInt(str_id);
			Log.e("competition_id", "" + competition_id);
		}
		// liqa must not be null here, or equals throws NullPointerException; Liqalar always puts
		// it. For "0" the third title is "Qruplar", although the third page is still
		// TurnirCedveli, which also receives liqa.
		if (liqa.equals("0")) {
			sTabs = new String[] { "Son Xəbərlər", "Qarşılaşmalar ", "Qruplar" };
		} else {
			sTabs = new String[] { "Son Xəbərlər", "Qarşılaşmalar ",
					"Turnir cədvəli", "Bombardirlər" };
		}
		FragmentLists();
		viewpager = (ViewPager) findViewById(R.id.ldpager);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.ldtabs);
		// Titles and fragments are passed as parallel lists, and both branches keep them the same
		// length: 3 and 3, or 4 and 4.
		ft = new FragmentPageAdapter(getSupportFragmentManager(), liqaDetayfs,
				sTabs);
		viewpager.setAdapter(ft);
		tabStrip.setViewPager(viewpager);

		// All three callbacks are empty, so page changes trigger nothing extra here.
		onPageListener = new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		};
		tabStrip.setOnPageChangeListener(onPageListener);

	}

}
