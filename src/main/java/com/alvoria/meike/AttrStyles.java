package com.alvoria.meike;

/**
 * The styleable arrays of res/values/attrs.xml that the custom views read their attributes with.
 */
public final class AttrStyles {
	public static final int[] MAX_WIDTH_LAYOUT = R.styleable.MaxWidthLinearLayout;
	public static final int[] imageSwitcher = R.styleable.KXImageSwitcher;
	public static final int[] horizontalSlider = R.styleable.HorizontalSlider;
	public static final int[] ColoredCircleImage = R.styleable.ColoredCircleImage;
	public static final int[] PulledTaskQueueView = R.styleable.PulledTaskQueueView;
	public static final int[] questionAttrs = R.styleable.YesnoQuestionView;
	public static final int[] bottomTabHost = R.styleable.KXBottomTabHost;
	public static final int[] Styleables = R.styleable.FixedGridLayout;
	public static final int[] RoundedCornersImage = R.styleable.RoundedCornersImage;
}
