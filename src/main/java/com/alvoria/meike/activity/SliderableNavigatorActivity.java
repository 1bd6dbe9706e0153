/*
 * Combines a navigator activity with the horizontal slider and uses the slider itself as the
 * container for shown views. setContentView finds the slider and both panels. onAnswered shows the
 * panel on the side reached and hides the other one. onAnsweredWithTarget calls hooks, and the
 * right and normal hooks get the rightMode flag last stored by openRightPanel or showNormal.
 */
package com.alvoria.meike.activity;

import android.view.View;
import android.view.ViewGroup;

import com.alvoria.meike.R;
import com.alvoria.meike.views.Direction;
import com.alvoria.meike.views.HorizontalSlider;
import com.alvoria.meike.views.YesnoAnswerListener;

public class SliderableNavigatorActivity extends KXNavigatorActivity implements
		YesnoAnswerListener {

	private HorizontalSlider slider;
	private View leftView;
	private View rightView;
	/**
	 * Stays true until openRightPanel or showNormal stores a caller's value.
	 */
	private boolean rightMode = true;

	@Override
	protected void showView(View v) {
		ViewGroup container = getContainer();
		if (container != null) {
			// Clearing first leaves v as the container's only child; with no slider, nothing is
			// shown.
			container.removeAllViews();
			container.addView(v);
		}
	}

	@Override
	public void onAnswered(Direction d) {
		if(d == Direction.right){
			if(rightView != null) {
				if(rightView.getVisibility() != View.VISIBLE) {
					rightView.setVisibility(View.VISIBLE);
				}
				if(leftView != null && leftView.getVisibility() != View.GONE) {
					leftView.setVisibility(View.GONE);
				}
			}
		}else if(d == Direction.left){
			if(leftView != null) {
				if(leftView.getVisibility() != View.VISIBLE) {
					leftView.setVisibility(View.VISIBLE);
				}
				if(rightView != null && rightView.getVisibility() != View.GONE) {
					rightView.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onAnsweredWithTarget(Direction d, Direction target) {
		if(target == Direction.right) {
			onSlideRightWithFlag(d, rightMode);
		} else if(target == Direction.left) {
			onSlideRight(d);
		} else {
			onSlideNormalWithFlag(d,rightMode);
		}
	}

	protected void onSlideNormalWithFlag(Direction d, boolean rightMode) {
	}

	protected void onSlideRight(Direction d) {
	}
	protected void onSlideRightWithFlag(Direction d, boolean rightMode) {
	}	
	
	/**
	 * 获取右滑区域，用户子类对右滑区域进行事件
	 */
	protected View getRightView() {
		return rightView;
	}

	protected View getLeftView() {
		return leftView;
	}
	
	/**
	 * 打开右侧的View
	 */
	public void openRightPanel(boolean isFilte) {
		// The flag is stored before the state change, so the hook that follows this slide receives
		// it.
		rightMode = isFilte;
		slider.setState(Direction.right);
	}
	
	/**
	 * 显示普通的内容
	 */
	public void showNormal(boolean isFilte) {
		rightMode = isFilte;
		slider.setState(Direction.normal);
	}
	
	/**
	 * 打开左侧的View
	 */
	public void openLeftPanel() {
		slider.setState(Direction.left);
	}
	
	public void setRightEnabled(boolean enabled){
		// Enabling has no effect when the layout has no right panel.
		slider.setRightAllowed(enabled && rightView != null);
	}

	public void resetSlider(){
		slider.setStateImmediately(Direction.normal);
	}
	
	protected Direction getSliderState() {
		return slider.getState();
	}
	
	/**
	 * 获取KXNavigatorActivity视图容器
	 */
	@Override
	protected ViewGroup getContainer() {
		// Returning the slider makes showView place content inside it; this is null when the
		// layout has no R.id.slider_main.
		return slider;
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		slider = (HorizontalSlider) findViewById(R.id.slider_main);
		if (slider != null) {
			leftView = findViewById(R.id.slider_left);
			rightView = findViewById(R.id.slider_right);
			slider.setLeftAllowed(leftView != null);
			slider.setRightAllowed(rightView != null);
			slider.setListener(this);
		}
	}

	
}
