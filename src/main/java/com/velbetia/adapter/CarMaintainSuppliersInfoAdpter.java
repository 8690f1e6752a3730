/*
 * Shows maintenance suppliers with icon, name, address and formatted hourly cost, each row
 * carrying an appointment button. Pressing the button hands that row's model back to the calling
 * activity as result code 12 under the extra key "CarMaintainSuppliersInfoModel", then finishes
 * the activity. As with the insurance adapter, each row view keeps its ViewHolder as the default
 * tag and its ClickListener under the button's id, and getView repoints the listener at the
 * current position on every bind. The context must be an Activity, since the click handler casts
 * it to one.
 */
package com.velbetia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velbetia.R;
import com.velbetia.base.BaseApplication;
import com.velbetia.model.CarMaintainSuppliersInfoModel;
import com.velbetia.util.StringUtils;

import java.util.List;

public class CarMaintainSuppliersInfoAdpter extends BaseAdapter {
    private Context mContext;
    private List<CarMaintainSuppliersInfoModel> list;

    public CarMaintainSuppliersInfoAdpter(Context mContext, List<CarMaintainSuppliersInfoModel> list) {
        super();
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder carMaintainSuppliersHolder;
        CarMaintainSuppliersInfoModel model = list.get(position);
        ClickListener clickListener;
        if (convertView == null) {
            carMaintainSuppliersHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.selectcar_maintain_suppliers_item, null);
            carMaintainSuppliersHolder.carMaintainSuppliersIcon = (ImageView) convertView
                    .findViewById(R.id.car_maintain_suppliers_logo_img);
            carMaintainSuppliersHolder.carMaintainSuppliersName = (TextView) convertView
                    .findViewById(R.id.car_maintain_suppliers_name_tv);
            carMaintainSuppliersHolder.carMaintainSuppliersAddress = (TextView) convertView
                    .findViewById(R.id.car_maintain_suppliers_address_tv);
            carMaintainSuppliersHolder.carMaintainSuppliersHourCost = (TextView) convertView
                    .findViewById(R.id.car_maintain_suppliers_hour_cost_tv);
            carMaintainSuppliersHolder.appointmentBtn = (Button) convertView
                    .findViewById(R.id.car_maintain_suppliers_appointment_btn);

            // 设置维护商点击事件
            clickListener = new ClickListener();
            carMaintainSuppliersHolder.appointmentBtn.setOnClickListener(clickListener);

            convertView.setTag(carMaintainSuppliersHolder);
            // The listener is keyed by the button's resource id, as setTag(int, Object) requires,
            // so a recycled row gets back the same listener rather than registering a new one.
            convertView.setTag(carMaintainSuppliersHolder.appointmentBtn.getId(), clickListener);
        } else {
            carMaintainSuppliersHolder = (ViewHolder) convertView.getTag();
            // Recycled row: the holder and listener are reused, and only the position and the
            // displayed data change below.
            clickListener = (ClickListener) convertView.getTag(carMaintainSuppliersHolder.appointmentBtn.getId());
        }
        // 标记ListView中的item位置
        clickListener.setPosition(position);
        // 动态加载数据
        if (!TextUtils.isEmpty(model.getCarMaintainSuppliersIcon())) {
            // Only a non-empty icon path starts a load; the URL is the fixed host prefix plus that
            // path.
            ImageLoader.getInstance().displayImage("http://www.carservice.example" + model.getCarMaintainSuppliersIcon(),
                    carMaintainSuppliersHolder.carMaintainSuppliersIcon, BaseApplication.getDisplayImageOption());
        } else {
            // With no icon, any load still pending on this recycled ImageView is cancelled and the
            // drawable cleared; otherwise a previous row's image could appear on this row.
            ImageLoader.getInstance().cancelDisplayTask(carMaintainSuppliersHolder.carMaintainSuppliersIcon);
            carMaintainSuppliersHolder.carMaintainSuppliersIcon.setImageDrawable(null);
        }
        carMaintainSuppliersHolder.carMaintainSuppliersName.setText(model.getCarMaintainSuppliersName());
        carMaintainSuppliersHolder.carMaintainSuppliersAddress.setText(model.getCarMaintainSuppliersAddress());
        // The cost passes through StringUtils.formatPrice and gets the hourly-fee label in front.
        carMaintainSuppliersHolder.carMaintainSuppliersHourCost.setText("工时费："
                + StringUtils.formatPrice(model.getCarMaintainSuppliersCost()));
        return convertView;
    }

    static class ViewHolder {
        ImageView carMaintainSuppliersIcon;
        TextView carMaintainSuppliersName;
        TextView carMaintainSuppliersAddress;
        TextView carMaintainSuppliersHourCost;
        Button appointmentBtn;
    }

    /**
     * One instance per row view; its position is reset on each bind, so it always refers to the
     * row currently shown.
     */
    class ClickListener implements View.OnClickListener {
        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Only the appointment button is given this listener, so the single case is the only
            // path taken.
            switch (v.getId()) {
            case R.id.car_maintain_suppliers_appointment_btn:
                CarMaintainSuppliersInfoModel model = list.get(position);
                Intent intent = new Intent();
                // putExtra with a model only compiles if the model is Serializable or Parcelable;
                // the receiving activity reads it back with the same key and result code 12.
                intent.putExtra("CarMaintainSuppliersInfoModel", model);
                ((Activity) mContext).setResult(12, intent);
                ((Activity) mContext).finish();
                break;
            }

        }

    }
}
