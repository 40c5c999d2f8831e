/*
 * Holds one untyped payload whose role is set by an int type code. The payload can be a Volley
 * request queue singleton, a typeface map keyed by native handles, a Glide loader or fetcher
 * factory, a Reed-Solomon decoder, a big-endian byte reader, a parser pool, a task-completion
 * listener, or a menu or drawer callback. Each constructor sets type and value together. Each
 * method casts value to the class its role expects, so calling a method on an instance built for
 * another role fails with a ClassCastException. The font methods score candidates with
 * findBestMatch, copy the chosen font to a temp file and load it from there.
 */
package app.core;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.StreamAssetPathFetcher;
import com.bumptech.glide.load.data.StreamLocalUriFetcher;
import com.bumptech.glide.load.model.AssetUriLoader;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.ResourceLoader;
import com.bumptech.glide.load.model.UriLoader;
import com.bumptech.glide.manager.SupportRequestManagerFragment;
import com.google.zxing.ChecksumException;

import cache.KeyCache;
import engine.JobOwner;
import engine.PooledJob;
import factory.ObjectFactory;
import files.FileUtils;
import fonts.StyleResolver;
import fonts.TypefaceStore;
import galois.GaloisField;
import galois.ReedSolomonException;
import gif.HeaderParser;
import pools.ObjectPool;
import provider.FontInfo;
import provider.TaskHolder;
import report.ErrorReporter;
import res.FontFamilyEntry;
import res.FontFileEntry;
import res.ResourceHolder;
import res.ValuePair;
import tasks.QueuedTask;
import tasks.TaskCallback;
import tasks.TaskQueue;
import text.TextHelper;
import action.RetryClickListener;
import util.Util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;

public class CompatDelegate implements MenuBuilder.Callback, AccessibilityViewCommand, ObjectFactory, ModelLoaderFactory, AssetUriLoader.AssetFetcherFactory, UriLoader.LocalUriFetcherFactory, TaskCallback, OnCompleteListener {

    /**
     * Role code. build and toString switch on it; the other methods rely on it only through the
     * casts they apply to value.
     */
    public final int type;
    /**
     * Role-specific payload whose runtime class depends on the constructor used; see each method's
     * cast for what it must be.
     */
    public Object value;

    /**
     * Created lazily by getInstance under the class lock and never reset afterwards.
     */
    public static CompatDelegate instance;
    /**
     * Written by the Context constructor and read by getOrCreateLoader, which builds the queue
     * from its application context.
     */
    public static Context appContext;

    /**
     * Type 19: value is a KeyCache constructed around this delegate.
     */
    public CompatDelegate(ViewHelper viewHelper) {
        type = 19;
        value = new KeyCache(this);
    }

    /**
     * value is still null here, so getOrCreateLoader creates the request queue.
     */
    public CompatDelegate(Context context) {
        type = 0;
        // Must be stored before getOrCreateLoader runs, because that method reads appContext to
        // build the queue.
        appContext = context;
        value = getOrCreateLoader();
    }

    /**
     * Creates a fresh payload chosen by type. Type 8 gives a WindowInsetsCompat.Builder on every
     * API level, and 13 gives a main-looper Handler whose messages are asynchronous. Type 23 gives
     * an empty ArrayDeque, 27 a RetryClickListener over the default 64-element Galois field, and
     * any other type a ConcurrentHashMap.
     */
    public CompatDelegate(int type) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        this.type = type;
        switch (type) {
            case 8:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    value = new WindowInsetsCompat.Builder();
                    return;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    value = new WindowInsetsCompat.Builder();
                    return;
                } else {
                    value = new WindowInsetsCompat.Builder();
                    return;
                }
            case 13:
                Looper looper = Looper.getMainLooper();
                // Handler.createAsync exists from API 28; older versions reach the three-argument
                // Handler constructor by reflection, with the async flag passed as true.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    value = Handler.createAsync(looper);
                    return;
                }
                try {
                    value = Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, Boolean.TYPE).newInstance(looper, null, true);
                    return;
                } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
                    // If that constructor cannot be found or invoked, fall back to an ordinary
                    // handler on the same looper; only the async flag is lost.
                    Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e);
                    value = new Handler(looper);
                    return;
                } catch (InvocationTargetException e) {
                    // A failure thrown inside the constructor itself is unwrapped. Runtime
                    // exceptions and errors are rethrown as they are; a checked cause is wrapped
                    // in a RuntimeException.
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    } else if (cause instanceof Error) {
                        throw (Error) cause;
                    } else {
                        throw new RuntimeException(cause);
                    }
                }
            case 23:
                char[] chars = Util.chars;
                // An empty queue payload. release casts value to Queue, so it needs an instance
                // holding a queue like this one.
                value = new ArrayDeque(0);
                return;
            case 27:
                value = new RetryClickListener(GaloisField.FIELD_64_DEFAULT, 23);
                return;
            default:
                // createTypeface casts value to ConcurrentHashMap, so typeface work needs an
                // instance built through this default branch.
                value = new ConcurrentHashMap();
        }
    }

    public CompatDelegate(ResourceHolder holder) {
        type = 5;
        value = holder;
    }

    /**
     * Caller-supplied payload, for example an AssetManager for type 17 or Resources for type 20 in
     * build(MultiModelLoaderFactory).
     */
    public CompatDelegate(Object obj, int type) {
        this.type = type;
        value = obj;
    }

    public CompatDelegate(byte[] bytes, int limit) {
        type = 22;
        // Type 22 wraps the caller's array without copying, reads it big-endian, and limits it to
        // the first limit bytes. Position stays at 0, so getShortSafe measures available bytes
        // from the start.
        value = (ByteBuffer) ((Buffer) ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN)).limit(limit);
    }

    public CompatDelegate(TextView textView) {
        type = 11;
        // Rejects null up front with a named message before TextHelper is built.
        if (textView == null) {
            throw new NullPointerException("textView cannot be null");
        }
        value = new TextHelper(textView);
    }

    public CompatDelegate(androidx.biometric.BiometricViewModel biometricState) {
        type = 2;
        value = biometricState;
    }

    public CompatDelegate(String str) {
        type = 25;
        // getClass() forces a NullPointerException on a null string before it is stored.
        str.getClass();
        value = str;
    }

    /**
     * Returns the bytes after the first comma of a data:image URL whose header ends in ;base64. A
     * missing data:image prefix, a missing comma or a missing ;base64 marker each throws
     * IllegalArgumentException.
     */
    public static ByteArrayInputStream base64DataUrlStream(String str) {
        byte[] decoded;
        if (!str.startsWith("data:image")) {
            throw new IllegalArgumentException("Not a valid image data URL.");
        }
        // 44 is the comma character; only the first comma separates the header from the payload.
        int commaIndex = str.indexOf(44);
        if (commaIndex != -1) {
            if (str.substring(0, commaIndex).endsWith(";base64")) {
                // Flag 0 is Base64.DEFAULT; malformed payload text makes decode throw
                // IllegalArgumentException.
                decoded = Base64.decode(str.substring(commaIndex + 1), 0);
            } else {
                throw new IllegalArgumentException("Not a base64 image data URL.");
            }
        } else {
            throw new IllegalArgumentException("Missing comma in data URL.");
        }
        return new ByteArrayInputStream(decoded);
    }

    /**
     * Picks the item closest to a Typeface style. Bit 1 (BOLD) sets the target weight to 700,
     * otherwise 400, and bit 2 (ITALIC) asks for italic. The score is twice the weight distance
     * plus one for an italic mismatch, so weight dominates. For bold italic, a 700 upright item
     * scores 1 and a 400 italic item scores 400. Because the comparison is strict, ties keep the
     * earlier item, and an empty array returns null.
     */
    public static Object findBestMatch(Object[] items, int style, StyleResolver resolver) {
        int targetWeight = (style & 1) == 0 ? 400 : 700;
        boolean italic = (style & 2) != 0;
        Object best = null;
        int bestScore = Integer.MAX_VALUE;
        for (Object item : items) {
            int score = (Math.abs(resolver.getWeight(item) - targetWeight) * 2) + (resolver.isItalic(item) == italic ? 0 : 1);
            if (best == null || bestScore > score) {
                bestScore = score;
                best = item;
            }
        }
        return best;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance and one request queue;
     * later calls ignore their context argument.
     */
    public static synchronized CompatDelegate getInstance(Context context) {
        if (instance == null) {
            instance = new CompatDelegate(context);
        }

        return instance;
    }

    /**
     * Loads the family entry nearest the requested style through TypefaceStore.impl and caches the
     * result under a key built from resources, id, file name and style. It then reads the
     * typeface's native handle and maps that handle to the family in value. Returns null when the
     * family has no entries or loading fails.
     */
    public Typeface createTypeface(Context context, FontFamilyEntry family, Resources resources, int style) {
        FontFileEntry entry = (FontFileEntry) findBestMatch(family.entries, style, new androidx.appcompat.app.ModeCallbacks(this, 6));
        if (entry == null) {
            return null;
        }
        int resourceId = entry.resourceId;
        String fileName = entry.fileName;
        Typeface typeface = TypefaceStore.impl.createFromResource(context, resources, resourceId, fileName, style);
        if (typeface != null) {
            String key = TypefaceStore.createKey(resources, resourceId, fileName, 0, style);
            TypefaceStore.cache.put(key, typeface);
        }
        // Stays 0 when there is no typeface or the hidden field cannot be read; nothing is
        // recorded in that case.
        long nativeInstance = 0;
        if (typeface != null) {
            try {
                // native_instance is a non-public Typeface field reached by reflection. If it is
                // missing or inaccessible, the error is logged and the typeface is still returned.
                Field declaredField = Typeface.class.getDeclaredField("native_instance");
                declaredField.setAccessible(true);
                nativeInstance = ((Number) declaredField.get(typeface)).longValue();
            } catch (IllegalAccessException | NoSuchFieldException e) {
                Log.e("TypefaceCompatBaseImpl", "Could not retrieve font from family.", e);
            }
        }
        if (nativeInstance != 0) {
            ((ConcurrentHashMap) value).put(nativeInstance, family);
        }
        return typeface;
    }

    /**
     * Chooses the font info with the closest style, opens its uri through the content resolver and
     * loads it through a temp file. Returns null for an empty array or an IOException; the stream
     * is closed in finally whether loading succeeds or not.
     */
    public Typeface createFromUris(Context context, FontInfo[] uris, int style) {
        InputStream in = null;

        if (uris.length < 1) {
            return null;
        }
        FontInfo font = selectBestFont(style, uris);
        try {
            in = context.getContentResolver().openInputStream(font.uri);
            return createFromStream(context, in);
        } catch (IOException e) {
            return null;
        } finally {
            FileUtils.closeQuietly(in);
        }
    }

    /**
     * Typeface offers no stream-based factory, so the bytes are copied to a temp file and loaded
     * by path. Returns null if no temp file is available, the copy fails or loading throws a
     * RuntimeException.
     */
    public Typeface createFromStream(Context context, InputStream in) {
        File tmpFile = FileUtils.getTempFile(context);

        if (tmpFile == null) {
            return null;
        }
        try {
            if (FileUtils.copyStreamToFile(in, tmpFile)) {
                return Typeface.createFromFile(tmpFile.getPath());
            }
            return null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            // Runs on every exit path, so the temp file is removed whether loading succeeded,
            // returned null or threw.
            tmpFile.delete();
        }
    }

    @Override
    public final ModelLoader build(MultiModelLoaderFactory registry) {
        switch (this.type) {
            case 17:
                AssetManager assetManager = (AssetManager) this.value;
                return new AssetUriLoader(assetManager, this);
            case 20:
                Resources resources = (Resources) this.value;
                // ResourceLoader hands its work to whatever loader the registry holds for Uri to
                // InputStream.
                return new ResourceLoader(resources, registry.build(Uri.class, InputStream.class));
            default:
                return new UriLoader(this);
        }
    }

    @Override
    public final void teardown() {
    }

    /**
     * Same temp-file route as createFromStream, but copies a raw resource by id instead of a
     * stream; the temp file is deleted in finally.
     */
    public Typeface createFromResource(Context context, Resources resources, int resourceId, String name, int style) {
        File tmpFile = FileUtils.getTempFile(context);
        if (tmpFile == null) {
            return null;
        }
        try {
            if (FileUtils.copyResourceToFile(tmpFile, resources, resourceId)) {
                return Typeface.createFromFile(tmpFile.getPath());
            }
            return null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            tmpFile.delete();
        }
    }

    @Override
    public final void onComplete(Task task) {
        // The exception is checked before the cancelled flag, so only a task with neither counts
        // as a success.
        if (task.getException() != null) {
            Exception exception = task.getException();
            TaskQueue.logger.log(2, ((QueuedTask) ((TaskHolder) this.value).task).name.toUpperCase(), "- Finished with ERROR.", exception);
            TaskHolder holder = (TaskHolder) this.value;
            QueuedTask queuedTask = (QueuedTask) holder.task;
            // The reporter used is the ErrorReporter held as the value of the queue's callback
            // delegate.
            if (queuedTask.reportErrors) {
                ErrorReporter.report((ErrorReporter) ((CompatDelegate) ((TaskQueue) holder.queue).callback).value, exception, false);
            }
            ((QueuedTask) ((TaskHolder) this.value).task).source.trySetException(exception);
        } else if (!task.isCanceled()) {
            TaskQueue.logger.log(1, ((QueuedTask) ((TaskHolder) this.value).task).name.toUpperCase(), "- Finished.");
            ((QueuedTask) ((TaskHolder) this.value).task).source.trySetResult(task.getResult());
        } else {
            TaskQueue.logger.log(1, ((QueuedTask) ((TaskHolder) this.value).task).name.toUpperCase(), "- Finished because ABORTED.");
            ((QueuedTask) ((TaskHolder) this.value).task).source.trySetException(new CancellationException());
        }
        // Runs only after the source has been settled, and holds the queue's lock so it is
        // serialized with other code using that lock.
        synchronized (((TaskQueue) ((TaskHolder) this.value).queue).lock) {
            TaskQueue.complete((TaskQueue) ((TaskHolder) this.value).queue, (QueuedTask) ((TaskHolder) this.value).task);
        }
    }

    @Override
    public final boolean onMenuItemSelected(MenuBuilder menu, MenuItem menuItem) {
        return false;
    }

    @Override
    public final void onMenuModeChange(MenuBuilder menu) {
        // While the toolbar's overflow menu is showing, the window callback is told the panel
        // closed. Otherwise the menu is offered to onPreparePanel and announced as opened only if
        // that call returns true.
        if (((androidx.appcompat.app.ToolbarMenuState) this.value).bar.toolbar.isOverflowMenuShowing()) {
            ((androidx.appcompat.app.ToolbarMenuState) this.value).callback.onPanelClosed(108, menu);
        } else if (((androidx.appcompat.app.ToolbarMenuState) this.value).callback.onPreparePanel(0, null, menu)) {
            ((androidx.appcompat.app.ToolbarMenuState) this.value).callback.onMenuOpened(108, menu);
        }
    }

    @Override
    public final boolean perform(View view, AccessibilityViewCommand.CommandArguments args) {
        // A drawer that is open and not locked open (lock mode 2) is closed.
        if (((DrawerLayout) value).isDrawerOpen(view) && ((DrawerLayout) value).getDrawerLockMode(view) != 2) {
            ((DrawerLayout) value).closeDrawer(view);
            return true;
        }
        return false;
    }

    public FontInfo selectBestFont(int style, FontInfo[] uris) {
        // Same scoring as findBestMatch; the RetryClickListener adapter supplies weight and italic
        // for each FontInfo.
        return (FontInfo) findBestMatch(uris, style, new RetryClickListener(this, 6));
    }

    @Override
    public final Object createPoolProvider() {
        ValuePair pair = (ValuePair) this.value;
        return new PooledJob((JobOwner) pair.first, (ObjectPool) pair.second);
    }

    @Override
    public final DataFetcher build(Uri uri) {
        // value must be a ContentResolver; each uri gets its own stream fetcher.
        return new StreamLocalUriFetcher((ContentResolver) this.value, uri);
    }

    @Override
    public final DataFetcher buildFetcher(AssetManager assetManager, String path) {
        // Uses the caller's asset manager rather than value.
        return new StreamAssetPathFetcher(assetManager, path);
    }

    /**
     * Runs Reed-Solomon correction in place over dataLength+ecLength bytes starting at offset.
     * With interleave 0 every byte is a codeword. With 1 or 2, only even or odd positions are
     * taken, which halves both the codeword count and the error-correction count. For example,
     * dataLength 10, ecLength 6 and interleave 2 fill 8 codewords from positions 1 to 15, decode
     * with 3 EC codewords, and write back positions 1, 3, 5, 7 and 9.
     */
    public final void decodeInterleaved(byte[] data, int offset, int dataLength, int ecLength, int interleave) throws ChecksumException {
        int[] codewords = new int[(dataLength + ecLength) / (interleave == 0 ? 1 : 2)];
        for (int i = 0; i < dataLength + ecLength; i++) {
            if (interleave == 0 || i % 2 == interleave - 1) {
                // & 255 turns the signed byte into an unsigned value from 0 to 255.
                codewords[i / (interleave != 0 ? 2 : 1)] = data[i + offset] & 255;
            }
        }
        try {
            ((RetryClickListener) value).decode(codewords, ecLength / (interleave != 0 ? 2 : 1));
        } catch (ReedSolomonException e) {
            // Any decoding failure surfaces as ZXing's shared checksum exception, and data is left
            // unchanged.
            throw ChecksumException.getChecksumInstance();
        }
        // Only data positions below dataLength are written back; corrected EC codewords stay in
        // the local array.
        for (int i = 0; i < dataLength; i++) {
            if (interleave == 0 || i % 2 == interleave - 1) {
                data[i + offset] = (byte) codewords[i / (interleave != 0 ? 2 : 1)];
            }
        }
    }

    /**
     * Reads a big-endian short at an absolute index without moving the position. Returns -1 when
     * fewer than two bytes are available there. With limit 10 and position 0, index 8 reads
     * normally but index 9 gives -1, since 10 - 9 = 1.
     */
    public final short getShortSafe(int index) {
        if (((ByteBuffer) this.value).remaining() - index < 2) {
            return (short) -1;
        }
        return ((ByteBuffer) this.value).getShort(index);
    }

    /**
     * Clears the parser's data and header before pooling it, so the pool does not keep the last
     * buffers reachable. Synchronized so that concurrent releases do not interleave on the queue.
     */
    public final synchronized void release(HeaderParser parser) {
        parser.data = null;
        parser.header = null;
        ((Queue) value).offer(parser);
    }

    /**
     * Creates the Volley queue on first use from appContext's application context and stores it in
     * value; later calls return the same queue. Requires appContext to be set.
     */
    public final RequestQueue getOrCreateLoader() {
        if ((RequestQueue) value == null) {
            value = Volley.newRequestQueue(appContext.getApplicationContext());
        }
        return (RequestQueue) value;
    }

    @Override
    public String toString() {
        switch (this.type) {
            case 24:
                return super.toString() + "{fragment=" + (SupportRequestManagerFragment) value + "}";
            default:
                return super.toString();
        }
    }
}
