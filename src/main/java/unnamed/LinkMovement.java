package unnamed;

import android.text.method.LinkMovementMethod;

/** Makes the links of a button's text work */
public class LinkMovement extends LinkMovementMethod
{
}
