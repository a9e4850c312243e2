/*
 * Shows an intro pager. A ViewPager is filled by the inner MyPagerAdapter, with one page per entry
 * of pics, and a CirclePageIndicator shows the current page as dots. Page 0 uses a separate
 * starting layout without image or caption. Each other page shows a drawable and its caption, with
 * a font loaded from the app's assets.
 */
package az.hb.goalaz;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

public class Tanitim extends Fragment{
	private ViewPager viewPagertutorial;
	ImageView baslaicon;
	Typeface typface;
	CirclePageIndicator circlePageIndicator;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,

	Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tanitim, container, false);
		viewPagertutorial = (ViewPager) view.findViewById(R.id.viewpagertutorial);
		circlePageIndicator = (CirclePageIndicator) view
				.findViewById(R.id.indicatortutorial);
		baslaicon = (ImageView) view.findViewById(R.id.baslaicon);
		myPagerAdapter = new MyPagerAdapter(
				getActivity());
		viewPagertutorial.setAdapter(myPagerAdapter);
		viewPagertutorial.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		circlePageIndicator.setViewPager(viewPagertutorial);

		
		 // The adapter reads typface only when it builds a captioned page, so it must be set
		 // before the pager creates its first one.
		 typface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/segoeui.ttf");
		
		viewPagertutorial.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// setViewPager registers the indicator as the pager's listener, and this call
				// replaces it, so the selected page is forwarded to the indicator by hand.
				circlePageIndicator.onPageSelected(position);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		return view;
	}

	
	  private MyPagerAdapter myPagerAdapter;
	  
	    /**
	     * pics and textString are parallel arrays indexed by page position. getCount uses
	     * pics.length, so textString needs at least as many entries; both have 8.
	     */
	    private class MyPagerAdapter extends PagerAdapter {
	    	ImageView imgView1;
	    	ImageView imgView;
	    	TextView textTutorial;
	    	TextView textTutorial1;
	    	LayoutInflater inflater;
	        // a 0 entry marks the starting page, which has no image or caption
	        private int[] pics = { 0, R.drawable.tut1, R.drawable.tut3, R.drawable.tut2,
	        		R.drawable.tut4,R.drawable.tut5,R.drawable.tut6,R.drawable.tut7};
	        
	        /**
	         * Entry 0 is empty because the starting page shows no caption.
	         */
	        private String[] textString = { "",
	        		"Son Xəbərlər bölməsində idmanın bütün istiqamətlərinə aid xəbərlər yer alır.",
	        		"Gün ərzində bitmiş və ya davam edən futbol qarşılaşmalarının canlı statistikasına və nəticəsinə baxmaq imkanı.",
	        		"Aparıcı liqaların Turnir cədvəlləri, xəbərlər və statistikası bu bölmədə.",
	        		"Ən tanınmiş kulublar haqqındakı xəbərləri oxuyun və yeniliklərdən daim xəbərdar olun.",
	        		"Tanınmış simaların ekskluziv və maraqlı müsahibələrini burdan oxuyun.",
	        		"Oyunların icmalı, baxımlı qollar və idmana aid digər maraqlı videolar bu bölmədə.",
	        		"Basketbol, Voleybol, Boks, Güləş və digər idman növlərinin ən son yenilikləri." 
	        		};
	        private Context context;

	        public MyPagerAdapter(Context context) {
	            this.context = context;
	        }

	        
	        @Override
	        public int getCount() {
	            // One page per picture entry, 8 in total, including the starting page.
	            return pics.length;
	        }

	        @Override
	        public boolean isViewFromObject(View view, Object object) {
	            // Each page's key object is its view itself, as returned by instantiateItem, so
	            // identity is the test.
	            return view == ((View) object);
	        }

	        /**
	         * Removes a page view the pager no longer keeps near the current position.
	         */
	        @Override
	        public void destroyItem(ViewGroup container, int position,
	                Object object) {
	            ((ViewPager) container).removeView((View) object);
	        }

	 
	        
	        @Override
	        public Object instantiateItem(ViewGroup container, int position) {
	        	
	            // The inflater is looked up again on each call from the context passed to the
	            // constructor.
	            inflater = (LayoutInflater) context
	                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	            View itemView;
            
             // Only index 0 holds 0. That page keeps the text and image its layout defines, and
             // nothing is set on it here.
             if (pics[position] == 0 ) {
	            	itemView =  inflater.inflate(R.layout.tutorial_starting_window, container, false);
	            	textTutorial = (TextView) itemView.findViewById(R.id.textTutorial);
	            	imgView = (ImageView) itemView.findViewById(R.id.imagetutorial);
	            } else
	            {

	                itemView =  inflater.inflate(R.layout.tutorial_slide_images, container, false);
	            	textTutorial = (TextView) itemView.findViewById(R.id.textTutorial);
	            	imgView = (ImageView) itemView.findViewById(R.id.imagetutorial);
		            // Caption and image share the index. For example, position 1 shows
		            // R.drawable.tut1 with the first non-empty caption.
		            textTutorial.setText(textString[position]);
		            textTutorial.setTypeface(typface);
		            imgView.setImageResource(pics[position]);
		          
	            }
	                      
	            ViewPager vp = (ViewPager) container;
	            // The same view must be added to the container and returned, because
	            // isViewFromObject matches pages by identity.
	            vp.addView(itemView);
	            return itemView;
	       
	          
	        }
	    }
	  
	
}
