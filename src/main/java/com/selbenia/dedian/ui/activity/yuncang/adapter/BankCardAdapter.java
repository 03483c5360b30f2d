/*
 * Binds each bank card row of a RecyclerView. The card number is masked to its last four digits.
 * The card background, the small bank icon and the set-default button color are filled in by a
 * GlideUtils callback, which is fed the path that Utils.getPathFromAssets returns for the bank
 * name. The first row is styled as the default card. On first bind, the delete button's own
 * background and text colors are cached on the view as a tag, so a recycled view that moves away
 * from row 0 can be restored.
 */
package com.selbenia.dedian.ui.activity.yuncang.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseAdapter;
import com.selbenia.dedian.ui.activity.yuncang.bean.BankCardData;
import com.selbenia.dedian.ui.activity.yuncang.util.GlideUtils;
import com.selbenia.dedian.utils.Utils;

/*
 * 银行卡适配器
 * */
public class BankCardAdapter extends BaseAdapter<BankCardData.DataBean,BaseViewHolder>{

     public BankCardAdapter(int layoutResId, RecyclerView recyclerView) {
          super(layoutResId, recyclerView);
     }

     @Override
     protected void convert(BaseViewHolder helper, BankCardData.DataBean item) {
          LinearLayout llBg = (LinearLayout) helper.getView(R.id.content);
          ImageView ivBankSmall = helper.getView(R.id.iv_bank_small);
          ImageView ivDefualt = helper.getView(R.id.iv_defualt);
          TextView tvDefault = helper.getView(R.id.tv_default );
          TextView tvDel = helper.getView(R.id.tv_del);

          String bank_card_number = item.getBank_card_code();
          String replace = Utils.getPathFromAssets(item.getBank_name(), mContext);

          helper.setText(R.id.tv_bank_type,"储蓄卡");

          // The callback supplies the icon URL, the gradient used as the card background and a
          // color for the set-default button; it writes to the views captured just above.
          GlideUtils.glideRoundeBg(mContext, replace, true, new GlideUtils.OnCallBack() {
               @Override
               public void getSwatch(int color, GradientDrawable gd,String url) {
                    Glide.with(mContext).load(url).into(ivBankSmall);
                    llBg.setBackground(gd);
                    tvDefault.setBackgroundColor(color);
                    helper.setBackgroundColor(R.id.tv_default,color);
               }
          });

          // Keeps the last four characters, e.g. 6222021234567890 gives 7890; a number shorter
          // than four characters makes substring throw.
          String substring = bank_card_number.substring(bank_card_number.length() - 4);
          // tv_default is registered as a child click target on every row, but tv_del only on rows
          // after the first; the first row passes 0 in its place.
          helper.setText(R.id.tv_bank_name,   item.getBank_name())
                  .setText(R.id.tv_bank_num, "****    ****    ****    "+substring)
                  .addOnClickListener(R.id.tv_default)
                  .addOnClickListener(helper.getLayoutPosition() == 0 ? 0 : R.id.tv_del);

          // Saved once per view and before the row-0 branch below dims the delete button, so the
          // tag holds the layout's own background state and text colors, never the dimmed ones.
          if (tvDel.getTag(R.id.tv_del) == null) {
               Drawable delBg = tvDel.getBackground();
               tvDel.setTag(R.id.tv_del, new Object[]{delBg == null ? null : delBg.getConstantState(), tvDel.getTextColors()});
          }
          // Row 0 is the default card: the default badge replaces the set-default button and the
          // delete button gets semi-transparent colors (alpha 0x60).
          if (helper.getLayoutPosition() == 0) {
               ivDefualt.setVisibility(View.VISIBLE);
               tvDefault.setVisibility(View.GONE);
               helper.setBackgroundColor(R.id.tv_del,Color.parseColor("#60B91D22"));
               tvDel.setTextColor(Color.parseColor("#60ffffff"));
          }else{
               tvDefault.setVisibility(View.VISIBLE);
               ivDefualt.setVisibility(View.GONE);
               // Other rows undo any dimming left from an earlier bind at row 0 by restoring the
               // saved state; newDrawable gives this view its own drawable instance.
               Object[] delSaved = (Object[]) tvDel.getTag(R.id.tv_del);
               Drawable.ConstantState delBgState = (Drawable.ConstantState) delSaved[0];
               tvDel.setBackground(delBgState == null ? null : delBgState.newDrawable());
               tvDel.setTextColor((ColorStateList) delSaved[1]);
          }


     }
}
