/*
 * Reads the integer query parameter open_dictionary_api_version_code from a URI string; FACTORY
 * lets ParamReader build one from a bundle value.
 */
package app.ipc;

import android.net.Uri;

public final class DictionaryApiVersion {
  public static final ParamReader.Reader FACTORY = new ParamReader.Reader() {
		@Override
		public Object read(String str) {
			return new DictionaryApiVersion(str);
		}
	};
  public final int versionCode;

  public DictionaryApiVersion(String str) {
      Uri parse = Uri.parse(str);
      // A missing or non-numeric parameter makes parseInt throw, and ParamReader.get turns that
      // into BadValueException.
      this.versionCode = Integer.parseInt(parse.getQueryParameter("open_dictionary_api_version_code"));
  }
}
