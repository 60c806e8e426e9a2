/*
 * Binds the reader appearance screen: a font size seek bar with a live label, a zoom seek bar that
 * drives a preview WebView, and a second WebView shown at maximum zoom. bindViews must run before
 * bindListeners, because the listeners are attached only to views that bindViews found.
 * setSettingsManager supplies the controller that updateViews and the stop-tracking handlers read
 * and write. Both seek bars run from 0 to 1000 and map linearly onto the settings range. The label
 * and preview follow the thumb while dragging, but a value is saved only when the touch ends.
 */
package app.settings;

import app.async.BackgroundTask;
import androidx.core.content.ContextCompat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galmefen.settings_manager.ApplicationSettings;
import com.galmefen.settings_manager.SettingsController;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Formatter;

public abstract class ReaderSettingsView implements SettingsViewContract {

	/**
	 * Size change per step across 1000 steps, so progress 0 gives MIN_TEXT_SIZE and progress 1000
	 * gives MAX_TEXT_SIZE. For example, a range of 10 to 30 gives 0.02 per step. This divisor must
	 * match the setMax(1000) in bindViews.
	 */
	public static final float TEXT_SIZE_STEP =
			(ApplicationSettings.MAX_TEXT_SIZE - ApplicationSettings.MIN_TEXT_SIZE) / 1000.0F;

	/**
	 * Same mapping for zoom: progress p gives MIN_ZOOM + p * ZOOM_STEP.
	 */
	public static final float ZOOM_STEP =
			(ApplicationSettings.MAX_ZOOM - ApplicationSettings.MIN_ZOOM) / 1000.0F;

	public SeekBar fontSizeSeekBar;

	public TextView fontSizeLabel;

	public TextView fontSizePreview;

	public SeekBar zoomSeekBar;

	public SettingsController settingsManager;
	public final Context context;
	/**
	 * Shown at MAX_ZOOM once its page loads and never tied to the zoom seek bar.
	 */
	public WebView viewportWebView;
	public WebView previewWebView;

	/**
	 * Calls the page's updateViewport JavaScript function, so the page loaded by setupWebView must
	 * define it. String concatenation uses Float.toString, which always writes a dot decimal, so
	 * the literal parses in any locale. A null WebView is ignored.
	 */
	public static void applyViewport(WebView webView, float zoom) {
		if (webView != null) {
			webView.loadUrl("javascript:updateViewport(" + zoom + ")");
		}
	}

	public ReaderSettingsView(Context context) {
		this.context = context;
	}

	@Override
	public final void bindListeners() {
		SeekBar seekBar = this.fontSizeSeekBar;
		// Both views are required because the progress handler writes the size into fontSizeLabel.
		if (seekBar != null && this.fontSizeLabel != null) {
			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public final void onProgressChanged(SeekBar seekBar,
				                              int progress, boolean fromUser) {
					// Linear mapping: for example, progress 500 gives the midpoint between
					// MIN_TEXT_SIZE and MAX_TEXT_SIZE.
					float fontSize =
							ApplicationSettings.MIN_TEXT_SIZE +
									progress * TEXT_SIZE_STEP;
					// snap to the default size when the user drags close to it
					if (fromUser && Math.abs(ApplicationSettings.DEFAULT_TEXT_SIZE - fontSize)
							< (ApplicationSettings.MAX_TEXT_SIZE - ApplicationSettings.MIN_TEXT_SIZE) * 0.02f) {
						// The snap window is 2% of the full range on either side of the default;
						// with a 10 to 30 range that is 0.4. setProgress moves the thumb to the
						// default and calls this method again with fromUser false, so the snap
						// does not repeat.
						fontSize =
								ApplicationSettings.DEFAULT_TEXT_SIZE;
						seekBar.setProgress((int)
								((fontSize - ApplicationSettings.MIN_TEXT_SIZE) / TEXT_SIZE_STEP));
					}
					// Only the label changes while dragging; nothing is stored here.
					fontSizeLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
				}

				@Override
				public final void onStartTrackingTouch(SeekBar seekBar) {}

				@Override
				public final void onStopTrackingTouch(SeekBar seekBar) {
					// Saves the size derived from the final thumb position. Without a controller,
					// a drag changes only the label.
					SettingsController settingsController =
							settingsManager;
					if (settingsController != null) {
						ApplicationSettings applicationSettings = settingsController.getSettings();
						applicationSettings.setTextSize(
								ApplicationSettings.MIN_TEXT_SIZE + seekBar.getProgress() * TEXT_SIZE_STEP);
						settingsManager.setSettings(applicationSettings);
					}
				}
			});
		}

		seekBar = this.zoomSeekBar;
		// The preview must exist, because every progress change is pushed into it.
		if (seekBar != null && this.previewWebView != null) {
			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public final void onProgressChanged(SeekBar seekBar,
				                              int progress, boolean fromUser) {
					float zoom = ApplicationSettings.MIN_ZOOM +
							progress * ZOOM_STEP;
					// snap to 100% when the user drags close to it
					if (fromUser) {
						// The snap window is 2% of the zoom range around 1.0, which is 100%.
						float norm = Math.abs(1.0f - zoom);
						if (norm < (ApplicationSettings.MAX_ZOOM
								- ApplicationSettings.MIN_ZOOM) * 0.02f) {
							zoom = 1.0f;
							seekBar.setProgress((int)
									((1.0f - ApplicationSettings.MIN_ZOOM) / ZOOM_STEP));
						}
					}
					// The preview follows the thumb without saving; the stored zoom changes only
					// in onStopTrackingTouch.
					ReaderSettingsView.applyViewport(previewWebView, zoom);
				}

				@Override
				public final void onStartTrackingTouch(SeekBar seekBar) {}

				@Override
				public final void onStopTrackingTouch(SeekBar seekBar) {
					SettingsController settingsController =
							settingsManager;
					if (settingsController != null) {
						ApplicationSettings applicationSettings = settingsController.getSettings();
						applicationSettings.setZoom(ApplicationSettings.MIN_ZOOM +
								seekBar.getProgress() * ZOOM_STEP);
						settingsManager.setSettings(applicationSettings);
					}
				}
			});
		}

	}

	@Override
	public final void bindViews(View view) {
		// Any id missing from the layout leaves its field null. The other methods check the fields
		// they use before touching them.
		fontSizePreview = view.findViewById(R.id.font_size_preview);
		fontSizeLabel = view.findViewById(R.id.font_size_label);
		fontSizeSeekBar = view.findViewById(R.id.font_size_seek_bar);
		viewportWebView = view.findViewById(R.id.viewport_web_view);
		previewWebView = view.findViewById(R.id.preview_web_view);
		zoomSeekBar = view.findViewById(R.id.zoom_seek_bar);
		if (fontSizeSeekBar != null) {
			TextView textView = fontSizePreview;
			if (textView != null) {
				// The preview text is set once, at the largest size the seek bar can reach.
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApplicationSettings.MAX_TEXT_SIZE);
				fontSizeSeekBar.setMax(1000);
			}
		}

		// All three views must exist. Otherwise neither WebView is set up, and the zoom bar keeps
		// its layout maximum instead of 1000.
		if (zoomSeekBar != null && previewWebView != null && viewportWebView != null) {

			WebViewClient webViewClient = new WebViewClient() {
				@Override
				public final void onPageFinished(WebView webView, String
						s) {
					super.onPageFinished(webView, s);
					float maxZoom =
							ApplicationSettings.MAX_ZOOM;
					// The viewport view is always set to MAX_ZOOM. requestLayout on the parent
					// lets it re-measure once the page has changed size.
					ReaderSettingsView.applyViewport(webView, maxZoom);
					webView.getParent().requestLayout();
				}
			};
			// The client is set before setupWebView loads the page, so onPageFinished sees the
			// first load.
			viewportWebView.setWebViewClient(webViewClient);
			setupWebView(viewportWebView);
			zoomSeekBar.setMax(1000);

			webViewClient = new WebViewClient() {
				@Override
				public final void onPageFinished(WebView webView, String
						s) {
					super.onPageFinished(webView, s);
					SettingsController settingsController =
							settingsManager;
					if (settingsController != null) {
						// The stored zoom and the theme colors are applied once the page has
						// loaded, since they are sent as calls to the page's JavaScript functions.
						float zoom = settingsController.getSettings()
								.getZoom();
						ReaderSettingsView.applyViewport(webView, zoom);
						applyColors(webView);
						webView.getParent().requestLayout();
					}
				}
			};
			previewWebView.setWebViewClient(webViewClient);
			setupWebView(previewWebView);
		}
		(new Handler()).postDelayed(new BackgroundTask(3, this), 100L);
	}

	@Override
	public final void updateViews() {
		SettingsController settingsController = this.settingsManager;
		if (settingsController != null) {
			ApplicationSettings applicationSettings = settingsController.getSettings();
			ProgressBar progressBar = this.fontSizeSeekBar;
			if (progressBar != null && this.fontSizeLabel != null) {
				// Progress is (value − MIN) / STEP, truncated by the int cast; a stored
				// MAX_TEXT_SIZE gives 1000. Setting it from code fires onProgressChanged with
				// fromUser false, which updates the label without snapping.
				progressBar.setProgress((int) ((applicationSettings
						.getTextSize() - ApplicationSettings.MIN_TEXT_SIZE) /
						TEXT_SIZE_STEP));
				this.fontSizeLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						applicationSettings.getTextSize());
			}

			progressBar = this.zoomSeekBar;
			if (progressBar != null && this.previewWebView != null) {
				progressBar.setProgress((int) ((applicationSettings.getZoom() - ApplicationSettings.MIN_ZOOM) /
						ZOOM_STEP));
				this.applyColors(this.previewWebView);
				applyViewport(this.previewWebView, applicationSettings.getZoom());
			}
		}
	}

	@Override
	public final void setSettingsManager(SettingsController settingsController) {
		this.settingsManager = settingsController;
	}

	@SuppressLint("SetJavaScriptEnabled")
	public final void setupWebView(WebView webView) {
		// JavaScript must be enabled for the javascript: URLs used by applyViewport and
		// applyColors to run.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setAllowFileAccess(true);
		Context context = this.context;
		// If the context is null, the asset cannot be read, or the asset is empty, the WebView
		// still gets a page load, but with no content.
		String str = "";
		if (context != null) {
			StringBuilder stringBuilder = new StringBuilder();

			// Lines are joined with '\n' so the template keeps its line breaks. try-with-resources
			// closes both streams, even when reading fails.
			try (final InputStream open = context.getAssets()
						.open("example_text_page.html");
				final BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(open, StandardCharsets.UTF_8))) {
				do {
					String line = bufferedReader.readLine();
					if (line == null) {
						break;
					}

					stringBuilder.append(line);
					stringBuilder.append('\n');
				} while (true);
				if (stringBuilder.length() > 0) {
					String template = stringBuilder.toString();
					Object[] args = new Object[]{context.getResources()
							.getString(app.library.R.string
									.appearence_font_size_example)};
					// The asset is treated as a format string whose specifiers are filled with the
					// localized sample text, so any literal percent sign in the HTML has to be
					// written as %%.
					Formatter formatter = new Formatter();
					formatter.format(template, args);
					str = formatter.toString();
				}
			} catch (IOException ignored) {
			}
		}
		webView.loadDataWithBaseURL("article://", str, "text/html", "UTF-8",
						(String) null);
	}

	/**
	 * Sends the background and text colors to the page as hex strings. getColor returns ARGB, and
	 * toHexString of an opaque color starts with ff, which replaceFirst removes; for example,
	 * 0xFF102030 becomes "ff102030" and then "#102030".
	 */
	public final void applyColors(WebView webView) {
		if (webView != null) {
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("#");
			Context context = this.context;
			stringBuilder.append(Integer.toHexString(ContextCompat.getColor(context, R.color.background))
					.replaceFirst("ff", ""));
			String backgroundColor = stringBuilder.toString();
			StringBuilder stringBuilder2 = new StringBuilder();
			stringBuilder2.append("#");
			stringBuilder2.append(Integer.toHexString(ContextCompat.getColor(context, R.color.uiText))
					.replaceFirst("ff", ""));
			String textColor = stringBuilder2.toString();
			webView.loadUrl("javascript:updateDocumentBackgroundColor('" + backgroundColor + "')");
			webView.loadUrl("javascript:updateTextColor('" + textColor + "')");
		}
	}
}
