/*
 * Holds two untyped fields whose meaning the constructor sets, and each method casts them to the
 * types it expects. A method therefore works only on an instance whose fields hold those types.
 * The GaloisField constructor seeds a cache of generator polynomials that computeEcBytes extends
 * and uses for Reed-Solomon parity. The no-argument constructor pairs a lock with a map from
 * WorkKey to RunToken for the request methods. The general constructor carries a byte table for
 * gfMultiply, a Context and connection state for receiver registration, a flag builder and key, or
 * a logging context and logger.
 */
package app.di;

import app.billing.BillingConnectionState;
import app.billing.BillingLogger;
import app.billing.ByteOrderUtil;
import app.collections.CollectionUtils;
import app.compat.ReceiverCompat;
import app.flags.FlagBuilder;
import app.galois.GaloisField;
import app.galois.GaloisPoly;
import kotlin.jvm.internal.Intrinsics;
import app.workrun.RunToken;
import app.workspec.WorkKey;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.google.android.gms.internal.measurement.D_2;
import com.google.android.gms.internal.measurement.p_2;
import com.google.android.gms.internal.play_billing.Q_2;
import com.google.android.gms.internal.play_billing.f1_2;
import com.google.android.gms.internal.play_billing.i1_2;
import com.google.android.gms.internal.play_billing.p1_2;
import com.google.android.gms.internal.play_billing.t1_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BillingUtil implements D_2 {
    public Object context;
    public Object store;

    /**
     * Keeps the list in context and the billing result in store, the reverse of the parameter
     * order.
     */
    public BillingUtil(com.android.billingclient.api.a_2 billingResult, ArrayList purchaseHistoryList) {
        this.context = purchaseHistoryList;
        this.store = billingResult;
    }

    /**
     * Locks on context, the lock object made by the no-argument constructor, as every request-map
     * method does.
     */
    public boolean containsRequest(WorkKey id) {
        boolean containsKey;
        synchronized (this.context) {
            containsKey = ((LinkedHashMap) this.store).containsKey(id);
        }
        return containsKey;
    }

    /**
     * Writes the Reed-Solomon error correction bytes for the leading data bytes into the
     * last {@code eccBytes} positions of {@code dataBytes}.
     */
    public void computeEcBytes(int[] dataBytes, int eccBytes) {
        // Needs at least one parity byte and one data byte. For example, a length of 10 with
        // eccBytes 4 leaves the data in indices 0 to 5 and the parity in 6 to 9.
        if (eccBytes == 0) throw new IllegalArgumentException("No error correction bytes");
        int dataBytesOffset = dataBytes.length - eccBytes;
        if (dataBytesOffset <= 0) {
            throw new IllegalArgumentException("No data bytes provided");
        }
        // Cache index k holds the generator of degree k, so the cache size is one more than the
        // highest degree built so far.
        ArrayList cachedGenerators = (ArrayList) this.store;
        int numDataCodewords = cachedGenerators.size();
        GaloisField field = (GaloisField) this.context;
        // Extends the cache from its current size up to eccBytes inclusive. For example, from the
        // seed {1} with eccBytes 2, d=1 builds the degree-1 generator and d=2 the degree-2 one.
        if (eccBytes >= numDataCodewords) {
            GaloisPoly lastGenerator = (GaloisPoly) cachedGenerators.get(cachedGenerators.size() - 1);
            for (int d = cachedGenerators.size(); d <= eccBytes; d++) {
                int[] coefficients = new int[2];
                coefficients[0] = 1;
                // The root for step d uses exponent d-1+generatorBase; with generatorBase 0, d=1
                // uses expTable[0].
                int value = d - 1 + field.generatorBase;
                coefficients[1] = field.expTable[value];
                if (coefficients[0] == 0) {
                    int firstNonZero;
                    for (firstNonZero = 1; firstNonZero < 2 && coefficients[firstNonZero] == 0; firstNonZero++) {}
                    if (firstNonZero == 2) {
                        coefficients = new int[]{0};
                    } else {
                        int trimmedLength = 2 - firstNonZero;
                        int[] trimmed = new int[trimmedLength];
                        System.arraycopy(coefficients, firstNonZero, trimmed, 0, trimmedLength);
                        coefficients = trimmed;
                    }
                }
                GaloisField lastField = lastGenerator.field;
                // Both factors must come from the same field, or their table-based products would
                // not agree.
                if (!lastField.equals(field)) {
                    throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
                }
                int[] lastCoefficients = lastGenerator.coefficients;
                if (lastCoefficients[0] == 0 || coefficients[0] == 0) {
                    lastGenerator = lastField.zero;
                } else {
                    // multiply the previous generator by (x - alpha^(d - 1 + base))
                    int lastLength = lastCoefficients.length;
                    int nextLength = coefficients.length;
                    // The product of lengths m and n has length m+n-1. Sums are XOR because the
                    // code treats field addition as XOR.
                    int[] product = new int[lastLength + nextLength - 1];
                    for (int i = 0; i < lastLength; i++) {
                        int lastCoefficient = lastCoefficients[i];
                        for (int j = 0; j < nextLength; j++) {
                            product[i + j] ^= lastField.multiply(lastCoefficient, coefficients[j]);
                        }
                    }
                    lastGenerator = new GaloisPoly(lastField, product);
                }
                // Appending at index d keeps the rule that the index equals the degree.
                cachedGenerators.add(lastGenerator);
            }
        }
        GaloisPoly generator = (GaloisPoly) cachedGenerators.get(eccBytes);
        int[] infoCoefficients = new int[dataBytesOffset];
        System.arraycopy(dataBytes, 0, infoCoefficients, 0, dataBytesOffset);
        if (dataBytesOffset == 0) {
            throw new IllegalArgumentException();
        }
        // Leading zero bytes are dropped so that the first coefficient is the true leading term;
        // all-zero data becomes the zero polynomial {0}.
        if (dataBytesOffset > 1 && infoCoefficients[0] == 0) {
            int firstNonZero;
            for (firstNonZero = 1; firstNonZero < dataBytesOffset && infoCoefficients[firstNonZero] == 0; firstNonZero++) {}
            if (firstNonZero == dataBytesOffset) {
                infoCoefficients = new int[]{0};
            } else {
                int trimmedLength = dataBytesOffset - firstNonZero;
                int[] trimmed = new int[trimmedLength];
                System.arraycopy(infoCoefficients, firstNonZero, trimmed, 0, trimmedLength);
                infoCoefficients = trimmed;
            }
        }
        if (eccBytes < 0) {
            throw new IllegalArgumentException();
        }
        // shift the data polynomial up by eccBytes degrees
        int infoLength = infoCoefficients.length;
        // Coefficients run from the highest degree down, so the zero slots added at the end raise
        // the degree. For example, {a,b} with eccBytes 3 becomes {a,b,0,0,0}.
        int[] shifted = new int[infoLength + eccBytes];
        for (int i = 0; i < infoLength; i++) {
            shifted[i] = field.multiply(infoCoefficients[i], 1);
        }
        GaloisPoly remainder = new GaloisPoly(field, shifted);
        if (!field.equals(generator.field)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }
        int[] generatorCoefficients = generator.coefficients;
        // A zero leading coefficient marks the zero polynomial, which cannot be divided by.
        if (generatorCoefficients[0] == 0) {
            throw new IllegalArgumentException("Divide by 0");
        }
        int generatorDegree = generator.degree();
        int leadingTerm = generatorCoefficients[generatorCoefficients.length - 1 - generatorDegree];
        if (leadingTerm == 0) {
            throw new ArithmeticException();
        }
        // The inverse of the generator's leading term is expTable[size-1-log]; with size 256 and a
        // log of 3, that is expTable[252].
        int leadingLog = field.logTable[leadingTerm];
        int inverseIndex = field.size - leadingLog - 1;
        int inverseLeading = field.expTable[inverseIndex];
        GaloisPoly quotient;
        GaloisPoly zero = quotient = field.zero;
        GaloisPoly term;
        // long division of the shifted data polynomial by the generator
        for (; remainder.degree() >= generator.degree(); remainder = remainder.addOrSubtract(term)) {
            int[] remainderCoefficients = remainder.coefficients;
            // A leading zero means the remainder has become the zero polynomial, so the division
            // is complete.
            if (remainderCoefficients[0] == 0) {
                break;
            }
            int degreeDifference = remainder.degree() - generator.degree();
            int remainderDegree = remainder.degree();
            // Scaling the generator by this factor makes its leading term equal the remainder's,
            // so the XOR below cancels that term.
            int scale = field.multiply(remainderCoefficients[remainderCoefficients.length - 1 - remainderDegree], inverseLeading);
            if (degreeDifference < 0) {
                throw new IllegalArgumentException();
            }
            GaloisField generatorField = generator.field;
            if (scale == 0) {
                term = generatorField.zero;
            } else {
                int generatorLength = generatorCoefficients.length;
                // The trailing zeros multiply the scaled generator by x to the degree difference,
                // which lines its leading term up with the remainder's.
                int[] product = new int[generatorLength + degreeDifference];
                for (int i = 0; i < generatorLength; i++) {
                    product[i] = generatorField.multiply(generatorCoefficients[i], scale);
                }
                term = new GaloisPoly(generatorField, product);
            }
            if (degreeDifference < 0) {
                throw new IllegalArgumentException();
            }
            GaloisPoly monomial;
            if (scale == 0) {
                monomial = zero;
            } else {
                // The quotient term scale times x^diff is stored as an array of length diff+1 with
                // scale first.
                degreeDifference++;
                int[] monomialCoefficients = new int[degreeDifference];
                monomialCoefficients[0] = scale;
                monomial = new GaloisPoly(field, monomialCoefficients);
            }
            quotient = quotient.addOrSubtract(monomial);
        }
        int[] remainderCoefficients = (new GaloisPoly[]{quotient, remainder})[1].coefficients;
        // Left-pads the remainder to exactly eccBytes. For example, eccBytes 4 with a remainder of
        // length 3 writes one zero at the offset and the three coefficients after it.
        int numZeroCoefficients = eccBytes - remainderCoefficients.length;
        for (int i = 0; i < numZeroCoefficients; i++) {
            dataBytes[dataBytesOffset + i] = 0;
        }
        System.arraycopy(remainderCoefficients, 0, dataBytes, dataBytesOffset + numZeroCoefficients, remainderCoefficients.length);
    }

    /** Multiplies the 16-byte block in place using the precomputed byte tables. */
    public void gfMultiply(byte[] x) {
        // The store must be a table indexed by byte value 0 to 255, each entry holding two longs.
        // Processing starts from the last byte.
        long[] t = ((long[][]) this.store)[x[15] & 255];
        long z0 = t[0];
        long z1 = t[1];

        // Each step shifts the 128-bit accumulator (z0 high, z1 low) right by 8 bits across both
        // words and XORs in the table entry for the next byte.
        for (int i = 14; i >= 0; --i) {
            t = ((long[][]) this.store)[x[i] & 255];
            // c holds the byte shifted out of z1, moved to the top bits; it is folded back into z0
            // with shifts of 0, 1, 2 and 7.
            long c = z1 << 56;
            z1 = (z0 << 56 | z1 >>> 8) ^ t[1];
            z0 = (z0 >>> 8) ^ t[0] ^ c ^ c >>> 1 ^ c >>> 2 ^ c >>> 7;
        }

        // z0 goes into bytes 0 to 7 and z1 into bytes 8 to 15, overwriting the input block.
        ByteOrderUtil.writeLong(0, z0, x);
        ByteOrderUtil.writeLong(8, z1, x);
    }

    public RunToken removeRequest(WorkKey id) {
        // Rejects a null id. It returns the removed token, or null when the id was not present.
        Intrinsics.checkNotNullParameter(id, "id");
        synchronized (this.context) {
            return (RunToken) ((LinkedHashMap) this.store).remove(id);
        }
    }

    public List removeAllForWorkSpec(String workSpecId) {
        Intrinsics.checkNotNullParameter(workSpecId, "workSpecId");
        List list;
        synchronized (this.context) {
            LinkedHashMap linkedHashMap = (LinkedHashMap) this.store;
            // Matches are collected first and removed in a second pass, because removing from the
            // map while iterating its entry set would make the iterator fail.
            LinkedHashMap result = new LinkedHashMap();
            for (Map.Entry entry : (Set<Map.Entry>) linkedHashMap.entrySet()) {
                if (Intrinsics.areEqual(((WorkKey) entry.getKey()).workSpecId, workSpecId)) {
                    result.put(entry.getKey(), entry.getValue());
                }
            }
            for (Object key : result.keySet()) {
                ((LinkedHashMap) this.store).remove(key);
            }
            // Returns the removed tokens in insertion order, or an empty list when no key has that
            // workSpecId.
            list = CollectionUtils.toList(result.values());
        }
        return list;
    }

    @Override
    public FlagBuilder f(p_2 key) {
        // Works on the object returned by copy() rather than on the held builder; the key string
        // is both set and marked in overrides.
        FlagBuilder bundle = ((FlagBuilder) this.context).copy();
        String str = (String) this.store;
        bundle.put(str, key);
        ((HashMap) bundle.overrides).put(str, Boolean.TRUE);
        return bundle;
    }

    public RunToken getOrCreateRequest(WorkKey id) {
        // The lookup and insertion run under one lock, so repeated calls with the same id return
        // the same RunToken.
        synchronized (this.context) {
            LinkedHashMap linkedHashMap = (LinkedHashMap) this.store;
            Object result = linkedHashMap.get(id);
            if (result == null) {
                result = new RunToken(id);
                linkedHashMap.put(id, result);
            }
            return (RunToken) result;
        }
    }

    public void logPurchaseEvent(f1_2 purchaseEvent) {
        // A null event is ignored. The held context, when present, goes into the builder before
        // the event. Any Throwable from building or dispatching is swallowed, and only a
        // loggability check follows.
        if (purchaseEvent == null) return;
        try {
            Q_2 builder = t1_2.p();
            p1_2 context = (p1_2) this.context;
            boolean hasContext = context != null;
            if (hasContext) {
                builder.d();
                t1_2.s((t1_2)builder.A, context);
            }
            builder.d();
            t1_2.t((t1_2)builder.A, purchaseEvent);
            ((BillingLogger) this.store).dispatch((t1_2)builder.b());
            return;
        } catch (Throwable t) {
            int i = com.google.android.gms.internal.play_billing.p_2.a;
            Log.isLoggable("BillingLogger", 5);
        }
    }

    public void logAlternativeEvent(i1_2 alternativeEvent) {
        // Same flow as logPurchaseEvent, but for the alternative-billing event.
        if (alternativeEvent == null) return;
        try {
            Q_2 builder = t1_2.p();
            p1_2 context = (p1_2) this.context;

            boolean hasContext = context != null;
            if (hasContext) {
                builder.d();
                t1_2.s((t1_2)builder.A, context);
            }
            builder.d();
            t1_2.o((t1_2)builder.A, alternativeEvent);
            ((BillingLogger) this.store).dispatch((t1_2)builder.b());
            return;
        } catch (Throwable t) {
            int i = com.google.android.gms.internal.play_billing.p_2.a;
            Log.isLoggable("BillingLogger", 5);
        }
    }

    public void unregisterReceiver() {
        BillingConnectionState billingConnectionState = (BillingConnectionState) this.store;
        Context context = (Context) this.context;

        // The registered flag, read and changed under the state's lock, keeps an unregister from
        // running without a matching register.
        synchronized (billingConnectionState) {
            boolean isRegistered = billingConnectionState.registered;
            if (isRegistered) {
                context.unregisterReceiver((BillingConnectionState) (billingConnectionState.owner.store));
                billingConnectionState.registered = false;
            } else {
                int i = com.google.android.gms.internal.play_billing.p_2.a;
                Log.isLoggable("BillingBroadcastManager", 5);
            }
        }
    }

    public void registerReceiver() {
        // The filter covers two actions: purchase updates and alternative billing.
        IntentFilter intentFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
        ((Context) this.context).getApplicationContext().getPackageName();
        intentFilter.addAction("com.android.vending.billing.ALTERNATIVE_BILLING");
        BillingConnectionState billingConnectionState = (BillingConnectionState) this.store;
        Context context = (Context) this.context;

        synchronized (billingConnectionState) {
            // Registers at most once until the next unregister.
            boolean isUnregistered = !billingConnectionState.registered;
            if (isUnregistered) {
                // Below API 33 the plain Context.registerReceiver is used; from 33 on, the call
                // goes through ReceiverCompat.
                boolean useDefaultExported = Build.VERSION.SDK_INT < 33;
                if (useDefaultExported) {
                    ((Context) (billingConnectionState.owner.context)).getApplicationContext().getPackageName();
                    context.registerReceiver((BillingConnectionState) (billingConnectionState.owner.store), intentFilter);
                } else {
                    ReceiverCompat.registerReceiver(context, (BillingConnectionState) (billingConnectionState.owner.store), intentFilter);
                }
                billingConnectionState.registered = true;
            }
        }
    }

    public BillingUtil(Object context, Object store) {
        this.context = context;
        this.store = store;
    }

    public BillingUtil(GaloisField field) {
        this.context = field;
        ArrayList cachedGenerators = new ArrayList<>();
        this.store = cachedGenerators;
        // Seeds the cache with the constant polynomial 1, the degree-0 generator that
        // computeEcBytes builds on.
        cachedGenerators.add(new GaloisPoly(field, new int[]{1}));
    }

    public BillingUtil() {
        // A separate lock object guards the map, so callers of the request methods never lock the
        // map itself.
        this.context = new Object();
        this.store = new LinkedHashMap<>();
    }

    /**
     * Leaves both fields null.
     */
    public BillingUtil(int ignored) {}
}
