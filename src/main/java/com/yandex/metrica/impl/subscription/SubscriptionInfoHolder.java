/*
 * Immutable per-subscription value; field-wise equality lets tests compare lists, and nulls mark
 * absent fields.
 */
package com.yandex.metrica.impl.subscription;

public record SubscriptionInfoHolder(Integer mcc, Integer mnc, boolean dataRoaming, String carrierName) {
}
