package push;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import records.NewsRecord;

/**
 * Stand-in for the push/news service that delivered the app's news (its server and its SDK can't
 * be had here). It hands out the news shipped in the app's asset news/news.json: a JSON array of
 * {id, date (ms since the epoch), title, body (HTML), locale}, all unread.
 */
public final class PushManager {
    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    public List<NewsRecord> fetchNews(Context context) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = context.getAssets().open("news/news.json")) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        JSONArray array = new JSONArray(out.toString("UTF-8"));
        List<NewsRecord> records = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            records.add(new NewsRecord(o.getInt("id"), o.getLong("date"), o.getString("body"),
                    o.getString("title"), o.getString("locale"), false));
        }
        return records;
    }
}
