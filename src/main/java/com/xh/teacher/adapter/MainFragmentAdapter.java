/*
 * Supplies the four ViewPager pages: classes, messages, school and user fragments at positions 0
 * to 3.
 */
package com.xh.teacher.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.xh.teacher.fragment.ClassesFragment;
import com.xh.teacher.fragment.MessageFragment;
import com.xh.teacher.fragment.SchoolFragment;
import com.xh.teacher.fragment.UserFragment;

public class MainFragmentAdapter extends FragmentPagerAdapter {

	public static final int TAB_COUNT = 4;

	public MainFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		return TAB_COUNT;
	}

	@Override
	public Fragment getItem(int position) {
		// The pager calls this only when no fragment exists yet for the position. Any position
		// outside 0 to 3 yields null.
		if (position == 0) {
			return new ClassesFragment();
		} else if (position == 1) {
			return new MessageFragment();
		} else if (position == 2){
			return new SchoolFragment();
		} else if (position == 3) {
			return new UserFragment();
		} else {
			return null;
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Casts the fragment returned by the base class to the type expected at that position.
		// This fails with ClassCastException if a different fragment sits under that position's
		// tag.
		if (position == 0) {
			return (ClassesFragment) super
					.instantiateItem(container, position);
		} else if (position == 1) {
			return (MessageFragment) super
					.instantiateItem(container, position);
		} else if (position == 2) {
			return (SchoolFragment) super
					.instantiateItem(container, position);
		} else if (position == 3) {
			return (UserFragment) super
					.instantiateItem(container, position);
		} else {
			return null;
		}
	}

	@Override
	public int getItemPosition(Object object) {
		// Marks every page as changed, so notifyDataSetChanged makes the pager detach and
		// re-instantiate each page. The base class reattaches the existing fragment it finds by
		// tag instead of calling getItem again.
		return POSITION_NONE;
	}
}
