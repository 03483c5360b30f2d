package com.selbenia.dedian.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.ImgHead;
import com.selbenia.dedian.ui.adapter.PinHeadListAdapter;

import java.util.ArrayList;

/**
 * Dialog that lists the group members (head image and name) passed under PIN_HEAD_LIST.
 */
public class DialogPinHeadFragment extends DialogFragment {
    public static String PIN_HEAD_LIST = "PIN_HEAD_LIST";
    private ListView listView;
    private PinHeadListAdapter teamAdapter;
    private ImageView imgClose;

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutContainer = inflater.inflate(R.layout.dialog_pin_head, container);
        // The argument must be the ArrayList<ImgHead> put under PIN_HEAD_LIST, or the cast throws.
        ArrayList<ImgHead> headList = (ArrayList<ImgHead>) getArguments().getSerializable(PIN_HEAD_LIST);
        listView = (ListView) layoutContainer.findViewById(R.id.lv_pin_head);
        teamAdapter = new PinHeadListAdapter(getActivity(), headList);
        listView.setAdapter(teamAdapter);
        imgClose = (ImageView) layoutContainer.findViewById(R.id.img_close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return layoutContainer;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A transparent window background lets only the layout's own shape show.
        getDialog().getWindow().setBackgroundDrawable((new ColorDrawable(0)));
    }
}
