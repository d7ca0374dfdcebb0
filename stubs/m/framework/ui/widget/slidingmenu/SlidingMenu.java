// Stand-in for ShareSDK's m.framework SlidingMenu widget: a plain layout; the code uses it only as the
// owner (context and resources) of the share-binding page.
package m.framework.ui.widget.slidingmenu;

import android.content.Context;
import android.widget.RelativeLayout;

public class SlidingMenu extends RelativeLayout {

	public SlidingMenu(Context context) {
		super(context);
	}
}
