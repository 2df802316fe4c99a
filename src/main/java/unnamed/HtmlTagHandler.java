package unnamed;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/** Handles the list tags that Html does not */
public class HtmlTagHandler implements Html.TagHandler
{
	@Override
	public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader)
	{
		if (tag.equalsIgnoreCase("li"))
			output.append(opening ? "\u2022 " : "\n");
	}
}
