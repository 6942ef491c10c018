/*
 * Holds the parsed data of one animation: frame range and rate, bounds, layers, image, font and
 * glyph tables, a set of warnings, and a performance tracker. getDuration is computed from the
 * frame fields. scaleImages resizes the image map in place when the display scale changes, and
 * toString renders the layers by asking each one to describe itself.
 */
package app.lottie;

import android.graphics.Bitmap;
import android.graphics.Rect;

import app.collections.CharacterMap;
import app.collections.LruMap;
import app.collections.SparseArrayCompat;
import app.lottie.layer.Layer2;
import app.lottie.model.Glyph;
import app.util.Logger2;
import app.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class LottieComposition {
    public HashMap groups;
    public SparseArrayCompat<Glyph> characters;
    public final PerformanceTracker performanceTracker;
    public final HashSet<String> warnings = new HashSet<>();
    public CharacterMap<Layer2> characterMap;
    public float endFrame;
    public float startFrame;
    public float frameRate;
    public boolean hasDashPattern;
    public Rect bounds;
    public ArrayList entryList;
    public ArrayList layers;
    public HashMap images;
    public float scale;
    public HashMap fonts;
    public int maskCount = 0;

    public LottieComposition() {
        new LruMap<>(0);
        new HashMap<>();
        this.performanceTracker = new PerformanceTracker();
    }

    /**
     * Warnings are logged every time but kept in a set, so a repeated message is stored only once.
     */
    public final void addWarning(String str) {
        Logger2.warning(str);
        this.warnings.add(str);
    }

    /**
     * The result is truncated to whole milliseconds by the long cast. For example, frames 0 to 45
     * at 30 fps give 1.5 s, which becomes 1500.
     */
    public final float getDuration() {
        return (long) ((this.endFrame - this.startFrame) / this.frameRate * 1000.0f);
    }

    // Rescales the image assets when the display scale has changed since the last call.
    public final Map<String, ImageAsset> scaleImages() {
        float scale = Utils.getScale();
        if (scale != this.scale) {
            // put only replaces values for keys that already exist, which is not a structural
            // change, so it does not trigger a ConcurrentModificationException during this
            // entrySet loop.
            for (Map.Entry entry : (Set<Map.Entry>) this.images.entrySet()) {
                HashMap hashMap = this.images;
                String str = (String) entry.getKey();
                ImageAsset imageAsset = (ImageAsset) entry.getValue();
                float f = imageAsset.width;
                float f2 = this.scale;
                float f3 = imageAsset.height;
                // The factor is the old scale over the new one. Going from 2 to 3 gives about
                // 0.667, so a 300 by 150 asset becomes 200 by 100.
                float f4 = f2 / scale;
                int i = (int) (f * f4);
                int i2 = (int) (f3 * f4);
                ImageAsset copyAsset = new ImageAsset(i, i2, imageAsset.id, imageAsset.fileName, imageAsset.dirName);
                Bitmap bitmap = imageAsset.bitmap;
                if (bitmap != null) {
                    // Assets without a loaded bitmap only get their recorded size changed.
                    copyAsset.bitmap = Bitmap.createScaledBitmap(bitmap, i, i2, true);
                }
                hashMap.put(str, copyAsset);
            }
        }
        // The scale is stored after the loop, so a later call at the same scale returns the map
        // untouched.
        this.scale = scale;
        return this.images;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("LottieComposition:\n");
        Iterator it = this.layers.iterator();
        while (it.hasNext()) {
            sb.append(((Layer2) it.next()).describe("\t"));
        }
        return sb.toString();
    }
}
