/*
 * Checks under Robolectric that SubscriptionInfoReader.getActiveSubscriptions turns each active
 * subscription of the shadowed SubscriptionManager into a SubscriptionInfoHolder, keeping their
 * order, and returns an empty list once phone-state permission is withdrawn.
 */
package com.yandex.metrica.impl.subscription;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.SubscriptionManager;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionInfoReaderTest {
    @Test
    public void readsActiveSubscriptions() {
        Context context = RuntimeEnvironment.getApplication();
        var shadow = shadowOf(context.getSystemService(SubscriptionManager.class));
        shadow.setActiveSubscriptionInfos(
            SubscriptionInfoBuilder.newBuilder().setMcc("250").setMnc("01").setDataRoaming(1).setCarrierName("Carrier").buildSubscriptionInfo(),
            SubscriptionInfoBuilder.newBuilder().setMnc("02").setDataRoaming(2).buildSubscriptionInfo());
        // Mcc "250" parses to 250 and mnc "01" to 1. Roaming value 1 maps to true and 2 to false.
        // An unset mcc or carrier name stays null.
        assertEquals(List.of(new SubscriptionInfoHolder(250, 1, true, "Carrier"), new SubscriptionInfoHolder(null, 2, false, null)),
            SubscriptionInfoReader.getActiveSubscriptions(context));
        // The same subscriptions stay set, so the empty result comes only from the denied
        // permission.
        shadow.setReadPhoneStatePermission(false);
        assertEquals(List.of(), SubscriptionInfoReader.getActiveSubscriptions(context));
    }
}
