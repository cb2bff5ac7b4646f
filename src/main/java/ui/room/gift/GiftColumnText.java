/*
 * Renders an integer as a row of digit images inside a TextView. Each setter turns the number into
 * an HTML string of img tags whose src is a mipmap resource id looked up per character, and
 * imageGetter turns each src back into a Drawable while Html.fromHtml parses the string.
 * setNumberText puts the 'x' image before the digits, in white or normal style; setOddsText puts
 * the 'b' image after the digits.
 */
package ui.room.gift;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.mixiu.naixi.R;

import java.util.HashMap;

public class GiftColumnText extends AppCompatTextView {

	/**
	 * Character-to-resource maps; only the keys put below exist, so every character of a rendered
	 * number has to be a digit.
	 */
	static final HashMap<Character, Integer> whiteNumberImages = new HashMap<>();
	static final HashMap<Character, Integer> numberImages = new HashMap<>();
	static final HashMap<Character, Integer> oddsImages = new HashMap<>();

	static {
		whiteNumberImages.put('x', R.mipmap.num_white_x);
		whiteNumberImages.put('0', R.mipmap.num_white_0);
		whiteNumberImages.put('1', R.mipmap.num_white_1);
		whiteNumberImages.put('2', R.mipmap.num_white_2);
		whiteNumberImages.put('3', R.mipmap.num_white_3);
		whiteNumberImages.put('4', R.mipmap.num_white_4);
		whiteNumberImages.put('5', R.mipmap.num_white_5);
		whiteNumberImages.put('6', R.mipmap.num_white_6);
		whiteNumberImages.put('7', R.mipmap.num_white_7);
		whiteNumberImages.put('8', R.mipmap.num_white_8);
		whiteNumberImages.put('9', R.mipmap.num_white_9);
		
		numberImages.put('x', R.mipmap.num_x);
		numberImages.put('0', R.mipmap.num_0);
		numberImages.put('1', R.mipmap.num_1);
		numberImages.put('2', R.mipmap.num_2);
		numberImages.put('3', R.mipmap.num_3);
		numberImages.put('4', R.mipmap.num_4);
		numberImages.put('5', R.mipmap.num_5);
		numberImages.put('6', R.mipmap.num_6);
		numberImages.put('7', R.mipmap.num_7);
		numberImages.put('8', R.mipmap.num_8);
		numberImages.put('9', R.mipmap.num_9);
		
		oddsImages.put('0', R.mipmap.num_odds_0);
		oddsImages.put('1', R.mipmap.num_odds_1);
		oddsImages.put('2', R.mipmap.num_odds_2);
		oddsImages.put('3', R.mipmap.num_odds_3);
		oddsImages.put('4', R.mipmap.num_odds_4);
		oddsImages.put('5', R.mipmap.num_odds_5);
		oddsImages.put('6', R.mipmap.num_odds_6);
		oddsImages.put('7', R.mipmap.num_odds_7);
		oddsImages.put('8', R.mipmap.num_odds_8);
		oddsImages.put('9', R.mipmap.num_odds_9);
		oddsImages.put('b', R.mipmap.num_odds_b);
	}
	
	/**
	 * Kept so imageGetter can load the drawables from this context's resources.
	 */
	private Context context;
	
	public GiftColumnText(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public GiftColumnText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
	}
	
	// img 的 src 为资源 id
	final Html.ImageGetter imageGetter = new Html.ImageGetter() {
		
		@Override
		public Drawable getDrawable(String source) {
			// The src text is the resource id appended by the build methods, so it is parsed
			// straight back to an int.
			int sourceInt = Integer.parseInt(source);
			Drawable drawable = context.getResources().getDrawable(sourceInt);
			// Bounds are set to the image's own size, since a Drawable with no bounds is drawn
			// with zero size.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			return drawable;
		}
	};
	
	private String buildOddsHtml(String text) {
		StringBuffer buffer = new StringBuffer();
		// The null return is only reached on empty text, which String.valueOf of an int never
		// gives, so the public setters always get a string.
		if (!TextUtils.isEmpty(text)) {
			char[] values = text.toCharArray();
			for (char v : values) {
				// Example: 15 gives the 1 and 5 images followed by the 'b' image.
				buffer.append("<img src='").append(oddsImages.get(v)).append("'/>");
			}
			buffer.append("<img src='").append(oddsImages.get('b')).append("'/>");
			return buffer.toString();
		}
		return null;
	}
	
	private String buildWhiteNumberHtml(String text) {
		StringBuffer buffer = new StringBuffer();

		if (!TextUtils.isEmpty(text)) {
			char[] values = text.toCharArray();
			// The 'x' image comes first, so 25 renders as x, 2, 5.
			buffer.append("<img src='").append(whiteNumberImages.get('x')).append("'/>");
			for (char value : values) {
				buffer.append("<img src='").append(whiteNumberImages.get(value)).append("'/>");
			}
			return buffer.toString();
		}
		
		return null;
	}
	
	private String buildNumberHtml(String text) {
		StringBuffer buffer = new StringBuffer();
		
		// Same layout as the white version, but the 'x' prefix is appended before the empty check.
		buffer.append("<img src='").append(numberImages.get('x')).append("'/>");
		
		if (!TextUtils.isEmpty(text)) {

			char[] values = text.toCharArray();

			for (char value : values) {
				buffer.append("<img src='").append(numberImages.get(value)).append("'/>");
			}
			return buffer.toString();
		}
		
		return null;
	}
	
	public void setNumberText(boolean needWhite, int number) {
		// Only non-negative numbers map fully, since a '-' character has no entry in the image
		// maps.
		String text = String.valueOf(number);
		
		String html = needWhite ? buildWhiteNumberHtml(text) : buildNumberHtml(text);
		// Each img tag becomes an inline image span sized by imageGetter.
		setText(Html.fromHtml(html, imageGetter, null));
	}
	
	public void setOddsText(int number) {
		String html = buildOddsHtml(String.valueOf(number));
		setText(Html.fromHtml(html, imageGetter, null));
	}
}
