/*
 * Hosts RecommendFragment in R.id.recommend_container under a back button, and leaves with a slide
 * animation.
 */
package cn.dalvitro.activity.my;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import cn.dalvitro.R;
import cn.dalvitro.fragment.RecommendFragment;

/**
 * The app-recommend screen the my tab opens: a back bar over RecommendFragment.
 */
public class RecommendActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must be called before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_recommend);
		findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// A recreated activity gets its fragment back from the saved state.
		if (savedInstanceState == null) {
			// Adding the fragment only on a fresh start keeps a recreated activity from ending up
			// with two copies.
			getSupportFragmentManager().beginTransaction()
					.add(R.id.recommend_container, new RecommendFragment()).commit();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Leaves with the slide-to-the-right animation instead of the default transition.
		overridePendingTransition(R.anim.task_slide_in_left, R.anim.task_slide_out_right);
	}
}
