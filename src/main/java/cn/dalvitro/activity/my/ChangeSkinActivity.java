/*
 * Runs the skin picker, which has two check boxes for the black and blue skins. initView wires the
 * boxes and the back button, then ticks the box that matches the stored style. A tap on the other
 * skin writes the preference and rebuilds the screen in place in the new theme. A tap on the
 * current skin only sets the boxes right again, so one box is always ticked.
 */
package cn.dalvitro.activity.my;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;

import cn.dalvitro.R;
import cn.dalvitro.activity.BaseActivity;
import cn.dalvitro.constants.Variables;

/**
 * Chooses the skin: the black one (R.style.ResourceStyle_Black, the default) or the blue one
 * (R.style.ResourceStyle_Blue). The choice is the default preferences' int "StyleKey", which
 * every screen reads before it sets its layout; MainActivity and SettingActivity also compare it
 * when they resume, so they redraw in the new skin on the way back.
 */
public class ChangeSkinActivity extends BaseActivity {

	private CheckBox mBlackCheckBox;
	private CheckBox mBlueCheckBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The stored theme is set before the layout is inflated, so the views take their colours
		// from it.
		setTheme(getPersistStyle());
		setContentView(R.layout.activity_change_skin);
		initView();
	}

	/**
	 * Falls back to Variables.sDefaultValue when no skin has been stored yet.
	 */
	private int getPersistStyle() {
		return PreferenceManager.getDefaultSharedPreferences(this).getInt(Variables.sStyleKey,
				Variables.sDefaultValue);
	}

	@Override
	protected void initView() {
		super.initView();
		findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mBlackCheckBox = (CheckBox) findViewById(R.id.cbSkin_black);
		mBlueCheckBox = (CheckBox) findViewById(R.id.cbSkin_blue);
		mBlackCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseSkin(R.style.ResourceStyle_Black);
			}
		});
		mBlueCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseSkin(R.style.ResourceStyle_Blue);
			}
		});
		showChosenSkin();
	}

	/** Exactly one box is checked: blue when the blue skin is stored, black otherwise. */
	private void showChosenSkin() {
		boolean isBlue = getPersistStyle() == R.style.ResourceStyle_Blue;
		mBlackCheckBox.setChecked(!isBlue);
		mBlueCheckBox.setChecked(isBlue);
	}

	/**
	 * Stores a new skin and redraws this screen in it. A tap on the skin in use only undoes the
	 * box's own toggle.
	 */
	private void chooseSkin(int style) {
		if (style != getPersistStyle()) {
			// commit writes synchronously, so screens that compare the key when they resume
			// already see the new value.
			PreferenceManager.getDefaultSharedPreferences(this).edit().putInt(Variables.sStyleKey, style)
					.commit();
			// setTheme alone does not restyle views that already exist. The layout is inflated
			// again, and initView binds listeners to the new boxes and ticks the right one from
			// the stored value.
			setTheme(style);
			setContentView(R.layout.activity_change_skin);
			initView();
		} else {
			showChosenSkin();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Leaves with the slide-to-the-right animation instead of the default transition.
		overridePendingTransition(R.anim.task_slide_in_left, R.anim.task_slide_out_right);
	}
}
