/*
 * Lists insurance suppliers with a checkbox per row, keeps each model's checked flag in step with
 * its checkbox, and writes the number of checked suppliers into the TextView passed in. getView
 * recycles rows through a ViewHolder and keeps one CheckBoxChangeListener per row view as a keyed
 * tag, repointing it at the current position before restoring the box from the model. A row click
 * toggles the model flag in onItemClick and calls notifyDataSetChanged so getView redraws the box.
 * A checkbox change goes through the listener, which recounts the whole list. The adapter holds
 * the caller's list reference rather than a copy of its own.
 */
package com.velbetia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velbetia.R;
import com.velbetia.base.BaseApplication;
import com.velbetia.model.CarInsureSuppliersInfoModel;

import java.util.ArrayList;
import java.util.List;

public class CarInsureSuppliersInfoAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private Context mContext;
    private List<CarInsureSuppliersInfoModel> list = null;
    private List<String> selectInsureSupplierId = new ArrayList<String>();
    /**
     * Receives the checked count; it is only written from the checkbox listener, so it keeps
     * whatever text it had until the first checkbox change.
     */
    private TextView number;

    public CarInsureSuppliersInfoAdapter(List<CarInsureSuppliersInfoModel> list, Context mContext, TextView number) {
        super();
        this.list = list;
        this.mContext = mContext;
        this.number = number;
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
        CarInsureSuppliersInfoModel cInfoModel = list.get(position);
        CheckBoxChangeListener checkBoxListener;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.selectcar_insure_suppliers_item, null);
            viewHolder.carInsureSuppliersLine = (LinearLayout) convertView.findViewById(R.id.carInsureSuppliersLine);
            viewHolder.carInsureSuppliersImg = (ImageView) convertView.findViewById(R.id.carInsureSuppliersImg);
            viewHolder.carInsureSuppliersName = (TextView) convertView.findViewById(R.id.carInsureSuppliersName);
            viewHolder.carInsureSuppliersCheckbox = (CheckBox) convertView
                    .findViewById(R.id.carInsureSuppliersCheckbox);

            // 设置ListView Item中checkbox的监听事件
            checkBoxListener = new CheckBoxChangeListener();
            viewHolder.carInsureSuppliersCheckbox.setOnCheckedChangeListener(checkBoxListener);
            // The listener is stored under the checkbox's resource id so a recycled row can fetch
            // the same listener back; the plain setTag below holds the ViewHolder, and both tags
            // live on the row view. A key for setTag(int, Object) must be an application resource
            // id, which R.id values are.
            convertView.setTag(viewHolder.carInsureSuppliersCheckbox.getId(), checkBoxListener);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            // A recycled row already owns a listener, so none is created; setPosition below makes
            // it act on the row now shown.
            checkBoxListener = (CheckBoxChangeListener) convertView.getTag(viewHolder.carInsureSuppliersCheckbox
                    .getId());
        }
        // 标记ListView中的item位置
        checkBoxListener.setPosition(position);
        viewHolder.carInsureSuppliersName.setText(cInfoModel.getSupplierName());
        // The image URL is a fixed host prefix plus the model's icon path, displayed with the
        // shared option from BaseApplication.
        ImageLoader.getInstance().displayImage("http://www.carservice.example" + cInfoModel.getSupplierIconUrl(),
                viewHolder.carInsureSuppliersImg, BaseApplication.getDisplayImageOption());

        // 改变CheckBox的选择状态
        if (list.get(position).getIsChecked()) {
            // The listener already points at this position, so if setChecked actually changes the
            // box it fires onCheckedChanged, which writes the same value back into this model and
            // refreshes the count.
            viewHolder.carInsureSuppliersCheckbox.setChecked(true);
        } else {
            viewHolder.carInsureSuppliersCheckbox.setChecked(false);
        }
        return convertView;
    }

    static final class ViewHolder {
        LinearLayout carInsureSuppliersLine;
        ImageView carInsureSuppliersImg;
        TextView carInsureSuppliersName;
        CheckBox carInsureSuppliersCheckbox;
    }

    /**
     * The clicked position is shifted down by one, so a click at position 3 toggles list index 2;
     * a click at position 0 would ask for index -1.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 切换点击项的选中状态
        CarInsureSuppliersInfoModel cInfoModel = list.get(position - 1);
        if (cInfoModel.getIsChecked()) {
            cInfoModel.setChecked(false);
        } else if (!cInfoModel.getIsChecked()) {
            cInfoModel.setChecked(true);
        }
        // Redrawing makes getView call setChecked with the new flag, which fires the checkbox
        // listener and so updates the count.
        this.notifyDataSetChanged();
    }

    /**
     * 
     * <p>
     * 类描述 ： （1）监听ListView中CheckBox选择变化，并相应的改变其list中存储的值 （2）记录已选择的Item个数
     * <p>
     */
    private class CheckBoxChangeListener implements CompoundButton.OnCheckedChangeListener {

        // 标记ListView中的item位置
        private int position;

        /**
         * <方法说明> 设置对应position的值
         * 
         * @param position
         */
        public void setPosition(int position) {
            // Called on every bind, because a recycled row's listener would otherwise still write
            // into the model of the row it showed before.
            this.position = position;
        }

        /**
         * <方法说明> 改变list中保存的CheckBox的状态值
         * 
         * @param buttonView
         * @param isChecked
         */
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // 改变ListView中item所对应的list元素状态值
            list.get(position).setChecked(isChecked);
            // 记录已选择的Item个数
            int count = 0;
            // The count is rebuilt from the whole list on each change instead of being kept as a
            // running total; for three models with two checked it shows "2".
            for (CarInsureSuppliersInfoModel item : list) {
                if (item.getIsChecked()) {
                    count++;
                }
            }
            number.setText(String.valueOf(count));
        }
    }
}
