/*
 * Gives subclasses a shared screen: a title bar with back and right buttons above a FrameLayout
 * that holds each subclass's own content. onCreate loads that layout, finds the views, wires both
 * buttons to this activity and sets a placeholder title. Only then does it call fillView, so
 * subclasses can use fl_base_fill and override the title there. Clicks on the two buttons are
 * passed to the abstract clickBack and clickRightButton hooks.
 */
package com.melrafen.pt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melrafen.pt.R;
import com.melrafen.pt.base.ActivityForSystemBarTint;

/**
 * 此activity是基类activity
 * 
 * @see 含有标题栏，当前activity根据自己情况去设置标题，默认加载最基本的布局
 * @see 属性 fl_base_fill 为基类为子类填充布局的容器（FrameLayout）
 * @see 子类填充布局可不必用setContentView而用fillView方法来填充布局
 * */
public abstract class BaseActivity extends ActivityForSystemBarTint implements
		View.OnClickListener {

	/** 返回 **/
	protected ImageButton iv_back;
	/** 右侧按钮 **/
	protected ImageButton iv_right;
	/** 标题 **/
	protected TextView tv_title;
	/** 为子类提供的容器 **/
	protected FrameLayout fl_base_fill;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);
		initView();
		// setListener
		iv_back.setOnClickListener(this);
		iv_right.setOnClickListener(this);
		// 设置标题，可以在子类里面重新设置标题，即覆盖掉这个设置 当然这个方法不是必需的
		setTopTitle("基类activity");
		// 填充子类的布局
		fillView();
	}

	/**
	 * 给top的标题设置文字
	 * */
	protected void setTopTitle(String title) {
		tv_title.setText(title);
	}

	/**
	 * Must run after setContentView; before it, every lookup would return null.
	 */
	private void initView() {
		iv_back = (ImageButton) findViewById(R.id.iv_back) ;
		iv_right = (ImageButton) findViewById(R.id.iv_right) ;
		tv_title = (TextView) findViewById(R.id.tv_title) ;
		fl_base_fill = (FrameLayout) findViewById(R.id.fl_base_fill) ;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			clickBack();
			break;
		case R.id.iv_right:
			clickRightButton();
			break;

		}

	}

	/** 点击返回按钮对应的操作，需子类实现 **/
	protected abstract void clickBack();

	protected abstract void clickRightButton();

	/** 子类填充內容的方法 **/
	protected abstract void fillView();
}
