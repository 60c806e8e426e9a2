/*
 * ArrayList of strings that DownloadAdapter fills with a row's detail lines.
 */
package app.dictionary.ui;

import java.util.ArrayList;

public final class DetailList extends ArrayList<String>
{
}
