/*
 * Builds the settings screen for the user id passed in its arguments. onActivityCreated creates
 * the three child pages and a SettingPagerAdapter that reads them from this fragment's fields,
 * registers the tab views in pager order, and selects page 0. Tab taps move the pager, and
 * onPageSelected marks the matching tab and logs a tracking event. The lazily built more menu
 * sends its item clicks back into onClick, which either pushes another page onto the back stack
 * while hiding this one, starts the clear-cache task, or starts a version check.
 */
package com.didi.help.ui.browse;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.help.R;
import com.didi.help.model.data.UserRepository;
import com.didi.help.model.task.DataManager;
import com.didi.help.model.task.TaskListener;
import com.didi.help.model.task.TaskManager;
import com.didi.help.ui.widget.FocusablePopupWindow;
import com.didi.help.util.EventTracker;

import java.util.ArrayList;

/**
 * Hosts a three-page pager (messages, rank and friends) with matching tabs, plus a drop-down
 * menu that opens other pages.
 */
public class SettingFragment extends BaseSettingFragment implements ViewPager.OnPageChangeListener,
		View.OnClickListener {
	// 当前用户ID
	private String userId;

	// 消息页面
	Fragment messageFragment;

	// 更多菜单
	private FocusablePopupWindow moreMenu;

	// 页面的选项卡
	private TextView msgTab;
	private TextView rankTab;
	private ArrayList tabViews;

	// 子页面
	private ViewPager pager;
	Fragment rankFragment;
	Fragment friendFragment;

	// 用户账号
	private UserRepository userManager;

	public static SettingFragment newInstance(String userId) {
		Bundle args = new Bundle();
		// onActivityCreated reads user_id back from these arguments.
		args.putString("user_id", userId);

		SettingFragment settingFragment = new SettingFragment();
		settingFragment.setArguments(args);

		return settingFragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_main_setting;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// 恢复界面
		if (savedInstanceState != null) {
			// 清空未用的子页面
			FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
			// Every child fragment restored with the saved state is removed, because new page
			// fragments are created below on every call.
			for (Fragment fragment : getChildFragmentManager().getFragments()) {
				transaction.remove(fragment);
			}
			transaction.commit();

			// 避免显示动画
		} else {
			// 该动画必须在Fragment首次初始化时调用
			startEnterAnimation(R.anim.in_scale_alpha_center);
		}

		// 设置当前参数
		userId = getArguments().getString("user_id");
		userManager = UserRepository.getInstance();

		// 初始化选项卡
		tabViews = new ArrayList();

		// 消息排行好友
		messageFragment = MessageListFragment.newInstance(userId);
		rankFragment = RankFragment.newInstance(userId);
		friendFragment = FriendListFragment.newInstance(userId);
		// The adapter reads messageFragment, rankFragment and friendFragment, so they must exist
		// before it serves pages.
		SettingPagerAdapter pagerAdapter = new SettingPagerAdapter(this, getChildFragmentManager());

		// 页面右侧更多
		findView(R.id.setting_back).setOnClickListener(this);
		findView(R.id.setting_more).setOnClickListener(this);

		// 最近消息
		msgTab = (TextView) findView(R.id.setting_btn_msg);
		msgTab.setOnClickListener(this);
		// The order of tabViews matches the pager positions: 0 is messages, 1 is rank, 2 is friends.
		tabViews.add(msgTab);

		// 排名
		rankTab = (TextView) findView(R.id.setting_btn_rank);
		rankTab.setOnClickListener(this);
		tabViews.add(rankTab);
		findView(R.id.setting_btn_friend).setOnClickListener(this);
		// The friend tab is not kept in a field; it is looked up again and held only in tabViews.
		tabViews.add(findView(R.id.setting_btn_friend));

		// 子页面管理
		pager = (ViewPager) findView(R.id.setting_page);
		pager.setOnPageChangeListener(this);
		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(0);
		// On a fresh pager, setCurrentItem(0) does not report page 0 as a change, so
		// onPageSelected is called directly to mark the first tab and log its event.
		onPageSelected(0);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// 返回首页
		case R.id.setting_back:
			getFragmentManager().popBackStack();
			break;
		// 显示更多菜单
		case R.id.setting_more:
			showMoreMenu(view);
			break;
		// 选项卡事件响应
		case R.id.setting_btn_msg:
			pager.setCurrentItem(0);
			break;
		case R.id.setting_btn_rank:
			pager.setCurrentItem(1);
			break;
		case R.id.setting_btn_friend:
			pager.setCurrentItem(2);
			break;
		// 编辑用户信息
		case R.id.menu_person_info: {
			moreMenu.dismiss();
			// Each menu page is added over this fragment, which is hidden rather than removed, and
			// the back stack entry brings it back when that page is popped.
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.add(R.id.fragment_container, ModifyInfoFragment.newInstance(userId));
			transaction.hide(this);
			transaction.addToBackStack(null);
			transaction.commit();
			break;
		}
		// 编辑用户基本数据
		case R.id.menu_person_data: {
			moreMenu.dismiss();
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.add(R.id.fragment_container, PersonFragment.newInstance(userId));
			transaction.hide(this);
			transaction.addToBackStack(null);
			transaction.commit();
			break;
		}
		// 清除缓存
		case R.id.menu_cache:
			moreMenu.dismiss();
			// Passes the id that ClearCacheCallback checks for, together with the shared field
			// instance instead of a new callback per tap.
			TaskManager.getInstance().clearCache(CLEAR_CACHE_TASK_ID, clearCacheCallback);
			break;
		// 打开反馈界面
		case R.id.menu_feedback: {
			moreMenu.dismiss();
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.add(R.id.fragment_container, FeedbackFragment.newInstance(userId));
			transaction.hide(this);
			transaction.addToBackStack(null);
			transaction.commit();

			// 统计点击数
			EventTracker.onEvent(getActivity(), "event_colortalk_013");
			break;
		}
		// 检查更新
		case R.id.menu_update:
			moreMenu.dismiss();
			// Each tap creates a new CheckVersionCallback bound to this fragment.
			DataManager.getInstance().checkVersion(10000, new CheckVersionCallback(this));
			break;
		// 转身关于
		case R.id.menu_about: {
			moreMenu.dismiss();
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.add(R.id.fragment_container, new AboutFragment());
			transaction.hide(this);
			transaction.addToBackStack(null);
			transaction.commit();
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Do Nothing
	}

	@Override
	public void onPageSelected(int index) {
		// Exactly the tab whose list index equals the page index is selected; an index of 3 or
		// more would leave every tab unselected.
		for (int i = 0; i < tabViews.size(); ++i) {
			if (i == index) {
				((View) tabViews.get(i)).setSelected(true);
			} else {
				((View) tabViews.get(i)).setSelected(false);
			}
		}

		// 用户事件行为记录
		switch (index) {
		// Only pages 0 and 1 log an event; selecting the friends page, index 2, logs nothing.
		case 0:
			EventTracker.onEvent(getActivity(), "event_colortalk_032");
			break;
		case 1:
			EventTracker.onEvent(getActivity(), "event_colortalk_038");
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Do Nothing
	}

	private void showMoreMenu(View view) {
		// The popup and its menu view are created on the first tap and reused afterwards, and each
		// item's click comes back to onClick.
		if (moreMenu == null) {
			// 设置相关菜单
			View menuView = LayoutInflater.from(getActivity()).inflate(R.layout.menu_setting_more,
					null);
			menuView.findViewById(R.id.menu_person_info).setOnClickListener(this);
			menuView.findViewById(R.id.menu_person_data).setOnClickListener(this);
			menuView.findViewById(R.id.menu_cache).setOnClickListener(this);
			menuView.findViewById(R.id.menu_feedback).setOnClickListener(this);
			menuView.findViewById(R.id.menu_update).setOnClickListener(this);
			menuView.findViewById(R.id.menu_about).setOnClickListener(this);

			// 构造点击窗口
			moreMenu = new FocusablePopupWindow(getActivity());
			moreMenu.setContentView(menuView);
			moreMenu.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			moreMenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// 显示菜单
		moreMenu.showAsDropDown(view);
	}

	// 清理缓存
	private TaskListener clearCacheCallback = new ClearCacheCallback(this);
	/**
	 * The only task id ClearCacheCallback acts on.
	 */
	static final int CLEAR_CACHE_TASK_ID = 10000;
}
