/*
 * Reads the device's active SIM subscriptions from the telephony subscription service and maps
 * each one to a SubscriptionInfoHolder holding MCC, MNC, a data-roaming flag and the carrier name.
 * ServiceCallHelper looks up the SubscriptionManager and applies ServiceFunction to it. It turns
 * any Throwable into null. So a failed lookup or call, like a null list, gives an empty result.
 */
package com.yandex.metrica.impl.subscription;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import com.yandex.metrica.DoNotInline;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

@TargetApi(23)
@DoNotInline
public final class SubscriptionInfoReader {

    public static final SubscriptionInfoReader INSTANCE = new SubscriptionInfoReader();

    private SubscriptionInfoReader() {
    }

    public static final List<SubscriptionInfoHolder> getActiveSubscriptions(Context context) {
        List<SubscriptionInfo> subscriptionInfos = (List<SubscriptionInfo>) ServiceCallHelper.callService(
            ServiceFunction.INSTANCE,
            context,
            "telephony_subscription_service",
            "getting active subcription info list",
            "SubscriptionManager"
        );
        if (subscriptionInfos != null) {
            // Presizes to the list's own size, since a List is always a Collection; the default of
            // 10 applies only to other iterables.
            ArrayList<SubscriptionInfoHolder> result = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(subscriptionInfos, 10));
            // Roaming is true only when getDataRoaming() reports 1, and a null carrier name stays
            // null.
            for (SubscriptionInfo info: subscriptionInfos) {
                CharSequence carrierName;
                // From API 29 the MCC/MNC are read through the compat helper instead of the deprecated int getters
                result.add(new SubscriptionInfoHolder(
                    ServiceCallHelper.isSdkAtLeast(29) ? SubscriptionInfoCompat.getMcc(info) : Integer.valueOf(info.getMcc()),
                    ServiceCallHelper.isSdkAtLeast(29) ? SubscriptionInfoCompat.getMnc(info) : Integer.valueOf(info.getMnc()),
                    info.getDataRoaming() == 1,
                    (carrierName = info.getCarrierName()) != null ? carrierName.toString() : null
                ));
            }
            return result;
        } else return CollectionUtils.emptyList();
    }
}

interface ServiceFunction {
    ServiceFunction INSTANCE = SubscriptionManager::getActiveSubscriptionInfoList;

    Object get(SubscriptionManager manager);
}

final class ServiceCallHelper {
    static Object callService(ServiceFunction function, Context context, String name, String action, String type) {
        try {
            // A null manager, wrong cast or SecurityException is caught here and yields null.
            return function.get((SubscriptionManager) context.getSystemService(name));
        } catch (Throwable t) {
            return null;
        }
    }

    static boolean isSdkAtLeast(int sdk) {
        return Build.VERSION.SDK_INT >= sdk;
    }
}

final class SubscriptionInfoCompat {
    static Integer getMcc(SubscriptionInfo info) {
        return parse(info.getMccString());
    }

    static Integer getMnc(SubscriptionInfo info) {
        return parse(info.getMncString());
    }

    private static Integer parse(String value) {
        // Non-numeric text throws NumberFormatException, which is not caught and leaves
        // getActiveSubscriptions; leading zeros are lost, so "01" becomes 1.
        return value == null ? null : Integer.valueOf(value);
    }
}

final class CollectionUtils {
    static int collectionSizeOrDefault(Iterable<?> iterable, int defaultSize) {
        // For a non-Collection iterable the caller's default is returned.
        return iterable instanceof Collection<?> collection ? collection.size() : defaultSize;
    }

    static <T> List<T> emptyList() {
        return Collections.emptyList();
    }
}
