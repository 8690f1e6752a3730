/*
 * Builds the rows of an insurance comparison table: one row per kind name in allKindList, with an
 * image and text pair per company showing whether that company bought the kind and at what price.
 * The pairs are children of the row's chexian_company_infos layout, alternating image and text,
 * and the holder caches up to 15 of them. Pairs beyond the company count are hidden when the row
 * is inflated. After binding, the row's second child is scrolled to the ManualListView's head
 * scroll offset, so every row lines up horizontally with the header.
 */
package com.velbetia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbetia.R;
import com.velbetia.model.InsuranceCompanyModel;
import com.velbetia.model.InsuranceKindModel;
import com.velbetia.view.ManualListView;

import java.util.List;

public class ChexianCompairListViewAdapter extends BaseAdapter {

    private List<String> allKindList;
    private List<InsuranceCompanyModel> insuranceCompanyModels;
    private ManualListView listView;
    Context context;

    public ChexianCompairListViewAdapter(List<String> allKindList, List<InsuranceCompanyModel> insuranceCompanyModels,
            ManualListView listView, Context context) {
        this.allKindList = allKindList;
        this.insuranceCompanyModels = insuranceCompanyModels;
        this.listView = listView;
        this.context = context;
    }

    @Override
    public int getCount() {
        return allKindList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than a model.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class Holder {
        TextView tv;
        /**
         * Holds at most 15 company pairs; more companies than that would index past the end of
         * these arrays.
         */
        ImageView[] imgs = new ImageView[15];
        TextView[] tvs = new TextView[15];
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.chexian_compair_list_item, null);
            holder.tv = (TextView) convertView.findViewById(R.id.chexian_name);
            // 头部
            LinearLayout headLayout = (LinearLayout) convertView.findViewById(R.id.chexian_company_infos);
            for (int i = 0; i < insuranceCompanyModels.size(); i++) {
                // Company i uses children i*2 for its image and i*2+1 for its text, so company 2
                // uses children 4 and 5.
                holder.imgs[i] = (ImageView) headLayout.getChildAt(i * 2);
                holder.tvs[i] = (TextView) headLayout.getChildAt(i * 2 + 1);
            }
            // The unused pairs are hidden only when the row is inflated; with 3 companies and 10
            // children, pairs 3 and 4 are hidden. A recycled row keeps the visibility it got then.
            for (int i = insuranceCompanyModels.size(); i < headLayout.getChildCount() / 2; i++) {
                holder.imgs[i] = (ImageView) headLayout.getChildAt(i * 2);
                holder.tvs[i] = (TextView) headLayout.getChildAt(i * 2 + 1);
                holder.imgs[i].setVisibility(View.GONE);
                holder.tvs[i].setVisibility(View.GONE);
            }
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.tv.setText(allKindList.get(position));
        for (int i = 0; i < insuranceCompanyModels.size(); i++) {
            List<InsuranceKindModel> insuranceKindModels = insuranceCompanyModels.get(i).getKindList();
            // Each company's kind list is read at this row's position, so it must follow the order
            // of allKindList and be at least as long. A buy type other than 0 or 1 leaves the cell
            // as it was.
            switch (insuranceKindModels.get(position).getBuyType()) {
            case 0:// 未购买
                holder.imgs[i].setImageResource(R.drawable.icon_notpurchase);
                holder.tvs[i].setText("");
                break;
            case 1:// 已购买
                holder.imgs[i].setImageResource(R.drawable.icon_purchase);
                // A bought kind shows its price followed by the yuan sign.
                holder.tvs[i].setText(String.valueOf(insuranceKindModels.get(position).getPrice()) + "元");
                break;
            }
        }

        ViewGroup row = (ViewGroup) convertView;
        // 判断移动并重置
        int scrollX2 = row.getChildAt(1).getScrollX();
        int scrollX = listView.getHeadScrollX();
        // A row is scrolled only when its offset differs, so rows already aligned are left alone.
        if (scrollX2 != scrollX) {
            row.getChildAt(1).scrollTo(scrollX, 0);
        }
        return convertView;
    }

    class ItemImageClick implements View.OnClickListener {
        int position;
        List<InsuranceCompanyModel> insuranceCompanyModels;

        @Override
        public void onClick(View v) {
            if (position > -1) {
                InsuranceCompanyModel companyModel = insuranceCompanyModels.get(0);
                InsuranceKindModel insuranceKindModel = companyModel.getKindList().get(position);
            }
        }
    }

}
