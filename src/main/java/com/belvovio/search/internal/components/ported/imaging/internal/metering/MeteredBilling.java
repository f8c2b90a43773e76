/*
 * Charges pay-per-use units when processed data grows or a counted operation runs, but only while
 * the license type is PAID. Four listeners are hooked into stream-length, long-length, read and
 * count events. The stream and long-length paths end in chargeBytes, and the count path ends in
 * chargeCount. Byte charging is guarded by lock and count charging by countLock, and each path
 * keeps a running BigDecimal total of what it charged. Loading the class registers the listeners
 * and sets the shared license settings' product name and kind.
 */
package com.belvovio.search.internal.components.ported.imaging.internal.metering;

import com.belvovio.search.internal.components.ported.imaging.Hooks;
import com.belvovio.search.internal.imaging.DisposableItem;
import com.belvovio.search.internal.components.ported.imaging.coreexceptions.RasterDataException;
import com.belvovio.search.internal.components.ported.imaging.internal.bytes.CountListener;
import com.belvovio.search.internal.components.ported.imaging.internal.bytes.LicenseSettings;
import com.belvovio.search.internal.components.ported.imaging.internal.bytes.LongLengthListener;
import com.belvovio.search.internal.components.ported.imaging.internal.bytes.ProductKind;
import com.belvovio.search.internal.components.ported.imaging.internal.bytes.StreamLengthListener;
import com.belvovio.search.internal.components.ported.imaging.internal.bytes.StreamReadListener;
import com.belvovio.search.internal.components.ported.imaging.internal.licensing.LicenseProvider;
import com.belvovio.search.internal.components.ported.imaging.internal.licensing.LicenseType;
import com.belvovio.search.internal.components.ported.imaging.internal.licensing.MeteredService;
import com.belvovio.search.internal.components.ported.imaging.system.io.Stream;

import java.math.BigDecimal;

/**
 * Marks consumption of pay-per-use features
 */
public final class MeteredBilling {

    /**
     * Guards listener registration and byte charging, including updates of the callers' lastLength
     * arrays; because it is public, code outside this class can also synchronize on it.
     */
    public static final Object lock = new Object();
    /**
     * Separate from lock, so count charges do not wait behind byte charges.
     */
    private static final Object countLock = new Object();

    /**
     * Set under lock once the four listeners are attached; later ensureRegistered calls return at
     * once.
     */
    private static boolean initialized = false;

    /**
     * Running sum of charge units, not bytes, added by chargeBytes; count charges go to
     * totalCountCharged instead.
     */
    private static BigDecimal totalBytesCharged = BigDecimal.ZERO;
    private static BigDecimal totalCountCharged = BigDecimal.ZERO;

    private static final StreamLengthListener streamLengthListener = new StreamLengthListener() {
        @Override
        public void handle(long[] lastLength, Stream stream) {
            chargeStream(lastLength, stream);
        }
    };
    private static final StreamReadListener streamReadListener = new StreamReadListener() {
        @Override
        public void handle(long[] lastLength, Stream stream) {
            chargeStream(lastLength, stream);
        }
    };
    private static final CountListener countListener = new CountListener() {
        public void handle(int chargeCount) {
            chargeCount(chargeCount);
        }
    };
    private static final LongLengthListener longLengthListener = new LongLengthListener() {
        public void handle(long[] lastLength, long length) {
            chargeBytes(lastLength, length);
        }
    };

    static {
        // Runs when the class is loaded, so the listeners are attached as soon as the class is
        // first used.
        ensureRegistered();
        LicenseSettings.getInstance().productName = "Aspose.Imaging for Java";
        LicenseSettings.getInstance().productKind = ProductKind.IMAGING;
    }

    /**
     * Gets the license type.
     *
     * @return The license type.
     */
    public static LicenseType getLicenseType() {
        return LicenseProvider.currentLicenseType();
    }

    /**
     * Registers the metering listeners once; each one is removed first so it is never added twice.
     */
    public static void ensureRegistered() {
        synchronized (lock) {
            if (initialized) {
                return;
            }

            DisposableItem.streamLengthEvents.remove(streamLengthListener);
            DisposableItem.longLengthEvents.remove(longLengthListener);
            Hooks.readHook.remove(streamReadListener);
            Hooks.countHook.remove(countListener);

            DisposableItem.streamLengthEvents.add(streamLengthListener);
            DisposableItem.longLengthEvents.add(longLengthListener);
            Hooks.readHook.add(streamReadListener);
            Hooks.countHook.add(countListener);

            initialized = true;
        }
    }

    private static void chargeStream(long[] lastLength, Stream stream) {
        chargeBytes(lastLength, stream.getLength());
    }

    /**
     * lastLength is a one-element array holding the length already charged for one source; only
     * growth past it is charged, and then it is moved up. Example: lastLength[0] = 1048576 and
     * length = 3145728 gives 2097152 new bytes, which is 8.0 units, and lastLength[0] becomes
     * 3145728. Equal or shorter lengths charge nothing.
     */
    private static void chargeBytes(long[] lastLength, long length) {
        // For any non-PAID license nothing is charged and lastLength is not advanced.
        if (getLicenseType() == LicenseType.PAID) {
            synchronized (lock) {
                if (length > lastLength[0]) {
                    double totalUnits = toChargeUnits(length - lastLength[0]);
                    // The exception leaves lastLength and the total untouched, so the same growth
                    // is offered again on the next call.
                    if (MeteredService.getInstance() == null) {
                        throw new RasterDataException("Metered service is not ready for use");
                    } else {
                        MeteredService.getInstance().chargeUnits(totalUnits);
                    }

                    totalBytesCharged = totalBytesCharged.add(BigDecimal.valueOf(totalUnits));

                    lastLength[0] = length;
                }
            }
        }
    }

    /**
     * Each call charges the whole count; earlier counts are not tracked, so every event is charged
     * on its own.
     */
    private static void chargeCount(int chargeCount) {
        if (getLicenseType() == LicenseType.PAID) {
            synchronized (countLock) {
                if (MeteredService.getInstance() == null) {
                    throw new RasterDataException("Metered service is not ready for use");
                } else {
                    MeteredService.getInstance().chargeCount(chargeCount);
                }

                totalCountCharged = totalCountCharged.add(BigDecimal.valueOf(chargeCount));
            }
        }
    }

    /**
     * Converts a byte count to charge units, four units per megabyte.
     *
     * @param bytes Bytes to charge
     * @return The result charge units.
     */
    public static double toChargeUnits(long bytes) {
        // Example: 1048576 bytes gives 4.0 units and 262144 bytes gives 1.0. The 4d makes the
        // arithmetic floating point, so small byte counts are not truncated to zero.
        return bytes * 4d / 1 / 1024 / 1024;
    }
}
