/*
 * Builds the bottom tab bar in code and switches the fragments shown above it. Each addTab call
 * appends a RadioButton whose id equals its fragment's position in fragments, so the checked id
 * the RadioGroup reports is the index showTab works from. A fragment is attached on its first
 * selection and afterwards only shown or hidden. initData sends one version request, and its
 * answer is kept for getVersionInfo.
 */
package com.seltaza.igas.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.seltaza.igas.R;
import com.seltaza.igas.entity.VersionResp;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.ui.frament.FirstFrament;
import com.seltaza.igas.ui.frament.FourthFrament;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面：底部标签切换各标签页（首页……）。启动时取一次版本信息（getVersionInfo）。
 */
public class MainActivity extends MyBasePage {

    /** Set by a tab that opens the update page. */
    public boolean toUpdate;

    /**
     * Parallel to the RadioGroup's children: entry i belongs to the button whose id is i.
     * Appending anywhere else than addTab breaks that mapping.
     */
    private final List<Fragment> fragments = new ArrayList<Fragment>();
    private RadioGroup tabRg;
    private VersionResp versionInfo;

    @Override
    protected void getTagName() {
        TAG = MainActivity.class.getSimpleName();
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean addLeftBackImage() {
        return false;
    }

    @Override
    protected void leftBtnClicked() {
    }

    @Override
    public void initView() {
        super.initView();
        // The tabs draw their own headers.
        mTopBar.setVisibility(View.GONE);
        tabRg = findViewById(R.id.main_tab_rg);
        // One line per tab; the label's id is the tab's index.
        addTab(new FirstFrament(), getString(R.string.tab_home));
        addTab(FourthFrament.newInstance(null), getString(R.string.title_mine));
        tabRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showTab(checkedId);
            }
        });
        // This runs after the listener is set, so selecting tab 0 goes through showTab and the
        // first fragment is attached. Checking before setting the listener would mark the button
        // without showing any fragment.
        tabRg.check(0);
    }

    /** Adds a tab: its fragment and its label in the bottom bar. */
    private void addTab(Fragment fragment, String label) {
        RadioButton tab = new RadioButton(this);
        // The id is taken before the fragment is appended, so the first tab gets 0, the second 1,
        // matching their list indices.
        tab.setId(fragments.size());
        // A null drawable removes the radio circle, leaving only the centred label.
        tab.setButtonDrawable(null);
        tab.setGravity(Gravity.CENTER);
        tab.setText(label);
        // Width 0 with weight 1 splits the bar evenly among all tabs, however many are added.
        tabRg.addView(tab, new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.MATCH_PARENT, 1));
        fragments.add(fragment);
    }

    private void showTab(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (i == index) {
                // The isAdded check attaches the fragment only on its first selection; later
                // selections just show it.
                if (!fragment.isAdded()) {
                    ft.add(R.id.main_content_fl, fragment);
                }
                ft.show(fragment);
            } else if (fragment.isAdded()) {
                ft.hide(fragment);
            }
        }
        // Runs the transaction at once rather than queued, and does not fail if the activity has
        // already saved its state; in that case the change may not survive a restore.
        ft.commitNowAllowingStateLoss();
        // Colours the selected tab's label with the theme colour and every other label grey,
        // walking buttons by child position, which equals the index.
        for (int i = 0; i < tabRg.getChildCount(); i++) {
            ((RadioButton) tabRg.getChildAt(i)).setTextColor(getResources().getColor(i == index ? R.color.app_color_theme : R.color.text_gray));
        }
    }

    @Override
    public void initData() {
        super.initData();
        APIHelper.getInstance().getAppVersion(new ReqHandler<Result<VersionResp, Object>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Result<VersionResp, Object> result) {
                // Only a successful answer sets the field; onFail and the other callbacks leave it
                // as it was.
                versionInfo = result.getResult();
            }

            @Override
            public void onFail(Result<VersionResp, Object> result) {
            }

            @Override
            public void onDone() {
            }
        });
    }

    /** The version getAppVersion gave at start (null: none newer, or not answered yet). */
    public VersionResp getVersionInfo() {
        return versionInfo;
    }
}
