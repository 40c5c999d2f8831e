/*
 * Serves many unrelated roles from one class, each chosen by the constructor and stored as a kind
 * plus two slots. The roles include a WorkManager Operation backed by LiveData and a future, a
 * Glide bitmap pool strategy keyed by size, and a Glide encoder for drawable bitmaps. Others are a
 * subchannel listener for a round-robin balancer, a markup node visitor, a crop launcher, a font
 * result dispatcher, and a pair of quoted JSON strings with their encoded bytes. Every method
 * casts the slots to its own role's types, so it works only on holders built by the matching
 * constructor.
 */
package app.network;

import app.core.ViewHelper;
import app.header.HeaderListBuilder;
import app.http.ErrorResponse;
import app.ui.FlowHandler;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import androidx.core.provider.FontsContractCompat.FontRequestCallback;
import androidx.core.util.Pools.Pool;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.room.RoomDatabase;
import androidx.work.Operation;
import androidx.work.impl.utils.futures.SettableFuture;

import balancer.AddressGroup;
import balancer.Attributes;
import balancer.ConnectivityState;
import balancer.ConnectivityStateInfo;
import balancer.ManagedRunnable;
import balancer.Subchannel;
import balancer.SubchannelStateListener;

import bitmap.PoolStrategy;
import bitmap.SizeKey;

import bytes.Buffer;
import bytes.ByteString;
import bytes.ByteStringSet;

import callbacks.FontFailureRunnable;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.util.Util;
import com.fennotro.profile.Profile;
import com.google.common.util.concurrent.ListenableFuture;
import com.skyonlinerechargeservices.R;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import crop.CropOptions;

import fonts.FontResult;
import fonts.FontRunnable;

import galois.GaloisField;
import galois.GaloisPoly;

import http.HttpUrl;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;

import json.JsonStringWriter;

import kotlin.jvm.internal.Intrinsics;

import markup.Node;
import markup.OutputSettings;

import roundrobin.Ref;
import roundrobin.RoundRobinBalancer;

import support.KeyPool;

import traversal.NodeVisitor;

public final class TaggedHolder
    implements Operation, PoolStrategy, ResourceEncoder,
        SubchannelStateListener, NodeVisitor
{
    /**
     * Set by the constructor; after construction only toString reads it.
     */
    public int kind;
    public Object primary;
    public final Object secondary;

    /**
     * The second argument is never read. Kind 8 gets a key pool and a grouped map, which get, put,
     * removeLast and toString use. Kind 14 gets an int[4] and a StringBuilder. Every other kind
     * gets a MutableLiveData and a SettableFuture and starts out in progress.
     */
    public TaggedHolder(final int kind, final Object ignored) {
        this.kind = kind;
        if (kind != 8) {
            if (kind != 14) {
                this.primary = new MutableLiveData();
                this.secondary = SettableFuture.create();
                // Publishing IN_PROGRESS at construction gives getState observers a starting
                // value, while getResult stays pending.
                dispatchEvent(Operation.IN_PROGRESS);
                return;
            }
            this.primary = new int[4];
            this.secondary = new StringBuilder();
            return;
        }
        this.primary = new KeyPool(0);
        this.secondary = new GroupedMap(9);
    }

    /**
     * Takes the slots in kind, primary, secondary order. The (Object, Object, int) constructor
     * takes them in reverse order, so argument positions matter.
     */
    public TaggedHolder(final int kind, final Object primary, final Object secondary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Kind 18 is a crop request: the image Uri plus options that setSize, disableFlag and
     * startCrop change before launch.
     */
    public TaggedHolder(final Uri source) {
        this.kind = 18;
        this.primary = source;
        this.secondary = new CropOptions();
    }

    public TaggedHolder(final Uri source, final int ignored) {
        this(source);
    }

    /**
     * Kind 21 keeps the builder's url, which toString prints, and wraps its header list.
     */
    public TaggedHolder(final RequestBuilder builder) {
        this.kind = 21;
        this.primary = (HttpUrl)builder.url;
        final HeaderListBuilder headers = (HeaderListBuilder)builder.headers;
        // getClass on a null header list throws NullPointerException here, before FlowHandler
        // receives it.
        headers.getClass();
        this.secondary = new FlowHandler(headers, 0);
    }

    public TaggedHolder(final RequestBuilder builder, final int ignored) {
        this(builder);
    }

    /**
     * Kind 13 starts its list with one GaloisPoly over the field, built from the coefficient array
     * {1}.
     */
    public TaggedHolder(final GaloisField field) {
        this.kind = 13;
        this.primary = field;
        this.secondary = new ArrayList<>();
        ((ArrayList)this.secondary).add(new GaloisPoly(field, new int[]{1}));
    }

    public TaggedHolder(final ManagedRunnable runnable, final ScheduledFuture future) {
        this.kind = 20;
        this.primary = runnable;
        // Only the future is null-checked; a null one throws NullPointerException with the message
        // future.
        Objects.requireNonNull(future, "future");
        this.secondary = future;
    }

    public TaggedHolder(final ManagedRunnable runnable, final ScheduledFuture future, final int ignored) {
        this(runnable, future);
    }

    /**
     * Kind 17: construction shows a non-cancelable progress dialog at once. The profile is its
     * Context, and the transparent window background leaves only the layout visible.
     */
    public TaggedHolder(final Profile profile) {
        this.kind = 17;
        this.secondary = profile;
        if ((Dialog)this.primary == null) {
            final Dialog dialog = new Dialog(profile);
            this.primary = dialog;
            dialog.setContentView(R.layout.progress_dialog);
            ((Dialog)this.primary).setCancelable(false);
            ((Dialog)this.primary).getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        ((Dialog)this.primary).show();
    }

    /**
     * Kind 2 keeps an identity-based set, where membership uses == and two equal but distinct
     * objects are both kept. Every other kind pairs the database with a DatabaseAdapter tagged 3.
     */
    public TaggedHolder(final RoomDatabase database, final int kind) {
        this.kind = kind;
        if (kind != 2) {
            this.primary = database;
            this.secondary = new DatabaseAdapter(this, database, 3);
            return;
        }
        Intrinsics.checkNotNullParameter(database, "database");
        this.primary = database;
        final Set set = Collections.newSetFromMap(new IdentityHashMap<>());
        Intrinsics.checkNotNullExpressionValue(set, "newSetFromMap(IdentityHashMap())");
        this.secondary = set;
    }

    public TaggedHolder(final Object secondary, final Object primary, final int kind) {
        this.kind = kind;
        this.secondary = secondary;
        this.primary = primary;
    }

    /**
     * Resolves to the kind-first constructor, so under kind 5 the text goes to primary and the
     * error to secondary.
     */
    public TaggedHolder(final String text, final ErrorResponse error) {
        this(5, text, error);
    }

    /**
     * Kind 23 is the markup writer used by head and tail; prepareEncoder runs on the settings
     * once, before any node is written.
     */
    public TaggedHolder(final StringBuilder accum, final OutputSettings settings) {
        this.kind = 23;
        this.primary = accum;
        this.secondary = settings;
        settings.prepareEncoder();
    }

    /**
     * Shared by logSize and logBitmap, so both log lines use one format, with the config after the
     * bracketed size.
     */
    public static String describeBitmap(final int width, final int height, final Bitmap.Config config) {
        final StringBuilder sb = ViewHelper.stringBuilderOf("[", width, "x", height, "], ");
        sb.append(config);
        return sb.toString();
    }

    // Writes each string quoted and escaped, then reads the encoded bytes back.
    public static TaggedHolder fromJsonStrings(final String... array) {
        try {
            if (false) {
                throw (IOException) null;
            }
            // One Buffer is reused across strings. Each string is read out fully before the next
            // is written, so the buffer is empty at the start of every iteration.
            final ByteString[] encoded = new ByteString[array.length];
            final Buffer buffer = new Buffer();
            for (int i = 0; i < array.length; ++i) {
                final String s = array[i];
                final String[] replacements = JsonStringWriter.REPLACEMENT_CHARS;
                // 34 is the double-quote byte.
                buffer.writeByte(34);
                final int length = s.length();
                // last marks the start of the run not yet copied. Plain characters only advance j
                // and are copied in a single writeUtf8 call when an escape or the end is reached.
                int last = 0;
                for (int j = 0; j < length; ++j) {
                    final char ch = s.charAt(j);
                    String replacement;
                    // ASCII characters are escaped only when the replacement table has an entry
                    // for them. Above ASCII only U+2028 and U+2029 are escaped; every other char
                    // is copied unchanged.
                    if (ch < '\u0080') {
                        replacement = replacements[ch];
                        if (replacement == null) {
                            continue;
                        }
                    } else if (ch == '\u2028') {
                        replacement = "\\u2028";
                    } else {
                        if (ch != '\u2029') {
                            continue;
                        }
                        replacement = "\\u2029";
                    }
                    // Flushes the pending plain run before the escape. For a, U+2028, b: a is
                    // written here, then the six-character escape, then b after the loop.
                    if (last < j) {
                        buffer.writeUtf8(last, j, s);
                    }
                    buffer.writeUtf8(0, replacement.length(), replacement);
                    last = j + 1;
                }
                if (last < length) {
                    buffer.writeUtf8(last, length, s);
                }
                buffer.writeByte(34);
                // Drops the opening quote but keeps the closing one, so the string id is stored as
                // the bytes of id followed by a quote.
                buffer.readByte();
                encoded[i] = buffer.readByteString();
            }
            // Kind 4 stores a clone, so later changes to the caller's array do not alter it, with
            // the encoded forms kept in the same order.
            return new TaggedHolder(4, array.clone(), ByteStringSet.of(encoded));
        }
        catch (IOException ex) {
            // The Buffer calls declare IOException; it is turned into an AssertionError rather
            // than declared by this method.
            throw new AssertionError(ex);
        }
    }

    /**
     * Looks up a bitmap by exact width, height and config: a key from the pool in primary is
     * filled with them and queried in the GroupedMap in secondary.
     */
    @Override
    public final Bitmap get(final int width, final int height, final Bitmap.Config config) {
        final SizeKey key = (SizeKey)((KeyPool)this.primary).acquire();
        key.width = width;
        key.height = height;
        key.config = config;
        return (Bitmap)((GroupedMap)this.secondary).get(key);
    }

    /**
     * Stores the bitmap under its own width, height and config, the same three values get fills
     * in, so a later get with them can find it.
     */
    @Override
    public final void put(final Bitmap bitmap) {
        final Pool pool = (KeyPool)this.primary;
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        final Bitmap.Config config = bitmap.getConfig();
        final SizeKey key = (SizeKey)pool.acquire();
        key.width = width;
        key.height = height;
        key.config = config;
        ((GroupedMap)this.secondary).put(key, bitmap);
    }

    /**
     * primary is the subchannel and secondary the round-robin balancer it belongs to.
     */
    @Override
    public final void onSubchannelState(final ConnectivityStateInfo stateInfo) {
        final RoundRobinBalancer balancer = (RoundRobinBalancer)this.secondary;
        final Subchannel subchannel = (Subchannel)this.primary;
        // Ignores the event unless the balancer's map still holds this exact subchannel for its
        // addresses. The lookup key uses empty attributes, so only the address list has to match.
        if (balancer.subchannels.get(new AddressGroup(subchannel.getAddressGroup().addresses, Attributes.EMPTY)) == subchannel) {
            final ConnectivityState state = stateInfo.state;
            // Failure or idle triggers name re-resolution; idle also asks the subchannel to
            // reconnect.
            if (state == ConnectivityState.TRANSIENT_FAILURE || state == ConnectivityState.IDLE) {
                balancer.helper.refreshNameResolution();
            }
            final ConnectivityState newState = stateInfo.state;
            if (newState == ConnectivityState.IDLE) {
                subchannel.requestConnection();
            }
            final Ref ref = RoundRobinBalancer.getStateInfoRef(subchannel);
            // A failed subchannel keeps its failure until it leaves the connecting/idle cycle.
            if (!((ConnectivityStateInfo)ref.value).state.equals(ConnectivityState.TRANSIENT_FAILURE)
                    || (!newState.equals(ConnectivityState.CONNECTING) && !newState.equals(ConnectivityState.IDLE))) {
                // Example: a stored TRANSIENT_FAILURE followed by CONNECTING is dropped, while
                // READY is stored and triggers updateBalancingState.
                ref.value = stateInfo;
                balancer.updateBalancingState();
            }
        }
    }

    /**
     * Sets the cancelled flag, then cancels with mayInterruptIfRunning false, so a run already in
     * progress is not interrupted.
     */
    public final void cancelFuture() {
        ((ManagedRunnable)this.primary).cancelled = true;
        ((ScheduledFuture)this.secondary).cancel(false);
    }

    /**
     * Unwraps the BitmapDrawable into a BitmapResource tied to the pool in primary, then returns
     * whatever the encoder in secondary reports for writing it.
     */
    @Override
    public final boolean encode(final Object resource, final File file, final Options options) {
        return ((ResourceEncoder)this.secondary).encode(new BitmapResource(((BitmapDrawable)((Resource)resource).get()).getBitmap(), (BitmapPool)this.primary), file, options);
    }

    /**
     * Kind 18 only: clears the flag in the options that startCrop sends.
     */
    public final void disableFlag() {
        ((CropOptions)this.secondary).flag = false;
    }

    /**
     * The state is always published to the MutableLiveData first. Only success or failure completes the result,
     * and any other state leaves it pending.
     */
    public final void dispatchEvent(final Operation.State state) {
        ((MutableLiveData)this.primary).postValue(state);
        if (state instanceof Operation.State.SUCCESS) {
            ((SettableFuture)this.secondary).set((Operation.State.SUCCESS)state);
            return;
        }
        if (state instanceof Operation.State.FAILURE) {
            ((SettableFuture)this.secondary).setException(((Operation.State.FAILURE)state).getThrowable());
        }
    }

    /**
     * Returns the LiveData that dispatchEvent posts to.
     */
    @Override
    public final LiveData<Operation.State> getState() {
        return (LiveData<Operation.State>)this.primary;
    }

    /**
     * Returns the future that dispatchEvent completes on SUCCESS or FAILURE.
     */
    @Override
    public final ListenableFuture<Operation.State.SUCCESS> getResult() {
        return (ListenableFuture<Operation.State.SUCCESS>)this.secondary;
    }

    /**
     * Text nodes are skipped on this closing pass, while head writes the opening part of every
     * node into the same Appendable. The IOException is rethrown unchecked because this method
     * declares none.
     */
    @Override
    public final void tail(final Node node, final int depth) {
        if (!node.nodeName().equals("#text")) {
            try {
                node.outerHtmlTail((Appendable)this.primary, depth, (OutputSettings)this.secondary);
            }
            catch (IOException ex) {
                throw new UncheckedIOException(ex);
            }
        }
    }

    @Override
    public final String logSize(final int width, final int height, final Bitmap.Config config) {
        return describeBitmap(width, height, config);
    }

    /**
     * Byte size from Glide's Util, used for pool size accounting.
     */
    @Override
    public final int getSize(final Bitmap bitmap) {
        return Util.getBitmapByteSize(bitmap);
    }

    @Override
    public final String logBitmap(final Bitmap bitmap) {
        return describeBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
    }

    @Override
    public final void head(final Node node, final int depth) {
        try {
            node.outerHtmlHead((Appendable)this.primary, depth, (OutputSettings)this.secondary);
        }
        catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    @Override
    public final EncodeStrategy getEncodeStrategy(final Options options) {
        return ((ResourceEncoder)this.secondary).getEncodeStrategy(options);
    }

    /**
     * With no ArrayPool in secondary, a new array of exactly size bytes is made. Otherwise the
     * pool supplies the array, which Glide allows to be longer than size, so callers should not
     * rely on its length.
     */
    public final byte[] obtainBytes(final int size) {
        final ArrayPool arrayPool = (ArrayPool)this.secondary;
        if (arrayPool == null) {
            return new byte[size];
        }
        return (byte[])arrayPool.get(size, byte[].class);
    }

    /**
     * Code 0 posts a success runnable carrying the typeface; any other code posts a failure
     * runnable with that code. Both go through the Handler, so the FontRequestCallback in primary
     * runs on the handler's thread.
     */
    public final void onFontResult(final FontResult result) {
        final int resultCode = result.resultCode;
        final Handler handler = (Handler)this.secondary;
        if (resultCode == 0) {
            handler.post(new FontRunnable(this, (FontRequestCallback)this.primary, result.typeface, 0));
        } else {
            handler.post(new FontFailureRunnable(this, (FontRequestCallback)this.primary, resultCode));
        }
    }

    /**
     * Kind 18 only: stores the requested dimensions in the options that startCrop sends.
     */
    public final void setSize(final int x, final int y) {
        final CropOptions options = (CropOptions)this.secondary;
        options.dimensionX = x;
        options.dimensionY = y;
    }

    /**
     * Validates the options, then packs the source Uri and the options into one Bundle under the
     * cropper's extra keys and starts CropImageActivity. The result returns to the activity's
     * onActivityResult with request code 203.
     */
    public final void startCrop(final Activity activity) {
        ((CropOptions)this.secondary).validate();
        final CropOptions options = (CropOptions)this.secondary;
        options.validate();
        final Intent intent = new Intent();
        intent.setClass(activity, CropImageActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", (Uri)this.primary);
        bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
        intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
        activity.startActivityForResult(intent, 203);
    }

    /**
     * Removes a bitmap in the GroupedMap's own eviction order and returns it.
     */
    @Override
    public final Bitmap removeLast() {
        return (Bitmap)((GroupedMap)this.secondary).removeLast();
    }

    /**
     * Kind 21 shows the url, kind 19 returns primary as a String, and kind 8 prints the strategy
     * label followed by the map contents. Every other kind falls back to Object.toString.
     */
    @Override
    public final String toString() {
        switch (this.kind) {
            default: {
                return super.toString();
            }
            case 21: {
                return "Request{url=" + (HttpUrl)this.primary + "}";
            }
            case 19: {
                return (String)this.primary;
            }
            case 8: {
                final StringBuilder sb = new StringBuilder();
                sb.append("AttributeStrategy:\n  ");
                sb.append((GroupedMap)this.secondary);
                return sb.toString();
            }
        }
    }
}
