/*
 * Static helpers move 32- and 64-bit words in and out of byte arrays and do carry-less arithmetic
 * on 128-bit values held as two longs; gcmMultiplyReduce is built on clMul64. The instance side
 * answers ComponentLookup queries through getProvider and setOfProvider, and it builds workers.
 * createWorker2 tries the subclass hook createWorkerOrNull, falls back to reflection, and refuses
 * a worker whose d flag is set.
 */
package app.billing;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import animation.PropertyTarget;

import kotlin.jvm.internal.Intrinsics;

import components.ComponentLookup;

import inject.ValueProvider;

import java.lang.reflect.InvocationTargetException;
import java.util.Set;

import work.logging.LogTags;
import work.logging.Logger;

public abstract class WorkerFactoryBase implements ComponentLookup {
    /**
     * Big-endian: bytes 1, 2, 3, 4 give 0x01020304. The top byte is left unmasked because shifting
     * by 24 pushes its sign bits out; the other three are masked to 0–255.
     */
    public static int readIntBE(int offset, byte[] bytes) {
        return (bytes[offset + 3] & 255) | (bytes[offset] << 24) | ((bytes[offset + 1] & 255) << 16) | ((bytes[offset + 2] & 255) << 8);
    }

    /**
     * Swaps each mask bit with the bit shift places above it. swapped marks the pairs whose two
     * bits differ, and XORing it in at both positions flips both bits. Example: shift 1, mask 1,
     * value 2 gives swapped 1 and result 1.
     */
    public static long gcmShiftXor(int shift, long value, long mask) {
        long swapped = (value ^ (value >>> shift)) & mask;
        return (swapped ^ (swapped << shift)) ^ value;
    }

    // Carry-less multiplication of two 64-bit words; only the low 64 bits of the product are kept.
    public static long clMul64(long x, long y) {
        // Splits each operand four ways by mask and XORs the sixteen ordinary products into four
        // sums. Only each sum's bits under its matching mask are kept, which drops what integer
        // carries spilled elsewhere.
        long x0 = x & 1229782938247303441L;
        long x1 = x & 2459565876494606882L;
        long x2 = 4919131752989213764L & x;
        long x3 = x & (-8608480567731124088L);
        long y0 = 1229782938247303441L & y;
        long y1 = y & 2459565876494606882L;
        long y2 = 4919131752989213764L & y;
        long y3 = y & (-8608480567731124088L);
        long z2 = (((x0 * y2) ^ (x1 * y1)) ^ (x2 * y0)) ^ (x3 * y3);
        long z1 = (((x0 * y1) ^ (x1 * y0)) ^ (x2 * y3)) ^ (x3 * y2);
        long z0 = (((x0 * y0) ^ (x1 * y3)) ^ (x2 * y2)) ^ (x3 * y1);
        long z3 = (((x0 * y3) ^ (x1 * y2)) ^ (x2 * y1)) ^ (x3 * y0);
        return (z0 & 1229782938247303441L) | (z1 & 2459565876494606882L) | (z2 & 4919131752989213764L) | (z3 & (-8608480567731124088L));
    }

    public static void writeIntBE(int value, int offset, byte[] bytes) {
        bytes[offset] = (byte) (value >>> 24);
        bytes[offset + 1] = (byte) (value >>> 16);
        bytes[offset + 2] = (byte) (value >>> 8);
        bytes[offset + 3] = (byte) value;
    }

    /**
     * Little-endian: bytes 1, 2, 3, 4 give 0x04030201. Here the byte at offset + 3 is the unmasked
     * top byte.
     */
    public static int readIntLE(int offset, byte[] bytes) {
        return (bytes[offset + 3] << 24) | (bytes[offset] & 255) | ((bytes[offset + 1] & 255) << 8) | ((bytes[offset + 2] & 255) << 16);
    }

    /**
     * The high 32 bits go to offset and the low 32 bits to offset + 4.
     */
    public static void writeLongBE(int offset, long value, byte[] bytes) {
        writeIntBE((int) (value >>> 32), offset, bytes);
        writeIntBE((int) value, offset + 4, bytes);
    }

    // Multiplies two 128-bit field elements; the product replaces the first argument.
    public static void gcmMultiplyReduce(long[] first, long[] second) {
        // Every input word is read before first is written, so passing one array as both arguments
        // squares it in place.
        long x0 = first[0];
        long x1 = first[1];
        long y0 = second[0];
        long y1 = second[1];
        // clMul64 keeps only the low bits of a product. Each product is therefore also taken on
        // the bit-reversed operands and reversed back, and the plain products are shifted left by
        // one to line up. The XORed halves give the cross terms with three products per form
        // instead of four.
        long x0Reversed = Long.reverse(x0);
        long x1Reversed = Long.reverse(x1);
        long y0Reversed = Long.reverse(y0);
        long y1Reversed = Long.reverse(y1);
        long lowHigh = Long.reverse(clMul64(x0Reversed, y0Reversed));
        long lowLow = clMul64(x0, y0) << 1;
        long highHigh = Long.reverse(clMul64(x1Reversed, y1Reversed));
        long highProduct = clMul64(x1, y1);
        long highLow = highProduct << 1;
        long middleHigh = Long.reverse(clMul64(x0Reversed ^ x1Reversed, y0Reversed ^ y1Reversed));
        // The shifts by 63, 62 and 57, and by 1, 2 and 7 below, fold the bits above 128 back into
        // the two result words.
        long middle = ((clMul64(x0 ^ x1, y0 ^ y1) << 1) ^ (highHigh ^ lowLow ^ highLow)) ^ ((highProduct << 63) ^ (highProduct << 58));
        first[0] = lowHigh ^ ((middle >>> 2) ^ ((middle >>> 1) ^ middle) ^ (middle >>> 7));
        first[1] = (middle << 57) ^ ((middle << 63) ^ (middle << 62))
                ^ (middleHigh ^ (lowLow ^ lowHigh ^ highHigh) ^ (highLow ^ (highLow >>> 1) ^ (highLow >>> 2) ^ (highLow >>> 7)));
    }

    /**
     * Always touches exactly 16 bytes, four per pass. A shorter array throws partway through,
     * leaving the earlier bytes already changed.
     */
    public static void xorBlock16(byte[] target, byte[] mask) {
        int i3 = 0;
        do {
            target[i3] = (byte) (target[i3] ^ mask[i3]);
            int i4 = i3 + 1;
            target[i4] = (byte) (target[i4] ^ mask[i4]);
            int i14 = i3 + 2;
            target[i14] = (byte) (target[i14] ^ mask[i14]);
            int i15 = i3 + 3;
            target[i15] = (byte) (target[i15] ^ mask[i15]);
            i3 += 4;
        } while (i3 < 16);
    }

    /**
     * Returns null when getProvider finds no provider; otherwise returns the provider's get() on
     * each call.
     */
    @Override
    public Object get(Class type) {
        ValueProvider provider = getProvider(type);
        if (provider == null) {
            return null;
        }
        return provider.get();
    }

    @Override
    public Set setOf(Class type) {
        return (Set) setOfProvider(type).get();
    }

    public abstract ListenableWorker createWorkerOrNull(Context context, String workerClassName, WorkerParameters workerParameters);

    public abstract String getDescription();

    public abstract float getValue(PropertyTarget target);

    public abstract void onFontRetrievalFailed(int reason);

    public abstract void onFontRetrieved(Typeface typeface, boolean fromCache);

    public abstract void setValue(PropertyTarget target, float value);

    public abstract Intent createSettingsIntent();

    public WorkerFactoryBase() {
    }

    public WorkerFactoryBase(int variant) {
    }

    /**
     * Null arguments are rejected first. Reflection is used only when createWorkerOrNull returns
     * null.
     */
    public ListenableWorker createWorker2(Context appContext, String workerClassName, WorkerParameters workerParameters) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Intrinsics.checkNotNullParameter(appContext, "appContext");
        Intrinsics.checkNotNullParameter(workerClassName, "workerClassName");
        Intrinsics.checkNotNullParameter(workerParameters, "workerParameters");
        ListenableWorker worker = createWorkerOrNull(appContext, workerClassName, workerParameters);
        if (worker == null) {
            Class workerClass;
            try {
                // Unknown names and classes that are not workers throw here, and the error is
                // rethrown unchanged.
                workerClass = Class.forName(workerClassName).asSubclass(ListenableWorker.class);
                Intrinsics.checkNotNullExpressionValue(workerClass, "{\n                Class.…class.java)\n            }");
            } catch (Throwable th) {
                Logger logger = Logger.get();
                int tag = LogTags.workerFactory;
                logger.getClass();
                throw th;
            }
            try {
                // The class needs a declared constructor taking (Context, WorkerParameters).
                Object newInstance = workerClass.getDeclaredConstructor(Context.class, WorkerParameters.class)
                        .newInstance(appContext, workerParameters);
                Intrinsics.checkNotNullExpressionValue(newInstance, "{\n                val co…Parameters)\n            }");
                worker = (ListenableWorker) newInstance;
            } catch (Throwable th2) {
                Logger logger2 = Logger.get();
                int tag2 = LogTags.workerFactory;
                logger2.getClass();
                throw th2;
            }
        }
        // Whichever path built the worker, one with d already set is refused with
        // IllegalStateException.
        boolean alreadyUsed = worker.d;
        if (!alreadyUsed) {
            return worker;
        }
        throw new IllegalStateException("WorkerFactory (" + getClass().getName() + ") returned an instance of a ListenableWorker (" + workerClassName + ") which has already been invoked. createWorker() must always return a new instance of a ListenableWorker.");
    }
}
