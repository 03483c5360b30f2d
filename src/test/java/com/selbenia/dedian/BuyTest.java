package com.selbenia.dedian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.selbenia.dedian.ui.activity.MineSetActivity;
import com.selbenia.dedian.ui.activity.setting.AddAddressActivity;
import com.selbenia.dedian.ui.activity.setting.AddressCityActivity;
import com.selbenia.dedian.ui.activity.setting.AddressDistrictActivity;
import com.selbenia.dedian.ui.activity.setting.AddressListActivity;
import com.selbenia.dedian.ui.activity.setting.AddressProvinceActivity;
import com.selbenia.dedian.ui.activity.setting.AddressStreetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Cart, checkout, buy now, pay and addresses on the shop server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BuyTest extends AppTestBase {

    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static View screen(Activity a) {
        return a.getWindow().getDecorView();
    }

    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? "" : String.join("|", texts(d.getWindow().getDecorView()));
    }

    /** Taps the region named in the picker list once it has loaded. */
    static void pick(Activity picker, String name) throws Exception {
        ListView list = picker.findViewById(R.id.lv_select);
        waitUntil(name, () -> list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (JSONObject.toJSONString(list.getAdapter().getItem(i)).contains(name)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(name + " not offered");
    }

    @Test
    public void addressesAreAddedEditedMadeDefaultAndDeleted() throws Exception {
        logIn();
        Activity set = Robolectric.buildActivity(MineSetActivity.class).setup().get();
        set.findViewById(R.id.rl_address_click).performClick();
        AddressListActivity list = next(set, AddressListActivity.class);
        waitUntil("seeded address", () -> shows(screen(list), "李德店") && shows(screen(list), "广东省 深圳市 南山区 粤海街道 科技园南区1栋101"));

        list.findViewById(R.id.rl_bottom).performClick();
        AddAddressActivity add = next(list, AddAddressActivity.class);
        ((EditText) add.findViewById(R.id.ed_name)).setText("王小二");
        ((EditText) add.findViewById(R.id.ed_phone)).setText("13900000002");
        add.findViewById(R.id.rl_address).performClick();
        AddressProvinceActivity province = next(add, AddressProvinceActivity.class);
        pick(province, "浙江省");
        AddressCityActivity city = next(province, AddressCityActivity.class);
        pick(city, "杭州市");
        AddressDistrictActivity district = next(city, AddressDistrictActivity.class);
        pick(district, "西湖区");
        assertTrue(shows(screen(add), "浙江省 杭州市 西湖区"));
        add.findViewById(R.id.rl_address1).performClick();
        AddressStreetActivity street = next(add, AddressStreetActivity.class);
        pick(street, "北山街道");
        ((EditText) add.findViewById(R.id.ed_address2)).setText("断桥路8号");
        add.findViewById(R.id.rl_check).performClick();
        add.findViewById(R.id.rl_bottom).performClick();
        waitUntil("new address listed", () -> shows(screen(list), "浙江省 杭州市 西湖区 北山街道 断桥路8号"));
        ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) list.findViewById(R.id.lv_tea_distance)).getRefreshableView();
        assertEquals(2, rows.getAdapter().getCount() - 2);
        JSONObject added = (JSONObject) JSONObject.toJSON(rows.getAdapter().getItem(2));
        assertEquals(1, added.getIntValue("is_default"));
        assertEquals(0, ((JSONObject) JSONObject.toJSON(rows.getAdapter().getItem(1))).getIntValue("is_default"));

        rows.getAdapter().getView(2, null, rows).findViewById(R.id.btn_bian).performClick();
        AddAddressActivity edit = next(list, AddAddressActivity.class);
        assertTrue(shows(screen(edit), "北山街道"));
        ((EditText) edit.findViewById(R.id.ed_name)).setText("王小三");
        edit.findViewById(R.id.rl_bottom).performClick();
        waitUntil("edited address", () -> shows(screen(list), "王小三") && !shows(screen(list), "王小二"));

        rows.getAdapter().getView(1, null, rows).findViewById(R.id.ll_check).performClick();
        waitUntil("default moved", () -> ((JSONObject) JSONObject.toJSON(rows.getAdapter().getItem(1))).getIntValue("is_default") == 1);
        rows.getAdapter().getView(2, null, rows).findViewById(R.id.btn_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        waitUntil("deleted", () -> !shows(screen(list), "王小三"));
        Activity again = Robolectric.buildActivity(AddressListActivity.class).setup().get();
        waitUntil("server list", () -> shows(screen(again), "李德店") && !shows(screen(again), "王小三"));
    }

    @Test
    public void addressMistakesAreShown() throws Exception {
        logIn();
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        add.findViewById(R.id.rl_bottom).performClick();
        assertTrue(dialogText().contains("请填写收货人姓名"));
        add.findViewById(R.id.rl_address1).performClick();
        assertTrue(dialogText().contains("请选择地区"));
        add.findViewById(R.id.rl_address).performClick();
        AddressProvinceActivity province = next(add, AddressProvinceActivity.class);
        pick(province, "广东省");
        AddressCityActivity city = next(province, AddressCityActivity.class);
        pick(city, "深圳市");
        pick(next(city, AddressDistrictActivity.class), "福田区");
        add.findViewById(R.id.rl_address1).performClick();
        next(add, AddressStreetActivity.class);
        waitUntil("no streets", () -> dialogText().contains("暂无街道信息"));
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        waitUntil("street left empty", () -> shows(screen(add), "暂无街道") && !shows(screen(add), "请选择街道"));
    }
}
