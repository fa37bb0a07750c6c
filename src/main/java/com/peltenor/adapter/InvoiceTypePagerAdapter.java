/*
 * Splits a category list into pages of ten, each shown as a five-column grid backed by a
 * GuijiCategoryAdapter. Tapping a category posts a CategoryEvent2 carrying it on the default
 * EventBus. The page count is fixed in the constructor from the list size, so a later change to
 * the list does not alter getCount.
 */
package com.peltenor.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.peltenor.event.CategoryEvent2;
import com.peltenor.bean.GuijiCategory;
import com.peltenor.mobileclient.R;
import com.peltenor.util.LogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * @see PagerAdapter
 */
public class InvoiceTypePagerAdapter extends PagerAdapter {
    // 页数
    private int pageCount;
    // 数据体
    private List<GuijiCategory> categories;
    // 上下文
    private Context context;

    public InvoiceTypePagerAdapter(List<GuijiCategory> categories, Context context) {
        this.categories = categories;
        this.context = context;
        // Ceiling division by ten: 25 categories give 25/10 = 2, plus 1 for the remainder, so 3
        // pages; 20 give exactly 2; an empty list gives 0 pages.
        if (this.categories.size() % 10 == 0) {
            pageCount = this.categories.size() / 10;
        } else {
            pageCount = this.categories.size() / 10 + 1;
        }
        LogUtil.log("pagerCount：" + pageCount);
    }


    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view that instantiateItem added to the container.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = View.inflate(context, R.layout.gh, null);
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.a10);
        // Five columns, so a full page of ten categories fills two rows.
        rv.setLayoutManager(new GridLayoutManager(context, 5));
        // Each page gets a fresh list holding only its own slice.
        ArrayList<GuijiCategory> categorieList = new ArrayList<>();
            // handle the condition of the position is 0.
            if (position == 0) {
                // Pages 0 to 4 each have their own branch, but every branch takes the same slice:
                // indexes from position*10 up to the smaller of the list size and position*10+10.
                // For 25 categories, page 2 takes indexes 20 to 24.
                if (categories.size() < 10) {
                    for (int i = 0; i < categories.size(); i++) {
                        categorieList.add(categories.get(i));
                    }
                } else {
                    for (int i = 0; i < 10; i++) {
                        categorieList.add(categories.get(i));
                    }
                }
            } else if (position == 1) {
            // handle the condition of the position is 1.
                if (categories.size() < 20) {
                    for (int i = 10; i < categories.size(); i++) {
                        categorieList.add(categories.get(i));
                    }
                } else {
                    for (int i = 10; i < 20; i++) {
                        categorieList.add(categories.get(i));
                    }
                }
            } else if (position == 2) {
            // handle the condition of the position is 2.
                if (categories.size() < 30) {
                    for (int i = 20; i < categories.size(); i++) {
                        categorieList.add(categories.get(i));
                    }
                } else {
                    for (int i = 20; i < 30; i++) {
                        categorieList.add(categories.get(i));
                    }
                }
            } else if (position == 3) {
            // handle the condition of the position is 3.
                if (categories.size() < 40) {
                    for (int i = 30; i < categories.size(); i++) {
                        categorieList.add(categories.get(i));
                    }
                } else {
                    for (int i = 30; i < 40; i++) {
                        categorieList.add(categories.get(i));
                    }
                }
            } else if (position == 4) {
            // handle the condition of the position is 4.
                if (categories.size() < 50) {
                    for (int i = 40; i < categories.size(); i++) {
                        categorieList.add(categories.get(i));
                    }
                } else {
                    for (int i = 40; i < 50; i++) {
                        categorieList.add(categories.get(i));
                    }
                }
            } else {
            // handle the condition of the position is 5 or above.
                for (int i = position * 10; i < Math.min(categories.size(), position * 10 + 10); i++) {
                    // Math.min stops the last page at the end of the list; with 57 categories,
                    // page 5 takes indexes 50 to 56.
                    categorieList.add(categories.get(i));
                }
            }
            // GuijiCategoryAdapter deploy
        GuijiCategoryAdapter gca = new GuijiCategoryAdapter(context, categorieList);
        rv.setAdapter(gca);
        gca.setOnCategoryClickListener(new GuijiCategoryAdapter.OnCategoryClickListener() {
            @Override
            public void onCategoryClick(int position, View view, ArrayList<GuijiCategory> categories) {
                // Here position and categories are the listener's own arguments, which shadow the
                // outer parameter and field, so the tapped item is looked up in the list the
                // listener receives.
                GuijiCategory guijiCategory = categories.get(position);
                LogUtil.log("guijiCategory" + guijiCategory.name);
                CategoryEvent2 streamEvent = new CategoryEvent2(guijiCategory);
                // Any subscriber for CategoryEvent2 on the default bus receives the chosen
                // category.
                EventBus.getDefault().post(streamEvent);
            }
        });

        container.addView(view);
        return view;
    }
}
