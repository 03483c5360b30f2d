package com.selbenia.dedian.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.Delivery;
import com.selbenia.dedian.ui.adapter.WuLiuAdatper;

/**
 * One page of DialogFragmentWindow: the state, carrier, number and tracking entries of one
 * delivery, headed "包裹 page/total".
 */
public class PagerDialogFragment extends Fragment {
    private static final String DELIVERY = "DELIVERY";
    private static final String PAGE_NUMBER = "PAGE_NUMBER";
    private static final String PAGE_TOTAL = "PAGE_TOTAL";

    /**
     * The dialog holding the pager; null after recreation, so the page total travels in PAGE_TOTAL.
     */
    private DialogFragmentWindow parent;

    public static PagerDialogFragment newInstance(DialogFragmentWindow parent, Delivery delivery, int pageNumber) {
        PagerDialogFragment fragment = new PagerDialogFragment();
        fragment.parent = parent;
        Bundle args = new Bundle();
        args.putSerializable(DELIVERY, delivery);
        args.putInt(PAGE_NUMBER, pageNumber);
        args.putInt(PAGE_TOTAL, parent.delivery_info.size());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pager_dialog, container, false);
        Delivery delivery = (Delivery) getArguments().getSerializable(DELIVERY);
        int pageNumber = getArguments().getInt(PAGE_NUMBER);

        TextView tvPackage = (TextView) view.findViewById(R.id.tv_wuliu_package);
        TextView tvState = (TextView) view.findViewById(R.id.tv_wuliu_sate);
        TextView tvShop = (TextView) view.findViewById(R.id.tv_wuliu_shop);
        TextView tvNo = (TextView) view.findViewById(R.id.tv_wuliu_no);
        ListView lvWuliu = (ListView) view.findViewById(R.id.lv_wuliu);

        tvPackage.setText(String.format("包裹%s/%s", pageNumber, getArguments().getInt(PAGE_TOTAL)));
        tvState.setText(String.format("物流状态：%s", delivery.state));
        tvShop.setText(String.format("承运公司：%s", delivery.shipping_name));
        tvNo.setText(String.format("运单编号：%s", delivery.invoice_no));
        lvWuliu.setAdapter(new WuLiuAdatper(getContext(), delivery.invoice_content));
        return view;
    }
}
