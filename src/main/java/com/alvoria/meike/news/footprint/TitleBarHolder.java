/*
 * Drives a title bar made of left and right buttons that show either text or an icon, a centre
 * title and three background pieces. bindViews looks up every view, routes clicks from either side
 * to this holder, and starts with the right button and the title hidden. The setters then switch
 * each side between text, icon and hidden. A left click calls onClose and a right click calls
 * onRefresh on the ItemActionListener2, when one is set.
 */
package com.alvoria.meike.news.footprint;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvoria.meike.AppContext;
import com.alvoria.meike.R;
import com.alvoria.meike.chatting.ChatTextSpans;
import com.alvoria.meike.news.widget.BaseHolder;

public class TitleBarHolder extends BaseHolder implements View.OnClickListener {
	protected TextView titleText;
	private ImageView rightIcon;
	private ImageView leftIcon;
	private View bgRight;
	private View bgMid;
	private View bgLeft;
	private View leftLayout;
	private View rightLayout;
	/**
	 * May be null; clicks are then ignored until setListener supplies one.
	 */
	private ItemActionListener2 listener;
	private TextView leftButton;
	private TextView rightButton;
	private View leftLine;
	private View rightLine;

	public TitleBarHolder(AppContext app, Context ctx, View view) {
		this(app, ctx, view, null);
	}

	public TitleBarHolder(AppContext app, Context ctx, View view,
			ItemActionListener2 l) {
		super(app, ctx, view);
		listener = l;
	}

	/**
	 * Does nothing; the bar keeps its current state.
	 */
	public void reset() {
	}

	/**
	 * Clears the text so only the background resource shows, then makes the title visible.
	 */
	public void setTitleBackground(int resId) {
		if (titleText != null) {
			titleText.setText("");
			titleText.setBackgroundResource(resId);
			titleText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void bindViews(Context view, View layout) {
		// A null layout leaves every view field null, and the null-checked setters then do
		// nothing.
		if (layout == null) {
			return;
		}

		findBackgroundViews(layout);

		leftLayout = layout.findViewById(R.id.lyt_left);
		rightLayout = layout.findViewById(R.id.lyt_right);

		leftButton = (TextView) layout
				.findViewById(R.id.title_bar_left_button);
		rightButton = (TextView) layout
				.findViewById(R.id.title_bar_right_button);
		leftIcon = (ImageView) layout
				.findViewById(R.id.title_bar_left_button_back);
		rightIcon = (ImageView) layout
				.findViewById(R.id.title_bar_right_button_back);
		titleText = (TextView) layout
				.findViewById(R.id.title_bar_title_textview);
		leftLine = layout.findViewById(R.id.line_left);
		rightLine = layout.findViewById(R.id.line_right);

		// When the side's container exists, it alone takes clicks; otherwise the text button and
		// the icon each get the listener.
		if (leftLayout != null) {
			leftLayout.setOnClickListener(this);
		} else {
			if (leftButton != null) {
				leftButton.setOnClickListener(this);
			}
			if (leftIcon != null) {
				leftIcon.setOnClickListener(this);
			}
		}

		if (rightLayout != null) {
			rightLayout.setOnClickListener(this);
		} else {
			if (rightButton != null) {
				rightButton.setOnClickListener(this);
			}
			if (rightIcon != null) {
				rightIcon.setOnClickListener(this);
			}
		}

		// A freshly bound bar shows no right button and no title; the left side keeps its layout
		// visibility.
		hideRightButton();
		hideTitle();
	}

	/**
	 * Stores the three background pieces; setHighlighted later casts all of them to the type of
	 * bgLeft.
	 */
	protected void findBackgroundViews(View layout) {
		bgLeft = layout.findViewById(R.id.bg_1);
		bgRight = layout.findViewById(R.id.bg_2);
		bgMid = layout.findViewById(R.id.bg_3);
	}

	public void setListener(ItemActionListener2 l) {
		listener = l;
	}

	public void setTitle(String title) {
		if (titleText != null) {
			titleText.setVisibility(View.VISIBLE);
			ChatTextSpans.setSmileyText(titleText, title);
			titleText.setGravity(Gravity.CENTER);
		}
	}

	/**
	 * True selects the red2 / mid2 drawables, false the red / mid ones. ImageSwitcher is tested
	 * first because it is not an ImageView, so the two branches cover different view types. A null
	 * bgLeft matches neither, and nothing changes.
	 */
	public void setHighlighted(boolean sub) {
		if (bgLeft instanceof ImageSwitcher) {
			if (sub) {
				((ImageSwitcher) bgLeft)
						.setImageResource(R.drawable.bar_global_red2_left);
				((ImageSwitcher) bgRight)
						.setImageResource(R.drawable.bar_global_red2_right);
				((ImageSwitcher) bgMid)
						.setImageResource(R.drawable.bg_bar_mid2);
			} else {
				((ImageSwitcher) bgLeft)
						.setImageResource(R.drawable.bar_global_red_left);
				((ImageSwitcher) bgRight)
						.setImageResource(R.drawable.bar_global_red_right);
				((ImageSwitcher) bgMid).setImageResource(R.drawable.bg_bar_mid);
			}
		} else if (bgLeft instanceof ImageView) {
			if (sub) {
				((ImageView) bgLeft)
						.setImageResource(R.drawable.bar_global_red2_left);
				((ImageView) bgRight)
						.setImageResource(R.drawable.bar_global_red2_right);
				((ImageView) bgMid).setImageResource(R.drawable.bg_bar_mid2);
			} else {
				((ImageView) bgLeft)
						.setImageResource(R.drawable.bar_global_red_left);
				((ImageView) bgRight)
						.setImageResource(R.drawable.bar_global_red_right);
				((ImageView) bgMid).setImageResource(R.drawable.bg_bar_mid);
			}
		}
	}

	/**
	 * Gives focus to the left background piece, if the layout has one.
	 */
	public void requestBgFocus() {
		if (bgLeft != null) {
			bgLeft.requestFocus();
		}
	}

	public void setTitleRes(int str) {
		if (titleText != null) {
			titleText.setVisibility(View.VISIBLE);
			ChatTextSpans.setSmileyTextRes(titleText, str);
			titleText.setGravity(Gravity.CENTER);
		}
	}

	public View getVisibleLeftView() {
		// The text button wins over the icon; null means neither is visible. Both views must exist
		// here, since neither is null-checked.
		if (leftButton.getVisibility() == View.VISIBLE) {
			return leftButton;
		}

		if (leftIcon.getVisibility() == View.VISIBLE) {
			return leftIcon;
		}

		return null;
	}

	/**
	 * Text mode: shows the button and its divider line and hides the icon. Only leftButton is
	 * null-checked, so leftLine and leftIcon must exist whenever it does.
	 */
	public void setLeftButtonText(int str) {
		if (leftButton != null) {
			leftButton.setText(str);
			leftButton.setGravity(Gravity.CENTER);
			leftButton.setVisibility(View.VISIBLE);
			leftLine.setVisibility(View.VISIBLE);

			leftIcon.setVisibility(View.GONE);
		}
	}

	public View getVisibleRightView() {
		if (rightButton.getVisibility() == View.VISIBLE) {
			return rightButton;
		}

		if (rightIcon.getVisibility() == View.VISIBLE) {
			return rightIcon;
		}

		return null;
	}

	/**
	 * Mirror of setLeftButtonText for the right side, with the same reliance on the line and icon
	 * views.
	 */
	public void setRightButtonText(int str) {
		if (rightButton != null) {
			rightButton.setText(str);
			rightButton.setGravity(Gravity.CENTER);
			rightButton.setVisibility(View.VISIBLE);
			rightLine.setVisibility(View.VISIBLE);
			rightIcon.setVisibility(View.GONE);
		}
	}

	public void hideLeftButton() {
		if (leftButton != null) {
			// INVISIBLE keeps the button's space in the layout, unlike the GONE used when
			// switching to the icon.
			leftButton.setVisibility(View.INVISIBLE);
			leftLine.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Icon mode: hides the text button but keeps the divider line visible beside the icon.
	 */
	public void setLeftBackIcon(int iconResId) {
		if (leftButton != null) {
			leftButton.setVisibility(View.GONE);
			leftLine.setVisibility(View.VISIBLE);

			leftIcon.setVisibility(View.VISIBLE);
			leftIcon.setImageResource(iconResId);
		}
	}

	/**
	 * Called by bindViews. Like hideLeftButton, it uses INVISIBLE and so leaves the icon's
	 * visibility alone.
	 */
	public void hideRightButton() {
		if (rightButton != null) {
			rightButton.setVisibility(View.INVISIBLE);
			rightLine.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Mirror of setLeftBackIcon for the right side.
	 */
	public void setRightBackIcon(int iconResId) {
		if (rightButton != null) {
			rightButton.setVisibility(View.GONE);
			rightLine.setVisibility(View.VISIBLE);

			rightIcon.setVisibility(View.VISIBLE);
			rightIcon.setImageResource(iconResId);
		}
	}

	public void hideTitle() {
		if (titleText != null) {
			titleText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		if (listener != null) {
			// Container, text and icon ids all map to the same side, so the action does not depend
			// on which view took the click.
			switch (view.getId()) {
			case R.id.title_bar_left_button:
			case R.id.title_bar_left_button_back:
			case R.id.lyt_left:
				// Any left-side click reports close.
				listener.onClose();
				break;
			case R.id.title_bar_right_button:
			case R.id.title_bar_right_button_back:
			case R.id.lyt_right:
				// Any right-side click reports refresh.
				listener.onRefresh();
				break;
			default:
				break;
			}
		}
	}
}
