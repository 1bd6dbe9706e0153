/*
 * Adds a horizontal slider with optional left and right panels to a task queue activity.
 * setContentView wires the slider from the layout. When the slider settles on a side, onAnswered
 * shows that side's panel and hides the other one. onAnsweredWithTarget passes the move to hooks
 * that subclasses override.
 */
package com.alvoria.meike.activity;

import android.view.View;

import com.alvoria.meike.R;
import com.alvoria.meike.views.Direction;
import com.alvoria.meike.views.HorizontalSlider;
import com.alvoria.meike.views.YesnoAnswerListener;

public class SliderableActivity extends TaskQueueActivity implements
        YesnoAnswerListener {

	private HorizontalSlider slider;
	private View leftView;
	private View rightView;

	@Override
	public void onAnswered(Direction d) {
		// Each panel changes only if its visibility differs. A side with no panel leaves both
		// views as they are, and any other direction changes nothing.
		if (d == Direction.right) {
			if (rightView != null) {
				if (rightView.getVisibility() != View.VISIBLE) {
					rightView.setVisibility(View.VISIBLE);
				}
				if (leftView != null && leftView.getVisibility() != View.GONE) {
					leftView.setVisibility(View.GONE);
				}
			}
		} else if (d == Direction.left) {
			if (leftView != null) {
				if (leftView.getVisibility() != View.VISIBLE) {
					leftView.setVisibility(View.VISIBLE);
				}
				if (rightView != null && rightView.getVisibility() != View.GONE) {
					rightView.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onAnsweredWithTarget(Direction d, Direction target) {
		if (target == Direction.left) {
			onSlideLeft(d);
		} else if (target == Direction.right) {
			onSlideRight(d);
		} else {
			onSlideNormal(d);
		}
	}

	protected void onSlideNormal(Direction d) {
	}

	protected void onSlideRight(Direction d) {
	}

	protected void onSlideLeft(Direction d) {
	}
	
	/**
	 * 获取右滑区域，用户子类对右滑区域进行事件
	 */
	protected View getRightView() {
		return rightView;
	}
	
	/**
	 * 打开右侧的View
	 */
	protected void openRightPanel() {
		// Needs a layout with R.id.slider_main set through setContentView(int); without it, slider
		// stays null, and the same holds for backToNormal.
		slider.setState(Direction.right);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		slider = (HorizontalSlider) findViewById(R.id.slider_main);
		if (slider != null) {
			leftView = findViewById(R.id.slider_left);
			rightView = findViewById(R.id.slider_right);
			// Sliding is allowed only toward a side whose panel exists in the layout.
			slider.setLeftAllowed(leftView != null);
			slider.setRightAllowed(rightView != null);
			slider.setListener(this);
		}
	}
	
	/**
	 * 回退到main view
	 */
	protected void backToNormal() {
		slider.setStateImmediately(Direction.normal);
	}

}
