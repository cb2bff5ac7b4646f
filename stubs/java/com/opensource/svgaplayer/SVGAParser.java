/*
 * Stand-in for SVGAPlayer-Android's SVGAParser. The vector renderer can't be had here: a parse
 * reads the file's movie.spec (the SVGA 1.x layout: a zip holding the movie's JSON) for its frame
 * rate and frame count, off the main thread, and answers on the main thread. Other files are
 * reported as errors.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context;
    }

    public void decodeFromInputStream(InputStream inputStream, String cacheKey, ParseCompletion callback,
                                      boolean closeInputStream) {
        // cacheKey is ignored, unlike the library, which caches the unpacked movie under it, so
        // decoding the same stream again parses it again here.
        decode(() -> inputStream, closeInputStream, callback);
    }

    public void decodeFromURL(URL url, ParseCompletion callback) {
        decode(url::openStream, true, callback);
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        decode(() -> context.getAssets().open(name), true, callback);
    }

    private interface Source {
        InputStream open() throws IOException;
    }

    private void decode(Source source, boolean close, ParseCompletion callback) {
        Thread thread = new Thread(() -> {
            SVGAVideoEntity entity = null;
            try {
                InputStream in = source.open();
                try {
                    entity = parse(in);
                } finally {
                    if (close) {
                        in.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            SVGAVideoEntity result = entity;
            handler.post(() -> {
                if (result == null) {
                    callback.onError();
                } else {
                    callback.onComplete(result);
                }
            });
        }, "svga-parser");
        thread.setDaemon(true);
        thread.start();
    }

    private static SVGAVideoEntity parse(InputStream in) throws Exception {
        ZipInputStream zip = new ZipInputStream(in);
        for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
            if ("movie.spec".equals(entry.getName())) {
                ByteArrayOutputStream spec = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = zip.read(buffer)) > 0; ) {
                    spec.write(buffer, 0, n);
                }
                JSONObject movie = new JSONObject(new String(spec.toByteArray(), StandardCharsets.UTF_8))
                        .getJSONObject("movie");
                // Only fps and frames are read from movie.spec; the library also reads the movie's
                // size, images and sprites, which this entity cannot hold.
                return new SVGAVideoEntity(movie.getInt("fps"), movie.getInt("frames"));
            }
        }
        return null;
    }
}
