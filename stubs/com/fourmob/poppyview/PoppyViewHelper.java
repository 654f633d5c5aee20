// Stands in for PoppyView (com.fourmob.poppyview) PoppyViewHelper: the app only names its PoppyModel type
// (a field that stays null), so both are empty.
package com.fourmob.poppyview;

public class PoppyViewHelper {

	public static class PoppyModel {
	}
}
