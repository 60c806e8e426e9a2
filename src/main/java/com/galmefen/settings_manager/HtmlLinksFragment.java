/*
 * Shows a text view whose text is HTML and turns its anchors into clickable links drawn without an
 * underline. Before the base fragment builds the view from getLayoutId, onCreateView adds a
 * SettingsOptionsView to the components list.
 */
package com.galmefen.settings_manager;

import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.settings.SettingsOptionsView;

public class HtmlLinksFragment extends SettingsBaseFragment {

    /**
     * Calls the parent first and then turns underlining off on the same paint, so the paint ends
     * up with no underline.
     */
    public static final class NoUnderlineSpan extends UnderlineSpan {
        @Override
        public final void updateDrawState(TextPaint textPaint) {
            super.updateDrawState(textPaint);
            textPaint.setUnderlineText(false);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The component is added before calling the base class, so the components list already
        // holds it when the base class runs.
        this.components.add(new SettingsOptionsView(getContext()));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_html_links;
    }

    @Override
    public final void initComponents(View view) {
        TextView textView = (TextView) view.findViewById(R.id.html_link_text);
        // toString drops any spans the text already had, and the string is then parsed again as
        // HTML; the cast relies on Html.fromHtml returning a spannable result.
        Spannable text = (Spannable) Html.fromHtml(textView.getText().toString());
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            // Covers exactly each link's range, so only link text loses its underline.
            text.setSpan(new NoUnderlineSpan(), text.getSpanStart(span), text.getSpanEnd(span), 0);
        }
        textView.setText(text);
        // Without LinkMovementMethod the URLSpans would be drawn but taps would not open them.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        super.initComponents(view);
    }
}
