/*
 * Lists a user's saved addresses and handles three buttons on each row. A row shows a name, a
 * phone number, the region plus address, and a default marker. One OnClick listener per row serves
 * all three buttons and gets the row position on every bind. The default button calls the
 * "update_isDefault" service and, on a nonzero reply, updates the local default flags. The edit
 * button opens PersonalAddressEditActivity with the model. The delete button asks for
 * confirmation, calls "delete_userAddressInfo" and removes the model on a nonzero reply. Each
 * local list change is followed by notifyDataSetChanged.
 */
package com.velbetia.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velbetia.R;
import com.velbetia.activity.PersonalAddressEditActivity;
import com.velbetia.model.PersonalAddressModel;
import com.velbetia.util.SoapUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class PersonalAddressAdapter extends BaseAdapter {

	/**
	 * Holds the caller's list itself; the service callbacks change it in place.
	 */
	private List<PersonalAddressModel> mAddressModels;
	private Context mContext;

	public PersonalAddressAdapter(List<PersonalAddressModel> addressModels, Context c) {
		this.mAddressModels = addressModels;
		this.mContext = c;
	}

	@Override
	public int getCount() {
		return mAddressModels.size();
	}

	@Override
	public Object getItem(int position) {
		return mAddressModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		PersonalAddressModel addressModel = mAddressModels.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_personal_address_edit_list_item, null);
			viewHolder.name = (TextView) convertView.findViewById(R.id.activity_personal_address_edit_list_item_userNameTv);
			viewHolder.phone = (TextView) convertView.findViewById(R.id.activity_personal_address_edit_list_item_userPhoneNumberTv);
			viewHolder.address = (TextView) convertView.findViewById(R.id.activity_personal_address_edit_list_item_addressTv);
			viewHolder.defaultBtn = (RadioButton) convertView.findViewById(R.id.activity_personal_address_edit_list_item_defaultBtn);
			viewHolder.editBtn = (Button) convertView.findViewById(R.id.activity_personal_address_edit_list_item_editBtn);
			viewHolder.deleteBtn = (Button) convertView.findViewById(R.id.activity_personal_address_edit_list_item_deleteBtn);

			// Shared by the three buttons, which onClick tells apart by view id. It is kept under
			// the edit button's id as a keyed tag, so recycled rows can update its position.
			OnClick onClick = new OnClick();
			viewHolder.defaultBtn.setOnClickListener(onClick);
			viewHolder.editBtn.setOnClickListener(onClick);
			viewHolder.deleteBtn.setOnClickListener(onClick);
			convertView.setTag(viewHolder);
			convertView.setTag(viewHolder.editBtn.getId(), onClick);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// This runs for new and recycled rows, so a button press always acts on the item the row
		// now shows.
		OnClick click = (OnClick) convertView.getTag(viewHolder.editBtn.getId());
		click.setPosition(position);
		viewHolder.name.setText(addressModel.getName());
		viewHolder.phone.setText(addressModel.getPhone());
		viewHolder.address.setText(String.valueOf(addressModel.getRegion()) + addressModel.getAddress());
		// Both branches are needed, because a recycled row's radio button would otherwise keep the
		// previous item's checked state.
		if (addressModel.getDefault() == 1) {
			viewHolder.defaultBtn.setChecked(true);
		} else {
			viewHolder.defaultBtn.setChecked(false);
		}
		return convertView;
	}

	private class OnClick implements View.OnClickListener {
		private int position = 0;

		public void setPosition(int p) {
			position = p;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.activity_personal_address_edit_list_item_defaultBtn:
				HashMap<String, Object> paramsSod = new HashMap<String, Object>();
				// The id is captured at click time, so the callback matches by id and does not
				// depend on the list's order when the reply arrives.
				final String addressId = mAddressModels.get(position).getAddressId();
				paramsSod.put("uai_guID", addressId);
				paramsSod.put("isDefault", 1);
				SoapUtils.callService("update_isDefault", paramsSod, new SoapUtils.WebServiceCallBack() {

					@Override
					public void onSucceed(SoapObject result) {
						if (result != null) {
							// The first reply property is parsed as an int: zero means no change
							// and any other value counts as success. A non-numeric reply throws
							// NumberFormatException here.
							int res = Integer.valueOf(result.getProperty(0).toString());
							if (res != 0) {
								// Models whose id equals addressId get 1 and all others get 0,
								// then the rows redraw.
								for (PersonalAddressModel m : mAddressModels) {
									if (m.getAddressId().equals(addressId)) {
										m.setDefault(1);
									} else {
										m.setDefault(0);
									}
								}
								notifyDataSetChanged();
							}
						}
					}

					@Override
					public void onFailure(String error) {
					}
				});

				break;

			case R.id.activity_personal_address_edit_list_item_editBtn:
				Intent intent = new Intent();
				// The cast requires PersonalAddressModel to implement Serializable; otherwise it
				// throws ClassCastException.
				intent.putExtra("addressModel", (Serializable) mAddressModels.get(position));
				intent.setClass(mContext, PersonalAddressEditActivity.class);
				mContext.startActivity(intent);
				break;
			case R.id.activity_personal_address_edit_list_item_deleteBtn:
				AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
				dialog.setTitle("确认要删除此条地址么？");
				// The positive slot is labelled cancel and does nothing; the deletion runs from
				// the negative button, which is labelled confirm.
				dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				dialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// position is read when confirm is tapped, and the model object is kept so
						// the later remove works by reference even if the list has shifted by
						// then.
						final PersonalAddressModel deletedModel = mAddressModels.get(position);
						HashMap<String, Object> params = new HashMap<String, Object>();
						params.put("uai_guID", deletedModel.getAddressId());
						SoapUtils.callService("delete_userAddressInfo", params, new SoapUtils.WebServiceCallBack() {

							@Override
							public void onSucceed(SoapObject result) {
								if (result != null) {
									int res = Integer.valueOf(result.getProperty(0).toString());
									if (res != 0) {
										// This removes the entry that was chosen when the
										// deletion was confirmed.
										mAddressModels.remove(deletedModel);
										notifyDataSetChanged();
									}
								}
							}

							@Override
							public void onFailure(String error) {
							}
						});
					}
				});
				dialog.create().show();
				break;
			default:
				break;
			}

		}
	}

	class ViewHolder {
		TextView name;
		TextView phone;
		TextView address;
		RadioButton defaultBtn;
		Button editBtn;
		Button deleteBtn;
	}

}
