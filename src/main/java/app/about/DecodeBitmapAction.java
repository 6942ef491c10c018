/*
 * Holds three kinds of action: kinds 0 and 1 pass a feedback link or the settings screen to a
 * listener, and every other kind decodes the image behind the payload request into a
 * BitmapDrawable. The decode makes two preliminary passes over peek() views of one buffered
 * source, first for bounds and MIME type and then for EXIF orientation. Only then does the real
 * decode read the source itself. Sample size, density scaling, bitmap config and colour space come
 * from the request options, and any flip or rotation is drawn onto a new bitmap afterwards. Every
 * throwable leaves through sneakyThrow unwrapped.
 */
package app.about;

import A.G0_2;

import E0.F_2;

import app.home.region.ScreenType;

import Vb.C_2;
import Vb.C_2$a;

import Ta.s_2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorSpace;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;

import java.util.Set;

public final class DecodeBitmapAction implements gb.a_2 {
    public final int kind;
    public final Object payload;

    public DecodeBitmapAction(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object a() {
        try {
            switch (this.kind) {
                case 0:
                    ((gb.l_2) this.payload).e(LinkType.FEEDBACK);
                    return s_2.a;
                case 1:
                    ((gb.l_2) this.payload).e(ScreenType.SETTINGS);
                    return s_2.a;
                default:
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    d3.b_2 imageRequest = (d3.b_2) this.payload;
                    d3.n_2 endpoint = imageRequest.a;
                    d3.b_2.a_2 sourceReader = new d3.b_2.a_2(endpoint.j());
                    // The bounds pass and the EXIF pass read from peek() views of this source, and
                    // only the final decode reads bufferedSource directly.
                    C_2 bufferedSource = G0_2.i(sourceReader);
                    // The first pass only reads the bounds and the MIME type.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(new C_2$a(bufferedSource.peek()), null, options);
                    // An exception stored in the reader's y field is rethrown before decoding goes
                    // on; the same check follows the EXIF pass and the final decode.
                    Exception boundsError = sourceReader.y;
                    if (boundsError != null) {
                        throw boundsError;
                    }
                    // This has to go back to false, or the final decode would again fill in bounds
                    // only and return no bitmap.
                    options.inJustDecodeBounds = false;
                    Paint paint = d3.k.a;
                    String mimeType = options.outMimeType;
                    Set<String> supportedMimeTypes = d3.l_2.a;
                    // The ordinal selects the EXIF policy: 0 never reads orientation, 1 reads it
                    // only when the MIME type is non-null and in d3.l_2.a, and 2 always reads it.
                    // Any other ordinal throws.
                    int exifPolicy = imageRequest.d.ordinal();
                    d3.h_2 orientation;
                    boolean readExif;
                    if (exifPolicy == 0) {
                        readExif = false;
                    } else if (exifPolicy == 1) {
                        readExif = mimeType != null && d3.l_2.a.contains(mimeType);
                    } else if (exifPolicy == 2) {
                        readExif = true;
                    } else {
                        throw new Ta.i_2();
                    }
                    if (readExif) {
                        boolean exifFlag = Z1.a_2.l;
                        Z1.a_2 exifReader = new Z1.a_2(new d3.i_2(new C_2$a(bufferedSource.peek())));
                        Z1.a_2.c_2 flipTag = exifReader.c("Orientation");
                        int flipValue;
                        if (flipTag != null) {
                            try {
                                flipValue = flipTag.e(exifReader.f);
                            } catch (NumberFormatException e) {
                                flipValue = 1;
                            }
                        } else {
                            flipValue = 1;
                        }
                        // EXIF orientations 2, 4, 5 and 7 are the mirrored ones. A missing tag, or
                        // one that fails to parse as a number, counts as 1 and is not flipped.
                        boolean flipped = flipValue == 2 || flipValue == 7 || flipValue == 4 || flipValue == 5;
                        Z1.a_2.c_2 rotationTag = exifReader.c("Orientation");
                        int rotationValue;
                        if (rotationTag != null) {
                            try {
                                rotationValue = rotationTag.e(exifReader.f);
                            } catch (NumberFormatException e) {
                                rotationValue = 1;
                            }
                        } else {
                            rotationValue = 1;
                        }
                        // The same tag is mapped to degrees: 3 and 4 give 180, 5 and 8 give 270, 6
                        // and 7 give 90, and anything else gives 0. For example, value 5 yields
                        // rotation 270 with flipped true.
                        orientation = new d3.h_2(rotationValue != 3 ? rotationValue != 4 ? rotationValue != 5 ? rotationValue != 6 ? rotationValue != 7 ? rotationValue != 8 ? 0 : 270 : 90 : 90 : 270 : 180 : 180, flipped);
                    } else {
                        orientation = d3.h_2.c;
                    }
                    // A read failure during the EXIF pass is surfaced here, before any option is
                    // set for the real decode.
                    Exception orientationError = sourceReader.y;
                    if (orientationError != null) {
                        throw orientationError;
                    }
                    options.inMutable = false;
                    m3.m_2 requestOptions = imageRequest.b;
                    // Colour space preferences apply only on API 26 and later, where the
                    // ColorSpace type exists.
                    if (Build.VERSION.SDK_INT >= 26) {
                        ColorSpace colorSpace = requestOptions.c;
                        if (colorSpace != null) {
                            H1.m_2.c(options, colorSpace);
                        }
                    }
                    options.inPremultiplied = requestOptions.h;
                    int rotation = orientation.b;
                    Bitmap.Config config = requestOptions.b;
                    boolean flip = orientation.a;
                    // A flip or rotation is later drawn onto a new bitmap. In that case a missing
                    // config, or one for which q3.a_2.b returns true, is replaced by ARGB_8888.
                    if ((flip || rotation > 0) && (config == null || q3.a_2.b(config))) {
                        config = Bitmap.Config.ARGB_8888;
                    }
                    // When requestOptions.g is set, an ARGB_8888 JPEG is decoded as RGB_565, which
                    // drops the alpha channel that JPEG does not carry.
                    if (requestOptions.g && config == Bitmap.Config.ARGB_8888 && hb.k.b(options.outMimeType, "image/jpeg")) {
                        config = Bitmap.Config.RGB_565;
                    }
                    // On API 26 and later, a source whose bounds pass reported RGBA_F16 keeps that
                    // config unless HARDWARE was requested; in every other case the config chosen
                    // above is used.
                    options.inPreferredConfig = (Build.VERSION.SDK_INT < 26 || options.outConfig != Bitmap.Config.RGBA_F16 || config == Bitmap.Config.HARDWARE) ? config : Bitmap.Config.RGBA_F16;
                    d3.n_2.a_2 metadata = endpoint.i();
                    boolean isDensityMetadata = metadata instanceof d3.p_2;
                    Context context = requestOptions.a;
                    n3.g_2 size = requestOptions.d;
                    // With density metadata and the original size requested, BitmapFactory's own
                    // density scaling maps the source density onto the screen's densityDpi, and no
                    // sampling takes place.
                    if (isDensityMetadata && hb.k.b(size, n3.g_2.c)) {
                        options.inSampleSize = 1;
                        options.inScaled = true;
                        options.inDensity = ((d3.p_2) metadata).a;
                        options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
                    } else {
                        int outWidth = options.outWidth;
                        int outHeight = options.outHeight;
                        // Unknown or empty bounds turn off both sampling and scaling, so the image
                        // decodes at its stored size.
                        if (outWidth <= 0 || outHeight <= 0) {
                            options.inSampleSize = 1;
                            options.inScaled = false;
                        } else {
                            int srcWidth = outWidth;
                            int srcHeight = outHeight;
                            // A quarter turn swaps the axes, so the target is compared with the
                            // dimensions the image will have after rotation.
                            if (rotation == 90 || rotation == 270) {
                                srcWidth = outHeight;
                                srcHeight = outWidth;
                            }
                            n3.g_2 originalSize = n3.g_2.c;
                            n3.f_2 scale = requestOptions.e;
                            int dstWidth = hb.k.b(size, originalSize) ? srcWidth : q3.h_2.e(size.a, scale);
                            int dstHeight = hb.k.b(size, originalSize) ? srcHeight : q3.h_2.e(size.b, scale);
                            // Each sample is the largest power of two not above that axis's ratio.
                            // Example: a 4000x3000 source with a 1000x1000 target gives ratios 4
                            // and 3, so widthSample is 4 and heightSample is 2.
                            int widthSample = Integer.highestOneBit(srcWidth / dstWidth);
                            int heightSample = Integer.highestOneBit(srcHeight / dstHeight);
                            int sampleSize;
                            // Ordinal 0 takes the smaller sample, so the image still covers the
                            // target after scaling, and ordinal 1 takes the larger, so it fits
                            // inside. In the example these give 2 and 4; any other ordinal throws.
                            int sampleOrdinal = scale.ordinal();
                            if (sampleOrdinal != 0) {
                                if (sampleOrdinal != 1) {
                                    throw new Ta.i_2();
                                }
                                sampleSize = Math.max(widthSample, heightSample);
                            } else {
                                sampleSize = Math.min(widthSample, heightSample);
                            }
                            // A target larger than the source makes the ratio 0, whose highest one
                            // bit is 0, so the sample is raised to 1.
                            if (sampleSize < 1) {
                                sampleSize = 1;
                            }
                            options.inSampleSize = sampleSize;
                            double sample = options.inSampleSize;
                            // The percentages compare the target with the sampled size. Continuing
                            // with ordinal 0, sample 2 leaves 2000x1500, so widthPercent is 0.5,
                            // heightPercent is about 0.667, and the larger value, 0.667, is kept.
                            double widthPercent = dstWidth / (srcWidth / sample);
                            double heightPercent = dstHeight / (srcHeight / sample);
                            double scaleFactor;
                            int fitOrdinal = scale.ordinal();
                            if (fitOrdinal != 0) {
                                if (fitOrdinal != 1) {
                                    throw new Ta.i_2();
                                }
                                scaleFactor = Math.min(widthPercent, heightPercent);
                            } else {
                                scaleFactor = Math.max(widthPercent, heightPercent);
                            }
                            if (requestOptions.f) {
                                scaleFactor = nb.i_2.j(scaleFactor, 1.0d);
                            }
                            boolean scaled = scaleFactor != 1.0d;
                            options.inScaled = scaled;
                            // BitmapFactory scales by inTargetDensity over inDensity. One side is
                            // pinned at Integer.MAX_VALUE and the other is that value times the
                            // factor, which keeps the ratio as precise as ints allow. For 0.667,
                            // inDensity is MAX_VALUE and inTargetDensity is about two thirds of
                            // it.
                            if (scaled) {
                                if (scaleFactor > 1.0d) {
                                    options.inDensity = jb.a_2.a(Integer.MAX_VALUE / scaleFactor);
                                    options.inTargetDensity = Integer.MAX_VALUE;
                                } else {
                                    options.inDensity = Integer.MAX_VALUE;
                                    options.inTargetDensity = jb.a_2.a(Integer.MAX_VALUE * scaleFactor);
                                }
                            }
                        }
                    }
                    Bitmap bitmap;
                    try {
                        bitmap = BitmapFactory.decodeStream(new C_2$a(bufferedSource), null, options);
                    } catch (Throwable t) {
                        // Close the source while keeping the original failure.
                        try {
                            throw t;
                        } finally {
                            F_2.l(bufferedSource, t);
                        }
                    }
                    // F_2.l also runs with a null cause on success, so it is called on both the
                    // success path and the failure path.
                    F_2.l(bufferedSource, null);
                    Exception decodeError = sourceReader.y;
                    if (decodeError != null) {
                        throw decodeError;
                    }
                    if (bitmap == null) {
                        throw new IllegalStateException("BitmapFactory returned a null bitmap. Often this means BitmapFactory could not decode the image data read from the input source (e.g. network, disk, or memory) as it's not encoded as a valid image format.");
                    }
                    // Setting the bitmap density to the screen density keeps the BitmapDrawable
                    // from rescaling it for this display.
                    bitmap.setDensity(context.getResources().getDisplayMetrics().densityDpi);
                    if (flip || rotation > 0) {
                        Matrix matrix = new Matrix();
                        // The flip and the rotation are applied about the centre. The mapped
                        // bounds are then shifted back to the origin so the content lands inside
                        // the new bitmap.
                        float centerX = bitmap.getWidth() / 2.0f;
                        float centerY = bitmap.getHeight() / 2.0f;
                        if (flip) {
                            matrix.postScale(-1.0f, 1.0f, centerX, centerY);
                        }
                        if (rotation > 0) {
                            matrix.postRotate(rotation, centerX, centerY);
                        }
                        RectF rectF = new RectF(0.0f, 0.0f, bitmap.getWidth(), bitmap.getHeight());
                        matrix.mapRect(rectF);
                        float left = rectF.left;
                        if (left != 0.0f || rectF.top != 0.0f) {
                            matrix.postTranslate(-left, -rectF.top);
                        }
                        // A 90 or 270 degree turn swaps the output's width and height, so a
                        // 400x300 bitmap becomes 300x400. The old bitmap is recycled once it has
                        // been drawn and must not be used after that.
                        if (rotation == 90 || rotation == 270) {
                            Bitmap rotated = Bitmap.createBitmap(bitmap.getHeight(), bitmap.getWidth(), bitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : bitmap.getConfig());
                            new Canvas(rotated).drawBitmap(bitmap, matrix, d3.k.a);
                            bitmap.recycle();
                            bitmap = rotated;
                        } else {
                            Bitmap transformed = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : bitmap.getConfig());
                            new Canvas(transformed).drawBitmap(bitmap, matrix, d3.k.a);
                            bitmap.recycle();
                            bitmap = transformed;
                        }
                    }
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
                    // The flag is true when the decode sampled or density-scaled the image, that
                    // is, when its size differs from the source.
                    return new d3.f_2(bitmapDrawable, options.inSampleSize > 1 || options.inScaled);
            }
        } catch (Throwable thrown) {
            // Checked exceptions rethrown from the reader's y field leave here unwrapped, as do
            // runtime failures.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
