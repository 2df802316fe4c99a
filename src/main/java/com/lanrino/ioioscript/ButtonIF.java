/*
 * A Button driven by script calls through the IOIOScript host. The constructor reads a lowercased
 * option string to pick at most one background theme, an optional monospace or FontAwesome font,
 * and plain or HTML text. It then applies the host's general view options. Later calls change the
 * text, colours, font and view properties. A click records this button's id on the host and, when
 * a handler name is set, asks the host to call it. "custom" buttons use a layered drawable whose
 * second layer, a GradientDrawable, is recoloured by setFillColor and applyCustomStyle.
 */
package com.lanrino.ioioscript;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.Button;

import com.lanrino.androidscriptfree.R;

import unnamed.HtmlTagHandler;
import unnamed.HtmlImageGetter;
import unnamed.LinkMovement;
import unnamed.Utils;

public class ButtonIF extends Button
	implements View.OnClickListener, IBase
{
	private Context hostContext;
	private IOIOScript host;
	private String text;
	private String options;
	private String elementId;
	private HtmlTagHandler tagHandler = new HtmlTagHandler();
	private HtmlImageGetter imageGetter;
	private String clickHandler;

	// Construct button
	public ButtonIF(Context context, String tex, String opt)
	{
		super(context);
		// Save owner & text
		options = opt.toLowerCase();
		hostContext = context;
		// The context must be an IOIOScript activity, or this cast throws.
		host = (IOIOScript)context;
		text = tex;
		// Set options
		setTextSize(IOIOScript.defaultTextSize);
		setOnClickListener(this);
		if (options.indexOf("nosound") >= 0)
			setSoundEffectsEnabled(false);
		if (options.indexOf("link") >= 0)
			setMovementMethod(new LinkMovement());
		// Only the first match in this else-if chain applies, so longer names come first:
		// "lego-bw" would also match "lego", and "grayxs" or "bar-gray" would also match "gray".
		if (options.indexOf("lego-bw") >= 0)
			setBackgroundDrawable(getResources().getDrawable(R.drawable.lego_bw));
		else if (options.indexOf("lego-screen") >= 0)
			setBackgroundDrawable(getResources().getDrawable(R.drawable.lego_screen));
		else if (options.indexOf("lego") >= 0)
		{
			setBackgroundDrawable(getResources().getDrawable(R.drawable.lego));
			// The lego theme replaces the default text size set above with 18.
			setTextSize(18);
			setTextColor(0xFFFFFFFF);
			setShadowLayer(1, 0, -2, 0x66000000);
		}
		else if (options.indexOf("grayxs") >= 0)
		{
			setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonxs));
			setTextSize(8);
			setTextColor(0xFF444444);
			setShadowLayer(1, 0, 2, 0x55FFFFFF);
		}
		else if (options.indexOf("alum") >= 0)
		{
			setBackgroundDrawable(getResources().getDrawable(R.drawable.list_btn_alum));
			setTextColor(0xFF333333);
			setShadowLayer(1, 0, 1, 0x88FFFFFF);
			this.setTypeface(null, Typeface.BOLD);
			// Alum text is 4 larger than the default, for example 18 when defaultTextSize is 14.
			setTextSize(IOIOScript.defaultTextSize +4);			
		}
		else if (options.indexOf("bar-dark") >= 0)
		{
			setBackgroundDrawable(getResources().getDrawable(R.drawable.bar_btn_dark_up));
			setTextColor(0xFFFFFFFF);
			setShadowLayer(1, 0, -2, 0x66000000);
		}
		else if (options.indexOf("bar-green") >= 0)
		{
			setBackgroundDrawable(getResources().getDrawable(R.drawable.bar_btn_green_up));
			setTextColor(0xFFFFFFFF);
			setShadowLayer(1, 0, -2, 0x66000000);
		}
		else if (options.indexOf("bar-gray") >= 0)
		{
			setBackgroundDrawable(getResources().getDrawable(R.drawable.bar_btn_gray_up));
			setTextColor(0xFFFFFFFF);
			setShadowLayer(1, 0, -2, 0x66000000);
		}
		else if (options.indexOf("gray") >= 0)
		{
			setBackgroundDrawable(getResources().getDrawable(R.drawable.button));
			setTextColor(0xFF444444);
			setShadowLayer(1, 0, 2, 0x55FFFFFF);
			this.setTypeface(null, Typeface.BOLD);
		}
		else if (options.indexOf("custom") >= 0)
		{
			setBackgroundDrawable(getResources().getDrawable(R.drawable.test));
		}
		
		// Monospace options
		if (options.indexOf("monospace") >= 0)
		{
			this.setTypeface(Typeface.MONOSPACE);
		}
	
		// if fontawesome, load font and replace body html
		String body = text;
		if (options.indexOf("fontawesome") >= 0)
		{
			Typeface tf = Utils.loadTypeface(context, "/android_asset/fonts/fontawesome-webfont.ttf", IOIOScript.appPath);
			// If the font fails to load, the current typeface stays, but the text is still
			// converted below.
			if (tf != null) this.setTypeface(tf);
			body = Utils.convertFontAwesome(context, text);
		}
		
		// The image getter is kept so setHtmlText can resolve images relative to the same app path
		// later.
		imageGetter = new HtmlImageGetter(context, getPaint(), IOIOScript.appPath);
		// Set button text
		if (options.indexOf("html") >= 0)
		{
			// HTML version
			setText(Html.fromHtml(body, imageGetter, tagHandler));
		}
		else
		{
			// Plain Text
			setText(body);
		}
		IOIOScript.applyViewOptions(this, options);
	}
	
	// Style helper for custom button layers
	private void styleLayers(LayerDrawable lr, int fillColor1, int fillColor2, float radius, int borderColor, int borderWidth, float bulbAlpha, boolean dim)
	{
    	// mutate gives this drawable its own state, so the alpha and colour changes don't alter
    	// other drawables loaded from the same resource.
    	lr.mutate();
    	// The pressed copy is dimmed to an alpha of 150 out of 255.
    	if (dim) lr.setAlpha(150);
    	
    	// Adjust base opacity
    	if (bulbAlpha > -1)
    	{
        	// Layer 0 is the base. bulbAlpha is a fraction scaled to 0..255, so 0.5 gives 127, and
        	// any value of -1 or below leaves it unchanged. When dimmed, the base becomes fully
        	// transparent.
        	Drawable btnBase = lr.getDrawable(0);
        	if (dim) btnBase.setAlpha(0);
        	else btnBase.setAlpha((int)(255 * bulbAlpha));
    	}
    	
    	// Get top layer
    	GradientDrawable btnTop = (GradientDrawable)lr.getDrawable(1);
    	// Set color
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
			// From API 16 the top layer gets a two-colour gradient; older versions show only
			// fillColor1 as a solid fill.
			btnTop.setColors(new int[] {fillColor1, fillColor2});
	   	} else {
	   		btnTop.setColor(fillColor1);
	   	}
	    // Set radius
	    if (radius > -1) btnTop.setCornerRadius(Utils.dpToPx(radius, hostContext));
	    // A dash width and gap of 0 draw a solid border.
	    if (borderWidth >= 0) btnTop.setStroke(Utils.dpToPx(borderWidth, hostContext), borderColor, 0, 0);		
	}
	
	@Override
	public void SetId(String Id)
	{
		elementId = Id;
	}

	// return text
	public final String getCaption()
	{
		return this.getText().toString();
	}
	
	// set shadow
	public final void setShadow(float radius, float dx, float dy, int color)
	{
		setShadowLayer(radius, dx, dy, color);
	}
	
	// set a custom value on view layer
	public final void setCustomValue(float value, String name)
	{
		host.setViewProperty(this, value, name);
		// HTML buttons re-render their stored text after the property change, using the raw text
		// kept in the text field.
		if (options.indexOf("html") >= 0)
		{
			// HTML version
			setHtmlText(text);
		}
	}
	
	// set single Fill Color
	public final void setFillColor(int fillColor)
	{
		// Detect custom buttons
		if (options.contains("custom"))
		{
			// getCurrent returns the drawable for the current state, so only that layer list is
			// recoloured. Index 1 must hold a GradientDrawable, as in the custom resources.
			LayerDrawable lr = (LayerDrawable)this.getBackground().getCurrent();
			lr.mutate();
	    	GradientDrawable btnTop = (GradientDrawable)lr.getDrawable(1);
	    	btnTop.setColor(fillColor);
	    	return;
		}
		// Default
		setBackgroundColor(fillColor);
	}
	
	// Apply custom style for custom buttons
	public final void applyCustomStyle(int fillColor1, int fillColor2, float radius, int borderColor, int borderWidth, float bulbAlpha)
	{
	    // Support custom buttons
	    if (options.contains("custom"))
	    {
			// Up state
			LayerDrawable btnUpDraw = (LayerDrawable)(getResources().getDrawable(R.drawable.btn_cust_up));
			// The same colours are applied to two drawables: a normal up state and a dimmed copy
			// for when the button is pressed.
			styleLayers(btnUpDraw, fillColor1, fillColor2, radius, borderColor, borderWidth, bulbAlpha, false);
			// Dim state
			LayerDrawable btnDimDraw = (LayerDrawable)(getResources().getDrawable(R.drawable.btn_cust_down));
			styleLayers(btnDimDraw, fillColor1, fillColor2, radius, borderColor, borderWidth, bulbAlpha, true);
			// Create selection
			StateListDrawable states = new StateListDrawable();
			// StateListDrawable uses the first state that matches, and the empty state matches
			// everything, so the pressed entry must be added first.
			states.addState(new int[] { android.R.attr.state_pressed }, btnDimDraw);
		    states.addState(new int[] { }, btnUpDraw);
		    // Set as bg
	        setBackgroundDrawable(states);
	    }
	}
	
	// set click handler
	public final void setClickHandler(String handler)
	{
		clickHandler = handler;
	}
	
	// set text
	public final void updateText(String tex)
	{
		// The raw text is stored so that setCustomValue can later re-render it as HTML.
		text = tex;
		// if fontawesome, replace body html
		String body = tex;
		if (options.indexOf("fontawesome") >= 0)
		{
			body = Utils.convertFontAwesome(hostContext, tex);
		}
		IOIOScript.setViewText(this, body);
	}
	// set text in html
	public final void setHtmlText(String tex)
	{
		text = tex;
		// if fontawesome, replace body html
		String body = tex;
		if (options.indexOf("fontawesome") >= 0)
		{
			body = Utils.convertFontAwesome(hostContext, tex);
		}
		// This always parses the text as HTML, whether or not the "html" option was given.
		setText(Html.fromHtml(body, imageGetter, tagHandler));
	}
		
	// get custom value
	public final float getScriptValue(String name)
	{
		return host.getViewProperty(this, name);
	}
	
	// set custom font
	public final void setFontPath(String fontPath)
	{
		Typeface tf = Utils.loadTypeface(hostContext, fontPath, IOIOScript.appPath);
		if (tf != null) setTypeface(tf);
	}
	
	// button callback on click
	@Override
	public void onClick(View v)
	{
		// store id
		host.lastClickedId = elementId;
		// call click handler
		if (clickHandler != null)
		{
			// lastClickedId is updated before this check, even when no handler is set; the handler
			// receives the id and an empty argument.
			host.callHandler(elementId, clickHandler, "");
		}
	}
	
	@Override
	public void setHeight(int height)
	{
		super.setHeight(height);
	}

	@Override
	public void setWidth(int width)
	{
		super.setWidth(width);
	}
}
