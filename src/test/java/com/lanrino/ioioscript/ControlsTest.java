/*
 * Robolectric tests that start a script activity through AppRun, create controls through its
 * bridge, and check the Android views that come back. They cover button backgrounds per style
 * option, HTML, Font Awesome, image and font handling in captions, check box events, text and list
 * inputs, image grids, container sizes, absolute layout touch rules, and the helper objects built
 * from script arguments. Sizes below 1 are fractions of IOIOScript.windowWidth or windowHeight, so
 * a width of 0.5 yields half the window width in pixels.
 */
package com.lanrino.ioioscript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.*;
import android.graphics.drawable.*;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.*;
import android.widget.*;

import java.io.*;

import org.junit.*;
import org.junit.rules.TemporaryFolder;

import unnamed.*;

public class ControlsTest extends AppRun
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	// An app whose folder holds a 20x10 image
	private void startWithImage() throws Exception
	{
		// The app file sits in the temporary folder, so the relative path i.png used by the
		// controls resolves to the image written there.
		start(tmp.getRoot() + "/app.js");
		FileOutputStream out = new FileOutputStream(new File(tmp.getRoot(), "i.png"));
		Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	private ButtonIF button(String options)
	{
		// Each caption mixes a Font Awesome tag, bold HTML and an image, so the options decide
		// which parts get rendered.
		return (ButtonIF)b.createButtonView("[fa-glass] <b>Hi</b> <img src=\"i.png\">", 0.5f, 0.1f, options);
	}

	@Test
	public void buttons() throws Exception
	{
		startWithImage();
		// Each pair maps a style option to the drawable resource its background was created from;
		// "gray" gives "button".
		for (String[] o : new String[][] { { "lego", "lego" }, { "lego-bw", "lego_bw" }, { "lego-screen", "lego_screen" }, { "grayxs", "buttonxs" },
			{ "alum", "list_btn_alum" }, { "bar-dark", "bar_btn_dark_up" }, { "bar-green", "bar_btn_green_up" }, { "bar-gray", "bar_btn_gray_up" }, { "gray", "button" } })
			assertEquals(o[1], a.getResources().getResourceEntryName(shadowOf(button(o[0]).getBackground()).getCreatedFromResId()));

		ButtonIF html = button("html,fontawesome");
		Spanned text = (Spanned)html.getText();
		assertTrue(html.getCaption().startsWith("\uf000 Hi"));
		Drawable img = text.getSpans(0, text.length(), ImageSpan.class)[0].getDrawable();
		// The inline image is scaled so its height equals the text size in pixels.
		assertEquals((int)html.getTextSize(), img.getBounds().height());
		assertTrue(button("link").getMovementMethod() instanceof LinkMovement);
		assertEquals(Typeface.MONOSPACE, button("monospace").getTypeface());
		html.updateText("[fa-music]");
		assertEquals("\uf001", html.getText().toString());

		ButtonIF plain = button("");
		plain.updateText("Bye");
		// A button made with no options keeps its text as given.
		assertEquals("Bye", plain.getCaption());
		plain.setHtmlText("<i>it</i>");
		// setHtmlText renders HTML even without the html option, so only the italic content
		// remains.
		assertEquals("it", plain.getText().toString());
		plain.setFontPath("/android_asset/fonts/fontawesome-webfont.ttf");
		// A font path under /android_asset/ loads a typeface from the assets in place of the
		// default.
		assertNotEquals(Typeface.DEFAULT, plain.getTypeface());
		plain.setFillColor(0xFF123456);
		// A fill color on a plain button replaces its background with a ColorDrawable.
		assertEquals(0xFF123456, ((ColorDrawable)plain.getBackground()).getColor());

		ButtonIF custom = button("custom");
		custom.setFillColor(0xFF00FF00);
		// A custom button's background is a state list whose current layer list holds the fill
		// gradient at index 1.
		assertEquals(0xFF00FF00, ((GradientDrawable)((LayerDrawable)custom.getBackground().getCurrent()).getDrawable(1)).getColor().getDefaultColor());
		custom.applyCustomStyle(0xFF111111, 0xFF222222, 4, 0xFF333333, 2, 0.5f);
		LayerDrawable up = (LayerDrawable)custom.getBackground().getCurrent();
		assertArrayEquals(new int[] { 0xFF111111, 0xFF222222 }, ((GradientDrawable)up.getDrawable(1)).getColors());
		assertEquals(Utils.dpToPx(4, a), ((GradientDrawable)up.getDrawable(1)).getCornerRadius(), 0);
		// 127 is 255 times 0.5 with the fraction dropped.
		assertEquals(127, up.getDrawable(0).getAlpha());
		custom.setPressed(true);
		LayerDrawable down = (LayerDrawable)custom.getBackground().getCurrent();
		// Pressing swaps to another layer list: layer 0 is hidden and layer 1 drawn at alpha 150.
		assertEquals(0, down.getDrawable(0).getAlpha());
		assertEquals(150, down.getDrawable(1).getAlpha());
	}

	@Test
	public void checkBoxes()
	{
		start("/c.js");
		CheckBoxIF cb = (CheckBoxIF)b.createCheckBoxView("Tick me", -1, -1, "");
		cb.SetId("c1");
		cb.setCheckHandler("OnTick");
		cb.setChecked(true);
		// setChecked runs the handler with the new state and records the control's id on the
		// activity.
		assertEquals(run("OnTick(true)"), lastRun());
		assertEquals("c1", a.lastCheckedId);
		cb.setCheckedSilently(false);
		// setCheckedSilently changes the state without running the handler, so the last run is
		// still OnTick(true).
		assertEquals(run("OnTick(true)"), lastRun());
		assertFalse(cb.isCheckedState());
		cb.setValueFromScript("Other");
		// setValueFromScript replaces the caption.
		assertEquals("Other", cb.getCaption());
	}

	@Test
	public void textAndInputControls()
	{
		start("/t.js");
		EditText et = (EditText)b.createEditTextView("Name", 0.5f, -1, "");
		assertEquals("Name", et.getHint().toString());
		assertEquals(IOIOScript.windowWidth / 2, et.getLayoutParams().width);
		ToggleButton tb = (ToggleButton)b.createToggleButtonView("Lamp", -1, -1, "");
		tb.toggle();
		// After a toggle the text is still the caption, so both states show it.
		assertEquals("Lamp", tb.getText().toString());
		// The list text is split at commas, so item 1 is "two".
		assertEquals("two", ((ListView)b.createListView("one,two,three", 1, 0.5f, "")).getAdapter().getItem(1));
	}

	@Test
	public void images() throws Exception
	{
		startWithImage();
		// A relative path resolves in the app's folder and an absolute one is used as given; both
		// load the 20 by 10 image.
		assertEquals(20, ((ImageView)b.createImageView("i.png", 0.5f, -1, "", 0, 0)).getDrawable().getIntrinsicWidth());
		assertEquals(10, ((ImageButton)b.createImageButtonView(tmp.getRoot() + "/i.png", -1, -1, "")).getDrawable().getIntrinsicHeight());
		GridView grid = (GridView)b.createImageGridView("i.png", 0.5f, 0.25f, 3, 2, 0, "");
		grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), 0);
		assertEquals(3, grid.getNumColumns());
		// With 3 columns, item 5 is a bitmap 5 pixels high, half the 10-pixel image height.
		assertEquals(5, ((Bitmap)grid.getAdapter().getItem(5)).getHeight());
		// A height of 0.25 is a quarter of the window height.
		assertEquals(IOIOScript.windowHeight / 4, grid.getLayoutParams().height);
	}

	@Test
	public void containersAndMedia()
	{
		start("/m.js");
		View[] views = { (View)b.createScrollView(0.5f, 0.25f, ""), (View)b.createWebViewSized(0.5f, 0.25f, "", 50),
			(View)b.createVideoView(0.5f, 0.25f, ""), (View)b.createCamView(0.5f, 0.25f, ""), (View)b.createGLView(0.5f, 0.25f, ""),
			(View)b.createWebGLView(0.5f, 0.25f, "") };
		LinearLayout lay = (LinearLayout)b.createLayout("linear", "");
		b.attachViewGroup(lay);
		for (View v : views)
		{
			lay.addView(v);
			assertEquals(IOIOScript.windowWidth / 2, v.getLayoutParams().width);
			assertEquals(IOIOScript.windowHeight / 4, v.getLayoutParams().height);
		}
		lay.addView((View)b.createWebView(""));
		((SurfaceHolder.Callback)views[4]).surfaceCreated(null);
		// The "PX" option takes sizes as pixels, so a width of 40 stays 40.
		assertEquals(40, ((View)b.createVideoView(40, 30, "PX")).getLayoutParams().width);
		TabHost tabs = (TabHost)b.createTabHost("One,Two,Three", "t");
		tabs.setCurrentTab(2);
		// Tabs are tagged with their names from the comma list.
		assertEquals("Three", tabs.getCurrentTabTag());
		// The smartwatch option stores the new layout as the activity's watchLayout.
		assertSame(b.createLayout("absolute", "smartwatch"), a.watchLayout);

		// Absolute layouts block touches to hidden children
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
		AbsoluteLayoutIF abs = (AbsoluteLayoutIF)b.createLayout("absolute", "");
		// By default an absolute layout consumes a touch itself.
		assertTrue(abs.onTouchEvent(down));
		abs.setChildrenVisible(false);
		assertFalse(abs.dispatchTouchEvent(down));
		abs.setChildrenVisible(true);
		assertTrue(abs.dispatchTouchEvent(down));
		// With TouchThrough the layout lets the touch pass instead of consuming it.
		assertFalse(((AbsoluteLayoutIF)b.createLayout("absolute", "TouchThrough")).onTouchEvent(down));
	}

	@Test
	public void helperObjectsAreMadeFromTheirArguments() throws Exception
	{
		start("/h.js");
		// "Sony" yields a SonyDeviceView; any other name gives a DeviceView holding the activity's
		// deviceParams.
		assertTrue(b.createDeviceView("Sony") instanceof SonyDeviceView);
		a.deviceParams = "p";
		assertEquals("p", ((DeviceView)b.createDeviceView("other")).deviceParams);
		IntentHelper ih = (IntentHelper)b.createIntentHelper("com.pkg", "com.pkg.Main", "");
		// The helper's intent is explicit, naming the given class.
		assertEquals("com.pkg.Main", ih.intent.getComponent().getClassName());
		// A null parameter is kept as an empty string.
		assertEquals("", ((SdkView)b.createSdkView(null)).param);
	}
}
