/*
 * Shows a popup with a year/month/day wheel preset to the current date. When the user confirms, it
 * publishes the picked date through static fields that other code reads after the popup closes.
 * The constructor inflates the layout, then runs initView, initAction and initData in that order.
 * initView must come first, because it looks up the close button that initAction attaches its
 * dismiss listener to.
 */
package cn.dalvitro.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.constants.Variables;
import cn.dalvitro.views.wheelview.WheelMain;

import java.util.Calendar;

public class TimePickPopupWindow extends PopupWindow {

	private Button mSureButton,mCloseButton;
	private View mView;
	/**
	 * These are static, so the last confirmed values outlive the popup instance; dateString runs
	 * year, month and day together, and dateShowString joins the same parts with hyphens.
	 */
	public static String dateString, dateShowString;
	public static boolean isOk = false;
	private Context context;

	public TimePickPopupWindow(Context context) {
		super(context);
		mView = LayoutInflater.from(context).inflate(R.layout.dialog_timepick,null);
		this.setContentView(mView);
		this.setFocusable(true);
		this.setOutsideTouchable(false);
		this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
               
            }
        });
		
		if(MainApplication.isMonkey)
			this.setAnimationStyle(R.style.popupTranslateAnimation);
		
		initView();
		initAction();
		initData();
	}

	private void initData() {
	}

	private void initAction() {
		mCloseButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
	}

	private void initView() {
		final WheelMain wheelMain = new WheelMain(mView);
		wheelMain.screenheight = Variables.screenH;
		Calendar c = Calendar.getInstance();  
		int year = c.get(Calendar.YEAR);  
		int month = c.get(Calendar.MONTH);  
		int  day = c.get(Calendar.DATE);  
		wheelMain.setTime(year, month, day);
		Button btn = (Button) mView.findViewById(R.id.btn_datetime_sure);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					isOk = true;
					String dateString1 = String.valueOf(wheelMain.getYear());
					
					// Months and days below 10 get a leading zero, so month 3 and day 7 become
					// "03" and "07", giving strings of the form YYYY0307 and YYYY-03-07.
					String dateString2 = wheelMain.getMonth()<10?"0"+wheelMain.getMonth():wheelMain.getMonth()+"";
					String dateString3 = wheelMain.getDay()<10?"0"+wheelMain.getDay():wheelMain.getDay()+"";
					dateString = dateString1+dateString2+dateString3;
					dateShowString = dateString1+"-"+dateString2+"-"+dateString3;
					dismiss();

				} catch (Exception e) {
				}
			}
		});
		// This lookup runs at the end of initView, and initAction depends on mCloseButton being
		// set here.
		mCloseButton = (Button) mView.findViewById(R.id.btnRiqiClose);		
		
	}
	
}
