/*
 * Gathers many unrelated callback roles into one class. The final kind, fixed at construction,
 * picks the branch in each switch-based method, and methods without a switch act alike for every
 * kind. The apply cases 20 and 21 form a pair: 21 flattens a CueData, its spans and its bitmap
 * into a Bundle, and 20 rebuilds a CueData from such a Bundle, so the keys and span type codes of
 * both must stay in step. Methods that take an Object cast it to the type their kind expects, so a
 * mismatched argument fails with ClassCastException. onPost creates fresh instances of kinds 17
 * and 18 and passes them on as event objects.
 */
package app.media;

import view.WindowInsetsCompat;
import view.OnApplyWindowInsetsListener;

import androidx.media3.common.Player.Listener;


import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;

import common.DataSourceHolder;
import androidx.media3.effect.GlShaderProgram.ErrorListener;
import androidx.media3.common.C;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.VideoFrameProcessingException;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;

import com.jieli.jl_rcsp.interfaces.listener.LibLoader;
import com.jieli.jl_rcsp.tool.callback.BaseCallbackManager;
import com.yalantis.ucrop.UCropActivity;

import app.bluetooth.callbacks.CallbackAction;
import app.bluetooth2.GattCallbackWrapper;


import com.google.common.base.Function;
import io.flutter.util.ViewUtils;
import media.extractor.Extractor;
import extractor.ExtractorsProvider;
import mp4.Mp4ExtractorWrapper;
import flac.FlacExtractorWrapper;
import midi.MidiExtractorWrapper;
import container.ContainerEntry;
import media.mp4.Mp4Extractor;
import fallback.DefaultExtractor;
import dispatch.CallbackDispatcher;
import text.CueData;
import text.SpanCodec;
import text.RubySpan;
import text.TextEmphasisSpan;
import text.VoiceSpan;
import androidx.media3.extractor.text.SubtitleParser;
import core.CallbackHolder;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.ExoTimeoutException;
import datasource.DataSourceWrapper;
import androidx.media3.common.text.Cue;
import androidx.media3.common.text.HorizontalTextInVerticalContextSpan;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Log;
import androidx.media3.extractor.text.CuesWithTiming;
import app.watch.FileReadListener;
import events.CallbackSource;
import androidx.core.graphics.Insets;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

public final class TaggedAdapter implements ErrorListener, ExtractorsProvider, ViewUtils.ViewVisitor, CallbackAction, Function, Consumer, BaseCallbackManager.CallbackImpl, LibLoader, OnApplyWindowInsetsListener, CallbackHolder, ListenerSet.Event {

    /**
     * Selects the branch in onError, apply, invoke, createExtractors, findExtractorConstructor and
     * onPost. Any value not matched by a case falls to that method's default branch.
     */
    public final int kind;

    public TaggedAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onError(VideoFrameProcessingException exception) {
        // Only the log tag and message differ between kinds. The exception is logged and never
        // rethrown, so processing continues after the error.
        switch (kind) {
            case 25:
                Log.e("BaseGlShaderProgram", "Exception caught by default BaseGlShaderProgram errorListener.", exception);
                return;
            default:
                Log.e("DebugViewShaderProgram", "Exception caught by errorListener.", exception);
                return;
        }
    }

    /**
     * shutdown stops new submissions but lets tasks already queued run to completion; it does not
     * wait for them to finish.
     */
    @Override
    public void accept(Object executor) {
        ((ExecutorService) executor).shutdown();
    }

    @Override
    public Object apply(Object item) {
        // Each kind expects its own input type. For example, kind 19 given a Bundle throws
        // ClassCastException instead of falling through to another case.
        switch (kind) {
            case 13:
                // Kind 13 only casts, returning the same object as a ContainerEntry, so a wrong
                // type fails here.
                return (ContainerEntry) item;
            case 19:
                // The int zIndex is returned boxed as an Integer.
                return ((CueData) item).zIndex;
            case 20:
                // Kind 20 rebuilds a CueData from a Bundle. Any key that is missing gets its
                // default below, so a partial Bundle still yields a cue.
                Bundle bundle = (Bundle) item;
                CharSequence text = bundle.getCharSequence(CueData.KEY_TEXT);
                if (text != null) {
                    // Without a span list, the text stays as stored, and no SpannableString copy
                    // is made.
                    ArrayList<Bundle> spanBundles = bundle.getParcelableArrayList(CueData.KEY_SPANS);
                    if (spanBundles != null) {
                        SpannableString spannable = SpannableString.valueOf(text);
                        for (Bundle spanBundle : spanBundles) {
                            int start = spanBundle.getInt(SpanCodec.KEY_START);
                            int end = spanBundle.getInt(SpanCodec.KEY_END);
                            int flags = spanBundle.getInt(SpanCodec.KEY_FLAGS);
                            // A missing type key reads as -1. Because the nested ifs only match 1
                            // to 4, that span and any other unknown code are skipped without
                            // error.
                            int type = spanBundle.getInt(SpanCodec.KEY_TYPE, -1);
                            Bundle params = spanBundle.getBundle(SpanCodec.KEY_PARAMS);
                            // Type codes must match the ones case 21 writes: 1 ruby, 2 text
                            // emphasis, 3 horizontal in vertical, 4 voice. Types 1, 2 and 4 throw if their
                            // params bundle is absent.
                            if (type != 1) {
                                if (type != 2) {
                                    if (type != 3) {
                                        if (type == 4) {
                                            Objects.requireNonNull(params);
                                            spannable.setSpan(new VoiceSpan(Objects.requireNonNull(params.getString(VoiceSpan.KEY_NAME))), start, end, flags);
                                        }
                                    } else {
                                        spannable.setSpan(new HorizontalTextInVerticalContextSpan(), start, end, flags);
                                    }
                                } else {
                                    Objects.requireNonNull(params);
                                    spannable.setSpan(new TextEmphasisSpan(params.getInt(TextEmphasisSpan.KEY_SHAPE), params.getInt(TextEmphasisSpan.KEY_FILL), params.getInt(TextEmphasisSpan.KEY_POSITION)), start, end, flags);
                                }
                            } else {
                                Objects.requireNonNull(params);
                                spannable.setSpan(new RubySpan(Objects.requireNonNull(params.getString(RubySpan.KEY_TEXT)), params.getInt(RubySpan.KEY_POSITION)), start, end, flags);
                            }
                        }
                        text = spannable;
                    }
                } else {
                    text = null;
                }
                Layout.Alignment textAlignment = (Layout.Alignment) bundle.getSerializable(CueData.KEY_TEXT_ALIGNMENT);
                if (textAlignment == null) textAlignment = null;
                Layout.Alignment multiRowAlignment = (Layout.Alignment) bundle.getSerializable(CueData.KEY_MULTI_ROW_ALIGNMENT);
                if (multiRowAlignment == null) multiRowAlignment = null;
                // A cue that carries a bitmap is restored without its text.
                Bitmap bitmap = (Bitmap) bundle.getParcelable(CueData.KEY_BITMAP);
                // The parcelable bitmap is checked first, and the PNG bytes only if it is absent.
                // If decodeByteArray cannot decode the bytes it returns null, yet the text is
                // still cleared, leaving a cue with neither text nor bitmap.
                if (bitmap == null) {
                    byte[] byteArray = bundle.getByteArray(CueData.KEY_BITMAP_BYTES);
                    if (byteArray != null) {
                        bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                        text = null;
                    }
                } else {
                    text = null;
                }
                String lineKey = CueData.KEY_LINE;
                String lineTypeKey = CueData.KEY_LINE_TYPE;
                // Line and line type are restored only as a pair. For example, a bundle with a
                // line of 0.5 but no line type yields the unset float and Integer.MIN_VALUE for
                // both.
                boolean hasLine = bundle.containsKey(lineKey) && bundle.containsKey(lineTypeKey);
                // Cue.DIMEN_UNSET is -Float.MAX_VALUE, used here and below as the "not set" float.
                float line = hasLine ? bundle.getFloat(lineKey) : Cue.DIMEN_UNSET;
                // Integer.MIN_VALUE is the unset value for every int field read here: lineType,
                // lineAnchor, positionAnchor, textSizeType and verticalType.
                int lineType = hasLine ? bundle.getInt(lineTypeKey) : Integer.MIN_VALUE;
                String lineAnchorKey = CueData.KEY_LINE_ANCHOR;
                int lineAnchor = bundle.containsKey(lineAnchorKey) ? bundle.getInt(lineAnchorKey) : Integer.MIN_VALUE;
                String positionKey = CueData.KEY_POSITION;
                float position = bundle.containsKey(positionKey) ? bundle.getFloat(positionKey) : Cue.DIMEN_UNSET;
                String positionAnchorKey = CueData.KEY_POSITION_ANCHOR;
                int positionAnchor = bundle.containsKey(positionAnchorKey) ? bundle.getInt(positionAnchorKey) : Integer.MIN_VALUE;
                String textSizeTypeKey = CueData.KEY_TEXT_SIZE_TYPE;
                String textSizeKey = CueData.KEY_TEXT_SIZE;
                // Text size follows the same pairing rule as line: both keys must be present or
                // neither value is kept.
                boolean hasTextSize = bundle.containsKey(textSizeKey) && bundle.containsKey(textSizeTypeKey);
                float textSize = hasTextSize ? bundle.getFloat(textSizeKey) : Cue.DIMEN_UNSET;
                int textSizeType = hasTextSize ? bundle.getInt(textSizeTypeKey) : Integer.MIN_VALUE;
                String sizeKey = CueData.KEY_SIZE;
                float size = bundle.containsKey(sizeKey) ? bundle.getFloat(sizeKey) : Cue.DIMEN_UNSET;
                String bitmapHeightKey = CueData.KEY_BITMAP_HEIGHT;
                float bitmapHeight = bundle.containsKey(bitmapHeightKey) ? bundle.getFloat(bitmapHeightKey) : Cue.DIMEN_UNSET;
                String windowColorKey = CueData.KEY_WINDOW_COLOR;
                boolean hasWindowColor = bundle.containsKey(windowColorKey);
                // Color.BLACK is 0xFF000000, opaque black in ARGB, used when no window colour was
                // stored.
                int windowColor = hasWindowColor ? bundle.getInt(windowColorKey) : Color.BLACK;
                // The flag counts only when a colour was stored too. A flag of true with no colour
                // key gives false and black.
                boolean windowColorSet = bundle.getBoolean(CueData.KEY_WINDOW_COLOR_SET, false) && hasWindowColor;
                String verticalTypeKey = CueData.KEY_VERTICAL_TYPE;
                int verticalType = bundle.containsKey(verticalTypeKey) ? bundle.getInt(verticalTypeKey) : Integer.MIN_VALUE;
                String shearDegreesKey = CueData.KEY_SHEAR_DEGREES;
                // Shear and z-index default to 0 rather than to an unset value.
                float shearDegrees = bundle.containsKey(shearDegreesKey) ? bundle.getFloat(shearDegreesKey) : 0.0f;
                String zIndexKey = CueData.KEY_Z_INDEX;
                // Arguments must follow the constructor's order, where textSizeType comes before
                // textSize, although the reads above take them the other way round.
                return new CueData(text, textAlignment, multiRowAlignment, bitmap, line, lineType, lineAnchor, position, positionAnchor, textSizeType, textSize, size, bitmapHeight, windowColorSet, windowColor, verticalType, shearDegrees, bundle.containsKey(zIndexKey) ? bundle.getInt(zIndexKey) : 0);
            case 21:
                // Kind 21 is the inverse of kind 20; a null cue throws NullPointerException here.
                CueData cueData = (CueData) item;
                Objects.requireNonNull(cueData);
                Bundle result = new Bundle();
                CharSequence cueText = cueData.text;
                if (cueText != null) {
                    result.putCharSequence(CueData.KEY_TEXT, cueText);
                    // Only Spanned text gets a span list. Each of the four span classes is scanned
                    // in its own loop, so the list is grouped by type, not by position in the
                    // text.
                    if (cueText instanceof Spanned) {
                        Spanned spanned = (Spanned) cueText;
                        String startKey = SpanCodec.KEY_START;
                        ArrayList spanBundles = new ArrayList();
                        for (RubySpan rubySpan : spanned.getSpans(0, spanned.length(), RubySpan.class)) {
                            rubySpan.getClass();
                            Bundle params = new Bundle();
                            params.putString(RubySpan.KEY_TEXT, rubySpan.rubyText);
                            params.putInt(RubySpan.KEY_POSITION, rubySpan.position);
                            // SpanCodec.encode receives the source text, the span, its type code
                            // and its params. Codes 1 to 4 must match the decoder's checks in case
                            // 20.
                            spanBundles.add(SpanCodec.encode(spanned, rubySpan, 1, params));
                        }
                        for (TextEmphasisSpan emphasisSpan : spanned.getSpans(0, spanned.length(), TextEmphasisSpan.class)) {
                            emphasisSpan.getClass();
                            Bundle params = new Bundle();
                            params.putInt(TextEmphasisSpan.KEY_SHAPE, emphasisSpan.markShape);
                            params.putInt(TextEmphasisSpan.KEY_FILL, emphasisSpan.markFill);
                            params.putInt(TextEmphasisSpan.KEY_POSITION, emphasisSpan.position);
                            spanBundles.add(SpanCodec.encode(spanned, emphasisSpan, 2, params));
                        }
                        for (HorizontalTextInVerticalContextSpan horizontalSpan : spanned.getSpans(0, spanned.length(), HorizontalTextInVerticalContextSpan.class)) {
                            // Type 3 carries no params, which is why the decoder does not require
                            // a params bundle for it.
                            spanBundles.add(SpanCodec.encode(spanned, horizontalSpan, 3, null));
                        }
                        for (VoiceSpan voiceSpan : spanned.getSpans(0, spanned.length(), VoiceSpan.class)) {
                            voiceSpan.getClass();
                            Bundle params = new Bundle();
                            params.putString(VoiceSpan.KEY_NAME, voiceSpan.name);
                            spanBundles.add(SpanCodec.encode(spanned, voiceSpan, 4, params));
                        }
                        // An empty list is not written at all, so the reader finds no span key and
                        // keeps the text as is.
                        if (!spanBundles.isEmpty()) {
                            result.putParcelableArrayList(CueData.KEY_SPANS, spanBundles);
                        }
                    }
                }
                // Every field is written unconditionally, unset values included. A bundle from
                // this path therefore has all keys present, and the reader's defaults only matter
                // for bundles that lack them.
                result.putSerializable(CueData.KEY_TEXT_ALIGNMENT, cueData.textAlignment);
                result.putSerializable(CueData.KEY_MULTI_ROW_ALIGNMENT, cueData.multiRowAlignment);
                result.putFloat(CueData.KEY_LINE, cueData.line);
                result.putInt(CueData.KEY_LINE_TYPE, cueData.lineType);
                result.putInt(CueData.KEY_LINE_ANCHOR, cueData.lineAnchor);
                result.putFloat(CueData.KEY_POSITION, cueData.position);
                result.putInt(CueData.KEY_POSITION_ANCHOR, cueData.positionAnchor);
                result.putInt(CueData.KEY_TEXT_SIZE_TYPE, cueData.textSizeType);
                result.putFloat(CueData.KEY_TEXT_SIZE, cueData.textSize);
                result.putFloat(CueData.KEY_SIZE, cueData.size);
                result.putFloat(CueData.KEY_BITMAP_HEIGHT, cueData.bitmapHeight);
                // The flag and the colour are both written, so the reader's flag && hasWindowColor
                // check keeps the flag as it was.
                result.putBoolean(CueData.KEY_WINDOW_COLOR_SET, cueData.windowColorSet);
                result.putInt(CueData.KEY_WINDOW_COLOR, cueData.windowColor);
                result.putInt(CueData.KEY_VERTICAL_TYPE, cueData.verticalType);
                result.putFloat(CueData.KEY_SHEAR_DEGREES, cueData.shearDegrees);
                result.putInt(CueData.KEY_Z_INDEX, cueData.zIndex);
                // The bitmap is always stored as PNG bytes, never as a parcelable. The reader
                // therefore takes its byte-array branch for bundles from this path.
                Bitmap cueBitmap = cueData.bitmap;
                if (cueBitmap != null) {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // PNG is lossless and ignores the quality argument of 0. checkState throws
                    // IllegalStateException if compress reports failure.
                    Assertions.checkState(cueBitmap.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream));
                    result.putByteArray(CueData.KEY_BITMAP_BYTES, byteArrayOutputStream.toByteArray());
                }
                return result;
            case 22:
                long timestamp = ((CuesWithTiming) item).startTimeUs;
                // An unset start time maps to 0L, so callers always get a usable microsecond
                // value. For example, a start time of 1500000 is returned as is.
                return timestamp == C.TIME_UNSET ? 0L : timestamp;
            default:
                // Any other kind wraps the holder in a new DataSourceWrapper on each call.
                return new DataSourceWrapper((DataSourceHolder) item);
        }
    }

    @Override
    public void invoke(Object listener) {
        Listener playerListener = (Listener) listener;
        switch (kind) {
            // Only kind 28 reports a player error to the listener. Other kinds just require a
            // non-null listener.
            case 28:
                // A new exception is built on every call, wrapping a release-operation timeout
                // under the timeout error code.
                playerListener.onPlayerError(ExoPlaybackException.createForUnexpected(new ExoTimeoutException(ExoTimeoutException.TIMEOUT_OPERATION_RELEASE), PlaybackException.ERROR_CODE_TIMEOUT));
                break;
            default:
                Objects.requireNonNull(playerListener);
                break;
        }
    }

    @Override
    public Extractor[] createExtractors() {
        // Each call returns a new one-element array with a fresh extractor, so no two callers
        // share extractor state.
        switch (kind) {
            case 5:
                return new Extractor[]{new Mp4ExtractorWrapper()};
            case 7:
                return new Extractor[]{new FlacExtractorWrapper()};
            case 9:
                return new Extractor[]{new MidiExtractorWrapper()};
            case 14:
                // Passes SubtitleParser.Factory.UNSUPPORTED and the flag value 16 as given.
                return new Extractor[]{new Mp4Extractor(SubtitleParser.Factory.UNSUPPORTED, 16)};
            default:
                return new Extractor[]{new DefaultExtractor()};
        }
    }

    @Override
    public final boolean run(View view) {
        // The result depends only on whether this view currently has focus.
        return view.hasFocus();
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        Bitmap.CompressFormat compressFormat = UCropActivity.DEFAULT_COMPRESS_FORMAT;
        Insets insets = windowInsets.impl.getInsets(519);
        // Left, top and right insets become start, top and end padding. Bottom padding is always
        // set to 0.
        view.setPaddingRelative(insets.left, insets.top, insets.right, 0);
        // The same insets object is returned unchanged.
        return windowInsets;
    }

    @Override
    public final void dispatch(Object callback) {
        ((GattCallbackWrapper) callback).getClass();
    }

    public Constructor findExtractorConstructor() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Classes are looked up by name at run time, so a missing class throws
        // ClassNotFoundException instead of failing at compile time.
        switch (kind) {
            case 3:
                // Boolean.TRUE.equals also treats a null result from isAvailable as false, in
                // which case null is returned instead of a constructor.
                if (Boolean.TRUE.equals(Class.forName("androidx.media3.decoder.flac.FlacLibrary").getMethod("isAvailable").invoke(null))) {
                    // The returned constructor takes one int argument.
                    return Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(Extractor.class).getConstructor(Integer.TYPE);
                }
                return null;
            default:
                // Every kind other than 3 returns the no-argument MidiExtractor constructor.
                return Class.forName("androidx.media3.decoder.midi.MidiExtractor").asSubclass(Extractor.class).getConstructor(new Class[0]);
        }
    }

    @Override
    public void loadLibrary(String name) {
        // The name has no prefix or suffix; the platform maps it to the library file. If no such
        // library is found, UnsatisfiedLinkError is thrown.
        System.loadLibrary(name);
    }

    @Override
    public final void onPost(Object t) {
        switch (kind) {
            // Kind 16 only signals that a file read has started.
            case 16:
                ((FileReadListener) t).onFileReadStart();
                return;
            case 17:
                ((CallbackDispatcher) (CallbackSource) t).callbackEvent(new TaggedAdapter(17));
                return;
            default:
                ((CallbackDispatcher) (CallbackSource) t).callbackEvent(new TaggedAdapter(18));
                return;
        }
    }
}
