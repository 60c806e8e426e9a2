/*
 * Runs the background job picked by id, and only id 5 has one. That job gets a FontResult from the
 * emoji2 FontRequestMetadataLoader given as object, builds a typeface and a memory-mapped font
 * buffer from it, and creates the emoji metadata. It then reports the metadata to the loader's
 * pending callback. The callback field h is read under the loader's lock d both before the fetch
 * and when reporting. Either outcome ends with loader.b().
 */
package app.async;
/*
 * Roles of BackgroundTask that nothing in the program constructs or calls, moved aside verbatim;
 * left out of the build (README): EmojiCompat's font loading (kind 5), which reads the private
 * FontRequestMetadataLoader of emoji2. BackgroundTask keeps the jobs the program constructs.
 */

import android.content.Context;
import android.graphics.Typeface;
import android.os.Trace;

import fontprovider.FontResult;
import fonts.FontFileReader;
import fonts.TypefaceHelper;
import tracing.TraceConstants;

import java.nio.MappedByteBuffer;

public final class BackgroundTaskRoles implements Runnable {
    public final int id;
    /**
     * For id 5 this must be the FontRequestMetadataLoader. It is cast before the try, so a wrong
     * type throws out of run() instead of reaching onFailed.
     */
    public final Object object;

    public BackgroundTaskRoles(int i, Object obj) {
        this.id = i;
        this.object = obj;
    }

    @Override
    public final void run() {
        // Any id other than 5 falls through the switch and returns without doing anything.
        switch (id) {
            case 5:
                buildEmojiCompat();
                return;
        }
    }

    // Fetches the emoji font, builds its typeface and metadata and reports the result to the pending callback.
    private void buildEmojiCompat() {
        androidx.emoji2.text.FontRequestEmojiCompatConfig.FontRequestMetadataLoader loader = (androidx.emoji2.text.FontRequestEmojiCompatConfig.FontRequestMetadataLoader) object;
        // With no callback waiting, no FontResult is requested at all.
        synchronized (loader.d) {
            if (loader.h == null) {
                return;
            }
        }
        try {
            FontResult fontResult = loader.d();
            int resultCode = fontResult.resultCode;
            if (resultCode == 2) {
                synchronized (loader.d) {
                }
            }
            // A non-zero code becomes an exception that the outer catch hands to onFailed. For
            // example, code 1 gives the message "fetchFonts result is not OK. (1)".
            if (resultCode != 0) {
                throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
            }
            androidx.emoji2.text.MetadataRepo metadata;
            try {
                int traceLevel = TraceConstants.TRACE_LEVEL;
                // Each begun trace section is ended exactly once on every path. The catches each
                // end their own section and rethrow. On success, the two later endSection calls
                // close them innermost first.
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                Context context = loader.a;
                FontResult[] fontResults = {fontResult};
                Typeface typeface = TypefaceHelper.impl.createTypeface(context, fontResults, 0);
                MappedByteBuffer buffer = FontFileReader.mapFile(loader.a, fontResult.uri);
                if (buffer == null || typeface == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create");
                    metadata = androidx.emoji2.text.MetadataRepo.create(typeface, buffer);
                } catch (Throwable inner) {
                    int innerTraceLevel = TraceConstants.TRACE_LEVEL;
                    Trace.endSection();
                    throw inner;
                }
                Trace.endSection();
            } catch (Throwable outer) {
                int outerTraceLevel = TraceConstants.TRACE_LEVEL;
                Trace.endSection();
                throw outer;
            }
            Trace.endSection();
            synchronized (loader.d) {
                // Read again under the lock because it may have been cleared during the fetch; a
                // null callback drops the result.
                androidx.emoji2.text.EmojiCompat.MetadataRepoLoaderCallback initCallback = loader.h;
                if (initCallback != null) {
                    initCallback.onLoaded(metadata);
                }
            }
            loader.b();
        } catch (Throwable th) {
            // Any failure after the first check lands here and goes to onFailed rather than out of
            // run().
            synchronized (loader.d) {
                androidx.emoji2.text.EmojiCompat.MetadataRepoLoaderCallback initCallback = loader.h;
                if (initCallback != null) {
                    initCallback.onFailed(th);
                }
            }
            loader.b();
        }
    }
}
