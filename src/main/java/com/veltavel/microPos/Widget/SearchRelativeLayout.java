/*
 * Search bar that collapses to a centred hint and expands into an editable field with a search
 * button. clearSearchData slides the field right so the hint sits centred, clears it, drops its
 * focusability and hides the keyboard. A later tap on the field slides it back, focuses it and
 * shows the button. The button's visibility doubles as the expanded flag. Every text change is
 * sent, trimmed, to the SearchListener, and both the button and the keyboard's search key call
 * confirmSearch.
 */
package com.veltavel.microPos.Widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import org.apache.commons.lang.StringUtils;

/**
 * 搜索框
 */
public class SearchRelativeLayout extends RelativeLayout implements TextWatcher,View.OnClickListener, View.OnFocusChangeListener, TextView.OnEditorActionListener{

	private EditText searchEditText;
	private TextView cancelText;

	private LinearLayout searchLayout;

	private boolean firstCollapse = true;

	/**
	 * May stay null; every call site in this class checks it before use.
	 */
	public SearchListener OnSearchClickListener;

	/**
	 * setSearchData receives the trimmed text after each change, including the clears done by the
	 * animations; confirmSearch is called from the button and from the keyboard search action.
	 */
	public interface SearchListener {
		public void setSearchData(String searchData);
		public void confirmSearch();
	}

	public void setOnSearchClickListener(SearchListener searchListener) {
		this.OnSearchClickListener = searchListener;
	}

	public SearchRelativeLayout(Context context) {
		this(context, null);
	}

	public SearchRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SearchRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.search_top_layout, this);
		initViews();
	}

	private void initViews() {
		searchEditText = (EditText) findViewById(R.id.et_store_coupon_search);
		cancelText = (TextView) findViewById(R.id.tv_store_coupon_cancel);
		searchLayout = (LinearLayout) findViewById(R.id.ll_store_coupon_search);
		cancelText.setOnClickListener(this);
		searchEditText.setOnEditorActionListener(this);
		searchEditText.addTextChangedListener(this);
		// The right-hand TextView acts as the search button: onClick sends it to confirmSearch,
		// not to a collapse.
		cancelText.setText("搜索");
		searchEditText.setOnFocusChangeListener(this);
	}

	/**
	 * 搜索框展开或收起的动画
	 * @param goUp true 展开, false 收起
	 * @param duration 动画时长
	 */
	private void animateSearchBar(final boolean goUp, int duration) {
		float width = searchEditText.getPaint().measureText(searchEditText.getHint().toString());
		// Offset that centres the hint: the cast covers the difference before integer division, so
		// a 600 px field with a 200 px hint gives (600 - 200) / 2 = 200.
		final int i =(int) (searchEditText.getWidth()-width)/2;

		ValueAnimator valueAnimator;
		if (goUp) {
			valueAnimator = ObjectAnimator.ofFloat(searchEditText, "translationX", i, 0);
			valueAnimator.setDuration(300);
			valueAnimator.setInterpolator(new LinearOutSlowInInterpolator());
			valueAnimator.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationCancel(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					// The collapse turned focusability off, so it must be restored before
					// requestFocus can take effect; showing the button also marks the bar as
					// expanded for clearSearchData.
					searchEditText.setText("");
					searchEditText.setFocusable(true);
					searchEditText.setFocusableInTouchMode(true);
					searchEditText.requestFocus();
					cancelText.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}

				@Override
				public void onAnimationStart(Animator animation) {
					// Drops the click listener so taps on the already expanding or expanded field
					// do not start another expand.
					searchEditText.setOnClickListener(null);
				}
			});
		} else {
			valueAnimator = ObjectAnimator.ofFloat(searchEditText, "translationX", 0, i);
			valueAnimator.setDuration(300);
			valueAnimator.setInterpolator(new LinearOutSlowInInterpolator());
			valueAnimator.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationCancel(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}

				@Override
				public void onAnimationStart(Animator animation) {
					// setText("") fires afterTextChanged, so the listener receives an empty string
					// as the collapse begins. With focusability removed, a tap reaches the click
					// listener set below instead of focusing the field.
					searchEditText.setText("");
					searchEditText.setFocusable(false);
					searchEditText.setFocusableInTouchMode(false);
					cancelText.setVisibility(View.GONE);
					searchEditText.setOnClickListener(SearchRelativeLayout.this);
					hideInput();
				}
			});
			if (firstCollapse) {
				firstCollapse = false;
			} else if(OnSearchClickListener != null) {
			}
		}
		// These calls replace the 300 ms duration and interpolator set in either branch, so the
		// caller's duration (300 to expand, 500 to collapse) is what runs.
		valueAnimator.setInterpolator(new DecelerateInterpolator());
		valueAnimator.setDuration(duration);
		valueAnimator.start();
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// Only the button and edit text ids act; any other view that uses this listener does nothing.
			case R.id.et_store_coupon_search:
				// Within this class the field's click listener is attached only when a collapse
				// starts, so this expand path runs only after a collapse.
				animateSearchBar(true, 300);
				break;
			case R.id.tv_store_coupon_cancel:
				if(OnSearchClickListener != null) {
					OnSearchClickListener.confirmSearch();
				}
				break;
		}
	}

	/**
	 * 切换输入法并清空输入
	 */
	public void hideInput() {
		//切换输入法
		InputMethodManager inputMethodManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the field's window token to close the keyboard opened for it.
		inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
		// Lets the container take focus once the field itself has been made unfocusable.
		searchLayout.setFocusable(true);
		searchLayout.setFocusableInTouchMode(true);
		searchEditText.setText("");
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if(actionId == EditorInfo.IME_ACTION_SEARCH){
			if(OnSearchClickListener != null) {
				OnSearchClickListener.confirmSearch();
			}
			// Returning true consumes the search key; any other action returns false and keeps its
			// default handling.
			return true;
		}
		return false;
	}

	@Override
	public void onFocusChange(View paramView, boolean paramBoolean) {
		// Hides the keyboard only when focus leaves a field whose trimmed text is empty; if text
		// remains, the keyboard is left alone.
		if(!paramBoolean && StringUtils.isEmpty(searchEditText.getText().toString().trim())) {
			InputMethodManager manager = ((InputMethodManager) getContext().getSystemService(getContext().INPUT_METHOD_SERVICE));
			manager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
		}

	}

	/**
	 * 编辑框只允许输入数字
	 */
	public void setInputType() {
		// Replaces the whole input type, so only digits can be typed.
		searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
	}
	/**
	 * 编辑框的提示
	 * @param hintID 提示文字的资源ID
	 */
	public void setHint(int hintID) {
		String hint = getResources().getString(hintID);
		setHint(hint);
	}

	/**
	 * 编辑框的提示
	 * @param hint 提示文字
	 */
	public void setHint(String hint) {
		searchEditText.setHint(hint);
	}

	/**
	 * 设置编辑框的背景
	 * @param paramInt1 背景资源ID
	 */
	public void setEditorBackground(int paramInt1) {
		searchLayout.setBackgroundResource(paramInt1);
	}


	/**
	 * 有输入或已展开时收起搜索框并清除搜索数据
	 */
	public void clearSearchData() {
		// Collapses only when there is text or the bar is expanded (button visible); an empty,
		// collapsed bar is left as is.
		if(!StringUtils.isEmpty(searchEditText.getText().toString()) || cancelText.getVisibility() == View.VISIBLE) {
			animateSearchBar(false, 500);
		}
	}

	@Override
	public void afterTextChanged(Editable editable) {
		if(OnSearchClickListener != null) {
			OnSearchClickListener.setSearchData(editable.toString().trim());
		}
	}



	@Override
	public void beforeTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
	}

	@Override
	public void onTextChanged(CharSequence paramCharSequence, int paramInt1,
			int paramInt2, int paramInt3) {
	}
}
