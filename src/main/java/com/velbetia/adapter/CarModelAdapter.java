/*
 * Feeds a three-step car picker whose step is fixed in the constructor by currStep: 0 shows
 * brands, 1 series, 2 model types. On the brand step, rows are grouped by the uppercased first
 * character of each brand letter. A letter header appears only on the first row of its group,
 * found through the SectionIndexer methods, which use that character's code as the section number.
 * Brand icons are reloaded only when a recycled view's tag holds a different path.
 */
package com.velbetia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velbetia.R;
import com.velbetia.base.BaseApplication;
import com.velbetia.model.CarModel;

import java.util.List;

public class CarModelAdapter extends BaseAdapter implements SectionIndexer {
    private Context mContext;
    private List<CarModel> list = null;
    private int currStep;

    public CarModelAdapter(Context mContext, List<CarModel> list, int currStep) {
        super();
        this.mContext = mContext;
        this.list = list;
        this.currStep = currStep;
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return this.list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        CarModel cm = list.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.selectcar_car_brand_item, null);
            viewHolder.carmodel_icon = (ImageView) convertView.findViewById(R.id.carmodel_icon);
            viewHolder.carmodel_name = (TextView) convertView.findViewById(R.id.carmodel_name);
            viewHolder.carmodel_alpha = (TextView) convertView.findViewById(R.id.carmodel_alpha);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // For a currStep other than 0, 1 or 2 no branch runs, so a recycled row keeps the content
        // it had.
        if (currStep == 0) { // 如果是品牌页就加载以下界面
            int section = getSectionForPosition(position);
            viewHolder.carmodel_icon.setVisibility(View.VISIBLE);
            // Compares this row with the first row of its letter group; for letters A, A, B the
            // headers show at positions 0 and 2 only.
            if (position == getPositionForSection(section)) {
                viewHolder.carmodel_alpha.setVisibility(View.VISIBLE);
                viewHolder.carmodel_alpha.setText(cm.getBrandFirstLetter());
            } else {
                viewHolder.carmodel_alpha.setVisibility(View.GONE);
            }
            viewHolder.carmodel_name.setText(cm.getBrandName());
            // The icon view's tag remembers the last path requested for it, so rebinding a
            // recycled view to the same brand skips a new image request.
            if (viewHolder.carmodel_icon.getTag() == null || !viewHolder.carmodel_icon.getTag().equals(cm.getBrandImgSrc())) {
                ImageLoader.getInstance().displayImage("http://www.carservice.example" + cm.getBrandImgSrc(),
                        viewHolder.carmodel_icon, BaseApplication.getDisplayImageOption());
                viewHolder.carmodel_icon.setTag(cm.getBrandImgSrc());
            }
        } else if (currStep == 1) { // 如果是系列页就加载以下界面
            viewHolder.carmodel_alpha.setVisibility(View.GONE);
            viewHolder.carmodel_icon.setVisibility(View.GONE);
            // A null or empty series name shows as empty text, which clears any name left from a
            // recycled row.
            if (cm.getSeriesName() != null && !"".equals(cm.getSeriesName())) {
                viewHolder.carmodel_name.setText(cm.getSeriesName());
            } else {
                viewHolder.carmodel_name.setText("");
            }
        } else if (currStep == 2) { // 如果是车型页就加载以下界面
            viewHolder.carmodel_alpha.setVisibility(View.GONE);
            viewHolder.carmodel_icon.setVisibility(View.GONE);
            // The two values are joined with no separator; a series of 3 and name "A" shows "3A".
            viewHolder.carmodel_name.setText(String.valueOf(cm.getModelTypeSeries()) + cm.getModelTypeName());
        }
        return convertView;
    }

    static final class ViewHolder {
        ImageView carmodel_icon;
        TextView carmodel_name;
        TextView carmodel_alpha;
    }

    /**
     * The section is the character code of the uppercased first letter, so "b" gives 'B', which is
     * 66. An empty brand letter makes charAt(0) throw.
     */
    public int getSectionForPosition(int position) {
        return list.get(position).getBrandFirstLetter().toUpperCase().charAt(0);
    }

    /**
     * A linear scan from the top returns the first row whose letter matches, or -1 when none does;
     * getView calls it once per brand row, so the cost grows with list length.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getBrandFirstLetter();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}
