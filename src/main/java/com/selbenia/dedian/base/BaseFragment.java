/*
 * Fragment counterpart of BaseActivity that runs a fixed lifecycle for subclasses. The layout from
 * getLayoutId is inflated and view-bound in onCreateView, initView runs once the view exists, and
 * initData runs once the host activity is created. onDestroy unbinds the views before calling the
 * release hook. The HUD, navigation, error-mapping and paging helpers mirror the activity
 * versions, and they all treat the attached context as a BaseActivity, so the fragment must be
 * hosted by one.
 */
package com.selbenia.dedian.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selbenia.dedian.application.AppManager;
import com.selbenia.dedian.bale.interf.BaseFragmentInterface;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.newall.network.entity.Response;
import com.selbenia.dedian.ui.bean.SimpleHUD;

import java.util.List;

public abstract class BaseFragment extends Fragment implements BaseFragmentInterface {

    /**
     * Host context saved in onAttach. The HUD and error helpers cast it to BaseActivity, which
     * throws ClassCastException for any other kind of host.
     */
    protected Context mActivity;
    private Unbinder mUnbinder;
    protected AppManager mAppManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = context;
        mAppManager = AppManager.getAppManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // The Unbinder is kept so onDestroy can release the bound views.
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initView runs on the freshly bound view, before onActivityCreated triggers initData.
        initView(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData receives the saved state, so subclasses can restore from it.
        initData(savedInstanceState);
    }

    @LayoutRes
    protected abstract int getLayoutId();

    @Override
    public void release() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Views are unbound before release runs, so release must not rely on bound view fields.
        mUnbinder.unbind();
        mUnbinder = null;
        release();
    }

    public void loadingHud() {
        // Each HUD helper first checks that AppManager still tracks the host, then shows the HUD
        // on getActivity().
        if (mAppManager.contains((BaseActivity) mActivity))
            loadingHud("正在加载...");
    }

    public void loadingHud(String text) {
        if (mAppManager.contains((BaseActivity) mActivity))
            SimpleHUD.showLoadingMessage(getActivity(), text, true);
    }

    public void showErrorMessage(String showText) {
        if (mAppManager.contains((BaseActivity) mActivity))
            SimpleHUD.showErrorMessage(getActivity(), showText);
    }

    public void showSuccessMessage(String showText) {
        if (mAppManager.contains((BaseActivity) mActivity))
            SimpleHUD.showSuccessMessage(getActivity(), showText);
    }

    public void hudDismiss() {
        SimpleHUD.dismiss();
    }

    public void startNewActivity(Class<? extends Activity> clz) {
        this.startNewActivityWithAction(clz, null);
    }

    public void startNewActivityWithAction(Class<? extends Activity> clz, String action) {
        // The intent is built from the context saved in onAttach but started through the fragment.
        Intent i = new Intent(mActivity, clz);

        if (!TextUtils.isEmpty(action)) {
            i.setAction(action);
        }
        startActivity(i);
    }

    public void errorMsg(Result result) {
        // Uses the same code mapping as BaseActivity.errorMsg, except that 200 is an explicit
        // no-op. The clock resync on 401 and the session wipe on 403 are delegated to the host
        // activity.
        if (mAppManager.contains((BaseActivity) mActivity) && null != result)
            switch (result.code) {
                case 200:
                    break;
                case 401:
                    showErrorMessage("签名错误");
                    ((BaseActivity) mActivity).getSystemTime();
                    break;
                case 400:
                    showErrorMessage(result.msg);
                    break;
                case 403:
                    showErrorMessage("登录过期");
                    ((BaseActivity) mActivity).delUseInfo();
                    break;
                case 404:
                    showErrorMessage("未找到资源");
                    break;
                default:
                    showErrorMessage(result.msg);
                    break;
            }
    }

    public void errorMsg(Response response) {
        // Matches BaseActivity.errorMsg(Response) case for case, delegating the 401 and 403
        // follow-up actions to the host activity.
        if (mAppManager.contains((BaseActivity) mActivity) && null != response)
            switch (response.getStatus()) {
                case 401:
                    showErrorMessage("签名错误");
                    ((BaseActivity) mActivity).getSystemTime();
                    break;
                case 400:
                    showErrorMessage(response.getMessage());
                    break;
                case 403:
                    showErrorMessage("登录过期");
                    ((BaseActivity) mActivity).delUseInfo();
                    break;
                case 404:
                    showErrorMessage("未找到资源");
                    break;
                default:
                    showErrorMessage(response.getMessage());
                    break;
            }
    }

    public void adapterSetList(boolean isRefresh, BaseQuickAdapter adapter, List list) {
        // Same paging rule as BaseActivity.adapterSetList: a refresh replaces the list, non-empty
        // pages are appended, and fewer than 10 items ends loading.
        if (isRefresh) {
            adapter.setNewData(list);
        } else {
            if (list.size() > 0)
                adapter.addData(list);
        }

        if (list.size() < 10) {
            adapter.loadMoreEnd(isRefresh);
        } else {
            adapter.loadMoreComplete();
        }
    }
}
