/*
 * Collects a buyer's invoice choice and sends it back to the caller on EventBus. The state covers
 * whether an invoice is wanted (have), a title-type index (leixing, 0 or 1), a title text, and one
 * selected entry from a content list supplied in the launching Intent. initView builds that list,
 * either restoring an earlier choice when a NAME extra is present or defaulting to the first
 * entry. Taps on the option rows change the fields and their views. The close row packs the fields
 * into a FaPiao inside an EventBusBody tagged with Tag, posts it, and finishes the screen.
 */
package com.selbenia.dedian.ui.activity.order;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.http.Bean.EventBusBody;
import com.selbenia.dedian.http.Bean.FaPiao;
import com.selbenia.dedian.http.Bean.FaPiaoSelect;
import com.selbenia.dedian.ui.adapter.FaPiaoListAdapter;
import com.selbenia.dedian.view.ExpandListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FaPiaoActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Placed in EventBusBody.fromActivity so subscribers can tell this screen's result from other
     * posts.
     */
    public static final String Tag = "FaPiaoActivity";

    /**
     * Intent extra keys: CONTENTS holds the content strings, NAME the earlier title, LEI_XING the
     * type index, and SELECT_CONTENTS the entry chosen earlier.
     */
    public static final String CONTENTS = "CONTENTS";
    public static final String NAME = "NAME";
    public static final String LEI_XING = "LEI_XING";
    public static final String SELECT_CONTENTS = "SELECT_CONTENTS";

    private Intent intent;
    private RelativeLayout rlClose;
    private RelativeLayout rlYou;
    private TextView tvYou;
    private RelativeLayout rlWu;
    private TextView tvWu;
    private LinearLayout llYou;
    private RelativeLayout rlGeren;
    private ImageView imgGeren;
    private RelativeLayout rlDanwei;
    private ImageView imgDanwei;
    private TextView tvTitle;
    private ExpandListView lvSelect;
    private EditText edName;

    private FaPiaoListAdapter adapter;

    /**
     * True while the row at index 0 of rls is the chosen one; onClick sets it true on rl_you and
     * false on rl_wu.
     */
    private boolean have = true;
    /**
     * Index into imgs: 0 marks imgGeren and 1 marks imgDanwei, and setCheckView shows the checked
     * image only at this index.
     */
    private int leixing = 0;
    private String name_fapiao = "";
    private ArrayList<String> contents_fapiao = new ArrayList<>();
    private String contents_select = "";
    private List<FaPiaoSelect> list = new ArrayList<>();
    /**
     * rls, tvs and imgs are parallel lists whose positions are the flag values given to
     * setHaveView and setCheckView, so the order of the add calls in initView fixes that mapping.
     */
    private ArrayList<RelativeLayout> rls = new ArrayList<>();
    private ArrayList<TextView> tvs = new ArrayList<>();
    private ArrayList<ImageView> imgs = new ArrayList<>();


    @Override
    protected void initView() {
        setTitleText("发票信息");

        intent = getIntent();

        rlClose = findViewById(R.id.rl_close);
        rlYou = findViewById(R.id.rl_you);
        tvYou = findViewById(R.id.tv_you);
        rlWu = findViewById(R.id.rl_wu);
        tvWu = findViewById(R.id.tv_wu);
        // Index 0 must be the rl_you row and index 1 the rl_wu row, to match setHaveView(0) and
        // setHaveView(1) in onClick.
        rls.add(rlYou);
        rls.add(rlWu);
        tvs.add(tvYou);
        tvs.add(tvWu);
        llYou = findViewById(R.id.ll_you);
        rlGeren = findViewById(R.id.rl_geren);
        imgGeren = findViewById(R.id.img_geren);
        rlDanwei = findViewById(R.id.rl_danwei);
        imgDanwei = findViewById(R.id.img_danwei);
        imgs.add(imgGeren);
        imgs.add(imgDanwei);
        tvTitle = findViewById(R.id.tv_title);
        lvSelect = findViewById(R.id.lv_select);
        edName = findViewById(R.id.ed_name);

        adapter = new FaPiaoListAdapter(context, list);
        lvSelect.setAdapter(adapter);

        // Keeps the list single-choice: the tapped position becomes checked and every other item
        // is cleared. For example, tapping position 2 of 4 leaves only item 2 checked.
        lvSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                for (int j = 0; j < list.size(); j++) {
                    if (i == j) {
                        list.get(j).isCheck = true;
                    } else {
                        list.get(j).isCheck = false;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

        // A non-empty NAME extra means the caller is reopening an earlier choice, so type, title
        // and selected content are restored from the extras.
        if (!TextUtils.isEmpty(intent.getStringExtra(NAME))) {
            leixing = intent.getIntExtra(LEI_XING, 0);
            name_fapiao = intent.getStringExtra(NAME);
            contents_fapiao = intent.getStringArrayListExtra(CONTENTS);
            contents_select = intent.getStringExtra(SELECT_CONTENTS);
            list.clear();
            for (int i = 0; i < contents_fapiao.size(); i++) {
                FaPiaoSelect item = new FaPiaoSelect();
                item.name = contents_fapiao.get(i);
                // An item is checked when its text equals SELECT_CONTENTS. If several entries
                // share that text, all of them start checked.
                if (contents_select.equals(contents_fapiao.get(i))) {
                    item.isCheck = true;
                } else {
                    item.isCheck = false;
                }
                list.add(item);
            }
        } else {
            // With no earlier choice only CONTENTS is read: leixing stays 0, the title stays
            // empty, and the first entry is checked. An empty list leaves nothing checked.
            contents_fapiao = intent.getStringArrayListExtra(CONTENTS);
            for (int i = 0; i < contents_fapiao.size(); i++) {
                FaPiaoSelect item = new FaPiaoSelect();
                item.name = contents_fapiao.get(i);
                if (i == 0) {
                    item.isCheck = true;
                } else {
                    item.isCheck = false;
                }
                list.add(item);
            }
        }

        // The adapter was attached before the list was filled, so it is refreshed here to show the
        // built items.
        setCheckView(leixing);
        adapter.notifyDataSetChanged();
        edName.setText(name_fapiao);

        rlYou.setOnClickListener(this);
        rlWu.setOnClickListener(this);
        rlGeren.setOnClickListener(this);
        rlDanwei.setOnClickListener(this);
        rlClose.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_fapiao;
    }

    /**
     * Highlights the row at index flag with the green filled background and white text, and gives
     * every other row the gray stroke and main text colour. A flag outside 0..1 highlights none.
     */
    private void setHaveView(int flag) {
        for (int i = 0; i < rls.size(); i++) {
            if (i == flag) {
                rls.get(i).setBackgroundResource(R.drawable.bg_stroke_green_fill);
                tvs.get(i).setTextColor(getResources().getColor(R.color.white));
            } else {
                rls.get(i).setBackgroundResource(R.drawable.bg_stroke_gray_1);
                tvs.get(i).setTextColor(getResources().getColor(R.color.main_text));
            }
        }
    }

    /**
     * Shows check_true_1 only at index flag and check_no_1 on every other image.
     */
    private void setCheckView(int flag) {
        for (int i = 0; i < imgs.size(); i++) {
            if (i == flag) {
                imgs.get(i).setImageResource(R.drawable.check_true_1);
            } else {
                imgs.get(i).setImageResource(R.drawable.check_no_1);
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_close:
                if (have) {
                    // With an invoice wanted, an empty title blocks closing and shows an error
                    // message instead.
                    if (TextUtils.isEmpty(edName.getText().toString())) {
                        showErrorMessage("请填写发票抬头");
                    } else {
                        EventBusBody body = new EventBusBody();
                        body.fromActivity = Tag;
                        FaPiao item = new FaPiao();
                        item.have = true;
                        item.leixing = leixing;
                        item.name_fapiao = edName.getText().toString();
                        // If more than one item is checked, the last checked item in list order
                        // wins. If none is checked, contents_select keeps whatever value a new
                        // FaPiao holds.
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).isCheck) {
                                item.contents_select = list.get(i).name;
                            }
                        }
                        body.faPiao = item;
                        EventBus.getDefault().post(body);
                        finishActivity();
                    }
                } else {
                    // Without an invoice the result always carries type 0 and an empty title. The
                    // content is taken from the first entry whatever is checked, and is left unset
                    // when the list is empty.
                    EventBusBody body = new EventBusBody();
                    body.fromActivity = Tag;
                    FaPiao item = new FaPiao();
                    item.have = false;
                    item.leixing = 0;
                    item.name_fapiao = "";
                    if (list.size() > 0) {
                        item.contents_select = list.get(0).name;
                    }
                    body.faPiao = item;
                    EventBus.getDefault().post(body);
                    finishActivity();
                }
                break;
            case R.id.rl_you:
                // Only re-shows the invoice section; a title and content reset by an earlier rl_wu
                // tap are not restored.
                setHaveView(0);
                llYou.setVisibility(View.VISIBLE);
                have = true;
                break;
            case R.id.rl_wu:
                // Resets type, title and content selection to their defaults, so switching back to
                // rl_you starts from a clean form.
                have = false;
                setHaveView(1);
                llYou.setVisibility(View.GONE);
                leixing = 0;
                setCheckView(leixing);
                edName.setText("");
                for (int i = 0; i < list.size(); i++) {
                    if (i == 0) {
                        list.get(i).isCheck = true;
                    } else {
                        list.get(i).isCheck = false;
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.rl_geren:
                leixing = 0;
                setCheckView(leixing);
                break;
            case R.id.rl_danwei:
                leixing = 1;
                setCheckView(leixing);
                break;
        }
    }
}
