/*
 * Shows a multiplier as a row of digit images ending in a suffix image, next to an animated WebP
 * image. All constructors chain into the four-argument one, which inflates the layout and starts
 * the view invisible. setOddsText makes it visible and builds an HTML string of img tags whose src
 * is a drawable resource id; Html.fromHtml hands each src to imageGetter, which loads that
 * drawable. The animation starts in setOddsText and is stopped by clearImage or onViewRemoved.
 */
package ui.room.gift;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mixiu.naixi.R;

import java.util.HashMap;

import ui.image.GlideUtilsKt;

/**
 * 设置500倍特效出现倍率的view
 */
public class GiftOddsView extends ConstraintLayout {
	/**
	 * Kept so initViews can inflate the layout with it.
	 */
	Context context;
	ImageView oddsImage;
	TextView oddsText;

	/**
	 * Keys are the characters '0' to '9' plus 'b' for the suffix image; values are drawable
	 * resource ids.
	 */
	static final HashMap<Character, Integer> oddsImageMap= new HashMap<>();

	//1.创建使用的是ImageGetter接口，用于得到Html中的图片属性，
	// 当使用Html.fromHtml(source,imageGetter,null)时，
	// 在解析含有img标签的文本时会自动执行但接口的getDrawable方法，我们在此方法中返回一个Drawable,就能将我们自己的图片给替换掉
	final Html.ImageGetter imageGetter = new Html.ImageGetter() {

		@Override
		public Drawable getDrawable(String source) {
			// The src text is a resource id written in decimal by buildOddsHtml.
			int id = Integer.parseInt(source);
			Drawable d = getResources().getDrawable(id);
			//2.图片得一定得声明长度和宽度
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			return d;
		}
	};

	public GiftOddsView(Context context) {
		this(context, null);
	}

	public GiftOddsView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GiftOddsView(Context context, AttributeSet attrs, int defStyleAttr) {
		this(context, attrs, defStyleAttr, 0);
	}

	public GiftOddsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		this.context = context;
		initViews();
	}
	static {
		oddsImageMap.put('0',R.mipmap.odds_0);
		oddsImageMap.put('1',R.mipmap.odds_1);
		oddsImageMap.put('2',R.mipmap.odds_2);
		oddsImageMap.put('3',R.mipmap.odds_3);
		oddsImageMap.put('4',R.mipmap.odds_4);
		oddsImageMap.put('5',R.mipmap.odds_5);
		oddsImageMap.put('6',R.mipmap.odds_6);
		oddsImageMap.put('7',R.mipmap.odds_7);
		oddsImageMap.put('8',R.mipmap.odds_8);
		oddsImageMap.put('9',R.mipmap.odds_9);
		oddsImageMap.put('b',R.mipmap.odds_bei);
	}

	/**
	 * For "25" this yields three img tags holding the ids of odds_2, odds_5 and odds_bei. Null or
	 * empty input returns null, but setOddsText always passes a non-empty String.valueOf result.
	 */
	private String buildOddsHtml(String odds) {
		StringBuffer oddsHtmlBuilder = new StringBuffer();
		if (!TextUtils.isEmpty(odds)) {
			char[] chars = odds.toCharArray();
			for (char c : chars) {
				oddsHtmlBuilder.append("<img src='").append(oddsImageMap.get(c)).append("'/>");
			}
			oddsHtmlBuilder.append("<img src='").append(oddsImageMap.get('b')).append("'/>");
			return oddsHtmlBuilder.toString();
		}
		return null;
	}

	private void initViews() {
		LayoutInflater.from(context).inflate(R.layout.view_odds, this);
		oddsImage = findViewById(R.id.odds500_image);
		oddsText = findViewById(R.id.odds500_text);
		// INVISIBLE keeps the view's layout space while hiding it until setOddsText is called.
		setVisibility(View.INVISIBLE);
	}

	public TextView getTextView() {
		return oddsText;
	}

	@Override
	public void onViewRemoved(View child) {
		// Stops the animation whenever a child is removed from this layout.
		GlideUtilsKt.stopWebp(oddsImage);
		super.onViewRemoved(child);
	}

	public void setOddsText(int num) {
		setVisibility(View.VISIBLE);
		String source = buildOddsHtml(String.valueOf(num));
		oddsText.setText(Html.fromHtml(source,imageGetter,null));
		GlideUtilsKt.startLocalWebpResource(oddsImage,R.drawable.zj,-1);
	}
	public void clearImage(){
		// Stops the animation only; the view stays visible.
		GlideUtilsKt.stopWebp(oddsImage);
	}

}
