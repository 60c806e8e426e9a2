/*
 * Parses an image request URI. The host chooses sourceType, and the queryId and mode parameters
 * choose their codes, each by trying candidates from i1.e_2.b and comparing their string forms.
 * width and height are read as numbers. Each code stays 0 when nothing matches, and each size is
 * -1 when its parameter is absent or empty.
 */
package app.ipc;

import android.net.Uri;
import android.text.TextUtils;

public final class ImageRequest {
  public static final ParamReader.Reader FACTORY = new ParamReader.Reader() {
	@Override
	public Object read(String str) {
		return new ImageRequest(str);
	}
  };
  public final int height;
  public final int mode;
  public final int queryId;
  public final int sourceType;
  public final int width;

  public ImageRequest(String str) {
      Uri parse = Uri.parse(str);
      String host = parse.getHost();
      String queryIdParam = parse.getQueryParameter("queryId");
      String modeParam = parse.getQueryParameter("mode");
      String widthParam = parse.getQueryParameter("width");
      String heightParam = parse.getQueryParameter("height");
      int sourceType = 0;

      // The first candidate whose string equals the host wins.
      for (int candidate : i1.e_2.b(2)) {
          if (MessageFormatter.format(candidate).equals(host)) {
              sourceType = candidate;
              break;
          }
      }

      this.sourceType = sourceType;
      int queryId = 0;
      for (int candidate : i1.e_2.b(3)) {
          if (F.d_2.a(candidate).equals(queryIdParam)) {
              queryId = candidate;
              break;
          }
      }
      this.queryId = queryId;
      int mode = 0;
      for (int candidate : i1.e_2.b(2)) {
          // productType maps 1 to "full" and 2 to "short" and throws NullPointerException for any
          // other value, so mode=short yields 2 when 2 is among the candidates.
          if (RxAdapter.productType(candidate).equals(modeParam)) {
              mode = candidate;
              break;
          }
      }
      this.mode = mode;
      // A non-numeric value such as "abc" makes Integer.valueOf throw, while width=320 gives 320.
      this.width = TextUtils.isEmpty(widthParam) ? -1 : Integer.valueOf(widthParam).intValue();
      this.height = TextUtils.isEmpty(heightParam) ? -1 : Integer.valueOf(heightParam).intValue();
  }
}
