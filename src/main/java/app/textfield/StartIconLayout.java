/*
 * A horizontal strip that a TextInputLayout places at its start edge, holding an optional icon
 * button and an optional prefix text. The constructor reads styled attributes from the holder's
 * TypedArray for the icon's tint, drawable, description, checkability, size and scale type, and
 * for the prefix's appearance, colour and text. Changes to visibility run from
 * setStartIconDrawable to setStartIconVisible, which then calls updatePrefixPadding and
 * updateVisibility. The whole strip hides when neither child shows, and each visibility pass calls
 * back into the layout's q(). The prefix padding is recomputed on every measure from the layout's
 * EditText field C, so it follows that field's padding.
 */
package app.textfield;

import com.sylevex.R;
import app.view.TintModeParser;
import app.widget.TypedArrayHolder;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import app.compat.appearance.TypedArrayResources;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Suppressed because the only constructor takes a TextInputLayout and a holder, so this view
 * cannot be inflated from XML.
 */
@SuppressLint("ViewConstructor")
public final class StartIconLayout extends LinearLayout {
	public final CheckableImageButton startIconView;
	public ImageView.ScaleType iconScaleType;
	/**
	 * The tint mode and tint list stay null unless their attributes are present; they are applied
	 * whenever a non-null drawable is set.
	 */
	public PorterDuff.Mode iconTintMode;
	public ColorStateList iconTintList;
	public View.OnLongClickListener onIconLongClickListener;
	public final AppCompatTextView prefixTextView;
	public CharSequence prefixText;
	public final TextInputLayout textInputLayout;
	/**
	 * While true, the prefix is hidden even if it has text; this class only reads the flag.
	 */
	public boolean hintDisabled;
	/**
	 * Starts at 0, so an attribute size of 0 skips setting the minimum dimensions.
	 */
	public int iconSize;

	public StartIconLayout(TextInputLayout textInputLayout, TypedArrayHolder holder) {
		super(textInputLayout.getContext());

		this.textInputLayout = textInputLayout;
		// Starts hidden; updateVisibility near the end of the constructor decides the real
		// visibility.
		setVisibility(GONE);
		setOrientation(HORIZONTAL);
		setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));

		// Inflated without attaching, so the layout params from XML are kept; the view is added at
		// the end of the constructor.
		startIconView = (CheckableImageButton) LayoutInflater.from(getContext()).inflate(R.layout.start_icon_view, this, false);
		prefixTextView = new AppCompatTextView(getContext(), null);
		// At large font scales the icon gets no end margin.
		if (TypedArrayResources.isLargeFontScale(getContext())) {
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) startIconView.getLayoutParams();
			lp.setMarginEnd(0);
		}

		// The long-click field is still null here, so after these steps the icon has no click or
		// long-click listener.
		View.OnLongClickListener previousIconOnLongClickListener = onIconLongClickListener;
		startIconView.setOnClickListener(null);
		IconHelper.setIconOnClickListener(startIconView, previousIconOnLongClickListener);
		onIconLongClickListener = null;
		startIconView.setOnLongClickListener(null);
		IconHelper.setIconOnClickListener(startIconView, null);

		TypedArray attributes = holder.typedArray;
		// Tint list and mode are read before the drawable because setStartIconDrawable applies
		// them; reading them afterwards would leave the icon untinted.
		if (attributes.hasValue(69)) {
			iconTintList = TypedArrayResources.getColorStateList(getContext(), holder, 69);
		}
		if (attributes.hasValue(70)) {
			iconTintMode = TintModeParser.parseTintMode(attributes.getInt(70, -1), null);
		}
		if (attributes.hasValue(66)) {
			setStartIconDrawable(holder.getDrawable(66));
			// The content description is read only when a drawable attribute exists.
			if (attributes.hasValue(65)) {
				CharSequence contentDescription = attributes.getText(65);
				// The reference comparison skips a redundant setter call when the value is the
				// same object.
				if (startIconView.getContentDescription() != contentDescription) {
					startIconView.setContentDescription(contentDescription);
				}
			}
			startIconView.setCheckable(attributes.getBoolean(64, true));
		}
		// A missing attribute falls back to a dimension resource, and a negative size is rejected.
		int size = attributes.getDimensionPixelSize(67, getResources().getDimensionPixelSize(2131166609));
		if (size < 0) {
			throw new IllegalArgumentException("startIconSize cannot be less than 0");
		}
		// Example: a size of 48 against the initial 0 sets both minimum width and height to 48.
		if (size != iconSize) {
			iconSize = size;
			startIconView.setMinimumWidth(size);
			startIconView.setMinimumHeight(size);
		}
		// Without this attribute, the icon keeps the scale type from its inflated layout.
		if (attributes.hasValue(68)) {
			iconScaleType = IconHelper.convertScaleType(attributes.getInt(68, -1));
			startIconView.setScaleType(iconScaleType);
		}

		prefixTextView.setVisibility(GONE);
		prefixTextView.setId(R.id.textinput_prefix_text);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		prefixTextView.setLayoutParams(lp);
		prefixTextView.setAccessibilityLiveRegion(ACCESSIBILITY_LIVE_REGION_POLITE);
		prefixTextView.setTextAppearance(attributes.getResourceId(R.styleable.TextInputLayout_prefixTextAppearance, 0));
		if (attributes.hasValue(R.styleable.TextInputLayout_prefixTextColor)) {
			prefixTextView.setTextColor(holder.getColorStateList(R.styleable.TextInputLayout_prefixTextColor));
		}
		CharSequence prefixText = attributes.getText(R.styleable.TextInputLayout_prefixText);
		// Empty text is stored as null so updateVisibility hides the prefix: "" becomes null and
		// the prefix is GONE.
		this.prefixText = TextUtils.isEmpty(prefixText) ? null : prefixText;
		prefixTextView.setText(prefixText);
		updateVisibility();
		// The order of these calls places the icon before the prefix in the row.
		addView(startIconView);
		addView(prefixTextView);
	}

	/**
	 * Only valid after a measure pass. Example: padding start 8, icon width 48 with end margin 4,
	 * and prefix padding start 0 give 60; with the icon hidden the result is 8.
	 */
	public final int getTotalMeasuredWidth() {
		int measuredWidth = 0;
		if (startIconView.getVisibility() == VISIBLE) {
			ViewGroup.MarginLayoutParams iconLayoutParams = (ViewGroup.MarginLayoutParams) startIconView.getLayoutParams();
			measuredWidth = startIconView.getMeasuredWidth() + iconLayoutParams.getMarginEnd();
		}

		return getPaddingStart() + measuredWidth + prefixTextView.getPaddingStart();
	}

	public final void setStartIconDrawable(Drawable startIconDrawable) {
		startIconView.setImageDrawable(startIconDrawable);
		// The tint is applied before the icon is shown, then the drawable state is refreshed
		// against the layout.
		if (startIconDrawable != null) {
			IconHelper.applyIconTint(textInputLayout, startIconView, iconTintList, iconTintMode);
			setStartIconVisible(true);
			IconHelper.refreshIconDrawableState(textInputLayout, startIconView, iconTintList);
		} else {
			// A null drawable hides the icon, drops the stored long-click listener, clears both
			// listeners, and removes any content description.
			setStartIconVisible(false);
			View.OnLongClickListener previousIconOnLongClickListener = onIconLongClickListener;
			startIconView.setOnClickListener(null);
			IconHelper.setIconOnClickListener(startIconView, previousIconOnLongClickListener);
			onIconLongClickListener = null;
			startIconView.setOnLongClickListener(null);
			IconHelper.setIconOnClickListener(startIconView, null);
			if (startIconView.getContentDescription() != null) {
				startIconView.setContentDescription(null);
			}
		}
	}

	public final void setStartIconVisible(boolean visible) {
		// Acts only on a real change, so repeated calls with the same value neither re-pad nor
		// notify the layout.
		if ((startIconView.getVisibility() == VISIBLE) != visible) {
			startIconView.setVisibility(visible?VISIBLE:GONE);
			updatePrefixPadding();
			updateVisibility();
		}
	}

	public final void updatePrefixPadding() {
		// Without an edit text there is no padding to copy, so the prefix padding is left
		// unchanged.
		EditText editText = textInputLayout.C;
		if (editText == null) {
			return;
		}

		// A visible icon already supplies the start spacing, so the prefix gets 0; otherwise it
		// matches the edit text's start padding so prefix and input text line up.
		int start = startIconView.getVisibility()==View.VISIBLE
				? 0
				: editText.getPaddingStart();
		// Top and bottom come from the compound padding, which keeps the prefix vertically in line
		// with the edit text's content.
		int top = editText.getCompoundPaddingTop();
		int end = getContext().getResources().getDimensionPixelSize(R.dimen.material_textinput_start_icon_padding_right);
		int bottom = editText.getCompoundPaddingBottom();
		prefixTextView.setPaddingRelative(start, top, end, bottom);
	}

	public final void updateVisibility() {
		int prefixTextVisibility = prefixText != null && !hintDisabled ? View.VISIBLE : View.GONE;
		// The strip shows if either the icon or the prefix is visible.
		setVisibility(startIconView.getVisibility() == View.VISIBLE || prefixTextVisibility == View.VISIBLE ? View.VISIBLE : View.GONE);
		prefixTextView.setVisibility(prefixTextVisibility);
		textInputLayout.q();
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Runs on every measure, so the prefix padding follows changes to the edit text's padding
		// without an explicit call.
		updatePrefixPadding();
	}
}
