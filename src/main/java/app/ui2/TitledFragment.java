/*
 * Returns as its title the string resource with id 2131820600, resolved through getString on each
 * call.
 */
package app.ui2;

import H2.f_2;

public class TitledFragment extends f_2 {
	  @Override
	  public final String getTitle() {
	      return getString(2131820600);
	  }
}
