/*
 * Shows a bottom popup with three linked wheels for province, city and district, filled from the
 * area service, and hands the chosen three to a listener when finish is pressed. The constructor
 * resolves the starting selection from the given ids, takes the first entry of a list when an id
 * resolves to nothing, and loads each lower list from the entry chosen above it. The wheel
 * listeners keep the cascade consistent: moving the province wheel reloads cities and districts
 * and resets both to index 0, and moving the city wheel reloads districts. Showing and dismissing
 * play slide animations on the inner panel, and the window is only removed once the exit animation
 * ends.
 */
package com.xh.teacher.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.fenbetec.AbstractWheelTextAdapter;
import com.fenbetec.OnWheelChangedListener;
import com.fenbetec.WheelView;
import com.xh.teacher.R;
import com.xh.teacher.bean.City;
import com.xh.teacher.bean.Distinct;
import com.xh.teacher.bean.Province;
import com.xh.teacher.listener.AreaListener;
import com.xh.teacher.service.IAreaService;
import com.xh.teacher.service.impl.AreaServiceImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区选择器
 */
public class AreaSelectorPop extends PopupWindow {
	/**
	 * Kept for the animations and the adapters that are built after construction.
	 */
	private Context context;
	private IAreaService areaService;
	private View rootView;
	private LinearLayout ll_rootview;
	/******** 顶部控件  start *********/
	private Button btn_cancel, btn_finish;
	/******** 顶部控件  end *********/
	private WheelView wv_province, wv_city, wv_district;
	/**
	 * Lists backing the three wheels; the city and district lists are replaced whenever a wheel
	 * above them changes.
	 */
	private List<Province> mProvinceList;
	private List<City> mCityList;
	private List<Distinct> mDistinctList;
	/**
	 * Current selections passed to the listener on finish; any of them may be null when its list
	 * is empty.
	 */
	private Province mProvince=null;
	private City mCity=null;
	private Distinct mDistinct=null;
	/**
	 * Wheel indexes; they stay 0 when nothing was found or the first entry was taken as the
	 * default.
	 */
	private int posProvince=0;
	private int posCity=0;
	private int posDistinct=0;
	
	/**
	 * Any id may match nothing, in which case findById yields null and the first entry of the
	 * matching list is used if there is one.
	 */
	public AreaSelectorPop(final Context context,String provinceId,String cityId,String distinceId) {
		super(context);
		this.context=context;
		areaService=new AreaServiceImpl(context);
		mProvinceList=areaService.findAllProvince();
		mProvince=areaService.findById(provinceId, Province.class);
		mCity=areaService.findById(cityId, City.class);
		mDistinct=areaService.findById(distinceId, Distinct.class);
		// When the id resolved and the list is not empty, the position is looked up; when it is
		// empty and the id is unknown, posProvince stays 0.
		if(mProvince==null && mProvinceList.size()>0){
			mProvince=mProvinceList.get(0);
		}else{
			posProvince=getProvincePosition(mProvince, mProvinceList);
		}
		// Without a province the city list is an empty list rather than null, so the size checks
		// below stay valid.
		if(mProvince!=null){
			mCityList=areaService.findCityListByProvinceId(mProvince.getId());
		}else{
			mCityList=new ArrayList<City>();
		}
		if(mCity==null && mCityList.size()>0){
			mCity=mCityList.get(0);
		}else{
			// The city found by id is kept even if it is not in mCityList; getCityPosition then
			// returns 0.
			posCity=getCityPosition(mCity, mCityList);
		}
		if(mCity != null){
			mDistinctList=areaService.findDistinctListByCityId(mCity.getId());
		}else{
			mDistinctList=new ArrayList<Distinct>();
		}
		if(mDistinct==null && mDistinctList.size()>0){
			mDistinct=mDistinctList.get(0);
		}else{
			posDistinct=getDistinctPosition(mDistinct, mDistinctList);
		}
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.pop_area_selector, null);
		ll_rootview=(LinearLayout) rootView.findViewById(R.id.ll_rootview);
		
		/*********** 初始化顶部控件   start  *********/
		btn_cancel=(Button) rootView.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		btn_finish=(Button) rootView.findViewById(R.id.btn_finish);
		btn_finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is optional; the values passed are the current fields, so a null
				// city or district can be reported.
				if(areaListener!=null){
					areaListener.onAreaSelected(mProvince,mCity,mDistinct);
				}
				dismiss();
			}
		});
		/*********** 初始化顶部控件   end  *********/
		wv_province=(WheelView) rootView.findViewById(R.id.wv_province);
		wv_city=(WheelView) rootView.findViewById(R.id.wv_city);
		wv_district=(WheelView) rootView.findViewById(R.id.wv_district);
		// Each wheel gets its adapter before setCurrentItem so the index refers to that list, and
		// its change listener only after, so positioning it here cannot start the cascade that
		// resets the lower wheels to 0.
		wv_province.setVisibleItems(7);
		wv_province.setWheelBackground(R.drawable.bg_area_wheel_normal);
		wv_province.setWheelForeground(R.drawable.bg_area_wheel_select);
		wv_province.setShadowColor(0, 0, 0);
		wv_province.setViewAdapter(new ProvinceAdapter(context, mProvinceList));
		wv_province.setCurrentItem(posProvince);
		wv_province.addChangingListener(lisProvince);
		wv_city.setVisibleItems(7);
		wv_city.setWheelBackground(R.drawable.bg_area_wheel_normal);
		wv_city.setWheelForeground(R.drawable.bg_area_wheel_select);
		wv_city.setShadowColor(0, 0, 0);
		wv_city.setViewAdapter(new CityAdapter(context, mCityList));
		wv_city.setCurrentItem(posCity);
		wv_city.addChangingListener(lisCity);
		wv_district.setVisibleItems(7);
		wv_district.setWheelBackground(R.drawable.bg_area_wheel_normal);
		wv_district.setWheelForeground(R.drawable.bg_area_wheel_select);
		wv_district.setShadowColor(0, 0, 0);
		wv_district.setViewAdapter(new DistinctAdapter(context, mDistinctList));
		wv_district.setCurrentItem(posDistinct);
		wv_district.addChangingListener(lisDistinct);
		/*********** 初始化地区滚轮组件  end  *********/
		
		this.setContentView(rootView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		// Semi-transparent black backdrop behind the panel.
		ColorDrawable dw = new ColorDrawable(0x7F000000);
		this.setBackgroundDrawable(dw);
		// Only taps above the panel's top edge dismiss; returning true consumes every touch on the
		// root view.
		rootView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int[] location = new int[] { 0, 0 };
				ll_rootview.getLocationInWindow(location);
				final int top = location[1];
				if (event.getY() < top) {
					dismiss();
				}
				return true;
			}
		});
	}
	
	/**
	 * Linear search by id; returns 0 for a null province, a null or empty list, or no match, so a
	 * result of 0 does not prove a match. Example: list ids [a, b, c] and province b give 1. The
	 * province's id must be non-null because equals is called on it.
	 */
	public int getProvincePosition(Province province,List<Province> provinceList) {
		int pos=0;
		if(province!=null && provinceList!=null && provinceList.size()>0){
			for (int i = 0; i < provinceList.size(); i++) {
				Province area = provinceList.get(i);
				if (province.getId().equals(area.getId())) {
					pos=i;
					break;
				}
			}
		}
		return pos;
	}
	
	/**
	 * Same search as getProvincePosition, over cities.
	 */
	public int getCityPosition(City city,List<City> cityList) {
		int pos=0;
		if(city!=null && cityList!=null && cityList.size()>0){
			for (int i = 0; i < cityList.size(); i++) {
				City area = cityList.get(i);
				if (city.getId().equals(area.getId())) {
					pos=i;
					break;
				}
			}
		}
		return pos;
	}
	
	/**
	 * Same search as getProvincePosition, over districts.
	 */
	public int getDistinctPosition(Distinct dist,List<Distinct> distList) {
		int pos=0;
		if(dist!=null && distList!=null && distList.size()>0){
			for (int i = 0; i < distList.size(); i++) {
				Distinct area = distList.get(i);
				if (dist.getId().equals(area.getId())) {
					pos=i;
					break;
				}
			}
		}
		return pos;
	}

	/**
	 * The entry animation is started on the panel before the window itself is shown.
	 */
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		displayAnimation();
		super.showAtLocation(parent, gravity, x, y);
	}

	private void displayAnimation() {
		Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.anim_bottom_in);
		// Keeps the panel at the animation's end state instead of jumping back.
		animation.setFillAfter(true);
		ll_rootview.startAnimation(animation);
	}

	@Override
	public void dismiss() {
		Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.anim_bottom_out);
		animation.setFillAfter(true);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				realDismiss();
			}
		});
		ll_rootview.startAnimation(animation);
	}

	/**
	 * Removes the window at once, with no exit animation.
	 */
	public void realDismiss() {
		super.dismiss();
	}
	/**
	 * Reads the wheel's current item rather than newValue, then rebuilds both lower wheels from
	 * their first entries.
	 */
	OnWheelChangedListener lisProvince=new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			posProvince=wv_province.getCurrentItem();
			mProvince=mProvinceList.get(posProvince);
			// The old city adapter still wraps the previous list, so a new adapter is set below.
			mCityList=areaService.findCityListByProvinceId(mProvince.getId());
			posCity=0;
			if(mCityList.size()>0){
				mCity=mCityList.get(0);
			}else{
				mCity=null;
			}
			wv_city.setViewAdapter(new CityAdapter(context, mCityList));
			wv_city.setCurrentItem(posCity);
			// With no city the existing district list object is cleared in place rather than
			// replaced; the adapter built below wraps that same object.
			if(mCity==null){
				mDistinctList.clear();
			}else{
				mDistinctList=areaService.findDistinctListByCityId(mCity.getId());
			}
			posDistinct=0;
			if(mDistinctList.size()>0){
				mDistinct=mDistinctList.get(0);
			}else{
				mDistinct=null;
			}
			// A fresh adapter is needed because mDistinctList may now be a different list object.
			wv_district.setViewAdapter(new DistinctAdapter(context, mDistinctList));
			wv_district.setCurrentItem(posDistinct);
		}
	};
	OnWheelChangedListener lisCity=new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// mCityList.get needs posCity to be inside the current city list.
			posCity=wv_city.getCurrentItem();
			mCity=mCityList.get(posCity);
			mDistinctList=areaService.findDistinctListByCityId(mCity.getId());
			posDistinct=0;
			if(mDistinctList.size()>0){
				mDistinct=mDistinctList.get(0);
			}else{
				mDistinct=null;
			}
			wv_district.setViewAdapter(new DistinctAdapter(context, mDistinctList));
			wv_district.setCurrentItem(posDistinct);
		}
	};
	OnWheelChangedListener lisDistinct=new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Lowest level: only the selection changes, nothing is reloaded.
			posDistinct=wv_district.getCurrentItem();
			mDistinct=mDistinctList.get(posDistinct);
		}
	};
	/**
	 * Shows each province's name in the tv_area view of the adapter_area layout. It holds the list
	 * reference it was given, so its count follows changes made to that list object; getItem only
	 * delegates to the base class.
	 */
	private class ProvinceAdapter extends AbstractWheelTextAdapter{
		private List<Province> provinceList;
		protected ProvinceAdapter(Context context,List<Province> provinceList) {
			super(context, R.layout.adapter_area, 0);
			this.provinceList=provinceList;
			setItemTextResource(R.id.tv_area);
		}
		
	    @Override
	    public View getItem(int index, View cachedView, ViewGroup parent) {
	        View view = super.getItem(index, cachedView, parent);
	        return view;
	    }
		
		@Override
		public int getItemsCount() {
			return provinceList.size();
		}
		
		@Override
		protected CharSequence getItemText(int index) {
			return provinceList.get(index).getName();
		}
		
	}
	/**
	 * Same as ProvinceAdapter, for city names.
	 */
	private class CityAdapter extends AbstractWheelTextAdapter{
		private List<City> cityList;
		protected CityAdapter(Context context,List<City> cityList) {
			super(context, R.layout.adapter_area, 0);
			this.cityList=cityList;
			setItemTextResource(R.id.tv_area);
		}
		
	    @Override
	    public View getItem(int index, View cachedView, ViewGroup parent) {
	        View view = super.getItem(index, cachedView, parent);
	        return view;
	    }
		
		@Override
		public int getItemsCount() {
			return cityList.size();
		}
		
		@Override
		protected CharSequence getItemText(int index) {
			return cityList.get(index).getName();
		}
		
	}
	/**
	 * Same as ProvinceAdapter, for district names.
	 */
	private class DistinctAdapter extends AbstractWheelTextAdapter{
		private List<Distinct> distinctList;
		protected DistinctAdapter(Context context,List<Distinct> distinctList) {
			super(context, R.layout.adapter_area, 0);
			this.distinctList=distinctList;
			setItemTextResource(R.id.tv_area);
		}
		
	    @Override
	    public View getItem(int index, View cachedView, ViewGroup parent) {
	        View view = super.getItem(index, cachedView, parent);
	        return view;
	    }
		
		@Override
		public int getItemsCount() {
			return distinctList.size();
		}
		
		@Override
		protected CharSequence getItemText(int index) {
			return distinctList.get(index).getName();
		}
		
	}
	/**
	 * Null until setAreaListener is called; finish then closes without reporting.
	 */
	private AreaListener areaListener;

	public AreaListener getAreaListener() {
		return areaListener;
	}

	public void setAreaListener(AreaListener areaListener) {
		this.areaListener = areaListener;
	}
	
}
