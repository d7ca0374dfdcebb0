package com.lanteMex.ad;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo paths picked so far across the album screens, and whether the picking is done.
 */
public class SelectedImages {
	public static List selectedList = new ArrayList();
	public static boolean selectionDone;
}
