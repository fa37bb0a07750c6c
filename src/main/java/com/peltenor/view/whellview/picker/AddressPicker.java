package com.peltenor.view.whellview.picker;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peltenor.bean.AddressDtailsEntity;
import com.peltenor.view.whellview.MyWheelView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A panel from the bottom of the screen with three wheels, province, city and area: turning a
 * wheel fills the next from the choice made; "确定" hands the three names to the listener.
 */
public class AddressPicker {

	private final Activity activity;
	private final MyWheelView provinceWheel;
	private final MyWheelView cityWheel;
	private final MyWheelView areaWheel;
	private final PopupWindow popup;
	private List<AddressDtailsEntity.ProvinceEntity> provinces = Collections.emptyList();
	private AddressPickerListener listener;

	public AddressPicker(Activity activity) {
		this.activity = activity;
		LinearLayout panel = new LinearLayout(activity);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackgroundColor(Color.WHITE);

		LinearLayout buttons = new LinearLayout(activity);
		TextView cancel = button("取消");
		TextView ok = button("确定");
		View gap = new View(activity);
		buttons.addView(cancel);
		buttons.addView(gap, new LinearLayout.LayoutParams(0, 1, 1));
		buttons.addView(ok);
		panel.addView(buttons);

		LinearLayout wheels = new LinearLayout(activity);
		provinceWheel = new MyWheelView(activity);
		cityWheel = new MyWheelView(activity);
		areaWheel = new MyWheelView(activity);
		for (MyWheelView wheel : new MyWheelView[] { provinceWheel, cityWheel, areaWheel }) {
			wheel.setVisibleItems(5);
			wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		panel.addView(wheels);

		popup = new PopupWindow(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		popup.setOutsideTouchable(true);

		provinceWheel.addChangingListener(new MyWheelView.OnWheelChangedListener() {
			@Override
			public void onChanged(MyWheelView wheel, int oldValue, int newValue) {
				fillCities(0, 0);
			}
		});
		cityWheel.addChangingListener(new MyWheelView.OnWheelChangedListener() {
			@Override
			public void onChanged(MyWheelView wheel, int oldValue, int newValue) {
				fillAreas(0);
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
				if (listener != null && !provinces.isEmpty()) {
					AddressDtailsEntity.ProvinceEntity province = province();
					AddressDtailsEntity.ProvinceEntity.CityEntity city = city();
					AddressDtailsEntity.ProvinceEntity.AreaEntity area = area();
					listener.onAddressSelected(province.Name, city == null ? "" : city.Name, area == null ? "" : area.Name);
				}
			}
		});
	}

	private TextView button(String text) {
		TextView button = new TextView(activity);
		int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
		button.setPadding(pad, pad, pad, pad);
		button.setText(text);
		button.setTextColor(Color.parseColor("#3fc8f6"));
		return button;
	}

	public void setOnAddressSelectedListener(AddressPickerListener listener) {
		this.listener = listener;
	}

	public void setProvinces(List<AddressDtailsEntity.ProvinceEntity> provinces) {
		this.provinces = provinces == null ? Collections.<AddressDtailsEntity.ProvinceEntity>emptyList() : provinces;
		List<String> names = new ArrayList<String>();
		for (AddressDtailsEntity.ProvinceEntity p : this.provinces) {
			names.add(p.Name);
		}
		provinceWheel.setViewAdapter(adapter(names));
		provinceWheel.setCurrentItem(0);
		fillCities(0, 0);
	}

	/** Turns the wheels to the named province, city and area, where they are found. */
	public void setSelection(String province, String city, String area) {
		int p = indexOf(provinces, province);
		provinceWheel.setCurrentItem(p);
		AddressDtailsEntity.ProvinceEntity pe = province();
		int c = pe == null ? 0 : indexOf(pe.City, city);
		fillCities(c, 0);
		AddressDtailsEntity.ProvinceEntity.CityEntity ce = city();
		fillAreas(ce == null ? 0 : indexOf(ce.Area, area));
	}

	/** Shows the panel at the bottom of the window the anchor is in. */
	public void show(View anchor) {
		popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

	private void fillCities(int cityIndex, int areaIndex) {
		AddressDtailsEntity.ProvinceEntity province = province();
		List<String> names = new ArrayList<String>();
		if (province != null && province.City != null) {
			for (AddressDtailsEntity.ProvinceEntity.CityEntity c : province.City) {
				names.add(c.Name);
			}
		}
		cityWheel.setViewAdapter(adapter(names));
		cityWheel.setCurrentItem(cityIndex);
		fillAreas(areaIndex);
	}

	private void fillAreas(int areaIndex) {
		AddressDtailsEntity.ProvinceEntity.CityEntity city = city();
		List<String> names = new ArrayList<String>();
		if (city != null && city.Area != null) {
			for (AddressDtailsEntity.ProvinceEntity.AreaEntity a : city.Area) {
				names.add(a.Name);
			}
		}
		areaWheel.setViewAdapter(adapter(names));
		areaWheel.setCurrentItem(areaIndex);
	}

	private AddressDtailsEntity.ProvinceEntity province() {
		int i = provinceWheel.getCurrentItem();
		return i < provinces.size() ? provinces.get(i) : null;
	}

	private AddressDtailsEntity.ProvinceEntity.CityEntity city() {
		AddressDtailsEntity.ProvinceEntity province = province();
		int i = cityWheel.getCurrentItem();
		return province == null || province.City == null || i >= province.City.size() ? null : province.City.get(i);
	}

	private AddressDtailsEntity.ProvinceEntity.AreaEntity area() {
		AddressDtailsEntity.ProvinceEntity.CityEntity city = city();
		int i = areaWheel.getCurrentItem();
		return city == null || city.Area == null || i >= city.Area.size() ? null : city.Area.get(i);
	}

	private static int indexOf(List<?> entities, String name) {
		if (entities == null || name == null) {
			return 0;
		}
		for (int i = 0; i < entities.size(); i++) {
			Object e = entities.get(i);
			String n = e instanceof AddressDtailsEntity.ProvinceEntity ? ((AddressDtailsEntity.ProvinceEntity) e).Name
					: e instanceof AddressDtailsEntity.ProvinceEntity.CityEntity ? ((AddressDtailsEntity.ProvinceEntity.CityEntity) e).Name
					: ((AddressDtailsEntity.ProvinceEntity.AreaEntity) e).Name;
			if (name.equals(n)) {
				return i;
			}
		}
		return 0;
	}

	private static MyWheelView.Adapter adapter(final List<String> names) {
		return new MyWheelView.Adapter() {
			@Override
			public int getItemsCount() {
				return names.size();
			}

			@Override
			public CharSequence getItemText(int index) {
				return index >= 0 && index < names.size() ? names.get(index) : null;
			}

			@Override
			public int getTextSize() {
				return 16;
			}
		};
	}
}
