/*
 * Turns the insurer keyword and purchase price passed by ChexianBaojiaChooseActivity into a
 * displayed premium, a title and a phone number, and offers three package descriptions. onCreate
 * reads the extras and calls setdata to compute the values. It then builds the title and calls
 * init, which binds the views and shows the price. That order matters because title and
 * priceString only hold their final values after setdata. Tapping a package opens a
 * PopwindowAdapter popup with its text, and tapping the call row dials the chosen number.
 */
package com.velbetia.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbetia.R;
import com.velbetia.adapter.PopwindowAdapter;
import com.velbetia.base.BaseActivity;

/**
 * 险种类型
 * 
 */
public class ChexianBaojiaDetailActivity extends BaseActivity implements View.OnClickListener{
	
	Bundle bundle = null;
	private String flg = null;
	private String title = null;
	private TextView price = null;
	private TextView hot = null;
	private TextView all = null;
	private TextView basic = null;
	private RelativeLayout call = null;
	/**
	 * Replaced in onCreate by the "price" extra before anything is displayed.
	 */
	private String priceString = "¥415";
	private String phonenumber = "tel:13000000000";
	/**
	 * Each row is {package name, description}. Index 0 belongs to hot, 1 to all and 2 to basic,
	 * matching the three labels handled in onClick.
	 */
	private String popData[][];	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.chexian_type);
        // getExtras returns null when the Intent has no extras, so this screen has to be started
        // with the keyword and price set, as ChexianBaojiaChooseActivity does.
        bundle = this.getIntent().getExtras();
        flg = bundle.getString("keyword");
        priceString = bundle.getString("price");
        setdata();
        
        TextView txtTitle = (TextView) findViewById(R.id.base_title);
		// Uses the insurer name chosen in setdata, e.g. 平安 for keyword "1".
		txtTitle.setText(title + "车险报价");
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
		init();
	}
	
	/**
	 * 保费计算
	 */
	private void setdata()
	{
		popData = new String[][]{
				{"热门型套餐","1、车辆损失险；\n2、商业第三方责任险(30万)；\n3、全车盗抢险；\n4、司机座位责任险（1万/座）；\n5、乘客座位责任险（1万/座）；\n6、不计免赔险（车损/三责/盗抢/司机）；"},
				{"全面型套餐","1、车辆损失险；\n2、商业第三方责任险(20万)；\n3、全车盗抢险；\n4、司机座位责任险（1万/座）；\n5、乘客座位责任险（1万/座）；\n6、玻璃单独破碎险（进口玻璃）；\n7、自燃损失险；\n8、不计免赔险（车损/三责/盗抢/司机/乘客）；"},
				{"基本型套餐","1、车辆损失险；\n2、商业第三方责任险(50万)；\n3、司机座位责任险（1万/座）；\n4、乘客座位责任险（1万/座）；\n5、不计免赔险（车损/三责/司机）；"}
		};
		if(flg.equals("1"))
		{
			title = "平安";
			phonenumber = "tel:4001899462";
			try 
			{
				// Premium is the integer part of price × 10000 × rate, plus 950. For example,
				// price "10" gives 10 × 10000 × 0.016635 = 1663.5, truncated to 1663, plus 950 =
				// 2613. A non-numeric or missing price throws, the exception is caught, and
				// priceString keeps the value passed in.
				priceString = "" + ((int)(Double.parseDouble(priceString) * 10000 * 0.016635) + 950);
			} 
			catch (Exception e) 
			{
			}
		}
		else if(flg.equals("2"))
		{
			title = "大地";
			phonenumber = "tel:4009666666";
			try 
			{
				// Same formula with this insurer's rate. Price "10" gives 449.9, truncated to 449,
				// plus 950 = 1399.
				priceString = "" + ((int)(Double.parseDouble(priceString) * 10000 * 0.004499) + 950);
			} 
			catch (Exception e) 
			{
			}
		}
		else if(flg.equals("3"))
		{
			title = "阳光";
			phonenumber = "tel:4000000000";
			try 
			{
				priceString = "" + ((int)(Double.parseDouble(priceString) * 10000 * 0.006692) + 950);
			} 
			catch (Exception e) 
			{
			}
		}
		else if(flg.equals("4"))
		{
			title = "太平洋";
			phonenumber = "tel:4008688888";
			try 
			{
				priceString = "" + ((int)(Double.parseDouble(priceString) * 10000 * 0.010992) + 950);
			} 
			catch (Exception e) 
			{
			}
		}
	}
	
	/**
	 * 初始化
	 */
	private void init()
	{
		price = (TextView)findViewById(R.id.official_cost);
		hot = (TextView)findViewById(R.id.hot);
		all = (TextView)findViewById(R.id.all);
		basic = (TextView)findViewById(R.id.basic);
		
		call = (RelativeLayout)findViewById(R.id.call);
		
		hot.setOnClickListener(this);
		all.setOnClickListener(this);
		basic.setOnClickListener(this);
		
		call.setOnClickListener(this);
		
		// Shows the premium computed by setdata, or the unparsed price text when the computation
		// threw.
		price.setText(priceString);
	}
	
	@Override
	public void onClick(View v) {
		PopwindowAdapter pop;
		switch(v.getId())
		{
			case R.id.hot:
			{
				pop = new PopwindowAdapter(ChexianBaojiaDetailActivity.this, popData[0]);
				pop.showPop(v);
				break;
			}
			case R.id.all:
			{
				pop = new PopwindowAdapter(ChexianBaojiaDetailActivity.this, popData[1]);
				pop.showPop(v);
				break;
			}
			case R.id.basic:
			{
				pop = new PopwindowAdapter(ChexianBaojiaDetailActivity.this, popData[2]);
				pop.showPop(v);
				break;
			}
			case R.id.call:
			{
				// ACTION_CALL dials at once, without the dialer asking first, and needs the
				// phone-call permission granted. The number was chosen per insurer in setdata.
				Intent is = new Intent(Intent.ACTION_CALL,Uri.parse(phonenumber));  
				startActivity(is);
				break;
			}
		}
	}

}
