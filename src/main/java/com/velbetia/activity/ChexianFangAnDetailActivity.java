/*
 * Shows one preset car-insurance plan chosen by the "keyword" extra and lets the user open an
 * explanation popup for each coverage in it. onCreate finds the views in init(), then setdata()
 * fills them for plan keys "fa1" to "fa4", then setpopdata() builds the table of coverage names
 * and explanations. Each later click goes through onClick, which rebuilds tem from popData for the
 * current plan and then either opens the quote screen, places a phone call, or shows the popup for
 * the tapped coverage slot.
 */
package com.velbetia.activity;

import com.velbetia.R;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.velbetia.adapter.PopwindowAdapter;
import com.velbetia.base.BaseActivity;

public class ChexianFangAnDetailActivity extends BaseActivity implements OnClickListener{
	//弹窗中显示的险种名称和说明
	private String[][] popData;
	/**
	 * Seven rows, one per coverage slot kinds1..kinds7 in that order; a zero-length row marks a
	 * slot the plan hides.
	 */
	private String[][] tem;//由于循环使用，每个方案都是选好险种的数据，所以写一个临时的数组
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, otherwise the framework throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chexian_fangan_detail_index);
		// The launching intent must carry extras with "title" and "keyword"; flg is compared with
		// equals in setdata and onClick, so it has to be non-null.
		Bundle b=this.getIntent().getExtras();
        title=b.getString("title");
        flg=b.getString("keyword");
        TextView txtTitle=(TextView) findViewById(R.id.activity_title);
        txtTitle.setText(title);
        Button btnBack = (Button)findViewById(R.id.ib_back);
   		btnBack.setVisibility(Button.VISIBLE);
   		btnBack.setOnClickListener(new OnClickListener(){
   			@Override
   			public void onClick(View v) {
   				ChexianFangAnDetailActivity.this.finish();
   			}
   		});
		// init must run before setdata because setdata writes into the views init looks up;
		// popData is only read on clicks, which cannot arrive until onCreate returns.
		init();
		setdata();
		setpopdata();
	}	
	private void setpopdata() {
		popData=new String[][]{
				{"交强险","国家规定的强制保障。"},
				{"商业第三方责任险","在您责任事故中，帮助您减轻财务负担，帮您为第三方补偿损失，新人建议投保额度可以适当调高，可以投保50万或者100万。"},
				{"车上人员责任险","在意外事故当中，能够帮您弥补导致车上人员遭受人身伤害的损失。"},
				{"车辆损失险","无论是小剐小蹭，还是损坏严重，都可以由保险公司来支付修理费用，对于维护车主您的利益具有重要作用。"},
				{"车身划痕险","价格不贵，对于新车来说比较实用，建议购买。"},
				{"不计免赔险","单保车损险的话，保险公司有一定比例的免赔范围，也就是说车主必须自己掏出一部分的钱为事故买单。\n\n买了不计免赔险的话，就可以让保险公司全额赔付了。\n\n所以建议消费者在为爱车购买车险时，应给车损险与商业第三方责任险分别投保不计免赔险，使理赔权益最大化。"},
				{"全车盗抢险","如果新车出现了全车被盗窃、被抢劫、被抢夺造成的车辆损失以及在被盗窃、被抢劫、被抢夺期间受到损坏或车上零部件、附属设备丢失需要修复的合理费用，会由保险公司承担。"},
				{"自燃险","老车由于“年事已高”，油路和电路都有所老化，发生自燃的概率有所上升。尤其是使用5年以上的老车，投保自燃险是需要的。"}
				};
	}
	
	TextView fenxi=null;
	/**
	 * Slot order kinds1..kinds3 (left column) then kinds4..kinds7 (right column) matches
	 * tem[0]..tem[6] in onClick.
	 */
	TextView kinds1=null;//放着车险的分类标题的地方
	TextView kinds2=null;
	TextView kinds3=null;
	TextView kinds4=null;
	TextView kinds5=null;
	TextView kinds6=null;
	TextView kinds7=null;
	TextView price1=null;//方案的整体价格
	TextView price2=null;
	private void init() {
		fenxi=(TextView) findViewById(R.id.fang_an_analysis);
		kinds1=(TextView) findViewById(R.id.fang_an_left_call1);
		kinds2=(TextView) findViewById(R.id.fang_an_left_call2);
		kinds3=(TextView) findViewById(R.id.fang_an_left_call3);
		kinds4=(TextView) findViewById(R.id.fang_an_right_call1);
		kinds5=(TextView) findViewById(R.id.fang_an_right_call2);   
		kinds6=(TextView) findViewById(R.id.fang_an_right_call3); 
		kinds7=(TextView) findViewById(R.id.fang_an_right_call4); 
		price1=(TextView) findViewById(R.id.each_site_call3);
		price2=(TextView) findViewById(R.id.each_site_call6);
		baojia=(TextView) findViewById(R.id.each_site_call7);
		callmm2=(TextView) findViewById(R.id.each_site_call5);
		// The second price is the same for every plan, unlike price1, which setdata sets per plan.
		price2.setText("¥950");
		callmm2.setOnClickListener(this);
		baojia.setOnClickListener(this);
		kinds1.setOnClickListener(this);
		kinds2.setOnClickListener(this);
		kinds3.setOnClickListener(this);
		kinds4.setOnClickListener(this);
		kinds5.setOnClickListener(this);
		kinds6.setOnClickListener(this);
		kinds7.setOnClickListener(this);
	}
	
	private void setdata() {
		// kinds1 and kinds4 are never changed here, so they keep their layout text in every plan;
		// any key other than fa1–fa4 leaves the layout defaults unchanged.
		if(flg.equals("fa1")){
			fenxi.setText("新车新手难免磕磕碰碰，发生事故的频率也相对较高。由于新手驾车技术不熟练，刮刮蹭蹭时有发生，对车辆自身的保护应做到尽可能地周全。新手到底买哪些险种呢？");
			kinds2.setText("车辆损失险");
			kinds3.setText("全车盗抢险");
			kinds5.setText("车身划痕险");
			kinds6.setText("车上人员责任险");
			kinds7.setText("不计免赔险");
			price1.setText("¥2458起");
		}
		if(flg.equals("fa2")){
			fenxi.setText("“开辆老车练手艺，即使有点擦挂也不心疼。”这种想法虽说有一定道理，但新手不论从技能还是心理上都还没有经验，安全意识不能因开老车而松懈，投保时还是要尽量保足保全。");
			kinds2.setText("车身划痕险");
			// GONE views cannot be clicked, so their zero-length tem rows are never passed to a
			// popup.
			kinds3.setVisibility(View.GONE);
			kinds5.setText("不计免赔险");
			kinds6.setText("车辆损失险");
			kinds7.setText("自燃险");
			price1.setText("¥1845起");
		}
		if(flg.equals("fa3")){
			fenxi.setText("车辆主要是自己上、下班使用，张三作为主驾驶员，驾龄较长，以往开车出险次数少，说明安全性较强，所以选择提供基本保障的险种就可以。");
			kinds2.setText("不计免赔险");
			kinds3.setVisibility(View.GONE);
			kinds5.setText("全车盗抢险");
			kinds6.setText("车辆损失险");
			kinds7.setVisibility(View.GONE);
			price1.setText("¥2008起");
		}
		if(flg.equals("fa4")){
			fenxi.setText("“上路自有三分险”，用小钱管理好大风险才是真正稳妥的做法。建议把基本险都买好，其他的可以视自身的情况而定");
			kinds2.setVisibility(View.GONE);
			kinds3.setVisibility(View.GONE);
			kinds5.setVisibility(View.GONE);
			kinds6.setText("不计免赔险");
			kinds7.setVisibility(View.GONE);
			price1.setText("¥415起");
		}
	}
	TextView callmm2;
	TextView baojia;
	private String title=null;//用于接收上一个页面传来的值
	private String flg=null;
	@Override
	public void onClick(View v) {
		//每个方案中各险种文本框对应的弹窗数据，空数组表示该位置未使用
		if(flg.equals("fa1")){
			// Each entry must match the text setdata put in that slot, e.g. for fa1 kinds2 shows
			// "车辆损失险", and tem[1] is popData[3], the row with that name.
			tem=new String[][]{
					popData[0],popData[3],popData[6],popData[1],popData[4],popData[2],popData[5] 	
			};
			
		}
		if(flg.equals("fa2")){
			// For fa2, slot 3 is hidden, so tem[2] is empty, and slot 7 shows "自燃险", so tem[6] is
			// popData[7].
			tem=new String[][]{popData[0],popData[4],new String[0],popData[1],popData[5],popData[3],popData[7]	
			};
		}
		if(flg.equals("fa3")){
			tem=new String[][]{popData[0],popData[5],new String[0],popData[1],popData[6],popData[3],new String[0]	
			};
		}
		if(flg.equals("fa4")){
			tem=new String[][]{popData[0],new String[0],new String[0],popData[1],new String[0],popData[5],new String[0]
			};
		}
		// tem is only assigned for the four known keys, so the coverage cases rely on flg being
		// one of them.
		switch(v.getId()){
		case R.id.each_site_call7:
			Intent intent=new Intent();
			intent.setClass(ChexianFangAnDetailActivity.this, ChexianBaojiaMainActivity.class);
			startActivity(intent);
			break;
		case R.id.each_site_call5:
			// ACTION_CALL dials immediately instead of opening the dialer, which on Android
			// requires the CALL_PHONE permission.
			Intent is=new Intent("android.intent.action.CALL",Uri.parse("tel:4000000000"));
			startActivity(is);
			break;
		case R.id.fang_an_left_call1:
			// The slot's row and the tapped view are handed to PopwindowAdapter, which anchors the
			// popup on that view.
			PopwindowAdapter pop=new PopwindowAdapter(this, tem[0]);
			pop.showPop(v);
			break;
		case R.id.fang_an_left_call2:
			PopwindowAdapter pop2=new PopwindowAdapter(this,tem[1]);
			pop2.showPop(v);
			break;
		case R.id.fang_an_left_call3:
			PopwindowAdapter pop3=new PopwindowAdapter(this,tem[2]);
			pop3.showPop(v);
			break;
		case R.id.fang_an_right_call1:
			PopwindowAdapter pop4=new PopwindowAdapter(this,tem[3]);
			pop4.showPop(v);
			break;
		case R.id.fang_an_right_call2:
			PopwindowAdapter pop5=new PopwindowAdapter(this,tem[4]);
			pop5.showPop(v);
			break;
		case R.id.fang_an_right_call3:
			PopwindowAdapter pop7=new PopwindowAdapter(this,tem[5]);
			pop7.showPop(v);
			break;
		case R.id.fang_an_right_call4:
			PopwindowAdapter pop6=new PopwindowAdapter(this,tem[6]);
			pop6.showPop(v);
			break;

		}
	}
}
