/*
 * Hosts two record lists in a ViewPager with a tab label above each, and keeps the tabs and the
 * pager in step. A tab tap does nothing if that tab is already selected; otherwise it marks the
 * tab selected, recolours both labels and moves the pager. A swipe reaches onPageSelected, which
 * applies the same styling from the page index. initData uses the views bound by initViews, so it
 * must run after them, and the order in which it adds the pages ties index 0 to the first tab and
 * index 1 to the second.
 */
package net.youmi.overseas.android.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import net.youmi.overseas.android.R;
import net.youmi.overseas.android.base.YoumiBaseFragment;
import net.youmi.overseas.android.ui.adapter.VpAdapter;

public class YoumiUserTaskRecordFragment extends YoumiBaseFragment {
    public TextView ongoingTab;
    public TextView rewardedTab;
    public ViewPager viewPager;

    @Override // net.youmi.overseas.android.base.YoumiBaseFragment
    public int getLayoutId() {
        return R.layout.fragment_youmi_user_task_record;
    }

    @Override // net.youmi.overseas.android.base.YoumiBaseFragment
    public void initViews(View view) {
        this.ongoingTab = (TextView) view.findViewById(R.id.tv_ongoing);
        this.rewardedTab = (TextView) view.findViewById(R.id.tv_rewarded);
        this.viewPager = (ViewPager) view.findViewById(R.id.vp_record);
        this.ongoingTab.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // Tapping the tab that is already selected returns early, so there is no repeated
                // restyle or page switch.
                if (YoumiUserTaskRecordFragment.this.ongoingTab.isSelected()) {
                    return;
                }
                YoumiUserTaskRecordFragment.this.ongoingTab.setSelected(true);
                YoumiUserTaskRecordFragment.this.ongoingTab.setTextColor(YoumiUserTaskRecordFragment.this.getResources().getColor(R.color.youmi_black_21));
                YoumiUserTaskRecordFragment.this.rewardedTab.setSelected(false);
                YoumiUserTaskRecordFragment.this.rewardedTab.setTextColor(YoumiUserTaskRecordFragment.this.getResources().getColor(R.color.youmi_gray_92));
                // setCurrentItem also fires onPageSelected when the page changes, and that applies
                // the same styling again.
                YoumiUserTaskRecordFragment.this.viewPager.setCurrentItem(0);
            }
        });
        this.rewardedTab.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (YoumiUserTaskRecordFragment.this.rewardedTab.isSelected()) {
                    return;
                }
                YoumiUserTaskRecordFragment.this.rewardedTab.setSelected(true);
                YoumiUserTaskRecordFragment.this.rewardedTab.setTextColor(YoumiUserTaskRecordFragment.this.getResources().getColor(R.color.youmi_black_21));
                YoumiUserTaskRecordFragment.this.ongoingTab.setSelected(false);
                YoumiUserTaskRecordFragment.this.ongoingTab.setTextColor(YoumiUserTaskRecordFragment.this.getResources().getColor(R.color.youmi_gray_92));
                YoumiUserTaskRecordFragment.this.viewPager.setCurrentItem(1);
            }
        });
        // A page reached by swiping restyles the tabs here. Any index other than 0 is treated as
        // the second tab.
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
            public void onPageScrollStateChanged(int state) {
            }

            @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
            public void onPageSelected(int position) {
                if (position == 0) {
                    YoumiUserTaskRecordFragment.this.ongoingTab.setSelected(true);
                    YoumiUserTaskRecordFragment.this.ongoingTab.setTextColor(YoumiUserTaskRecordFragment.this.getResources().getColor(R.color.youmi_black_21));
                    YoumiUserTaskRecordFragment.this.rewardedTab.setSelected(false);
                    YoumiUserTaskRecordFragment.this.rewardedTab.setTextColor(YoumiUserTaskRecordFragment.this.getResources().getColor(R.color.youmi_gray_92));
                    return;
                }
                YoumiUserTaskRecordFragment.this.rewardedTab.setSelected(true);
                YoumiUserTaskRecordFragment.this.rewardedTab.setTextColor(YoumiUserTaskRecordFragment.this.getResources().getColor(R.color.youmi_black_21));
                YoumiUserTaskRecordFragment.this.ongoingTab.setSelected(false);
                YoumiUserTaskRecordFragment.this.ongoingTab.setTextColor(YoumiUserTaskRecordFragment.this.getResources().getColor(R.color.youmi_gray_92));
            }
        });
    }

    @Override // net.youmi.overseas.android.base.YoumiBaseFragment
    public void initData() {
        // newInstance receives status 1 for the first page and status 2 for the second. Each list
        // uses its status for both its requests and its empty text.
        YoumiUserTaskRecordListFragment ongoingFragment = YoumiUserTaskRecordListFragment.newInstance(1);
        YoumiUserTaskRecordListFragment rewardedFragment = YoumiUserTaskRecordListFragment.newInstance(2);
        ArrayList arrayList = new ArrayList();
        arrayList.add(ongoingFragment);
        arrayList.add(rewardedFragment);
        this.viewPager.setAdapter(new VpAdapter(getChildFragmentManager(), arrayList));
        // Only the first tab is styled here. The second keeps its layout colour until the user
        // switches tabs.
        this.viewPager.setCurrentItem(0);
        this.ongoingTab.setSelected(true);
        this.ongoingTab.setTextColor(getResources().getColor(R.color.youmi_black_21));
    }
}
