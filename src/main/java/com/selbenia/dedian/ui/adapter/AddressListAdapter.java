/*
 * Shows a list of delivery addresses, each with a default marker and edit, delete and select
 * actions. Rows reuse inflated views through a holder kept in the view's tag. Selecting and
 * deleting go to subclasses through two abstract callbacks, while editing opens the address form
 * screen directly with the address attached. The adapter only reads the list it was given, so
 * whoever changes that list must call notifyDataSetChanged afterwards.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.Address;
import com.selbenia.dedian.ui.activity.setting.AddAddressActivity;

import java.util.ArrayList;

public abstract  class AddressListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<Address> list;
    private Context context;

    /**
     * Called when a row's check area is tapped, with that row's address and position; what
     * selection means is left to the subclass.
     */
    public abstract void setSelect(Address address, int position);
    /**
     * Called when the delete button is tapped; removing the entry and refreshing the list is up to
     * the implementation.
     */
    public abstract void delAddress(Address address);

    public AddressListAdapter(Context context, ArrayList<Address> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        // The size is read from the shared list on every call, so the list must not change size
        // without a refresh notification.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // A new row inflates the layout and looks up each child once; a recycled row gets its
        // holder back from the tag, so findViewById is not repeated.
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_lv_address, null);
            holder.tvAddressName = (TextView) view.findViewById(R.id.tv_address_name);
            holder.tvAddressPhone = (TextView) view.findViewById(R.id.tv_address_phone);
            holder.tvAddress = (TextView) view.findViewById(R.id.tv_address);
            holder.imgCheck = (ImageView) view.findViewById(R.id.img_check);
            holder.tvMoren = (TextView) view.findViewById(R.id.tv_moren);
            holder.btnBian = (RelativeLayout) view.findViewById(R.id.btn_bian);
            holder.btnDel = (RelativeLayout) view.findViewById(R.id.btn_del);
            holder.llCheck = (LinearLayout) view.findViewById(R.id.ll_check);
            view.setTag(holder);
        }else{
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        final Address content = list.get(position);

        holder.tvAddressName.setText(content.consignee);
        holder.tvAddressPhone.setText(content.mobile);
        // The full address is province, city, district, township and street, joined by single
        // spaces.
        holder.tvAddress.setText(content.province_zh+" "+content.city_zh+" "+content.district_zh+" "+content.township_zh+" "+content.address);
        // An is_default of 0 shows the empty check icon and normal text colour; any other value
        // shows the checked icon and the primary colour.
        if(content.is_default == 0){
            holder.imgCheck.setImageResource(R.drawable.check_no_1);
            holder.tvMoren.setTextColor(context.getResources().getColor(R.color.main_text));
        }else{
            holder.imgCheck.setImageResource(R.drawable.check_true_1);
            holder.tvMoren.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        }

        // Listeners are set again on every bind so that a recycled row acts on its current
        // address, not the one it showed before.
        holder.llCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelect(content,position);
            }
        });
        holder.btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delAddress(content);
            }
        });
        holder.btnBian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the address id and the whole Address object go into the intent, so Address
                // has to be a type that putExtra accepts, such as Serializable or Parcelable.
                Intent intent = new Intent(context,AddAddressActivity.class);
                intent.putExtra("addressId",content.address_id);
                intent.putExtra("address",content);
                context.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Holds a row's child views so that binding sets fields instead of searching the view tree.
     */
    public static  class ViewHolder {
        private TextView tvAddressName;
        private TextView tvAddressPhone;
        private TextView tvAddress;
        private ImageView imgCheck;
        private TextView tvMoren;
        private RelativeLayout btnBian;
        private RelativeLayout btnDel;
        private LinearLayout llCheck;
    }
}
