/*
 * Groups independent static helpers: length-prefixed Parcel field writers, resource closing,
 * recursive deletion, preference and setting lookups, elevation updates for material drawables,
 * RxJava single assignment of disposables, Okio buffer masking and alarm scheduling for trial
 * notices. The Parcel writers share one layout: writeHeader emits a tagged id and a zero length
 * placeholder and returns the payload start, the caller writes the payload, and completeHeader
 * must then be called with that start to patch in the byte count. A null value makes each of these
 * writers skip its field entirely, header included. Instances also act as a Gson object
 * constructor and build the default quiz progress list.
 */
package app.util;

import google.auth.UserData;
import com.google.android.material.shape.CornerTreatment;
import app.controller.KeyEncoder;
import app.io.FileDeleteException;
import okio.Buffer;
import kotlin.ExceptionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import io.reactivex.exceptions.ProtocolViolationException;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;
import settings.SettingReadException;
import settings.SettingTypeException;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.shape.MaterialShapeDrawable;
import androidx.core.view.ViewCompat;

import android.content.Context;
import android.content.Intent;
import android.app.AlarmManager;
import android.app.PendingIntent;
import com.torvibex.tcplugins_ntfs_ro.trial.notification.TrialNotificationService;
import com.torvibex.tcplugins_ntfs_ro.trial.notification.TrialReceiver;
import app.trial4.TrialItem;
import java.text.DateFormat;
import java.util.Date;
import locale.LocaleUtils;
import logging.LogHelper;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;

import com.google.gson.internal.ObjectConstructor;
import com.galmefen.quiz.QuizProgress;
import com.galmefen.quiz.QuizProgressList;
import com.galmefen.settings_manager.SettingsManager;

import java.io.Closeable;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.ObjectHelper;

public class AppUtils implements ObjectConstructor {
    public static final int DEFAULT_FLAG = 0;

    public static Context context;

    public static Boolean enabledFlag;

    /**
     * Writes the array length, then for each element a 0 for null or a size-prefixed payload; the
     * whole block sits inside one header so a reader can skip it by its total length.
     */
    public static void writeParcelableArray(Parcel parcel, int i, Parcelable[] parcelableArr, int i2) {
        if (parcelableArr == null) {
            return;
        }
        int b = writeHeader(parcel, i);
        int length = parcelableArr.length;
        parcel.writeInt(length);
        for (int i3 = 0; i3 < length; i3++) {
            Parcelable parcelable = parcelableArr[i3];
            if (parcelable == null) {
                parcel.writeInt(0);
            } else {
                // Remembers where the element's marker goes so it can be overwritten with the
                // payload size once that size is known.
                int dataPosition = parcel.dataPosition();
                parcel.writeInt(1);
                int dataPosition2 = parcel.dataPosition();
                parcelable.writeToParcel(parcel, i2);
                int dataPosition3 = parcel.dataPosition();
                // Jumps back and replaces the 1 marker with the byte count of the element, then
                // returns to the end so later writes append; for a 12-byte element the prefix
                // becomes 12.
                parcel.setDataPosition(dataPosition);
                parcel.writeInt(dataPosition3 - dataPosition2);
                parcel.setDataPosition(dataPosition3);
            }
        }
        completeHeader(parcel, b);
    }

    /**
     * Same layout as writeParcelableArray, but elements come from a List cast to Parcelable and
     * are written with flags 0.
     */
    public static void writeParcelableList(Parcel parcel, int i, List list) {
        if (list == null) {
            return;
        }
        int b = writeHeader(parcel, i);
        int size = list.size();
        parcel.writeInt(size);
        for (int i2 = 0; i2 < size; i2++) {
            Parcelable parcelable = (Parcelable) list.get(i2);
            if (parcelable == null) {
                parcel.writeInt(0);
            } else {
                int dataPosition = parcel.dataPosition();
                parcel.writeInt(1);
                int dataPosition2 = parcel.dataPosition();
                parcelable.writeToParcel(parcel, 0);
                int dataPosition3 = parcel.dataPosition();
                parcel.setDataPosition(dataPosition);
                parcel.writeInt(dataPosition3 - dataPosition2);
                parcel.setDataPosition(dataPosition3);
            }
        }
        completeHeader(parcel, b);
    }

    // Writes the field id with a placeholder length; returns the position where the payload starts.
    public static int writeHeader(Parcel parcel, int i) {
        // OR-ing with -65536 sets all 16 upper bits, marking that the real length follows in the
        // next int; id 3 becomes 0xFFFF0003.
        parcel.writeInt(i | -65536);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    // Goes back to the placeholder written by writeHeader and fills in the payload length.
    public static void completeHeader(Parcel parcel, int before) {
        int dataPosition = parcel.dataPosition();
        // The placeholder int sits 4 bytes before the payload start returned by writeHeader; a
        // payload from 100 to 140 stores 40 there.
        parcel.setDataPosition(before - 4);
        parcel.writeInt(dataPosition - before);
        parcel.setDataPosition(dataPosition);
    }

    /**
     * Packs a short payload length into the upper 16 bits next to the id, so no separate length
     * int is written.
     */
    public static void writeHeaderShort(Parcel parcel, int i, int i2) {
        parcel.writeInt(i | (i2 << 16));
    }

    public static void checkArgument(boolean flag) {
        if (!flag) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Closes the resource after a block ends; with no prior exception a close failure propagates,
     * otherwise it is attached to the prior exception as suppressed and swallowed so the original
     * stays the primary error.
     */
    public static final void closeWithSuppressed(Closeable $this$closeWithSuppressed, Throwable thrown) {
        try {
            if ($this$closeWithSuppressed != null) {
                if (thrown == null) {
                    $this$closeWithSuppressed.close();
                } else {
                    try {
                        $this$closeWithSuppressed.close();
                    } catch (Throwable closeException) {
                        ExceptionsKt.addSuppressed(thrown, closeException);
                    }
                }
            }
        } catch (Throwable undeclared) {
            // rethrow lets a checked exception from close escape without this method declaring it.
            throw rethrow(undeclared);
        }
    }

    /**
     * 1 yields a cut corner; 0 and every other value yield a rounded corner.
     */
    public static CornerTreatment createCornerStyle(int cornerFamily) {
        if (cornerFamily != 0) {
            if (cornerFamily != 1) {
                return new RoundedCornerTreatment();
            }
            return new CutCornerTreatment();
        }
        return new RoundedCornerTreatment();
    }

    /**
     * Deletes children depth first so a directory is empty when its own delete runs; a missing
     * file is a no-op, and the first failed delete throws, leaving earlier deletions in place.
     */
    public static void deleteRecursively(File file) throws FileDeleteException {
        if (file.exists()) {
            File[] listFiles = file.listFiles();
            // listFiles returns null for a plain file, so only directories recurse.
            if (listFiles != null) {
                for (File f : listFiles) {
                    deleteRecursively(f);
                }
            }
            if (!file.delete()) {
                throw new FileDeleteException(file.getName());
            }
        }
    }

    /**
     * The preference file name is the given prefix followed by a per-user suffix, so each user
     * gets a separate file.
     */
    public static SharedPreferences getPreferences(Context context, String str, UserData userData) {
        String str2 = "default";
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        if (userData != null) {
            String str3 = userData.value;
            // An empty user value falls back to "default"; otherwise the value is lowercased so
            // names differing only in case share a file.
            if (!TextUtils.isEmpty(str3)) {
                str2 = str3.toLowerCase();
            }
            try {
                str2 = KeyEncoder.toSafeKey(str2);
            } catch (KeyEncoder.EncodingException unused) {
                // If encoding fails the suffix becomes the decimal hash code of the raw string,
                // which still gives a stable name.
                str2 = Integer.toString(str2.hashCode());
            }
        } else {
            if (!TextUtils.isEmpty(null)) {
                throw null;
            }
            try {
                str2 = KeyEncoder.toSafeKey("default");
            } catch (KeyEncoder.EncodingException unused2) {
                str2 = Integer.toString("default".hashCode());
            }
        }
        sb.append(str2);
        return context.getSharedPreferences(sb.toString(), 0);
    }

    /**
     * The unchecked generic cast makes the compiler treat any throwable as unchecked; the
     * RuntimeException return type lets callers write throw rethrow(x) so flow analysis sees the
     * call end the method.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Returns an empty string for null and whenever any exception in the cause chain is an
     * UnknownHostException, even when it is nested several causes deep; otherwise the full printed
     * trace.
     */
    public static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }
        for (Throwable t = tr; t != null; t = t.getCause()) {
            if (t instanceof UnknownHostException) {
                return "";
            }
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    /**
     * Falls back to defaultValue when the manager is null, when reading fails with either setting
     * exception, or when the stored value is null.
     */
    public static Object readSetting(SettingsManager settingsManager, String key, Object defaultValue) {
        Object settingValue = null;
        if (settingsManager != null) {
            try {
                settingValue = settingsManager.getSetting(defaultValue, key);
            } catch (SettingReadException | SettingTypeException c_) {
                settingValue = null;
            }
        }
        return settingValue != null ? settingValue : defaultValue;
    }

    public static void throwDuplicateSubscription(Class<?> cls) {
        StringBuilder sb = new StringBuilder();
        sb.append("It is not allowed to subscribe with a(n) ");
        String name = cls.getName();
        sb.append(name);
        sb.append(" multiple times. Please create a fresh instance of ");
        sb.append(name);
        sb.append(" and subscribe that to the target source instead.");
        // The error is passed to RxJavaPlugins.onError and is not thrown directly from this method.
        RxJavaPlugins.onError(new ProtocolViolationException(sb.toString()));
    }

    public static void setShadowElevation(View view, float elevation) {
        Drawable drawable = view.getBackground();
        if (drawable instanceof MaterialShapeDrawable) {
            ((MaterialShapeDrawable) drawable).setElevation(elevation);
        }
    }

    /**
     * Stores the disposable only if the slot is empty; if the slot is already taken the new
     * disposable is disposed, and a duplicate is reported unless the slot holds the DISPOSED
     * marker.
     */
    public static void setOnce(AtomicReference atomicReference, Disposable disposable, Class<?> cls) {
        ObjectHelper.requireNonNull(disposable, "next is null");
        do {
            if (atomicReference.compareAndSet(null, disposable)) {
                return;
            }
        } while (atomicReference.get() == null);
        disposable.dispose();
        // A slot already disposed means the consumer was cancelled, so disposing the newcomer
        // silently is the expected outcome rather than a duplicate.
        if (atomicReference.get() != DisposableHelper.DISPOSED) {
            throwDuplicateSubscription(cls);
        }
    }

    public static void refreshElevation(View view) {
        Drawable drawable = view.getBackground();
        if (drawable instanceof MaterialShapeDrawable) {
            applyElevation(view, (MaterialShapeDrawable) drawable);
        }
    }

    /**
     * Sums the elevation of every View ancestor up to the root; parents of 2 and 4 give 6, which
     * becomes the drawable's parent elevation.
     */
    public static void applyElevation(View view, MaterialShapeDrawable drawable) {
        if (drawable.isElevationOverlayEnabled()) {
            float elevation = 0.0F;
            ViewParent parent = view.getParent();
            while (parent instanceof View) {
                View parentView = (View) parent;
                elevation += ViewCompat.getElevation(parentView);
                parent = parent.getParent();
            }
            // Only writes when the sum changed, avoiding a needless update.
            if (drawable.getParentAbsoluteElevation() != elevation) {
                drawable.setParentAbsoluteElevation(elevation);
            }
        }
    }

    /**
     * The direct-boot receive action is excluded outright; any other intent counts only if that
     * string extra equals "1".
     */
    public static boolean isFirebaseMessage(Intent intent) {
        if (intent == null) {
            return false;
        }
        if ("com.google.firebase.messaging.RECEIVE_DIRECT_BOOT".equals(intent.getAction())) {
            return false;
        }
        return "1".equals(intent.getStringExtra("google.c.a.e"));
    }

    /**
     * Keeps the range's first and last and replaces its step magnitude while preserving direction;
     * a descending range with step -1 given 3 becomes step -3.
     */
    public static IntProgression withStep(IntRange $this$step, int step) {
        Intrinsics.checkNotNullParameter($this$step, "<this>");
        boolean isPositive = step > 0;
        Integer valueOf = Integer.valueOf(step);
        if (isPositive) {
            return new IntProgression($this$step.getFirst(), $this$step.getLast(), $this$step.getStep() > 0 ? step : -step);
        }
        throw new IllegalArgumentException("Step must be positive, was: " + valueOf + ".");
    }

    /**
     * XORs every byte from the cursor's segment onward with the key repeated cyclically,
     * continuing the key position across segments; an empty key causes a division by zero on the
     * first byte.
     */
    public static void xorBytes(Buffer.UnsafeCursor cursor, byte[] key) {
        Intrinsics.checkNotNullParameter(cursor, "cursor");
        Intrinsics.checkNotNullParameter(key, "key");
        int keySize = key.length;
        int keyIndex = 0;
        long offset;
        do {
            byte[] localSegment = cursor.data;
            int position = cursor.start;
            int end = cursor.end;
            if (localSegment != null) {
                while (position < end) {
                    // Reducing keyIndex here keeps it bounded instead of growing with the buffer
                    // length.
                    int index = keyIndex % keySize;
                    localSegment[position] = (byte) (localSegment[position] ^ key[index]);
                    position++;
                    keyIndex = index + 1;
                }
            }
            if (cursor.offset == cursor.buffer.size()) {
                throw new IllegalStateException("no more bytes".toString());
            }
            offset = cursor.offset;
        } while (cursor.seek(offset == -1L ? 0L : offset + (cursor.end - cursor.start)) != -1);
    }

    /**
     * A null bundle writes nothing, so the field is absent rather than empty.
     */
    public static void writeBundle(Parcel parcel, int id, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        int start = writeHeader(parcel, id);
        parcel.writeBundle(bundle);
        completeHeader(parcel, start);
    }

    public static IntRange createIntRange(int first, int last) {
        // last is exclusive, so (0, 5) gives 0..4; when last is Integer.MIN_VALUE, last - 1 would
        // overflow, so the empty range is returned instead.
        return last > Integer.MIN_VALUE ? new IntRange(first, last - 1) : IntRange.Companion.getEMPTY();
    }

    public static void writeParcelable(Parcel parcel, int i, Parcelable parcelable, int i2) {
        if (parcelable == null) {
            return;
        }
        int start = writeHeader(parcel, i);
        parcelable.writeToParcel(parcel, i2);
        completeHeader(parcel, start);
    }

    public static void writeString(Parcel parcel, int id, String str) {
        if (str == null) {
            return;
        }
        int b = writeHeader(parcel, id);
        parcel.writeString(str);
        completeHeader(parcel, b);
    }

    /**
     * Gson calls this to create a map instance; each call returns a new concurrent sorted map.
     */
    @Override
    public Object construct() {
        return new ConcurrentSkipListMap();
    }

    /**
     * Maps each primitive class and void to its wrapper; any other class, including wrappers, is
     * returned unchanged.
     */
    public static Class getBoxedType(Class<?> type) {
        Class generalType;
        generalType = type;
        if (type == int.class) {
            generalType = Integer.class;
        } else if (type == float.class) {
            generalType = Float.class;
        } else if (type == byte.class) {
            generalType = Byte.class;
        } else if (type == double.class) {
            generalType = Double.class;
        } else if (type == long.class) {
            generalType = Long.class;
        } else if (type == char.class) {
            generalType = Character.class;
        } else if (type == boolean.class) {
            generalType = Boolean.class;
        } else if (type == short.class) {
            generalType = Short.class;
        } else if (type == void.class) {
            generalType = Void.class;
        }
        return generalType;
    }

    /**
     * Builds a new list on every call with the same three fixed entries.
     */
    public QuizProgressList createDefaultProgress() {
        QuizProgressList quizProgressList = new QuizProgressList();
        quizProgressList.add(new QuizProgress("phrasal_verbs", "Phrasal Verbs", 120, 0));
        quizProgressList.add(new QuizProgress("usage_notes", "Usage notes", 230, 0));
        quizProgressList.add(new QuizProgress("idioms", "Idioms", 150, 0));
        return quizProgressList;
    }

    public static void scheduleTrialNotification(Context context, TrialItem trialItem) {
        if (!trialItem.isActive()) {
            return;
        }
        long notifyTime;
        // 7,200,000 ms is two hours: when more than that remains before endTime the alarm fires
        // two hours before the start time, otherwise at the start time itself.
        if (Math.max(0L, trialItem.endTime.longValue() - System.currentTimeMillis()) > 7200000) {
            notifyTime = trialItem.getStartTimeMillis() - 7200000;
        } else {
            notifyTime = trialItem.getStartTimeMillis();
        }
        Intent service = new Intent(context, TrialReceiver.class);
        TrialNotificationService.putTrialExtras(service, trialItem.entity, trialItem);
        // The fixed request code and the receiver target mean a later call for the same receiver
        // matches the existing pending broadcast.
        PendingIntent broadcast = PendingIntent.getBroadcast(context, 1894, service, 134217728 | LocaleUtils.pendingIntentFlag);
        ((AlarmManager) context.getSystemService("alarm")).set(1, notifyTime, broadcast);
        StringBuilder sb = new StringBuilder();
        sb.append("--- scheduleTrialNotification: ");
        sb.append(trialItem.entity);
        sb.append(", at: ");
        sb.append(DateFormat.getDateTimeInstance().format(new Date(notifyTime)));
        LogHelper.logMessage(sb.toString(), null);
    }
}
