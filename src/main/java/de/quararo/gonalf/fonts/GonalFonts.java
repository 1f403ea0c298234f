/*
 * Loads seven TTF typefaces from the app's assets on demand and caches each one in its own static
 * field. Each getter checks its field for null, creates the face from the matching file under
 * fonts/, and from then on returns that same Typeface object. The AssetManager argument is
 * therefore used only on the first call for each face. Later calls ignore it.
 */
package de.quararo.gonalf.fonts;

import android.content.res.AssetManager;
import android.graphics.Typeface;

// Statically holds font styles that can be accessed from activities or fragments
// Font styles are only created when accessed (and then as singletones)
public class GonalFonts {
	/**
	 * Each field stays null until its getter first runs. After that it holds the face for as long
	 * as the class stays loaded.
	 */
	private static Typeface georgiaItalic;
	private static Typeface georgiaBold;
	private static Typeface georgiaBoldItalic;
	private static Typeface georgiaNormal;
	
	private static Typeface helvLight;
	private static Typeface helvRoman;
	private static Typeface helvBold;
	
	public static Typeface getGeorgiaItalic(AssetManager assets) {
		if (georgiaItalic == null) {
			georgiaItalic = Typeface.createFromAsset(assets, "fonts/georgia_italic.ttf");
		}
		return georgiaItalic;
	}
	
	public static Typeface getGeorgiaBold(AssetManager assets) {
		if (georgiaBold == null) {
			georgiaBold = Typeface.createFromAsset(assets, "fonts/georgia_bold.ttf");
		}
		return georgiaBold;
	}
	
	public static Typeface getGeorgiaBoldItalic(AssetManager assets) {
		if (georgiaBoldItalic == null) {
			georgiaBoldItalic = Typeface.createFromAsset(assets, "fonts/georgia_bold_italic.ttf");
		}
		return georgiaBoldItalic;
	}
	
	public static Typeface getGeorgiaNormal(AssetManager assets) {
		if (georgiaNormal == null) {
			georgiaNormal = Typeface.createFromAsset(assets, "fonts/georgia.ttf");
		}
		return georgiaNormal;
	}
	
	public static Typeface getHelveticaLight(AssetManager assets) {
		if (helvLight == null) {
			helvLight = Typeface.createFromAsset(assets, "fonts/helveticacNeueLight.ttf");
		}
		return helvLight;
	}
	
	public static Typeface getHelveticaRoman(AssetManager assets) {
		if (helvRoman == null) {
			// The Roman getter loads the file named Medium, so callers asking for Roman get that
			// weight.
			helvRoman = Typeface.createFromAsset(assets, "fonts/helveticacNeueMedium.ttf");
		}
		return helvRoman;
	}
	
	public static Typeface getHelveticaBold(AssetManager assets) {
		if (helvBold == null) {
			helvBold = Typeface.createFromAsset(assets, "fonts/helveticacNeueBold.ttf");
		}
		return helvBold;
	}
}
