/*
 * Pages through the delivery entries of a WuLiu object passed in the arguments, one child fragment
 * per entry, with a row of dot indicators kept in step with the pager. onCreateView builds the
 * dots and the pager only when the entry list is present, and the page-change listener then marks
 * the dot for the current page. Without entries the dialog shows only its layout and close button.
 */
package com.selbenia.dedian.view;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.Delivery;
import com.selbenia.dedian.http.Bean.WuLiu;
import com.selbenia.dedian.utils.TLog;

import java.util.ArrayList;
import java.util.List;

public class DialogFragmentWindow extends DialogFragment {
    public static DialogFragmentWindow intance;
    public static String DELIVERY_INFO = "DELIVERY_INFO";

    private LinearLayout indicatorContainer;


    /**
     * Starts empty and is replaced by the argument's list; its size sets both the number of dots
     * and the number of pages.
     */
    public ArrayList<Delivery> delivery_info = new ArrayList<>();
    private Drawable selectedDrawable;
    private Drawable unSelectedDrawable;
    /**
     * Padding in pixels on every side of each dot, so neighbouring dot images sit 20 px apart.
     */
    private int indicatorSpace = 10;

    private ImageView imgClose;
    public WuLiu wuLiu;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutContainer = inflater.inflate(R.layout.dialog_fragment, container);
        intance =this;
        indicatorContainer = (LinearLayout) layoutContainer.findViewById(R.id.ll_zhishiqi);
        imgClose = (ImageView) layoutContainer.findViewById(R.id.img_close);

        Resources resources = getContext().getResources();
        Drawable unselect = resources.getDrawable(R.drawable.wuliu_lunbo_unselect);
        Drawable select = resources.getDrawable(R.drawable.wuliu_lunbo_select);

        // Each resource drawable is wrapped in a single-layer LayerDrawable; these two wrappers
        // are shared by all dots and swapped as the selection moves.
        unSelectedDrawable = new LayerDrawable(new Drawable[]{unselect});
        selectedDrawable = new LayerDrawable(new Drawable[]{select});
        wuLiu = (WuLiu) getArguments().getSerializable(DELIVERY_INFO);
        // Both the object and its list must be non-null for the pager to be set up; otherwise no
        // adapter is attached.
        if (wuLiu != null && wuLiu.delivery_list !=null) {
            delivery_info = wuLiu.delivery_list;
            TLog.e("DialogFragmentWindow", "onCreateView  delivery_info is not null");
            initPoint();
            final ViewPager viewPager = (ViewPager) layoutContainer.findViewById(R.id.viewPager);
            List<Fragment> fragments = getFragments();
            // The child fragment manager is used because the pages are fragments nested inside
            // this dialog fragment.
            viewPager.setAdapter(new DeliveryPagerAdapter(getChildFragmentManager(), fragments));
            viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    // The page count equals the list size, so position is already in range and the
                    // modulo leaves it as is: page 2 of 3 gives 2.
                    switchIndicator(position % delivery_info.size());
                }
            });

            // ViewPager does not report its first page through onPageSelected, so the first dot is
            // marked directly.
            switchIndicator(0);
        }else {
            TLog.e("DialogFragmentWindow", "onCreateView  delivery_info is  null");
        }
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return layoutContainer;



    }

    private void initPoint() {
        for (int i = 0; i < delivery_info.size(); i++) {
            ImageView iv = new ImageView(getContext());
            iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            iv.setPadding(indicatorSpace, indicatorSpace, indicatorSpace, indicatorSpace);
            iv.setImageDrawable(unSelectedDrawable);
            indicatorContainer.addView(iv);
        }
    }

    /**
     * Only the dot at selectedIndex gets the selected drawable; an index outside the range leaves
     * every dot unselected.
     */
    private void switchIndicator(int selectedIndex) {
        for (int i = 0; i < indicatorContainer.getChildCount(); i++) {
            ImageView iv = (ImageView) indicatorContainer.getChildAt(i);
            iv.setImageDrawable(i == selectedIndex ? selectedDrawable : unSelectedDrawable);
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setBackgroundDrawable((new ColorDrawable(0)));
    }


    private List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<Fragment>();
        for (int i = 0; i < delivery_info.size(); i++)
            fragments.add(PagerDialogFragment.newInstance(this, delivery_info.get(i),i + 1));
        return fragments;
    }

    /**
     * Serves the prebuilt fragment list by index; FragmentPagerAdapter detaches off-screen pages
     * instead of removing them.
     */
    class DeliveryPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public DeliveryPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
